/*
 * Search screen built on the base activity's frame. It swaps a history fragment and a result-list
 * fragment in one container, and showingList records which one was put there last. A search trims
 * the key, saves it to the history store, hides the keyboard and shows the list fragment; once
 * that fragment's view exists it calls fragmentCallBack, which runs requestSearch. The result
 * handler turns the answer into rows and ends each section with a 'more' row when the total is
 * larger than what came back.
 */
package com.jalnetor.zzs.search;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnetor.zzs.IntentUtils;
import com.jalnetor.zzs.R;
import com.jalnetor.zzs.TransitionUtility;
import com.jalnetor.zzs.ZZSContant;
import com.jalnetor.zzs.ZZSManager;
import com.jalnetor.zzs.db4o.SearchRecorderDb4oHelper;
import com.jalnetor.zzs.frame.vo.ChannelVO;
import com.jalnetor.zzs.net.SearchRequestData;
import com.jalnetor.zzs.vo.ResourceDataVO;
import com.jalnetor.zzs.vo.SearchResultDataVO;

import java.util.ArrayList;
import java.util.List;

import nf.framework.act.AbsBaseActivity;
import nf.framework.act.DataFragmentCallBack;
import nf.framework.act.TabBarVO;
import nf.framework.core.http.AbsBaseRequestData;
import nf.framework.core.http.AbsUIResquestHandler;

/**
 * Search in the saved channel. With no key typed the search history shows; a search saves its key
 * and shows the resources and actives found, each followed by a 'more' row when there are more.
 */
