/*
 * Thin static wrapper over android.util.Log; OpenBug is a global, mutable switch read on every d
 * and i call.
 */
package nf.framework.core.exception;

import android.content.Context;
import android.util.Log;

/**
 * Framework log: d and i are written only while OpenBug is on; e always. A Context first argument
 * uses its class name as the tag.
 */
public class LogUtil {

	public static boolean OpenBug = true;

	public static void d(Context context, String msg) {
		d(tag(context), msg);
	}

	public static void d(String tag, String msg) {
		if (OpenBug) {
			// String.valueOf turns a null message into the text null before it reaches Log.
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void i(Context context, String msg) {
		i(tag(context), msg);
	}

	public static void i(String tag, String msg) {
		if (OpenBug) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void e(Context context, String msg) {
		e(tag(context), msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	private static String tag(Context context) {
		// A null context falls back to the tag nf instead of throwing.
		return context == null ? "nf" : context.getClass().getSimpleName();
	}
}
