/*
 * Sends HTTP requests through Apache HttpClient and returns each response body as one string, with
 * line breaks dropped. getServerPostResult and getServerGetResult first pass the URL through
 * getSignUrl, which appends a time stamp, a three-digit random number and an HMAC-SHA256 hex
 * signature of the two, and they report any failure as the text "error". putServerHeadResult,
 * loginResult and getServerHeadResult run a request unchanged and report failure as an empty
 * string. loginResult and getServerHeadResult store the response headers and the "Token" header in
 * static fields that getToken and getServerGetResult read later, so one of them must run before
 * the token holds a value.
 */
package com.example.tools;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Holds no instance state: only getServerPostResult needs an instance, and every other method is
 * static.
 */
public class HttpHelper
{

	public HttpHelper()
	{
	}
	
	/**
	 * postUrl must not be null, since getSignUrl calls contains on it. Each call builds its own
	 * client, so no connection is shared between calls.
	 */
	public String getServerPostResult(String postUrl,Map<String, String> params){
		
			// The signature is made once here, so the GET and the POST below carry the same
			// TimeStamp, Random and SignKey.
			postUrl = getSignUrl(postUrl);
			
			StringBuilder response = new StringBuilder();  
	        HttpPost post;
	        try {
				// HttpPost throws IllegalArgumentException for a URL it cannot parse, and that
				// becomes "error".
				post = new HttpPost(postUrl);
			} catch (IllegalArgumentException e1) {
				e1.printStackTrace();
				return "error";
			}
	        //封装请求参数
	        if(params!=null){
	        	List<NameValuePair> pair = new ArrayList<NameValuePair>();
	        // With a non-null but empty map the loop is skipped, yet an empty form entity is still
	        // attached, giving a POST with an empty urlencoded body.
	        if (params != null && !params.isEmpty()) {  
	            for (Map.Entry<String, String> entry : params.entrySet()) {  
	                pair.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));  
	            }  
	        }  
	        //设置到请求的http-post中
	        try {
				// Keys and values are encoded as UTF-8 form data, e.g. {a=1, b=x y} becomes
				// a=1&b=x+y, in the map's iteration order.
				post.setEntity(new UrlEncodedFormEntity(pair, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return "error";
			}
	        }
	        //获取请求
	        HttpGet get = null;
			try {
				// A GET to the same signed URL is prepared, and it is sent before the POST.
				get = new HttpGet(postUrl);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				return "error";
			} 
			//设置请求参数
			HttpClient httpClient = new DefaultHttpClient();  
	        HttpParams httpParameters = httpClient.getParams();
	        // Both timeouts are in milliseconds: 20000 allows 20 seconds to connect and 20 seconds
	        // without data while reading.
	        HttpConnectionParams.setConnectionTimeout(httpParameters,   20000); 
	        HttpConnectionParams.setSoTimeout(httpParameters, 20000); 
	        HttpResponse httpResp = null;
	        
	         
	        
	        //发送请求并等待响应  
	        try {
				// The GET's body is read to the end and discarded before the POST runs on the same
				// client; only the POST response is used.
				EntityUtils.consume(httpClient.execute(get).getEntity());
	            httpResp = httpClient.execute(post);  
	            if (httpResp == null) {  
	            	return "error";
	            }
			} catch (ClientProtocolException e1) {
				e1.printStackTrace();
				return "error";
			} catch (IOException e1) {
				e1.printStackTrace();
				return "error";
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				return "error";
			} 
	        //响应转换成输入流
	    	HttpEntity httpEntity = httpResp.getEntity();  
	    	if (httpEntity != null) {
				
				//将输入流喂给阅读器
				BufferedReader bufferedReader = null;
				try {
					// 8192 is the reader's buffer size in chars. The body is decoded as UTF-8
					// whatever charset the response declares.
					bufferedReader = new BufferedReader(new InputStreamReader(httpEntity.getContent(), "UTF-8"), 8192);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					return "error";
				} catch (IllegalStateException e) {
					e.printStackTrace();
					return "error";
				} catch (IOException e) {
					e.printStackTrace();
					return "error";
				}
				String line = null;
				//循环读取各行数据
				try {
					// readLine drops line terminators, so a body of "a\nb" comes back as "ab".
					while ((line = bufferedReader.readLine()) != null) {
						response.append(line);
					}
				} catch (IOException e) {
					e.printStackTrace();
					return "error";
				}
				//关闭阅读器
				try {
					bufferedReader.close();
				} catch (IOException e) {
					e.printStackTrace();
					return "error";
				}
				// A body starting with "<!DOCT" is taken as an HTML page rather than data; it is
				// logged in full and reported as "error".
				if(response.toString().startsWith("<!DOCT")){
					Log.e("测试",response.toString());
					Log.e("测试", "服务器挂啦");
					return "error";
				}
				
				return response.toString();
				
	
	    		}else{
	    			// A response without an entity is also "error", not an empty string.
	    			return "error";
	    		}
			
		}
	/**
	 * Executes the caller's request as it is; putUrl is only logged. The request must be an
	 * HttpUriRequest, or the cast throws an uncaught ClassCastException. An empty result can mean
	 * either a bodyless response or a protocol or I/O failure.
	 */
	public static String putServerHeadResult(String putUrl,HttpRequest httppost) 
	{
		
		HttpClient httpClient = new DefaultHttpClient(); 
		HttpParams httpParameters = httpClient.getParams();
		
		Log.v("网址：", putUrl);
		HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);  
        HttpConnectionParams.setSoTimeout(httpParameters, 20000);
        HttpResponse httpResp = null;
        try {


        	httpResp = httpClient.execute((HttpUriRequest) httppost);
        	// A response without a body (e.g. 204) gives "".
        	String result = httpResp.getEntity() == null ? "" : EntityUtils.toString(httpResp.getEntity(), "UTF-8");
        	
        	Log.i("HttpPost", "HttpPost方式请求成功，返回数据如下：");  
            
            Log.i("result", result);
            return result;
        	} catch (ClientProtocolException e) {  

                e.printStackTrace();  

            } catch (IOException e) {  

                e.printStackTrace();  

            } finally {
                // Runs after the result is computed, so each call shuts down its own client.
                httpClient.getConnectionManager().shutdown();
            }
		return "";
	}
	
	/**
	 * Static state shared by all callers, overwritten with every header of the latest response
	 * from loginResult or getServerHeadResult.
	 */
	public static Header[] header ;
	/**
	 * Starts as "", but becomes null after a response without a "Token" header, since HashMap.get
	 * returns null for a missing key.
	 */
	public static String token="";
	/**
	 * Same flow as putServerHeadResult, except that it also records every response header before
	 * reading the body.
	 */
	public static String loginResult(String loginUrl,HttpRequest httppost) 
	{
		
		HttpClient httpClient = new DefaultHttpClient(); 
		HttpParams httpParameters = httpClient.getParams();
		
		
		HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);  
        HttpConnectionParams.setSoTimeout(httpParameters, 20000);
        HttpResponse httpResp = null;
        try {


        	httpResp = httpClient.execute((HttpUriRequest) httppost);
        	
        	header = httpResp.getAllHeaders();
        	
        	HashMap<String, String> hm=new HashMap<String, String>();  

        	// Names are case-sensitive map keys, so only a header named exactly "Token" is picked
        	// up; when a name repeats, the last value wins.
        	for (int i = 0; i < header.length; i++) {
				String name = header[i].getName();
				String value = header[i].getValue();
				// 不记录Token的值
				if (!"Token".equals(name)) {
					Log.v(name, value);
				}
				hm.put(name,value );
			}
        	token = hm.get("Token");
        	
        	
        	String result = httpResp.getEntity() == null ? "" : EntityUtils.toString(httpResp.getEntity(), "UTF-8");
        	Log.i("HttpPost", "HttpPost方式请求成功，返回数据如下：");  
            
            Log.i("result", result);
            return result;
        	} catch (ClientProtocolException e) {  

                e.printStackTrace();  

            } catch (IOException e) {  

                e.printStackTrace();  

            } finally {
                httpClient.getConnectionManager().shutdown();
            }
		return "";
	}
	/**
	 * Sends a plain, unsigned GET and, like loginResult, refreshes header and token from the
	 * response.
	 */
	public static String getServerHeadResult(String getUrl) {

		HttpGet get = new HttpGet(getUrl);
		HttpClient httpClient = new DefaultHttpClient(); 
		HttpParams httpParameters = httpClient.getParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);  
        HttpConnectionParams.setSoTimeout(httpParameters, 20000);
        try {
        	HttpResponse httpResp = httpClient.execute(get);
        	
        	header = httpResp.getAllHeaders();
        	
        	HashMap<String, String> hm=new HashMap<String, String>();  

        	for (int i = 0; i < header.length; i++) {
				String name = header[i].getName();
				String value = header[i].getValue();
				// 不记录Token的值
				if (!"Token".equals(name)) {
					Log.v(name, value);
				}
				hm.put(name,value );
			}
        	
        	token = hm.get("Token");
        	
            HttpEntity entity = httpResp.getEntity();
            
            if (entity != null) {

                  InputStream is = entity.getContent();
                  // Unlike the other readers, this one decodes with the platform default charset.
                  // Lines are joined without separators.
                  BufferedReader in= new BufferedReader(new InputStreamReader(is));

                  StringBuffer s=new StringBuffer("");
                  String line  ="";
                  
                  while((line=in.readLine())!=null)
                        s.append(line);

                  
                  // The return happens inside try, so the finally block still shuts the client
                  // down.
                  return s.toString();
            }

      } catch (ClientProtocolException e) {
                  e.printStackTrace();
      } catch (IOException e) {
                  e.printStackTrace();
      } finally {
    			  // 无论成功与否都关闭连接
    			  httpClient.getConnectionManager().shutdown();
      }
        
      // Reached on failure or when the response has no entity.
      return "";
	}
	
	/**
	 * Signs the URL, then returns the body of a GET to it, or "error" on any failure or a bodyless
	 * response. Timeouts here are 23 seconds instead of 20.
	 */
	public static String getServerGetResult(String getUrl) {

		
		
		getUrl = getSignUrl(getUrl);
		
		StringBuilder response = new StringBuilder();  
        HttpGet get;
        try {
        	get = new HttpGet(getUrl);
		} catch (IllegalArgumentException e1) {
			e1.printStackTrace();
			return "error";
		} 
        
        HttpClient httpClient = new DefaultHttpClient(); 
		HttpParams httpParameters = httpClient.getParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 23000);  
        HttpConnectionParams.setSoTimeout(httpParameters, 23000);

        HttpPost post = new HttpPost(getUrl);
        
        HttpResponse httpResp;  
        
        try {
			// A null token (left by a response without a "Token" header) is taken as "": StringEntity
			// throws on null, and the GET below, which is what is sent, does not use the token.
			StringEntity stringEntity = new StringEntity(token == null ? "" : token);
			stringEntity.setContentType("application/x-www-form-urlencoded");
			post.setEntity(stringEntity);
			
			httpResp = httpClient.execute(get);  
			
    		
            if (httpResp == null) {
            	return "error";
            }
        	}catch (Exception e) {
				e.printStackTrace();
				return "error";
			}
			
	        //响应转换成输入流
	    	HttpEntity httpEntity = httpResp.getEntity();  
	    	if (httpEntity != null) {
				
				//将输入流喂给阅读器
				BufferedReader bufferedReader = null;
				try {
					
					bufferedReader = new BufferedReader(new InputStreamReader(httpEntity.getContent(), "UTF-8"), 8192);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					return "error";
				} catch (IllegalStateException e) {
					e.printStackTrace();
					return "error";
				} catch (IOException e) {
					e.printStackTrace();
					return "error";
				}
				String line = null;
				//循环读取各行数据
				try {
					while ((line = bufferedReader.readLine()) != null) {
						response.append(line);
					}
				} catch (IOException e) {
					e.printStackTrace();
					return "error";
				}
				//关闭阅读器
				try {
					bufferedReader.close();
				} catch (IOException e) {
					e.printStackTrace();
					return "error";
				}
				
				return response.toString();
				
	
	    		}else{
	    			return "error";
	    		}
	}
		
	
	/**
	 * Returns "" before loginResult or getServerHeadResult has run, and null if their latest
	 * response had no "Token" header.
	 */
	public static String getToken()
	{
		
		return token;
		
	}
	/**
	 * 返回签名拼接后的url
	 * @return
	 */
	public static String getSignUrl(String url)
	{
		// Each call gets a fresh TimeStamp and Random, so two calls give different query strings.
		String result = getSignString(); 
		
		// The join depends on the URL: "/p" becomes "/p?TimeStamp=...", "/p?" gets the query
		// appended directly, and "/p?a=1" gets "&TimeStamp=...".
		if(url.contains("?"))
		{
			if(url.endsWith("?"))
			{
				
				url = url + result;
			}
			else
			{
				
				url = url + "&" + result;
			
			}
			
			
		}
		else
		{
			url = url + "?" + result;
		}
		
		return url;
	}
	/**
	 *  获得TimeStamp Random及 SignKeys加密后的字符串
	 * @return
	 */
	private static String getSignString(){
		String TimeStamp = getTimeStamp();
		String Random = String.valueOf(getRandom());
		// The signed text is TimeStamp followed directly by Random, so 14 digits plus 3 give a
		// 17-digit string, keyed with the fixed string given here.
		String SignKey = SignUp("YOUR_SIGN_KEY",TimeStamp+Random);
		StringBuffer sb = new StringBuffer();
		// Gives TimeStamp=<14 digits>&Random=<3 digits>&SignKey=<64 hex chars>. None of these
		// characters needs URL encoding.
		sb.append("TimeStamp=").append(TimeStamp).append("&Random=").
		append(Random).append("&SignKey=").append(SignKey);
		return sb.toString();
	}
	
	/**
	 * 获取时间戳的方法
	 * @return 精确到秒的 String
	 */
	private static String getTimeStamp()
	{
		// A new formatter per call keeps SimpleDateFormat, which is not thread-safe, out of shared
		// use. The time is device local time, to the second.
		SimpleDateFormat dfs = new SimpleDateFormat("yyyyMMddHHmmss");
		return dfs.format(new Date());
	}
	/**
	 * 随机数方法  
	 * @return
	 */
	private static int getRandom()
	{
		// Math.random() lies in [0, 1), so the result runs from 100 to 999 and always has three
		// digits; e.g. 0.5 gives 100 + 450 = 550.
		return (int) (100 + Math.random()*900); 
	}
	/**
	 * 签字方法
	 * @param key 密钥
	 * @param signstr 编码字符
	 */

	private static String SignUp(String key, String signstr) {
		byte[] key_byte = key.getBytes();
		// getBytes() with no argument uses the platform default charset; the digits being signed
		// are ASCII, one byte each.
		byte[] signstr_byte = signstr.getBytes();
		String encoded = null;

		try {
			Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
			SecretKeySpec secret_key = new SecretKeySpec(key_byte, "HmacSHA256");
			sha256_HMAC.init(secret_key);
			byte[] hashs = sha256_HMAC.doFinal(signstr_byte);
			StringBuilder sb = new StringBuilder();
			for(byte x : hashs){
				// x & 0xff maps a negative byte into 0 to 255, e.g. -1 becomes "ff". A one-digit
				// result such as "a" is padded to "0a", so the 32 MAC bytes give 64 lowercase hex
				// chars.
				String str = Integer.toHexString(x&0xff);
				if(str.length() == 1)str = '0' + str;
				sb.append(str);
			}
			encoded = sb.toString();
			return encoded;
		} catch (Exception ex) {
			// On failure, e.g. when HmacSHA256 is not available, null is returned, and
			// getSignString then appends it as the text "null".
			ex.printStackTrace();
		}
		return null;
	}

	
}
