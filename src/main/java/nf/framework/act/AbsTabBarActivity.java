/*
 * Keeps a tab indicator and a ViewPager in step, and hands each page's fragment to the subclass
 * once per selection. Tab clicks move the pager, and page selections move the indicator and
 * schedule deliverCurrentPage. Fragments that report their view through fragmentCallBack are built
 * at once if they are current. builtFragment is the shared marker that both paths check and set,
 * so whichever path arrives first builds the page and the other does nothing. buildTabs, called
 * from onCreate or onRebuildTabView, swaps in new lists, clears out old fragments and installs a
 * fresh adapter.
 */
package nf.framework.act;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import nf.framework.expand.widgets.TabPageIndicator;

/**
 * Tab screen: the navigation bar of {@link AbsBaseActivity} above {@link #getMainLayout()}, whose
 * LinearLayout {@link #getTabBarLinearLayoutId()} gets one tab per {@link TabBarVO} and whose
 * ViewPager {@link #getViewPagerId()} shows the fragments of {@link #getFragmentList(List)}.
 * Each time the user brings another page up, once its view exists,
 * {@link #buildCurrentFragmentListData(Fragment)} is called with its fragment; the first page's
 * data is left to the subclass (or to {@link #fragmentCallBack}), since it may wait for a load.
 */
public abstract class AbsTabBarActivity extends AbsBaseActivity implements DataFragmentCallBack {

	protected TabPageIndicator indicator;
	private ViewPager viewPager;
	/**
	 * Replaced, never changed in place, on each build; TabPagerAdapter keeps a reference to the
	 * list it was created with.
	 */
	private List<TabBarVO> tabBarList = new ArrayList<TabBarVO>();
	private List<Fragment> fragmentList = new ArrayList<Fragment>();
	/** The fragment last handed to buildCurrentFragmentListData for the current selection. */
	private Fragment builtFragment;
	/**
	 * True only around the reset to page 0 in removeOldPages, so that jump triggers no delivery.
	 */
	private boolean rebuilding;

	protected abstract int getMainLayout();

	protected abstract int getTabBarLinearLayoutId();

	protected abstract int getViewPagerId();

	protected abstract List<TabBarVO> makeTabBarList();

	protected abstract List<Fragment> getFragmentList(List<TabBarVO> tabBarList);

	protected abstract void buildCurrentFragmentListData(Fragment fragment);

