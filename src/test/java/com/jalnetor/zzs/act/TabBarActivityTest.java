/*
 * Exercises the main tab screen as the splash screen hands it over. tabs(...) marks the app as
 * used, starts LoadingActivity, waits for its next intent and builds TabBarActivity from it. It
 * keeps the controller in the tabs field, so tests can pause, resume or reopen that intent.
 * Helpers switch pages through the tab indicator, wait for list rows, tap rows past the header and
 * catch the next started screen. setUp clears the store singletons before each test, and tearDown
 * resets the stub server's answers.
 */
package com.jalnetor.zzs.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnetor.zzs.AppUseStateSharePre;
import com.jalnetor.zzs.R;
import com.jalnetor.zzs.Screens;
import com.jalnetor.zzs.UserInfoSharepre;
import com.jalnetor.zzs.db4o.ReadRecorderDb4oHelper;
import com.jalnetor.zzs.frame.InitDataParser;
import com.jalnetor.zzs.search.SearchActivity;
import com.jalnetor.zzs.template.ActiveDataFragment;
import com.jalnetor.zzs.template.ResourceDataFragment;
import com.jalnetor.zzs.vo.ResourceDataVO;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import nf.framework.act.browser.InnerBrowserActivity;
import nf.framework.core.util.android.ClickUtil;
import nf.framework.expand.widgets.BannerGalleryView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TabBarActivityTest {

	/**
	 * A saved user in the relaxed JSON the user store takes; its token is the one the question
	 * page address must end with.
	 */
	private static final String USER = "{userID:1,nickName:'知之',mobile:'13800000001',token:'token-demo-1',sexType:'male'}";
	/**
	 * Set by tabs(...) and used afterwards to pause, resume or reopen the same intent; only the
	 * latest tab screen is held.
	 */
	private ActivityController<TabBarActivity> tabs;

	/** The stores' singletons would keep an earlier test's context (and data). */
	@Before
	public void setUp() throws Exception {
		AppUseStateSharePre.appUseStateSharePre = null;
		UserInfoSharepre.userInfoSharepre = null;
		// The read-record helper's instance is reached by reflection and cleared like the other
		// two singletons.
		Field read = ReadRecorderDb4oHelper.class.getDeclaredField("readRecorderDb4oHelper");
		read.setAccessible(true);
		read.set(null, null);
	}

	@After
	public void tearDown() {
		Screens.server().reset();
	}

	/** The tab screen as LoadingActivity starts it (IntentUtils.intentToTabActivity) for a returning user. */
	private TabBarActivity tabs(Intent loading) {
		Screens.server();
		// Marking the app as used makes the splash take the returning-user path, so its next
		// intent is the tab screen.
		AppUseStateSharePre.getInstance(RuntimeEnvironment.getApplication()).setUseState();
		Activity splash = Screens.start(LoadingActivity.class, loading);
		Intent[] next = new Intent[1];
		// The one-element array lets the lambda hand back the intent it polled. Each poll consumes
		// a started intent, so the loop stops at the first one found.
		Screens.waitUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
		// setup() takes the activity through create, start and resume before it is returned.
		tabs = Robolectric.buildActivity(TabBarActivity.class, next[0]).setup();
		return tabs.get();
	}

	private static Fragment page(TabBarActivity act, int i) {
		((ViewGroup) act.getIndicator().getChildAt(0)).getChildAt(i).performClick();
		// Gives the page switch time to settle before the fragment is looked up.
		Screens.pass(300);
		// FragmentPagerAdapter tags its pages as the pager's view id plus the position; the lookup
		// is null if that page was never created.
		return act.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.tabbar_main_viewpager + ":" + i);
	}

	private static ResourceDataFragment filled(TabBarActivity act, int i, int rows) {
		ResourceDataFragment list = (ResourceDataFragment) page(act, i);
		// Polls for an exact count, so a list that ends up with more rows than expected never
		// satisfies it.
		Screens.waitUntil(() -> list.getResourceList().size() == rows);
		return list;
	}

	private static Intent next(Activity act) {
		Intent[] next = new Intent[1];
		Screens.waitUntil(() -> (next[0] = shadowOf(act).getNextStartedActivity()) != null);
		return next[0];
	}

	private static String screen(Intent intent) {
		return intent.getComponent().getClassName();
	}

	private static void tap(ListView list, int row) {
		ClickUtil.isFastDoubleClick(); // its last tap time may come from an earlier test's clock
		// Moves the main looper's clock a second past the call above, so the tap that follows is
		// not taken as a fast repeat.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Item positions count header views, so row 0 is the first data row.
		list.performItemClick(null, list.getHeaderViewsCount() + row, 0);
	}

	/** Waits until the ResourceListActivity a topic opens has the topic's two rows. */
	private static void topicFills(Intent topic) {
		ListView list = (ListView) Screens.open(topic).findViewById(R.id.common_listview);
		// Counts data rows only, leaving headers and footers out.
		Screens.waitUntil(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
	}

	@Test
	public void tabsShowTheSavedChannelsMenusAndPageTheirLists() {
		TabBarActivity act = tabs(new Intent());
		assertEquals("学前教育", ((TextView) act.findViewById(R.id.nf_nav_title)).getText().toString());
		assertEquals(3, act.getIndicator().getTabCount());
		// Page 0 holds five rows from the stub's first page.
		ResourceDataFragment res = filled(act, 0, 5);
		ListView list = res.getFreshListView();
		// One footer while more pages remain.
		assertEquals(1, list.getFooterViewsCount());
		list.setSelection(list.getCount() - 2); // the last row: the footer comes into view and loads page 1
		Screens.waitUntil(() -> res.getResourceList().size() == 6);
		// Page 1 adds the sixth row and the footer is removed, since there is nothing more to
		// load.
		assertEquals(0, list.getFooterViewsCount());
		list.setSelection(0);
		res.onRefresh(); // pulled down at the top
		// A refresh drops back to the first page: five rows and the footer again.
		Screens.waitUntil(() -> res.getResourceList().size() == 5 && list.getFooterViewsCount() == 1);
		ActiveDataFragment active = (ActiveDataFragment) page(act, 2);
		Screens.waitUntil(() -> active.getActiveList().size() == 1);

		// A non-JSON body makes the next resource load fail.
		Screens.server().put("resources.json", "no server");
		// Reopening the same intent builds a fresh tab screen, whose first page must come from
		// what the earlier load cached.
		ResourceDataFragment again = (ResourceDataFragment) page((TabBarActivity) Screens.open(tabs.getIntent()), 0);
		// A toast marks the failed request.
		Screens.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(5, again.getResourceList().size()); // page 0 from the cache
	}

	@Test
	public void bannerTapRunsItsAd() throws Exception {
		// Imports the bundled start-up data first, so the banner file below has a folder to be
		// written into.
		new InitDataParser(RuntimeEnvironment.getApplication()).importInitDataFromAssets();
		// The banner list for menu 101, the first menu of the first channel in the imported data.
		File banner = new File(RuntimeEnvironment.getApplication().getFilesDir(), "InitData/banner/head/101.json");
		// Replaces the list with a single inner banner that links to a special topic.
		Files.write(banner.toPath(), "[{src:'images/banner_101_1.png',href:'izx://specialTopic,7',type:'inner'}]".getBytes());
		TabBarActivity act = tabs(new Intent());
		BannerGalleryView gallery = (BannerGalleryView) act.findViewById(R.id.banner_gallery_layout_gallery);
		assertTrue(gallery.isShown());
		assertEquals(1, gallery.getCount());
		// Tapping the only banner must start the topic's list screen, which topicFills then waits
		// on.
		gallery.performItemClick(null, 0, 0);
		topicFills(next(act));
	}

	@Test
	public void itemTapsOpenTheirScreensAndAreKeptAsRead() throws Exception {
		// Reads the stub's resource list from disk and puts a question item ahead of its first
		// entry, so row 0 is a question.
		String rows = new String(Files.readAllBytes(Paths.get("stubs/data/resources.json")), "UTF-8");
		Screens.server().put("resources.json", rows.replaceFirst("\\[",
				"[{itemId:40,channelKey:'edu_preschool',itemType:'question',title:'家长问答'},"));
		TabBarActivity act = tabs(new Intent());
		ResourceDataFragment res = filled(act, 0, 5);
		tap(res.getFreshListView(), 0); // the question: login first
		assertEquals(LoginRegisterActivity.class.getName(), screen(next(act)));
		UserInfoSharepre.getInstance(act).SaveUserInfo(USER);
		tap(res.getFreshListView(), 0);
		// Once logged in, the question opens in the inner browser with the session token appended.
		assertTrue(next(act).getStringExtra(InnerBrowserActivity.Intent_Url).endsWith("res/40.html?&acc=token-demo-1"));
		tap(res.getFreshListView(), 1);
		// Row 1 is the stub's first resource, passed on as a serialised ResourceDataVO.
		assertEquals(1, ((ResourceDataVO) next(act).getSerializableExtra("intent-resourceData")).getItemId());
		// Rows 0 and 1 were opened and should now use the read colour; row 2 was never opened and
		// keeps the title colour.
		int[] colors = new int[3];
		for (int i = 0; i < 3; i++) {
			// A null convert view makes the adapter build each row fresh, so its colour reflects
			// the current read state.
			View row = res.getCurrentListAdapter().getView(i, null, res.getFreshListView());
			colors[i] = ((TextView) row.findViewById(R.id.zzs_resource_item_title)).getCurrentTextColor();
		}
		int read = act.getResources().getColor(R.color.zzs_text_read);
		assertEquals(read, colors[0]);
		assertEquals(read, colors[1]);
		assertEquals(act.getResources().getColor(R.color.zzs_text_title), colors[2]);

		// Page 1's single row is a topic, whose list screen must fill.
		tap(filled(act, 1, 1).getFreshListView(), 0);
		topicFills(next(act));
	}

	@Test
	public void channelChoiceRebuildsTheTabs() {
		TabBarActivity act = tabs(new Intent());
		// Tapping the title opens the channel chooser.
		act.findViewById(R.id.nf_nav_title).performClick();
		Intent choice = next(act);
		Activity channels = Screens.open(choice);
		ExpandableListView list = (ExpandableListView) channels.findViewById(R.id.zzsact_channel_listview);
		assertEquals(2, list.getExpandableListAdapter().getGroupCount());
		// Picks child 0 of group 1. getFlatListPosition turns the packed position into the list
		// position that performItemClick needs.
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0);
		// The result is delivered between pause and resume, as it is when the app returns from a
		// started screen.
		tabs.pause();
		shadowOf(act).receiveResult(choice, shadowOf(channels).getResultCode(), shadowOf(channels).getResultIntent());
		tabs.resume();
		assertEquals("互联网", ((TextView) act.findViewById(R.id.nf_nav_title)).getText().toString());
		// Item 21 heads the new channel's first page.
		assertEquals(21, filled(act, 0, 5).getResourceList().get(0).getItemId());

		// a saved channel that the channel list no longer holds: the first one is shown and saved
		AppUseStateSharePre.getInstance(act).setSelectedChannel("tech_gone");
		// Reopening with a channel the list no longer holds falls back to the first channel and
		// saves it.
		Activity again = Screens.open(tabs.getIntent());
		assertEquals("学前教育", ((TextView) again.findViewById(R.id.nf_nav_title)).getText().toString());
		assertEquals("edu_preschool", AppUseStateSharePre.getInstance(act).getSaveChannel());
	}

	@Test
	public void moreMenuOpensSearchAndScannedCodes() {
		TabBarActivity act = tabs(new Intent());
		// Row 0 of the more menu is search.
		menu(act, 0);
		assertEquals(SearchActivity.class.getName(), screen(next(act)));
		String page = "http://files.zzs-service.example/mobile/ad/guide.html";
		// A plain web address opens in the inner browser unchanged.
		assertEquals(page, scan(act, page).getStringExtra(InnerBrowserActivity.Intent_Url));
		Intent active = scan(act, "izx.iknow://type,active;channelKey,tech_science;id,1");
		assertEquals(ResourceDetailActivity.class.getName(), screen(active));
		topicFills(scan(act, "izx.iknow://type,specialTopic;channelKey,edu_preschool;id,7"));

		// A code passed to the splash as the data extra is opened right after the tabs appear.
		TabBarActivity other = tabs(new Intent().putExtra("data", "izx.iknow://type,resource;channelKey,edu_school;id,11"));
		assertEquals(11, ((ResourceDataVO) next(other).getSerializableExtra("intent-resourceData")).getItemId());
	}

	private static void menu(TabBarActivity act, int row) {
		act.findViewById(R.id.nf_nav_right).performClick();
		// Reads the most recently shown popup and clicks a row by child index, so the menu's
		// layout order matters.
		ViewGroup popup = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		popup.getChildAt(row).performClick();
	}

	/**
	 * Opens the scanner from menu row 1, types the code into the form's second child and confirms
	 * with the third. It then feeds the capture screen's result back to the tab screen and returns
	 * what the tab screen starts next.
	 */
	private static Intent scan(TabBarActivity act, String code) {
		menu(act, 1);
		Activity capture = Screens.open(next(act));
		ViewGroup form = (ViewGroup) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) form.getChildAt(1)).setText(code);
		form.getChildAt(2).performClick();
		shadowOf(act).receiveResult(capture.getIntent(), shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		return next(act);
	}

	@Test
	public void slidingMenuShowsTheUserAndOpensItsScreens() {
		TabBarActivity act = tabs(new Intent());
		act.findViewById(R.id.nf_nav_left).performClick();
		// The menu slides over time, so the clock is moved on before each check.
		Screens.pass(400);
		assertTrue(act.getSlidingMenu().isMenuShowing());
		act.findViewById(R.id.nf_nav_left).performClick();
		Screens.pass(400);
		assertTrue(!act.getSlidingMenu().isMenuShowing());
		act.findViewById(R.id.slidingmenu_layout_login_btn).performClick();
		// Login starts the account screen with type 0 and register with type 1.
		assertEquals(0, next(act).getIntExtra("intent-type", -1));
		act.findViewById(R.id.slidingmenu_layout_register_btn).performClick();
		assertEquals(1, next(act).getIntExtra("intent-type", -1));

		UserInfoSharepre.getInstance(act).SaveUserInfo(USER);
		// Pause then resume makes the screen read the saved user again.
		tabs.pause().resume();
		assertEquals(View.VISIBLE, act.findViewById(R.id.slidingmenu_login_layout).getVisibility());
		assertEquals("知之", ((TextView) act.findViewById(R.id.sliddingmenu_layout_username_view)).getText().toString());
		// A male user gets the male avatar drawable.
		assertEquals(R.drawable.user_male, shadowOf(((ImageView) act.findViewById(R.id.slidingmenu_layout_logo_view)).getDrawable()).getCreatedFromResId());
		act.findViewById(R.id.slidingmenu_layout_logo_view).performClick();
		assertEquals(UserInfoActivity.class.getName(), screen(next(act)));
		int[] rows = { R.id.slidingmenu_layout_myfav_view, R.id.slidingmenu_layout_myactive_view, R.id.slidingmenu_layout_question_view, R.id.slidingmenu_layout_setting_view };
		Class<?>[] screens = { MyFavActivity.class, MyActiveActivity.class, QuestionnaireActivity.class, SettingActivity.class };
		// Each row is checked against the screen at the same index in screens.
		for (int i = 0; i < rows.length; i++) {
			act.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), screen(next(act)));
		}
	}
}
