/*
 * Adds pull-to-refresh and two load-more footers to ListView. The header is always in the list but
 * hidden by a negative top padding. onTouchEvent turns a downward drag from the top into a header
 * height of half the finger distance plus a state, and a release past the threshold calls the
 * refresh listener. Footers are added and removed on demand and guarded by flags, so each is in
 * the list at most once. onScrollChanged fires the auto footer's listener when the last row comes
 * into view. Callers end a refresh with onRefreshComplete, which also resets the click footer
 * text.
 */
package nf.framework.expand.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalnetor.zzs.R;

/**
 * ListView with pull-to-refresh at its top and two kinds of "more" footer: one loads the next page
 * when clicked ({@link #addFooterView()}), the other when the list is scrolled to its end
 * ({@link #addAutoFooterView()}).
 */
public class UpFreshListView extends ListView {

	/**
	 * Header states: idle hides the header, pull and release follow the finger, and refreshing
	 * holds it open and blocks new pulls until onRefreshComplete.
	 */
	private static final int STATE_IDLE = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;

	private LinearLayout headerFrame;
	private ProgressBar headerProgress;
	private TextView headerText;
	/**
	 * 50 dp: the full header height, and also the pull distance at which a release refreshes.
	 */
	private int headerContentHeight;
	private int state = STATE_IDLE;
	/**
	 * The y of the touch where the pull started, or -1 when the gesture did not start at the top.
	 */
	private float pullStartY = -1;

	private TextView footerView;
	/**
	 * These flags mirror whether each footer is in the list, so add and remove can be called
	 * repeatedly.
	 */
	private boolean footerAdded;
	private View autoFooterView;
	private boolean autoFooterAdded;
	/**
	 * Allows one auto-load per visit to the list's end. It is cleared when a load fires and set
	 * again by scrolling back or by addAutoFooterView.
	 */
	private boolean autoLoadArmed;

	private OnHeaderRefreshListener headerRefreshListener;
	private OnFooterLoadMoreListener footerLoadMoreListener;
	private OnScrollLoadMoreListener scrollLoadMoreListener;

	public UpFreshListView(Context context) {
		super(context);
		init(context);
	}

	public UpFreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public UpFreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		float density = getResources().getDisplayMetrics().density;
		headerContentHeight = (int) (50 * density);
		int padding = (int) (8 * density);

