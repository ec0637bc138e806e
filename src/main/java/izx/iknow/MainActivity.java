package izx.iknow;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Toast;

/**
 * Index page. Opened with a url (intentToMainActivity) or without extras (intentToMain), which
 * shows the index page.
 */
public class MainActivity extends ZZSInnerBrowerActivity {

	static final String IndexUrl = "http://files.app.example/izx_v2/index.html";
	/** Request code of IntentUtils.intentToQrActivity. */
	static final int Request_Scan = 0;
	/** Result extra of com.huyi.zxing.CaptureActivity. */
	static final String Scan_Result = "intent-result";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		leftButton.setVisibility(View.GONE);
		if (TextUtils.isEmpty(url)) {
			loadPage(IndexUrl);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != Request_Scan || resultCode != RESULT_OK || data == null) {
			return;
		}
		String result = data.getStringExtra(Scan_Result);
		if (TextUtils.isEmpty(result)) {
			return;
		}
		// A scanned link opens here; any other text is shown.
		if (URLUtil.isNetworkUrl(result)) {
			loadPage(result);
		} else {
			Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		}
	}
}
