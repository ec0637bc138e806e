/*
 * Sends favourite changes through FavoriteRequestData and reports the outcome to the user with
 * toasts. A single lazily made instance hands out request handlers, and cancelFavData builds the
 * request, attaches a fresh handler and runs it.
 */
package com.jalnetor.zzs;

import android.content.Context;

import com.jalnetor.zzs.net.FavoriteRequestData;
import com.jalnetor.zzs.vo.ResourceDataVO;

import nf.framework.core.http.AbsBaseRequestData;
import nf.framework.core.http.AbsUIResquestHandler;

/**
 * Adds and removes favourites on the server. FavoriteRequestData itself mirrors a successful
 * change into the local favourite store.
 */
public class FavDataUtils {

	private static FavDataUtils instance;

	/**
	 * Synchronized so that two threads asking at once cannot each create an instance.
	 */
	public static synchronized FavDataUtils getInstance() {
		if (instance == null) {
			instance = new FavDataUtils();
		}
		return instance;
	}

	/**
	 * Tells the user how a fav/unfav request ended. FavoriteRequestData passes isFav as the third
	 * argument of onSuccessPostExecute, and calls nothing but onCompleteExcute when the server
	 * answers result=false.
	 */
	public AbsUIResquestHandler<Boolean> getRequestHandler(final Context context) {
		// Each call makes a new handler, so the answered flag of one request never leaks into
		// another.
		return new AbsUIResquestHandler<Boolean>() {
			// Set when either result callback has run; onCompleteExcute reads it to spot a request
			// that ended with no answer.
			private boolean answered;

			@Override
			public void onPreExcute(AbsBaseRequestData<?> baseRequestData) {
				answered = false;
			}

			@Override
			public void onSuccessPostExecute(AbsBaseRequestData<?> baseRequestData, Boolean result, boolean isFav) {
				answered = true;
				ZZSManager.showToast(context, isFav ? "收藏成功" : "已取消收藏");
			}

			@Override
			public void onFailurePostExecute(AbsBaseRequestData<?> baseRequestData, String failureMsg) {
				answered = true;
				ZZSManager.showToast(context, failureMsg);
			}

			@Override
			public void onCompleteExcute(AbsBaseRequestData<?> baseRequestData) {
				// Reached only when neither success nor failure ran, e.g. after a result=false
				// reply, and then shows the generic failure message.
				if (!answered) {
					ZZSManager.showToast(context, "操作失败，请稍后再试");
				}
			}
		};
	}

	/**
	 * Sends the unfav request for one item; on success FavoriteRequestData deletes the local
	 * record. context must be an Activity (the request answers on its UI thread).
	 */
	public void cancelFavData(Context context, ResourceDataVO resourceData) {
		FavoriteRequestData request = new FavoriteRequestData(context);
		// false marks this as an unfav request, so the success toast shows the cancelled text.
		request.favResourceRequestData(resourceData.getChannelKey(), resourceData.getItemType(),
				resourceData.getItemId(), false, getRequestHandler(context));
		request.excute();
	}
}
