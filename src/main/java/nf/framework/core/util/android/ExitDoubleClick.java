/*
 * Implements back-twice-to-exit with one shared instance per activity; the stored time of the
 * first press decides whether a later press exits or only shows the hint.
 */
package nf.framework.core.util.android;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Back twice to exit: the first press shows a hint, a second one within the given time finishes
 * the activity and every activity in CloseActivityClass.activityList.
 */
public class ExitDoubleClick {

	/**
	 * Replaced when a different activity asks, which also drops any pending first press.
	 */
	private static ExitDoubleClick instance;
	private Activity activity;
	/**
	 * -1 means there is no pending first press.
	 */
	private long firstClickTime = -1;

	private ExitDoubleClick(Activity activity) {
		this.activity = activity;
	}

	public static synchronized ExitDoubleClick getInstance(Activity activity) {
		if (instance == null || instance.activity != activity) {
			instance = new ExitDoubleClick(activity);
		}
		return instance;
	}

	public void doDoubleClick(int timeMillis, String msg) {
		long now = SystemClock.elapsedRealtime();
		// With timeMillis 2000, presses at 1000 and 2500 ms exit; presses at 1000 and 3500 ms only
		// show the hint again and start a new window.
		if (firstClickTime >= 0 && now - firstClickTime <= timeMillis) {
			firstClickTime = -1;
			for (Activity act : CloseActivityClass.activityList) {
				act.finish();
			}
			CloseActivityClass.activityList.clear();
			activity.finish();
			return;
		}
		firstClickTime = now;
		// A null or empty msg falls back to the built-in hint.
		Toast.makeText(activity, TextUtils.isEmpty(msg) ? "再按一次退出程序" : msg, Toast.LENGTH_SHORT).show();
	}
}
