/*
 * Downloads one URL to a local file on a background thread and reports percent progress and the
 * outcome to an optional callback. doInBackground streams the body into savePath and publishes
 * progress. onProgressUpdate forwards each value, and onPostExecute hands over the saved path or
 * null.
 */
package com.jalnetor.zzs.net;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadProgressTask extends AsyncTask<String, Integer, String> {

	/**
	 * Size in bytes of the read buffer: each loop pass copies at most 4096 bytes.
	 */
	private int cachePoolSize = 4096;
	Context mcontext;
	String urlPath;
	String savePath;
	private DownLoadTaskExcuteFinishedCallBack mCallBack;

	/**
	 * AsyncTask runs onProgressUpdate and onPostExecute on the UI thread, so both callback methods
	 * are invoked there.
	 */
	public interface DownLoadTaskExcuteFinishedCallBack {
		public void onDownLoadTaskExcuteFinished(String resultStr);

		public void onDownLoadingProgressUpdate(
				Integer... values);

	}

	public DownLoadProgressTask(Context mcontext, String urlPath,
			String savePath, DownLoadTaskExcuteFinishedCallBack callBack) {
		super();
		this.mcontext = mcontext;
		this.urlPath = urlPath;
		this.savePath = savePath;
		this.mCallBack = callBack;
	}

	@Override
	public String doInBackground(String... params) {
		String resultStr = null;
		InputStream inStream = null;
		OutputStream output = null;
		HttpURLConnection connection = null;
		int readSum = 0;// 已经读取文件长度
		try {
			URL url = new URL(urlPath);
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(20 * 1000);
			connection.connect();
			// A non-200 status, a missing content type, or a type not starting with "application/"
			// leaves resultStr null and writes no file.
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				String filetype = connection.getContentType();// 判断读取文件的类型
				inStream = connection.getInputStream();
				if (filetype != null) {
					if (filetype.startsWith("application/")) {
						int streamLen = connection.getContentLength();// 读取文件长度
						// An existing file at savePath is overwritten.
						output = new FileOutputStream(savePath);
						BufferedInputStream bufferedStream = new BufferedInputStream(
								inStream);
						byte[] buffer = new byte[cachePoolSize];
						int readCount = 0;
						while ((readCount = bufferedStream.read(buffer)) > 0) {
							output.write(buffer, 0, readCount);
							readSum += readCount;
							// Multiplying as long keeps readSum * 100 from overflowing int; e.g.
							// 2048 of 8192 bytes gives 25. An unknown length shows no progress.
							if (streamLen > 0) {
								publishProgress((int) (readSum * 100L / streamLen));
							}
							// 更新文件的下载的进度值
						}
						output.flush();
						output.close();
						resultStr = savePath;
					}
				}
			}
		} catch (Exception e) {
		} finally {
			try {
				if (output != null) {
					output.close();
				}
				if (inStream != null) {
					inStream.close();
				}
			} catch (IOException e) {
			}
		}

		// The connection is released only after both streams are closed.
		if (connection != null) {
			connection.disconnect();
		}
		// savePath once the whole file is written, else null.
		return resultStr;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		if (mCallBack != null) {
			// Each publish carries a single percentage value in values.
			mCallBack.onDownLoadingProgressUpdate(values);
		}

	}

	@Override
	public void onPostExecute(String result) {
		if (mCallBack != null) {
			// Fires with savePath once the file is written, or with null when the download failed.
			mCallBack.onDownLoadTaskExcuteFinished(result);
		}
	}

}
