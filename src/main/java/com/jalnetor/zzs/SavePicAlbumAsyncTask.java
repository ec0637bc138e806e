/*
 * Loads a bitmap in the background, inserts it into the media store, then toasts the outcome on
 * the UI thread. A missing picture, a null uri or any exception counts as a failure.
 */
package com.jalnetor.zzs;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.provider.MediaStore;

import nf.framework.core.util.io.ImageUtil;

/**
 * Saves a picture into the system picture album. The source is a local file path or an http(s)
 * URL, which is downloaded first.
 */
public class SavePicAlbumAsyncTask extends AsyncTask<Void, Void, Boolean> {

	private final Context context;
	private final String picPath;

	public SavePicAlbumAsyncTask(Context context, String picPath) {
		this.context = context;
		this.picPath = picPath;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			Bitmap bitmap = loadBitmap();
			if (bitmap == null) {
				return false;
			}
			// The timestamp keeps apart the names of saves made at different milliseconds.
			String name = "zzs_" + System.currentTimeMillis();
			String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, name,
					context.getString(R.string.app_name));
			// insertImage returns null when the store did not take the image.
			return uri != null;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private Bitmap loadBitmap() {
		if (picPath == null) {
			return null;
		}
		// Anything that is not an http(s) URL is read as a file path.
		if (!picPath.startsWith("http://") && !picPath.startsWith("https://")) {
			return ImageUtil.decodeBitmapFromFile(picPath);
		}
		return ImageUtil.getBitmapFromUrl(picPath);
	}

	@Override
	protected void onPostExecute(Boolean saved) {
		ZZSManager.showToast(context, saved ? "已保存到相册" : "保存图片失败");
	}
}
