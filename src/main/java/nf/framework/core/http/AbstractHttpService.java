/*
 * postForm is the shared transport: it encodes a map as a UTF-8 form body, writes it, and returns
 * the open connection for the caller to read and disconnect. getDataByHttp wraps it for
 * NameValuePair lists and turns every failure into null. AbsBaseRequestData calls postForm
 * directly so it gets the status code.
 */
package nf.framework.core.http;

import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import nf.framework.core.exception.LogUtil;
import nf.framework.core.util.io.FileUtils;

import org.apache.commons.httpclient.NameValuePair;

/**
 * Synchronous form POSTs; also holds the transport that AbsBaseRequestData uses.
 */
public abstract class AbstractHttpService {

	private static final String TAG = "AbstractHttpService";
	/**
	 * 15 s to connect and 30 s per read, in milliseconds.
	 */
	static final int CONNECT_TIMEOUT = 15000;
	static final int READ_TIMEOUT = 30000;

	protected Context context;

	public AbstractHttpService(Context context) {
		this.context = context;
	}

	/** POSTs the pairs to url and returns the body of a 200 answer; null on any failure. */
	public String getDataByHttp(String url, ArrayList<NameValuePair> params) {
		// A LinkedHashMap keeps the pairs' order in the body; a repeated name keeps only its last
		// value.
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (params != null) {
			for (NameValuePair pair : params) {
				map.put(pair.getName(), pair.getValue());
			}
		}
		try {
			HttpURLConnection conn = postForm(url, map);
			try {
				int code = conn.getResponseCode();
				if (code == HttpURLConnection.HTTP_OK) {
					return FileUtils.readText(conn.getInputStream());
				}
				LogUtil.e(TAG, url + " answered " + code);
			} finally {
				conn.disconnect();
			}
		} catch (IOException e) {
			LogUtil.e(TAG, url + ": " + e);
		}
		return null;
	}

	/** Sends params as an application/x-www-form-urlencoded UTF-8 body; null values go as "". */
	static HttpURLConnection postForm(String url, Map<String, String> params) throws IOException {
		StringBuilder form = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (form.length() > 0) {
					form.append('&');
				}
				// URLEncoder encodes a space as +, so the map {a="1 2", b=null} becomes a=1+2&b=.
				form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=');
				if (e.getValue() != null) {
					form.append(URLEncoder.encode(e.getValue(), "UTF-8"));
				}
			}
		}
		byte[] body = form.toString().getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		// Fixed-length streaming sends the body without buffering it and must be set before
		// getOutputStream().
		conn.setFixedLengthStreamingMode(body.length);
		OutputStream out = conn.getOutputStream();
		try {
			out.write(body);
		} finally {
			out.close();
		}
		// The response has not been read yet; the caller owns the connection and must disconnect
		// it.
		return conn;
	}
}
