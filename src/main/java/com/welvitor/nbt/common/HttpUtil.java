/*
 * Runs one HTTP request per call on a new background thread and delivers the outcome to a Callback
 * on the main thread; sendMsg posts form-encoded parameters and getMsg issues a GET. Each worker
 * builds its own client with 20-second connect and read timeouts. It passes either the UTF-8
 * response body or the caught Throwable to a main-looper Handler, then shuts the client down. The
 * Handler tells the two apart by type: a Throwable goes to error, and anything else goes to
 * handle.
 */
package com.welvitor.nbt.common;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 *
 * @Description: 网络请求工具类（POST/GET方式）
 *
 */
public final class HttpUtil {
	private static String TAG = "HttpUtil";
	public static void sendMsg(final String url, final List<NameValuePair> params, final Callback callback){
		// Delegates with isNeedTimeOut set to false.
		sendMsg(url, params, false, callback);
	}
	
	public static void sendMsg(final String url, final List<NameValuePair> params,final boolean isNeedTimeOut, final Callback callback) {
		try {
			// The Handler is bound to the main looper, so callbacks run on the UI thread whichever
			// thread called sendMsg.
			final Handler handler = new Handler(Looper.getMainLooper()) {
				public void handleMessage(android.os.Message msg) {
					Object obj = msg.obj;
					// An exception thrown inside the callback is printed and swallowed, so it
					// cannot escape into the main looper.
					try {
						if (obj instanceof Throwable) {
							// With a null callback the outcome is dropped silently.
							if(callback != null){
								callback.error((Throwable) obj);
							}
						} else {
							if(callback != null){
								callback.handle(obj);
							}
						}
					} catch (Throwable t) {
						t.printStackTrace();
					}
				};
			};
			new Thread() {
				public void run() {
					HttpClient client = null;
					String result = null;
					try {
						HttpPost p = new HttpPost(url);
						p.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
						p.setHeader("Accept-Language","zh-cn,zh;q=0.5");		
						p.setHeader("User-Agent", "NBT/1.6.0 (Android)");
						
						client = new DefaultHttpClient();
						client.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 20000);
						client.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 20000);

						// If params is null, the POST is sent with no body.
						if (params != null) {
							p.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
						}
						HttpResponse httpResponse = client.execute(p);
						// Only status 200 counts as success; any other code becomes a Throwable
						// carrying the code, so a 404 reaches error rather than handle.
						if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
							result = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
						} else {
							Log.v(TAG, "HttpPost 异常");
							throw new Throwable("HttpPost 异常" + httpResponse.getStatusLine().getStatusCode());
						}
						handler.obtainMessage(0, result).sendToTarget();
					} catch (Throwable e) {
						e.printStackTrace();
						handler.obtainMessage(0, e).sendToTarget();
					} finally {
						// client is null only if the failure happened before it was created;
						// otherwise its connections are released whether the request succeeded or
						// failed.
						if (client != null) {
							client.getConnectionManager().shutdown();
						}
					}
				}
			}.start();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public static void getMsg(final String url,final String param, final Callback callback) {
		try {
			final Handler handler = new Handler(Looper.getMainLooper()) {
				public void handleMessage(android.os.Message msg) {
					Object obj = msg.obj;
					try {
						if (obj instanceof Throwable) {
							if(callback != null){
								callback.error((Throwable) obj);
							}
						} else {
							if(callback != null){
								callback.handle(obj);
							}
						}
					} catch (Throwable t) {
						t.printStackTrace();
					}
				};
			};
			new Thread() {
				public void run() {
					HttpClient client = null;
					String result = null;
					try {
						Log.d(TAG,"param="+url +param );
						HttpGet p = null;
						// param is appended to url exactly as given, with no separator, so it must
						// carry its own query syntax such as a leading question mark; a null param
						// means url alone.
						if(param != null){
							 p = new HttpGet(url +param);
						}else{
							 p = new HttpGet(url);
						}
					
						client = new DefaultHttpClient();
						client.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 20000);
						client.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 20000);
						
						HttpResponse httpResponse = client.execute(p);
						if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
							result = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
						} else {
							Log.v(TAG, "HttpGet 异常");
							throw new Throwable("HttpPost 异常" + httpResponse.getStatusLine().getStatusCode());
						}
						handler.obtainMessage(0, result).sendToTarget();
					} catch (Throwable e) {
						e.printStackTrace();
						handler.obtainMessage(0, e).sendToTarget();
					} finally {
						if (client != null) {
							client.getConnectionManager().shutdown();
						}
					}
				}
			}.start();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
