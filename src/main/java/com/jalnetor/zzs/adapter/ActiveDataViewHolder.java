/*
 * Holds the view references for one active-data row so an adapter looks them up once and reuses
 * them when the row is recycled.
 */
package com.jalnetor.zzs.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ActiveDataViewHolder extends BaseViewHolder {
	public ImageView logoView;
	public TextView summaryView;
	public TextView joinNumView;
	public TextView favNumView;
	public View paramLayout;
	public TextView addressView;

	public View timeLayout;
	public TextView timeView;
	public View deleteBtn;

}
