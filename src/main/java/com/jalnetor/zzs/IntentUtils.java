/*
 * Collects the app's screen jumps in one place, so that each target activity, its extras keys and
 * its transition are defined once. resourceDataIntentAct records a read resource and then sends it
 * to a list, browser, search or detail screen according to its item type. The other methods each
 * build an explicit Intent, put in the extras the target reads, start it (for a result where a
 * request code is given) and usually play TransitionUtility's right-push animation. The login and
 * inner-browser jumps first check the network and show a toast instead of navigating when it is
 * offline. The browser jumps can append the saved session, falling back to the login screen when
 * there is none.
 */
package com.jalnetor.zzs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huyi.zxing.CaptureActivity;
import com.jalnetor.zzs.act.ChannelListActivity;
import com.jalnetor.zzs.act.ImageBrowserActivity;
import com.jalnetor.zzs.act.LoadingActivity;
import com.jalnetor.zzs.act.LoginRegisterActivity;
import com.jalnetor.zzs.act.MyActiveActivity;
import com.jalnetor.zzs.act.MyFavActivity;
import com.jalnetor.zzs.act.QuestionnaireActivity;
import com.jalnetor.zzs.act.ResourceDetailActivity;
import com.jalnetor.zzs.act.ResourceListActivity;
import com.jalnetor.zzs.act.SendByEmailActivity;
import com.jalnetor.zzs.act.SettingActivity;
import com.jalnetor.zzs.act.SystemActivity;
import com.jalnetor.zzs.act.TabBarActivity;
import com.jalnetor.zzs.act.TowDimenCodeActivity;
import com.jalnetor.zzs.act.UserGuideActivity;
import com.jalnetor.zzs.act.UserInfoActivity;
import com.jalnetor.zzs.banner.AdUtils;
import com.jalnetor.zzs.db4o.ReadRecorderDb4oHelper;
import com.jalnetor.zzs.frame.vo.AdVO;
import com.jalnetor.zzs.frame.vo.OtherAppIntentDataVO;
import com.jalnetor.zzs.search.SearchActivity;
import com.jalnetor.zzs.search.SearchListActivity;
import com.jalnetor.zzs.vo.ItemTypeEnum;
import com.jalnetor.zzs.vo.ResourceDataVO;
import com.jalnetor.zzs.vo.ServerCheckInfo;
import com.jalnetor.zzs.vo.SoftCheckInfo;

import java.io.Serializable;
import java.util.List;

import nf.framework.act.NFIntentUtils;
import nf.framework.act.pic.ImageBrowserVO;
import nf.framework.core.LoadSysSoft;
import nf.framework.core.util.android.CheckInternet;

/**
 * IntentUtils(工具跳转类，主要将Intent跳转的参数，传递或者参数接约束起来，独立出来，主要方便软件参数传递的维护)
 */
public class IntentUtils {

	/**
	 * resourceDataIntentAct
	 * </br>方 法 名：resourceDataIntentAct</br>
	 * </br>功能描述：根据数据资源对象，跳转到不同Activity</br>
	 * @param act
	 * @param rd
	 */
	public static void resourceDataIntentAct(Activity act, ResourceDataVO rd) {
		// Does nothing if either argument is null. The read record is saved before navigating, so
		// the resource counts as read even if the target screen fails later.
		if (rd != null && act != null) {
			ReadRecorderDb4oHelper.getInstance(act).saveResource(rd.getChannelKey(), rd.getItemId(), rd.getItemType());
			// Topics open a resource list, questions open the inner browser, "columnMore" items
			// open a search list, and every other type opens the detail screen.
			switch (rd.getItemType()) {
			case topic:
				intentToResourceListAct(act, rd);
				break;
			case question:
				// needPassword is true, so a user with no saved session is sent to login instead
				// of to the question page.
				intentToInnerBrowserAct(act, "question", rd.getTitle(), rd.getUrl(), true);
				break;
			case columnMore:
				intentToSearchListAct(act, rd);
				break;
			default:
				intentToResourceDetailAct(act, rd);
				break;
			}
		}
	}

