/*
 * Decides for each link whether the WebView loads it or the system gets an ACTION_VIEW intent. It
 * also shows the host's spinner when a page starts and hides it when the page finishes.
 */
package nf.framework.act.browser;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import nf.framework.act.AbsBaseActivity;

/**
 * Keeps http(s) links in the same WebView and hands other schemes (tel:, mailto:, market:...) to
 * the system. While a page loads in an {@link AbsBaseActivity}, its progress spinner shows.
 */
public class InnerWebViewClient extends WebViewClient {

	private final Context context;

	public InnerWebViewClient(Context context) {
		this.context = context;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// false lets the WebView load these schemes itself; for example tel:123 falls through to
		// the intent below.
		if (url.startsWith("http:") || url.startsWith("https:") || url.startsWith("javascript:")
				|| url.startsWith("file:") || url.startsWith("about:")) {
			return false;
		}
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			// NEW_TASK lets startActivity work even when context is not an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// No application handles this scheme: the link does nothing.
		}
		// true keeps the WebView from trying to load a scheme it cannot handle, whether or not an
		// app took the intent.
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		if (context instanceof AbsBaseActivity) {
			((AbsBaseActivity) context).showProgressBar();
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (context instanceof AbsBaseActivity) {
			((AbsBaseActivity) context).dismissProgressBar();
		}
	}
}
