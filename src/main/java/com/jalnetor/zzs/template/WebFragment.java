/*
 * Shows a detail item as a web page in MyWebView. setData picks the URL and keeps it in
 * resourceUrl, loading it at once if the view exists; otherwise onCreateView loads it once the
 * view is built, so the two may run in either order. The page can call JsCallBack.getUrl, which
 * records a statistic event and opens that URL in the inner browser.
 */
package com.jalnetor.zzs.template;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import com.jalnetor.zzs.IntentUtils;
import com.jalnetor.zzs.R;
import com.jalnetor.zzs.view.MyWebView;
import com.jalnetor.zzs.vo.ActiveDetailInfo;
import com.jalnetor.zzs.vo.ItemTypeEnum;
import com.jalnetor.zzs.vo.ResourceDetailInfo;
import com.jalnetor.zzs.vo.ResourceDetailVO;
import com.sina.weibo.sdk.utils.LogUtil;

import nf.framework.act.browser.InnerWebChromeClient;
import nf.framework.act.browser.InnerWebViewClient;
import nf.framework.statistic.MobStatisticUtils;

public class WebFragment extends AbsTempFragment implements FragmentObserverImp {



    private MyWebView webView;
    private String resourceUrl;



    @Override
    @SuppressLint("JavascriptInterface")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
    	View view=inflater.inflate(R.layout.common_webview_main, container, false);
    	webView=(MyWebView) view.findViewById(R.id.common_webview);
    	// Overview mode with a wide viewport fits the page to the screen width, and JavaScript
    	// must be on for the JsCallBack bridge to be callable.
    	webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
    	webView.getSettings().setJavaScriptEnabled(true);
        webView.setVerticalScrollBarEnabled(true);
    	webView.setWebViewClient(new InnerWebViewClient(getActivity()));
        webView.getSettings().setBuiltInZoomControls(false);
        // Pages are always fetched from the network, never taken from the WebView cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new InnerWebChromeClient());

        webView.addJavascriptInterface(new Object(){

            @JavascriptInterface
            public void getUrl(final String url) {
                // Bridge methods are called off the UI thread, so the event and the activity start
                // are posted to it; a null URL is ignored.
                if (url !=  null) {
                    LogUtil.d ("getUserInfo", url);
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            MobStatisticUtils.onEvent(getActivity(), "UMDetailAdBannerClick", url);
                            IntentUtils.intentToInnerBrowserAct(getActivity(), "detail", null, url, false);
                        }

                    });
                }
            }

        }, "JsCallBack");
        // A page set before this view existed (or before it was made again) is loaded now.
        if (resourceUrl != null) {
            webView.loadUrl(resourceUrl);
        }
        return view;
    }

    @Override
    public boolean isEmpty() {
        // True until setData has supplied a URL.
        return resourceUrl == null;
    }

    @Override
    public View getScrollView() {
        return webView;
    }

    @Override
    public void setData(ResourceDetailVO resourceDetailVO) {
        String url;
    	// Active items use the activity's web URL, and every other item type uses the resource
    	// info URL.
    	if(resourceDetailVO.getItemType() == ItemTypeEnum.active){
            ActiveDetailInfo activeDeInfo = resourceDetailVO.getActiveInfo();
            url = activeDeInfo.getActiveWebUrl();
    	}else{
            ResourceDetailInfo resDeInfo = resourceDetailVO.getResourceInfo();
            url = resDeInfo.getUrl();
    	}
        resourceUrl = url;
    	if(webView != null){
    		webView.loadUrl(url);
    	}
    }


}
