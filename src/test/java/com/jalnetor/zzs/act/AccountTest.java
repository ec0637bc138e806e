/*
 * Tests the account screens against the stub server. The login web page's JavaScript bridge drives
 * the flow: it jumps between forms, then hands over the user record, which is saved together with
 * the favourites fetched from the server. The test also covers the side menu and the logout from
 * user info, the favourites list with paging, pull to refresh and delete, and both tabs of my
 * activities. login posts the credentials to the stub's doLogin and saves the retObj it returns,
 * just as the login page would.
 */
package com.jalnetor.zzs.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnetor.zzs.R;
import com.jalnetor.zzs.Screens;
import com.jalnetor.zzs.UserInfoSharepre;
import com.jalnetor.zzs.db4o.FavoriteDataDb4oHelper;
import com.jalnetor.zzs.template.ActiveDataFragment;
import com.jalnetor.zzs.vo.ItemTypeEnum;
import com.jalnetor.zzs.vo.ResourceDataVO;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

/** Login/register page, logged-in state, my favourites, my activities. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * The base of the login pages. Each form page is this base plus its name and .html.
	 */
	private static final String LOGIN = "https://login.app.example/mobile/";

	@Before
	public void setUp() {
		Screens.server();
		// the app's singletons keep the first context they see: give them this test's application
		UserInfoSharepre.userInfoSharepre = null;
		FavoriteDataDb4oHelper.favoriteDataDb4oHelper = null;
	}

	@After
	public void tearDown() {
		// Drops the users.json override so the next test sees the default users.
		Screens.server().reset();
	}

	@Test
	public void loginPageSavesTheUserFetchesItsFavouritesAndJumpsBetweenForms() throws Exception {
		LoginRegisterActivity act = Screens.start(LoginRegisterActivity.class,
				new Intent().putExtra(LoginRegisterActivity.IntentType, LoginRegisterActivity.Type_Login));
		WebView web = (WebView) act.findViewById(R.id.loginregister_webview);
		// A login intent loads login.html.
		assertEquals(LOGIN + "login.html", shadowOf(web).getLastLoadedUrl());
		assertEquals("登录", text(act, R.id.nf_nav_title));

		// The object the page's script calls as JsCallback. Its methods are called here by
		// reflection.
		Object bridge = shadowOf(web).getJavascriptInterface("JsCallback");
		// Each pair gives a bridge method and the page that its jump must open.
		String[][] jumps = { { "toRegisterForm", "reg_phone" }, { "toForgetPasswordForm", "getpassword" },
				{ "toUserProtocol", "userservice" } };
		for (String[] jump : jumps) {
			call(bridge, "jumpFunction", jump[0]);
			// A jump is made through a JavaScript openUrl call loaded into the web view, not by
			// loading the page URL directly.
			Screens.waitUntil(() -> ("javascript:openUrl('" + LOGIN + jump[1] + ".html');").equals(shadowOf(web).getLastLoadedUrl()));
			shadowOf(web).pushEntryToHistory(LOGIN + jump[1] + ".html"); // where openUrl takes the page
		}
		// logged in after going through the forms: the screen closes, it does not go back a page
		call(bridge, "getUserInfo", loginAnswer("13800000001", "123456"));
		FavoriteDataDb4oHelper favs = FavoriteDataDb4oHelper.getInstance(act);
		// Login also fetches the user's favourites from the server into the local store. The test
		// waits until two of them are there.
		Screens.waitUntil(() -> favs.isHasFav("tech_internet", 21, ItemTypeEnum.resource)
				&& favs.isHasFav("tech_science", 1, ItemTypeEnum.active));
		assertTrue(act.isFinishing());
		assertEquals("token-demo-1", UserInfoSharepre.getInstance(act).getSession());

		LoginRegisterActivity reg = Screens.start(LoginRegisterActivity.class,
				new Intent().putExtra(LoginRegisterActivity.IntentType, LoginRegisterActivity.Type_Register));
		// A register intent opens the phone registration page under the title 注册.
		assertEquals(LOGIN + "reg_phone.html", shadowOf((WebView) reg.findViewById(R.id.loginregister_webview)).getLastLoadedUrl());
		assertEquals("注册", text(reg, R.id.nf_nav_title));
	}

	@Test
	public void menuShowsTheUserAndUserInfoLogsOut() throws Exception {
		login();
		ActivityController<TabBarActivity> tabs = Robolectric.buildActivity(TabBarActivity.class).setup();
		TabBarActivity menu = tabs.get();
		assertEquals("知之", text(menu, R.id.sliddingmenu_layout_username_view));
		// The saved user is male, so both the menu and the user info screen show the user_male
		// image.
		assertEquals(R.drawable.user_male, imageRes(menu, R.id.slidingmenu_layout_logo_view));

		menu.findViewById(R.id.slidingmenu_login_layout).performClick();
		UserInfoActivity info = (UserInfoActivity) Screens.next(menu);
		assertEquals("昵称：知之", text(info, R.id.zzsact_user_info_nickname_view));
		assertEquals("手机：13800000001", text(info, R.id.zzsact_user_info_mobile_view));
		assertEquals(R.drawable.user_male, imageRes(info, R.id.zzsact_user_info_logo_view));
		info.findViewById(R.id.zzsact_user_info_logout_btn).performClick();
		assertTrue(info.isFinishing());

		// Cycling the tab screen through pause and resume makes it show the logged-out layout
		// after the logout.
		tabs.pause().resume();
		assertEquals(View.VISIBLE, menu.findViewById(R.id.slidingmenu_unlogin_layout).getVisibility());
		assertEquals(View.GONE, menu.findViewById(R.id.slidingmenu_login_layout).getVisibility());
	}

	@Test
	public void myFavouritesPageRefreshAndDelete() throws Exception {
		// This user has six favourites, one more than the list shows on its first page.
		Screens.server().put("users.json", "[{\"userID\":1,\"nickName\":\"知之\",\"mobile\":\"13800000001\",\"password\":\"123456\","
				+ "\"sexType\":\"male\",\"token\":\"token-demo-1\",\"favs\":[\"resource:1\",\"resource:2\",\"resource:3\","
				+ "\"resource:4\",\"resource:5\",\"resource:21\"]}]");
		login();
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true); // as a finger on the screen puts it
		MyFavActivity act = Screens.start(MyFavActivity.class, new Intent());
		ListView list = (ListView) act.findViewById(R.id.common_listview);
		// The first page holds 5 rows, and the single footer means more can be loaded.
		Screens.waitUntil(() -> rows(list) == 5 && list.getFooterViewsCount() == 1);
		footer(list).performClick();
		// The footer loads the sixth row. The footer then disappears, because nothing is left to
		// load.
		Screens.waitUntil(() -> rows(list) == 6 && list.getFooterViewsCount() == 0);
		pull(list);
		// The pull refresh reloads from the first page: 5 rows again, with the footer back.
		Screens.waitUntil(() -> rows(list) == 5 && list.getFooterViewsCount() == 1);

		ResourceDataVO first = (ResourceDataVO) list.getItemAtPosition(1);
		// The first row is item 21, the last id in the favs list.
		assertEquals(21, first.getItemId());
		FavoriteDataDb4oHelper favs = FavoriteDataDb4oHelper.getInstance(act);
		assertTrue(favs.isHasFav("tech_internet", 21, ItemTypeEnum.resource));
		// Position 1 is the first row after the header. Its delete button removes that favourite.
		list.getAdapter().getView(1, null, list).findViewById(R.id.delete_btn).performClick();
		Screens.waitUntil(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
		// Only the deleted row leaves the list, and the favourite is gone from the local store
		// too.
		assertEquals(4, rows(list));
		assertFalse(favs.isHasFav("tech_internet", 21, ItemTypeEnum.resource));
	}

	@Test
	public void myActivitiesShowFollowedAndAttendedAndOpenDetail() throws Exception {
		login();
		MyActiveActivity act = Screens.start(MyActiveActivity.class, new Intent());
		ViewPager pager = (ViewPager) act.findViewById(R.id.tabbar_main_viewpager);
		for (int tab = 0; tab < 2; tab++) {
			pager.setCurrentItem(tab);
			ActiveDataFragment page = (ActiveDataFragment) act.getSupportFragmentManager()
					.findFragmentByTag("android:switcher:" + R.id.tabbar_main_viewpager + ":" + tab);
			Screens.waitUntil(() -> page.getActiveList().size() == 1);
			assertEquals(1, page.getActiveList().get(0).getItemId());
			ListView list = page.getFreshListView();
			View row = list.getAdapter().getView(1, null, list);
			// The delete button shows on the first tab only.
			assertEquals(tab == 0 ? View.VISIBLE : View.GONE, row.findViewById(R.id.zzs_resource_item_delete).getVisibility());
			// A tap on the row opens the item's detail screen.
			list.performItemClick(row, 1, 1);
			Intent detail = shadowOf(act).getNextStartedActivity();
			assertEquals(ResourceDetailActivity.class.getName(), detail.getComponent().getClassName());
		}
	}

	/**
	 * Saves the record the stub server returns for this login, so the screens start out logged in.
	 */
	private static void login() throws Exception {
		UserInfoSharepre.getInstance(RuntimeEnvironment.getApplication()).SaveUserInfo(loginAnswer("13800000001", "123456"));
	}

	private static String text(Activity act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	private static int imageRes(Activity act, int id) {
		return shadowOf(((ImageView) act.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static int rows(ListView list) {
		// Only real item rows, leaving out the header and the load-more footer.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static View footer(ListView list) {
		// The footer sits at the last adapter position.
		return list.getAdapter().getView(list.getCount() - 1, null, list);
	}

	/** Pulls the list down from its top and lets go, as a finger does to refresh it. */
	private static void pull(ListView list) {
		long t = SystemClock.uptimeMillis();
		// The events run y = 10 (down), then 60, 110 and so on to 410 (move), then 460 (up): a 450
		// px drag whose event times rise with y.
		for (int y = 10, action = MotionEvent.ACTION_DOWN; y <= 460; y += 50, action = y < 460 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, action, 10, y, 0));
		}
	}

	/** Calls the bridge as the page's script does. */
	static void call(Object bridge, String method, String arg) throws Exception {
		Method m = bridge.getClass().getMethod(method, String.class);
		// Makes the bridge method callable by reflection even when its class is not public.
		m.setAccessible(true);
		m.invoke(bridge, arg);
	}

	/** The user record (retObj) that the login page's script hands to the bridge. */
	static String loginAnswer(String mobile, String password) throws Exception {
		// Posts the form fields to the stub's doLogin, the same request the login page sends.
		HttpURLConnection conn = (HttpURLConnection) new URL(LOGIN + "doLogin").openConnection();
		conn.setDoOutput(true);
		try (OutputStream out = conn.getOutputStream()) {
			out.write(("mobile=" + mobile + "&password=" + password).getBytes("UTF-8"));
		}
		try (InputStream in = conn.getInputStream()) {
			// The \A delimiter reads the whole body as one token. Only its retObj object is
			// returned, as JSON text.
			return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONObject("retObj").toString();
		}
	}
}
