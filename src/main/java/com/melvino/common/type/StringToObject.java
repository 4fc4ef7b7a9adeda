/*
 * Fallback converter that builds any class from a string through reflection: a public static
 * valueOf(String) is tried first, then a public constructor taking one String. ConvertBuilder
 * hands out a single shared instance for every unmatched pair; it holds only a logger, so sharing
 * needs no coordination. Failures are logged at fatal level and the result is null.
 */
package com.melvino.common.type;

import com.melvino.common.reflect.Convertor;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 字符串到对象的转化
 */
public class StringToObject implements Convertor<String, Object> {
	private Log logger = LogFactory.getLog(getClass());

	@Override
	public Object convert(String value, Class<Object> type) {
		// 先调用类型相对应的valueOf的数来处理
		Method method = null;
		try {
			// Enum classes and wrapper types expose valueOf(String), so an enum target is resolved
			// by constant name here; an unknown name throws inside invoke and is logged.
			method = type.getMethod("valueOf", String.class);
		} catch (SecurityException e1) {
			method = null;
		} catch (NoSuchMethodException e1) {
			method = null;
		}

		if (method != null) {
			try {
				return method.invoke(null, value);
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
		Constructor<?> constructor = null;
		try {
			// Reached when valueOf is missing or failed; a class such as StringBuilder with a
			// public String constructor gets a new instance built from value.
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
