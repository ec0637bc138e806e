/*
 * Builds the tabs as TextViews in a horizontal LinearLayout inside the scroll view. setTabs
 * rebuilds them, and the style setters restyle every existing tab. Selection is shown only through
 * each tab's selected state: setCurrentItem sets that state and then centres the tab with a posted
 * smooth scroll. A tap first selects its tab and then tells the listener.
 */
package nf.framework.expand.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetor.zzs.R;

import java.util.List;

import nf.framework.act.TabBarVO;

/**
 * A row of tab titles that scrolls sideways when they do not fit; the selected tab is marked with
 * the selected state of its text colour and background.
 */
public class TabPageIndicator extends HorizontalScrollView {

	public interface OnTabClickListener {
		void onTabClick(int index);
	}

	private final LinearLayout tabLayout;
	private OnTabClickListener onTabClickListener;
	private ColorStateList textColor;
	/**
	 * These style values are defaults until a setter runs. setTabs applies the current values to
	 * new tabs, so the setters may be called before or after it.
	 */
	private float textSizeSp = 16;
	private int backgroundResId = R.drawable.nf_tab_bg;
	/**
	 * Survives setTabs, which lowers it to the last tab when fewer tabs remain.
	 */
	private int currentItem;

	public TabPageIndicator(Context context) {
		super(context);
		setHorizontalScrollBarEnabled(false);
		// Fill viewport stretches the row to the full width when the tabs are narrower than the
		// view.
		setFillViewport(true);
		textColor = context.getResources().getColorStateList(R.color.nf_tab_text);
		tabLayout = new LinearLayout(context);
		tabLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setOnTabClickListener(OnTabClickListener listener) {
		onTabClickListener = listener;
	}

	/** Replaces the tabs with one per entry, titled by {@link TabBarVO#getTitle()}. */
	public void setTabs(List<TabBarVO> tabBarList) {
		tabLayout.removeAllViews();
		// 14 dp of side padding, converted once per rebuild.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources()
				.getDisplayMetrics());
		for (int i = 0; i < tabBarList.size(); i++) {
			final int index = i;
			TextView tab = new TextView(getContext());
			tab.setText(tabBarList.get(i).getTitle());
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine(true);
			tab.setPadding(padding, 0, padding, 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setCurrentItem(index);
					if (onTabClickListener != null) {
						onTabClickListener.onTabClick(index);
					}
				}
			});
			// Weight 1 with wrap_content width lets each tab keep its text width and take an equal
			// share of any spare width.
			tabLayout.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		applyTabStyle();
		// A current item of 5 with 3 new tabs becomes 2; an empty list gives 0, and then no tab is
		// selected.
		currentItem = Math.min(currentItem, Math.max(0, tabBarList.size() - 1));
		setCurrentItem(currentItem);
	}

	public int getTabCount() {
		return tabLayout.getChildCount();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Marks the tab as selected and scrolls it into view. */
	public void setCurrentItem(int index) {
		currentItem = index;
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			// An out-of-range index still clears the selected state of every tab.
			tabLayout.getChildAt(i).setSelected(i == index);
		}
		if (index >= 0 && index < tabLayout.getChildCount()) {
			final View tab = tabLayout.getChildAt(index);
			// Posted so that positions are read after layout; right after setTabs the new tabs
			// have no positions yet.
			post(new Runnable() {
				@Override
				public void run() {
					// Left edge minus half the spare width centres the tab: a tab at 400 that is
					// 100 wide, in a view 300 wide, scrolls to 300. The scroll view clamps targets
					// below 0 or past the end.
					smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
				}
			});
		}
	}

	/** @param colorStateListResId a colour selector resource; its selected state marks the current tab */
	public void setTabViewTextColor(int colorStateListResId) {
		textColor = getResources().getColorStateList(colorStateListResId);
		applyTabStyle();
	}

	/** @param sizeSp text size in sp */
	public void setTabViewTextSize(int sizeSp) {
		textSizeSp = sizeSp;
		applyTabStyle();
	}

	/** @param drawableResId a drawable (usually a selector) used as the background of every tab */
	public void setTabViewBackground(int drawableResId) {
		backgroundResId = drawableResId;
		applyTabStyle();
	}

	private void applyTabStyle() {
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			// The cast holds because setTabs only ever adds TextViews.
			TextView tab = (TextView) tabLayout.getChildAt(i);
			tab.setTextColor(textColor);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
			tab.setBackgroundResource(backgroundResId);
		}
	}
}
