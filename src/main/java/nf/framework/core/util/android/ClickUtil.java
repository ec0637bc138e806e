/*
 * Debounces taps with one shared time, kept across all callers, that decides whether a tap came
 * too soon after the previous one.
 */
package nf.framework.core.util.android;

import android.os.SystemClock;

public class ClickUtil {

	private static final long INTERVAL = 800;
	private static long lastClickTime = -1;

	/** True when called again within INTERVAL ms of the previous call (a clock that restarted counts as none). */
	public static synchronized boolean isFastDoubleClick() {
		long now = SystemClock.elapsedRealtime();
		// Every call records its time, fast or not, so taps 500 ms apart keep returning true after
		// the first.
		boolean fast = lastClickTime >= 0 && now >= lastClickTime && now - lastClickTime < INTERVAL;
		lastClickTime = now;
		return fast;
	}
}
