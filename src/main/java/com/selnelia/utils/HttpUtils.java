/*
 * Sends blocking HTTP requests through HttpURLConnection and returns the body as a UTF-8 string.
 * get and post both go through request, where a null body means GET and any non-null body, even an
 * empty one, switches to a form POST. Every failure comes back as null, so callers can't tell a
 * network error from a non-200 status.
 */
package com.selnelia.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/** 网络请求 */
public class HttpUtils {

	/** GET 请求，返回内容，失败返回 null */
	public static String get(String url) {
		return request(url, null);
	}

	/** 表单 POST 请求，返回内容，失败返回 null */
	public static String post(String url, Map params) {
		StringBuilder body = new StringBuilder();
		// The map is raw, so keys and values are turned into text with String.valueOf; a null
		// value is sent as "null". The one-argument URLEncoder.encode uses the platform default
		// charset and encodes spaces as '+'. An empty map yields body "", which still makes the
		// call a POST.
		for (Object o : params.entrySet()) {
			Map.Entry e = (Map.Entry) o;
			body.append(body.length() > 0 ? "&" : "").append(URLEncoder.encode(String.valueOf(e.getKey())))
					.append('=').append(URLEncoder.encode(String.valueOf(e.getValue())));
		}
		return request(url, body.toString());
	}

	private static String request(String url, String body) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Connecting and each read may each block for up to 10 s, so this must not run on the
			// main thread.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			// Any status other than 200, including 201 or 204, returns null without reading the
			// body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) != -1;) {
				buf.write(b, 0, n);
			}
			in.close();
			// The body is decoded as UTF-8 whatever charset the response declares.
			return buf.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
