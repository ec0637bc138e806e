/*
 * Shows a paged list of the items in one topic passed in the intent. Pages come in through
 * pull-to-refresh and scroll-to-bottom on an UpFreshListView. pageIndex is the state shared
 * between them: a refresh resets it to 0, and each successful answer with more pages advances it.
 * An answer for page 0 replaces the list, while later pages are appended. onResume starts the
 * first load whenever the list is empty, and tapping a row opens that item's own screen.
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
import com.jalnetor.zzs.adapter.ResourceDataAdapter;
import com.jalnetor.zzs.net.ResourceRequestData;
import com.jalnetor.zzs.vo.ItemTypeEnum;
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
 * 资源列表界面
 * 
 */
public class ResourceListActivity extends AbsBaseActivity implements View.OnClickListener {

	/**
	 * 资源信息对象序列化常量 String
	 */
	public final static String Intent_ResourceData = "resourceData";
	// 当前资源信息
	private ResourceDataVO resourceData;
	// 下拉列表控件
	private UpFreshListView mListView;
	// 列表适配器
	private ResourceDataAdapter resourceDataAdapter;
	// 列表资源对象数据集合
	private List<ResourceDataVO> resourceList = new ArrayList<ResourceDataVO>();
	// 加载资源列表当前页数
	private int pageIndex = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获取传递的资源信息对象
		resourceData = (ResourceDataVO) getIntent().getSerializableExtra(Intent_ResourceData);
		initView();
	}

	/**
	 * 加载界面 初始化控件
	 */
	@SuppressWarnings("deprecation")
	private void initView() {
		// The list layout is inflated into the base class's mainlayout and then added to it.
		View mainView = LayoutInflater.from(this).inflate(R.layout.listview_layout, mainlayout, false);
		mainlayout.addView(mainView);

		leftButton.setVisibility(View.VISIBLE);
		leftButton.setImageResource(R.drawable.common_navigate_back_btn);
		leftButton.setOnClickListener(this);
		// 设置标题
		top_textview.setText(resourceData != null ? resourceData.getSource() : null);
		// 获取ContentView
		mListView = (UpFreshListView) mainView.findViewById(R.id.common_listview);
		// 初始化适配器
		resourceDataAdapter = new ResourceDataAdapter(this, mListView, resourceList);
		// The adapter wraps the same resourceList instance that the handler clears and fills, so
		// notifyDataSetChanged is enough to show new rows.
		mListView.setAdapter(resourceDataAdapter);
		// 刷新一次数据
		resourceDataAdapter.notifyDataSetChanged();

		// 注册下拉刷新监听事件
		mListView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
			public void onRefresh() {
				// 初始状态下，pageIndex为0，点击刷新时设置为0
				pageIndex = 0;
				loadData();
			}
		});

		// 注册滑动到底部自动加载事件
		mListView.setOnScrollLoadMoreListener(new OnScrollLoadMoreListener() {
			@Override
			public void OnScrollLoadMore(View v) {
				// Requests the page that pageIndex now points to, which the previous answer
				// advanced when it reported more pages.
				loadData();
			}
		});

		// 注册listView条目事件
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 打开资源详情页面
				ResourceDataVO resourceData = (ResourceDataVO) parent.getItemAtPosition(position);
				if (resourceData != null) {
					// Opens the screen for the tapped item's own data. Rows that return null do
					// nothing.
					IntentUtils.resourceDataIntentAct(ResourceListActivity.this, resourceData);
				}
			}
		});
	}

	@Override
	public void onClick(View view) {
		if (view.equals(leftButton)) {
			// 点击返回界面按钮
			onBackPressed();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 如果当前资源列表为空，从网络加载数据
		if (resourceList.isEmpty()) {
			loadData();
		} else {
			// When returning from an item screen with rows present, the views are redrawn without
			// another request.
			resourceDataAdapter.notifyDataSetChanged();
		}
	}

	private void loadData() {
		// 如果向后台获取的数据类型是专题
		if (resourceData != null && resourceData.getItemType() == ItemTypeEnum.topic) {
			// Only topic items send a request. For any other type the list stays empty and
			// onResume keeps trying with no effect.
			ResourceRequestData resourceRequestData = new ResourceRequestData(this, ItemTypeEnum.topicList, false);
			resourceRequestData.requestTopicDataFromNet(absUIResquestHandler, resourceData.getItemId(),
					resourceData.getChannelKey(), pageIndex);
			resourceRequestData.excute();
		}

	}

	/**
	 * 资源列表异步UI交互处理
	 */
	AbsUIResquestHandler<List<ResourceDataVO>> absUIResquestHandler = new AbsUIResquestHandler<List<ResourceDataVO>>() {
		@Override
		public void onPreExcute(AbsBaseRequestData<?> baseRequestData) {
			mListView.onPreRefreshView();
		}

		@Override
		public void onSuccessPostExecute(AbsBaseRequestData<?> baseRequestData, List<ResourceDataVO> dataList,
				boolean hasMore) {
			// 如果等于初始值
			if (pageIndex == 0) {
				resourceList.clear();
			}
			// For example, if the first answer has 20 items and hasMore is true, the list holds 20
			// and pageIndex becomes 1. The next scroll then appends page 1.
			resourceList.addAll(dataList);
			// 判断是否还有更多分页
			if (hasMore) {
				pageIndex++;
				// 显示更多按钮
				mListView.addAutoFooterView();
			} else {
				// 没有更多分页时去掉往下滑加载footer
				mListView.removeAutoFooterView();
			}
		}

		@Override
		public void onFailurePostExecute(AbsBaseRequestData<?> baseRequestData, String failureMsg) {
			ZZSManager.showToast(ResourceListActivity.this, failureMsg);
		}

		@Override
		public void onCompleteExcute(AbsBaseRequestData<?> baseRequestData) {
			// 结束列表刷新状态
			mListView.onRefreshComplete();
			// 刷新一次数据
			resourceDataAdapter.notifyDataSetChanged();
		}
	};

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		TransitionUtility.LeftPushInTrans(this);
	}
}
