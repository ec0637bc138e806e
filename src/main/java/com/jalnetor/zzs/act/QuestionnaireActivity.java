/*
 * Keeps two paged lists, one per tab, with all per-tab state in arrays indexed by TAB_NEW and
 * TAB_MINE. loadData builds a QuestionRequestData for a tab, shows cached rows while that tab's
 * list is empty and requests the tab's current page. That tab's QuestionHandler merges the page
 * and, if the tab is still showing, redraws through showList. onResume and switchTab load a tab
 * the first time it is shown; header refresh restarts at page 0, and scrolling to the end asks for
 * the next page while hasNext holds.
 */
package com.jalnetor.zzs.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalnetor.zzs.IntentUtils;
import com.jalnetor.zzs.R;
import com.jalnetor.zzs.TransitionUtility;
import com.jalnetor.zzs.UserInfoSharepre;
import com.jalnetor.zzs.ZZSContant;
import com.jalnetor.zzs.ZZSManager;
import com.jalnetor.zzs.frame.vo.ChannelVO;
import com.jalnetor.zzs.net.QuestionRequestData;
import com.jalnetor.zzs.vo.QuestionnaireVO;

import java.util.ArrayList;
import java.util.List;

import nf.framework.act.AbsBaseActivity;
import nf.framework.core.http.AbsBaseRequestData;
import nf.framework.core.http.AbsUIResquestHandler;
import nf.framework.expand.widgets.OnHeaderRefreshListener;
import nf.framework.expand.widgets.OnScrollLoadMoreListener;
import nf.framework.expand.widgets.UpFreshListView;

/**
 * Questionnaires in two tabs: the saved channel's newest ones, and the user's own (needs login).
 * A row opens its page in the inner browser with the session.
 */
public class QuestionnaireActivity extends AbsBaseActivity implements View.OnClickListener {

	private static final int TAB_NEW = 0;
	private static final int TAB_MINE = 1;
	// The request compares these with ==, so they must be the very strings name() returns.
	private static final String[] URL_TYPES = { ZZSContant.PublicResourceEnum.getQuestionnaireList.name(),
			ZZSContant.MyResourceEnum.getMyQuestionList.name() };

	private final List<List<QuestionnaireVO>> lists = new ArrayList<List<QuestionnaireVO>>();
	/**
	 * The next page to request for each tab; it moves forward only when the server says more pages
	 * follow.
	 */
	private final int[] pageIndex = new int[2];
	private final boolean[] hasNext = new boolean[2];
	/**
	 * Set in onPreExcute, not by loadData, so a trip to the login screen leaves it false and
	 * onResume loads the tab again.
	 */
	private final boolean[] requested = new boolean[2];
	/**
	 * One handler per tab, so a late answer for the hidden tab still lands in its own list.
	 */
	private final QuestionHandler[] handlers = { new QuestionHandler(TAB_NEW), new QuestionHandler(TAB_MINE) };
	private int currentTab = TAB_NEW;
	private String channelKey;
	private UpFreshListView listView;
	private View emptyView;
	private final BaseAdapter adapter = new QuestionAdapter();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lists.add(new ArrayList<QuestionnaireVO>());
		lists.add(new ArrayList<QuestionnaireVO>());
		ChannelVO channel = new ZZSManager().getChannelVOShow(getApplicationContext());
		channelKey = channel != null ? channel.getChannelkey() : null;

		leftButton.setImageResource(R.drawable.common_navigate_back_btn);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		top_textview.setText(R.string.zzsact_questionnaire);

