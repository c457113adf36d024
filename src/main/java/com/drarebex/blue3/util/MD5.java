/*
 * Turns a string into a 32-character uppercase hex digest by running MD5 twice. The first round
 * hashes the input with a fixed suffix. The second hashes a fixed prefix joined to the first
 * round's hex.
 */
package com.drarebex.blue3.util;

import java.security.MessageDigest;

public class MD5 {

	public final static String Md5(String source) {

		StringBuffer sburl = new StringBuffer(32);
		StringBuffer sbfinal = new StringBuffer(32);
		String s = null;
		try {

			// A null source becomes the text "null" here through string concatenation.
			String s1 = source + "caneteronce";

			java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
			// 用utf-8编码形式描述传递的字串源字节到数组中
			byte array[] = md.digest(s1.getBytes("utf-8"));

			for (int i = 0; i < array.length; i++) {
				// Adding 0x100 always gives three hex digits, and substring(1, 3) keeps the last
				// two. For example, byte 0x0A becomes "10a", then "0A".
				sburl.append(Integer.toHexString(0x0100 + (array[i] & 0x00FF)).toUpperCase().substring(1, 3));
			}

			// The second round hashes the uppercase hex text of the first round, not its raw
			// bytes.
			String source2 = "canetertwice" + sburl.toString();
			md = MessageDigest.getInstance("MD5");
			array = md.digest(source2.getBytes("utf-8"));
			for (int i = 0; i < array.length; i++) {
				sbfinal.append(Integer.toHexString(0x0100 + (array[i] & 0x00FF)).toUpperCase().substring(1, 3));
			}
			s = sbfinal.toString();
		} catch (Exception e) {
		}

		// If the digest or the UTF-8 encoding throws, the exception is swallowed, s stays null,
		// and null is returned.
		return s;
	}

}
