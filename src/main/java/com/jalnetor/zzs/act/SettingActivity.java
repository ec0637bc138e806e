/*
 * Shows the settings screen inside the base activity's main layout and routes its entries: showing
 * and clearing the cache, a forced update check, and pages opened in the in-app browser. One inner
 * AsyncTask does both cache jobs. onCreate starts it in measure mode to fill the size label. The
 * clear entry starts it in clear mode, after which the label resets and a toast appears. Page
 * entries build a URL, some with the current app symbol, and pass it to the inner browser.
 */
package com.jalnetor.zzs.act;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalnetor.zzs.IntentUtils;
import com.jalnetor.zzs.R;
import com.jalnetor.zzs.TransitionUtility;
import com.jalnetor.zzs.ZZSContant;
import com.jalnetor.zzs.ZZSManager;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;

import nf.framework.act.AbsBaseActivity;
import nf.framework.core.util.android.ClickUtil;
import nf.framework.core.util.io.FileUtils;

public class SettingActivity extends AbsBaseActivity implements
		View.OnClickListener {

	/**
	 * Filled only by CalculateOrClearCacheTask.onPostExecute, so initView must set it before any
	 * task is started.
	 */
	private TextView cacheSizeView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		new CalculateOrClearCacheTask(false).execute();
	}

	private void initView() {
		leftButton.setImageResource(R.drawable.common_navigate_back_btn);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);

		top_textview.setText("设置");

		// The inflate call passes mainlayout as the parent for layout params but does not attach
		// the view, so it is added explicitly on the next line.
		View mainView = LayoutInflater.from(this).inflate(
				R.layout.setting_main, mainlayout, false);
		mainlayout.addView(mainView);
		this.cacheSizeView = (TextView) mainView
				.findViewById(R.id.setting_main_cachesize_view);
	}

	@Override
	public void onClick(View view) {
		if (view.equals(leftButton)) {
			onBackPressed();
		}
	}

	/**
	 * Dispatches on view id; any id not matched by the first two checks falls to the last branch
	 * and opens a browser page.
	 */
	public void onBtnClick(View view) {
		if (view.getId() == R.id.setting_main_clearcache_view) {
			new CalculateOrClearCacheTask(true).execute();
		} else if (view.getId() == R.id.setting_main_softupdate_view) {
			// The forced update check runs only when ClickUtil.isFastDoubleClick returns false.
			if (!ClickUtil.isFastDoubleClick()) {
				UmengUpdateAgent.forceUpdate(this);
			}
		} else {
			// These defaults apply when the id matches none of the branches below: null title, the
			// world page URL and no token. source stays null on every path.
			String source = null;
			String title = null;
			String url = "http://files.appvendor.example/mobile/izxWorld.html";
			boolean isNeedToken = false;

			String appSymbol = ZZSContant
					.getCurrentAppSymbol(getApplicationContext());
			if (view.getId() == R.id.setting_main_izxword_view) {
				title = getString(R.string.setting_world);
				url = "http://files.appvendor.example/mobile/izxWorld.html";
			} else if (view.getId() == R.id.setting_main_feedback_view) {
				title = getString(R.string.setting_feedback);
				// Only the feedback page asks the browser for a token; the app symbol fills the %s
				// path segment.
				url = String.format("http://files.appvendor.example/mobile/%s/feedback.html", appSymbol);
				isNeedToken = true;
			} else if (view.getId() == R.id.setting_main_service_view) {
				title = getString(R.string.setting_service);
				url = String.format("http://files.appvendor.example/mobile/%s/privac.html", appSymbol);
			} else if (view.getId() == R.id.setting_main_app_view) {
				title = getString(R.string.setting_app);
				url = String.format("http://files.appvendor.example/mobile/%s/recommendedApp.html", appSymbol);
			}

			IntentUtils.intentToInnerBrowserByTitleAct(this, source, title, url,
					isNeedToken);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		TransitionUtility.LeftPushInTrans(this);
	}

	/**
	 * isClear picks the mode: false returns the formatted cache size, true deletes the cache
	 * directory. Both report back through onPostExecute on the UI thread.
	 */
	public class CalculateOrClearCacheTask extends AsyncTask<String, Integer, String> {

		private boolean isClear;

		public CalculateOrClearCacheTask(boolean isClear) {
			this.isClear = isClear;
		}

		@Override
		protected String doInBackground(String... params) {
	         // The second argument true lets the image loader's cache directory be placed on
	         // external storage when it is available.
	         File cacheDir= StorageUtils.getCacheDirectory(getApplicationContext(),true);
	         
	         if(cacheDir.isDirectory()){
	        	 try{
	        		 long fileSize = FileUtils.getInstance().getFileSize(cacheDir);
					 // A zero size skips both branches, so an empty cache yields "" in either
					 // mode.
					 if (fileSize != 0) {
						 if (isClear){
						 	// After deletion control falls through to return "", which
						 	// onPostExecute shows as 0M.
						 	FileUtils.getInstance().deleteDirectory(cacheDir.getPath());
						 } else {
						 	return FileUtils.getInstance().FormetFileSize(fileSize);
						 }
					 }
	        	 }catch (Exception e) {
					// Exceptions from sizing or deleting are logged and also end in "".
					e.printStackTrace();
	        	 }
	         }
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// In clear mode an empty result triggers the completion toast; in either mode empty
			// shows as 0M.
			if (isClear && TextUtils.isEmpty(result)) {
				ZZSManager.showToast(getApplicationContext(), "已完成缓存清理");
			}
			
			cacheSizeView.setText(TextUtils.isEmpty(result) ? "0M" : result);
		}
	}

}
