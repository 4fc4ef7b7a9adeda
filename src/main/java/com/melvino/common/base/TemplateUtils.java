/*
 * Renders a named FreeMarker template with a parameter map and returns the output as a string.
 * setTemplateLoader must be called first to set the shared static loader, because each
 * generateText call builds a Configuration that reads templates through it. IO and template errors
 * are rethrown as JingException.
 */
package com.melvino.common.base;

import com.melvino.common.JingException;

import freemarker.cache.TemplateLoader;
import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Map;

public class TemplateUtils {
	private static TemplateLoader loader;
	public static String generateText(String name, Map<String,Object> params){
		// A new Configuration is made on each call, so templates it caches are not reused by later
		// calls.
		Configuration cfg = new Configuration();    
		cfg.setTemplateLoader(loader);
		StringWriter sw = new StringWriter();
		try {
			Template template = cfg.getTemplate(name);
			template.process(params, sw);
			
			return sw.toString();
		} catch (IOException e) {
			throw new JingException(e);
		} catch (TemplateException e) {
			throw new JingException(e);
		}
	}
	public static void setTemplateLoader(TemplateLoader loader){
		TemplateUtils.loader = loader;
	}
}
