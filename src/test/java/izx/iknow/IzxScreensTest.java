/*
 * Checks the screens of the izx.iknow package, each started through IntentUtils from a bare host
 * activity or directly with Screens. It covers the splash timing, the site menu, keyword search,
 * the bottom share/copy dialog and the web screens loading their address under their title. loaded
 * reads the last address a ZZSInnerBrowerActivity's web view loaded. page adds the navigation
 * title after a space.
 */
package izx.iknow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalnetor.zzs.Screens;

import izx.iknow.menu.MenuVO;
import izx.youknow.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nf.framework.core.util.android.DensityUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class IzxScreensTest {

	/**
	 * JUnit makes a new instance for each test method, so every test gets its own fresh host.
	 */
	private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void splashHidesTheBarAndOpensTheIndexPageAfterFiveSeconds() {
		LoadingActivity splash = Screens.start(LoadingActivity.class, new Intent());
		assertEquals(View.GONE, splash.findViewById(R.id.nf_navigation_bar).getVisibility());
		assertEquals(View.VISIBLE, splash.loadingLayout.getVisibility());
		// At 4.9 seconds nothing has started; another 0.2 seconds crosses the five-second mark.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
		// peek leaves the queue intact for the getNextStartedActivity below.
		assertNull(shadowOf(splash).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		Intent main = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(ZzsGlobal.Url_HomePage, main.getStringExtra(IntentUtils.Intent_url));
		// The index page opens with an empty title and type Main.
		assertEquals("", main.getStringExtra(IntentUtils.Intent_title));
		assertEquals("Main", main.getStringExtra(IntentUtils.Intent_type));
		// The splash finishes itself after handing over.
		assertTrue(splash.isFinishing());
	}

	@Test
	public void menuListsTheSitesAndOpensThem() {
		// Builds a menu with two site rows and one website row. Gson's fromJson reads leniently,
		// so the unquoted keys and single quotes are accepted.
		MenuVO menu = new Gson().fromJson("{siteInfo:[{title:'加入我们',url:'" + ZzsGlobal.Url_JoinUs + "'},{title:'关于我们',url:'"
				+ ZzsGlobal.Url_AboutUs + "'}],webSite:{title:'知之网',url:'" + ZzsGlobal.Url_HomePage + "'}}", MenuVO.class);
		IntentUtils.intentToMenuActivity(host, menu);
		MenuActivity act = (MenuActivity) Screens.next(host);
		ViewGroup rows = (ViewGroup) act.findViewById(R.id.ll);
		assertEquals(2, rows.getChildCount());
		View row = rows.getChildAt(1);
		assertEquals("关于我们", ((TextView) row.findViewById(R.id.menu_item_text)).getText().toString());
		// Each row is given a fixed 50dp height.
		assertEquals(DensityUtil.dip2px(act, 50), row.getLayoutParams().height);
		row.performClick();
		assertEquals(ZzsGlobal.Url_AboutUs, loaded(Screens.next(act), WebDetailActivity.class));
		// The website label opens the home page.
		act.findViewById(R.id.main_menu_layout_text).performClick();
		assertEquals(ZzsGlobal.Url_HomePage, loaded(Screens.next(act), WebDetailActivity.class));
		act.findViewById(R.id.main_menu_back).performClick();
		assertTrue(act.isFinishing());

		// Started without a menu, the screen has no row container to find.
		assertNull(Screens.start(MenuActivity.class, new Intent()).findViewById(R.id.ll));
	}

	@Test
	public void searchSendsTheEncodedKeyToTheListPageAndCancelCloses() {
		IntentUtils.intentToSearchActivity(host, "", "");
		SearchActivity act = (SearchActivity) Screens.next(host);
		assertEquals(View.VISIBLE, act.findViewById(R.id.common_base_toptitle_search_layout).getVisibility());
		EditText key = (EditText) act.findViewById(R.id.common_base_edittext);
		key.setText("法律 a&b");
		// The send action submits the key.
		key.onEditorAction(EditorInfo.IME_ACTION_SEND);
		Intent list = shadowOf(act).getNextStartedActivity();
		assertEquals(WebListActivity.class.getName(), list.getComponent().getClassName());
		// The key is percent-encoded, with the space as %20 and & as %26 rather than form
		// encoding.
		assertEquals("http://files.app.example/izx_v2/search_result.html?keywords=%E6%B3%95%E5%BE%8B%20a%26b",
				list.getStringExtra(IntentUtils.Intent_url));
		assertEquals("法律 a&b", list.getStringExtra(IntentUtils.Intent_title));
		// Enter, sent as a down then an up event, searches once more; exactly one further intent
		// must follow.
		key.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		key.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertEquals(list.getStringExtra(IntentUtils.Intent_url),
				shadowOf(act).getNextStartedActivity().getStringExtra(IntentUtils.Intent_url));
		// Nothing else was started.
		assertNull(shadowOf(act).getNextStartedActivity());
		// Cancel finishes the screen.
		act.findViewById(R.id.common_base_toptitle_cancle).performClick();
		assertTrue(act.isFinishing());
	}

	@Test
	public void bottomMenuCallsShareOrCopyAndCloses() {
		final List<String> calls = new ArrayList<String>();
		BottimMenuDialog menu = new BottimMenuDialog(host);
		menu.setmLinsenter(new BottimMenuDialog.DialogLinsenter() {
			public void onCopy() {
				calls.add("copy");
			}

			public void onShare() {
				calls.add("share");
			}

			public void onDismiss() {
			}

			public void onExit() {
			}

			public void onShow() {
			}
		});
		// The dialog is shown again for each row, since each click closes it.
		for (int id : new int[] { R.id.bottom_menu_shareLayout, R.id.bottom_menu_copy_Layout }) {
			menu.showDialoga();
			Dialog dialog = ShadowDialog.getLatestDialog();
			// The dialog sits at the bottom of the window.
			assertEquals(Gravity.BOTTOM, dialog.getWindow().getAttributes().gravity);
			dialog.findViewById(id).performClick();
			assertFalse(dialog.isShowing());
		}
		// Share then copy, in click order, with one call each.
		assertEquals(Arrays.asList("share", "copy"), calls);
	}

	@Test
	public void webScreensLoadTheirUrlUnderTheirTitle() {
		// Each IntentUtils helper is checked for the screen it starts, the address loaded and the
		// title shown.
		IntentUtils.intentToDetail(host, ZzsGlobal.Url_AboutUs, "关于");
		assertEquals(ZzsGlobal.Url_AboutUs + " 关于", page(Screens.next(host), WebDetailActivity.class));
		IntentUtils.intentToList(host, ZzsGlobal.Url_JoinUs, "加入");
		assertEquals(ZzsGlobal.Url_JoinUs + " 加入", page(Screens.next(host), WebListActivity.class));
		IntentUtils.intentToMainActivity(host, ZzsGlobal.Url_Login, "登录");
		assertEquals(ZzsGlobal.Url_Login + " 登录", page(Screens.next(host), MainActivity.class));
		IntentUtils.intentToMain(host);
		// intentToMain opens the home page with an empty title, hence the trailing space.
		assertEquals(ZzsGlobal.Url_HomePage + " ", page(Screens.next(host), MainActivity.class));
	}

	private static String loaded(Activity act, Class<?> type) {
		assertEquals(type, act.getClass());
		// The expected screen must extend ZZSInnerBrowerActivity for this cast to reach its
		// webView.
		return shadowOf(((ZZSInnerBrowerActivity) act).webView).getLastLoadedUrl();
	}

	private static String page(Activity act, Class<?> type) {
		// Joins the address and the shown title with one space, so an empty title leaves a
		// trailing space.
		return loaded(act, type) + " " + ((TextView) act.findViewById(R.id.nf_nav_title)).getText();
	}
}
