/*
 * Robolectric test of the in-app browser opened through NFIntentUtils from a plain host activity.
 * It checks the title bar text and the URL the WebView loaded. It then fills the WebView's history
 * through its Robolectric shadow and checks that the left nav button goes back inside the page
 * while onBackPressed closes the screen.
 */
package nf.framework.act.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalnetor.zzs.R;
import com.jalnetor.zzs.Screens;

import nf.framework.act.NFIntentUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InnerBrowserActivityTest {

	private static final String PAGE = "http://files.zzs-service.example/mobile/res/1.html";

	@Test
	public void browserShowsTheTitleLoadsTheUrlAndGoesBackBeforeClosing() {
		Activity host = Robolectric.setupActivity(Activity.class);
		NFIntentUtils.intentToInnerBrowserAct(host, "detail", "原文", PAGE);
		Activity browser = Screens.next(host);
		assertEquals("原文", ((TextView) browser.findViewById(R.id.nf_nav_title)).getText().toString());
		// The WebView is found as the first child of nf_mainlayout, so this line breaks if the
		// layout places another view before it.
		WebView web = (WebView) ((ViewGroup) browser.findViewById(R.id.nf_mainlayout)).getChildAt(0);
		assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
		// the page's history after a link is followed (the host's WebView keeps none of its own)
		shadowOf(web).pushEntryToHistory(PAGE);
		shadowOf(web).pushEntryToHistory("http://files.zzs-service.example/mobile/res/2.html");
		// With two history entries, one click is expected to call goBack exactly once and leave
		// the activity open. onBackPressed afterwards is expected to finish it.
		browser.findViewById(R.id.nf_nav_left).performClick();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(browser.isFinishing());
		browser.onBackPressed();
		assertTrue(browser.isFinishing());
	}
}
