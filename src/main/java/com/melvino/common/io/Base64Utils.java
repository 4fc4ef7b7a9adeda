/*
 * Converts bytes to a Base64 string and back. While COMPRESSED is set, the bytes are deflated into
 * a zlib stream before encoding and inflated after decoding. encodeString and decodeBytes are the
 * matching pair, and they rely on compress and decompress, which wrap any failure in
 * RuntimeException.
 */
package com.melvino.common.io;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import org.apache.commons.codec.binary.Base64;

public class Base64Utils {
	static int BUFFER_SIZE = 1024;
	// when set, data is deflated before Base64 encoding and inflated after decoding
	static boolean COMPRESSED = true;
	
	public static byte[] decompress(byte[] data){
		try{
			ByteArrayInputStream bis = new ByteArrayInputStream(data);
			InflaterInputStream iis = new InflaterInputStream(bis);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			
			byte[] bytes = new byte[BUFFER_SIZE];
			int readBytes = -1;
			// The loop ends when read reports no more bytes (-1); each chunk of up to BUFFER_SIZE
			// bytes is appended in order.
			while((readBytes=iis.read(bytes))>0){
				bos.write(bytes, 0, readBytes);
			}
			iis.close();
			return bos.toByteArray();
		}catch(Exception e){
			throw new RuntimeException(e);
		}
	}
	public static byte[] compress(byte[] data){
		try{
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DeflaterOutputStream dos = new DeflaterOutputStream(bos);
			dos.write(data);
			
			// finish writes the remaining deflated data and the stream trailer into bos; without
			// it, the bytes read below would be incomplete.
			dos.finish();
			dos.flush();
			dos.close();
			
			return bos.toByteArray();
		}catch(Exception e){
			throw new RuntimeException(e);
		}
		
	}
	public static String encodeString(byte[] data){
		if(COMPRESSED){
			data = compress(data);
		}
		return Base64.encodeBase64String(data);
	}
	public static byte[] decodeBytes(String base64Str){
		// Both sides must agree on COMPRESSED: otherwise decompress gets raw bytes, or compressed
		// bytes come back without being expanded.
		byte[] data = Base64.decodeBase64(base64Str.getBytes());
		if(COMPRESSED){
			data = decompress(data);
		}
		return data;
	}
}
