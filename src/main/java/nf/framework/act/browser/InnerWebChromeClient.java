/*
 * Replaces WebView's default alert dialog with an AlertDialog built on the WebView's context.
 */
package nf.framework.act.browser;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.jalnetor.zzs.R;

/** Shows the page's JavaScript alert() in a plain dialog without the page address as its title. */
public class InnerWebChromeClient extends WebChromeClient {

	public InnerWebChromeClient() {
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
		// The dialog can't be cancelled, so OK is the only way out and confirm() always runs; the
		// page's script stays blocked until the JsResult is confirmed.
		new AlertDialog.Builder(view.getContext()).setMessage(message).setCancelable(false)
				.setPositiveButton(R.string.nf_alert_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
					}
				}).show();
		// true tells WebView the alert was handled here.
		return true;
	}
}
