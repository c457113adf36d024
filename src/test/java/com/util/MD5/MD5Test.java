/*
 * Pins MD5.Md5 to a known upper-case hex digest for a mixed Chinese-and-digit input. It then
 * checks that the app's copy in com.drarebex.blue3.util gives the same hash.
 */
package com.util.MD5;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MD5Test {
	@Test
	public void saltedTwiceUpperHexAndSameAsAppMd5() {
		// MD5("canetertwice" + HEX(MD5("密码123456" + "caneteronce"))), upper-case hex
		assertEquals("E2480AA15248F33D473C3FB9E8ADCC45", MD5.Md5("密码123456"));
		assertEquals(MD5.Md5("密码123456"), com.drarebex.blue3.util.MD5.Md5("密码123456"));
	}
}
