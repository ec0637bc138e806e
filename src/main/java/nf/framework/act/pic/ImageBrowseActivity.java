/*
 * Shows the intent's picture list in a ViewPager with a caption strip over its bottom edge. The
 * adapter makes one ImageView per page and loads it through ImageLoader. Both onPageSelected and
 * onCreate go through showPageInfo to rewrite the counter and caption. imageList is shared by the
 * adapter, showPageInfo and getCurrentShowImageVO, and the adapter writes downloaded file paths
 * back into its entries.
 */
package nf.framework.act.pic;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnetor.zzs.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import nf.framework.act.AbsBaseActivity;

/**
 * Full-screen pictures, one per page: the extras "wallPaperList" (List of ImageBrowserVO) and
 * "pageIndex" (the first page). The navigation bar shows "page/total", a caption the picture's
 * name and description.
 */
public class ImageBrowseActivity extends AbsBaseActivity {

	public static final String Intent_List = "wallPaperList";
	public static final String Intent_Index = "pageIndex";

	private List<ImageBrowserVO> imageList;
	private ViewPager viewPager;
	private TextView captionView;

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageList = (List<ImageBrowserVO>) getIntent().getSerializableExtra(Intent_List);
		// A missing extra becomes an empty list, so every later size() and isEmpty() check works
		// without null tests.
		if (imageList == null) {
			imageList = new ArrayList<ImageBrowserVO>();
		}
		leftButton.setImageResource(R.drawable.common_navigate_back_btn);
		leftButton.setVisibility(View.VISIBLE);
		mainlayout.setBackgroundResource(R.color.nf_browse_bg);

		viewPager = new ViewPager(this);
		viewPager.setAdapter(new ImagePagerAdapter());
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPageInfo(position);
			}
		});
		mainlayout.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		captionView = new TextView(this);
		captionView.setTextColor(Color.WHITE);
		captionView.setBackgroundColor(0x99000000);
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		captionView.setPadding(padding, padding, padding, padding);
		// Added after the pager, so the caption draws on top of the pictures at the bottom.
		mainlayout.addView(captionView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

		int index = getIntent().getIntExtra(Intent_Index, 0);
		// Clamps the start page into range: with 5 pictures and pageIndex 7, min(7, 4) gives 4;
		// with an empty list min gives -1 and max raises it to 0.
		index = Math.max(0, Math.min(index, imageList.size() - 1));
		viewPager.setCurrentItem(index, false);
		// Called directly so the counter and caption are filled even when the start page is 0 and
		// no page change happens.
		showPageInfo(index);
	}

	/** The picture on screen, or null when the list is empty. */
	public ImageBrowserVO getCurrentShowImageVO() {
		int current = viewPager.getCurrentItem();
		// The size check covers the empty list, where getCurrentItem() is 0.
		return current < imageList.size() ? imageList.get(current) : null;
	}

	private void showPageInfo(int position) {
		if (imageList.isEmpty()) {
			top_textview.setText("0/0");
			captionView.setVisibility(View.GONE);
			return;
		}
		// Positions count from 0, so the counter shows position + 1: page 0 of 3 reads 1/3.
		top_textview.setText((position + 1) + "/" + imageList.size());
		ImageBrowserVO vo = imageList.get(position);
		StringBuilder caption = new StringBuilder();
		if (!TextUtils.isEmpty(vo.getItemName())) {
			caption.append(vo.getItemName());
		}
		if (!TextUtils.isEmpty(vo.getDescription())) {
			// The newline goes in only when a name came first, so a description on its own has no
			// leading blank line.
			caption.append(caption.length() > 0 ? "\n" : "").append(vo.getDescription());
		}
		captionView.setText(caption);
		captionView.setVisibility(caption.length() > 0 ? View.VISIBLE : View.GONE);
	}

	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			final ImageBrowserVO vo = imageList.get(position);
			ImageView imageView = new ImageView(ImageBrowseActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			String uri = vo.getPicPath() != null ? "file://" + vo.getPicPath() : vo.getPicUrl();
			ImageLoader.getInstance().displayImage(uri, imageView, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// Remembers the downloaded file, so the picture can be saved from the menu.
					File file = ImageLoader.getInstance().getDiskCache().get(imageUri);
					// Fills picPath only when it was empty and the disk cache holds the file, so
					// pages loaded from a local path keep their own path.
					if (vo.getPicPath() == null && file != null && file.exists()) {
						vo.setPicPath(file.getAbsolutePath());
					}
				}
			});
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The object is the ImageView returned by instantiateItem, which isViewFromObject
			// matches by identity.
			container.removeView((View) object);
		}
	}
}
