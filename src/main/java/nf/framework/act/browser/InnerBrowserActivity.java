/*
 * Builds its WebView in code inside the base activity's main layout, then loads the url from the
 * intent. InnerWebViewClient drives the base activity's progress spinner and routes links that are
 * not web pages. An anonymous InnerWebChromeClient puts page titles in the navigation bar when no
 * fixed title came. The on-screen back button and the system back key share one path through
 * onBackPressed.
 */
package nf.framework.act.browser;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.jalnetor.zzs.R;

import nf.framework.act.AbsBaseActivity;

/**
 * Browser screen: the title (or, without one, the page titles) in the navigation bar and a WebView
 * on the url. Back goes back in the page history first, then closes the screen.
 */
public class InnerBrowserActivity extends AbsBaseActivity implements View.OnClickListener {

	public static final String Intent_Title = "nf-browser-title";
	public static final String Intent_Url = "nf-browser-url";

	private WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String title = getIntent().getStringExtra(Intent_Title);
		String url = getIntent().getStringExtra(Intent_Url);

		leftButton.setImageResource(R.drawable.common_navigate_back_btn);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		top_textview.setText(title);

		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.setWebViewClient(new InnerWebViewClient(this));
		// title is captured as final so this callback can test it; a fixed title always wins over
		// page titles.
		webView.setWebChromeClient(new InnerWebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String pageTitle) {
				if (TextUtils.isEmpty(title)) {
					top_textview.setText(pageTitle);
				}
			}
		});
		mainlayout.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// With an empty or missing url the WebView stays blank.
		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(leftButton)) {
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		// The WebView is detached from the layout before destroy(), which WebView requires.
		mainlayout.removeView(webView);
		webView.destroy();
		super.onDestroy();
	}
}
