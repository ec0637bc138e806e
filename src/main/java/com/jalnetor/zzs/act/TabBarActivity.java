/*
 * Hosts the main tabbed screen. A left sliding menu holds the user account section and app pages,
 * the title opens the channel list, and a right button pops up a search/scan menu. onCreate
 * applies StrictMode logging before the base setup, configures the menu, wires the views, then
 * handles at most one launch payload from the intent (other-app data first, otherwise an ad) and
 * starts an update check. onResume refreshes the menu's login section and the channel title each
 * time the screen returns. The scan entry's action id is also the request code that
 * onActivityResult matches to read the scan text.
 */
package com.jalnetor.zzs.act;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnetor.zzs.IntentUtils;
import com.jalnetor.zzs.R;
import com.jalnetor.zzs.UserInfoSharepre;
import com.jalnetor.zzs.ZZSManager;
import com.jalnetor.zzs.banner.AdUtils;
import com.jalnetor.zzs.frame.InitDataParser;
import com.jalnetor.zzs.frame.vo.AdVO;
import com.jalnetor.zzs.frame.vo.OtherAppIntentDataVO;
import com.jalnetor.zzs.vo.UserInfoVO;
import com.slidingmenu.lib.SlidingMenu;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateConfig;
import com.umeng.update.UpdateResponse;

import nf.framework.core.util.android.AndroidVersionCheckUtils;
import nf.framework.core.util.android.ExitDoubleClick;
import nf.framework.expand.popup.ListItemDisplayAction;
import nf.framework.statistic.MobStatisticUtils;

public class TabBarActivity extends ZZSTabBarActivity implements View.OnClickListener,UmengUpdateListener{

	/**
	 * Action ids for the popup menu; Action_item_Scan is also the request code for the capture
	 * screen.
	 */
	private static final int Action_item_Search=0;
	private static final int Action_item_Scan=1;
	
	/**
	 * Extra keys for one-time launch payloads; each is removed from the intent once handled.
	 */
	public static final String Intent_Ad="intent-ad";
	public static final String Intent_OtherAppData="intent-otherAppData";
	
	private SlidingMenu slidingMenu = null;
	private View unloginLayout;
	private ImageView logoView;
	private Button loginBtn;
	private Button registerBtn;
	private View loginLayout;
	private TextView userNameTxt;
	private TextView mobileTxt;
	private ListItemDisplayAction listItemDisplayAction;
	
	
	/**
	 * Created with this activity as context while the instance is built, before onCreate runs.
	 */
	InitDataParser initDataParser=new InitDataParser(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate so the thread and VM policies are already in place during
		// base setup.
		DealNetworkOnMainThreadException();
		super.onCreate(savedInstanceState);
		
		
		setBehindContentView(R.layout. slidingmenu_layout);
		// 获取SlidingMenu 
		slidingMenu = getSlidingMenu();
		
		slidingMenu.setMode(SlidingMenu.LEFT);//直接划出菜单 
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);//边缘可划出菜单 
		// The shadow is 1/40 of the screen width, and 1/6 of the width stays visible when the menu
		// opens. On a 720 px wide display that gives an 18 px shadow and a 120 px offset, so the
		// menu spans 600 px.
		slidingMenu.setShadowWidth(getWindowManager().getDefaultDisplay().getWidth() / 40);//设置阴影图片的宽度
		slidingMenu.setBehindOffset(getWindowManager().getDefaultDisplay().getWidth() / 6);
		slidingMenu.setFadeEnabled(true);//设置淡入淡出效果
		slidingMenu.setFadeDegree(0.4f);//效果数值的多少
		// Scale 0 keeps the menu still while the content slides over it.
		slidingMenu.setBehindScrollScale(0.0f);
		
		initBasicView();
		
		OtherAppIntentDataVO otherAppIntentDataVO =(OtherAppIntentDataVO)this.getIntent().getSerializableExtra(Intent_OtherAppData);
		// Other-app data takes precedence, and the ad extra is read only when it is absent.
		// Removing the extra means the same payload is not acted on again if this intent is read
		// later.
		if(otherAppIntentDataVO!=null){
			this.getIntent().removeExtra(Intent_OtherAppData);
			AdUtils.onOtherAppDataIntent(this, otherAppIntentDataVO);
		}else{
			AdVO adVO=(AdVO)this.getIntent().getSerializableExtra(Intent_Ad);
			if(adVO!=null){
				this.getIntent().removeExtra(Intent_Ad);
				AdUtils.onAdEvent(this, adVO);
			}
		}
		
