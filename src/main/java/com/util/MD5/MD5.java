/*
 * Hashes a string twice with MD5 and returns 32 uppercase hex characters. A fixed string is
 * appended to the input, and its UTF-8 bytes are hashed and hex-encoded. A second fixed string is
 * then put in front of that hex text, and the result is hashed and encoded again. Any exception
 * makes the method return null.
 */
package com.util.MD5;

import java.security.MessageDigest;

/**********************************************************************
 * 此类说明：
 *         MD5加密方法类
 * 使用说明：
 *         所给参数字符串加盐两次MD5，转换为大写的32位加密值
 **********************************************************************/
public class MD5 
{
	public static String Md5(String source)  
	{  
        StringBuffer sbonce = new StringBuffer(32);  
        StringBuffer sbtwice = new StringBuffer(32); 
        
        String result = null;  
        String source2=null;
        byte[] digest = null;  
        
        try 
        {  
        	source = source + "caneteronce";
            MessageDigest md = MessageDigest.getInstance("MD5");  
            digest = md.digest(source.getBytes("utf-8"));   
            for (int i = 0; i < digest.length; i++) 
            {  
                // OR with 0x100 forces three hex digits, so substring(1,3) keeps the leading zero.
                // Byte 0x0A gives "10A" and then "0A", and byte -1 masked to 0xFF gives "1FF" and
                // then "FF".
                sbonce.append(Integer.toHexString((0x000000ff & digest[i]) | 0x100).toUpperCase().substring(1, 3));  
            } 
            // The second round hashes the uppercase hex text of the first digest, not its raw
            // bytes.
            source2= "canetertwice" +sbonce.toString(); 
            md = MessageDigest.getInstance("MD5");  
            digest = md.digest(source2.getBytes("utf-8"));   
            for (int i = 0; i < digest.length; i++) 
            {  
                sbtwice.append(Integer.toHexString((0x000000ff & digest[i]) | 0x100).toUpperCase().substring(1, 3));  
            }  
            result = sbtwice.toString();  
        } 
        catch (Exception ex) 
        {}  
        return result;  
    }  
	
}
