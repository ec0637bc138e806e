/*
 * Shows search keys from a list it shares with the caller rather than a copy, so refilling that
 * list and notifying the adapter changes what is shown.
 */
package com.jalnetor.zzs.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnetor.zzs.R;

import java.util.List;

/**
 * The stored search keys, newest first. It reads the caller's list, which the caller refills in
 * place.
 */
public class SearchHistoryListAdapter extends BaseAdapter {

	private final Context context;
	private final List<SearchHistoryVO> list;

	public SearchHistoryListAdapter(Context context, List<SearchHistoryVO> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public SearchHistoryVO getItem(int position) {
		// Reads from the end: with three keys, position 0 maps to index 2 and position 2 to index
		// 0, which puts the last-added key on top.
		return list.get(list.size() - 1 - position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The item layout's root must be a TextView, because both new and recycled views are cast
		// to it.
		TextView view = (TextView) (convertView != null ? convertView : LayoutInflater.from(context).inflate(
				R.layout.zzsact_search_history_item, parent, false));
		view.setText(getItem(position).getSearchKey());
		return view;
	}
}
