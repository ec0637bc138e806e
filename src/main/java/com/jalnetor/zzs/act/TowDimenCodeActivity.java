/*
 * Reads the item type, id and title from the intent, asks TowDimeCodeRequestData for the item's QR
 * image URL under the saved channel and shows the picture with the image loader. The handler keeps
 * the URL in qrImageUrl and enables sharing only on a non-empty answer. The share button then
 * hands the title and URL to MenuBtnDialogUtils.
 */
package com.jalnetor.zzs.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnetor.zzs.MenuBtnDialogUtils;
import com.jalnetor.zzs.R;
import com.jalnetor.zzs.TransitionUtility;
import com.jalnetor.zzs.ZZSManager;
import com.jalnetor.zzs.frame.vo.ChannelVO;
import com.jalnetor.zzs.net.TowDimeCodeRequestData;
import com.jalnetor.zzs.vo.ItemTypeEnum;
import com.nostra13.universalimageloader.core.ImageLoader;

import nf.framework.act.AbsBaseActivity;
import nf.framework.core.http.AbsBaseRequestData;
import nf.framework.core.http.AbsUIResquestHandler;

/**
 * The QR code of one item (asked from the server for the saved channel), with a share button.
 */
public class TowDimenCodeActivity extends AbsBaseActivity implements View.OnClickListener {

	public static final String Intent_ItemType = "intent_itemType";
	public static final String Intent_Id = "intent-id";
	public static final String Intent_Title = "intent-title";

	private String title;
	private String qrImageUrl;
	private ImageView qrImageView;
	private Button shareBtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cast from the serializable extra; when the extra is absent this is null, which is
		// handled below.
		ItemTypeEnum itemType = (ItemTypeEnum) getIntent().getSerializableExtra(Intent_ItemType);
		// A missing id extra becomes 0 and is still sent.
		int id = getIntent().getIntExtra(Intent_Id, 0);
		title = getIntent().getStringExtra(Intent_Title);

		leftButton.setImageResource(R.drawable.common_navigate_back_btn);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		top_textview.setText(R.string.zzsact_qrcode_title);

		View mainView = LayoutInflater.from(this).inflate(R.layout.zzsact_tow_dimen_code, mainlayout, false);
		mainlayout.addView(mainView);
		((TextView) mainView.findViewById(R.id.zzsact_tow_dimen_code_title_view)).setText(title);
		qrImageView = (ImageView) mainView.findViewById(R.id.zzsact_tow_dimen_code_image_view);
		shareBtn = (Button) mainView.findViewById(R.id.zzsact_tow_dimen_code_share_btn);
		shareBtn.setOnClickListener(this);

		ChannelVO channel = new ZZSManager().getChannelVOShow(getApplicationContext());
		// Without an item type or a saved channel, no request is made and the failure toast is the
		// only result.
		if (itemType == null || channel == null) {
			ZZSManager.showToast(this, getString(R.string.zzsact_qrcode_failed));
			return;
		}
		TowDimeCodeRequestData requestData = new TowDimeCodeRequestData(this);
		// qrHandler is a field initializer, so it is already set when onCreate passes it here,
		// even though it is declared below.
		requestData.getItemQrImageUrlData(channel.getChannelkey(), id, itemType, qrHandler);
		requestData.excute();
	}

	private final AbsUIResquestHandler<String> qrHandler = new AbsUIResquestHandler<String>() {

		@Override
		public void onPreExcute(AbsBaseRequestData<?> baseRequestData) {
			showProgressBar();
		}

		@Override
		public void onSuccessPostExecute(AbsBaseRequestData<?> baseRequestData, String url, boolean hasNext) {
			// An empty or null URL counts as a failure and leaves qrImageUrl null, so sharing
			// stays inert.
			if (TextUtils.isEmpty(url)) {
				ZZSManager.showToast(TowDimenCodeActivity.this, getString(R.string.zzsact_qrcode_failed));
				return;
			}
			qrImageUrl = url;
			ImageLoader.getInstance().displayImage(url, qrImageView);
			// Share becomes usable only here; the layout decides whether it starts out disabled.
			shareBtn.setEnabled(true);
		}

		@Override
		public void onFailurePostExecute(AbsBaseRequestData<?> baseRequestData, String failureMsg) {
			ZZSManager.showToast(TowDimenCodeActivity.this, failureMsg);
		}

		@Override
		public void onCompleteExcute(AbsBaseRequestData<?> baseRequestData) {
			// Closes the progress bar opened in onPreExcute.
			dismissProgressBar();
		}
	};

	@Override
	public void onClick(View v) {
		if (v.equals(leftButton)) {
			onBackPressed();
		} else if (v.equals(shareBtn) && qrImageUrl != null) {
			// Reached only once a URL has arrived; earlier taps do nothing.
			new MenuBtnDialogUtils().shareTowDimenCodeImage(this, title, qrImageUrl);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		TransitionUtility.LeftPushInTrans(this);
	}
}
