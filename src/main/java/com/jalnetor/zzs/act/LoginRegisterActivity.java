/*
 * Login and registration screen that hosts the login site's mobile pages in a WebView inside the
 * base activity's main layout. An intent extra picks the first page. A JavaScript object named
 * JsCallback lets those pages report a finished login or ask for another page. Each callback
 * reposts its work to the UI thread and acts only while the WebView's current URL is on the login
 * site. Back, whether from the button, the key or the system, steps through web history before the
 * screen closes.
 */
package com.jalnetor.zzs.act;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.jalnetor.zzs.R;
import com.jalnetor.zzs.TransitionUtility;
import com.jalnetor.zzs.UserInfoSharepre;
import com.jalnetor.zzs.ZZSContant;
import com.jalnetor.zzs.net.ActiveRequestData;
import com.jalnetor.zzs.net.MyFavResourceRequestData;
import com.sina.weibo.sdk.utils.LogUtil;

import nf.framework.act.AbsBaseActivity;
import nf.framework.act.browser.InnerWebChromeClient;
import nf.framework.act.browser.InnerWebViewClient;
import nf.framework.statistic.MobStatisticUtils;

/**
 * 注册登录页面
 * 
 */
public class LoginRegisterActivity extends AbsBaseActivity implements View.OnClickListener {

	/**
	 * Intent extra key; Type_Login is the default when the extra is absent, and any value other
	 * than the two types loads no page.
	 */
	public static final String IntentType = "intent-type";
	public static final int Type_Login = 0;
	public static final int Type_Register = 1;

	private WebView mwebView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();

