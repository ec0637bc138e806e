/*
 * Tests ResourceDetailActivity as a list row opens it. intent builds the intent through
 * IntentUtils from a ResourceDataVO, detail starts the screen and waits for the server's data, and
 * header and tabs flatten the visible texts into strings to compare. The tests cover a resource's
 * header, tabs and description page, an active's sign-up with and without a session, the video and
 * picture tabs, and how data is kept or fetched again across recreation and before the screen is
 * in its window. detail and tab are not private, so the picture browser test reaches the same
 * screens through them.
 */
package com.jalnetor.zzs.act;

import static com.jalnetor.zzs.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnetor.zzs.IntentUtils;
import com.jalnetor.zzs.R;
import com.jalnetor.zzs.Screens;
import com.jalnetor.zzs.UserInfoSharepre;
import com.jalnetor.zzs.template.AbsTempFragment;
import com.jalnetor.zzs.vo.ResourceDataVO;

import java.util.List;

import nf.framework.act.browser.InnerBrowserActivity;
import nf.framework.act.pic.ImageBrowserVO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResourceDetailActivityTest {

	@Before
	public void noUserOfAnEarlierTest() {
		// No stored user, so the first sign-up tap leads to login.
		UserInfoSharepre.userInfoSharepre = null;
	}

	@After
	public void reset() {
		// Drops answers a test put, such as the empty resources.json below.
		Screens.server().reset();
	}

	@Test
	public void resourceDetailShowsTheServersResourceAndPushesItsTopAway() {
		ResourceDetailActivity act = detail(1, "edu_preschool", "resource").get();
		// Title, source, time and the two tab-bar params, joined with |.
		assertEquals("亲子阅读的十个好习惯|知之教育|2014-03-02|1人收藏|320人浏览", header(act));
		// The tab labels in order: description, video, picture.
		assertEquals("描述视频图片", tabs(act));
		WebView web = (WebView) act.findViewById(R.id.common_webview);
		assertEquals("http://files.zzs-service.example/mobile/res/1.html", shadowOf(web).getLastLoadedUrl());
		View layout = act.findViewById(R.id.resource_detail_main_layout);
		long t = SystemClock.uptimeMillis();
		// A down at y 400, then moves to 380 and 300, drags 100 pixels upward; the layout answers
		// by moving its top part up, so translationY goes negative.
		for (int y : new int[] { 400, 380, 300 }) {
			layout.dispatchTouchEvent(MotionEvent.obtain(t, t, y == 400 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		assertTrue(act.findViewById(R.id.resource_datail_main_toplayout).getTranslationY() < 0);
	}

	@Test
	public void activeDetailShowsTheActiveAndSignsUpWithTheSession() {
		ResourceDetailActivity act = detail(1, "tech_science", "active").get();
		assertEquals("科技活动周|科普中国|活动日期：2014-05-17 至 05-24|1人关注|121人参加", header(act));
		assertEquals("活动地点：市科技馆", text(act, R.id.resource_detail_main_address_view));
		View signUp = act.findViewById(R.id.resource_detail_main_btn);
		assertEquals(View.VISIBLE, signUp.getVisibility());
		signUp.performClick();
		assertEquals(LoginRegisterActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		// A stored user with a token; the sign-up page then gets that token as acc.
		UserInfoSharepre.getInstance(act).SaveUserInfo("{userID:1,mobile:'13800000001',token:'token-demo-1'}");
		signUp.performClick();
		Intent browser = shadowOf(act).getNextStartedActivity();
		assertEquals("我要报名", browser.getStringExtra(InnerBrowserActivity.Intent_Title));
		assertEquals("http://files.zzs-service.example/mobile/active/1/attend.html?&acc=token-demo-1",
				browser.getStringExtra(InnerBrowserActivity.Intent_Url));
	}

	@Test
	public void videoTabHandsTheVideoToTheSystemPlayer() {
		ResourceDetailActivity act = detail(1, "edu_preschool", "resource").get();
		ViewGroup cells = tab(act, 1);
		// The video cell's title is the resource title followed by the video's number.
		assertEquals("亲子阅读的十个好习惯 1", text(cells.getChildAt(0), R.id.video_attach_item_title_view));
		ImageView preview = (ImageView) cells.getChildAt(0).findViewById(R.id.video_attach_item_logo_view);
		// The preview must load before the tap, so the test polls for a bitmap.
		waitUntil(() -> preview.getDrawable() instanceof BitmapDrawable);
		cells.getChildAt(0).performClick();
		Intent player = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, player.getAction());
		assertEquals("video/*", player.getType());
		assertEquals("http://files.zzs-service.example/mobile/video/res_1_1.mp4", player.getDataString());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void pictureTabOpensTheBrowserAtTheTappedPicture() {
		ResourceDetailActivity act = detail(1, "edu_preschool", "resource").get();
		ViewGroup cells = tab(act, 2);
		assertEquals(3, cells.getChildCount());
		cells.getChildAt(1).performClick();
		Intent browser = shadowOf(act).getNextStartedActivity();
		// The browser gets the whole list and the tapped index 1, so it opens at the second
		// picture.
		List<ImageBrowserVO> pictures = (List<ImageBrowserVO>) browser.getSerializableExtra("wallPaperList");
		assertEquals(3, pictures.size());
		assertEquals(1, browser.getIntExtra("pageIndex", -1));
		assertEquals("http://images.zzs-service.example/res_1_2_640x520.png", pictures.get(1).getPicUrl());

		// back on the description, whose view the pager let go once the scroll to the pictures ended
		ViewPager pager = (ViewPager) act.findViewById(R.id.tabbar_main_viewpager);
		// Lets the page scroll's time run out; the two computeScroll calls then end it, so the
		// pager lets the description's view go.
		Screens.pass(1000);
		pager.computeScroll(); // the display's frames, which end the page scroll
		pager.computeScroll();
		((ViewGroup) act.getIndicator().getChildAt(0)).getChildAt(0).performClick();
		// The description's web view is made again and must load the same page.
		waitUntil(() -> act.findViewById(R.id.common_webview) != null && "http://files.zzs-service.example/mobile/res/1.html"
				.equals(shadowOf((WebView) act.findViewById(R.id.common_webview)).getLastLoadedUrl()));
	}

	@Test
	public void recreatedDetailKeepsItsDataWithoutAskingAgain() {
		ActivityController<ResourceDetailActivity> detail = detail(1, "edu_preschool", "resource");
		// Any new request now gets an empty list, so data after recreate can only come from the
		// saved state.
		Screens.server().put("resources.json", "[]"); // a new request would fail
		ResourceDetailActivity act = detail.recreate().get();
		// Gives any request that was sent time to answer before checking.
		Screens.pass(1000);
		assertEquals("亲子阅读的十个好习惯|知之教育|2014-03-02|1人收藏|320人浏览", header(act));
		assertEquals("描述视频图片", tabs(act));
		WebView web = (WebView) act.findViewById(R.id.common_webview);
		assertEquals("http://files.zzs-service.example/mobile/res/1.html", shadowOf(web).getLastLoadedUrl());
		// No toast means no failed load was reported.
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void recreatedBeforeTheFirstAnswerAsksAgain() {
		// The Bundle handed to setup is saved before the first answer came, so it holds no data
		// and the screen has to ask again; the header still fills.
		ActivityController<ResourceDetailActivity> detail = Robolectric.buildActivity(ResourceDetailActivity.class,
				intent(1, "edu_preschool", "resource")).setup(new Bundle()); // saved while the first load was out
		waitUntil(() -> header(detail.get()).startsWith("亲子阅读的十个好习惯|"));
	}

	@Test
	public void anAnswerBeforeTheScreenIsInItsWindowStillFillsTheDescription() {
		// Stopping after start lets the answer arrive before resume and visible; the description
		// must still load once the screen is shown.
		ActivityController<ResourceDetailActivity> detail = Robolectric.buildActivity(ResourceDetailActivity.class,
				intent(1, "edu_preschool", "resource")).create().start();
		waitUntil(() -> text(detail.get(), R.id.resource_detail_main_title_view).length() > 0);
		detail.postCreate(null).resume().visible();
		WebView web = (WebView) detail.get().findViewById(R.id.common_webview);
		assertEquals("http://files.zzs-service.example/mobile/res/1.html", shadowOf(web).getLastLoadedUrl());
	}

	/** Opens the detail of a list row as the app does, and waits for its data. */
	public static ActivityController<ResourceDetailActivity> detail(int id, String channelKey, String type) {
		ActivityController<ResourceDetailActivity> detail = Robolectric.buildActivity(ResourceDetailActivity.class,
				intent(id, channelKey, type)).setup();
		// A filled title is the sign that the data arrived.
		waitUntil(() -> text(detail.get(), R.id.resource_detail_main_title_view).length() > 0);
		return detail;
	}

	/** The intent with which IntentUtils opens the detail of a list row. */
	private static Intent intent(int id, String channelKey, String type) {
		Screens.server();
		// A plain host lets IntentUtils build the real intent, which is read back from the shadow
		// instead of starting the detail.
		Activity host = Robolectric.setupActivity(Activity.class);
		ResourceDataVO rd = new ResourceDataVO();
		rd.setItemId(id);
		rd.setChannelKey(channelKey);
		rd.setItemType(type);
		IntentUtils.intentToResourceDetailAct(host, rd);
		return shadowOf(host).getNextStartedActivity();
	}

	private static String header(Activity act) {
		int[] ids = { R.id.resource_detail_main_title_view, R.id.resource_detail_main_source_view,
				R.id.resource_detail_main_time_view, R.id.tabbar_item_param_view1, R.id.tabbar_item_param_view2 };
		StringBuilder s = new StringBuilder();
		for (int id : ids) {
			// Searching inside android.R.id.content keeps the lookup to the activity's content
			// view.
			s.append(s.length() > 0 ? "|" : "").append(text(act.findViewById(android.R.id.content), id));
		}
		return s.toString();
	}

	private static String text(Activity act, int id) {
		return text(act.getWindow().getDecorView(), id);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String tabs(ResourceDetailActivity act) {
		ViewGroup tabs = (ViewGroup) act.getIndicator().getChildAt(0);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < tabs.getChildCount(); i++) {
			s.append(((TextView) tabs.getChildAt(i)).getText());
		}
		return s.toString();
	}

	/** Taps a tab and returns the cells of its waterfall grid once filled. */
	static ViewGroup tab(ResourceDetailActivity act, int index) {
		((ViewGroup) act.getIndicator().getChildAt(0)).getChildAt(index).performClick();
		// FragmentPagerAdapter tags each page fragment android:switcher:<pager id>:<index>, so the
		// tapped tab's fragment is found by its index.
		Fragment f = act.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.tabbar_main_viewpager + ":" + index);
		// The fragment's scroll view holds the grid as its first child, and the grid's children
		// are the cells.
		ViewGroup cells = (ViewGroup) ((ViewGroup) ((AbsTempFragment) f).getScrollView()).getChildAt(0);
		// Cells appear only once the tab's data has loaded.
		waitUntil(() -> cells.getChildCount() > 0);
		return cells;
	}
}
