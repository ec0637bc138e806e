/*
 * Wraps overridePendingTransition with this app's enter and exit animation pairs, one pair for
 * each direction.
 */
package com.jalnetor.zzs;

import android.app.Activity;
import android.content.Context;

/**
 * Screen change animations, played right after startActivity or finish.
 */
public class TransitionUtility {

	/** The new screen slides in from the right. Does nothing for a context that is not an Activity. */
	public static void RightPushInTrans(Context context) {
		// A null context also fails this test, so nothing happens instead of a crash.
		if (context instanceof Activity) {
			((Activity) context).overridePendingTransition(R.anim.zzs_push_right_in, R.anim.zzs_push_left_out);
		}
	}

	/** Going back: the previous screen slides in from the left. */
	public static void LeftPushInTrans(Activity activity) {
		// Unlike RightPushInTrans there is no type check here, so activity must not be null.
		activity.overridePendingTransition(R.anim.zzs_push_left_in, R.anim.zzs_push_right_out);
	}

	/** The new screen rises from the bottom over the current one. */
	public static void DownToTopInTrans(Activity activity) {
		activity.overridePendingTransition(R.anim.zzs_push_bottom_in, R.anim.zzs_hold);
	}
}
