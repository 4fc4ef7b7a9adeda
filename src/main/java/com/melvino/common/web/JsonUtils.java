/*
 * Turns JSON text into nested LinkedHashMap and ArrayList structures that keep key order: toMap
 * parses the top-level object, drops null members and passes each array member to toList, which
 * maps every element object and recurses into nested arrays. getSubKey supplies the name under
 * which toList groups each top-level array element's scalar fields.
 */
package com.melvino.common.web;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.sf.json.util.JSONUtils;

/**
 * JSON工具类
 * 
 * 
 */
public class JsonUtils {
	/**
	 * Strips a trailing es or s, else appends an underscore: boxes gives box, items gives item,
	 * data gives data_.
	 */
	private static String getSubKey(String key) {
		if (key == null) {
			throw new NullPointerException();
		}

		int len = key.length();
		// 尝试去s
		if (key.endsWith("es")) {
			return key.substring(0, len - 2);
		} else if (key.endsWith("s")) {
			return key.substring(0, len - 1);
		} else {
			return key + "_";
		}
	}

	public static List<Map<String, Object>> toList(String name, JSONArray array) {
		if (array == null) {
			return Collections.emptyList();
		}

		int size = array.size();
		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>(size);

		for (int i = 0; i < size; i++) {
			// Elements must be JSON objects; a nested array throws the RuntimeException below, and
			// any other value fails the cast.
			Object sub = array.get(i);
			if (sub instanceof JSONArray) {
				throw new RuntimeException("不支持此类型JSON.");
			} else {
				JSONObject jsonObject = (JSONObject) sub;
				Map<String, Object> subMap = new LinkedHashMap<String, Object>();

				// temp collects the element's scalar fields and is put under name by reference
				// at the first scalar, so scalars read later are still seen through that same
				// entry.
				Map<String, Object> temp = new LinkedHashMap<String, Object>();
				for (Object item : jsonObject.entrySet()) {
					@SuppressWarnings("unchecked")
					Map.Entry<String, Object> entry = (Map.Entry<String, Object>) item;
					String key = entry.getKey();
					Object val = entry.getValue();

					if (val instanceof JSONArray) {
						subMap.put(key, toList(key, (JSONArray) val));
					} else {
						temp.put(key, val);
						if (!subMap.containsKey(name)) {
							subMap.put(name, temp);
						}
					}
				}
				result.add(subMap);
			}
		}
		return result;
	}

	public static Map<String, Object> toMap(String jsonData) {
		if (jsonData == null || jsonData.trim().length() == 0) {
			return Collections.emptyMap();
		}

		JSONObject jsonObject = JSONObject.fromObject(jsonData);
		if (jsonObject == null) {
			return Collections.emptyMap();
		}

		LinkedHashMap<String, Object> result = new LinkedHashMap<String, Object>();
		for (Object item : jsonObject.entrySet()) {
			@SuppressWarnings("unchecked")
			Map.Entry<String, Object> entry = (Map.Entry<String, Object>) item;
			String key = entry.getKey();
			Object val = entry.getValue();

			if (JSONUtils.isNull(val)) {
				// 忽略null值
			} else if (val instanceof JSONArray) {
				// For example items:[{id:1}] becomes items mapped to a list holding one map, item
				// to {id:1}.
				result.put(key, toList(getSubKey(key), (JSONArray) val));
			} else {
				result.put(key, val);
			}
		}
		return result;
	}

}
