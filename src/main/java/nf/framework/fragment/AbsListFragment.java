/*
 * Builds one pull-to-refresh list view the first time its view is asked for, then hands back that
 * same view on every later call, so rows and scroll position outlive view recreation. The subclass
 * supplies the adapter and an optional header. Row taps go on to the host activity. The
 * header-refresh and load-more callbacks are left for subclasses to implement. A page-view event
 * is sent only when the fragment is both resumed and visible to the user, whichever of those two
 * happens last.
 */
package nf.framework.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import nf.framework.act.DataFragmentCallBack;
import nf.framework.expand.widgets.OnHeaderRefreshListener;
import nf.framework.expand.widgets.OnScrollLoadMoreListener;
import nf.framework.expand.widgets.UpFreshListView;
import nf.framework.statistic.MobStatisticUtils;

/**
 * A fragment showing one pull-to-refresh list: the optional header of
 * {@link #getListHeaderView()} above the rows of {@link #createAbsListAdapter()}. Row taps, pulls
 * and scroll-to-end loads come to this fragment's listener methods.
 *
 * @param <T> the item type of the list
 */
public abstract class AbsListFragment<T> extends Fragment implements AdapterView.OnItemClickListener,
		OnHeaderRefreshListener, OnScrollLoadMoreListener {

	/**
	 * Null until the first onCreateView. From then on it is the one view this fragment ever
	 * returns.
	 */
	private UpFreshListView freshListView;
	private AbsListAdapter<?, ?> listAdapter;

	/** The page's name for the statistics. */
	protected String getPageName() {
		return getClass().getSimpleName();
	}

	/** Called once the list view exists; its adapter becomes the list's. */
	protected abstract AbsListAdapter<?, ?> createAbsListAdapter();

	/** A view above the rows, or null for none. */
	protected View getListHeaderView() {
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (freshListView != null) {
			// The pager recreates the view of a page it shows again: the list keeps its state.
			if (freshListView.getParent() != null) {
				((ViewGroup) freshListView.getParent()).removeView(freshListView);
			}
			return freshListView;
		}
		// Every step below runs once per fragment, so the header and the adapter are never added
		// twice.
		freshListView = new UpFreshListView(getActivity());
		freshListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		View headerView = getListHeaderView();
		if (headerView != null) {
			// The header is added before setAdapter, which older ListView versions require.
			freshListView.addHeaderView(headerView);
		}
		// The adapter is kept so that getCurrentListAdapter returns the same object the list uses.
		listAdapter = createAbsListAdapter();
		freshListView.setAdapter(listAdapter);
		freshListView.setOnItemClickListener(this);
		freshListView.setOnHeaderRefreshListener(this);
		freshListView.setOnScrollLoadMoreListener(this);
		return freshListView;
	}

	/** Passes the tap on to the host activity when it takes fragment callbacks. */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (getActivity() instanceof DataFragmentCallBack) {
			((DataFragmentCallBack) getActivity()).fragmentListOnItemClick(this, parent, view, position, id);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// A pager can mark the page visible before it is resumed. This check counts that page when
		// it resumes.
		if (getUserVisibleHint()) {
			reportPageView();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// This handles the opposite order: a page that is already resumed becomes the visible one,
		// for example after a swipe in a pager.
		if (isVisibleToUser && isResumed()) {
			reportPageView();
		}
	}

	private void reportPageView() {
		// Sent as event "UMPageView", with the page name as its label.
		MobStatisticUtils.onEvent(getActivity(), "UMPageView", getPageName());
	}

	public UpFreshListView getFreshListView() {
		return freshListView;
	}

	public AbsListAdapter<?, ?> getCurrentListAdapter() {
		return listAdapter;
	}
}
