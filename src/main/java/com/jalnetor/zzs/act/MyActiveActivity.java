/*
 * My-activities screen built on the framework's AbsTabBarActivity. makeTabBarList defines two
 * tabs, followed and joined, each tied to a MyResourceEnum value. getFragmentList builds one
 * ActiveDataFragment per tab in the same order. The base class uses the layout and view ids
 * returned here and passes a fragment to buildCurrentFragmentListData, which loads data only while
 * that fragment's list is still empty.
 */
package com.jalnetor.zzs.act;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.jalnetor.zzs.R;
import com.jalnetor.zzs.TransitionUtility;
import com.jalnetor.zzs.ZZSContant;
import com.jalnetor.zzs.template.ActiveDataFragment;

import java.util.ArrayList;
import java.util.List;

import nf.framework.act.AbsTabBarActivity;
import nf.framework.act.TabBarVO;

/**
 * 我的活动列表
 * 
 */
public class MyActiveActivity extends AbsTabBarActivity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initBaseView();
	}

	@SuppressLint("ResourceAsColor")
	private void initBaseView() {
		// 设置顶部标题按钮
		leftButton.setImageResource(R.drawable.common_navigate_back_btn);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		top_textview.setText("我的活动");
		// 设置导航栏
		indicator.setTabViewTextColor(R.color.res_tab_font_selector);
		indicator.setTabViewTextSize(16);
	}

	@Override
	protected int getMainLayout() {
		return R.layout.tabbar_main;
	}

	@Override
	protected int getTabBarLinearLayoutId() {
		return R.id.tabbar_main_title_layout;
	}

	public void onClick(View v) {
		if (v.equals(leftButton)) {
			onBackPressed();
		}
	}

	@Override
	protected List<TabBarVO> makeTabBarList() {
		List<TabBarVO> tabBarList = new ArrayList<TabBarVO>();

		// The tab order here is also the fragment order, since getFragmentList walks this list.
		tabBarList.add(new TabBarVO(0, "关注", ZZSContant.MyResourceEnum.getMyFavActives));
		tabBarList.add(new TabBarVO(1, "已参加", ZZSContant.MyResourceEnum.getMyActives));

		return tabBarList;
	}

	@Override
	protected int getViewPagerId() {
		return R.id.tabbar_main_viewpager;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected List<Fragment> getFragmentList(List<TabBarVO> tabBarList) {
		List<Fragment> fragmentList = new ArrayList<Fragment>();
		for (TabBarVO tabBarVO : tabBarList) {
			ActiveDataFragment fragment = new ActiveDataFragment();
			fragment.setTabBar(tabBarVO);
			fragmentList.add(fragment);
		}
		return fragmentList;
	}

	@Override
	protected void buildCurrentFragmentListData(Fragment tabBarListFragment) {
		ActiveDataFragment fragment = (ActiveDataFragment) tabBarListFragment;
		// Loading only on an empty list means that switching back to a tab keeps its items instead
		// of fetching them again.
		if (fragment.getActiveList().isEmpty()) {
			fragment.loadData();
		}
	}

	@Override
	protected void currentFragmentListOnItemClick(Fragment tabBarListFragment, AdapterView<?> parent, View view,
			int position, long id) {
	}

	@Override
	public void onBackPressed() {
		// Finishing and the left-push transition follow the default back handling, so the button
		// and the back key leave the same way.
		super.onBackPressed();
		this.finish();
		TransitionUtility.LeftPushInTrans(this);
	}

}
