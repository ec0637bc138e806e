/*
 * Full-screen image viewer built on the framework's ImageBrowseActivity, restyling its navigation
 * bar once the base onCreate has built it. The right button opens a picture menu for the image
 * currently shown. The left button routes through onBackPressed, so every exit plays the same
 * left-push transition.
 */
package com.jalnetor.zzs.act;

import android.os.Bundle;
import android.view.View;

import com.jalnetor.zzs.MenuBtnDialogUtils;
import com.jalnetor.zzs.R;
import com.jalnetor.zzs.TransitionUtility;

import nf.framework.act.pic.ImageBrowseActivity;

/**
 * 点击图片展示大图activity
 * 
 */
public class ImageBrowserActivity extends ImageBrowseActivity {

	private MenuBtnDialogUtils menuBtnDialogUtils = new MenuBtnDialogUtils();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must run first, because the base class creates the buttons and navigation bar used
		// below.
		super.onCreate(savedInstanceState);
		// 设置navigation按钮属性
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setImageResource(R.drawable.common_navigate_more_btn);
		// 设置背景颜色
		navigationBarLayout.setBackgroundColor(getResources().getColor(R.color._3d4c58));
		leftButton.setBackgroundColor(getResources().getColor(R.color._3d4c58));
		rightButton.setBackgroundColor(getResources().getColor(R.color._3d4c58));

		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				menuBtnDialogUtils.showPicActMenuDialog(ImageBrowserActivity.this, getCurrentShowImageVO());
			}
		});
		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ImageBrowserActivity.this.onBackPressed();
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
		TransitionUtility.LeftPushInTrans(this);
	}

}
