/*
 * Checks Strings.join and Strings.isEmpty on small inputs, and TemplateUtils rendering through an
 * in-memory FreeMarker loader, including both ways rendering can fail.
 */
package com.melvino.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import com.melvino.common.JingException;

import freemarker.cache.StringTemplateLoader;

public class BaseTest {
	@Test
	public void stringsJoinAndIsEmpty(){
		// Empty elements are kept, so two commas sit side by side with no spaces added.
		assertEquals("a,,b", Strings.join(new String[]{"a", "", "b"}));
		assertTrue(Strings.isEmpty(null));
		// Text that is only whitespace counts as empty, while text with spaces around a letter
		// does not.
		assertTrue(Strings.isEmpty("  "));
		assertFalse(Strings.isEmpty(" a "));
	}
	@Test
	public void templateRendersAndFailsWithJingException(){
		StringTemplateLoader loader = new StringTemplateLoader();
		loader.putTemplate("hello", "Hello ${name}!");
		// Set before rendering so that the name "hello" can be found.
		TemplateUtils.setTemplateLoader(loader);
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("name", "bob");
		assertEquals("Hello bob!", TemplateUtils.generateText("hello", params));
		// one template that can't be found, one that can't be rendered
		for(String name: new String[]{"missing", "hello"}){
			try{
				// An empty params map leaves ${name} undefined in the second pass, and only
				// JingException is caught, so a FreeMarker exception escaping would fail the test.
				TemplateUtils.generateText(name, new HashMap<String,Object>());
				fail(name);
			}catch(JingException e){
			}
		}
	}
}
