/*
 * Static helper that starts InnerBrowserActivity from any activity, putting the title and url into
 * the extras that screen reads.
 */
package nf.framework.act;

import android.app.Activity;
import android.content.Intent;

import nf.framework.act.browser.InnerBrowserActivity;

public class NFIntentUtils {

	/**
	 * Opens the inner browser on url. A null title lets the page titles show in the navigation bar.
	 *
	 * @param action intent action, passed on as is (may be null)
	 */
	public static void intentToInnerBrowserAct(Activity act, String action, String title, String url) {
		Intent intent = new Intent(act, InnerBrowserActivity.class);
		if (action != null) {
			intent.setAction(action);
		}
		// The keys are InnerBrowserActivity's own constants, so renaming them there keeps both
		// sides matched.
		intent.putExtra(InnerBrowserActivity.Intent_Title, title);
		intent.putExtra(InnerBrowserActivity.Intent_Url, url);
		act.startActivity(intent);
	}
}
