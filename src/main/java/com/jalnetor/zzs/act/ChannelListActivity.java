/*
 * Shows channels as an expandable list: the groups come from InitDataParser and the children are
 * each group's subs. onCreate builds the list, opens every group and scrolls to the current
 * channel's parent; the adapter reads parentList and currentChannel directly. A child tap stores
 * the chosen key in AppUseStateSharePre, returns the channel to the caller with RESULT_OK and
 * closes the screen with the back animation.
 */
package com.jalnetor.zzs.act;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.jalnetor.zzs.AppUseStateSharePre;
import com.jalnetor.zzs.R;
import com.jalnetor.zzs.TransitionUtility;
import com.jalnetor.zzs.ZZSManager;
import com.jalnetor.zzs.frame.InitDataParser;
import com.jalnetor.zzs.frame.vo.ChannelVO;

import java.util.List;

import nf.framework.act.AbsBaseActivity;

/**
 * Channel choice: the parent channels of channels.json with their sub-channels. Choosing a
 * sub-channel saves it as the current channel and returns it as the "channel" extra.
 */
public class ChannelListActivity extends AbsBaseActivity implements View.OnClickListener {

	public static final String Intent_Channel = "channel";

	/**
	 * The list shows its groups in this list's order; group and child positions index straight
	 * into it.
	 */
	private List<ChannelVO> parentList;
	/**
	 * Assigned only in onCreate; it needs no later update, because a choice closes the screen.
	 */
	private ChannelVO currentChannel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		leftButton.setImageResource(R.drawable.common_navigate_back_btn);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		top_textview.setText(R.string.zzsact_channel_title);

		View mainView = LayoutInflater.from(this).inflate(R.layout.zzsact_channel_list, mainlayout, false);
		mainlayout.addView(mainView);
		ExpandableListView listView = (ExpandableListView) mainView.findViewById(R.id.zzsact_channel_listview);
		listView.setEmptyView(mainView.findViewById(R.id.zzsact_channel_empty_view));

		ZZSManager zzsManager = new ZZSManager();
		parentList = new InitDataParser(this).getChannelList();
		currentChannel = zzsManager.getChannelVOShow(getApplicationContext());
		// The adapter has to be set before expandGroup, which acts on the adapter's groups.
		listView.setAdapter(new ChannelAdapter());
		// All parents open; the list starts at the current channel's parent.
		ChannelVO currentParent = zzsManager.getParentChannelVO(this, currentChannel);
		for (int i = 0; i < parentList.size(); i++) {
			listView.expandGroup(i);
			// When several parents share the key, the last one wins; with no current parent the
			// list keeps its top position.
			if (currentParent != null && currentParent.getChannelkey().equals(parentList.get(i).getChannelkey())) {
				listView.setSelectedGroup(i);
			}
		}
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Returning true consumes group taps, so the groups, all expanded above, can never
				// be collapsed.
				return true;
			}
		});
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				onChannelSelected(getSub(groupPosition, childPosition));
				return true;
			}
		});
	}

	private void onChannelSelected(ChannelVO channel) {
		// Saved before returning, so the choice persists even if the caller ignores the result.
		AppUseStateSharePre.getInstance(getApplicationContext()).setSelectedChannel(channel.getChannelkey());
		Intent data = new Intent();
		data.putExtra(Intent_Channel, channel);
		setResult(RESULT_OK, data);
		finish();
		// Called after finish so that the back animation replaces the default one.
		TransitionUtility.LeftPushInTrans(this);
	}

	private ChannelVO getSub(int groupPosition, int childPosition) {
		// Assumes the group's subs are non-null; getChildrenCount reports 0 for a null list, so
		// the list never asks for such a child.
		return parentList.get(groupPosition).getSubs().get(childPosition);
	}

	private boolean isCurrent(ChannelVO channel) {
		// Compared by key rather than by object, since currentChannel and the parsed channels come
		// from different sources.
		return currentChannel != null && currentChannel.getChannelkey().equals(channel.getChannelkey());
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

	private class ChannelAdapter extends BaseExpandableListAdapter {

		@Override
		public int getGroupCount() {
			return parentList.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			List<?> subs = parentList.get(groupPosition).getSubs();
			return subs == null ? 0 : subs.size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return parentList.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return getSub(groupPosition, childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			// Reuses convertView when one is given and inflates the group layout only for new
			// rows; the layout's root must be a TextView for the cast.
			TextView view = (TextView) (convertView != null ? convertView : LayoutInflater.from(ChannelListActivity.this)
					.inflate(R.layout.zzsact_channel_group, parent, false));
			view.setText(parentList.get(groupPosition).getName());
			return view;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			TextView view = (TextView) (convertView != null ? convertView : LayoutInflater.from(ChannelListActivity.this)
					.inflate(R.layout.zzsact_channel_item, parent, false));
			ChannelVO sub = getSub(groupPosition, childPosition);
			view.setText(sub.getName());
			// The current channel is blue (0x2a8cd8) and the others dark grey (0x333333); the
			// colour is set every time because rows are reused.
			view.setTextColor(isCurrent(sub) ? Color.rgb(0x2a, 0x8c, 0xd8) : Color.rgb(0x33, 0x33, 0x33));
			return view;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}
}