	/**
	 * intentToTabActivity(跳转到
	 * TabActivity)
	 * @param act
	 */
	public static void intentToTabActivity(Context act) {
		// Same as passing no ad. The tab screen then gets only what the launching activity's
		// extras supply.
		intentToTabActivity(act, null);
	}

	/**
	 * intentToTabActivity(跳转到TabActivity)
	 * @param act
	 * @param adVO
	 */
	public static void intentToTabActivity(Context act, AdVO adVO) {
		Intent intent = new Intent();
		intent.setClass(act, TabBarActivity.class);
		if (adVO != null) {
			intent.putExtra("intent-ad", adVO);
		}
		OtherAppIntentDataVO ioData = null;
		// Only an Activity has an incoming intent. Its "data" extra is parsed by AdUtils and
		// forwarded to the tab screen as "intent-otherAppData".
		if (act instanceof Activity) {
			Bundle bundle = ((Activity) act).getIntent().getExtras();
			if (bundle != null) {
				String data = bundle.getString("data");
				if (data != null) {
					ioData = AdUtils.getOtherIntentData(act, data);
				}
			}
		}
		if (ioData != null) {
			intent.putExtra("intent-otherAppData", ioData);
		}
		// With CLEAR_TOP, if TabBarActivity is already in the task, the activities above it are
		// closed instead of a second copy being stacked.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		act.startActivity(intent);
	}

	/**
	 * 跳转到ChannelListActivity
	 * @param act
	 * @param requestCode
	 */
	public static void intentToChannelListAct(Activity act, int requestCode) {
		Intent intent = new Intent();
		intent.setClass(act, ChannelListActivity.class);
		// The result comes back to act's onActivityResult with this requestCode.
		act.startActivityForResult(intent, requestCode);
		TransitionUtility.DownToTopInTrans(act);
	}

	/**
	 * 跳转到ResourceListActivity
	 * @param act
	 * @param rd
	 */
	public static void intentToResourceListAct(Activity act, ResourceDataVO rd) {
		Intent intent = new Intent();
		intent.setClass(act, ResourceListActivity.class);
		// The list screen reads the key "resourceData". The detail screen uses
		// "intent-resourceData", so each receiver must read its own key.
		intent.putExtra("resourceData", rd);
		act.startActivity(intent);
		TransitionUtility.RightPushInTrans(act);
	}

	/**
	 * 跳转到ResourceDetailActivity
	 * @param act
	 * @param rd
	 */
	public static void intentToResourceDetailAct(Activity act, ResourceDataVO rd) {
		Intent intent = new Intent();
		intent.setClass(act, ResourceDetailActivity.class);
		intent.putExtra("intent-resourceData", rd);
		act.startActivity(intent);
		TransitionUtility.RightPushInTrans(act);
	}

	/**
	 * 跳转到SearchActivity
	 * @param act
	 */
	public static void intentToSearchAct(Activity act) {
		Intent intent = new Intent();
		intent.setClass(act, SearchActivity.class);
		act.startActivity(intent);
		TransitionUtility.RightPushInTrans(act);
	}

	/**
	 * 跳转到SearchListActivity
	 * @param act
	 * @param rd
	 */
	public static void intentToSearchListAct(Activity act, ResourceDataVO rd) {
		Intent intent = new Intent();
		intent.setClass(act, SearchListActivity.class);
		intent.putExtra("resourceData", rd);
		act.startActivity(intent);
		TransitionUtility.RightPushInTrans(act);

	}

	/** 跳转到最新活动界面 */
	public static void intentToMyActiveAct(Activity act) {
		Intent intent = new Intent();
		intent.setClass(act, MyActiveActivity.class);
		act.startActivity(intent);
		TransitionUtility.RightPushInTrans(act);
	}

