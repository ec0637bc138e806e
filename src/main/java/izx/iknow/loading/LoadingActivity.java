/*
 * Shows the launch screen. Each time the activity resumes, it asks the server for launch images
 * through LoadingRequest and shows one of the first three pictures returned in the loading
 * ImageView. Three seconds after the request finishes, it opens the main screen and closes itself.
 * Callbacks arrive on the UI thread in this order: onPreExcute, then success or failure, then
 * onCompleteExcute. Navigation therefore happens whether the request succeeds or fails.
 */
package izx.iknow.loading;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import izx.iknow.IntentUtils;
import izx.iknow.ZzsGlobal;
import izx.youknow.R;

import java.util.List;
import java.util.Random;

import nf.framework.act.AbsBaseActivity;
import nf.framework.core.http.AbsBaseRequestData;
import nf.framework.core.http.AbsUIResquestHandler;

/**
 * 启动页面
 */
public class LoadingActivity extends AbsBaseActivity{
    /**
     * Shared by all instances: decoded images are cached in memory and on disk, and EXIF
     * orientation is applied when decoding.
     */
    protected static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .build();
    ImageView img;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading);
		img = (ImageView) findViewById(R.id.loading_img);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Built on every resume, so each return to this screen sends a fresh request and schedules
		// another delayed navigation.
		LoadingRequest reqeust = new LoadingRequest(this, false);
		reqeust.requestLoadingInfo(ZzsGlobal.AppId,new AbsUIResquestHandler<LoadingVO>() {

			@Override
			public void onPreExcute(AbsBaseRequestData<?> baseRequestData) {
				
			}
			
			/**
			 * 拿到获取到的启动页数据
			 */
			@Override
			public void onSuccessPostExecute(AbsBaseRequestData<?> baseRequestData,LoadingVO object, boolean hasNext) {
			    //随机取前三条中的一条
				List<LoadingVO> lists = object == null ? null : object.getLists();
				// An empty answer, or a missing or empty list, shows no image. Navigation still
				// happens from onCompleteExcute.
				if (lists == null || lists.isEmpty()) {
					return;
				}
				// nextInt(100) gives 0 to 99, and the modulus bounds it by the list size capped at
				// three. With five items the index is 0, 1 or 2; with one item it is always 0.
				int index=new Random().nextInt(100)%Math.min(3, lists.size());
				Log.e("gzf", object.toString());
				Log.e("gzf", "index="+index);
				setImageLoader(img, lists.get(index).getStartPic(), options, null, null);
				
			}
			/**
			 * 请求失败
			 */
			@Override
			public void onFailurePostExecute(
					AbsBaseRequestData<?> baseRequestData, String failureMsg) {
				// onCompleteExcute follows and opens the main screen.
			}
			
			/**
			 * 请求执行结束
			 */
			@Override
			public void onCompleteExcute(AbsBaseRequestData<?> baseRequestData) {
			    // The Handler is created on the UI thread, where BaseRequestData delivers this
			    // callback, so the runnable also runs there after 3000 ms.
			    new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                      //跳转到首页
                        IntentUtils.intentToMain(LoadingActivity.this);
                        LoadingActivity.this.finish();
                    }
                }, 3 * 1000); //停留3秒
			}
		});
		reqeust.excute();
	}

	
	protected void setImageLoader(final ImageView imageView, final String url,
			DisplayImageOptions options,
			final SimpleImageLoadingListener imageLoadingListener,
			ImageLoadingProgressListener imageLoadingProgressListener) {
		// A missing view or an empty picture URL leaves the layout's image unchanged.
		if (imageView == null || TextUtils.isEmpty(url)) {
			return;
		}
		ImageLoader.getInstance().displayImage(url, imageView, options,
				imageLoadingListener, imageLoadingProgressListener);

	}
}
