/*
 * Turns the base browser screen into a search bar. It shows the top search layout, hides the side
 * buttons, and opens the typed text as a search_result URL in WebListActivity. A search starts
 * when the field loses focus, on the keyboard's send action, or on an Enter key that reaches the
 * activity. The keyword goes into the URL URI-encoded and becomes the list title unencoded. The
 * cancel text leaves through onBackPressed.
 */
package izx.iknow;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import izx.youknow.R;

public class SearchActivity extends ZZSInnerBrowerActivity implements View.OnClickListener {
	
	/**
	 * The keyword is appended straight after keywords=, so it must be encoded first. For example,
	 * "a b" becomes keywords=a%20b.
	 */
	private static final String SearchUrl = "http://files.app.example/izx_v2/search_result.html?keywords=";
	
	private EditText mEditText;
	
	private TextView mCancleTxtBtn;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initview();
	}

	private void initview() {
		findViewById(R.id.common_base_toptitle_search_layout).setVisibility(View.VISIBLE);
		mEditText = (EditText) findViewById(R.id.common_base_edittext);
		mCancleTxtBtn = (TextView) findViewById(R.id.common_base_toptitle_cancle);
		leftButton.setVisibility(View.GONE);
		rightButton.setVisibility(View.GONE);
		
		mCancleTxtBtn.setOnClickListener(this);
		mCancleTxtBtn.setClickable(true);
		
		
		mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
				//失去焦点
				if (!hasFocus) {
					Toast.makeText(SearchActivity.this, mEditText.getText().toString(),2000).show();
					// This runs on every focus loss, even when the field is empty, and the typed
					// text is shown in a toast first.
					IntentUtils.intentToList(SearchActivity.this,SearchUrl+Uri.encode(mEditText.getText().toString()),mEditText.getText().toString());
				}
		}
	});
	// 软键盘的发送键或回车键触发搜索
	mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			boolean handle = false;
			// event is null for IME actions such as SEND, so the key code is read only when an
			// event exists; a hardware Enter, which may also come as SEND, searches on its key down only.
			if ((actionId == EditorInfo.IME_ACTION_SEND
					|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
					&& (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
				IntentUtils.intentToList(SearchActivity.this, SearchUrl + Uri.encode(mEditText.getText().toString()), mEditText.getText().toString());
				handle = true;
			}
			// Returning true consumes the action, so the editor skips its default handling. Any
			// other action is left to the system.
			return handle;
		}
	});



		// Tapping the field asks the input method service to show the soft keyboard for it, with
		// no flags.
		mEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
						.showSoftInput(view, 0);
			}
		});

	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Enter keys reaching the activity also start a search, and the event is still passed on
		// to the base handler afterwards.
		if(keyCode == KeyEvent.KEYCODE_ENTER){
			IntentUtils.intentToList(SearchActivity.this,SearchUrl+Uri.encode(mEditText.getText().toString()),mEditText.getText().toString());
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		if(v.equals(mCancleTxtBtn)){
			onBackPressed();
		}
	}



}
