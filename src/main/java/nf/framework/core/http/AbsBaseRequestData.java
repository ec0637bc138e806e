/*
 * Base of every request: excute() runs send() on a new thread. send() posts through
 * AbstractHttpService.postForm and turns the result into exactly one call, onRequestFailured or
 * onRequestCompleted, on that same thread. Subclasses supply the request object, the parser and
 * the cache name. The cache file lives under the context's files directory, and each successful
 * answer overwrites it.
 */
package nf.framework.core.http;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;

import nf.framework.core.exception.LogUtil;
import nf.framework.core.util.io.FileUtils;

/**
 * One request to the server. A subclass fills its HttpPostRequestInterface in requestDataFromNet;
 * excute() then POSTs it in a background thread and hands the answer to that interface there.
 * With isCacheData, each 200 answer is kept raw in filesDir/getCacheFileName() for getCacheStr().
 */
public abstract class AbsBaseRequestData<T> {

	private static final String TAG = "AbsBaseRequestData";
	/** Transport failure (no connection, timeout, bad URL). */
	public static final int NET_UNAVAILABLE = 404;

	protected Context mcontext;
	private final boolean isCacheData;
	/**
	 * volatile because setInterrupt may run on a different thread from excute().
	 */
	private volatile boolean isInterrupt = false;

	public AbsBaseRequestData(Context mcontext, boolean isCacheData) {
		this.mcontext = mcontext;
		this.isCacheData = isCacheData;
	}

	public abstract void requestDataFromNet(Map<String, String> map, AbsUIResquestHandler<T> handler);

	public abstract HttpRequestInterface getHttpRequestInterface();

	protected abstract T resolveJsonToObject(String jsonData);

	protected abstract String getCacheFileName();

	public abstract T getDataFromCache();

	/** An interrupted request is never sent by excute(). */
	protected void setInterrupt(boolean isInterrupt) {
		this.isInterrupt = isInterrupt;
	}

	/** The raw answer cached by the last successful request, or null. */
	protected String getCacheStr() {
		File file = getCacheFile();
		// An empty cache name and a file that was never written both give null.
		if (file == null || !file.isFile()) {
			return null;
		}
		try {
			return FileUtils.getInstance().read(file);
		} catch (IOException e) {
			LogUtil.e(TAG, "cache read " + file + ": " + e);
			return null;
		}
	}

	public void excute() {
		// Checked only before the thread starts; setting the flag later does not stop a send that
		// is under way.
		if (isInterrupt) {
			return;
		}
		// getHttpRequestInterface() must return an HttpPostRequestInterface, otherwise this cast
		// throws ClassCastException on the caller's thread.
		final HttpPostRequestInterface request = (HttpPostRequestInterface) getHttpRequestInterface();
		new Thread(new Runnable() {
			@Override
			public void run() {
				send(request);
			}
		}, TAG).start();
	}

	private void send(HttpPostRequestInterface request) {
		String url = request.buildUrl();
		String body = null;
		int code;
		String errorMsg = null;
		try {
			HttpURLConnection conn = AbstractHttpService.postForm(url, request.getPostParamMap());
			try {
				code = conn.getResponseCode();
				if (code == HttpURLConnection.HTTP_OK) {
					body = FileUtils.readText(conn.getInputStream());
				} else {
					// The server's own error text, when it sends one, may carry an errMsg.
					errorMsg = FileUtils.readText(conn.getErrorStream());
					if (TextUtils.isEmpty(errorMsg)) {
						// Fallback when the error body is empty, for example 500 Internal Server
						// Error.
						errorMsg = code + " " + conn.getResponseMessage();
					}
				}
			} finally {
				conn.disconnect();
			}
		} catch (IOException e) {
			LogUtil.e(TAG, url + ": " + e);
			// Any IOException, from connecting through reading, is reported as NET_UNAVAILABLE
			// with a fixed message.
			code = NET_UNAVAILABLE;
			errorMsg = "网络连接不可用";
		}
		// A non-null errorMsg marks failure; a 200 answer leaves it null and sets body.
		if (errorMsg != null) {
			request.onRequestFailured(code, errorMsg);
			return;
		}
		if (isCacheData) {
			// The cache is written before onRequestCompleted, so getCacheStr() inside that
			// callback already sees this answer.
			saveCache(body);
		}
		request.onRequestCompleted(body);
	}

	private File getCacheFile() {
		String name = getCacheFileName();
		if (TextUtils.isEmpty(name)) {
			return null;
		}
		return new File(mcontext.getFilesDir(), name);
	}

	private void saveCache(String body) {
		File file = getCacheFile();
		if (file == null || body == null) {
			return;
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(body.getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			LogUtil.e(TAG, "cache write " + file + ": " + e);
		}
	}
}
