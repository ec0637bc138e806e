/*
 * Applies the same SlidingMenu wrapping as AbsSlidingBaseActivity to the tab screen. The menu is
 * created while AbsBaseActivity.onCreate runs, before AbsTabBarActivity builds its tabs.
 */
package nf.framework.act;

import android.view.View;

import com.slidingmenu.lib.SlidingMenu;

/**
 * {@link AbsTabBarActivity} whose screen lies above a sliding menu; the menu's view is set with
 * {@link #setBehindContentView(int)}.
 */
public abstract class AbsSlidingTabBarActivity extends AbsTabBarActivity {

	private SlidingMenu slidingMenu;

	@Override
	protected View wrapContentView(View baseView) {
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setContent(baseView);
		return slidingMenu;
	}

	/** Sets (or replaces) the view shown behind the screen. */
	public void setBehindContentView(int layoutResId) {
		slidingMenu.setMenu(layoutResId);
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	@Override
	public <T extends View> T findViewById(int id) {
		T view = super.findViewById(id);
		// AbsTabBarActivity.onCreate looks up its tab bar and pager through this method, so ids
		// that sit inside the menu view are found as well.
		if (view == null && slidingMenu != null && slidingMenu.getMenu() != null) {
			view = slidingMenu.getMenu().findViewById(id);
		}
		return view;
	}

	@Override
	public void onBackPressed() {
		// An open menu is closed first; only a second back press leaves the screen.
		if (slidingMenu.isMenuShowing()) {
			slidingMenu.showContent();
		} else {
			super.onBackPressed();
		}
	}
}
