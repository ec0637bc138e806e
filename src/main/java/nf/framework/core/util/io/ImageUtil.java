/*
 * Turns drawables, URLs and files into bitmaps. A drawable that already wraps a bitmap gives that
 * same bitmap back; any other drawable is drawn once onto a new bitmap of its intrinsic size.
 */
package nf.framework.core.util.io;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import nf.framework.core.exception.LogUtil;

public class ImageUtil {

	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Colour and shape drawables can report -1 as their intrinsic size, so each side is
		// clamped to at least 1 pixel for createBitmap.
		int w = Math.max(1, drawable.getIntrinsicWidth());
		int h = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	/** Downloads and decodes the image; null if it cannot be fetched or decoded. */
	public static Bitmap getBitmapFromUrl(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// 15 s to connect and 30 s between reads; a timeout is an IOException and yields null.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			try {
				// Any status other than 200 yields null without reading the body.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return null;
				}
				InputStream in = conn.getInputStream();
				try {
					return BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			} finally {
				// The nested finally blocks close the stream and then release the connection on
				// every path, including the early null.
				conn.disconnect();
			}
		} catch (IOException e) {
			LogUtil.e("ImageUtil", url + ": " + e);
			return null;
		}
	}

	/** Null when the file is missing or not an image. */
	public static Bitmap decodeBitmapFromFile(String path) {
		return BitmapFactory.decodeFile(path);
	}
}
