/*
 * Shows the detail of one resource or activity item that arrives in the intent as a
 * ResourceDataVO, with a header and one tab per content template. loadData sends a detail request
 * whose answer goes to absUIResquestHandler. The handler stores the ResourceDetailVO, rebuilds the
 * tabs from it, fills the header from either the resource or the activity info, and hands the data
 * to the current template fragment. The detail is saved in the instance state and replayed through
 * the same handler after recreation, so a restored screen takes the same path as a fresh load.
 */
package com.jalnetor.zzs.act;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.jalnetor.zzs.DateUtils;
import com.jalnetor.zzs.IntentUtils;
import com.jalnetor.zzs.MenuBtnDialogUtils;
import com.jalnetor.zzs.R;
import com.jalnetor.zzs.TransitionUtility;
import com.jalnetor.zzs.ZZSManager;
import com.jalnetor.zzs.net.ResourceDetailRequestData;
import com.jalnetor.zzs.template.AbsTempFragment;
import com.jalnetor.zzs.template.ImageFragment;
import com.jalnetor.zzs.template.TemplateType;
import com.jalnetor.zzs.template.TxtFragment;
import com.jalnetor.zzs.template.VideoFragment;
import com.jalnetor.zzs.template.WebFragment;
import com.jalnetor.zzs.view.PushCoverRelativeLayout;
import com.jalnetor.zzs.vo.ActiveDetailInfo;
import com.jalnetor.zzs.vo.ItemTypeEnum;
import com.jalnetor.zzs.vo.ResourceDataVO;
import com.jalnetor.zzs.vo.ResourceDetailInfo;
import com.jalnetor.zzs.vo.ResourceDetailVO;

import java.util.ArrayList;
import java.util.List;

import nf.framework.act.AbsTabBarActivity;
import nf.framework.act.TabBarVO;
import nf.framework.core.http.AbsBaseRequestData;
import nf.framework.core.http.AbsUIResquestHandler;

public class ResourceDetailActivity extends AbsTabBarActivity implements View.OnClickListener {

	/**
	 * 资源信息对象序列化常量 String
	 */
	public final static String Intent_ResourceDataVO = "intent-resourceData";
	/**
	 * Key under which onSaveInstanceState stores resourceDetailVO and onCreate reads it back.
	 */
	public final static String SAVED_DATA_KEY = "SAVED_DATA";

	/**
	 * 接收资源对象序列化信息对象
	 */
	private ResourceDataVO resourceData = null;

	/**
	 * Gets its top and bottom views through init after each shown detail, and the current
	 * fragment's scroll view through setBottomListView.
	 */
	private PushCoverRelativeLayout pushCoverRelativeLayout = null;
	private View topView, bottomView;
	// 标题等信息
	private TextView titleView, sourceView, timeView, addressView, paramView1, paramView2;
	// 在线报名按钮
	private Button signBtn;
	/**
	 * Receives resourceDetailVO from the right button, which can still be null if the detail has
	 * not loaded yet.
	 */
	private MenuBtnDialogUtils menuBtnDialogUtils = new MenuBtnDialogUtils();

	/**
	 * 资源详情数据
	 */
	private ResourceDetailVO resourceDetailVO;

