/*
 * List adapter for favorited resources in which each row is a HorizontalScrollView that can be
 * swiped left to reveal a delete button. One touch listener per row tells a tap from a swipe. A
 * tap opens the resource detail; a swipe snaps the row open or closed, and an open row is
 * remembered in mhorizontalScrollView so the next touch-down closes it. The delete button cancels
 * the favorite, removes the item from the list and from the db4o store, then refreshes the list.
 */
package com.jalnetor.zzs.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnetor.zzs.FavDataUtils;
import com.jalnetor.zzs.IntentUtils;
import com.jalnetor.zzs.R;
import com.jalnetor.zzs.db4o.FavoriteDataDb4oHelper;
import com.jalnetor.zzs.vo.ItemTypeEnum;
import com.jalnetor.zzs.vo.ResourceDataVO;

import java.util.List;

import nf.framework.fragment.AbsListAdapter;

public class MyFavResourceAdapter extends
		AbsListAdapter<ResourceDataVO, MyFavViewHolder> {
	/**
	 * downX and isScrollMove describe the gesture in progress and are shared by all rows, which
	 * assumes one gesture at a time.
	 */
	private float downX = 0;
	private boolean isScrollMove;
	/**
	 * The row currently snapped open, or null when none is.
	 */
	private HorizontalScrollView mhorizontalScrollView;
	private List<ResourceDataVO> mlist;
	private Context mcontext;
	private int mScreentWidth;

	public MyFavResourceAdapter(Context context, ListView listView,
			List<ResourceDataVO> list) {
		super(context, listView, list);
		mcontext = context;
		mList = list;
	}

	@Override
	protected int getItemViewLayout() {
		return R.layout.myfav_resource_item;
	}

	/**
	 * The display width is measured on the first call and cached; 0 means not yet measured.
	 */
	private int getScreenWidth() {
		if (mScreentWidth == 0) {
			mScreentWidth = ((Activity) mcontext).getWindowManager()
					.getDefaultDisplay().getWidth();
		}
		return mScreentWidth;
	}

	@Override
	protected MyFavViewHolder buildItemViewHolder(View convertView) {
		MyFavViewHolder holder = new MyFavViewHolder();
		holder.logoView = (ImageView) convertView
				.findViewById(R.id.tabbar_item_logo_view);
		holder.titleView = (TextView) convertView
				.findViewById(R.id.tabbar_item_title_view);
		holder.contentView = (TextView) convertView
				.findViewById(R.id.tabbar_item_content_view);
		holder.readNumView = (TextView) convertView
				.findViewById(R.id.tabbar_item_readnum_view);
		holder.lableView = (ImageView) convertView
				.findViewById(R.id.tabbar_item_lable_view);
		holder.readNumLayout = convertView
				.findViewById(R.id.tabbar_item_readnum_layout);
		holder.hSView = (HorizontalScrollView) convertView
				.findViewById(R.id.hsv);
		holder.contentViewGrop = convertView.findViewById(R.id.ll_content);
		holder.actionViewGrop = convertView.findViewById(R.id.ll_action);
		holder.deleteBtn = (ImageButton) convertView.findViewById(R.id.delete_btn);
		holder.deleteBtn.setTag(getCurrentPosition());
	
		// Making the content area a full screen wide lets it fill the row and keeps the action
		// area off-screen to the right until scrolled.
		ViewGroup.LayoutParams lp = holder.contentViewGrop.getLayoutParams();
		lp.width = getScreenWidth();

		return holder;
	}

	@Override
	protected void bindDataToView(ResourceDataVO resourceData,
			MyFavViewHolder resholder) {
		// A recycled row may have been left open, so it is closed before new data is bound.
		if (resholder.hSView.getScrollX() != 0) {
			resholder.hSView.scrollTo(0, 0);
		}
		resholder.logoView.setImageResource(R.drawable.package_loading);
		resholder.titleView.setText(resourceData.getTitle());
		resholder.contentView.setText(resourceData.getSummary());
		resholder.readNumView.setText(resourceData.getViewUserNum() + "");
		resholder.readNumLayout.setVisibility(View.GONE);
		// The label image shows only for topic items.
		resholder.lableView
				.setVisibility(resourceData.getItemType() == ItemTypeEnum.topic ? View.VISIBLE
						: View.GONE);

		setImageLoader(resholder.logoView, resourceData.getImageUrl(), null);
		
		// Listeners are rebound on each bind so their closures refer to the item now in this row.
		resholder.hSView.setOnTouchListener(onTouchListener(resourceData));
		resholder.deleteBtn.setOnClickListener(onBtnClickListener(resourceData));
	}

	private View.OnClickListener onBtnClickListener(final ResourceDataVO resourceData) {
		return new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The favorite is cancelled first; list removal and the db4o delete, which always
				// uses ItemTypeEnum.resource, run only when mList is non-null.
				FavDataUtils.getInstance().cancelFavData(mcontext, resourceData);
				if(mList!=null){
					mList.remove(resourceData);
					FavoriteDataDb4oHelper
					.getInstance(mcontext)
					.deleteResource(
							resourceData.getChannelKey(),
							resourceData.getItemId(),
							ItemTypeEnum.resource);
				}
				notifyDataSetChanged();
			}
		};
	}

	private void onItemClick(ResourceDataVO resourceData) {
		if (resourceData != null) {
			IntentUtils.intentToResourceDetailAct((Activity) mcontext,
					resourceData);
		}
	}

	private View.OnTouchListener onTouchListener(final ResourceDataVO resourceData) {
		return new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				// Touch-down records the start X, resets the swipe flag and closes any row left
				// open.
				case MotionEvent.ACTION_DOWN:
					isScrollMove = false;
					downX = event.getX();
					if (mhorizontalScrollView != null) {
						mhorizontalScrollView.smoothScrollTo(0, 0);
						mhorizontalScrollView = null;
					}
					break;

				case MotionEvent.ACTION_UP:
					// A swipe snaps by half the action width; with a 160px action area, a scrollX
					// of 70 closes the row and 90 opens it fully. Returning true consumes the up
					// event.
					if (isScrollMove) {
						// Relies on the touched view's tag holding this row's MyFavViewHolder.
						MyFavViewHolder viewHolder = (MyFavViewHolder) v
								.getTag();
						int scrollX = viewHolder.hSView.getScrollX();
						int actionW = viewHolder.actionViewGrop.getWidth();
						if (scrollX < actionW / 2) {
							viewHolder.hSView.smoothScrollTo(0, 0);
						} else {
							viewHolder.hSView.smoothScrollTo(actionW, 0);
							mhorizontalScrollView = viewHolder.hSView;
						}
						return true;
					} else {
						// Without a swipe, the up event counts as a tap; returning false lets the
						// scroll view still handle it.
						onItemClick(resourceData);
                        return false;
					}

				case MotionEvent.ACTION_MOVE:
					float curX = event.getX();
					// Moving more than 50px from the down point marks the gesture as a swipe until
					// the next touch-down.
					if (Math.abs(curX - downX) > 50) {
						isScrollMove = true;
					}
					break;

				}
				return false;
			}
		};
	}

}
