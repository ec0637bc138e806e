/*
 * Drives the picture browser end to end: it opens a resource's detail screen, taps a cell of its
 * picture tab to reach ImageBrowserActivity, pages the browser and checks the position title, then
 * walks the browser's menu in order (save, share, copy link, report) through
 * MenuBtnDialogUtilsTest.choose. Saving needs the shown picture on disk, so the test waits for its
 * local path first.
 */
package com.jalnetor.zzs.act;

import static com.jalnetor.zzs.MenuBtnDialogUtilsTest.choose;
import static com.jalnetor.zzs.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnetor.zzs.R;
import com.jalnetor.zzs.Screens;
import com.jalnetor.zzs.UserInfoSharepre;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImageBrowserActivityTest {

	/**
	 * Address of the second picture, the page the pager is moved to; the share text and the
	 * clipboard are both expected to carry it.
	 */
	private static final String PICTURE = "http://images.zzs-service.example/res_1_2_640x520.png";

	@Test
	public void browserPagesAndItsMenuSavesSharesCopiesAndReports() {
		// No stored user, so the report entry at the end sends the user to LoginRegisterActivity.
		UserInfoSharepre.userInfoSharepre = null;
		ResourceDetailActivity act = ResourceDetailActivityTest.detail(1, "edu_preschool", "resource").get();
		ResourceDetailActivityTest.tab(act, 2).getChildAt(0).performClick();
		ImageBrowserActivity browser = (ImageBrowserActivity) Screens.next(act);
		TextView title = (TextView) browser.findViewById(R.id.nf_nav_title);
		// The title is position over count: page 1 of the 3 pictures.
		assertEquals("1/3", title.getText().toString());
		((ViewPager) ((ViewGroup) browser.findViewById(R.id.nf_mainlayout)).getChildAt(0)).setCurrentItem(1);
		// The title follows the pager as it moves to the second page.
		assertEquals("2/3", title.getText().toString());
		waitUntil(() -> browser.getCurrentShowImageVO().getPicPath() != null); // the shown picture, downloaded
		choose(browser, "下载");
		// Saving finishes later, so the test polls for the toast instead of reading it at once.
		waitUntil(() -> "已保存到相册".equals(ShadowToast.getTextOfLatestToast()));
		choose(browser, "分享");
		ShadowAlertDialog share = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("【分享】知之社图片分享", share.getTitle().toString());
		// Only the start is compared, because the message goes on after the address with text from
		// the resource.
		assertTrue(share.getMessage().toString().startsWith(PICTURE + "\n从睡前故事开始"));
		choose(browser, "复制链接");
		ClipboardManager clip = (ClipboardManager) browser.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(PICTURE, clip.getText().toString());
		choose(browser, "举报");
		assertEquals(LoginRegisterActivity.class.getName(), shadowOf(browser).getNextStartedActivity().getComponent().getClassName());
	}
}
