// Stand-in for the origamilabs StaggeredGridView: a small working two-column grid.
package com.origamilabs.library.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ScrollView;

/**
 * A vertically scrolling grid of two columns: each adapter view goes into the column that is
 * shorter so far, so items of different heights stack without gaps. Every adapter view is created
 * (no recycling), which suits the short lists it shows here.
 */
public class StaggeredGridView extends ScrollView {

	public interface OnItemClickListener {
		void onItemClick(StaggeredGridView parent, View view, int position, long id);
	}

	private final Columns columns;
	private ListAdapter adapter;
	private OnItemClickListener onItemClickListener;
	private Drawable selector;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			populate();
		}

		@Override
		public void onInvalidated() {
			populate();
		}
	};

	public StaggeredGridView(Context context) {
		this(context, null);
	}

	public StaggeredGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFillViewport(true);
		columns = new Columns(context);
		addView(columns, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/** With fast scrolling the scroll bar stays visible to be dragged. */
	public void setFastScrollEnabled(boolean enabled) {
		setScrollbarFadingEnabled(!enabled);
	}

	/** Drawn over a pressed item. */
	public void setSelector(Drawable selector) {
		this.selector = selector;
	}

	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		populate();
	}

	public ListAdapter getAdapter() {
		return adapter;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	/**
	 * The view now at the same index is passed as convertView, so an adapter view is reused only
	 * in its own slot. The library instead recycles views from a scrap pool.
	 */
	private void populate() {
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			View old = i < columns.getChildCount() ? columns.getChildAt(i) : null;
			View view = adapter.getView(i, old, columns);
			if (view != old) {
				if (old != null) {
					columns.removeViewAt(i);
				}
				columns.addView(view, i);
			}
			final int position = i;
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
						onItemClickListener.onItemClick(StaggeredGridView.this, v, position, adapter.getItemId(position));
					}
				}
			});
		}
		if (columns.getChildCount() > count) {
			columns.removeViews(count, columns.getChildCount() - count);
		}
		columns.requestLayout();
	}

	/** Lays its children out in two columns, each child into the shorter one. */
	private class Columns extends ViewGroup {
		private int[] lefts = new int[0];
		private int[] tops = new int[0];

		Columns(Context context) {
			super(context);
			setWillNotDraw(false);
		}

		private int gap() {
			return (int) (6 * getResources().getDisplayMetrics().density);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			int gap = gap();
			int columnWidth = Math.max(0, (width - getPaddingLeft() - getPaddingRight() - gap * 3) / 2);
			int[] columnBottoms = { getPaddingTop() + gap, getPaddingTop() + gap };
			int count = getChildCount();
			lefts = new int[count];
			tops = new int[count];
			for (int i = 0; i < count; i++) {
				View child = getChildAt(i);
				ViewGroup.LayoutParams lp = child.getLayoutParams();
				int heightSpec = lp != null && lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height,
						MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
				child.measure(MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY), heightSpec);
				int column = columnBottoms[1] < columnBottoms[0] ? 1 : 0;
				lefts[i] = getPaddingLeft() + gap + column * (columnWidth + gap);
				tops[i] = columnBottoms[column];
				columnBottoms[column] += child.getMeasuredHeight() + gap;
			}
			int height = Math.max(columnBottoms[0], columnBottoms[1]) + getPaddingBottom();
			setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			for (int i = 0; i < getChildCount() && i < lefts.length; i++) {
				View child = getChildAt(i);
				child.layout(lefts[i], tops[i], lefts[i] + child.getMeasuredWidth(), tops[i] + child.getMeasuredHeight());
			}
		}

		@Override
		protected void dispatchDraw(Canvas canvas) {
			super.dispatchDraw(canvas);
			if (selector == null) {
				return;
			}
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (child.isPressed()) {
					selector.setState(child.getDrawableState());
					selector.setBounds(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
					selector.draw(canvas);
				}
			}
		}
	}
}
