/*
 * Supplies AbsListAdapter with the row layout, a holder filled from that layout and the binding of
 * one item into the holder. The delete state applies to the whole adapter: setDeleteState redraws
 * every row, and each row's button asks FavDataUtils to cancel the favourite and then removes its
 * own item from mList.
 */
package com.jalnetor.zzs.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnetor.zzs.FavDataUtils;
import com.jalnetor.zzs.R;
import com.jalnetor.zzs.db4o.ReadRecorderDb4oHelper;
import com.jalnetor.zzs.vo.ActiveDataVO;
import com.jalnetor.zzs.vo.ResourceDataVO;

import java.util.List;

import nf.framework.expand.widgets.UpFreshListView;
import nf.framework.fragment.AbsListAdapter;

/**
 * Rows of resources and activities: picture, title (grey once read), summary and view count;
 * activities add their place and their sign-up and follower counts. In delete state each row
 * has a button that cancels the favourite and drops the row.
 */
public class ResourceDataAdapter extends AbsListAdapter<ResourceDataVO, ActiveDataViewHolder> {

	/**
	 * Shared by all rows and false by default, so the delete buttons start hidden.
	 */
	private boolean isDeleteState;

	@SuppressWarnings("unchecked")
	public ResourceDataAdapter(Context context, UpFreshListView listView, List<? extends ResourceDataVO> list) {
		// The unchecked cast lets a list of a subtype be passed; the code here only reads from it
		// and removes from it, so its element type stays as given.
		super(context, listView, (List<ResourceDataVO>) list);
	}

	public void setDeleteState(boolean isDeleteState) {
		this.isDeleteState = isDeleteState;
		notifyDataSetChanged();
	}

	@Override
	protected int getItemViewLayout() {
		return R.layout.zzs_resource_data_item;
	}

	@Override
	protected ActiveDataViewHolder buildItemViewHolder(View convertView) {
		ActiveDataViewHolder holder = new ActiveDataViewHolder();
		holder.logoView = (ImageView) convertView.findViewById(R.id.zzs_resource_item_logo);
		holder.titleView = (TextView) convertView.findViewById(R.id.zzs_resource_item_title);
		holder.summaryView = (TextView) convertView.findViewById(R.id.zzs_resource_item_summary);
		holder.readNumView = (TextView) convertView.findViewById(R.id.zzs_resource_item_readnum);
		holder.addressView = (TextView) convertView.findViewById(R.id.zzs_resource_item_address);
		holder.paramLayout = convertView.findViewById(R.id.zzs_resource_item_param_layout);
		holder.joinNumView = (TextView) convertView.findViewById(R.id.zzs_resource_item_joinnum);
		holder.favNumView = (TextView) convertView.findViewById(R.id.zzs_resource_item_favnum);
		holder.deleteBtn = convertView.findViewById(R.id.zzs_resource_item_delete);
		return holder;
	}

	@Override
	protected void bindDataToView(final ResourceDataVO data, ActiveDataViewHolder holder) {
		holder.titleView.setText(data.getTitle());
		// The read state is looked up on each bind by item id, so a title turns grey on the next
		// redraw once its id is recorded.
		boolean isRead = ReadRecorderDb4oHelper.getInstance(mContext).isExist(data.getItemId());
		holder.titleView.setTextColor(mContext.getResources().getColor(
				isRead ? R.color.zzs_text_read : R.color.zzs_text_title));
		holder.summaryView.setText(data.getSummary());
		holder.readNumView.setText(data.getViewUserNum() + "人浏览");

		if (data instanceof ActiveDataVO) {
			ActiveDataVO active = (ActiveDataVO) data;
			holder.paramLayout.setVisibility(View.VISIBLE);
			holder.joinNumView.setText(active.getAttendUserNum() + "人报名");
			holder.favNumView.setText(active.getFavUserNum() + "人关注");
			holder.addressView.setText("活动地点：" + active.getAddress());
			// The address text is set even when empty, but the view is then hidden.
			holder.addressView.setVisibility(TextUtils.isEmpty(active.getAddress()) ? View.GONE : View.VISIBLE);
		} else {
			// Both visibilities are reset for plain resources, since a reused row may have shown
			// an activity.
			holder.paramLayout.setVisibility(View.GONE);
			holder.addressView.setVisibility(View.GONE);
		}

		String imageUrl = data.getImageUrl();
		if (TextUtils.isEmpty(imageUrl)) {
			holder.logoView.setVisibility(View.GONE);
		} else {
			holder.logoView.setVisibility(View.VISIBLE);
			// The placeholder replaces a reused row's old picture until the loader delivers the
			// new one.
			holder.logoView.setImageResource(R.drawable.package_loading);
			setImageLoader(holder.logoView, imageUrl, null);
		}

		holder.deleteBtn.setVisibility(isDeleteState ? View.VISIBLE : View.GONE);
		// A new listener on each bind captures this row's data, so a reused row never deletes the
		// item it showed before.
		holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FavDataUtils.getInstance().cancelFavData(mContext, data);
				// The row goes at once without waiting for the server's answer; remove drops the
				// first element equal to data.
				mList.remove(data);
				notifyDataSetChanged();
			}
		});
	}
}
