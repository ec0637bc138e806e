/*
 * Opens every screen of the app the way its starter in IntentUtils does, each from a plain host
 * activity, and checks that its first view exists and is on screen. The run begins at
 * LoadingActivity with cleared singletons, so the first-use guide follows. After that a logged-in
 * user is saved so the later screens see one. Two helpers do the work: open runs a starter and
 * launches the intent it left, and shows asserts that the view is visible.
 */
package com.jalnetor.zzs;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.jalnetor.zzs.act.ImageBrowserActivity;
import com.jalnetor.zzs.act.LoadingActivity;
import com.jalnetor.zzs.search.SearchMoreVO;
import com.jalnetor.zzs.vo.ItemTypeEnum;
import com.jalnetor.zzs.vo.ResourceDataVO;
import com.jalnetor.zzs.vo.ServerCheckInfo;

import java.util.Collections;

import nf.framework.act.pic.ImageBrowserVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IntentUtilsTest {

	/** Every com.jalnetor.zzs screen of the manifest, started as its starter starts it, shows its first view. */
	@Test
	public void everyScreenOpensWithTheExtrasItsStarterPasses() {
		// The stub server has to be up before any screen loads data.
		Screens.server();
		// Clearing these singletons makes them rebuild against this test's application, with no
		// usage state or login left from an earlier test.
		AppUseStateSharePre.appUseStateSharePre = null;
		UserInfoSharepre.userInfoSharepre = null;
		Activity loading = Screens.open(new Intent().setClassName(RuntimeEnvironment.getApplication(), LoadingActivity.class.getName()));
		shows(loading, R.id.loading_iv);
		shows(Screens.next(loading), R.id.zzsact_user_guide_pager); // first use; the splash has imported the start-up data
		// The login is saved only after the guide has opened, so the guide still sees a first use.
		UserInfoSharepre.getInstance(loading).SaveUserInfo(
				"{userID:1,nickName:'知之',mobile:'13800000001',token:'token-demo-1',sexType:'male'}");
		// A bare activity that only launches screens. Each starter records its intent here for
		// Screens.next to pick up.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ResourceDataVO resource = item(1, ItemTypeEnum.resource), topic = item(7, ItemTypeEnum.topic);
		ImageBrowserVO picture = new ImageBrowserVO();
		picture.setPicUrl("http://images.zzs-service.example/res_1_640x400.png");
		ServerCheckInfo notice = new Gson().fromJson("{checkStatus:'ShowMessage',titile:'知之',msg:'欢迎'}", ServerCheckInfo.class);

		shows(open(host, () -> IntentUtils.intentToTabActivity(host)), R.id.tabbar_main_viewpager);
		shows(open(host, () -> IntentUtils.intentToSystemAct(host, notice)), R.id.sys_update_main_titleview);
		shows(open(host, () -> IntentUtils.intentToChannelListAct(host, 2)), R.id.zzsact_channel_listview);
		// The same starter routes by item type: a topic opens a list screen, and a resource opens
		// the detail screen.
		shows(open(host, () -> IntentUtils.resourceDataIntentAct(host, topic)), R.id.common_listview);
		shows(open(host, () -> IntentUtils.resourceDataIntentAct(host, resource)), R.id.resource_detail_main_title_view);
		shows(open(host, () -> IntentUtils.intentToSearchAct(host)), R.id.zzsact_search_key_edit);
		shows(open(host, () -> IntentUtils.resourceDataIntentAct(host,
				new SearchMoreVO("edu", "阅读", ZZSContant.ChannelEnum.searchResource, "更多"))), R.id.common_listview);
		shows(open(host, () -> IntentUtils.intentToMyActiveAct(host)), R.id.tabbar_main_viewpager);
		shows(open(host, () -> IntentUtils.intentToMyFavAct(host)), R.id.common_listview);
		shows(open(host, () -> IntentUtils.intentToQuestionnaireAct(host)), R.id.zzsact_questionnaire_tabs);
		shows(open(host, () -> IntentUtils.intentToSettingAct(host)), R.id.setting_main_clearcache_view);
		shows(open(host, () -> IntentUtils.intentToLoginRegisterAct(host, 0)), R.id.loginregister_webview);
		shows(open(host, () -> IntentUtils.intentToSendByEmailAct(host)), R.id.sendbyemail_main_email_edt);
		shows(open(host, () -> IntentUtils.intentToUserInfoAct(host)), R.id.zzsact_user_info_logo_view);
		shows(open(host, () -> IntentUtils.intentToTwoDimenCodeShareAct(host, "亲子阅读", 1, ItemTypeEnum.resource)),
				R.id.zzsact_tow_dimen_code_title_view);
		Activity pictures = open(host, () -> IntentUtils.intentToImageBrowseAct(host, Collections.singletonList(picture), 0));
		// assertSame checks identity, so it passes only if the browser shows the very URL String
		// that was passed in.
		assertSame(picture.getPicUrl(), ((ImageBrowserActivity) pictures).getCurrentShowImageVO().getPicUrl());
	}

	/**
	 * The smallest item a starter needs: an id, a channel and the type's enum name as a string.
	 */
	private static ResourceDataVO item(int id, ItemTypeEnum type) {
		ResourceDataVO vo = new ResourceDataVO();
		vo.setItemId(id);
		vo.setChannelKey("edu_preschool");
		vo.setItemType(type.name());
		return vo;
	}

	/**
	 * Runs the starter, then waits for the intent the host started and opens that screen.
	 */
	private static Activity open(Activity host, Runnable starter) {
		starter.run();
		return Screens.next(host);
	}

	/**
	 * The failure message is the screen's class name. isShown requires the view and all its
	 * ancestors to be visible and attached.
	 */
	private static void shows(Activity screen, int viewId) {
		View first = screen.findViewById(viewId);
		assertTrue(screen.getClass().getName(), first != null && first.isShown());
	}
}
