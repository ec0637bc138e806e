/*
 * Exercises the start-up path from LoadingActivity. It imports the bundled data and asks the
 * server's system.json what to do. From there it shows an ad, hands over to SystemActivity for
 * quit, update or message notices, unzips a newer data package, opens the user guide on first use,
 * or goes straight to TabBarActivity when offline. Each test clears the store singletons and
 * resets the StubServer, so answers put by one test do not leak into the next. Helpers start the
 * splash through Screens.open, poll for the next started intent, and set the server's checkStatus
 * and update package version.
 */
package com.jalnetor.zzs.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalnetor.zzs.AppUseStateSharePre;
import com.jalnetor.zzs.R;
import com.jalnetor.zzs.Screens;
import com.jalnetor.zzs.UserInfoSharepre;
import com.jalnetor.zzs.frame.InitDataParser;
import com.jalnetor.zzs.frame.vo.AdVO;

import java.io.File;
import java.time.Duration;

import nf.framework.act.browser.InnerBrowserActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The start-up as the launcher starts it: LoadingActivity and the screens it hands over to. */
@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

	@Before
	public void setUp() {
		Screens.server();
		AppUseStateSharePre.appUseStateSharePre = null; // singletons keep the context of an earlier test's application
		UserInfoSharepre.userInfoSharepre = null;
	}

	@After
	public void tearDown() {
		// Drops answers a test put, such as system.json, so later tests get the default ones.
		StubServer.start().reset();
	}

	@Test
	public void firstStartImportsTheDataShowsAnAdAndItsTapReachesTheTabs() throws InterruptedException {
		// Without the saved use state the splash would open UserGuideActivity instead of the ad.
		guideSeen();
		// created without setup()'s idle, which would run the timer's posts past the ad on a slow machine
		Activity loading = Robolectric.buildActivity(LoadingActivity.class).create().start().resume().get();
		ImageView adView = (ImageView) loading.findViewById(R.id.loading_iv);
		untilAdShown(adView); // server said Enter, softUpdate had no newer package
		// The first start copies the bundled data into the app's files; channels.json is one of
		// them.
		assertTrue(new File(loading.getFilesDir(), "InitData/data/channels.json").exists());
		assertTrue(adView.getDrawable().getIntrinsicWidth() > 0);
		adView.performClick();
		Intent toTabs = started(loading);
		// The ad view's tag holds the shown AdVO, and the intent to the tabs must carry the same
		// ad, compared by href.
		AdVO ad = (AdVO) adView.getTag(), carried = (AdVO) toTabs.getSerializableExtra(TabBarActivity.Intent_Ad);
		assertEquals(ad.getHref(), carried.getHref());
		// Opened with that intent, the tabs start the ad's target: the inner browser with the ad's
		// href for a web ad, otherwise the resource detail.
		Intent event = shadowOf(Screens.open(toTabs)).getNextStartedActivity();
		boolean web = ad.getType() == AdVO.AdIntentType.web;
		assertEquals((web ? InnerBrowserActivity.class : ResourceDetailActivity.class).getName(), event.getComponent().getClassName());
		if (web) {
			assertEquals(ad.getHref(), event.getStringExtra(InnerBrowserActivity.Intent_Url));
		}
	}

	@Test
	public void serverNoticesOpenTheSystemScreenWithTheButtonTheyName() {
		guideSeen();
		SystemActivity quit = notice("Quit", "退出");
		quit.findViewById(R.id.sys_update_main_btn).performClick();
		assertTrue(quit.isFinishing());

		SystemActivity update = notice("Update", "更新");
		update.findViewById(R.id.sys_update_main_btn).performClick();
		// The update button downloads softFile and starts the package installer on the downloaded
		// file; progress must reach 100 and the screen finishes.
		Intent install = started(update);
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(new File(install.getData().getPath()).length() > 0);
		assertEquals(100, ((ProgressBar) update.findViewById(R.id.sys_update_main_progressbar)).getProgress());
		assertTrue(update.isFinishing());

		// an update the server cannot deliver: the screen says so and installs nothing
		StubServer.start().put("system.json", "{checkStatus:'Update',titile:'知之通知',msg:'',latestSoftVersion:1,softFile:'gone.bin'}");
		SystemActivity failed = (SystemActivity) Screens.next(start());
		failed.findViewById(R.id.sys_update_main_btn).performClick();
		Screens.waitUntil(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(failed).getNextStartedActivity());

		// Unlike Quit, this button carries on to the tabs.
		SystemActivity message = notice("ShowMessage", "了解了");
		message.findViewById(R.id.sys_update_main_btn).performClick();
		assertEquals(TabBarActivity.class.getName(), started(message).getComponent().getClassName());
	}

	@Test
	public void aNewerUpdatePackageIsUnzippedOverTheDataAndTheTabsOpen() {
		guideSeen();
		// Package version 2 is newer, so the splash hands over to the update screen, which unzips
		// it and then starts the tabs; afterwards the local version reads 2.
		server("Enter", "2");
		Activity update = Screens.next(start());
		assertEquals(TabBarActivity.class.getName(), started(update).getComponent().getClassName());
		assertEquals(100, ((ProgressBar) update.findViewById(R.id.sys_update_main_progressbar)).getProgress());
		assertEquals("2", new InitDataParser(update).getLocalSoftVersionVO().getUpdatePackageVersion());
	}

	@Test
	public void firstUseOpensTheGuideWhichSavesTheStateAndTheNextStartGoesToTheTabs() {
		// No use state is saved yet, so the splash opens the guide.
		Activity guide = Screens.next(start());
		assertEquals(UserGuideActivity.class, guide.getClass());
		ViewPager pager = (ViewPager) guide.findViewById(R.id.zzsact_user_guide_pager);
		// The start button is used on the guide's last page.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		guide.findViewById(R.id.zzsact_user_guide_start_btn).performClick();
		assertEquals(TabBarActivity.class.getName(), started(guide).getComponent().getClassName());
		// The guide's button stores the use state, so the second start below skips the guide.
		assertFalse(AppUseStateSharePre.getInstance(guide).IsfirstUseState());
		assertEquals(TabBarActivity.class.getName(), started(start()).getComponent().getClassName());
	}

	@Test
	public void withoutNetworkTheSplashStillImportsTheDataAndOpensTheTabs() {
		guideSeen();
		server("Quit", "2"); // would stop the start if the server were asked
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// With no active network the splash does not ask the server; reaching the tabs instead of
		// a Quit notice shows that.
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity loading = start();
		assertEquals(TabBarActivity.class.getName(), started(loading).getComponent().getClassName());
		assertTrue(new File(loading.getFilesDir(), "InitData/data/channels.json").exists());
	}

	@Test
	public void backOnTheTabsShowsTheHintAndASecondBackWithinTwoSecondsExits() {
		guideSeen();
		Activity tabs = Screens.next(start());
		back(tabs);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		// 2.1 s passes the two-second window, so the next back only shows the hint again; the
		// third back falls within the new window and finishes the tabs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		back(tabs);
		assertFalse(tabs.isFinishing());
		back(tabs);
		assertTrue(tabs.isFinishing());
	}

	/** The use state the user guide saves, so the splash goes on to the tabs. */
	private static void guideSeen() {
		AppUseStateSharePre.getInstance(RuntimeEnvironment.getApplication()).setUseState();
	}

	private static Activity start() {
		return Screens.open(new Intent(RuntimeEnvironment.getApplication(), LoadingActivity.class));
	}

	private static Intent started(Activity from) {
		// A one-element array lets the lambda keep the intent it polled for;
		// getNextStartedActivity hands each intent out once, so it must not be fetched again.
		Intent[] next = new Intent[1];
		Screens.waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Runs the splash's UI posts one at a time, so the tap lands while the ad is up however slow the machine is. */
	private static void untilAdShown(ImageView adView) throws InterruptedException {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// Stops once the ad view gets its tag, which marks the ad as shown, or after 15 seconds;
		// an idle looper means work is still off the main thread, so the loop sleeps 20 ms and
		// polls again.
		for (long end = System.currentTimeMillis() + 15000; adView.getTag() == null && System.currentTimeMillis() < end;) {
			if (looper.isIdle()) {
				Thread.sleep(20);
			} else {
				looper.runOneTask();
			}
		}
	}

	private static void server(String checkStatus, String updatePackageVersion) {
		// latestSoftVersion is 1 and softFile names the package the Update notice downloads;
		// checkStatus and updatePackageVersion come from the caller.
		StubServer.start().put("system.json", "{checkStatus:'" + checkStatus + "',titile:'知之通知',msg:'服务器的消息',latestSoftVersion:1,"
				+ "softFile:'iknow.apk',updatePackageVersion:'" + updatePackageVersion + "'}");
	}

	/** The splash with the server answering checkStatus opens SystemActivity with the server's words. */
	private static SystemActivity notice(String checkStatus, String button) {
		// Package version 1 is not newer, so only checkStatus decides the screen.
		server(checkStatus, "1");
		Activity loading = start();
		SystemActivity screen = (SystemActivity) Screens.next(loading);
		// The splash finishes once it hands over to the notice.
		assertTrue(loading.isFinishing());
		assertEquals("知之通知", text(screen, R.id.sys_update_main_titleview));
		assertEquals("服务器的消息", text(screen, R.id.sys_update_main_contentview));
		assertEquals(button, text(screen, R.id.sys_update_main_btn));
		return screen;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void back(Activity screen) {
		// Each back press is sent as a single ACTION_DOWN key event.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