		// Checks for updates on any network type, not only Wi-Fi; results arrive in
		// onUpdateReturned.
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);
		UpdateConfig.setDebug(true);
		UmengUpdateAgent.setUpdateListener(this);
	}
	
	@SuppressLint("ResourceAsColor")
	private void initBasicView(){
		leftButton.setImageResource(R.drawable.common_navigate_sidebar_btn);//if you love, can set your logo
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		
		rightButton.setImageResource(R.drawable.common_navigate_more_btn);//if you love, can set your logo
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(this);
		
		top_textview.setOnClickListener(this);
		top_textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_drop_down, 0);
		top_textview.setBackgroundResource(R.drawable.common_navigate_btn_selector);
		
		// Tab text uses a color selector resource and a text size of 16.
		indicator.setTabViewTextColor(R.color.res_tab_font_selector);
		indicator.setTabViewTextSize(16);

		unloginLayout=findViewById(R.id.slidingmenu_unlogin_layout);
		logoView=(ImageView)findViewById(R.id.slidingmenu_layout_logo_view);
		logoView.setOnClickListener(this);
		
		loginBtn=(Button)findViewById(R.id.slidingmenu_layout_login_btn);
		loginBtn.setOnClickListener(this);
		registerBtn=(Button)findViewById(R.id.slidingmenu_layout_register_btn);
		registerBtn.setOnClickListener(this);
		
		loginLayout=findViewById(R.id.slidingmenu_login_layout);
		userNameTxt=(TextView)findViewById(R.id.sliddingmenu_layout_username_view);
		mobileTxt=(TextView)findViewById(R.id.sliddingmenu_layout_edit_view);//not set here
		loginLayout.setOnClickListener(this);
		// These four sliding menu entries share this listener and are told apart by id in onClick.
		for (int id : new int[] { R.id.slidingmenu_layout_myfav_view, R.id.slidingmenu_layout_myactive_view, R.id.slidingmenu_layout_question_view, R.id.slidingmenu_layout_setting_view })
			findViewById(id).setOnClickListener(this);
		
		// Popup shown under the right button; its two items carry the action ids the listener
		// below switches on.
		listItemDisplayAction=new ListItemDisplayAction(this);
		listItemDisplayAction.setRootViewBackgroundColor(getResources().getColor(R.color._39434b));
		ListItemDisplayAction.ListActionItem search = new ListItemDisplayAction.ListActionItem(Action_item_Search, "搜    索", getResources().getDrawable(R.drawable.menu_search_logo));
		ListItemDisplayAction.ListActionItem scan  = new ListItemDisplayAction.ListActionItem(Action_item_Scan,   "扫一扫", getResources().getDrawable(R.drawable.menu_scan_logo));
		listItemDisplayAction.addActionItem(search);
		listItemDisplayAction.addActionItem(scan);
		listItemDisplayAction.setOnActionItemClickListener(new ListItemDisplayAction.OnActionItemClickListener() {
			@Override
			public void onItemClick(ListItemDisplayAction source,View currentView, int actionId) {
				if(actionId==Action_item_Search){
					MobStatisticUtils.onEvent(TabBarActivity.this, "UMSearch");
					IntentUtils.intentToSearchAct(TabBarActivity.this);
				}else if(actionId==Action_item_Scan){
					MobStatisticUtils.onEvent(TabBarActivity.this, "UMQrCode");
					// Starts capture for a result with Action_item_Scan as the request code; the
					// scan text comes back in onActivityResult.
					IntentUtils.intentToCaptureAct(TabBarActivity.this, Action_item_Scan);
				}	
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		// The title opens the channel list for a result using the base class's Intent_TO_Channel
		// code; onResume later copies mChannelVO's name into the title.
		if(v.equals(top_textview)){
			MobStatisticUtils.onEvent(this, "UMChangedChannel");
			IntentUtils.intentToChannelListAct(this, Intent_TO_Channel);
		}else if(v.equals(leftButton)){
			MobStatisticUtils.onEvent(this, "UMSliderLeft");
			slidingMenu.toggle();
		}else if(v.equals(rightButton)){
			MobStatisticUtils.onEvent(this, "UMFind");
			if(listItemDisplayAction!=null){
				listItemDisplayAction.show(rightButton);
			}
		}else if(v.equals(logoView)){
			// The logo opens user info when logged in and the login screen otherwise; the login
			// layout always opens user info.
			if(UserInfoSharepre.getInstance(getApplicationContext()).getLoginState()){
				MobStatisticUtils.onEvent(this, "UMUserCenter", "\u4fee\u6539\u7528\u6237\u4fe1\u606f");
				IntentUtils.intentToUserInfoAct(this);
			}else{
				MobStatisticUtils.onEvent(this, "UMUserCenter", "\u767b\u5f55");
				IntentUtils.intentToLoginRegisterAct(this,LoginRegisterActivity.Type_Login);
			}
		}else if(v.equals(loginBtn)){
			MobStatisticUtils.onEvent(this, "UMUserCenter", "\u767b\u5f55");
			IntentUtils.intentToLoginRegisterAct(this,LoginRegisterActivity.Type_Login);
		}else if(v.equals(registerBtn)){
			MobStatisticUtils.onEvent(this, "UMUserCenter", "\u6ce8\u518c");
			IntentUtils.intentToLoginRegisterAct(this,LoginRegisterActivity.Type_Register);
		}else if(v.equals(loginLayout)){
			MobStatisticUtils.onEvent(this, "UMUserCenter", "\u4fee\u6539\u7528\u6237\u4fe1\u606f");
			IntentUtils.intentToUserInfoAct(this);
		}else if(v.getId()==R.id.slidingmenu_layout_myfav_view){
			IntentUtils.intentToMyFavAct(this);
		}else if(v.getId()==R.id.slidingmenu_layout_myactive_view){
			IntentUtils.intentToMyActiveAct(this);
		}else if(v.getId()==R.id.slidingmenu_layout_question_view){
			IntentUtils.intentToQuestionnaireAct(this);
		}else if(v.getId()==R.id.slidingmenu_layout_setting_view){
			IntentUtils.intentToSettingAct(this);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful scan result is handled; the text is read from the intent-result extra
		// and skipped when null.
		if(resultCode==RESULT_OK && requestCode==Action_item_Scan){
			String scanResult =data.getExtras().getString("intent-result");
			if(scanResult!=null){
				AdUtils.onQrCodeEvent(this, scanResult);
			}
			
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every resume, since login and profile can change in screens started from
		// here.
		setUserState();
		
		if(mChannelVO!=null){
			top_textview.setText(mChannelVO.getName());
		}
	}
	
	private void setUserState(){
		UserInfoSharepre userInfoSharepre = UserInfoSharepre.getInstance(this);
		// Logged in: show the account section with the nickname and an avatar chosen by sex,
		// falling back to the default logo for any other value. Logged out: default logo and the
		// login/register section.
		if(userInfoSharepre.getLoginState()){
			unloginLayout.setVisibility(View.GONE);
			loginLayout.setVisibility(View.VISIBLE);
			userNameTxt.setText(userInfoSharepre.getNickName());
			logoView.setImageResource(ZZSManager.getSexResId(UserInfoVO.SexType.female));
			if (userInfoSharepre.getSex().equals(UserInfoVO.SexType.male)){
				logoView.setImageResource(R.drawable.user_male);
			} else if (userInfoSharepre.getSex().equals(UserInfoVO.SexType.female)) {
				logoView.setImageResource(R.drawable.user_female);
			} else {
				logoView.setImageResource(R.drawable.user_logo);
			}
			
		}else{
			logoView.setImageResource(R.drawable.user_logo);
			unloginLayout.setVisibility(View.VISIBLE);
			loginLayout.setVisibility(View.GONE);
		}
	}
	
	@SuppressLint("NewApi")
	private void DealNetworkOnMainThreadException(){
		// Policies are set only when hasHoneycomb() returns true. Every violation is only logged,
		// so disk or network use on the main thread and leaked SQLite or closeable objects are
		// reported without stopping the app.
		if (AndroidVersionCheckUtils.hasHoneycomb()) {
			 StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
			         .detectDiskReads()
			         .detectDiskWrites()
			         .detectNetwork()   
			         .penaltyLog()
			         .build());
			 StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
			         .detectLeakedSqlLiteObjects()
			         .detectLeakedClosableObjects()
			         .penaltyLog()
			         .build());
		 }		
	}

	@Override
	public void onUpdateReturned(int updateStatus, UpdateResponse updateResponse) {
		if(updateResponse!=null){
			String version =updateResponse.version; 
		}
		
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// The back key goes to ExitDoubleClick with a 2000 ms window and an empty message; the
    	// method returns false for every key, back included.
    	if(keyCode == KeyEvent.KEYCODE_BACK) {
    		ExitDoubleClick.getInstance(this).doDoubleClick(2000, "");
    	}
		return false;
	}

}
