package izx.iknow;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import izx.youknow.R;

/**
 * Browser screen of the izx pages: a title bar (back, title, a right button, and a search bar that
 * subclasses may show), a loading view and a WebView that opens the "Intent_url" extra.
 */
public class ZZSInnerBrowerActivity extends Activity {

	protected View navigationBarLayout;
	protected View loadingLayout;
	protected ImageView leftButton;
	protected ImageView rightButton;
	protected TextView top_textview;
	protected WebView webView;
	protected String url;
	protected String title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.izx_inner_browser);
		navigationBarLayout = findViewById(R.id.izx_browser_navbar);
		loadingLayout = findViewById(R.id.izx_browser_loading);
		leftButton = (ImageView) findViewById(R.id.izx_browser_left);
		rightButton = (ImageView) findViewById(R.id.izx_browser_right);
		top_textview = (TextView) findViewById(R.id.izx_browser_title);
		webView = (WebView) findViewById(R.id.izx_browser_webview);

		url = getIntent().getStringExtra(IntentUtils.Intent_url);
		title = getIntent().getStringExtra(IntentUtils.Intent_title);
		top_textview.setText(title);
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
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String u) {
				// Links stay inside this screen.
				return false;
			}

			@Override
			public void onPageStarted(WebView view, String u, Bitmap favicon) {
				loadingLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String u) {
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
		webView.destroy();
		super.onDestroy();
	}
}