public class SearchActivity extends AbsBaseActivity implements View.OnClickListener, DataFragmentCallBack,
		SearchHistoryFragment.SearchHistoryFragmentListener {

	private EditText keyEdit;
	private View searchBtn;
	private SearchHistoryFragment historyFragment;
	private SearchListFragment listFragment;
	/**
	 * Set by showFragment at the moment of the swap, before the transaction has run.
	 */
	private boolean showingList;
	/**
	 * The last key searched. It is null until the first search and is used to drop answers to
	 * older keys.
	 */
	private String searchKey;
	/**
	 * The key of the saved channel, or null when none is saved; it is passed to the request as is.
	 */
	private String channelKey;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		leftButton.setImageResource(R.drawable.common_navigate_back_btn);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		top_textview.setText(R.string.zzsact_search_title);

		View mainView = LayoutInflater.from(this).inflate(R.layout.zzsact_search, mainlayout, false);
		mainlayout.addView(mainView);
		searchBtn = mainView.findViewById(R.id.zzsact_search_btn);
		searchBtn.setOnClickListener(this);
		keyEdit = (EditText) mainView.findViewById(R.id.zzsact_search_key_edit);
		keyEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					doSearch(keyEdit.getText().toString());
					// Returning true consumes the search action, so no other handler acts on it.
					return true;
				}
				return false;
			}
		});
		keyEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Clearing the field while results show switches back to history. showFragment
				// then clears showingList, so later edits do not swap again.
				if (s.toString().trim().length() == 0 && showingList) {
					showFragment(historyFragment);
				}
			}
		});

		ChannelVO channel = new ZZSManager().getChannelVOShow(getApplicationContext());
		channelKey = channel != null ? channel.getChannelkey() : null;

		historyFragment = new SearchHistoryFragment();
		historyFragment.setmTabBar(new TabBarVO(0, getString(R.string.zzsact_search_title), null));
		historyFragment.setOnSearchHistoryFragmentListener(this);
		listFragment = new SearchListFragment();
		listFragment.setmTabBarVO(new TabBarVO(1, getString(R.string.zzsact_search_title), null));
		listFragment.setmDataCallBack(this);
		showFragment(historyFragment);
	}

	private void showFragment(Fragment fragment) {
		// commit only schedules the replace, so the new fragment's view does not exist yet when
		// this returns.
		getSupportFragmentManager().beginTransaction().replace(R.id.zzsact_search_content, fragment).commit();
		showingList = fragment == listFragment;
	}

	private void doSearch(String key) {
		key = key.trim();
		// An empty or blank key shows a toast and saves nothing.
		if (key.length() == 0) {
			ZZSManager.showToast(this, getString(R.string.zzsact_search_empty_key));
			return;
		}
		searchKey = key;
		// The key is saved before the request, so it stays in history even if the search fails.
		SearchRecorderDb4oHelper.getInstance(this).saveSearchKey(key);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(keyEdit.getWindowToken(), 0);
		if (!showingList) {
			// The list fragment asks for the search through fragmentCallBack once its view exists.
			showFragment(listFragment);
		} else if (listFragment.getListView() != null) {
			// When a list whose view exists is already showing, the search runs again at once. If
			// the view is not built yet, the fragment's fragmentCallBack starts the search
			// instead.
			requestSearch();
		}
	}

	private void requestSearch() {
		// Old rows and paging are cleared first, so the previous key's results disappear while the
		// new request runs.
		listFragment.getList().clear();
		listFragment.clearPageIndex();
		listFragment.notifyDataSetChanged();
		SearchRequestData requestData = new SearchRequestData(this);
		requestData.requestSearchData(searchHandler, channelKey, searchKey);
		requestData.excute();
	}

	private final AbsUIResquestHandler<SearchResultDataVO> searchHandler = new AbsUIResquestHandler<SearchResultDataVO>() {

		@Override
		public void onPreExcute(AbsBaseRequestData<?> baseRequestData) {
			showProgressBar();
		}

		@Override
		public void onSuccessPostExecute(AbsBaseRequestData<?> baseRequestData, SearchResultDataVO result, boolean hasNext) {
			// An answer to an earlier key is dropped.
			if (result != null && !TextUtils.equals(result.getSearchKey(), searchKey)) {
				return;
			}
			// A null result yields an empty row list, so the list empties. hasNext is not used,
			// and the row count becomes the total.
			List<ResourceDataVO> rows = buildRows(result);
			listFragment.setList(rows, rows.size());
		}

		@Override
		public void onFailurePostExecute(AbsBaseRequestData<?> baseRequestData, String failureMsg) {
			ZZSManager.showToast(SearchActivity.this, failureMsg);
			// On failure the list is emptied instead of keeping the earlier rows.
			listFragment.setList(new ArrayList<ResourceDataVO>(), 0);
		}

		@Override
		public void onCompleteExcute(AbsBaseRequestData<?> baseRequestData) {
			// Runs after success or failure, so the progress bar always goes away.
			dismissProgressBar();
		}
	};

	private List<ResourceDataVO> buildRows(SearchResultDataVO result) {
		List<ResourceDataVO> rows = new ArrayList<ResourceDataVO>();
		if (result != null) {
			addSection(rows, result.getResourceList(), result.getResourceCount(), ZZSContant.ChannelEnum.searchResource,
					R.string.zzsact_search_more_resource);
			addSection(rows, result.getActiveList(), result.getActiveCount(), ZZSContant.ChannelEnum.searchActive,
					R.string.zzsact_search_more_active);
		}
		return rows;
	}

	private void addSection(List<ResourceDataVO> rows, List<? extends ResourceDataVO> found, int total,
			ZZSContant.ChannelEnum searchType, int moreTitleRes) {
		// Worked example: 5 found of a total of 12 gives 5 rows plus a row titled "<more text>
		// (12)". 5 of 5 gives no 'more' row, and a null list with a total of 3 gives only the
		// 'more' row.
		int shown = found == null ? 0 : found.size();
		if (shown > 0) {
			rows.addAll(found);
		}
		if (total > shown) {
			rows.add(new SearchMoreVO(channelKey, searchKey, searchType, getString(moreTitleRes) + " (" + total + ")"));
		}
	}

	@Override
	public void fragmentCallBack(Fragment fragment, TabBarVO tabBar) {
		// Before the first search searchKey is null, so merely showing the list starts no request.
		if (fragment == listFragment && searchKey != null) {
			requestSearch();
		}
	}

	@Override
	public void fragmentListOnItemClick(Fragment fragment, AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (item instanceof ResourceDataVO) {
			IntentUtils.resourceDataIntentAct(this, (ResourceDataVO) item);
		}
	}

	@Override
	public void onSearchHistoryListItemClickListener(Fragment fragment, AdapterView<?> parent, View view, int position,
			long id) {
		Object item = parent.getItemAtPosition(position);
		if (item instanceof SearchHistoryVO) {
			String key = ((SearchHistoryVO) item).getSearchKey();
			keyEdit.setText(key);
			// The cursor goes to the end of the restored key, and the search runs again, which
			// saves the key once more.
			keyEdit.setSelection(key.length());
			doSearch(key);
		}
	}

	@Override
	public void onClearHistoryRecordBtnClick(View v) {
		// Only the store is emptied here; nothing here redraws the history list.
		SearchRecorderDb4oHelper.getInstance(this).deleteAllRows();
	}

	@Override
	public void onClick(View v) {
		if (v.equals(leftButton)) {
			onBackPressed();
		} else if (v.equals(searchBtn)) {
			doSearch(keyEdit.getText().toString());
		}
	}

	@Override
	public void onBackPressed() {
		// finish follows super, and then the left-push transition animates the exit.
		super.onBackPressed();
		finish();
		TransitionUtility.LeftPushInTrans(this);
	}
}
