/*
 * Converts one Number subclass to another by reflection: convert first tries a public static
 * valueOf on the requested class that takes the source class (for a wrapper such as Long, its own
 * primitive, which a narrower box reaches by widening), then falls back to a public
 * constructor of the target class taking the source class. Every reflective failure is logged at
 * fatal level and swallowed, so a null return means neither route produced a value.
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
 * 数字到数字的转化
 * 
 */
@SuppressWarnings("unchecked")
public class NumberToNumber<A extends Number,B extends Number> implements Convertor<A,B> {
	private Log	logger		= LogFactory.getLog(getClass());
	
	/**
	 * Source and target classes are fixed at construction; aType selects the parameter type for
	 * both the valueOf lookup and the constructor lookup.
	 */
	private Class<A> aType; 
	
	private Class<B> bType;
	
	
	
	public NumberToNumber(Class<A> aType, Class<B> bType) {
		super();
		this.aType = aType;
		this.bType = bType;
	}



	public B convert(A value,Class<B> type) {
		//先调用类型相对应的valueOf的数来处理
		Method method = null;
		try {
			// When no public valueOf takes exactly this class, method stays null and control goes
			// straight to the constructor route.
			method = type.getMethod("valueOf", Primitives.isWrapperType(type) ? Primitives.unwrap(type) : aType);
		} catch (SecurityException e1) {
			method = null;
		} catch (NoSuchMethodException e1) {
			method = null;
		}
		
		if (method != null) {
			try {
				// valueOf is static, so the receiver passed to invoke is null.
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
			constructor = bType.getConstructor(aType);
			return constructor.newInstance(value);
		} catch (SecurityException e) {
			if (logger.isFatalEnabled()) {
				logger.fatal("error", e);
			}
		} catch (NoSuchMethodException e) {
			if (logger.isFatalEnabled()) {
				logger.fatal("error", e);
			}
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
		return null;
	}
}
