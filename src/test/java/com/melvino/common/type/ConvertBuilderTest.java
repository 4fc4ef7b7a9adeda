/*
 * Checks the converters ConvertBuilder builds for a source and target class: strings to numbers,
 * dates, enums and other classes, and one number type to another. Text that can't be converted
 * gives null rather than an exception.
 */
package com.melvino.common.type;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ConvertBuilderTest {
	/**
	 * Raw classes let one helper serve every source and target pair; the target class goes to both
	 * build and convert.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	static Object convert(Class source, Class target, Object value){
		return ConvertBuilder.build(source, target).convert(value, target);
	}
	@Test
	public void stringToNumber(){
		assertEquals(30, convert(String.class, int.class, "30"));
		assertEquals(new BigDecimal("1.5"), convert(String.class, BigDecimal.class, "1.5"));
		assertNull(convert(String.class, int.class, "x"));
	}
	@Test
	public void stringToDateShapes() throws Exception{
		Date day = new SimpleDateFormat("yyyy-MM-dd").parse("2020-01-02");
		// The same day written four ways, with dashes, eight digits, a two-digit year and Chinese
		// year, month and day markers, must parse to the same Date.
		for(String text: new String[]{"2020-01-02", "20200102", "200102", "2020年01月02日"}){
			assertEquals(text, day, convert(String.class, Date.class, text));
		}
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2020-01-02 03:04:05"),
				convert(String.class, Date.class, "2020-01-02 03:04:05"));
		// A slash-separated date is not accepted, and empty text also gives null.
		assertNull(convert(String.class, Date.class, "02/01/2020"));
		assertNull(convert(String.class, Date.class, ""));
	}
	@Test
	public void stringToObject(){
		assertEquals(TimeUnit.DAYS, convert(String.class, TimeUnit.class, "DAYS"));
		// StringBuilder is neither an enum nor a number yet still converts; toString is compared
		// because StringBuilder equals only itself.
		assertEquals("abc", convert(String.class, StringBuilder.class, "abc").toString());
		assertNull(convert(String.class, TimeUnit.class, "WEEKS"));
		// An unknown enum name and a plain Object target both give null.
		assertNull(convert(String.class, Object.class, "abc"));
	}
	@Test
	public void numberToNumber(){
		assertEquals(new BigDecimal("12"), convert(BigInteger.class, BigDecimal.class, BigInteger.valueOf(12)));
		// The result must be a Long, since assertEquals compares it with 12L by equals.
		assertEquals(12L, convert(Integer.class, Long.class, 12));
	}
}