	/** 收藏 */
	public static void intentToMyFavAct(Activity act) {
		Intent intent = new Intent();
		intent.setClass(act, MyFavActivity.class);
		act.startActivity(intent);
		TransitionUtility.RightPushInTrans(act);
	}

	/** 问卷 */
	public static void intentToQuestionnaireAct(Activity act) {
		Intent intent = new Intent();
		intent.setClass(act, QuestionnaireActivity.class);
		act.startActivity(intent);
		TransitionUtility.RightPushInTrans(act);
	}

	/** 设置 */
	public static void intentToSettingAct(Activity act) {
		Intent intent = new Intent();
		intent.setClass(act, SettingActivity.class);
		act.startActivity(intent);
		TransitionUtility.RightPushInTrans(act);
	}

	/** 评论（无操作） */
	public static void intentToCommentAct(Activity act) {
		 
	}

	/** 登陆注册 ，0为默认 ，1为快速提问*/
	public static void intentToLoginRegisterAct(Activity act,int type) {
		// Offline, this shows the no-internet toast and returns without opening the login screen.
		if (!CheckInternet.checkInternet(act)) {
			ZZSManager.showToast(act, act.getString(R.string.no_internet));
			return;
		}
		Intent intent = new Intent();
		intent.setClass(act, LoginRegisterActivity.class);
		// Passes 0 for a normal login or 1 for quick-question mode, as the method comment defines.
		intent.putExtra("intent-type", type);
		act.startActivity(intent);
		TransitionUtility.RightPushInTrans(act);
	}

	/** 跳转到ImageBrowserActivity */
	public static void intentToImageBrowseAct(Activity act, List<ImageBrowserVO> list, int poistion) {
		Intent intent = new Intent();
		intent.setClass(act, ImageBrowserActivity.class);
		// The cast requires a list that really is Serializable, such as ArrayList. Any other List
		// implementation throws ClassCastException here.
		intent.putExtra("wallPaperList", (Serializable) list);
		// The image browser opens at this index into the list.
		intent.putExtra("pageIndex", poistion);
		act.startActivity(intent);
		TransitionUtility.RightPushInTrans(act);
	}

	/**
	 * 跳转二维码扫描
	 * @param act
	 * @param requestCode
	 */
	public static void intentToCaptureAct(Activity act, int requestCode) {
		Intent openCameraIntent = new Intent(act, CaptureActivity.class);
		act.startActivityForResult(openCameraIntent, requestCode);
		TransitionUtility.RightPushInTrans(act);
	}

	/** 快速提问 */
	public static void intentToSendByEmailAct(Activity act) {
		Intent intent = new Intent();
		intent.setClass(act, SendByEmailActivity.class);
		act.startActivity(intent);
		TransitionUtility.RightPushInTrans(act);
	}

	/** 视频播放 */
	public static void intentToVideoPlayerAct(Activity act, String path, String title) {
		LoadSysSoft lss = new LoadSysSoft();
		// Hands the path to LoadSysSoft.OpenVideo, which plays the video.
		lss.OpenVideo(act, path);
	}

	/** 跳转到UserGuideActivity */
	public static void intentToUserGuideAct(Activity act) {
		Intent intent = new Intent();
		intent.setClass(act, UserGuideActivity.class);
		act.startActivity(intent);
	}

	/** 用户信息 */
	public static void intentToUserInfoAct(Activity act) {
		Intent it = new Intent();
		it.setClass(act, UserInfoActivity.class);
		act.startActivity(it);
		TransitionUtility.RightPushInTrans(act);
	}

	/**
	 * intentToSystemAct(跳转到SystemActivity)
	 * @param act
	 * @param sci
	 */
	public static void intentToSystemAct(Activity act, ServerCheckInfo sci) {
		Intent intent = new Intent();
		intent.putExtra("ServerCheckInfo", sci);
		intent.setClass(act, SystemActivity.class);
		// When called from the loading screen, its own extras are copied in too. putExtras runs
		// after sci is added, so a bundle key named "ServerCheckInfo" would replace sci.
		if (act instanceof LoadingActivity) {
			Bundle bundle = act.getIntent().getExtras();
			if (bundle != null) {
				intent.putExtras(bundle);
			}
		}
		act.startActivity(intent);
		TransitionUtility.RightPushInTrans(act);
	}

