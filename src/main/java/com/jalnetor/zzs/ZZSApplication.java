/*
 * Keeps the running Application in a static field and initializes the global image loader once at
 * startup.
 */
package com.jalnetor.zzs;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: hands its context to ZZSContant and sets up the image loader.
 */
public class ZZSApplication extends Application {

	private static ZZSApplication instance;

	public static Context getInstance() {
		// Null until onCreate has run.
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// This must happen before any displayImage call, such as the one on the QR screen.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
