/*
 * Sends HTTP POST requests with the Apache HttpClient and returns the reply as a JSONObject. The
 * form that takes params encrypts the JSON body with DateSecret before sending. Both forms decrypt
 * a status-200 reply with DateSecret and parse it. Any failure (a non-200 status, a parse error or
 * a network error) becomes a JSONObject built by result with a short message under "result", so
 * callers check that key and never catch exceptions. Each call creates and shuts down its own
 * client.
 */
package com.util.Internet;

import com.util.MD5.DateSecret;

import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**************************************************************************
 * 此类说明：网络取值通用类
 ***********************************************************************/
public class InternetUtil 
{
	private static String mStrName;
	
	/**********************************************************************
	 * 网络取值通用方法
	 * 参数：params    参数组成的Json格式数据
	 *      address   连接的地址
	 **********************************************************************/
	public static JSONObject post(JSONObject params,String address)
	{
		HttpClient hc = new DefaultHttpClient();// 创建Http诸如客户端
		HttpPost hp = new HttpPost(address);// 创建Post请求
		// Both timeouts are 5000 ms. A timeout arrives as an InterruptedIOException and produces
		// the timeout message.
		HttpConnectionParams.setConnectionTimeout(hp.getParams(), 5000);// 连接超时
		HttpConnectionParams.setSoTimeout(hp.getParams(), 5000);        // 请求超时
		JSONObject object = null;
		try 
		{
			// The params are turned into text with toString and encrypted, then sent as one UTF-8
			// string entity rather than as form fields.
			String strOut = DateSecret.encryptDES(params.toString()); //所出JSON数据加密方法
			hp.setEntity(new StringEntity(strOut, "UTF-8"));// 设置Post参数 
			HttpResponse res = hc.execute(hp);// 执行连接操作
			// 判断请求结果
			if (res.getStatusLine().getStatusCode() == 200) 
			{
				// The body is read only for status 200. Any other status skips decryption and
				// returns the failure message.
				String strResult = EntityUtils.toString(res.getEntity());   // 返回的值
				strResult = DateSecret.decryptDES(strResult); //所进JSON数据解密方法
				object = new JSONObject(strResult);
				// The finally block still runs after this return, so the connection manager is
				// shut down before the caller gets the object.
				return object;
			} 
			else 
			{
				object = result("连接失败");
			}
		} catch (UnsupportedEncodingException | JSONException e) 
		{
			object = result("连接错误");
		} 
		catch (ClientProtocolException e) 
		{
			object = result("连接错误");
		} 
		catch(InterruptedIOException e)
		{
			object = result("连接超时");
		}
		catch (Exception e) 
		{
			object = result("连接错误");
		}
		finally
		{
			// Shutdown runs on every path, success or failure, because each call owns its client.
			hc.getConnectionManager().shutdown();// 释放连接
		}
		return object;
	}
	
	/**********************************************************************
	 * 网络取值通用方法
	 * address:   连接的地址
	 **********************************************************************/
	public static JSONObject post(String address)
	{
		HttpClient hc = new DefaultHttpClient();// 创建Http诸如客户端
		HttpPost hp = new HttpPost(address);// 创建Post请求
		HttpConnectionParams.setConnectionTimeout(hp.getParams(), 5000);// 连接超时
		HttpConnectionParams.setSoTimeout(hp.getParams(), 5000);        // 请求超时
		JSONObject object = null;
		try 
		{
			// No entity is set, so this form posts an empty body.
			HttpResponse res = hc.execute(hp);// 执行连接操作
			// 判断请求结果
			if (res.getStatusLine().getStatusCode() == 200) 
			{
				String strResult = EntityUtils.toString(res.getEntity());   // 返回的值
				strResult = DateSecret.decryptDES(strResult); //所进JSON数据解密方法
				object = new JSONObject(strResult);
				return object;
			} 
			else 
			{
				object = result("连接失败");
			}
		} catch (UnsupportedEncodingException | JSONException e) 
		{
			object = result("连接错误");
		} 
		catch (ClientProtocolException e) 
		{
			object = result("连接错误");
		} 
		catch(InterruptedIOException e)
		{
			object = result("连接超时");
		}
		catch (Exception e) 
		{
			object = result("连接错误");
		}
		finally
		{
			hc.getConnectionManager().shutdown();// 释放连接
		}
		return object;
	}
	
	/**********************************************************
	 * 加载失败返回JSON数据格式
	 **********************************************************/
	public static JSONObject result(String message) 
	{
		// Every failure path above builds its reply here, as an object whose only key, "result",
		// holds the given message.
		JSONObject res = new JSONObject();
		try 
		{
			res.put("result",message);
		} 
		catch (JSONException e) 
		{
			// If put fails, the stack trace is printed and an empty object is returned.
			e.printStackTrace();
		}
		return res;
	}
}
