// Stand-in for the zxing barcode scanner: the scanned text is typed. There is no camera here, so
// the screen (built in code) has a field for the code's text; "OK" returns it as RESULT_OK with the
// String extra "intent-result", as the scanner does.
package com.huyi.zxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CaptureActivity extends Activity {

	public static final String Intent_Result = "intent-result";

	private EditText codeText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("扫一扫");
		int pad = (int) (16 * getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);

		TextView hint = new TextView(this);
		hint.setText("输入二维码内容");
		root.addView(hint);

		codeText = new EditText(this);
		codeText.setSingleLine(true);
		root.addView(codeText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		Button okBtn = new Button(this);
		okBtn.setText("确定");
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = codeText.getText().toString().trim();
				if (TextUtils.isEmpty(text)) {
					setResult(RESULT_CANCELED);
				} else {
					setResult(RESULT_OK, new Intent().putExtra(Intent_Result, text));
				}
				finish();
			}
		});
		root.addView(okBtn);
		setContentView(root);
	}
}
