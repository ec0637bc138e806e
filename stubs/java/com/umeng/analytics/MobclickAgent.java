// Stand-in for the Umeng analytics SDK: nothing is sent anywhere; events are written to the log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

	private static final String TAG = "MobclickAgent";
	private static boolean debugMode;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	/**
	 * Empty here, so the flag is ignored; in the Umeng SDK it switches automatic activity page
	 * tracking on or off.
	 */
	public static void openActivityDurationTrack(boolean track) {
	}

	public static void updateOnlineConfig(Context context) {
	}

	public static void onEvent(Context context, String eventId) {
		Log.i(TAG, "event " + eventId);
	}

	public static void onEvent(Context context, String eventId, String label) {
		Log.i(TAG, "event " + eventId + " " + label);
	}

	public static void onResume(Context context) {
		if (debugMode) {
			Log.d(TAG, "resume " + context.getClass().getSimpleName());
		}
	}

	public static void onPause(Context context) {
		if (debugMode) {
			Log.d(TAG, "pause " + context.getClass().getSimpleName());
		}
	}
}
