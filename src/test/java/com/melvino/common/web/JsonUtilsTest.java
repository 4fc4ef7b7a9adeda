/*
 * Pins the output of toMap through its toString: null members vanish, each array element becomes a
 * map that wraps its scalar members under one nested key, and nested arrays stay under their own
 * names.
 */
package com.melvino.common.web;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class JsonUtilsTest {
	@Test
	public void toMapDropsNullsAndGroupsArrayMembers(){
		assertEquals("{name=a, items=[{item={id=1, v=x}}]}",
				JsonUtils.toMap("{\"name\":\"a\",\"gone\":null,\"items\":[{\"id\":1,\"v\":\"x\"}]}").toString());
	}
	@Test
	public void scalarsAfterAnArrayMemberAreKept(){
		assertEquals("{items=[{item={id=1}, tags=[{tags={t=x}}]}, {tags=[{tags={t=y}}], item={id=2}}]}",
				JsonUtils.toMap("{\"items\":[{\"id\":1,\"tags\":[{\"t\":\"x\"}]},{\"tags\":[{\"t\":\"y\"}],\"id\":2}]}").toString());
	}
}
