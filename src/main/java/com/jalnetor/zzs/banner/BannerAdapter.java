/*
 * Adapts a list of AdVO banners to image rows sized to the full screen width, with a height kept
 * at a 720:271 ratio. The size is computed once in the constructor, and a single LayoutParams
 * instance is applied to every item image. Each banner image is read from a local file under the
 * app's files directory, "InitData", named by the ad's src. The placeholder drawable is shown when
 * that file is missing.
 */
package com.jalnetor.zzs.banner;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnetor.zzs.R;
import com.jalnetor.zzs.frame.vo.AdVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.util.List;

import nf.framework.core.util.io.FileUtils;
import nf.framework.core.util.io.ImageUtil;
import nf.framework.expand.widgets.UpFreshListView;
import nf.framework.fragment.AbsListAdapter;

/**
 * 广告区域的适配器
 */
public class BannerAdapter extends AbsListAdapter<AdVO, BannerViewHolder> {
    /**
     * Shared default image options, with the same placeholder for loading, empty URI and failure,
     * and caching in memory and on disk. The short constructor passes these to the base class.
     */
    static DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.banner_logo_bg)
            .showImageForEmptyUri(R.drawable.banner_logo_bg)
            .showImageOnFail(R.drawable.banner_logo_bg)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .build();

    private Context mcontext;
    /**
     * One instance is shared by every item's image view, so changing it affects all rows.
     */
    RelativeLayout.LayoutParams imageParam = null;

    public BannerAdapter(Context mcontext, UpFreshListView category_listview, List<AdVO> list,
            DisplayImageOptions options) {
        super(mcontext, category_listview, list, options);
        this.mcontext = mcontext;
        // The context must be an Activity, or this cast throws.
        int width = ((Activity) mcontext).getWindowManager().getDefaultDisplay().getWidth();
        imageParam = new RelativeLayout.LayoutParams(width, calculateScaleHeight(width));
    }

    public BannerAdapter(Context mcontext, List<AdVO> list) {
        this(mcontext, null, list, options);
        this.mcontext = mcontext;
    }

    private int calculateScaleHeight(int screenWidth) {
        final float pictureWidth = 720;
        final float pictureHeight = 271;
        // A 1080 px wide screen gives 1080 / 720 * 271 = 406.5, truncated to 406 px.
        return (int) (screenWidth / pictureWidth * pictureHeight);
    }

    @Override
    protected int getItemViewLayout() {
        return R.layout.banner_gallery_item;
    }

    @Override
    protected BannerViewHolder buildItemViewHolder(View convertView) {
        BannerViewHolder holder = new BannerViewHolder();
        holder.imageview = (ImageView) convertView.findViewById(R.id.banner_gallery_item_imageview);
        holder.imageview.setLayoutParams(imageParam);
        holder.imageview.setScaleType(ImageView.ScaleType.FIT_XY);
        holder.imageview.setAdjustViewBounds(true);
        // The placeholder is set until bindDataToView supplies the real picture.
        holder.imageview.setImageResource(R.drawable.banner_logo_bg);

        holder.textview = (TextView) convertView.findViewById(R.id.banner_gallery_item_textview);
        return holder;
    }

    @Override
    protected void bindDataToView(AdVO banner, BannerViewHolder holder) {
        if (banner != null) {
            String picUrl = banner.getSrc();
            String filePath = getPicLocalPath(picUrl);
            // A missing local file falls back to the placeholder instead of leaving a recycled
            // row's old bitmap.
            if (FileUtils.getInstance().isAbsolutePackageExist(filePath)) {
                holder.imageview.setImageBitmap(ImageUtil.decodeBitmapFromFile(filePath));
            } else {
                holder.imageview.setImageResource(R.drawable.banner_logo_bg);
            }

            String adImgName = banner.getTitle();
            holder.textview.setText(adImgName);
            // The title is stored in the view but always hidden.
            holder.textview.setVisibility(View.GONE);
        }
    }

    private String getPicLocalPath(String picUrl) {
        // For a src of "a.png" this gives "<filesDir>/InitData/a.png". The src is used as a
        // relative file name, not as a URL.
        String filePath = mcontext.getFilesDir().toString() + File.separator + "InitData" + File.separator + picUrl;
        return filePath;
    }
}
