/*
 * Asks the public resource service for the QR image URL of one item and hands the returned string
 * straight to the UI handler. getItemQrImageUrlData packs the app id, channel, item id and item
 * type into requestDataFromNet. onAsyncRequestCompleted then passes retObj's text on without
 * calling resolveJsonToObject, which only returns null. Nothing is cached.
 */
package com.jalnetor.zzs.net;

import android.content.Context;

import com.jalnetor.zzs.ZZSContant;
import com.jalnetor.zzs.vo.BaseResultVO;
import com.jalnetor.zzs.vo.ItemTypeEnum;

import java.util.HashMap;
import java.util.Map;

import nf.framework.core.http.AbsUIResquestHandler;

public class TowDimeCodeRequestData extends BaseRequestData<String> {

	public TowDimeCodeRequestData(Context mcontext) {
		super(mcontext, false);
	}

	// 获取二维码图片
	public void getItemQrImageUrlData(String channelkey, int id, ItemTypeEnum itemType, AbsUIResquestHandler<String> absUIResquestHandler) {

		Map<String, String> map = new HashMap<String, String>();
		// appId is the app's package name, and itemType is sent as the enum constant name.
		map.put("appId", mcontext.getPackageName());
		map.put("channelKey", channelkey);
		map.put("id", String.valueOf(id));
		map.put("itemType", itemType.name());
		super.requestDataFromNet(map, absUIResquestHandler);
	}

	@Override
	protected String resolveJsonToObject(String jsonData) {
		return null;
	}

	@Override
	protected String getCacheFileName() {
		return null;
	}

	@Override
	public String getDataFromCache() {
		return null;
	}

	@Override
	protected String bulidUrl() {

		// Not formatted with the channel key; the channel travels only as a request parameter.
		return new StringBuilder(ZZSContant.PublicResourceIP).append(ZZSContant.PublicResourceEnum.getItemQrImageUrl.name()).toString();
	}

	@Override
	protected void onAsyncRequestCompleted(BaseResultVO baseResult) {

		String url = baseResult.getRetObj().toString();
		absUIResquestHandler.onSuccessPostExecute(this, url, baseResult.isHasNext());
	}

}
