/*
 * Tells whether the device runs API level 11 (Honeycomb) or later.
 */
package nf.framework.core.util.android;

import android.os.Build;

public class AndroidVersionCheckUtils {

	public static boolean hasHoneycomb() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}
}
