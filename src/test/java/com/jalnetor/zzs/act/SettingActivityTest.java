/*
 * Drives the settings screen under Robolectric against the stub server from Screens. A sparse file
 * in the image cache sets the size the screen shows, and a click clears it. The update row asks
 * the server and gets the up-to-date answer. Each information row then opens the inner browser
 * with its own title and page. The steps must run in this order: the feedback row first sends a
 * logged-out user to login, and only opens its page once a session is saved.
 */
package com.jalnetor.zzs.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.jalnetor.zzs.R;
import com.jalnetor.zzs.Screens;
import com.jalnetor.zzs.UserInfoSharepre;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.RandomAccessFile;

import nf.framework.act.browser.InnerBrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	/**
	 * Base of the inner browser pages the information rows open; each row below gives the path
	 * that follows it.
	 */
	private static final String PAGES = "http://files.appvendor.example/mobile/";

	@Test
	public void cacheSizeClearUpdateCheckAndPageRows() throws Exception {
		Screens.server();
		UserInfoSharepre.userInfoSharepre = null; // keeps the first context it sees: give it this test's application
		File cache = StorageUtils.getCacheDirectory(RuntimeEnvironment.getApplication(), true);
		try (RandomAccessFile picture = new RandomAccessFile(new File(cache, "picture"), "rw")) {
			// 3 * 1024 * 1024 / 2 is 1572864 bytes, which the screen shows as 1.50M. setLength
			// makes the file that long without writing any content.
			picture.setLength(3 * 1024 * 1024 / 2);
		}
		SettingActivity act = Screens.start(SettingActivity.class, new Intent());
		TextView size = (TextView) act.findViewById(R.id.setting_main_cachesize_view);
		// The size label fills in later, so the test polls it rather than reading it at once.
		Screens.waitUntil(() -> "1.50M".equals(size.getText().toString()));
		act.findViewById(R.id.setting_main_clearcache_view).performClick();
		Screens.waitUntil(() -> "0M".equals(size.getText().toString()));
		assertEquals("已完成缓存清理", ShadowToast.getTextOfLatestToast());

		act.findViewById(R.id.setting_main_softupdate_view).performClick();
		Screens.waitUntil(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

		act.findViewById(R.id.setting_main_feedback_view).performClick(); // no session yet: login first
		assertEquals(LoginRegisterActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		// Saving a login answer gives the session whose token the expected feedback page ends
		// with.
		UserInfoSharepre.getInstance(act).SaveUserInfo(AccountTest.loginAnswer("13800000001", "123456"));
		Object[][] rows = { { R.id.setting_main_izxword_view, "i知世界", "izxWorld.html" },
				{ R.id.setting_main_feedback_view, "意见反馈", "iknow/feedback.html?&acc=token-demo-1" },
				{ R.id.setting_main_service_view, "服务条款", "iknow/privac.html" },
				{ R.id.setting_main_app_view, "应用推荐", "iknow/recommendedApp.html" } };
		// Each click is followed by taking the next started intent. A row that starts nothing
		// leaves a null intent and fails at getComponent.
		for (Object[] row : rows) {
			act.findViewById((Integer) row[0]).performClick();
			Intent page = shadowOf(act).getNextStartedActivity();
			assertEquals(InnerBrowserActivity.class.getName(), page.getComponent().getClassName());
			assertEquals(row[1], page.getStringExtra(InnerBrowserActivity.Intent_Title));
			assertEquals(PAGES + row[2], page.getStringExtra(InnerBrowserActivity.Intent_Url));
		}
	}
}
