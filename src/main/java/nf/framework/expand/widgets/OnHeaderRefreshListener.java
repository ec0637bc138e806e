/*
 * UpFreshListView calls this after it shows its header in the refreshing state.
 */
package nf.framework.expand.widgets;

/** The list was pulled down at its top and released: reload its first page. */
public interface OnHeaderRefreshListener {
	void onRefresh();
}
