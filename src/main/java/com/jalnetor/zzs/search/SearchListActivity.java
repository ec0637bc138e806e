/*
 * Pages through the results of one search list. onCreate takes the key and list type from the row
 * in the intent, and loadData asks SearchListRequestData for page pageIndex. Pages are appended to
 * resultList, which the adapter shares. A header refresh resets pageIndex to 0 so the next answer
 * replaces the list, scrolling to the end asks for the next page, and onResume loads only while
 * the list is empty.
 */
package com.jalnetor.zzs.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.jalnetor.zzs.IntentUtils;
import com.jalnetor.zzs.R;
import com.jalnetor.zzs.TransitionUtility;
import com.jalnetor.zzs.ZZSContant;
import com.jalnetor.zzs.ZZSManager;
import com.jalnetor.zzs.adapter.ResourceDataAdapter;
import com.jalnetor.zzs.net.SearchListRequestData;
import com.jalnetor.zzs.vo.ResourceDataVO;

import java.util.ArrayList;
import java.util.List;

import nf.framework.act.AbsBaseActivity;
import nf.framework.core.http.AbsBaseRequestData;
import nf.framework.core.http.AbsUIResquestHandler;
import nf.framework.expand.widgets.OnHeaderRefreshListener;
import nf.framework.expand.widgets.OnScrollLoadMoreListener;
import nf.framework.expand.widgets.UpFreshListView;

/**
 * All results of one search list (resources or actives, as the 'more' row says), page by page.
 */
public class SearchListActivity extends AbsBaseActivity implements View.OnClickListener {

	/**
	 * Intent extra key carrying the ResourceDataVO row that opened this screen.
	 */
	public static final String Intent_ResourceData = "resourceData";

	private String searchKey;
	/**
	 * Stays searchResource unless the row is a SearchMoreVO that carries its own type.
	 */
	private ZZSContant.ChannelEnum searchType = ZZSContant.ChannelEnum.searchResource;
	private UpFreshListView mListView;
	private ResourceDataAdapter adapter;
	private final List<ResourceDataVO> resultList = new ArrayList<ResourceDataVO>();
	/**
	 * The page to request next; it advances only after a page that reports more.
	 */
	private int pageIndex = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ResourceDataVO moreData = (ResourceDataVO) getIntent().getSerializableExtra(Intent_ResourceData);
		if (moreData instanceof SearchMoreVO) {
			searchKey = ((SearchMoreVO) moreData).getSearchKey();
			searchType = ((SearchMoreVO) moreData).getSearchType();
		} else if (moreData != null) {
			// A 'more' row from elsewhere searches its title.
			searchKey = moreData.getTitle();
		}

		leftButton.setImageResource(R.drawable.common_navigate_back_btn);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		// A null searchKey leaves the title empty.
		top_textview.setText(searchKey);

		View mainView = LayoutInflater.from(this).inflate(R.layout.listview_layout, mainlayout, false);
		mainlayout.addView(mainView);
		mListView = (UpFreshListView) mainView.findViewById(R.id.common_listview);
		adapter = new ResourceDataAdapter(this, mListView, resultList);
		mListView.setAdapter(adapter);
		mListView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
			@Override
			public void onRefresh() {
				pageIndex = 0;
				loadData();
			}
		});
		mListView.setOnScrollLoadMoreListener(new OnScrollLoadMoreListener() {
			@Override
			public void OnScrollLoadMore(View v) {
				loadData();
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object item = parent.getItemAtPosition(position);
				if (item instanceof ResourceDataVO) {
					IntentUtils.resourceDataIntentAct(SearchListActivity.this, (ResourceDataVO) item);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first resume loads page 0; later resumes, such as coming back from a detail screen,
		// only redraw the kept rows.
		if (resultList.isEmpty()) {
			loadData();
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	private void loadData() {
		// With no key nothing is requested, and the list stays empty.
		if (searchKey != null) {
			SearchListRequestData requestData = new SearchListRequestData(this, searchType);
			requestData.requestTopicDataFromNet(listHandler, searchKey, pageIndex);
			requestData.excute();
		}
	}

	private final AbsUIResquestHandler<List<ResourceDataVO>> listHandler = new AbsUIResquestHandler<List<ResourceDataVO>>() {

		@Override
		public void onPreExcute(AbsBaseRequestData<?> baseRequestData) {
			mListView.onPreRefreshView();
		}

		@Override
		public void onSuccessPostExecute(AbsBaseRequestData<?> baseRequestData, List<ResourceDataVO> dataList, boolean hasNext) {
			// Page 0 replaces the rows, which makes a header refresh replace the list instead of
			// appending to it.
			if (pageIndex == 0) {
				resultList.clear();
			}
			resultList.addAll(dataList);
			// Example: page 0 returns with hasNext, so pageIndex becomes 1 and the auto-load
			// footer shows. A last page removes the footer, so scrolling stops asking for more.
			if (hasNext) {
				pageIndex++;
				mListView.addAutoFooterView();
			} else {
				mListView.removeAutoFooterView();
			}
		}

		@Override
		public void onFailurePostExecute(AbsBaseRequestData<?> baseRequestData, String failureMsg) {
			// Rows and pageIndex stay unchanged, so the next scroll or refresh retries the same
			// page.
			ZZSManager.showToast(SearchListActivity.this, failureMsg);
		}

		@Override
		public void onCompleteExcute(AbsBaseRequestData<?> baseRequestData) {
			mListView.onRefreshComplete();
			// Runs after either outcome, so the list is redrawn here, once per request.
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		TransitionUtility.LeftPushInTrans(this);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(leftButton)) {
			onBackPressed();
		}
	}
}
