// Stand-in for the Umeng update SDK: there is no update service here, so every check answers
// "no update" (UpdateStatus.No, no response) to the listener; forceUpdate also says so in a toast.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

public class UmengUpdateAgent {

	private static boolean updateOnlyWifi = true;
	private static UmengUpdateListener updateListener;

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		// The flag only appears in the debug log here; the Umeng agent, when it is set, does not
		// check for updates off Wi-Fi.
		updateOnlyWifi = onlyWifi;
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	/** Checks in the background: the answer reaches the listener later on the main thread. */
	public static void update(Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				answerNoUpdate();
			}
		});
	}

	/** A check the user asked for: the answer is shown as well. */
	public static void forceUpdate(final Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
				answerNoUpdate();
			}
		});
	}

	private static void answerNoUpdate() {
		if (UpdateConfig.debug) {
			Log.d("UmengUpdateAgent", "no update (onlyWifi=" + updateOnlyWifi + ")");
		}
		if (updateListener != null) {
			updateListener.onUpdateReturned(UpdateStatus.No, null);
		}
	}
}
