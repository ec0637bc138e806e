/*
 * Runs a one-shot search in a given channel and returns a SearchResultDataVO tagged with a value
 * from its request parameters. requestSearchData sends the channel and key through
 * requestDataFromNet, bulidUrl formats the search endpoint with that channel, and
 * onAsyncRequestCompleted parses retObj and passes the result to the UI handler; nothing is
 * cached.
 */
package com.jalnetor.zzs.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalnetor.zzs.ZZSContant;
import com.jalnetor.zzs.vo.ActiveDataVO;
import com.jalnetor.zzs.vo.BaseResultVO;
import com.jalnetor.zzs.vo.ResourceDataDeserialize;
import com.jalnetor.zzs.vo.SearchResultDataVO;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import nf.framework.core.http.AbsUIResquestHandler;

public class SearchRequestData extends BaseRequestData<SearchResultDataVO> {

	private static final String Param_Key = "key";

	public SearchRequestData(Context mcontext) {
		super(mcontext, false);
	}

	public void requestSearchData(AbsUIResquestHandler<SearchResultDataVO> absUIResquestHandler, String channel, String searchKey) {

		Map<String, String> map = new HashMap<String, String>();
		// The channel is used exactly as given; there is no fallback to the saved channel here.
		map.put("channelKey", channel);
		map.put(Param_Key, searchKey);
		super.requestDataFromNet(map, absUIResquestHandler);
	}

	@Override
	protected SearchResultDataVO resolveJsonToObject(String jsonData) {
		// Empty JSON returns null, so the handler can receive a null result.
		if (TextUtils.isEmpty(jsonData)) {
			return null;
		}
		GsonBuilder gsonBuilder = new GsonBuilder();

		gsonBuilder.registerTypeAdapter(ActiveDataVO.class, new ResourceDataDeserialize());
		Gson gson = gsonBuilder.create();
		Type resultType = new TypeToken<SearchResultDataVO>() {
		}.getType();

		SearchResultDataVO searchResult = gson.fromJson(jsonData, resultType);
		if (searchResult != null) {
			// Copies the value stored under "key" in the inherited mMap onto the result, so it
			// carries the search term alongside the data.
			searchResult.setSearchKey(mMap.get(Param_Key));
		}
		return searchResult;
	}

	@Override
	protected String bulidUrl() {
		String requestUrl = new StringBuilder(ZZSContant.ChannelIP).append(ZZSContant.ChannelEnum.search.name()).toString();
		requestUrl = String.format(requestUrl, mMap.get("channelKey"));// 特殊处理
		return requestUrl;
	}

	@Override
	protected void onAsyncRequestCompleted(BaseResultVO baseResult) {
		SearchResultDataVO searchResult = resolveJsonToObject(baseResult.getRetObj().toString());
		absUIResquestHandler.onSuccessPostExecute(this, searchResult, baseResult.isHasNext());
	}

	@Override
	protected String getCacheFileName() {
		return null;
	}

	@Override
	public SearchResultDataVO getDataFromCache() {
		return null;
	}

}
