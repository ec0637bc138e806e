/*
 * Runs a paged search within one channel and returns the matching resources as a list.
 * requestTopicDataFromNet resolves the channel key and sends it with the page index and search key
 * through requestDataFromNet. bulidUrl appends the endpoint named by the ChannelEnum given at
 * construction, and onAsyncRequestCompleted parses retObj into the list for the UI handler.
 * Results are never cached.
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
import com.jalnetor.zzs.vo.ResourceDataDeserialize;
import com.jalnetor.zzs.vo.ResourceDataVO;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nf.framework.core.exception.NFRuntimeException;
import nf.framework.core.http.AbsUIResquestHandler;

public class SearchListRequestData extends BaseRequestData<List<ResourceDataVO>> {

	/**
	 * Its name() becomes the last part of the URL, so the constant chosen decides which server
	 * action runs.
	 */
	private ZZSContant.ChannelEnum channelEnum = ZZSContant.ChannelEnum.searchResource;
	private String mchannelkey = null;

	public SearchListRequestData(Context mcontext, ZZSContant.ChannelEnum channelEnum) {
		super(mcontext, false);
		this.channelEnum = channelEnum;
	}

	@Override
	protected List<ResourceDataVO> resolveJsonToObject(String jsonData) {
		List<ResourceDataVO> list = null;
		if (TextUtils.isEmpty(jsonData)) {
			// Empty input gives an empty list rather than null.
			list = new ArrayList<ResourceDataVO>();
		} else {

			GsonBuilder gsonBuilder = new GsonBuilder();
			// Each list element goes through ResourceDataDeserialize rather than Gson's default
			// mapping.
			gsonBuilder.registerTypeAdapter(ResourceDataVO.class, new ResourceDataDeserialize());
			Gson gson = gsonBuilder.create();
			Type listType = new TypeToken<List<ResourceDataVO>>() {
			}.getType();

			list = gson.fromJson(jsonData, listType);
		}
		return list;
	}

	@Override
	protected String bulidUrl() {
		// Same pattern as the channel requests: ChannelIP plus the enum name, with the channel key
		// put into any format specifier.
		String requestUrl = String.format(new StringBuilder(ZZSContant.ChannelIP).append(channelEnum.name()).toString(), mMap.get("channelKey"));// 特殊处理
		return requestUrl;
	}

	@Override
	protected void onAsyncRequestCompleted(BaseResultVO baseResult) {
		List<ResourceDataVO> resourceDataList = resolveJsonToObject(baseResult.getRetObj().toString());
		absUIResquestHandler.onSuccessPostExecute(this, resourceDataList, baseResult.isHasNext());
	}

	@Override
	protected String getCacheFileName() {
		return null;
	}

	public void requestTopicDataFromNet(AbsUIResquestHandler<List<ResourceDataVO>> absUIResquestHandler, String searchKey, int pageIndex) {

		// Resolves the saved channel only once per instance and throws NFRuntimeException when
		// none is saved.
		checkChannelKey();
		Map<String, String> map = new HashMap<String, String>();
		map.put("channelKey", mchannelkey);
		map.put("pageIndex", String.valueOf(pageIndex));
		// searchKey is sent unchanged under "key".
		map.put("key", searchKey);
		super.requestDataFromNet(map, absUIResquestHandler);
	}

	@Override
	public List<ResourceDataVO> getDataFromCache() {
		return null;
	}

	private void checkChannelKey() {
		if (mchannelkey == null) {
			AppUseStateSharePre appUseStateSharePre = AppUseStateSharePre.getInstance(mcontext.getApplicationContext());
			mchannelkey = appUseStateSharePre.getSaveChannel();

			if (mchannelkey == null) {
				throw new NFRuntimeException("mchannelkey is empty");
			}

		}
	}

}