		View mainView = LayoutInflater.from(this).inflate(R.layout.zzsact_questionnaire, mainlayout, false);
		mainlayout.addView(mainView);
		emptyView = mainView.findViewById(R.id.zzsact_questionnaire_empty_view);
		listView = (UpFreshListView) mainView.findViewById(R.id.zzsact_questionnaire_listview);
		listView.setAdapter(adapter);
		listView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
			@Override
			public void onRefresh() {
				// Page 0 makes the next successful answer replace the list instead of appending to
				// it.
				pageIndex[currentTab] = 0;
				loadData(currentTab);
			}
		});
		listView.setOnScrollLoadMoreListener(new OnScrollLoadMoreListener() {
			@Override
			public void OnScrollLoadMore(View v) {
				// With no next page the scroll event is ignored.
				if (hasNext[currentTab]) {
					loadData(currentTab);
				}
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object item = parent.getItemAtPosition(position);
				// Rows whose item is not a QuestionnaireVO, such as a null header or footer item,
				// are ignored.
				if (item instanceof QuestionnaireVO) {
					QuestionnaireVO vo = (QuestionnaireVO) item;
					IntentUtils.intentToInnerBrowserAct(QuestionnaireActivity.this, "question", vo.getTitle(), vo.getUrl(), true);
				}
			}
		});
		((RadioGroup) mainView.findViewById(R.id.zzsact_questionnaire_tabs))
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Any checked id other than the mine button selects the newest tab.
						switchTab(checkedId == R.id.zzsact_questionnaire_my_btn ? TAB_MINE : TAB_NEW);
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The own list waits for a login; asking without one would open the login screen again.
		if (!requested[currentTab] && (currentTab == TAB_NEW || hasSession())) {
			loadData(currentTab);
		}
	}

	private void switchTab(int tab) {
		currentTab = tab;
		showList();
		// A tab that was already requested is only redrawn from memory.
		if (!requested[tab]) {
			loadData(tab);
		}
	}

	private boolean hasSession() {
		return !TextUtils.isEmpty(UserInfoSharepre.getInstance(getApplicationContext()).getSession());
	}

	private void loadData(int tab) {
		// The own list needs a session, so the login screen opens instead of a request being sent.
		if (tab == TAB_MINE && !hasSession()) {
			IntentUtils.intentToLoginRegisterAct(this, LoginRegisterActivity.Type_Login);
			return;
		}
		QuestionRequestData requestData = new QuestionRequestData(this, channelKey, URL_TYPES[tab]);
		// Cached rows fill an empty list at once; the first page-0 answer clears and replaces
		// them.
		if (lists.get(tab).isEmpty()) {
			lists.get(tab).addAll(requestData.getDataFromCache());
		}
		if (tab == TAB_NEW) {
			requestData.requestNewQuestionnaireData(handlers[tab], pageIndex[tab]);
		} else {
			requestData.requestMyQuestionListData(handlers[tab], pageIndex[tab]);
		}
		requestData.excute();
	}

	private void showList() {
		adapter.notifyDataSetChanged();
		// The empty view shows only after a request for this tab has started, so a tab never
		// looked at does not claim to be empty.
		emptyView.setVisibility(requested[currentTab] && lists.get(currentTab).isEmpty() ? View.VISIBLE : View.GONE);
		if (hasNext[currentTab]) {
			listView.addAutoFooterView();
		} else {
			listView.removeAutoFooterView();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(leftButton)) {
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		TransitionUtility.LeftPushInTrans(this);
	}

	private class QuestionHandler extends AbsUIResquestHandler<List<QuestionnaireVO>> {

		private final int tab;

		QuestionHandler(int tab) {
			this.tab = tab;
		}

		@Override
		public void onPreExcute(AbsBaseRequestData<?> baseRequestData) {
			requested[tab] = true;
			if (tab == currentTab) {
				listView.onPreRefreshView();
			}
		}

		@Override
		public void onSuccessPostExecute(AbsBaseRequestData<?> baseRequestData, List<QuestionnaireVO> result, boolean more) {
			// Example: page 0 with more=true clears the list, adds the rows and moves to page 1;
			// page 1 with more=false then appends its rows, stays at 1 and the footer goes.
			if (pageIndex[tab] == 0) {
				lists.get(tab).clear();
			}
			lists.get(tab).addAll(result);
			hasNext[tab] = more;
			if (more) {
				pageIndex[tab]++;
			}
		}

		@Override
		public void onFailurePostExecute(AbsBaseRequestData<?> baseRequestData, String failureMsg) {
			ZZSManager.showToast(QuestionnaireActivity.this, failureMsg);
		}

		@Override
		public void onCompleteExcute(AbsBaseRequestData<?> baseRequestData) {
			// The hidden tab's data waits in its list; switchTab draws it when that tab is chosen.
			if (tab == currentTab) {
				listView.onRefreshComplete();
				showList();
			}
		}
	}

	private class QuestionAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Guards against calls made before onCreate has added the two lists.
			return lists.isEmpty() ? 0 : lists.get(currentTab).size();
		}

		@Override
		public Object getItem(int position) {
			// Always reads the tab on show, so positions match what getCount reported.
			return lists.get(currentTab).get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView != null ? convertView : LayoutInflater.from(QuestionnaireActivity.this).inflate(
					R.layout.zzsact_questionnaire_item, parent, false);
			QuestionnaireVO vo = lists.get(currentTab).get(position);
			((TextView) view.findViewById(R.id.zzsact_questionnaire_item_title)).setText(vo.getTitle());
			((TextView) view.findViewById(R.id.zzsact_questionnaire_item_summary)).setText(vo.getSummary());
			return view;
		}
	}
}
