/*
 * Checks MapUtils copying in both directions between a map and an object's fields, inherited ones
 * included, and also isEmpty and upCast. Map values are converted to the field types: numbers from
 * strings, a date from yyyy-MM-dd text and an enum from its constant name.
 */
package com.melvino.common.reflect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class MapUtilsTest {
	public static class Base {
		String name;
	}
	/**
	 * name is inherited from Base, so both copy directions must reach superclass fields.
	 */
	public static class Person extends Base {
		int age;
		long id;
		Integer count;
		Date born;
		TimeUnit unit;
	}
	@Test
	public void copyMapToBeanConvertsValues() throws Exception{
		Map<String, Object> map = new HashMap<String, Object>();
		// age arrives as an Integer while id and count arrive as strings, so both a number and a
		// string source are converted.
		map.put("age", 30);
		map.put("id", "99");
		map.put("count", "7");
		map.put("name", "bob");
		map.put("born", "2020-01-02");
		map.put("unit", "SECONDS");
		Person person = new Person();
		MapUtils.copy(map, person);
		assertEquals(30, person.age);
		assertEquals(99L, person.id);
		assertEquals(Integer.valueOf(7), person.count);
		assertEquals("bob", person.name);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2020-01-02"), person.born);
		assertEquals(TimeUnit.SECONDS, person.unit);
	}
	@Test
	public void copyBeanToMapPutsEveryField(){
		Person person = new Person();
		person.name = "bob";
		person.age = 3;
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		MapUtils.copy(person, map);
		// Six keys: the five Person fields plus the inherited name, including fields never set,
		// such as born.
		assertEquals(6, map.size());
		assertEquals("bob", map.get("name"));
		assertEquals(3, map.get("age"));
		assertTrue(map.containsKey("born"));
	}
	@Test
	public void isEmptyAndUpCast(){
		assertTrue(MapUtils.isEmpty(null));
		assertTrue(MapUtils.isEmpty(Collections.emptyMap()));
		assertFalse(MapUtils.isEmpty(Collections.singletonMap("a", 1)));
		Map<String, Object> map = new HashMap<String, Object>();
		// A map comes back as the same instance; for anything else the flag picks an empty map
		// (true) or null (false).
		assertSame(map, MapUtils.upCast(map, false));
		assertTrue(MapUtils.upCast("x", true).isEmpty());
		assertNull(MapUtils.upCast("x", false));
	}
}
