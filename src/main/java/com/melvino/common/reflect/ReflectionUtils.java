/*
 * Reflection helpers that wrap Java's checked exceptions. They load classes by name, scan a
 * package for classes, create instances, gather a class's fields up its superclass chain, read and
 * write fields, invoke methods, and turn getter names into property names. Loading, scanning and
 * construction failures become ReflectionException. Field and method access instead fall back to a
 * default value or do nothing.
 */
package com.melvino.common.reflect;

import com.melvino.common.base.Lang;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;

/**
 * Java Reflection Utility Class
 */
public class ReflectionUtils {
	/**
	 * The thread's context class loader is tried first, so classes visible only to it are found.
	 * Any failure, including a missing class, becomes ReflectionException.
	 */
	public static Class<?> classForName(String clsname){
		try{
			ClassLoader contextClassLoader = Thread.currentThread().getContextClassLoader();
			if(contextClassLoader!=null){
				return contextClassLoader.loadClass(clsname);
			}
			return Class.forName(clsname);
		}catch (Throwable cause) {
			throw new ReflectionException("classForName", cause);
		}
	}
	public static <T> T newInstance(final Class<T> clazz){
		if(clazz==null){
			throw new ReflectionException("class must be not null.");
		}
		try {
			return clazz.newInstance();
		} catch (InstantiationException e) {
			throw new ReflectionException("InstantiationException", e);
		} catch (IllegalAccessException e) {
			throw new ReflectionException("IllegalAccessException", e);
		}
	}
	/**
	 * getConstructor finds only public constructors whose parameter types match parameterTypes
	 * exactly.
	 */
	public static <T> T newInstance(final Class<T> clazz, Class<?>[] parameterTypes, Object[] parameters){
		if(clazz==null){
			throw new ReflectionException("class must be not null.");
		}
		try {
			Constructor<T> constructor = clazz.getConstructor(parameterTypes);
			return constructor.newInstance(parameters);
		} catch (InstantiationException e) {
			throw new ReflectionException("InstantiationException", e);
		} catch (IllegalAccessException e) {
			throw new ReflectionException("IllegalAccessException", e);
		} catch (SecurityException e) {
			throw new ReflectionException("SecurityException", e);
		} catch (NoSuchMethodException e) {
			throw new ReflectionException("NoSuchMethodException", e);
		} catch (IllegalArgumentException e) {
			throw new ReflectionException("IllegalArgumentException", e);
		} catch (InvocationTargetException e) {
			throw new ReflectionException("InvocationTargetException", e);
		}
	}
	/**
	 * Lists the classes directly in a package. For each resource URL the class loader returns for
	 * the package path, it scans jar entries or directory files and loads each class through
	 * classForName. URLs with other protocols are skipped.
	 */
	public static Collection<Class<?>> findClassInPackage(String packageName){
		Collection<Class<?>> classes = new ArrayList<Class<?>>();
		String path = packageName.replace('.', '/');
		ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
		if(classLoader==null){
			classLoader = ReflectionUtils.class.getClassLoader();
		}
		try {
			Enumeration<URL> urls = classLoader.getResources(path);
			while(urls.hasMoreElements()){
				URL url = urls.nextElement();
				if("jar".equals(url.getProtocol())){
					Enumeration<JarEntry> entries = ((JarURLConnection)url.openConnection()).getJarFile().entries();
					while(entries.hasMoreElements()){
						String name = entries.nextElement().getName();
						// Only the package itself, not its subpackages.
						if(name.startsWith(path+"/")&&name.endsWith(".class")&&name.indexOf('/', path.length()+1)<0){
							// For package a.b and entry a/b/C.class, the name between the prefix
							// and the six-character ".class" suffix is C, so a.b.C is loaded.
							classes.add(classForName(packageName+"."+name.substring(path.length()+1, name.length()-6)));
						}
					}
				}else if("file".equals(url.getProtocol())){
					// The directory listing is not recursive, so subpackages are left out.
					// Nested-class files such as Outer$Inner.class end in .class and are loaded
					// too.
					for(File file: new File(url.toURI()).listFiles()){
						String name = file.getName();
						if(name.endsWith(".class")){
							classes.add(classForName(packageName+"."+name.substring(0, name.length()-6)));
						}
					}
				}
			}
		} catch (IOException e) {
			throw new ReflectionException("IOException", e);
		} catch (URISyntaxException e) {
			throw new ReflectionException("URISyntaxException", e);
		}
		return classes;
	}
	public static Field[] getDeclaredFields(Class<?> clazz){
		return clazz.getDeclaredFields();
	}
	/**
	 * Walks from clazz up to, but not including, Object, passing each level's declared fields to
	 * Lang.copy with the list, subclass first. It then makes every collected field accessible, so
	 * MapUtils can read and set private fields.
	 */
	public static List<Field> getAllDeclaredFields(Class<?> clazz){
		Class<?> type = clazz;
		List<Field> fields = new ArrayList<Field>();
		do{
			Lang.copy(fields, type.getDeclaredFields());
			type = type.getSuperclass();
		}while(type!=Object.class);
		for(Field f: fields){
			if(!f.isAccessible()){
				f.setAccessible(true);
			}
		}
		return fields;
	}
	public static Method[] getDeclaredMethods(Class<?> clazz){
		return clazz.getDeclaredMethods();
	}
	/**
	 * Drops an is or get prefix and lowercases the next character, so isActive becomes active and
	 * getName becomes name. Any other name throws. Unlike getFieldName, it does not check
	 * parameters or return type.
	 */
	public static String methodToField(Method method){
		String methodName = method.getName();
		String fieldName = null;
		
		if(methodName.startsWith("is")){
			fieldName = new StringBuilder().append(Character.toLowerCase(methodName.charAt(2))).append(methodName.substring(3)).toString();
		}else if(methodName.startsWith("get")){
			fieldName = new StringBuilder().append(Character.toLowerCase(methodName.charAt(3))).append(methodName.substring(4)).toString();
		}else {
			throw new ReflectionException(new StringBuilder("UnSupport Method ").append(method.getName()).toString());
		}
		
		return fieldName;
	}
	@SuppressWarnings("unchecked")
	public static <T> T invokeMethod(Method method, Object entity, T defaultVal, Object... args){
		T value = null;
		try{
			value = (T)method.invoke(entity, args);
		}catch (Exception e) {
			value = defaultVal;
		}
		return value;
	}
	@SuppressWarnings("unchecked")
	public static <T> T visitField(Field field, Object entity, T defaultVal){
		T value = null;
		try {
			if(!field.isAccessible()){
				field.setAccessible(true);
			}
			value = (T)field.get(entity);
		} catch (Exception e) {
			value = defaultVal;
		}
		return value;
	}
	/**
	 * Any failure is ignored, so the field may silently keep its old value.
	 */
	public static void setField(Field field, Object entity, Object value){
		try {
			if (!field.isAccessible()) {
				field.setAccessible(true);
			}
			field.set(entity, value);
		} catch (Exception e) {
		}
		return;
	}


	/**
	 * True for no-argument methods whose names start with get, or with is when they return boolean
	 * or Boolean. For example, getName() is true, and isOpen() returning int is false.
	 */
	public static boolean isAccessMethod(Method method) {
		String name = method.getName();
		if (method.getParameterTypes().length <= 0) {
			if (name.indexOf("is") == 0) {
				if (method.getReturnType() == boolean.class || method.getReturnType() == Boolean.class) {
					return true;
				}
			} else if (name.indexOf("get") == 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Strips the same prefixes as methodToField, but returns null instead of throwing when the
	 * method is not an accessor.
	 */
	public static String getFieldName(Method method) {
		if (!isAccessMethod(method)) {
			return null;
		}
	    String name = method.getName();
	    if (name.indexOf("is") == 0) {
	    	int pos = 2;
	      return new StringBuilder().append(Character.toLowerCase(name.charAt(pos))).append(name.substring(pos+1)).toString();
	    }
	    if (name.indexOf("get") == 0) {
	    	int pos = 3;
	    	return new StringBuilder().append(Character.toLowerCase(name.charAt(pos))).append(name.substring(pos+1)).toString();
	    }
	    return null;
	  }
}
