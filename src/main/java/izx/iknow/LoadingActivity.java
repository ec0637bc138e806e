/*
 * Shows a splash screen with only the loading view visible. After five seconds it may open the
 * main page at a fixed URL and then close itself with a fade-out.
 */
package izx.iknow;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import nf.framework.core.LoadSysSoft;

public class LoadingActivity extends ZZSInnerBrowerActivity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initview();
		int TIME_OUT = 5000;
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// The main page opens only when LoadSysSoft.isRunningApp passes for this package.
				// Otherwise the splash stays on screen.
				if(LoadSysSoft.isRunningApp(LoadingActivity.this,LoadingActivity.this.getPackageName())) {
					IntentUtils.intentToMainActivity(LoadingActivity.this, "http://files.app.example/izx_v2/index.html", "");
					// This closes the splash through the overridden onBackPressed, so it does not
					// remain on the back stack.
					onBackPressed();

				}
			}
		}, TIME_OUT);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initview() {
		navigationBarLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		TransitionUtility.FadeoutTrans(this);
	}
}
