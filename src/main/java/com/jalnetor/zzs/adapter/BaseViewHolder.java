/*
 * Plain public fields with no logic; whoever builds the row fills them.
 */
package com.jalnetor.zzs.adapter;

import android.widget.TextView;

/**
 * Views every data row has: the title and the view count.
 */
public class BaseViewHolder {
	public TextView titleView;
	public TextView readNumView;
}
