// Stand-in for the SlidingMenu library: a small working sliding menu.
package com.slidingmenu.lib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Holds the screen's content (the above view) over a menu (the behind view) on the left.
 * toggle() slides the content to the right, uncovering the menu; the content keeps
 * behindOffset pixels visible. With TOUCHMODE_MARGIN a drag from the left edge opens it too,
 * and while the menu shows, a tap on the visible content closes it.
 */
public class SlidingMenu extends ViewGroup {

	public static final int LEFT = 0;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	private View above;
	private View behind;
	private int mode = LEFT;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private int shadowWidth;
	private int behindOffset;
	private boolean fadeEnabled;
	private float fadeDegree;
	private float behindScrollScale = 0.33f;
	/** 0 = content shown, 1 = menu fully open. */
	private float openFraction;
	private ValueAnimator animator;
	private final Paint paint = new Paint();
	private final int touchSlop;
	private final int marginWidth;
	private float downX;
	private float downFraction;
	private boolean dragging;
	private boolean tracking;

	public SlidingMenu(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		marginWidth = (int) (48 * getResources().getDisplayMetrics().density);
		setWillNotDraw(false);
	}

	public void setContent(View view) {
		if (above != null) {
			removeView(above);
		}
		above = view;
		addView(above);
	}

	/** Sets the behind view; a second call replaces the first. */
	public void setMenu(View view) {
		if (behind != null) {
			removeView(behind);
		}
		behind = view;
		addView(behind, 0);
	}

	public void setMenu(int layoutResId) {
		setMenu(LayoutInflater.from(getContext()).inflate(layoutResId, this, false));
	}

	public View getMenu() {
		return behind;
	}

	/**
	 * The mode is stored but nothing reads it, so the menu always sits on the left. The library
	 * also places it on the right for RIGHT and on both sides for LEFT_RIGHT.
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setTouchModeAbove(int touchMode) {
		touchModeAbove = touchMode;
	}

	public void setShadowWidth(int width) {
		shadowWidth = width;
		invalidate();
	}

	public void setBehindOffset(int offset) {
		behindOffset = offset;
		requestLayout();
	}

	public void setFadeEnabled(boolean enabled) {
		fadeEnabled = enabled;
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	public void setBehindScrollScale(float scale) {
		behindScrollScale = scale;
	}

	public boolean isMenuShowing() {
		return openFraction > 0.5f;
	}

	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}

	public void showMenu() {
		slideTo(1f);
	}

	public void showContent() {
		slideTo(0f);
	}

	private int menuWidth() {
		return Math.max(0, getWidth() - behindOffset);
	}

	private void slideTo(float target) {
		if (animator != null) {
			animator.cancel();
		}
		animator = ValueAnimator.ofFloat(openFraction, target);
		animator.setDuration((long) (250 * Math.abs(target - openFraction)));
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setOpenFraction((Float) animation.getAnimatedValue());
			}
		});
		animator.start();
	}

	private void setOpenFraction(float fraction) {
		openFraction = Math.max(0f, Math.min(1f, fraction));
		int width = menuWidth();
		if (above != null) {
			above.setTranslationX(openFraction * width);
		}
		if (behind != null) {
			behind.setTranslationX(-(1 - openFraction) * width * behindScrollScale);
			behind.setVisibility(openFraction > 0 ? VISIBLE : INVISIBLE);
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		if (above != null) {
			above.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
		}
		if (behind != null) {
			behind.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - behindOffset), MeasureSpec.EXACTLY),
					heightSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (behind != null) {
			behind.layout(0, 0, behind.getMeasuredWidth(), behind.getMeasuredHeight());
		}
		if (above != null) {
			above.layout(0, 0, above.getMeasuredWidth(), above.getMeasuredHeight());
		}
		setOpenFraction(openFraction);
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		boolean result = super.drawChild(canvas, child, drawingTime);
		if (child == behind && fadeEnabled && openFraction < 1f) {
			// The menu is dimmed while it is partly covered.
			paint.setShader(null);
			paint.setColor(Color.argb((int) (255 * fadeDegree * (1 - openFraction)), 0, 0, 0));
			canvas.drawRect(0, 0, menuWidth(), getHeight(), paint);
		} else if (child == above && shadowWidth > 0 && openFraction > 0f) {
			float left = above.getTranslationX();
			// This draws a fixed gradient from clear to translucent black. The library draws the
			// drawable given to setShadowDrawable instead, and draws no shadow when none is set.
			paint.setShader(new LinearGradient(left - shadowWidth, 0, left, 0, 0x00000000, 0x66000000,
					Shader.TileMode.CLAMP));
			canvas.drawRect(left - shadowWidth, 0, left, getHeight(), paint);
		}
		return result;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downFraction = openFraction;
			dragging = false;
			// An open menu: a touch on the uncovered content belongs to this view (closes it).
			tracking = isMenuShowing() ? downX >= menuWidth()
					: touchModeAbove == TOUCHMODE_FULLSCREEN
							|| (touchModeAbove == TOUCHMODE_MARGIN && downX <= marginWidth);
			return isMenuShowing() && tracking;
		case MotionEvent.ACTION_MOVE:
			if (tracking && Math.abs(ev.getX() - downX) > touchSlop) {
				dragging = true;
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!tracking) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
				dragging = true;
			}
			if (dragging && menuWidth() > 0) {
				setOpenFraction(downFraction + (ev.getX() - downX) / menuWidth());
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			tracking = false;
			if (!dragging) {
				showContent();
			} else if (openFraction > 0.5f) {
				showMenu();
			} else {
				showContent();
			}
			return true;
		default:
			return true;
		}
	}
}
