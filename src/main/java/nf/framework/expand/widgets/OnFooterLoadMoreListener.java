/*
 * Called by UpFreshListView once its click footer has switched to the loading text.
 */
package nf.framework.expand.widgets;

import android.view.View;

/** The "load more" footer was clicked. */
public interface OnFooterLoadMoreListener {
	void OnFooterClick(View v);
}
