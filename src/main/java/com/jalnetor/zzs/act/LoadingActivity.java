/*
 * Splash screen that shows a full-screen layout, then uses a TimerWaitingThread with a 2000 ms
 * wait to drive the startup work through three callbacks. onAysncPreExecute imports the bundled
 * init data, asks the server whether to quit, update or enter, and on enter fetches version info.
 * onUIProgressParam shows a random open ad, and onUIPostExecute then picks the next screen.
 * Tapping the ad only raises a flag, so navigation always waits for onUIPostExecute.
 */
package com.jalnetor.zzs.act;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.jalnetor.zzs.AppUseStateSharePre;
import com.jalnetor.zzs.IntentUtils;
import com.jalnetor.zzs.R;
import com.jalnetor.zzs.TransitionUtility;
import com.jalnetor.zzs.frame.InitDataParser;
import com.jalnetor.zzs.frame.vo.AdVO;
import com.jalnetor.zzs.frame.vo.SoftVersionVO;
import com.jalnetor.zzs.net.SystemRequestData;
import com.jalnetor.zzs.vo.CheckStatusEnum;
import com.jalnetor.zzs.vo.ServerCheckInfo;
import com.jalnetor.zzs.vo.SoftCheckInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

import nf.framework.core.TimerWaitingThread;
import nf.framework.core.exception.LogUtil;
import nf.framework.core.util.android.CheckInternet;
import nf.framework.core.util.android.CloseActivityClass;
import nf.framework.core.util.io.ImageUtil;
import nf.framework.statistic.MobStatisticUtils;

public class LoadingActivity extends Activity implements TimerWaitingThread.ITimerWaitingThreadInter,
		View.OnClickListener {

	private InitDataParser initDataParser = new InitDataParser(this);
	private SoftCheckInfo softCheckInfo;
	private TimerWaitingThread timerWaitingThread;
	private ImageView adView;
	/**
	 * Set by onClick and read only in onUIPostExecute, which then opens the tab screen with the
	 * tapped ad.
	 */
	private boolean isAdClicked = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.loading);
		CloseActivityClass.activityList.add(this);

		MobclickAgent.setDebugMode(LogUtil.OpenBug);
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.updateOnlineConfig(this);

		// Passes this activity as both the context and the callback; 2000L is the wait.
		timerWaitingThread = new TimerWaitingThread(this, 2000L, this);
		timerWaitingThread.start();
		adView = (ImageView) findViewById(R.id.loading_iv);
	}

	@Override
	public boolean onAysncPreExecute() {
		// Returning true means the server sent the user elsewhere and this screen has already
		// finished. Being offline or getting a null server reply returns false and leaves
		// softCheckInfo null, so onUIPostExecute goes to the guide or tab screen.
		boolean isFinish = false;
		// 导入assets目录下初始化数据
		if (!initDataParser.isExistInitData()) {
			initDataParser.importInitDataFromAssets();
		}
		// 网络不可用
		if (!CheckInternet.checkInternet(this)) {
			return isFinish;
		}
		// 请求服务器
		SystemRequestData systemRequestData = new SystemRequestData(this);
		ServerCheckInfo serverCheckInfo = systemRequestData.requestSystemDataVO();
		if (serverCheckInfo != null) {
			// 先检测服务器
			CheckStatusEnum checkStatusEnum = serverCheckInfo.getCheckStatus();
			switch (checkStatusEnum) {
			case Quit:
			case Update:
			case ShowMessage:
				// 升级软件，或者退出
				IntentUtils.intentToSystemAct(this, serverCheckInfo);
				isFinish = true;
				onBackPressed();
				break;
			case Enter:
				// 检测软件版本是否是最新的
				SoftVersionVO localSoftVersionVO = new InitDataParser(this).getLocalSoftVersionVO();
				softCheckInfo = systemRequestData.requestSoftDataVO(localSoftVersionVO);
				// Progress is signalled only on the Enter path, with no param and zero time left.
				timerWaitingThread.onProgressParam(null, 0L);
				break;
			default:
				break;
			}
		}
		return isFinish;
	}

	@Override
	public void onUIProgressParam(String param, long millisUntilFinished) {
		// 展示启动广告
		List<AdVO> openAdList = initDataParser.getOpenAdList();
		// Picks a uniform random index: with 3 ads and Math.random() at 0.7, 0.7 × 3 = 2.1, which
		// truncates to index 2.
		AdVO adVO = openAdList.get((int) (Math.random() * openAdList.size()));
		String picLocalPath = getPicLocalPath(adVO.getSrc());
		Bitmap decodeBitmapFromFile = ImageUtil.decodeBitmapFromFile(picLocalPath);
		adView.setImageBitmap(decodeBitmapFromFile);
		// The ad is kept as the view's tag so onClick and onUIPostExecute can read it back.
		adView.setTag(adVO);
		adView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A tap counts only once an ad has been shown and tagged.
		if (adView.equals(v) && adView.getTag() != null) {
			isAdClicked = true;
		}
	}

	@Override
	public void onUIPostExecute() {
		// A non-null softCheckInfo, set only on the Enter path, takes priority over the guide, ad
		// and tab routes.
		if (this.softCheckInfo != null) {
			IntentUtils.intentToSystemAct(this, this.softCheckInfo);
			this.onBackPressed();
		} else {
			if (AppUseStateSharePre.getInstance(getApplicationContext()).IsfirstUseState()) {
				IntentUtils.intentToUserGuideAct(this);
			} else if (isAdClicked) {
				AdVO adVO = (AdVO) adView.getTag();
				MobStatisticUtils.onEvent(this, "UMPageAdClick", adVO.getTitle());
				IntentUtils.intentToTabActivity(this, adVO);
			} else {
				IntentUtils.intentToTabActivity(this);
			}
			TransitionUtility.RightPushInTrans(this);
			this.onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		this.finish();
	}

	/**
	 * 获取图片的本地路径
	 * 
	 * @param url 图片相对路径
	 * @return 本地文件路径
	 */
	private String getPicLocalPath(String url) {
		// Joins the app files directory, InitData and the relative path, so ad/1.png becomes
		// <filesDir>/InitData/ad/1.png.
		StringBuilder builder = new StringBuilder(getFilesDir().toString()).append(File.separator)
				.append("InitData").append(File.separator).append(url);

		return builder.toString();
	}

}
