/*
 * Shows the stored search history in a list with a clear-history footer and an empty-state layout,
 * loading the rows through SearchRecorderDb4oHelper on an AsyncTask. refreshView starts a load
 * only after setmTabBar has supplied a tab bar, and onResume calls it when the fragment is visible
 * to the user. Each finished load replaces the contents of searchHistoryList, which the adapter
 * reads, and toggles the footer and the empty layout so that just one of them shows. Item clicks
 * and the footer's clear action are passed to the optional SearchHistoryFragmentListener; this
 * class itself only empties the in-memory list.
 */
package com.jalnetor.zzs.search;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnetor.zzs.R;
import com.jalnetor.zzs.db4o.SearchRecorderDb4oHelper;

import java.util.ArrayList;
import java.util.List;

import nf.framework.act.TabBarVO;

public class SearchHistoryFragment extends Fragment {

    /**
     * The adapter is built around this exact list instance, so it must be changed in place with
     * clear and addAll; assigning a new list would leave the adapter showing the old rows.
     */
    private List<SearchHistoryVO> searchHistoryList = new ArrayList<SearchHistoryVO>();
    private ListView searchHistoryListView;
    private LinearLayout nonLayout;
    private SearchHistoryListAdapter searchHistoryAdapter;
    /**
     * Row that holds the clear-history text; it stays hidden until a load returns at least one
     * record.
     */
    private View footerLayout = null;
    /**
     * May stay null; item clicks are then ignored, and the clear action still empties the list.
     */
    public SearchHistoryFragmentListener onSearchHistoryFragmentListener;

    /**
     * Used only as a gate: refreshView does nothing while it is null.
     */
    private TabBarVO mTabBar;

    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewLayout = inflater.inflate(R.layout.search_history_fragment, container, false);
        initView(viewLayout);
        return viewLayout;
    }

    private void initView(View viewLayout) {
        searchHistoryListView = (ListView) viewLayout.findViewById(R.id.search_history_part_gridView);
        footerLayout = LayoutInflater.from(getActivity()).inflate(R.layout.search_history_fragment_footer, null);
        TextView footerView = (TextView) footerLayout.findViewById(R.id.search_history_fragment_txt_footer);
        searchHistoryListView.addFooterView(footerLayout);
        // Starts hidden with the empty layout shown, which matches the empty list until the first
        // load finishes.
        footerLayout.setVisibility(View.GONE);
        searchHistoryAdapter = new SearchHistoryListAdapter(getActivity(), searchHistoryList);
        searchHistoryListView.setAdapter(searchHistoryAdapter);
        searchHistoryAdapter.notifyDataSetChanged();
        nonLayout = (LinearLayout) viewLayout.findViewById(R.id.search_non_part_layout);
        nonLayout.setVisibility(View.VISIBLE);
        searchHistoryListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onSearchHistoryFragmentListener != null) {
                    // No header is added, so for data rows position is the index into
                    // searchHistoryList.
                    onSearchHistoryFragmentListener.onSearchHistoryListItemClickListener(SearchHistoryFragment.this,
                            parent, view, position, id);
                }
            }
        });

        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is cleared before the listener runs, so the listener already sees it
                // empty.
                searchHistoryList.clear();
                if (onSearchHistoryFragmentListener != null) {
                    onSearchHistoryFragmentListener.onClearHistoryRecordBtnClick(v);
                }
                footerLayout.setVisibility(View.GONE);
                nonLayout.setVisibility(View.VISIBLE);
                searchHistoryAdapter.notifyDataSetChanged();
            }
        });

        // Looked up once here and captured by the scroll listener below.
        final InputMethodManager imm = (InputMethodManager) this.getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        searchHistoryListView.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                case OnScrollListener.SCROLL_STATE_FLING:
                    // The keyboard is hidden on a fling only when the window's soft input mode is
                    // unspecified; an explicitly set mode leaves it alone.
                    if (getActivity().getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
                        // 隐藏软键盘
                        View focusView = getActivity().getCurrentFocus();
                        // With nothing focused there is no window token to hide the keyboard
                        // against.
                        if (focusView != null) {
                            imm.hideSoftInputFromWindow(focusView.getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }
                    break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pages not currently shown to the user skip the load; refreshView can be called directly
        // when they become visible.
        if (getUserVisibleHint()) {
            refreshView();
        }
    }

    public void refreshView() {
        if (mTabBar != null) {
            // A new task object is needed on every call because an AsyncTask instance can be
            // executed only once.
            new getHistoryListAsynck().execute();
        }
    }

    /**
     * Non-static inner class so that it can reach the fragment's list, views and getActivity.
     */
    public class getHistoryListAsynck extends AsyncTask<String, Integer, List<SearchHistoryVO>> {

        @Override
        protected List<SearchHistoryVO> doInBackground(String... params) {
            List<SearchHistoryVO> searchHistoryVOList = null;
            // getActivity is null once the fragment is detached; the task then returns null and
            // onPostExecute leaves the views untouched.
            if (getActivity() != null) {
                SearchRecorderDb4oHelper searchDb4oHelper = SearchRecorderDb4oHelper.getInstance(getActivity());
                searchHistoryVOList = searchDb4oHelper.fetchAllRows();
            }
            return searchHistoryVOList;
        }

        @Override
        protected void onPostExecute(List<SearchHistoryVO> result) {
            if (result != null) {
                searchHistoryList.clear();
                searchHistoryList.addAll(result);
                // With 3 records the empty layout is hidden and the footer shown; with 0 records
                // it is the reverse.
                nonLayout.setVisibility(result.isEmpty() ? View.VISIBLE : View.GONE);
                footerLayout.setVisibility(result.isEmpty() ? View.GONE : View.VISIBLE);
                searchHistoryAdapter.notifyDataSetChanged();
            }
        }
    }

    public static interface SearchHistoryFragmentListener {

        public void onSearchHistoryListItemClickListener(Fragment fragment, AdapterView<?> parent, View view,
                int position, long id);

        /**
         * Called after the in-memory list is cleared but before the footer, empty layout and
         * adapter are updated.
         */
        public void onClearHistoryRecordBtnClick(View v);
    }

    public TabBarVO getmTabBar() {
        return mTabBar;
    }

    public void setmTabBar(TabBarVO mTabBar) {
        this.mTabBar = mTabBar;
    }

    public void setOnSearchHistoryFragmentListener(SearchHistoryFragmentListener onSearchHistoryFragmentListener) {
        this.onSearchHistoryFragmentListener = onSearchHistoryFragmentListener;
    }

}
