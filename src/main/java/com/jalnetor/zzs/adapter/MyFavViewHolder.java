/*
 * Caches the views of a favourite row: logo, label, texts, view count, the content and action
 * groups, the horizontal scroller and the delete button.
 */
package com.jalnetor.zzs.adapter;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class MyFavViewHolder {
	public ImageView logoView;
	public ImageView lableView;
	public TextView titleView;
	public TextView contentView;
	public TextView readNumView;
	public View readNumLayout;
	public View contentViewGrop;
	public View actionViewGrop;
	public HorizontalScrollView hSView;
	public ImageButton deleteBtn;
}
