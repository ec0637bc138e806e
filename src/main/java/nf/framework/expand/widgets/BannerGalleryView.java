/*
 * Turns the platform Gallery into a banner: no spacing, fading or dimming between items, every
 * fling replaced by a single step left or right, and page dots painted over the children after
 * they draw. The selection listener set in init keeps the dots in step with the selected item. The
 * click listener forwards to the banner listener set through OnBannerItemClickListener. Setting
 * the platform listeners directly would replace both.
 */
package nf.framework.expand.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;

/**
 * Banner strip: one adapter item per screen, a fling moves one item, and a row of dots (the page
 * control) at the bottom marks the item shown.
 */
@SuppressWarnings("deprecation")
public class BannerGalleryView extends Gallery {

	public interface OnBannerItemClickListener {
		void onBannerItemClick(AdapterView<?> parent, View view, int position, long id);
	}

	/** The dots drawn over the banner. */
	public static class PagerControl {
		private int barColor = Color.GRAY;
		private int highlightColor = Color.WHITE;
		/**
		 * Set only by notifyPagerControler, from the adapter count and the selected position.
		 */
		private int pageCount;
		private int currentPage;

		public void setBarColor(int color) {
			barColor = color;
		}

		public void setHighlightColor(int color) {
			highlightColor = color;
		}

		/**
		 * Dots are 3 dp in radius and 10 dp apart, placed near the right edge and 8 dp above the
		 * bottom. With 4 pages at density 2, the first centre is at width minus 80 and the last at
		 * width minus 20.
		 */
		void draw(Canvas canvas, Paint paint, int width, int height, float density) {
			// One page or none draws no dots.
			if (pageCount < 2) {
				return;
			}
			float radius = 3 * density;
			float gap = 10 * density;
			float x = width - gap * pageCount;
			float y = height - 8 * density;
			for (int i = 0; i < pageCount; i++) {
				paint.setColor(i == currentPage ? highlightColor : barColor);
				canvas.drawCircle(x + i * gap, y, radius, paint);
			}
		}
	}

	private final PagerControl pagerControl = new PagerControl();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Source of the dot count; it is set only through setAdapter(BaseAdapter).
	 */
	private BaseAdapter bannerAdapter;
	private OnBannerItemClickListener bannerItemClickListener;

	public BannerGalleryView(Context context) {
		super(context);
		init();
	}

	public BannerGalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setSpacing(0);
		setUnselectedAlpha(1f);
		setFadingEdgeLength(0);
		setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Each selection change, whether from a fling, a key or the adapter, updates the
				// lit dot.
				notifyPagerControler();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (bannerItemClickListener != null) {
					bannerItemClickListener.onBannerItemClick(parent, view, position, id);
				}
			}
		});
	}

	public PagerControl getPagercontrol() {
		return pagerControl;
	}

	/**
	 * This overloads rather than overrides the inherited setAdapter, so only a call whose argument
	 * has the static type BaseAdapter records the adapter for the dots.
	 */
	public void setAdapter(BaseAdapter adapter) {
		bannerAdapter = adapter;
		super.setAdapter(adapter);
	}

	/** Updates the dots to the adapter's item count and the item shown. */
	public void notifyPagerControler() {
		pagerControl.pageCount = bannerAdapter == null ? 0 : bannerAdapter.getCount();
		// getSelectedItemPosition is -1 when nothing is selected; clamping it lights the first dot
		// instead.
		pagerControl.currentPage = Math.max(0, getSelectedItemPosition());
		// Redraws so that dispatchDraw paints the updated dots.
		invalidate();
	}

	public void OnBannerItemClickListener(OnBannerItemClickListener listener) {
		bannerItemClickListener = listener;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// One item per fling.
		onKeyDown(velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
		// Returning true marks the fling as consumed.
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The dots are drawn after the children so they paint on top of the banner image.
		super.dispatchDraw(canvas);
		pagerControl.draw(canvas, paint, getWidth(), getHeight(), getResources().getDisplayMetrics().density);
	}
}
