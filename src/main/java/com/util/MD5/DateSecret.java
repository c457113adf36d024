/*
 * Encrypts and decrypts text for the network with DES in ECB mode with PKCS5 padding, under one
 * fixed key built from a constant string. Ciphertext travels as unwrapped Base64. Each call builds
 * a new Cipher and a new key, so no cipher state is shared between calls. Failures of any step are
 * thrown to the caller.
 */
package com.util.MD5;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**********************************************************************
 * 此类说明：
 *         网络收发JSON数据的DES加密、解密方法类
 * 使用说明：
 *         加密结果为Base64文本（可直接作为HTTP内容），解密为其逆过程
 **********************************************************************/
public class DateSecret 
{
	private static final String KEY = "Ut1lDes8";                    // DES密钥（8字节）
	/**
	 * PKCS5 adds 1 to 8 bytes of padding, so a 5-byte text gives one 8-byte block and an 8-byte
	 * text gives two.
	 */
	private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

	/**********************************************************************
	 * 加密：UTF-8文本 -> DES -> Base64
	 **********************************************************************/
	public static String encryptDES(String source) throws Exception 
	{
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, key());
		byte[] data = cipher.doFinal(source.getBytes("UTF-8"));
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	/**********************************************************************
	 * 解密：Base64 -> DES -> UTF-8文本
	 **********************************************************************/
	public static String decryptDES(String source) throws Exception 
	{
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, key());
		// The NO_WRAP flag matches the encoder. Malformed Base64 or wrong padding throws to the
		// caller.
		byte[] data = cipher.doFinal(Base64.decode(source, Base64.NO_WRAP));
		return new String(data, "UTF-8");
	}

	private static SecretKey key() throws Exception 
	{
		// DESKeySpec uses the first 8 bytes, so KEY must encode to at least 8 UTF-8 bytes or key
		// creation throws.
		return SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY.getBytes("UTF-8")));
	}
}
