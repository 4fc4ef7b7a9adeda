/*
 * Converts a string to the requested Number class through reflection, first via a public static
 * valueOf(String) on that class, then via a public constructor taking a String. Every reflective
 * failure is logged at fatal level and swallowed, so callers see null when neither route produced
 * a value. The instance holds only a logger, so one converter can serve any target class.
 */
package com.melvino.common.type;

import com.google.common.primitives.Primitives;
import com.melvino.common.reflect.Convertor;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 字符串到数字的转化
 */
public class StringToNumber<B extends Number> implements Convertor<String, B> {
	private Log logger = LogFactory.getLog(getClass());

	public B convert(String value, Class<B> type) {
		// A primitive class such as int.class has neither route, so its box is looked up instead.
		type = Primitives.wrap(type);
		// 先调用类型相对应的valueOf的数来处理
		Method method = null;
		try {
			// A NoSuchMethodException here is expected for classes without valueOf(String), such
			// as BigDecimal, and just sends control to the constructor route.
			method = type.getMethod("valueOf", String.class);
		} catch (SecurityException e1) {
			method = null;
		} catch (NoSuchMethodException e1) {
			method = null;
		}

		if (method != null) {
			try {
				// A malformed string surfaces as an InvocationTargetException wrapping the
				// NumberFormatException, which is logged; control then still tries the String
				// constructor, which fails the same way, so the method returns null.
				return (B) method.invoke(null, value);
			} catch (IllegalArgumentException e) {
				if (logger.isFatalEnabled()) {
					logger.fatal("error", e);
				}
			} catch (IllegalAccessException e) {
				if (logger.isFatalEnabled()) {
					logger.fatal("error", e);
				}
			} catch (InvocationTargetException e) {
				if (logger.isFatalEnabled()) {
					logger.fatal("error", e);
				}
			}
		}

		// 构造器创建
		Constructor<B> constructor = null;
		try {
			constructor = type.getConstructor(String.class);
			if(constructor == null) {
				return null;
			}
			
			try {
				return constructor.newInstance(value);
			} catch (IllegalArgumentException e) {
				if (logger.isFatalEnabled()) {
					logger.fatal("error", e);
				}
			} catch (InstantiationException e) {
				if (logger.isFatalEnabled()) {
					logger.fatal("error", e);
				}
			} catch (IllegalAccessException e) {
				if (logger.isFatalEnabled()) {
					logger.fatal("error", e);
				}
			} catch (InvocationTargetException e) {
				if (logger.isFatalEnabled()) {
					logger.fatal("error", e);
				}
			}
		} catch (SecurityException e) {
			if (logger.isFatalEnabled()) {
				logger.fatal("error", e);
			}
		} catch (NoSuchMethodException e) {
			if (logger.isFatalEnabled()) {
				logger.fatal("error", e);
			}

			try {
				constructor = type.getConstructor();
			} catch (SecurityException e1) {
				if (logger.isFatalEnabled()) {
					logger.fatal("error", e);
				}
			} catch (NoSuchMethodException e1) {
				if (logger.isFatalEnabled()) {
					logger.fatal("error", e);
				}
			}
		}
		return null;
	}
}