		headerFrame = new LinearLayout(context);
		headerFrame.setOrientation(LinearLayout.VERTICAL);
		LinearLayout headerContent = new LinearLayout(context);
		headerContent.setGravity(Gravity.CENTER);
		headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		headerContent.addView(headerProgress);
		headerText = hintText(context, padding);
		headerContent.addView(headerText);
		headerFrame.addView(headerContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				headerContentHeight));
		// The header's height is set through its top padding: -headerContentHeight hides it (a list
		// measures a header of layout height 0 as wrap_content).
		headerFrame.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		headerFrame.setPadding(0, -headerContentHeight, 0, 0);
		// Kept invisible while collapsed, so nothing shows when the padding leaves part of it on
		// screen.
		headerContent.setVisibility(View.INVISIBLE);
		// Not selectable, so the header takes no clicks or focus.
		addHeaderView(headerFrame, null, false);

		footerView = hintText(context, padding * 2);
		footerView.setGravity(Gravity.CENTER);
		footerView.setText(R.string.nf_load_more);
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The footer switches to the loading text before the listener is called;
				// addFooterView or onRefreshComplete restores it.
				footerView.setText(R.string.nf_loading_more);
				if (footerLoadMoreListener != null) {
					footerLoadMoreListener.OnFooterClick(v);
				}
			}
		});

		LinearLayout autoFooter = new LinearLayout(context);
		autoFooter.setGravity(Gravity.CENTER);
		autoFooter.setPadding(0, padding, 0, padding);
		autoFooter.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
		TextView autoText = hintText(context, padding);
		autoText.setText(R.string.nf_loading_more);
		autoFooter.addView(autoText);
		autoFooterView = autoFooter;
	}

	private TextView hintText(Context context, int padding) {
		TextView text = new TextView(context);
		text.setPadding(padding, padding, padding, padding);
		text.setTextColor(getResources().getColor(R.color.nf_list_hint));
		return text;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerRefreshListener = listener;
	}

	public void setFooterOnClickListener(OnFooterLoadMoreListener listener) {
		footerLoadMoreListener = listener;
	}

	public void setOnScrollLoadMoreListener(OnScrollLoadMoreListener listener) {
		scrollLoadMoreListener = listener;
	}

	/** Shows the "click to load more" footer. */
	public void addFooterView() {
		// Resets the text every time, even when the footer is already shown, so a finished load
		// can re-enable it.
		footerView.setText(R.string.nf_load_more);
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footerView, null, false);
		}
	}

	public void removeFooterView() {
		if (footerAdded) {
			footerAdded = false;
			removeFooterView(footerView);
		}
	}

	/** Shows the footer that loads the next page once the list is scrolled to its end. */
	public void addAutoFooterView() {
		// Re-arms even when the footer is already there, so the next time the end is reached it
		// loads again.
		autoLoadArmed = true;
		if (!autoFooterAdded) {
			autoFooterAdded = true;
			addFooterView(autoFooterView, null, false);
		}
	}

	public void removeAutoFooterView() {
		if (autoFooterAdded) {
			autoFooterAdded = false;
			removeFooterView(autoFooterView);
		}
	}

	/** Shows the header in its loading state. */
	public void onPreRefreshView() {
		// Full header height, so the header sits fully open.
		setState(STATE_REFRESHING, headerContentHeight);
	}

	/** Hides the header again and resets the click footer. */
	public void onRefreshComplete() {
		setState(STATE_IDLE, 0);
		footerView.setText(R.string.nf_load_more);
	}

	private void setState(int newState, int headerHeight) {
		state = newState;
		headerProgress.setVisibility(newState == STATE_REFRESHING ? View.VISIBLE : View.GONE);
		if (newState == STATE_REFRESHING) {
			headerText.setText(R.string.nf_refreshing);
		} else if (newState == STATE_RELEASE) {
			headerText.setText(R.string.nf_release_to_refresh);
		} else {
			headerText.setText(R.string.nf_pull_to_refresh);
		}
		// A top padding of headerHeight minus the full height shows exactly headerHeight pixels: 0
		// hides it, 50 dp shows all of it, and 100 dp adds 50 dp of space above it.
		headerFrame.setPadding(0, headerHeight - headerContentHeight, 0, 0);
		// getChildAt(0) is the header content row built in init.
		headerFrame.getChildAt(0).setVisibility(headerHeight > 0 ? View.VISIBLE : View.INVISIBLE);
	}

	private boolean isAtTop() {
		// At the top means the first row is shown and not scrolled under the top padding; an empty
		// list counts as at the top.
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With no listener, or during a refresh, the list handles touches as a plain ListView.
		if (headerRefreshListener == null || state == STATE_REFRESHING) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A touch that starts below the top can still begin a pull once scrolling reaches the
			// top, because MOVE checks again.
			pullStartY = isAtTop() ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (pullStartY < 0 && isAtTop()) {
				pullStartY = ev.getY();
			}
			if (pullStartY >= 0) {
				// Half the finger distance: a 120 px drag gives 60 px of header. At density 2 the
				// header is 100 px, so a release needs a 200 px drag.
				int pull = (int) ((ev.getY() - pullStartY) / 2);
				if (pull > 0 && isAtTop()) {
					// The header height is capped at twice its full size, while the state switches
					// at full size.
					setState(pull >= headerContentHeight ? STATE_RELEASE : STATE_PULL,
							Math.min(pull, headerContentHeight * 2));
					// Pins the list at its first row and returns without passing the move on, so
					// the list does not scroll while the header grows.
					setSelection(0);
					return true;
				} else if (state != STATE_IDLE) {
					// Dragging back up past the start collapses the header, and later moves pass
					// to the list.
					setState(STATE_IDLE, 0);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pullStartY = -1;
			if (state == STATE_PULL || state == STATE_RELEASE) {
				// A cancel never refreshes, even past the threshold.
				boolean refresh = state == STATE_RELEASE && ev.getActionMasked() == MotionEvent.ACTION_UP;
				// The list saw no moves while pulled: cancel its pending tap.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				// obtain copies the event from a pool and recycle returns the copy; ev itself is
				// left unchanged.
				cancel.recycle();
				if (refresh) {
					onPreRefreshView();
					headerRefreshListener.onRefresh();
				} else {
					setState(STATE_IDLE, 0);
				}
				// The UP is consumed, so the list fires no click.
				return true;
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Does nothing until the auto footer is added and a listener is set; an empty list has no
		// rows to test.
		if (!autoFooterAdded || scrollLoadMoreListener == null || getChildCount() == 0) {
			return;
		}
		// getCount includes the header and footers, so this test is for the last footer coming
		// into view.
		if (getLastVisiblePosition() < getCount() - 1) {
			// Scrolled away from the end: reaching it again loads again (e.g. after a failure).
			autoLoadArmed = true;
		} else if (autoLoadArmed && state != STATE_REFRESHING) {
			// Cleared before posting, so further scroll events at the end do not queue more loads.
			autoLoadArmed = false;
			// Posted, since this may run inside a layout pass.
			post(new Runnable() {
				@Override
				public void run() {
					// Checked again because the footer or the listener may be removed before the
					// posted task runs.
					if (autoFooterAdded && scrollLoadMoreListener != null) {
						scrollLoadMoreListener.OnScrollLoadMore(autoFooterView);
					}
				}
			});
		}
	}
}