		Intent intent = getIntent();
		int intExtra = intent.getIntExtra(IntentType, Type_Login);
		if (intExtra == Type_Login) {
			mwebView.loadUrl("https://login.app.example/mobile/login.html");
			top_textview.setText(getTitleShow("https://login.app.example/mobile/login.html"));
		} else if (intExtra == Type_Register) {
			mwebView.loadUrl("https://login.app.example/mobile/reg_phone.html");
			top_textview.setText(getTitleShow("https://login.app.example/mobile/reg_phone.html"));
		}
	}

	@SuppressLint("JavascriptInterface")
	private void initView() {
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setImageResource(R.drawable.common_navigate_back_btn);
		leftButton.setOnClickListener(this);

		View mainView = LayoutInflater.from(this).inflate(R.layout.loginregister_main, mainlayout, false);
		mainlayout.addView(mainView);

		mwebView = (WebView) findViewById(R.id.loginregister_webview);
		// JavaScript must be enabled for the pages to reach JsCallback, and caching is off so
		// every visit loads the pages anew.
		mwebView.getSettings().setLoadWithOverviewMode(true);
		mwebView.getSettings().setUseWideViewPort(true); // 启用广视角
		mwebView.getSettings().setJavaScriptEnabled(true);
		mwebView.setVerticalScrollBarEnabled(true);
		mwebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mwebView.setWebViewClient(new MyWebViewClient(this));
		mwebView.setWebChromeClient(new InnerWebChromeClient());
		mwebView.getSettings().setBuiltInZoomControls(false);

		mwebView.addJavascriptInterface(new Object() {

			@JavascriptInterface
			public void getUserInfo(final String userInfo) {

				// A null userInfo is ignored; otherwise the JavaScript thread only hands off to
				// the UI thread, where the WebView's URL can be read.
				if (userInfo != null) {
					LogUtil.d("getUserInfo", "user info received");
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// Checked on the UI thread just before saving, so a page outside the
							// login site cannot store user info or close the screen.
							if (!isLoginSitePage()) {
								return;
							}
							UserInfoSharepre userinfoSharepre = UserInfoSharepre
									.getInstance(getApplicationContext());
							userinfoSharepre.SaveUserInfo(userInfo);

							// 请求用户收藏信息
							MyFavResourceRequestData requestFavData = new MyFavResourceRequestData(
									LoginRegisterActivity.this);
							// Both requests pass a null handler and page 0, fetching the first
							// page of favourites and of followed activities right after saving,
							// with nothing on this screen waiting on them.
							requestFavData.requestMyResourceData(null, 0);
							requestFavData.excute();
							// 请求用户活动信息
							ActiveRequestData activeRequestData = new ActiveRequestData(LoginRegisterActivity.this);
							activeRequestData
									.requestMyActiveData(null, ZZSContant.MyResourceEnum.getMyFavActives, 0);
							activeRequestData.excute();

							// 登录完成即关闭页面，不再回退网页历史
							finish();
							TransitionUtility.LeftPushInTrans(LoginRegisterActivity.this);

						}
					});

				}
			}

			@JavascriptInterface
			public void jumpFunction(String value) {

				// Only the three known values do anything; null, empty or unknown values are
				// ignored.
				if (!TextUtils.isEmpty(value)) {
					if (value.equals("toRegisterForm")) {
						MobStatisticUtils.onEvent(LoginRegisterActivity.this, "UMUserCenter", "注册");
						postHanderLoadUrl("https://login.app.example/mobile/reg_phone.html");
					} else if (value.equals("toForgetPasswordForm")) {
						MobStatisticUtils.onEvent(LoginRegisterActivity.this, "UMUserCenter", "忘记密码");
						postHanderLoadUrl("https://login.app.example/mobile/getpassword.html");
					} else if (value.equals("toUserProtocol")) {
						MobStatisticUtils.onEvent(LoginRegisterActivity.this, "UMUserCenter", "服务条款");
						postHanderLoadUrl("https://login.app.example/mobile/userservice.html");
					}
				}
			}

			private void postHanderLoadUrl(final String url) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (isLoginSitePage()) {
							// Navigation goes through the page's own openUrl function instead of
							// loading the target directly, and only while a login-site page is
							// shown.
							mwebView.loadUrl("javascript:openUrl('" + url + "');");
						}
					}
				});
			}

		}, "JsCallback");
	}

	public void onClick(View v) {
		if (v.equals(leftButton)) {
			onBackPressed();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private class MyWebViewClient extends InnerWebViewClient {

		public MyWebViewClient(Context context) {
			super(context);
		}

		public void onPageFinished(WebView view, String url) {

			super.onPageFinished(view, url);
			// The title follows the URL actually loaded, so links and history steps update the
			// bar; pages other than the four known ones give a null title.
			top_textview.setText(getTitleShow(mwebView.getUrl()));
		}

	}

	/**
	 * 只有登录站点（https）的页面可以调用 JsCallback
	 */
	private boolean isLoginSitePage() {
		String url = mwebView.getUrl();
		return url != null && url.startsWith("https://login.app.example/");
	}

	/**
	 * 获取标题栏展示名称
	 * 
	 * @param url
	 * @return
	 */
	private String getTitleShow(String url) {
		String showTitle = null;
		// The first two pages need an exact match and the other two a suffix match; any other URL
		// returns null.
		if (url.equals("https://login.app.example/mobile/login.html")) {
			showTitle = "登录";
		} else if (url.equals("https://login.app.example/mobile/reg_phone.html")) {
			showTitle = "注册";
		} else if (url.endsWith("https://login.app.example/mobile/getpassword.html")) {
			showTitle = "找回密码";
		} else if (url.endsWith("https://login.app.example/mobile/userservice.html")) {
			showTitle = "用户服务协议";
		}

		return showTitle;
	}

	@Override
	public void onBackPressed() {
		if (mwebView.canGoBack()) {
			mwebView.goBack();
		} else {
			finish();
			TransitionUtility.LeftPushInTrans(this);
		}
	}

	@Override
	public boolean onKeyDown(int keyCoder, KeyEvent event) {
		// Consumes the back key while web history remains so the screen stays open; otherwise the
		// default key handling applies.
		if (mwebView.canGoBack() && keyCoder == KeyEvent.KEYCODE_BACK) {
			mwebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCoder, event);
	}
}
