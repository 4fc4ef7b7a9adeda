/*
 * Checks ReflectionUtils: loading a class by name, creating instances with or without constructor
 * arguments, scanning a package in a class folder and in a jar, listing fields and methods,
 * mapping accessor methods to field names, and invoking methods or reading and writing fields with
 * a fallback value. Each failure here that has no fallback value must surface as
 * ReflectionException.
 */
package com.melvino.common.reflect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.Test;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.LoadingCache;
import com.melvino.common.type.ConvertBuilder;
import com.melvino.common.type.StringToDate;

public class ReflectionUtilsTest {
	public static class Base {
		String id;
	}
	/**
	 * Bean declares two fields and four methods of its own and inherits id, which the counts in
	 * fieldsAndMethods depend on.
	 */
	public static class Bean extends Base {
		private String name;
		private boolean valid;
		public Bean(){
		}
		public Bean(String name){
			this.name = name;
		}
		public String getName(){
			return name;
		}
		public boolean isValid(){
			return valid;
		}
		/**
		 * It starts with "is" but returns a String, so it must not count as a boolean accessor.
		 */
		public String isNotBoolean(){
			return name;
		}
		public void fail(){
			throw new IllegalStateException();
		}
	}
	@Test
	public void classForNameAndNewInstance(){
		assertEquals(Bean.class, ReflectionUtils.classForName(Bean.class.getName()));
		// ArrayList has a no-argument constructor; Integer has none, which is why it is among the
		// failures below.
		assertEquals(0, ReflectionUtils.newInstance(ArrayList.class).size());
		Bean bean = ReflectionUtils.newInstance(Bean.class, new Class<?>[]{String.class}, new Object[]{"bob"});
		assertEquals("bob", bean.getName());
	}
	@Test
	public void failuresThrowReflectionException(){
		// In order: an unknown class name, a class with no no-argument constructor, a constructor
		// signature Bean lacks, and a null class.
		Runnable[] calls = {
			new Runnable(){ public void run(){ ReflectionUtils.classForName("no.such.Clazz"); } },
			new Runnable(){ public void run(){ ReflectionUtils.newInstance(Integer.class); } },
			new Runnable(){ public void run(){ ReflectionUtils.newInstance(Bean.class, new Class<?>[]{int.class}, new Object[]{1}); } },
			new Runnable(){ public void run(){ ReflectionUtils.newInstance(null); } },
		};
		for(Runnable call: calls){
			try{
				call.run();
				fail();
			}catch(ReflectionException e){
			}
		}
	}
	@Test
	public void findClassInPackageInClassFolder(){
		// The project's own type package must be found among its compiled classes, and the Guava
		// package below inside its jar.
		Collection<Class<?>> classes = ReflectionUtils.findClassInPackage("com.melvino.common.type");
		assertTrue(classes.contains(ConvertBuilder.class));
		assertTrue(classes.contains(StringToDate.class));
	}
	@Test
	public void findClassInPackageInJar(){
		Collection<Class<?>> classes = ReflectionUtils.findClassInPackage("com.google.common.cache");
		assertTrue(classes.contains(CacheBuilder.class));
		assertTrue(classes.contains(LoadingCache.class));
		// Only classes of the named package count, so java.util.List must be absent.
		assertFalse(classes.contains(List.class));
	}
	@Test
	public void fieldsAndMethods() throws Exception{
		// getDeclaredFields covers Bean alone (name, valid); getAllDeclaredFields adds the
		// inherited id after them, hence index 2.
		assertEquals(2, ReflectionUtils.getDeclaredFields(Bean.class).length);
		List<Field> fields = ReflectionUtils.getAllDeclaredFields(Bean.class);
		assertEquals(3, fields.size());
		assertEquals("id", fields.get(2).getName());
		// Four: only the methods Bean itself declares, none inherited.
		assertEquals(4, ReflectionUtils.getDeclaredMethods(Bean.class).length);

		Method getName = Bean.class.getMethod("getName");
		Method isValid = Bean.class.getMethod("isValid");
		Method isNotBoolean = Bean.class.getMethod("isNotBoolean");
		// The get or is prefix is dropped and the next letter lowercased: getName gives name,
		// isValid gives valid.
		assertEquals("name", ReflectionUtils.methodToField(getName));
		assertEquals("valid", ReflectionUtils.methodToField(isValid));
		assertEquals("valid", ReflectionUtils.getFieldName(isValid));
		assertTrue(ReflectionUtils.isAccessMethod(getName));
		assertFalse(ReflectionUtils.isAccessMethod(isNotBoolean));
		// getFieldName returns null for a method that is not an accessor.
		assertNull(ReflectionUtils.getFieldName(isNotBoolean));
		try{
			// fail has no get or is prefix, and methodToField reports that as ReflectionException
			// rather than returning null.
			ReflectionUtils.methodToField(Bean.class.getMethod("fail"));
			fail();
		}catch(ReflectionException e){
		}
	}
	@Test
	public void invokeVisitAndSet() throws Exception{
		Bean bean = new Bean("bob");
		// The last argument is returned in place of a result when the invoked method throws, as
		// fail() does on the next line.
		assertEquals("bob", ReflectionUtils.invokeMethod(Bean.class.getMethod("getName"), bean, "none"));
		assertEquals("none", ReflectionUtils.invokeMethod(Bean.class.getMethod("fail"), bean, "none"));
		Field name = Bean.class.getDeclaredField("name");
		// setField writes the private field.
		ReflectionUtils.setField(name, bean, "ann");
		assertEquals("ann", ReflectionUtils.visitField(name, bean, "none"));
		// a value of the wrong type leaves the field unchanged
		ReflectionUtils.setField(name, bean, 1);
		assertEquals("ann", bean.getName());
		// A null target yields the default value instead of an exception.
		assertEquals("none", ReflectionUtils.visitField(name, null, "none"));
	}
}
