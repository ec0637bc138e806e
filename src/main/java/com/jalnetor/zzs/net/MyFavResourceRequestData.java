/*
 * Fetches a page of the signed-in user's favorite resources. Each received list is copied into the
 * local favorites store as ItemTypeEnum.resource before it goes to the handler. Requests always
 * carry the session token, and nothing is cached: both cache hooks return null.
 */
package com.jalnetor.zzs.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalnetor.zzs.ZZSContant;
import com.jalnetor.zzs.db4o.FavoriteDataDb4oHelper;
import com.jalnetor.zzs.vo.BaseResultVO;
import com.jalnetor.zzs.vo.ItemTypeEnum;
import com.jalnetor.zzs.vo.ResourceDataVO;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nf.framework.core.http.AbsUIResquestHandler;

public class MyFavResourceRequestData extends BaseRequestData<List<ResourceDataVO>> {

	public MyFavResourceRequestData(Context mcontext) {
		super(mcontext, false);
	}

	public void requestMyResourceData(AbsUIResquestHandler<List<ResourceDataVO>> resquestHandler, int pageIndex) {

		Map<String, String> map = new HashMap<String, String>();
		map.put(Param_PageIndex, pageIndex + "");
		// Passing true makes the base class add the session token or open the login screen.
		super.requestDataFromNet(map, resquestHandler, true);
	}

	@Override
	protected List<ResourceDataVO> resolveJsonToObject(String jsonData) {
		List<ResourceDataVO> infoList = null;
		// Empty text yields an empty list, so the store and the handler get a list rather than
		// null.
		if (TextUtils.isEmpty(jsonData)) {
			infoList = new ArrayList<ResourceDataVO>();
		} else {
			GsonBuilder gsonBuilder = new GsonBuilder();
			Gson gson = gsonBuilder.create();
			Type type = new TypeToken<List<ResourceDataVO>>() {
			}.getType();
			infoList = gson.fromJson(jsonData, type);
		}
		return infoList;
	}

	@Override
	protected String getCacheFileName() {

		return null;
	}

	@Override
	public List<ResourceDataVO> getDataFromCache() {

		return null;
	}

	@Override
	protected void onAsyncRequestCompleted(BaseResultVO baseResultVo) {

		// This runs for every parsed reply, whatever its result flag. A reply without retObj has
		// an empty-string retObj and so yields an empty list.
		List<ResourceDataVO> list = this.resolveJsonToObject(baseResultVo
				.getRetObj().toString());
		if (list != null) {
			FavoriteDataDb4oHelper
					.getInstance(mcontext.getApplicationContext())
					.saveResourceList(list, ItemTypeEnum.resource);

		}
		if (absUIResquestHandler != null) {
			absUIResquestHandler.onSuccessPostExecute(this, list,
					baseResultVo.isHasNext());
		}

	}

	@Override
	protected String bulidUrl() {
		// The endpoint is appended to the user host.
		return ZZSContant.UserIP
				+ ZZSContant.MyResourceEnum.getMyFavResourceList;
	}

}
