/*
 * Copies values between a name-keyed map and an object's fields. It uses a cache of each class's
 * declared fields, inherited ones included. Map-to-bean sets each field that has a non-null entry
 * under its name, converting through the value's string form when the types differ; bean-to-map
 * puts the value of every field. Cache lookup failures are printed, not thrown.
 */
package com.melvino.common.reflect;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.melvino.common.type.ConvertBuilder;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

public class MapUtils {
	/**
	 * Holds field lists for up to 512 classes. An entry is dropped 30 seconds after its last use
	 * and rebuilt on the next access, which prints a console line.
	 */
	static LoadingCache<Class<?>, List<Field>> CACHES = CacheBuilder.newBuilder()
			.maximumSize(512).initialCapacity(128)
			.expireAfterAccess(30, TimeUnit.SECONDS)
			.build(
			   new CacheLoader<Class<?>, List<Field>>() {
				   public List<Field> load(Class<?> key) throws Exception {
					   System.out.println(new StringBuilder("build [").append(key).append("]"));
					   return ReflectionUtils.getAllDeclaredFields(key);
				   }
			   });
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static void copy(Map<String, Object> map, Object bean){
		try {
			List<Field> fields = CACHES.get(bean.getClass());
			for(Field f: fields){
				Object val = map.get(f.getName());
				if(val==null){
					continue;
				}
				// The classes must match exactly, so an int field given an Integer value takes the
				// conversion branch below.
				if(f.getType()==val.getClass()){
					ReflectionUtils.setField(f, bean, val);
				}else{
					Class type = f.getType();
					// The converter is looked up for String to the field type, so the value goes
					// in as its toString text, e.g. 42 becomes "42".
					Object newVal = ConvertBuilder.build(String.class,type).convert(val.toString(), type);
					ReflectionUtils.setField(f, bean, newVal);
				}
			}
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		
	}
	public static void copy(Object bean, Map<String, Object> map){
		if(bean==null||map==null){
			return ;
		}
		if(bean instanceof List<?>){
			throw new IllegalArgumentException();
		}
		List<Field> fields = null;
		try {
			fields = CACHES.get(bean.getClass());
			
			for(Field f: fields){
				// A field that cannot be read is stored with a null value, because null is passed
				// to visitField as the default.
				map.put(f.getName(), ReflectionUtils.visitField(f, bean, null));
			}
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		
	}
	public static boolean isEmpty(Map<?,?> map){
		return map==null||map.isEmpty();
	}
	/**
	 * Returns obj cast to a Map when it is one; otherwise returns a new empty insertion-ordered
	 * map if newIfNull is set, or null.
	 */
	public static Map<?,?> upCast(Object obj, boolean newIfNull){
		if(obj instanceof Map){
			return (Map<?,?>)obj;
		}
		if(newIfNull){
			return new LinkedHashMap<Object, Object>();
		}
		return null;
	}
}
