/*
 * Puts a web browser into the base screen. onCreate adds the search title bar and the browser
 * layout, reads the url and title extras, wires the back button to onBackPressed, sets up the
 * WebView and loads the url. The loading view is shown when each page starts and hidden when it
 * finishes, and a title given by the caller wins over the page's own title. The WebView follows
 * the activity through resume, pause and destroy.
 */
package izx.iknow;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import izx.youknow.R;
import nf.framework.act.AbsBaseActivity;
import nf.framework.act.browser.InnerWebViewClient;

/**
 * Browser screen of the izx pages on the framework's base screen: its navigation bar (back, title,
 * and a search bar that subclasses may show in its place), a loading view and a WebView that opens
 * the "Intent_url" extra.
 */
public class ZZSInnerBrowerActivity extends AbsBaseActivity {

	protected View loadingLayout;
	protected WebView webView;
	protected String url;
	protected String title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both inflations depend on super.onCreate having run first, since it creates
		// navigationBarLayout and mainlayout.
		getLayoutInflater().inflate(R.layout.izx_search_title, (ViewGroup) navigationBarLayout);
		getLayoutInflater().inflate(R.layout.izx_inner_browser, mainlayout);
		loadingLayout = findViewById(R.id.izx_browser_loading);
		webView = (WebView) findViewById(R.id.izx_browser_webview);

		// May be null; loadPage then loads nothing, which leaves subclasses such as MainActivity
		// free to choose a page.
		url = getIntent().getStringExtra(IntentUtils.Intent_url);
		title = getIntent().getStringExtra(IntentUtils.Intent_title);
		top_textview.setText(title);
		leftButton.setImageResource(R.drawable.common_navigate_back_btn);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		initWebView();
		loadPage(url);
	}

	private void initWebView() {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		webView.setWebViewClient(new InnerWebViewClient(this) {
			@Override
			public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
				super.onPageStarted(view, pageUrl, favicon);
				loadingLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String pageUrl) {
				super.onPageFinished(view, pageUrl);
				loadingLayout.setVisibility(View.GONE);
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String pageTitle) {
				// The page's own title is shown only when the caller gave none.
				if (TextUtils.isEmpty(title)) {
					top_textview.setText(pageTitle);
				}
			}
		});
	}

	/** Loads the page; an empty url leaves the web view blank. */
	protected void loadPage(String pageUrl) {
		if (!TextUtils.isEmpty(pageUrl)) {
			// Records the url last asked for, so subclasses see which page is loaded.
			url = pageUrl;
			webView.loadUrl(pageUrl);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		webView.onResume();
	}

	@Override
	protected void onPause() {
		// The WebView is paused before the activity here and resumed after it in onResume, so it
		// runs only while the activity is active.
		webView.onPause();
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		// Back walks the page history first, then closes the screen.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the WebView's resources; it must not be used after this call, so destroy comes
		// at the very end of the screen's life.
		webView.destroy();
		super.onDestroy();
	}
}
