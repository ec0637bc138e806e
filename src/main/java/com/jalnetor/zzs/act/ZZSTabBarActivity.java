/*
 * Abstract base activity that pairs a left sliding menu with a tabbed view pager whose tabs come
 * from the currently shown channel. makeTabBarList resolves the channel through ZZSManager and
 * builds tab descriptors from it. getFragmentList then turns each tab's ChannelMenuVO into a
 * fragment by item type, and buildCurrentFragmentListData loads a fragment's data only when it is
 * shown with an empty list. A channel picked elsewhere comes back through onActivityResult under
 * request code Intent_TO_Channel, and the tabs are rebuilt only when its key differs from the
 * current one.
 */
package com.jalnetor.zzs.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.jalnetor.zzs.R;
import com.jalnetor.zzs.ZZSManager;
import com.jalnetor.zzs.frame.InitDataParser;
import com.jalnetor.zzs.frame.vo.ChannelMenuVO;
import com.jalnetor.zzs.frame.vo.ChannelVO;
import com.jalnetor.zzs.template.ActiveDataFragment;
import com.jalnetor.zzs.template.ResourceDataFragment;
import com.jalnetor.zzs.vo.ItemTypeEnum;
import com.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.List;

import nf.framework.act.AbsSlidingTabBarActivity;
import nf.framework.act.TabBarVO;

public abstract class ZZSTabBarActivity extends AbsSlidingTabBarActivity {
	protected ChannelVO mChannelVO;
	protected static final int Intent_TO_Channel = 2;
	private ZZSManager zzsManager = new ZZSManager();
	private SlidingMenu slidingMenu = null;
	InitDataParser initDataParser = new InitDataParser(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBehindContentView(R.layout.slidingmenu_layout);

		// The menu opens from the left, and TOUCHMODE_NONE stops swipes over the main content from
		// opening it, so it has to be toggled in code.
		slidingMenu = getSlidingMenu();
		slidingMenu.setMode(SlidingMenu.LEFT);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		// The shadow is 1/40 and the visible strip of main content is 1/6 of display width; for
		// example, a 720px display gives an 18px shadow and a 120px offset.
		slidingMenu.setShadowWidth(getWindowManager().getDefaultDisplay()
				.getWidth() / 40);
		slidingMenu.setBehindOffset(getWindowManager().getDefaultDisplay()
				.getWidth() / 6);

		slidingMenu.setFadeEnabled(true);
		slidingMenu.setFadeDegree(0.4f);

		// A scale of 0 keeps the menu behind still while the content above slides over it.
		slidingMenu.setBehindScrollScale(0);

	}

	@Override
	protected int getMainLayout() {
		return R.layout.tabbar_main;
	}

	@Override
	protected int getTabBarLinearLayoutId() {
		return R.id.tabbar_main_title_layout;
	}

	@Override
	protected List<TabBarVO> makeTabBarList() {
		// The channel is kept in a field so onResume and onActivityResult can compare against it
		// later.
		mChannelVO = zzsManager.getChannelVOShow(getApplicationContext());
		return zzsManager.getCurrentTabBarList(mChannelVO);
	}

	@Override
	protected int getViewPagerId() {
		return R.id.tabbar_main_viewpager;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Tabs are rebuilt here only while no channel has been resolved.
		if (mChannelVO == null) {
			onRebuildTabView();
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for the channel request is handled; it expects a serializable
		// "channel" extra, and a matching key leaves the existing fragments untouched.
		if (resultCode == RESULT_OK) {
			if (requestCode == Intent_TO_Channel) {
				ChannelVO vo = (ChannelVO) data.getExtras().getSerializable(
						"channel");
				if (!vo.getChannelkey().equals(mChannelVO.getChannelkey())) {
					mChannelVO = vo;
					onRebuildTabView();
				}

			}
		}
	}

	@Override
	protected List<Fragment> getFragmentList(List<TabBarVO> tabBarList) {
		List<Fragment> fragmentList = new ArrayList<Fragment>();
		ChannelMenuVO channelMenu;
		TabBarVO tabBar;
		// Tabs without an attached object are skipped. Resource and topic menus get a
		// ResourceDataFragment holding the menu, active gets an ActiveDataFragment holding the
		// whole tab, question adds nothing, and unknow gets a ResourceDataFragment with no menu.
		for (int i = 0, size = tabBarList.size(); i < size; i++) {
			tabBar = tabBarList.get(i);
			if ((tabBar.getObject()) != null) {
				channelMenu = (ChannelMenuVO) tabBar.getObject();
				if (channelMenu.getItemTypeEnum() == ItemTypeEnum.resource) {
					ResourceDataFragment reqDataFragment = new ResourceDataFragment();
					reqDataFragment.setChannelMenu(channelMenu);
					fragmentList.add(reqDataFragment);
				} else if (channelMenu.getItemTypeEnum() == ItemTypeEnum.topic) {
					ResourceDataFragment reqDataFragment = new ResourceDataFragment();
					reqDataFragment.setChannelMenu(channelMenu);
					fragmentList.add(reqDataFragment);
				} else if (channelMenu.getItemTypeEnum() == ItemTypeEnum.active) {
					ActiveDataFragment activeDataFragment = new ActiveDataFragment();
					activeDataFragment.setTabBar(tabBar);
					fragmentList.add(activeDataFragment);
				} else if (channelMenu.getItemTypeEnum() == ItemTypeEnum.question) {

				} else if (channelMenu.getItemTypeEnum() == ItemTypeEnum.unknow) {
					fragmentList.add(new ResourceDataFragment());
				}
			}
		}

		return fragmentList;
	}

	@Override
	protected void buildCurrentFragmentListData(Fragment currentFragment) {
		// A fragment loads only when it is visible and its list is still empty, so returning to a
		// tab that already has data does not fetch again.
		if (currentFragment instanceof ResourceDataFragment) {
			ResourceDataFragment fragment = (ResourceDataFragment) currentFragment;
			if (fragment.isVisible() && fragment.getResourceList().isEmpty()) {
				fragment.loadData();
			}
		} else if (currentFragment instanceof ActiveDataFragment) {
			ActiveDataFragment fragment = (ActiveDataFragment) currentFragment;
			if (fragment.isVisible() && fragment.getActiveList().isEmpty()) {
				fragment.loadData();
			}
		}
	}

	/**
	 * Row clicks inside tab fragments are not handled at this level.
	 */
	@Override
	protected void currentFragmentListOnItemClick(Fragment tabBarListFragment,
			AdapterView<?> parent, View view, int position, long id) {
	}

}