	/**
	 * intentToSystemAct(跳转到SystemActivity)
	 * @param act
	 * @param sci
	 */
	public static void intentToSystemAct(Activity act, SoftCheckInfo sci) {
		Intent intent = new Intent();
		intent.putExtra("SoftCheckInfo", sci);
		// Same forwarding as the ServerCheckInfo overload. Here the SoftCheckInfo is stored under
		// "SoftCheckInfo", so a forwarded key of that name would replace it.
		if (act instanceof LoadingActivity) {
			Bundle bundle = act.getIntent().getExtras();
			if (bundle != null) {
				intent.putExtras(bundle);
			}
		}
		intent.setClass(act, SystemActivity.class);
		act.startActivity(intent);
		TransitionUtility.RightPushInTrans(act);
	}

	/**
	 * intentToTwoDimenCodeShare（二维码生成跳转）
	 * @param act
	 * @param title
	 * @param id
	 * @param itemType
	 */
	public static void intentToTwoDimenCodeShareAct(Activity act, String title, int id, ItemTypeEnum itemType) {
		Intent intent = new Intent();
		// The keys mix "_" and "-" separators. The receiver must use exactly these strings.
		intent.putExtra("intent_itemType", itemType);
		intent.putExtra("intent-id", id);
		intent.putExtra("intent-title", title);
		intent.setClass(act, TowDimenCodeActivity.class);
		act.startActivity(intent);
		TransitionUtility.RightPushInTrans(act);
	}

	/**
	 * intentToInnerBrowser(跳转内置浏览器)
	 * @param act
	 * @param title
	 * @param url
	 * @param needPassword 是否需要在url后附加登录会话
	 */
	public static void intentToInnerBrowserAct(Activity act, String action, String title, String url,
			boolean needPassword) {
		if (!CheckInternet.checkInternet(act)) {
			ZZSManager.showToast(act, act.getString(R.string.no_internet));
			return;
		}
		// Only pages that need the login session get it appended. Other URLs are passed through
		// unchanged.
		if (needPassword) {
			String psw = UserInfoSharepre.getInstance(act).getSession();
			if (psw == null) {
				// With no saved session, this opens the login screen and does not open the page.
				intentToLoginRegisterAct(act,LoginRegisterActivity.Type_Login);
				return;
			}
			// The session goes in as the "acc" parameter. For example, with session "s1", "/p"
			// becomes "/p?&acc=s1" and "/p?a=1" becomes "/p?a=1&acc=s1".
			url = url + (url.contains("?") ? "&" : "?&") + "acc=" + psw;
		}
		NFIntentUtils.intentToInnerBrowserAct(act, action, title, url);
		TransitionUtility.RightPushInTrans(act);
	}

	/**
	 * intentToInnerBrowser(跳转内置浏览器)
	 * @param act
	 * @param title
	 * @param url
	 * @param needPassword 是否需要在url后附加登录会话
	 */
	public static void intentToInnerBrowserByTitleAct(Activity act, String action, String title, String url,
			boolean needPassword) {
		// Runs the same steps as intentToInnerBrowserAct, with the same offline toast, session
		// handling and launch.
		if (!CheckInternet.checkInternet(act)) {
			ZZSManager.showToast(act, act.getString(R.string.no_internet));
			return;
		}
		if (needPassword) {
			String psw = UserInfoSharepre.getInstance(act).getSession();
			if (psw == null) {
				intentToLoginRegisterAct(act,LoginRegisterActivity.Type_Login);
				return;
			}
			url = url + (url.contains("?") ? "&" : "?&") + "acc=" + psw;
		}
		NFIntentUtils.intentToInnerBrowserAct(act, action, title, url);
		TransitionUtility.RightPushInTrans(act);
	}
}
