/*
 * Shows a full-screen pager of text pages taken from a string array, one coloured TextView per
 * entry. showPageState updates the "n / total" label and reveals the start button only on the last
 * page. The start button marks the app as used, opens the tab screen and finishes this one.
 */
package com.jalnetor.zzs.act;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalnetor.zzs.AppUseStateSharePre;
import com.jalnetor.zzs.IntentUtils;
import com.jalnetor.zzs.R;
import com.jalnetor.zzs.TransitionUtility;

/**
 * First-use guide, shown full screen by LoadingActivity instead of the tabs. The last page's button
 * records the use state and opens the tabs.
 */
public class UserGuideActivity extends Activity implements View.OnClickListener {

	/**
	 * Page backgrounds, cycled by position.
	 */
	private static final int[] PAGE_COLORS = { Color.rgb(0x2a, 0x8c, 0xd8), Color.rgb(0x3a, 0xa8, 0x6b), Color.rgb(0xe0, 0x8a, 0x2c) };

	private String[] pages;
	private View startBtn;
	private TextView indexView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android throws when the window feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.zzsact_user_guide);
		pages = getResources().getStringArray(R.array.zzsact_guide_pages);
		startBtn = findViewById(R.id.zzsact_user_guide_start_btn);
		startBtn.setOnClickListener(this);
		indexView = (TextView) findViewById(R.id.zzsact_user_guide_index_view);

		ViewPager pager = (ViewPager) findViewById(R.id.zzsact_user_guide_pager);
		pager.setAdapter(new GuidePagerAdapter());
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPageState(position);
			}
		});
		// The pager does not report its first page through onPageSelected, so the first state is
		// set by hand.
		showPageState(0);
	}

	private void showPageState(int position) {
		// E.g. position 0 of three pages reads "1 / 3".
		indexView.setText((position + 1) + " / " + pages.length);
		// INVISIBLE rather than GONE keeps the button's space, so the layout does not jump on the
		// last page.
		startBtn.setVisibility(position == pages.length - 1 ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(startBtn)) {
			AppUseStateSharePre.getInstance(getApplicationContext()).setUseState();
			IntentUtils.intentToTabActivity(this);
			// Played between startActivity and finish, where overridePendingTransition takes
			// effect.
			TransitionUtility.RightPushInTrans(this);
			finish();
		}
	}

	private class GuidePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pages.length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			TextView page = new TextView(UserGuideActivity.this);
			page.setText(pages[position]);
			page.setGravity(Gravity.CENTER);
			// Converts 32 dp to pixels, e.g. 64 px at density 2.
			int pad = (int) (32 * getResources().getDisplayMetrics().density);
			page.setPadding(pad, pad, pad, pad);
			page.setTextColor(Color.WHITE);
			page.setTextSize(22);
			page.setLineSpacing(0, 1.4f);
			// With three colours, a fourth page (position 3) gets the first colour again.
			page.setBackgroundColor(PAGE_COLORS[position % PAGE_COLORS.length]);
			container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page view is its own key object, as returned by instantiateItem.
			return view == object;
		}
	}
}