	protected abstract void currentFragmentListOnItemClick(Fragment fragment, AdapterView<?> parent, View view,
			int position, long id);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getLayoutInflater().inflate(getMainLayout(), mainlayout, true);
		indicator = new TabPageIndicator(this);
		LinearLayout tabBarLayout = (LinearLayout) findViewById(getTabBarLinearLayoutId());
		tabBarLayout.addView(indicator, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, 1));
		viewPager = (ViewPager) findViewById(getViewPagerId());
		indicator.setOnTabClickListener(new TabPageIndicator.OnTabClickListener() {
			@Override
			public void onTabClick(int index) {
				if (index < fragmentList.size()) {
					viewPager.setCurrentItem(index);
				}
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (rebuilding) {
					return;
				}
				indicator.setCurrentItem(position);
				// Cleared so the newly selected page is built even when it is the page built last.
				builtFragment = null;
				deliverCurrentPage();
			}
		});
		buildTabs();
	}

	public TabPageIndicator getIndicator() {
		return indicator;
	}

	/** Builds the tabs and pages again from makeTabBarList() and getFragmentList(). */
	protected void onRebuildTabView() {
		buildTabs();
	}

	/** The fragment of the page shown, or null when there is none. */
	protected Fragment getCurrentTabFragment() {
		int current = viewPager.getCurrentItem();
		// An empty list gives current 0 and size 0, and so null.
		return current < fragmentList.size() ? fragmentList.get(current) : null;
	}

	private void buildTabs() {
		// Read before the lists are replaced: with 4 old pages and 2 new ones, tags 0 to 3 are
		// removed, so no stale page is left behind.
		int oldCount = fragmentList.size();
		tabBarList = makeTabBarList();
		fragmentList = getFragmentList(tabBarList);
		// Has to come before the new adapter is set; otherwise its instantiateItem would find an
		// old fragment by tag and show it instead of calling getItem.
		removeOldPages(Math.max(oldCount, fragmentList.size()));
		indicator.setTabs(tabBarList);
		indicator.setCurrentItem(0);
		builtFragment = null;
		// A new adapter is needed because TabPagerAdapter takes the fragmentList reference when it
		// is constructed.
		TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		if (!fragmentList.isEmpty() && viewPager.getWindowToken() == null) {
			// Not in a window yet, so the pager makes no page until it is: add the first one now.
			adapter.startUpdate(viewPager);
			// When the pager fills its pages later, FragmentPagerAdapter finds this fragment by
			// its tag and reuses it instead of adding a second one.
			adapter.setPrimaryItem(viewPager, 0, adapter.instantiateItem(viewPager, 0));
			adapter.finishUpdate(viewPager);
		}
		// Creates the first page's view now (once the screen has started), so a subclass can fill it
		// right after onRebuildTabView().
		getSupportFragmentManager().executePendingTransactions();
	}

	/**
	 * FragmentPagerAdapter finds its fragments again by position tag, so the fragments of an earlier
	 * build (or restored ones) are removed before a new list is shown.
	 */
	private void removeOldPages(int count) {
		// With no adapter yet, or when already on page 0, there is nothing to reset.
		if (viewPager.getAdapter() != null && viewPager.getCurrentItem() != 0) {
			// Ends a page scroll still running, which would otherwise go on over the new pages.
			rebuilding = true;
			viewPager.setCurrentItem(0, false);
			rebuilding = false;
		}
		viewPager.setAdapter(null);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		for (int i = 0; i < count; i++) {
			Fragment old = fm.findFragmentByTag("android:switcher:" + getViewPagerId() + ":" + i);
			if (old != null) {
				ft.remove(old);
			}
		}
		// Lets a rebuild happen after the state has been saved, where commit() would throw
		// IllegalStateException.
		ft.commitAllowingStateLoss();
		// Runs the removals now, so the new adapter's tag lookups don't find those fragments.
		fm.executePendingTransactions();
	}

	/** Calls buildCurrentFragmentListData for the page brought up once its fragment view exists. */
	private void deliverCurrentPage() {
		// Posted so it runs after the page change has been handled and the pager has had the
		// chance to add the fragment.
		viewPager.post(new Runnable() {
			@Override
			public void run() {
				if (isFinishing()) {
					return;
				}
				// Flushes the pager's pending fragment transaction, so the fragment may already
				// have its view.
				getSupportFragmentManager().executePendingTransactions();
				Fragment fragment = getCurrentTabFragment();
				// A fragment equal to builtFragment has already been built, either by
				// fragmentCallBack or by an earlier run.
				if (fragment == null || fragment == builtFragment) {
					return;
				}
				if (fragment.getView() == null && !fragment.isResumed()) {
					// The pager has not been laid out yet: try again after the next layout.
					final Runnable retry = this;
					viewPager.getViewTreeObserver().addOnGlobalLayoutListener(
							new ViewTreeObserver.OnGlobalLayoutListener() {
								@SuppressWarnings("deprecation")
								@Override
								public void onGlobalLayout() {
									viewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
									viewPager.post(retry);
								}
							});
					return;
				}
				// Set before the call, so a fragmentCallBack reached during the build doesn't
				// build the page a second time.
				builtFragment = fragment;
				buildCurrentFragmentListData(fragment);
			}
		});
	}

	/** A fragment whose view now exists: its data is built when it is the current page. */
	@Override
	public void fragmentCallBack(Fragment fragment, TabBarVO tabBar) {
		// Pages that the pager creates ahead of the current one report here too and are skipped;
		// deliverCurrentPage builds them once they are selected.
		if (fragment == getCurrentTabFragment() && fragment != builtFragment) {
			builtFragment = fragment;
			buildCurrentFragmentListData(fragment);
		}
	}

	@Override
	public void fragmentListOnItemClick(Fragment fragment, AdapterView<?> parent, View view, int position, long id) {
		currentFragmentListOnItemClick(fragment, parent, view, position, id);
	}

	private class TabPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Takes fragmentList at construction: after buildTabs assigns a list of 2 pages, only a
		 * newly created adapter sees those 2 pages.
		 */
		private final List<Fragment> pages = fragmentList;

		TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return pages.get(position);
		}

		@Override
		public int getCount() {
			return pages.size();
		}
	}
}
