/*
 * Shows a menu screen built from the MenuVO passed in the starting intent. It has a header text
 * for the web site and one row for each SiteInfo entry. Each of these opens its URL in
 * WebDetailActivity through IntentUtils.intentToDetail. Without a MenuVO, nothing is inflated and
 * the screen stays as the base activity builds it. The back view closes the screen with a
 * fade-left exit animation.
 */
package izx.iknow;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import izx.iknow.menu.MenuVO;
import izx.iknow.menu.SiteInfo;
import izx.youknow.R;

import nf.framework.act.AbsBaseActivity;
import nf.framework.core.util.android.DensityUtil;

public class MenuActivity extends AbsBaseActivity implements View.OnClickListener {
	View joinUsView,aboutView,homepageView,userInfoView,backView;
	TextView main_menu_layout_text;
	ViewGroup ll;
	private MenuVO menuVO;
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initview();
		
	}

	private void initview(){
		menuVO = (MenuVO) getIntent().getSerializableExtra(IntentUtils.INTENT_MenuVO);
		// Every view lookup and listener below runs only when a MenuVO arrived, so a missing extra
		// also leaves the back handler unset.
		if(menuVO != null) {
			View menuLayout = View.inflate(this, R.layout.main_menu_layout, null);
			navigationBarLayout.setVisibility(View.GONE);
			mainlayout.addView(menuLayout);

			main_menu_layout_text = (TextView) mainlayout.findViewById(R.id.main_menu_layout_text);
			ll = (ViewGroup) mainlayout.findViewById(R.id.ll);
			if (menuVO.getSiteInfo() != null) {
				for (int i = 0; i < menuVO.getSiteInfo().size(); i++) {
					final SiteInfo sitinfo = menuVO.getSiteInfo().get(i);
					View inView = View.inflate(this, R.layout.menu_item, null);
					LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, DensityUtil.dip2px(this, 50.0F));
					ll.addView(inView, layout);
					TextView textView = (TextView) inView.findViewById(R.id.menu_item_text);
					textView.setText(sitinfo.getTitle());
					// The SiteInfo is stored as the row's tag, so the click handler reads the
					// entry back from the tapped view.
					inView.setTag(sitinfo);
					inView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							SiteInfo siteInfo = (SiteInfo) v.getTag();
							IntentUtils.intentToDetail(MenuActivity.this, siteInfo.getUrl(), "");
						}
					});

				}
			}

			if (menuVO.getWebSite() != null) {
				main_menu_layout_text.setText(menuVO.getWebSite().getTitle());
				main_menu_layout_text.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// menuVO is read again at click time, so the URL comes from the field's
						// web site as it is when tapped.
						IntentUtils.intentToDetail(MenuActivity.this, menuVO.getWebSite().getUrl(), "");
					}
				});
			}
			// main_menu_layout must contain main_menu_back, because backView is used without a
			// null check.
			backView = mainlayout.findViewById(R.id.main_menu_back);
			backView.setOnClickListener(this);
		}

	}
	
	@Override
	public void onClick(View v) {
		if(v.equals(joinUsView)){
			IntentUtils.intentToDetail(this, ZzsGlobal.Url_JoinUs, "");
		}else if(v.equals(aboutView)){
			IntentUtils.intentToDetail(this, ZzsGlobal.Url_AboutUs, "");
		}else if(v.equals(userInfoView)){
			IntentUtils.intentToDetail(this, ZzsGlobal.Url_Login, "");
		}else if(v.equals(homepageView)){
			IntentUtils.intentToDetail(this, ZzsGlobal.Url_HomePage, "");
		}else if(v.equals(backView)){
			onBackPressed();
		}
		
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The exit animation pairs with the FadeLeftinTrans entry that intentToMenuActivity plays
		// when it opens this screen.
		finish();
		// 退出动效
		TransitionUtility.FadeLeftoutTrans(this);
	}

}
