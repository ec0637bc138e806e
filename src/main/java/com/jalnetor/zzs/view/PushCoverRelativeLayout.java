/*
 * Shifts a top view and a bottom view upward together by one offset, from 0 up to the top view's
 * height, following vertical drags. onInterceptTouchEvent decides when a drag is taken away from
 * the children. onTouchEvent turns each move into a new offset, and applyOffset moves both views
 * and resizes the bottom one. Until init is called, touches pass through unchanged.
 */
package com.jalnetor.zzs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Holds a top view and, below it, a bottom view with scrollable content. Dragging up first pushes
 * the top view out (the bottom view follows and grows to fill the space); once it is gone, the
 * content scrolls. Dragging down brings the top view back when the content is at its top.
 */
public class PushCoverRelativeLayout extends RelativeLayout {

	private View topView;
	private View bottomView;
	private View bottomListView;
	private int offset;
	private float lastX, lastY;
	private final int touchSlop;

	public PushCoverRelativeLayout(Context context) {
		this(context, null);
	}

	public PushCoverRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void init(View top, View bottom) {
		topView = top;
		bottomView = bottom;
		applyOffset(0);
	}

	/** The view whose scrolling the push follows (the current tab's content). */
	public void setBottomListView(View scrollable) {
		bottomListView = scrollable;
	}

	private boolean contentAtTop() {
		// canScrollVertically(-1) is false once the content can't scroll further up; with no
		// content view set, pulling down is always allowed.
		return bottomListView == null || !bottomListView.canScrollVertically(-1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (topView == null || bottomView == null) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = ev.getX();
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - lastY;
			// Only a drag longer than the touch slop, and more vertical than horizontal, counts,
			// so taps and sideways swipes still reach the children.
			if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - lastX)) {
				boolean pushUp = dy < 0 && offset < topView.getHeight();
				boolean pullDown = dy > 0 && offset > 0 && contentAtTop();
				if (pushUp || pullDown) {
					// Restarts the delta from this point, so onTouchEvent doesn't jump by the
					// distance already travelled within the slop.
					lastY = ev.getY();
					return true;
				}
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (topView == null || bottomView == null) {
			return super.onTouchEvent(ev);
		}
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// A finger moving up gives a negative delta and so a larger offset: offset 50 and a 20
			// px move up give 70, which is then clamped to the range 0 to top height.
			int next = offset - (int) (ev.getY() - lastY);
			lastY = ev.getY();
			applyOffset(Math.max(0, Math.min(next, topView.getHeight())));
		}
		return true;
	}

	private void applyOffset(int newOffset) {
		// An unchanged offset is skipped, except for 0, so that init's applyOffset(0) still sets
		// the bottom view's height to MATCH_PARENT.
		if (newOffset == offset && newOffset != 0) {
			return;
		}
		offset = newOffset;
		topView.setTranslationY(-offset);
		bottomView.setTranslationY(-offset);
		ViewGroup.LayoutParams lp = bottomView.getLayoutParams();
		// Layout 1000 px, top 300 px, offset 100: the bottom view becomes 800 px tall and, shifted
		// up by 100, still reaches the layout's lower edge.
		int height = offset == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : getHeight() - topView.getHeight() + offset;
		if (lp.height != height) {
			lp.height = height;
			bottomView.setLayoutParams(lp);
		}
	}
}
