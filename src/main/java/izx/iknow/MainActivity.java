/*
 * Reuses the inner browser with its back button hidden. super.onCreate already loads any url it
 * was given, and the home page is loaded only when that url is empty.
 */
package izx.iknow;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

/**
 * Index page. Opened with a url (intentToMainActivity) or without extras (intentToMain), which
 * shows the index page.
 */
public class MainActivity extends ZZSInnerBrowerActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		leftButton.setVisibility(View.GONE);
		if (TextUtils.isEmpty(url)) {
			loadPage(ZzsGlobal.Url_HomePage);
		}
	}
}
