/*
 * Holds a row's picture, title and source views for reuse between bindings.
 */
package com.jalnetor.zzs.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class AttachViewHolder {
	public ImageView imgView;
	public TextView titleView;
	public TextView sourceView;
}
