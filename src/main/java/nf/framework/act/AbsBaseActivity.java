/*
 * Builds every screen's frame in onCreate. It inflates the base layout, keeps the navigation bar
 * parts and the content area in protected fields, and lets wrapContentView wrap the whole view
 * before it becomes the content view. Subclasses call super.onCreate first and then fill
 * mainlayout. A spinner overlay, made the first time it is needed, can then be shown and hidden at
 * any time.
 */
package nf.framework.act;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalnetor.zzs.R;

/**
 * Base screen: a navigation bar (left button, title, right button) above {@link #mainlayout},
 * into which subclasses put their content.
 */
public abstract class AbsBaseActivity extends FragmentActivity {

	protected View navigationBarLayout;
	protected ImageView leftButton;
	protected ImageView rightButton;
	protected TextView top_textview;
	protected ViewGroup mainlayout;

	private View progressView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call comes before the
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View baseView = getLayoutInflater().inflate(R.layout.nf_base_layout, null);
		navigationBarLayout = baseView.findViewById(R.id.nf_navigation_bar);
		leftButton = (ImageView) baseView.findViewById(R.id.nf_nav_left);
		rightButton = (ImageView) baseView.findViewById(R.id.nf_nav_right);
		top_textview = (TextView) baseView.findViewById(R.id.nf_nav_title);
		mainlayout = (ViewGroup) baseView.findViewById(R.id.nf_mainlayout);
		// wrapContentView runs inside this onCreate, before any subclass's onCreate body, so an
		// override can't rely on fields that body sets.
		setContentView(wrapContentView(baseView));
	}

	/** Lets a subclass put the base view inside another view (the sliding menu). */
	protected View wrapContentView(View baseView) {
		return baseView;
	}

	/**
	 * Shows a spinner over the window content. It is attached to the current content frame, so it
	 * also works after a subclass has replaced the content view.
	 */
	public void showProgressBar() {
		ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
		if (progressView == null) {
			FrameLayout frame = new FrameLayout(this);
			ProgressBar bar = new ProgressBar(this);
			frame.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
			progressView = frame;
		}
		// Moves the spinner onto the content frame now in use; a View can have only one parent, so
		// it is first removed from any earlier one.
		if (progressView.getParent() != content) {
			if (progressView.getParent() != null) {
				((ViewGroup) progressView.getParent()).removeView(progressView);
			}
			content.addView(progressView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		// Keeps the spinner above any views added to the frame since it was attached.
		progressView.bringToFront();
		progressView.setVisibility(View.VISIBLE);
	}

	public void dismissProgressBar() {
		if (progressView != null) {
			// Only hidden; it stays attached, ready for the next showProgressBar.
			progressView.setVisibility(View.GONE);
		}
	}
}
