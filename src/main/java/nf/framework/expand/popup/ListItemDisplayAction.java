/*
 * Builds a popup menu in code: a vertical LinearLayout inside a focusable PopupWindow, with one
 * TextView row appended per addActionItem call. Rows keep the order they were added in. Each row's
 * click handler dismisses the popup before calling the listener. show measures the rows first, so
 * the popup can be shifted left until the right edges line up.
 */
package nf.framework.expand.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalnetor.zzs.R;

/**
 * A drop-down list of actions (icon and title) shown under an anchor view, right-aligned with it.
 * Tapping an action closes the list and reports the action's id.
 */
public class ListItemDisplayAction {

	public interface OnActionItemClickListener {
		void onItemClick(ListItemDisplayAction source, View currentView, int actionId);
	}

	public static class ListActionItem {
		private final int actionId;
		private final String title;
		private final Drawable icon;

		public ListActionItem(int actionId, String title, Drawable icon) {
			this.actionId = actionId;
			this.title = title;
			this.icon = icon;
		}

		public int getActionId() {
			return actionId;
		}

		public String getTitle() {
			return title;
		}

		public Drawable getIcon() {
			return icon;
		}
	}

	private final Activity activity;
	private final LinearLayout rootView;
	private final PopupWindow popupWindow;
	/**
	 * Read at click time, so it may be set before or after rows are added; when it is null, a tap
	 * only closes the popup.
	 */
	private OnActionItemClickListener onActionItemClickListener;

	public ListItemDisplayAction(Activity activity) {
		this.activity = activity;
		rootView = new LinearLayout(activity);
		rootView.setOrientation(LinearLayout.VERTICAL);
		rootView.setBackgroundColor(activity.getResources().getColor(R.color.nf_popup_bg));
		// The final true makes the popup focusable, so it receives key events such as back.
		popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background lets a touch outside the list close it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOutsideTouchable(true);
	}

	public void setRootViewBackgroundColor(int color) {
		rootView.setBackgroundColor(color);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		onActionItemClickListener = listener;
	}

	public void addActionItem(final ListActionItem item) {
		// 12 dp of padding, doubled on the right to leave room after the title.
		int padding = dp(12);
		TextView row = new TextView(activity);
		row.setText(item.getTitle());
		row.setTextColor(activity.getResources().getColor(R.color.nf_popup_text));
		row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding(padding, padding, padding * 2, padding);
		if (item.getIcon() != null) {
			Drawable icon = item.getIcon();
			// setCompoundDrawables needs explicit bounds, and the icon is forced to 24 dp square
			// whatever its own size. The same Drawable object is resized, so items that share one
			// drawable all get this size.
			icon.setBounds(0, 0, dp(24), dp(24));
			row.setCompoundDrawables(icon, null, null, null);
			row.setCompoundDrawablePadding(padding);
		}
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				if (onActionItemClickListener != null) {
					onActionItemClickListener.onItemClick(ListItemDisplayAction.this, v, item.getActionId());
				}
			}
		});
		rootView.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/** Shows the list under anchor, its right edge on the anchor's right edge. */
	public void show(View anchor) {
		// The popup is wrap_content and has no size before it is shown, so the rows are measured
		// here; UNSPECIFIED lets the widest title set the width.
		rootView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		// An anchor 100 px wide and a list 300 px wide give an x offset of -200, so the list
		// reaches left past the anchor and the two right edges align.
		popupWindow.showAsDropDown(anchor, anchor.getWidth() - rootView.getMeasuredWidth(), 0);
	}

	private int dp(float value) {
		// Truncates rather than rounds: 24 dp at density 1.5 gives 36, and 12 dp at density 1.75
		// gives 21.
		return (int) (value * activity.getResources().getDisplayMetrics().density);
	}
}
