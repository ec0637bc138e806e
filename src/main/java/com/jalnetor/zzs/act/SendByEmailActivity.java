/*
 * Lets the user type an email address under the title 打包下载, with suggestions from the user
 * database through a SpinnerListCursorAdpter. Pressing send checks the text and shows a toast when
 * the field is empty or not an email address. The adapter's cursor is released in onDestroy.
 */
package com.jalnetor.zzs.act;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import com.jalnetor.zzs.R;
import com.jalnetor.zzs.TransitionUtility;
import com.jalnetor.zzs.ZZSManager;
import com.jalnetor.zzs.adapter.SpinnerListCursorAdpter;
import com.jalnetor.zzs.frame.UserDbDataUtils;

import nf.framework.act.AbsBaseActivity;
import nf.framework.core.util.PatternUtil;

public class SendByEmailActivity extends AbsBaseActivity implements View.OnClickListener {

	// 电子邮箱
	private AutoCompleteTextView autoCompleteTextView;
	// 发送按钮
	private Button sendBtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	/**
	 * 初始化布局界面控件
	 */
	@SuppressWarnings("deprecation")
	private void initView() {
		View mainView = LayoutInflater.from(this).inflate(R.layout.sendbyemail_main, mainlayout, false);
		mainlayout.addView(mainView);
		// 设置标题
		top_textview.setText("打包下载");
		// 设置界面返回按钮
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setImageResource(R.drawable.common_navigate_back_btn);
		leftButton.setOnClickListener(this);

		autoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.sendbyemail_main_email_edt);
		// Type 0 is passed through to the adapter. The adapter gets the open user database and
		// runs its own match queries against it.
		SpinnerListCursorAdpter adpter = this.getCursorAdpter(this, 0);
		// Suggestions are queried from the first typed character.
		autoCompleteTextView.setThreshold(1);
		autoCompleteTextView.setAdapter(adpter);

		sendBtn = (Button) findViewById(R.id.sendbyemail_main_send_btn);
		sendBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(leftButton)) {
			onBackPressed();
		} else if (v.equals(sendBtn)) {
			String email = autoCompleteTextView.getText().toString();
			// The empty check runs before the pattern check, so an empty field shows only the
			// empty-input message.
			if (TextUtils.isEmpty(email)) {
				// 用户输入注册邮箱为空
				showAlert(this, this.getString(R.string.email_empty_info));
			} else if (!PatternUtil.getInstance().checkEmail(email)) {
				// 请输入合法的邮箱
				showAlert(this, this.getString(R.string.email_refer_info));
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 提示框
	 * 
	 * @param context
	 * @param message
	 */
	private void showAlert(Context context, String message) {
		ZZSManager.showToast(context, message);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 释放最后一次联想查询的游标；用户数据库由全应用共用，不在此关闭
		((SpinnerListCursorAdpter) autoCompleteTextView.getAdapter()).changeCursor(null);
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
		finish();
		TransitionUtility.LeftPushInTrans(this);
	}

	// get the matchCursor adapter
	public SpinnerListCursorAdpter getCursorAdpter(Context mcontext, int type) {

		// Opens the shared user database. Only its handle goes to the adapter, and it stays open
		// when this screen closes.
		UserDbDataUtils dbsource = new UserDbDataUtils(mcontext);
		SQLiteDatabase database = dbsource.open().getmDb();

		// The adapter starts with no cursor. Cursors arrive as the user types and are dropped in
		// onDestroy.
		SpinnerListCursorAdpter adpter = new SpinnerListCursorAdpter(mcontext, null, 1, database, type);
		return adpter;
	}
}
