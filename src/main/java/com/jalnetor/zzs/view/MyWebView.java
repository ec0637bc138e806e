/*
 * A WebView that adds only the three standard view constructors, so it can be created in code or
 * declared in layout XML, with or without a default style.
 */
package com.jalnetor.zzs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The detail page's web view (common_webview_main). It scrolls inside PushCoverRelativeLayout,
 * which asks it through canScrollVertically whether it is at its top.
 */
public class MyWebView extends WebView {

	public MyWebView(Context context) {
		super(context);
	}

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
