/*
 * Static helpers that pair an enter animation with an exit animation through
 * overridePendingTransition, which only takes effect right after the start or finish it belongs
 * to.
 */
package izx.iknow;

import android.app.Activity;

import izx.youknow.R;

/**
 * Screen transitions; call right after startActivity or finish.
 */
public class TransitionUtility {

	/** A screen slides in from the left. */
	public static void FadeLeftinTrans(Activity activity) {
		activity.overridePendingTransition(R.anim.izx_left_in, R.anim.izx_hold);
	}

	/** The closing screen slides out to the left. */
	public static void FadeLeftoutTrans(Activity activity) {
		// An enter animation of 0 leaves the screen being revealed without any animation.
		activity.overridePendingTransition(0, R.anim.izx_left_out);
	}

	public static void FadeinTrans(Activity activity) {
		activity.overridePendingTransition(R.anim.izx_fade_in, R.anim.izx_fade_out);
	}

	public static void FadeoutTrans(Activity activity) {
		// Works like FadeLeftoutTrans, but fades the closing screen out instead.
		activity.overridePendingTransition(0, R.anim.izx_fade_out);
	}

	/** A screen rises from the bottom over the current one. */
	public static void DownToTopInTrans(Activity activity) {
		activity.overridePendingTransition(R.anim.izx_bottom_in, R.anim.izx_hold);
	}
}
