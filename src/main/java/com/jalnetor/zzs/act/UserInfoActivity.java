/*
 * Reads the stored user from UserInfoSharepre once in onCreate and fills the header views, falling
 * back to the default logo and the unlogged text when there is no user. The logout button clears
 * the stored user and leaves with the back animation.
 */
package com.jalnetor.zzs.act;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnetor.zzs.R;
import com.jalnetor.zzs.TransitionUtility;
import com.jalnetor.zzs.UserInfoSharepre;
import com.jalnetor.zzs.ZZSManager;
import com.jalnetor.zzs.vo.UserInfoVO;

import nf.framework.act.AbsBaseActivity;

/**
 * The logged-in user: nick name, mobile and sex logo, and logging out. No editing.
 */
public class UserInfoActivity extends AbsBaseActivity implements View.OnClickListener {

	private Button logoutBtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		leftButton.setImageResource(R.drawable.common_navigate_back_btn);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		top_textview.setText(R.string.zzsact_user_info_title);

		View mainView = LayoutInflater.from(this).inflate(R.layout.zzsact_user_info, mainlayout, false);
		mainlayout.addView(mainView);
		logoutBtn = (Button) mainView.findViewById(R.id.zzsact_user_info_logout_btn);
		logoutBtn.setOnClickListener(this);

		UserInfoVO user = UserInfoSharepre.getInstance(getApplicationContext()).getUserInfo();
		ImageView logoView = (ImageView) mainView.findViewById(R.id.zzsact_user_info_logo_view);
		TextView nickView = (TextView) mainView.findViewById(R.id.zzsact_user_info_nickname_view);
		TextView mobileView = (TextView) mainView.findViewById(R.id.zzsact_user_info_mobile_view);
		// With no user, the mobile view keeps whatever the layout holds and logout is hidden.
		if (user == null) {
			logoView.setImageResource(R.drawable.user_logo);
			nickView.setText(R.string.zzsact_unlogin);
			logoutBtn.setVisibility(View.GONE);
		} else {
			// A user without a sex type gets the default logo instead of ZZSManager's choice.
			logoView.setImageResource(user.getSexType() == null ? R.drawable.user_logo : ZZSManager.getSexResId(user.getSexType()));
			// A null format argument would print as the word null, so missing values become empty
			// text.
			nickView.setText(getString(R.string.zzsact_user_nick, emptyIfNull(user.getNickName())));
			mobileView.setText(getString(R.string.zzsact_user_mobile, emptyIfNull(user.getMobile())));
		}
	}

	/**
	 * Used only for format arguments; a non-null string passes through unchanged.
	 */
	private static String emptyIfNull(String s) {
		return s == null ? "" : s;
	}

	@Override
	public void onClick(View v) {
		if (v.equals(leftButton)) {
			onBackPressed();
		} else if (v.equals(logoutBtn)) {
			// Cleared first; the screen then closes through onBackPressed with the back animation.
			UserInfoSharepre.getInstance(getApplicationContext()).ClearUserInfo();
			ZZSManager.showToast(this, getString(R.string.zzsact_logout_done));
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		TransitionUtility.LeftPushInTrans(this);
	}
}
