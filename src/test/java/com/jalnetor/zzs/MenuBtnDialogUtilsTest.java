/*
 * Tests the bottom menu of the resource detail screen against the stub server. It covers the
 * entries and favourite icon, a favourite that needs a login and then toggles on the server and
 * locally, the share text, copy and original links, refresh and report, and the QR code, which is
 * decoded with ZXing and fed back in to open the same item. menu opens the dialog by clicking
 * nf_nav_right. choose clicks an entry by its title. Singletons are cleared before each test and
 * the server is reset after it.
 */
package com.jalnetor.zzs;

import static com.jalnetor.zzs.Screens.waitUntil;
import static com.jalnetor.zzs.act.ResourceDetailActivityTest.detail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.GridView;
import android.widget.ListView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jalnetor.zzs.act.LoginRegisterActivity;
import com.jalnetor.zzs.act.ResourceDetailActivity;
import com.jalnetor.zzs.banner.AdUtils;
import com.jalnetor.zzs.db4o.FavoriteDataDb4oHelper;
import com.jalnetor.zzs.view.MenuItemVO;
import com.jalnetor.zzs.vo.ItemTypeEnum;
import com.jalnetor.zzs.vo.ResourceDataVO;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;

import javax.imageio.ImageIO;

import nf.framework.act.browser.InnerBrowserActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuBtnDialogUtilsTest {

	@Before
	public void noUserOfAnEarlierTest() {
		// Each test rebuilds these singletons on its own application, so no login and no
		// favourites carry over.
		UserInfoSharepre.userInfoSharepre = null;
		AppUseStateSharePre.appUseStateSharePre = null;
		FavoriteDataDb4oHelper.favoriteDataDb4oHelper = null;
	}

	@After
	public void reset() {
		// Undoes the put overrides, such as resources.json, so later tests see the default data.
		Screens.server().reset();
	}

	@Test
	public void detailMenuOffersItsItemsWithTheLocalFavouriteState() {
		ResourceDetailActivity act = detail(2, "edu_preschool", "resource").get();
		// The titles are joined in adapter order, so this checks both the set of entries and their
		// order.
		assertEquals("收藏分享拷贝原文二维码刷新举报", titles(menu(act)));
		// Entry 0 is the favourite entry. The _n icon means the item is not favourited.
		assertEquals(R.drawable.bottom_fav_logo_n, item(menu(act), 0).getResId());
		login(act); // the local favourites are the logged-in user's
		// The favourite is stored locally before the second screen opens. That screen then reads
		// it: for an active item the entry is named 关注 and shows the filled icon.
		FavoriteDataDb4oHelper.getInstance(act).saveResource("tech_science", 1, ItemTypeEnum.active);
		ResourceDetailActivity active = detail(1, "tech_science", "active").get();
		assertEquals("关注", item(menu(active), 0).getTitle());
		assertEquals(R.drawable.bottom_fav_logo, item(menu(active), 0).getResId());
	}

	@Test
	public void favouriteAsksTheServerKeepsItLocallyAndNeedsALogin() {
		ResourceDetailActivity act = detail(2, "edu_preschool", "resource").get();
		ActivityManager am = (ActivityManager) act.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = act.getComponentName();
		// Robolectric's ActivityManager now reports one running task, with this detail screen on
		// top.
		shadowOf(am).setTasks(Collections.singletonList(task));
		choose(act, "收藏");
		// With no user saved, the favourite entry starts the login screen instead of favouriting.
		assertEquals(LoginRegisterActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		login(act);
		choose(act, "收藏");
		// The favourite request finishes in the background, so the test waits for its toast rather
		// than asserting straight away.
		waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(R.drawable.bottom_fav_logo, item(menu(act), 0).getResId());
		IntentUtils.intentToMyFavAct(act);
		ListView favs = (ListView) Screens.next(act).findViewById(R.id.common_listview);
		// getItemAtPosition(1) is the first row after the list's header.
		waitUntil(() -> favs.getCount() > 3);
		assertEquals("亲子阅读月书单", ((ResourceDataVO) favs.getItemAtPosition(1)).getTitle());
		// Choosing the same entry again removes the favourite and sets the icon back to _n.
		choose(act, "收藏");
		waitUntil(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(R.drawable.bottom_fav_logo_n, item(menu(act), 0).getResId());
	}

	@Test
	public void shareShowsTitleLinkAndBriefText() {
		// The summary is 30 characters plus a tail. The share text keeps exactly
		// summary.substring(0, 30) and then adds "...".
		String summary = "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十多出来的字";
		// Replaces the server's items so that item 1 has this title and the long summary.
		Screens.server().put("resources.json", "[{itemId:1,channelKey:'edu_preschool',title:'标题',summary:'" + summary + "'}]");
		ResourceDetailActivity act = detail(1, "edu_preschool", "resource").get();
		choose(act, "分享");
		ShadowAlertDialog share = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("【分享】标题", share.getTitle().toString());
		// The first line is the page URL built from item id 1. The cut summary follows on the next
		// line.
		assertTrue(share.getMessage().toString().startsWith("http://files.zzs-service.example/mobile/res/1.html\n"
				+ summary.substring(0, 30) + "...\n"));
	}

	@Test
	public void copyAndOriginalUseTheResourceUrlsOrSayTheyAreMissing() {
		ResourceDetailActivity act = detail(21, "tech_internet", "resource").get();
		choose(act, "拷贝");
		ClipboardManager clip = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
		// Copying puts item 21's page URL on the clipboard and shows a confirming toast.
		assertEquals("http://files.zzs-service.example/mobile/res/21.html", clip.getText().toString());
		assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast());
		choose(act, "原文");
		Intent browser = shadowOf(act).getNextStartedActivity();
		assertEquals("原文", browser.getStringExtra(InnerBrowserActivity.Intent_Title));
		// The original entry opens the in-app browser with a URL taken from the item's data, not
		// with the item's page URL.
		assertEquals("http://files.zzs-service.example/mobile/ad/conference.html", browser.getStringExtra(InnerBrowserActivity.Intent_Url));
		ResourceDetailActivity noUrl = detail(7, "edu_preschool", "resource").get(); // a topic has no page of its own
		choose(noUrl, "拷贝");
		// When there is no URL, copying shows a failure toast instead of filling the clipboard.
		assertEquals("链接地址获取失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refreshReloadsAndReportNeedsALogin() {
		ResourceDetailActivity act = detail(1, "edu_preschool", "resource").get();
		// The server data changes after the screen has loaded, so the new title can only come from
		// the refresh reload.
		Screens.server().put("resources.json", "[{itemId:1,channelKey:'edu_preschool',title:'新标题'}]");
		choose(act, "刷新");
		waitUntil(() -> ((android.widget.TextView) act.findViewById(R.id.resource_detail_main_title_view)).getText().toString().equals("新标题"));
		choose(act, "举报");
		// Report without a user goes to login, just as the favourite entry does.
		assertEquals(LoginRegisterActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		login(act);
		choose(act, "举报");
		Intent browser = shadowOf(act).getNextStartedActivity();
		assertEquals("纠错", browser.getStringExtra(InnerBrowserActivity.Intent_Title));
		// The report page URL carries the app symbol in its path and the saved user token after
		// acc=.
		assertEquals("http://files.appmaker.example/mobile/" + ZZSContant.getCurrentAppSymbol(act) + "/feedback.html?&acc=token-demo-1",
				browser.getStringExtra(InnerBrowserActivity.Intent_Url));
	}

	@Test
	public void qrCodeShowsTheServersCodeSharesItAndTheCodeOpensTheItem() throws Exception {
		ResourceDetailActivity act = detail(1, "edu_preschool", "resource").get();
		choose(act, "二维码");
		// The QR entry starts the code screen, passing the item type, id and title as extras.
		Intent qr = shadowOf(act).getNextStartedActivity();
		assertEquals(ItemTypeEnum.resource, qr.getSerializableExtra("intent_itemType"));
		assertEquals(1, qr.getIntExtra("intent-id", 0));
		assertEquals("亲子阅读的十个好习惯", qr.getStringExtra("intent-title"));
		File data = new File(act.getFilesDir(), "InitData/data"); // the start-up data, as the start leaves it
		data.mkdirs();
		Files.copy(Paths.get("src/main/initdata/InitData/data/channels.json"), new File(data, "channels.json").toPath());
		Activity code = Screens.open(qr);
		ImageView image = (ImageView) code.findViewById(R.id.zzsact_tow_dimen_code_image_view);
		// The code image arrives in the background. The test waits until the view holds a bitmap.
		waitUntil(() -> image.getDrawable() instanceof BitmapDrawable);
		code.findViewById(R.id.zzsact_tow_dimen_code_share_btn).performClick();
		ShadowAlertDialog share = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("【分享】亲子阅读的十个好习惯", share.getTitle().toString());
		// The first line of the share message is the code image URL. Here it is fetched over HTTP
		// from the stub server.
		BufferedImage png = ImageIO.read(new URL(share.getMessage().toString().split("\n")[0]));
		int w = png.getWidth(), h = png.getHeight();
		// The image's pixels go to ZXing's QR reader to recover the text the code holds.
		String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(w, h, png.getRGB(0, 0, w, h, null, 0, w))))).getText();
		AdUtils.onQrCodeEvent(code, text); // what the tab screen does with a scanned text
		ResourceDataVO item = (ResourceDataVO) shadowOf(code).getNextStartedActivity()
				.getSerializableExtra(ResourceDetailActivity.Intent_ResourceDataVO);
		// The scanned text must open the detail screen for resource 1, the item whose code was
		// shown.
		assertEquals(ItemTypeEnum.resource + " 1", item.getItemType() + " " + item.getItemId());
	}

	/**
	 * Only the id, mobile and token are saved. That is enough for the screens to see a logged-in
	 * user.
	 */
	private static void login(Activity act) {
		UserInfoSharepre.getInstance(act).SaveUserInfo("{userID:1,mobile:'13800000001',token:'token-demo-1'}");
	}

	/**
	 * Each call clicks the nav button again and returns the grid of the newest dialog, so the menu
	 * state is always read fresh.
	 */
	static GridView menu(Activity act) {
		act.findViewById(R.id.nf_nav_right).performClick();
		return (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.zzs_bottom_dialog_grid);
	}

	private static MenuItemVO item(GridView grid, int position) {
		return (MenuItemVO) grid.getAdapter().getItem(position);
	}

	private static String titles(GridView grid) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			s.append(item(grid, i).getTitle());
		}
		return s.toString();
	}

	/**
	 * Clicks every entry whose title matches. An unknown title clicks nothing and fails no
	 * assertion. The item view is passed as null.
	 */
	public static void choose(Activity act, String title) {
		GridView grid = menu(act);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (item(grid, i).getTitle().equals(title)) {
				grid.performItemClick(null, i, i);
			}
		}
	}
}
