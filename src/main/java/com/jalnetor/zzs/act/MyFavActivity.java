/*
 * My-favourites screen: an UpFreshListView adapter over a shared list that
 * MyFavResourceRequestData fills page by page. Pull-to-refresh resets pageIndex to 0 and the
 * footer loads the next page; both go through loadData, whose results arrive in
 * absUIResquestHandler. The handler clears the list on page 0, appends the results, advances
 * pageIndex while more pages exist and refreshes the adapter when the request completes.
 */
package com.jalnetor.zzs.act;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.jalnetor.zzs.IntentUtils;
import com.jalnetor.zzs.R;
import com.jalnetor.zzs.TransitionUtility;
import com.jalnetor.zzs.ZZSManager;
import com.jalnetor.zzs.adapter.MyFavResourceAdapter;
import com.jalnetor.zzs.net.MyFavResourceRequestData;
import com.jalnetor.zzs.vo.ResourceDataVO;

import java.util.ArrayList;
import java.util.List;

import nf.framework.act.AbsBaseActivity;
import nf.framework.core.http.AbsBaseRequestData;
import nf.framework.core.http.AbsUIResquestHandler;
import nf.framework.expand.widgets.OnFooterLoadMoreListener;
import nf.framework.expand.widgets.OnHeaderRefreshListener;
import nf.framework.expand.widgets.UpFreshListView;

/**
 * 我的收藏
 * 
 */
public class MyFavActivity extends AbsBaseActivity implements View.OnClickListener {

	/**
	 * The next page to request; 0 means the next result replaces the list.
	 */
	private int pageIndex;
	private UpFreshListView mlistView;
	/**
	 * Shared with the adapter, which is told of changes only in onCompleteExcute.
	 */
	private List<ResourceDataVO> list = new ArrayList<ResourceDataVO>();
	private MyFavResourceAdapter resourceDataAdapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		leftButton.setImageResource(R.drawable.common_navigate_back_btn);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);

		top_textview.setText("我的收藏");

		View mainView = LayoutInflater.from(this).inflate(R.layout.listview_layout, mainlayout, false);
		mainlayout.addView(mainView);

		mlistView = (UpFreshListView) findViewById(R.id.common_listview);
		// 初始化adapter
		resourceDataAdapter = new MyFavResourceAdapter(this, mlistView, list);
		mlistView.setAdapter(resourceDataAdapter);
		resourceDataAdapter.notifyDataSetChanged();

		// 设置监听
		mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ResourceDataVO resourceDataVO = (ResourceDataVO) parent.getItemAtPosition(position);
				if (resourceDataVO != null) {
					IntentUtils.intentToResourceDetailAct(MyFavActivity.this, resourceDataVO);
				}
			}
		});
		// 设置刷新
		mlistView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {

			@Override
			public void onRefresh() {
				pageIndex = 0;
				loadData();
			}
		});
		// 点击footerView加载下页内容
		mlistView.setFooterOnClickListener(new OnFooterLoadMoreListener() {

			@Override
			public void OnFooterClick(View v) {
				loadData();
			}
		});
	}

	public void onClick(View v) {
		if (v.equals(leftButton)) {
			onBackPressed();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loads only while the list is empty, so returning from a detail screen keeps the pages
		// already loaded.
		if (list.isEmpty()) {
			loadData();
		}
	}

	AbsUIResquestHandler<List<ResourceDataVO>> absUIResquestHandler = new AbsUIResquestHandler<List<ResourceDataVO>>() {

		@Override
		public void onSuccessPostExecute(AbsBaseRequestData<?> absBaseRequestData, List<ResourceDataVO> object,
				boolean doNext) {
			// A refresh sets pageIndex to 0, so the list is cleared and refilled; with doNext
			// true, pageIndex becomes 1 and the next footer click asks for page 1, which is
			// appended.
			if (pageIndex == 0) {
				list.clear();
			}
			// A null result still clears the list on page 0, leaving it empty.
			if (object != null) {
				list.addAll(object);
			}
			// doNext decides whether a footer is offered; without it the footer is removed and no
			// further page can be requested.
			if (doNext) {
				pageIndex++;
				mlistView.addFooterView();
			} else {
				mlistView.removeFooterView();
			}
		}

		@Override
		public void onPreExcute(AbsBaseRequestData<?> absBaseRequestData) {
			mlistView.onPreRefreshView();
		}

		@Override
		public void onFailurePostExecute(AbsBaseRequestData<?> absBaseRequestData, String str) {
			ZZSManager.showToast(MyFavActivity.this, str);
		}

		@Override
		public void onCompleteExcute(AbsBaseRequestData<?> absBaseRequestData) {
			// Stops the refresh indicator and redraws the rows from the updated list.
			mlistView.onRefreshComplete();
			resourceDataAdapter.notifyDataSetChanged();
		}
	};

	private void loadData() {
		// 加载我收藏的资讯列表
		MyFavResourceRequestData requestFavData = new MyFavResourceRequestData(MyFavActivity.this);
		requestFavData.requestMyResourceData(absUIResquestHandler, pageIndex);
		requestFavData.excute();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
		TransitionUtility.LeftPushInTrans(this);
	}
}
