/*
 * Picks a Convertor for a source and target class pair: build first scans a fixed static table of
 * String-to-number and String-to-Date converters, then hands any two Number subclasses to a
 * freshly made NumberToNumber, and otherwise returns the shared StringToObject. The table and its
 * key set are filled once in the static initializer and only read afterwards, so every caller
 * asking for a registered pair gets the same converter instance.
 */
package com.melvino.common.type;

import com.melvino.common.reflect.Convertor;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 将value从一个类型转化为另外一个类型
 *
 */
public class ConvertBuilder {
	
	/**
	 * Table key; match compares both classes by reference, so a lookup finds only the exact
	 * classes registered, never a subclass.
	 */
	static class Types {
		private Class<?> sourceType;//源类型
		
		private Class<?> targetType;//目标类型
		
		Types(Class<?> sourceType,Class<?> targetType) {
			this.sourceType = sourceType;
			this.targetType = targetType;
		}
		
		boolean match(Class<?> sourceType,Class<?> targetType) {
			if(this.sourceType == sourceType && this.targetType == targetType) {
				return true;
			}
			return false;
		}
	}
	
	//此map存储的属于相对固定结构的类型转化器。比如说字符串到数字的转化，字符串到时间的转化
	static Map<Types,Convertor>  converts = new HashMap<Types,Convertor>();
	static {
		converts.put(new Types(String.class,byte.class),new StringToNumber());
		converts.put(new Types(String.class,Byte.class),new StringToNumber());
		
		converts.put(new Types(String.class,short.class),new StringToNumber());
		converts.put(new Types(String.class,Short.class),new StringToNumber());
		
		converts.put(new Types(String.class,int.class),new StringToNumber());
		converts.put(new Types(String.class,Integer.class),new StringToNumber());
		
		converts.put(new Types(String.class,long.class),new StringToNumber());
		converts.put(new Types(String.class,Long.class),new StringToNumber());
		
		converts.put(new Types(String.class,float.class),new StringToNumber());
		converts.put(new Types(String.class,Float.class),new StringToNumber());
		
		converts.put(new Types(String.class,double.class),new StringToNumber());
		converts.put(new Types(String.class,Double.class),new StringToNumber());
		converts.put(new Types(String.class,BigDecimal.class),new StringToNumber());
		converts.put(new Types(String.class,BigInteger.class),new StringToNumber());
		
		converts.put(new Types(String.class,Date.class),new StringToDate());
	}
	
	/**
	 * Types defines no equals or hashCode, so the map can be read only with the very key instances
	 * stored in it; build therefore walks this key set and passes the matching key back to get.
	 */
	static Set<Types> keySet = converts.keySet();
	
	//如果不符合条件，兜底采用的方案
	static Convertor DEFAULT = new StringToObject();
	

	/**
	 * 根据source和target两种类型。构建一个convertor类型
	 * 
	 * @param sourceType
	 * @param targetType
	 * @return
	 */
	public static <A,B> Convertor<A,B> build(Class<A> sourceType,Class<B> targetType) {
		for (Types types : keySet) {
			if(types.match(sourceType, targetType)) {
				return converts.get(types);
			}
		}
		
		// Primitive classes never reach here because isAssignableFrom is false for int.class and
		// the like; Integer to Long, for example, gets a new NumberToNumber on every call.
		if(Number.class.isAssignableFrom(sourceType) && Number.class.isAssignableFrom(targetType)) {
			//数字类型之间的转化，非常复杂，采用对象解决
			return new NumberToNumber(sourceType,targetType);
		}
		
		return DEFAULT;
	}
}
