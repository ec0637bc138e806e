/*
 * Loads paged resource lists for a channel, for topics, for a topic's resources or for the user's
 * favourites, and can read the last list back from a cache file. Each request method fills a
 * parameter map and calls requestDataFromNet, while bulidUrl and getCacheFileName choose the
 * endpoint and cache file from mitemType, mchannelkey and isMyFav. onAsyncRequestCompleted parses
 * retObj into the list for the UI handler. mchannelkey is resolved once from the saved channel
 * unless a topic request sets it, and isMyFav stays true after the first favourites request, so
 * later calls on the same instance keep using the favourites endpoint.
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
import com.jalnetor.zzs.vo.ItemTypeEnum;
import com.jalnetor.zzs.vo.ResourceDataVO;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nf.framework.core.exception.NFRuntimeException;
import nf.framework.core.http.AbsUIResquestHandler;

public class ResourceRequestData extends BaseRequestData<List<ResourceDataVO>> {

	private ItemTypeEnum mitemType = ItemTypeEnum.resource;
	/**
	 * Channel key shared by the requests and the cache file name; null until first resolved or
	 * set.
	 */
	private String mchannelkey = null;
	private boolean isMyFav = false;

	public ResourceRequestData(Context mcontext, ItemTypeEnum mitemType) {
		// The two-argument form passes true where the three-argument form passes isCacheData.
		super(mcontext, true);
		this.mitemType = mitemType;
	}

	public ResourceRequestData(Context mcontext, ItemTypeEnum mitemType, boolean isCacheData) {
		super(mcontext, isCacheData);
		this.mitemType = mitemType;
	}

	@Override
	protected List<ResourceDataVO> resolveJsonToObject(String jsonData) {
		List<ResourceDataVO> list = null;
		// Unlike the detail request, empty JSON gives an empty list, so empty input never yields
		// null here.
		if (TextUtils.isEmpty(jsonData)) {
			list = new ArrayList<ResourceDataVO>();
		} else {

			GsonBuilder gsonBuilder = new GsonBuilder();
			Gson gson = gsonBuilder.create();
			Type listType = new TypeToken<List<ResourceDataVO>>() {
			}.getType();

			list = gson.fromJson(jsonData, listType);
		}
		return list;
	}

	@Override
	protected String bulidUrl() {
		// The user's favourites have their own endpoint, whatever the item type.
		if (isMyFav) {
			return ZZSContant.UserIP + ZZSContant.MyResourceEnum.getMyFavResourceList;
		}

		String requestUrl = "";
		// resource and any unlisted type both map to getFirstData; topic maps to
		// getSpecialTopicList and topicList to getTopicResourceList.
		switch (mitemType) {

		case resource:
			requestUrl = new StringBuilder(ZZSContant.ChannelIP).append(ZZSContant.ChannelEnum.getFirstData.name()).toString();
			break;
		case topic:
			requestUrl = new StringBuilder(ZZSContant.ChannelIP).append(ZZSContant.ChannelEnum.getSpecialTopicList.name()).toString();
			break;
		case topicList:
			requestUrl = new StringBuilder(ZZSContant.ChannelIP).append(ZZSContant.ChannelEnum.getTopicResourceList.name()).toString();
			break;
		default:
			requestUrl = new StringBuilder(ZZSContant.ChannelIP).append(ZZSContant.ChannelEnum.getFirstData.name()).toString();
			break;
		}

		requestUrl = String.format(requestUrl, mMap.get("channelKey"));// 特殊处理
		return requestUrl;
	}

	@Override
	protected void onAsyncRequestCompleted(BaseResultVO baseResult) {
		List<ResourceDataVO> resourceDataList = resolveJsonToObject(baseResult.getRetObj().toString());
		absUIResquestHandler.onSuccessPostExecute(this, resourceDataList, baseResult.isHasNext());
	}

	@Override
	protected String getCacheFileName() {
		// The user's favourites are not cached, so they never stand in for a channel's list.
		if (isMyFav) {
			return null;
		}
		// May throw NFRuntimeException when no channel key can be found, before any name is built.
		checkChannelKey();
		String fileName = null;
		switch (mitemType) {

		case resource:
			fileName = "firstCache_";
			break;
		case topic:
			fileName = "topicCache_";
			break;
		case topicList:
			fileName = "topicListCache_";
			break;
		default:
			break;
		}

		// For a type with no prefix the name starts from null, so channel "a1" gives "nulla1"; the
		// resource type with "a1" gives "firstCache_a1".
		fileName += mchannelkey;

		return fileName;
	}

	public void requestResourceDataFromNet(AbsUIResquestHandler<List<ResourceDataVO>> absUIResquestHandler, int pageIndex) {
		// Only resolves the key the first time; later changes to the saved channel do not reach
		// this instance.
		checkChannelKey();
		Map<String, String> map = new HashMap<String, String>();
		map.put("channelKey", mchannelkey);
		map.put("pageIndex", String.valueOf(pageIndex));
		super.requestDataFromNet(map, absUIResquestHandler);
	}

	public void requestTopicDataFromNet(AbsUIResquestHandler<List<ResourceDataVO>> absUIResquestHandler, int id, String channelKey, int pageIndex) {

		// Overwrites any earlier key, so later resource requests and cache names on this instance
		// use this channel; a null argument falls back to the saved channel.
		mchannelkey = channelKey;
		checkChannelKey();
		Map<String, String> map = new HashMap<String, String>();
		map.put("channelKey", mchannelkey);
		map.put("pageIndex", String.valueOf(pageIndex));
		map.put("id", String.valueOf(id));
		super.requestDataFromNet(map, absUIResquestHandler);
	}

	public void requestMyFavResourceData(AbsUIResquestHandler<List<ResourceDataVO>> absUIResquestHandler, int pageIndex) {
		// Set before the request so bulidUrl and getCacheFileName see it, and it is never cleared;
		// no channelKey is sent, since the favourites URL is not formatted.
		isMyFav = true;
		Map<String, String> map = new HashMap<String, String>();
		map.put("pageIndex", String.valueOf(pageIndex));
		super.requestDataFromNet(map, absUIResquestHandler, true);
	}

	@Override
	public List<ResourceDataVO> getDataFromCache() {
		// Starts as an empty list, so a missing cache or a missing retObj still returns a list.
		List<ResourceDataVO> resourceList = new ArrayList<ResourceDataVO>();
		String strCache = super.getCacheStr();
		if (!TextUtils.isEmpty(strCache)) {
			BaseResultVO baseResultVO = super.parserBaseResultVO(strCache);
			if (baseResultVO != null && baseResultVO.getRetObj() != null) {
				resourceList = resolveJsonToObject(baseResultVO.getRetObj().toString());
			}
		}
		return resourceList;
	}

	private void checkChannelKey() {
		// An empty string passes this check; only null triggers the lookup and, failing that, the
		// exception.
		if (mchannelkey == null) {
			AppUseStateSharePre appUseStateSharePre = AppUseStateSharePre.getInstance(mcontext.getApplicationContext());
			mchannelkey = appUseStateSharePre.getSaveChannel();

			if (mchannelkey == null) {
				throw new NFRuntimeException("mchannelkey is empty");
			}

		}
	}
}
