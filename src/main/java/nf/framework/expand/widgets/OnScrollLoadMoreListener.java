/*
 * UpFreshListView posts this call and passes its auto footer view as the argument.
 */
package nf.framework.expand.widgets;

import android.view.View;

/** The list was scrolled to its end while its auto-load footer shows: load the next page. */
public interface OnScrollLoadMoreListener {
	void OnScrollLoadMore(View v);
}
