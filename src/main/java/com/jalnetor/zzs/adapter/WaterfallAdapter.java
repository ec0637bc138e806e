/*
 * Binds a list of attachment records to recycled cells. getView inflates a cell once and keeps its
 * three views in a holder stored as the view's tag, then fills the name, source and image on every
 * bind. The source text is one value shared by all cells, and images load asynchronously through
 * the shared image loader with one fixed set of options.
 */
package com.jalnetor.zzs.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnetor.zzs.R;
import com.jalnetor.zzs.vo.AttachItemVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Cells of the image waterfall: the preview picture at its own aspect ratio, its name and the
 * resource's source.
 */
public class WaterfallAdapter extends BaseAdapter {

	/**
	 * One option set serves every cell. The same placeholder shows while loading, for a null or
	 * empty URI and on failure; images are cached in memory and on disk, and EXIF orientation is
	 * applied.
	 */
	private static final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.empty_photo).showImageForEmptyUri(R.drawable.empty_photo)
			.showImageOnFail(R.drawable.empty_photo).cacheInMemory(true).cacheOnDisk(true)
			.considerExifParams(true).build();

	private final Context mcontext;
	private final List<AttachItemVO> mList;
	/**
	 * Set for the whole list, not per item; cells bound after setSource show the new value.
	 */
	private String source;

	public WaterfallAdapter(Context context, List<AttachItemVO> list) {
		mcontext = context;
		mList = list;
	}

	public void setSource(String source) {
		this.source = source;
	}

	@Override
	public int getCount() {
		// A null list reads as no cells.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public AttachItemVO getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids do not stay with an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AttachViewHolder holder;
		// A new cell is inflated and its views looked up once; a recycled cell reuses the holder
		// from its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mcontext).inflate(R.layout.zzs_waterfall_item, parent, false);
			holder = new AttachViewHolder();
			holder.imgView = (ImageView) convertView.findViewById(R.id.zzs_waterfall_item_image);
			holder.titleView = (TextView) convertView.findViewById(R.id.zzs_waterfall_item_title);
			holder.sourceView = (TextView) convertView.findViewById(R.id.zzs_waterfall_item_source);
			convertView.setTag(holder);
		} else {
			holder = (AttachViewHolder) convertView.getTag();
		}
		AttachItemVO item = getItem(position);
		holder.titleView.setText(item.getAttachmentName());
		holder.sourceView.setText(source);
		// A null or empty source hides the line (GONE), so it takes no space.
		holder.sourceView.setVisibility(TextUtils.isEmpty(source) ? View.GONE : View.VISIBLE);
		ImageLoader.getInstance().displayImage(item.getPreviewImageUrl(), holder.imgView, options);
		return convertView;
	}
}
