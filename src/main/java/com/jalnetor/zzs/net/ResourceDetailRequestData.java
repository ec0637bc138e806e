/*
 * Fetches one resource or activity detail and turns the response into a ResourceDetailVO. A caller
 * runs requestResourceDetailData, which fills the channelKey and id parameters and hands them to
 * the inherited requestDataFromNet. bulidUrl picks the endpoint from the item type given at
 * construction, and onAsyncRequestCompleted parses retObj and passes the result to the UI handler.
 * Caching is off: there is no cache file name, and the cache read always yields null.
 */
package com.jalnetor.zzs.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalnetor.zzs.AppUseStateSharePre;
import com.jalnetor.zzs.ZZSContant;
import com.jalnetor.zzs.vo.BaseResultVO;
import com.jalnetor.zzs.vo.ImageTagDeserialize;
import com.jalnetor.zzs.vo.ItemTypeEnum;
import com.jalnetor.zzs.vo.ResourceDetailVO;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import nf.framework.core.http.AbsUIResquestHandler;
import nf.framework.expand.widgets.zoomPhotoView.ImageTagVO;

public class ResourceDetailRequestData extends BaseRequestData<ResourceDetailVO> {
	private static final String Param_Id = "id";

	private ItemTypeEnum mitemType = ItemTypeEnum.resource;

	public ResourceDetailRequestData(Context mcontext, ItemTypeEnum itemType) {
		super(mcontext, false);
		this.mitemType = itemType;
	}

	public void requestResourceDetailData(AbsUIResquestHandler<ResourceDetailVO> absUIResquestHandler, String channelkey, int id) {

		// A null key falls back to the channel saved in AppUseStateSharePre; the saved value is
		// used as is, even when it is null too.
		if (channelkey == null) {
			AppUseStateSharePre appUseStateSharePre = AppUseStateSharePre.getInstance(mcontext.getApplicationContext());
			channelkey = appUseStateSharePre.getSaveChannel();
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("channelKey", channelkey);

		map.put(Param_Id, String.valueOf(id));
		super.requestDataFromNet(map, absUIResquestHandler);
	}

	@Override
	protected ResourceDetailVO resolveJsonToObject(String jsonData) {
		// Empty or null JSON yields null rather than an empty detail.
		if (TextUtils.isEmpty(jsonData)) {
			return null;
		}
		GsonBuilder gsonBuilder = new GsonBuilder();

		// ImageTagVO values anywhere in the detail are built by ImageTagDeserialize instead of
		// Gson's default reflection.
		gsonBuilder.registerTypeAdapter(ImageTagVO.class, new ImageTagDeserialize());
		Gson gson = gsonBuilder.create();
		Type detailType = new TypeToken<ResourceDetailVO>() {
		}.getType();

		ResourceDetailVO resourceDetail = gson.fromJson(jsonData, detailType);
		return resourceDetail;
	}

	@Override
	protected String bulidUrl() {

		String requestUrl = "";

		// Activities come from the public resource host with no channel in the URL; every other
		// item type uses the channel host.
		if (mitemType == ItemTypeEnum.active) {

			requestUrl = new StringBuilder(ZZSContant.PublicResourceIP).append(ZZSContant.PublicResourceEnum.getActiveInfo.name()).toString();
		} else {
			requestUrl = new StringBuilder(ZZSContant.ChannelIP).append(ZZSContant.ChannelEnum.getResourceInfo.name()).toString();

			// String.format fills a format specifier in the joined host and endpoint name with the
			// channel key read from the inherited mMap; if the text has no specifier, the key is
			// ignored.
			requestUrl = String.format(requestUrl, mMap.get("channelKey"));// 特殊处理
		}

		return requestUrl;
	}

	@Override
	protected void onAsyncRequestCompleted(BaseResultVO baseResult) {
		// Expects a non-null retObj, since its string form is what gets parsed.
		ResourceDetailVO resourceDetail = resolveJsonToObject(baseResult.getRetObj().toString());
		absUIResquestHandler.onSuccessPostExecute(this, resourceDetail, baseResult.isHasNext());
	}

	@Override
	protected String getCacheFileName() {
		return null;
	}

	@Override
	public ResourceDetailVO getDataFromCache() {
		return null;
	}

}
