/*
 * Checks that encodeString gives exactly Base64 of the compress output, and that decodeBytes
 * restores the original bytes for repeated ASCII followed by multibyte UTF-8 text.
 */
package com.melvino.common.io;

import static org.junit.Assert.assertArrayEquals;

import org.apache.commons.codec.binary.Base64;
import org.junit.Test;

public class Base64UtilsTest {
	@Test
	public void encodeDeflatesAndDecodeGivesBytesBack() throws Exception{
		byte[] data = "abcabcabcabcabcabcabcabc 中文".getBytes("UTF-8");
		String text = Base64Utils.encodeString(data);
		assertArrayEquals(Base64Utils.compress(data), Base64.decodeBase64(text));
		assertArrayEquals(data, Base64Utils.decodeBytes(text));
	}
}
