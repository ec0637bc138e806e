/*
 * Holds one banner cell's image and text views in public fields.
 */
package com.jalnetor.zzs.banner;

import android.widget.ImageView;
import android.widget.TextView;

public class BannerViewHolder {
	public ImageView imageview;
	public TextView textview;
}
