/*
 * List adapter that shows attachment rows, each with a preview image, a name and one source text
 * shared by every row. The constructor measures the screen once and builds a single LayoutParams
 * that every row's image reuses, so all previews get the same height. Binding resets the image to
 * a placeholder, then starts loading the preview URL through the inherited setImageLoader. The
 * caller sets source with setSource.
 */
package com.jalnetor.zzs.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnetor.zzs.R;
import com.jalnetor.zzs.vo.AttachItemVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

import nf.framework.fragment.AbsListAdapter;

public class AttachItemAdapter extends
		AbsListAdapter<AttachItemVO, AttachViewHolder> {
	private String source;
	/**
	 * Shared by all instances: empty_photo shows while loading, for an empty URI and on failure,
	 * and images are cached in memory and on disk.
	 */
	static DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.empty_photo).showImageForEmptyUri(R.drawable.empty_photo)
			.showImageOnFail(R.drawable.empty_photo).cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true).build();
	private RelativeLayout.LayoutParams imageParam = null;
	private Context mcontext;


	
	public AttachItemAdapter(Context context, List<AttachItemVO> list) {
		super(context, null, list, options);
		mcontext=context;
		// The context is cast to Activity to reach the window manager, so it must be one.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		int screenWidth = dm.widthPixels;
		float density = dm.density;
		imageParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				calculateScaleHeight(screenWidth, density));

	}

	@Override
	protected int getItemViewLayout() {
		return R.layout.video_attach_item;
	}

	/**
	 * Takes screen width minus a 10dp margin on each side, scales it by the 312:212 ratio, then
	 * halves it; for example, 720px at density 2 gives (680/312)*212 ≈ 462, then 462/2 = 231.
	 */
	private int calculateScaleHeight(int screenWidth, float density) {
		float magine = 10f;
		float imageWidth = 312.0f;
		float imageHeight = 212.0f;

		int scaleHeight = (int) (((screenWidth - magine * density * 2) / imageWidth) * imageHeight) / 2;

		return scaleHeight;
	}

	@Override
	protected AttachViewHolder buildItemViewHolder(View convertView) {
		AttachViewHolder holder = new AttachViewHolder();
		holder.imgView = (ImageView) convertView
				.findViewById(R.id.video_attach_item_logo_view);
		holder.titleView = (TextView) convertView
				.findViewById(R.id.video_attach_item_title_view);
		holder.sourceView = (TextView) convertView
				.findViewById(R.id.video_attach_item_source_view);
		// FIT_XY stretches each preview to the fixed shared size whatever its own aspect.
		holder.imgView.setLayoutParams(imageParam);
		holder.imgView.setScaleType(ImageView.ScaleType.FIT_XY);
		holder.imgView.setAdjustViewBounds(true);

		return holder;
	}

	@Override
	protected void bindDataToView(AttachItemVO attachItem,
			AttachViewHolder holder) {
		// The placeholder is set first so a recycled row does not show the previous item's image
		// while the new one loads.
		holder.imgView.setImageResource(R.drawable.empty_photo);
		holder.titleView.setText(attachItem.getAttachmentName());
		holder.sourceView.setText(getSource());
		setImageLoader(holder.imgView, attachItem.getPreviewImageUrl(),null);

	}
	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

}