	public void onCreate(Bundle savedInstanceState) {
		// 获取传递资源对象数据
		resourceData = (ResourceDataVO) getIntent().getSerializableExtra(Intent_ResourceDataVO);
		// The intent extra is read before super.onCreate, so resourceData is already set during
		// the base class setup and in initView.
		super.onCreate(savedInstanceState);
		initView();
		// After recreation, a saved detail is reused and no request is sent. Without one (the first
		// load had not answered yet) the detail loads from the network again.
		if (savedInstanceState != null) {
			resourceDetailVO = (ResourceDetailVO) savedInstanceState.getSerializable(SAVED_DATA_KEY);
			if (resourceDetailVO == null) {
				loadData();
			}
			// shown, as a load's answer is, once the restored screen is up
			pushCoverRelativeLayout.post(new Runnable() {
				public void run() {
					// The request is passed as null and hasMore as false. If the restored detail
					// is null, the handler's null check skips everything, and the loadData answer
					// fills the screen instead.
					absUIResquestHandler.onSuccessPostExecute(null, resourceDetailVO, false);
				}
			});
		} else {
			loadData();
		}
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("ResourceAsColor")
	private void initView() {
		// leftButton, rightButton and getIndicator come from the tab bar base class, which has
		// already set up the layout from getMainLayout.
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setImageResource(R.drawable.common_navigate_back_btn);
		leftButton.setOnClickListener(this);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setImageResource(R.drawable.common_navigate_more_btn);
		rightButton.setOnClickListener(this);
		pushCoverRelativeLayout = (PushCoverRelativeLayout) findViewById(R.id.resource_detail_main_layout);
		topView = findViewById(R.id.resource_datail_main_toplayout);
		bottomView = findViewById(R.id.resource_datail_main_bottomview);
		signBtn = (Button) findViewById(R.id.resource_detail_main_btn);
		signBtn.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.resource_detail_main_title_view);
		sourceView = (TextView) findViewById(R.id.resource_detail_main_source_view);
		timeView = (TextView) findViewById(R.id.resource_detail_main_time_view);
		addressView = (TextView) findViewById(R.id.resource_detail_main_address_view);
		paramView1 = (TextView) findViewById(R.id.tabbar_item_param_view1);
		paramView2 = (TextView) findViewById(R.id.tabbar_item_param_view2);

		getIndicator().setTabViewBackground(R.drawable.res_tab_bg_selector);
		getIndicator().setTabViewTextColor(R.color.res_tab_font_selector);
		getIndicator().setTabViewTextSize(15);
		// 如果数据不为空且类型是资源
		if (resourceData != null && resourceData.getItemType() == ItemTypeEnum.resource) {
			// Plain resources have no address, so the row is hidden. Activity items keep it, and
			// the handler fills it.
			addressView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		if (view.equals(leftButton)) {
			onBackPressed();
		} else if (view.equals(rightButton)) {
			menuBtnDialogUtils.showDetailActMenuDialog(this, resourceDetailVO);
		} else if (view.equals(signBtn)) {
			// The sign-up button only reacts to activity items. It is also made visible only in
			// the handler's activity branch.
			if (resourceDetailVO != null && resourceDetailVO.getItemType() == ItemTypeEnum.active) {
				IntentUtils.intentToInnerBrowserAct(this, null, "我要报名", resourceDetailVO.getActiveInfo()
						.getAttendWebUrl(), true);
			}
		}
	}

	/**
	 * 加载数据
	 */
	public void loadData() {
		// Without intent data no request is sent, so the progress bar never appears and the screen
		// stays empty.
		if (resourceData != null) {
			// The request is built for the item's type and identified by channel key and item id.
			// Its callbacks arrive in absUIResquestHandler.
			ResourceDetailRequestData detailRequestData = new ResourceDetailRequestData(this, resourceData.getItemType());
			detailRequestData.requestResourceDetailData(absUIResquestHandler, resourceData.getChannelKey(),
					resourceData.getItemId());
			detailRequestData.excute();
		}
	}

	/**
	 * 加载资源 UI处理
	 */
	AbsUIResquestHandler<ResourceDetailVO> absUIResquestHandler = new AbsUIResquestHandler<ResourceDetailVO>() {
		@Override
		public void onPreExcute(AbsBaseRequestData<?> baseRequestData) {
			// Paired with dismissProgressBar in onCompleteExcute, so the bar is hidden after both
			// success and failure.
			showProgressBar();
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public void onSuccessPostExecute(AbsBaseRequestData<?> baseRequestData, ResourceDetailVO resourceDetail,
				boolean hasMore) {
			if (resourceDetail != null) {
				// The field must be set before onRebuildTabView, because makeTabBarList reads it
				// to decide which tabs exist.
				resourceDetailVO = resourceDetail;
				// 重新构建tab栏
				onRebuildTabView();
				ResourceDetailInfo resDetailInfo = resourceDetail.getResourceInfo();
				ActiveDetailInfo activeDetailInfo = resourceDetail.getActiveInfo();
				// Resource info is checked first. If both infos are null, the header keeps its
				// previous text, but the tabs and fragment data are still updated.
				if (resDetailInfo != null) {
					titleView.setText(resDetailInfo.getResourceTitle());
					sourceView.setText(resDetailInfo.getSource());
					// getPubDate is treated as a Unix timestamp and shown as year-month-day.
					timeView.setText(DateUtils.unixTimestampToDate(resDetailInfo.getPubDate(), "yyyy-MM-dd"));
					paramView1.setText(resDetailInfo.getFavUserNum() + "人收藏");
					paramView2.setText(resDetailInfo.getViewUserNum() + "人浏览");
				} else if (activeDetailInfo != null) {
					titleView.setText(activeDetailInfo.getActiveName());
					sourceView.setText(activeDetailInfo.getSource());
					timeView.setText("活动日期：" + activeDetailInfo.getActiveTime());
					addressView.setText("活动地点：" + activeDetailInfo.getActiveAddress());
					paramView1.setText(activeDetailInfo.getFavUserNum() + "人关注");
					paramView2.setText(activeDetailInfo.getAttendUserNum() + "人参加");
					signBtn.setVisibility(View.VISIBLE);
				}
				// The fragment on screen now gets the detail and links its scroll view. Other tabs
				// get theirs when they become current.
				buildCurrentFragmentListData(getCurrentTabFragment());
				// Called after the header text is set, so the layout works with the filled top
				// view.
				pushCoverRelativeLayout.init(topView, bottomView);
			}
		}

		@Override
		public void onFailurePostExecute(AbsBaseRequestData<?> baseRequestData, String failureMsg) {
			ZZSManager.showToast(ResourceDetailActivity.this, failureMsg);
		}

		@Override
		public void onCompleteExcute(AbsBaseRequestData<?> baseRequestData) {
			dismissProgressBar();
		}
	};

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		TransitionUtility.LeftPushInTrans(this);
	}

	// ---------------------------------------------------------------------------------------------------------------

	@Override
	protected int getMainLayout() {
		return R.layout.resource_detail_main;
	}

	@Override
	protected int getTabBarLinearLayoutId() {
		return R.id.tabbar_main_title_layout;
	}

	@Override
	protected List<TabBarVO> makeTabBarList() {
		// The description tab is always first. Video and image tabs are added only when the loaded
		// counts are positive. For example, videoCount 2 and imageCount 0 gives the tabs 描述 and
		// 视频. Before any detail loads, only 描述 appears.
		List<TabBarVO> tabBarList = new ArrayList<TabBarVO>();

		// 固定的描述
		tabBarList.add(new TabBarVO(0, "描述", TemplateType.web));

		if (resourceDetailVO != null) {
			if (resourceDetailVO.getVideoCount() > 0) {
				tabBarList.add(new TabBarVO(1, "视频", TemplateType.video));
			}
			if (resourceDetailVO.getImageCount() > 0) {
				tabBarList.add(new TabBarVO(2, "图片", TemplateType.image));
			}
		}

		return tabBarList;
	}

	@Override
	protected int getViewPagerId() {
		return R.id.tabbar_main_viewpager;
	}

	@Override
	protected List<Fragment> getFragmentList(List<TabBarVO> tabBarList) {
		List<Fragment> fragmentList = new ArrayList<Fragment>();

		for (TabBarVO tabBar : tabBarList) {
			Fragment fragment = null;
			// Each tab's object is the TemplateType set in makeTabBarList. It picks the fragment
			// class.
			TemplateType templateType = (TemplateType) tabBar.getObject();
			switch (templateType) {
				case txt :
					fragment = new TxtFragment();
					break;
				case image :
					fragment = new ImageFragment();
					break;
				case video :
					fragment = new VideoFragment();
					break;
				case web :
					fragment = new WebFragment();
					break;
				default :
					break;
			}
			// One entry is added per tab, so the fragment list stays index-aligned with the tab
			// list.
			fragmentList.add(fragment);
		}

		return fragmentList;
	}

	@Override
	protected void buildCurrentFragmentListData(Fragment currentFragment) {
		// The isEmpty check means a fragment that already holds data keeps it when its tab is
		// shown again. The scroll view is linked on every switch.
		if (currentFragment instanceof AbsTempFragment) {
			AbsTempFragment fragment = (AbsTempFragment) currentFragment;
			if (fragment.isEmpty()) {
				fragment.setData(resourceDetailVO);
			}
			pushCoverRelativeLayout.setBottomListView(fragment.getScrollView());
		}
	}

	@Override
	protected void currentFragmentListOnItemClick(Fragment tabBarListFragment, AdapterView<?> parent, View view,
			int position, long id) {
	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores null when the detail has not arrived yet, which makes onCreate request it again
		// after recreation.
		outState.putSerializable(SAVED_DATA_KEY, resourceDetailVO);
	}
}
