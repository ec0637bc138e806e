/*
 * Reads app and device facts on demand: the manifest version code, the API level and the secure
 * Android ID.
 */
package nf.framework.core.util.android;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

public class PhoneInfoUtils {

	private final Context context;

	private PhoneInfoUtils(Context context) {
		// Keeps the application context when there is one, so the reader does not hold on to an
		// activity.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/** A fresh reader each time, so it never outlives the application it reads. */
	public static PhoneInfoUtils getInstance(Context context) {
		return new PhoneInfoUtils(context);
	}

	/** The app's versionCode from its manifest; 0 if the package cannot be read. */
	public int getVersionCode() {
		try {
			// Flags 0 asks the package manager for no extra package details.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/** The API level, e.g. 19, sent as "android19". */
	public int getOSVersionNum() {
		return Build.VERSION.SDK_INT;
	}

	/** Settings.Secure.ANDROID_ID, or "" when the device has none. */
	public String getDeviceId() {
		// Read fresh from the system settings on every call; nothing is cached.
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}
}
