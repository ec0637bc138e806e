/*
 * Fetches lists of activity items from the server, either a channel's public list or the user's
 * own lists, and turns the retObj part of each reply into ActiveDataVO objects. Each request
 * method first records its endpoint name in Url_Type and then hands its parameters to
 * BaseRequestData. bulidUrl reads Url_Type to pick the host, and onAsyncRequestCompleted reads it
 * again to decide whether the list is also stored as favorites. Only the channel-key constructor
 * enables caching, and the cache file is named after that channel.
 */
package com.jalnetor.zzs.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalnetor.zzs.ZZSContant;
import com.jalnetor.zzs.db4o.FavoriteDataDb4oHelper;
import com.jalnetor.zzs.vo.ActiveDataVO;
import com.jalnetor.zzs.vo.BaseResultVO;
import com.jalnetor.zzs.vo.ItemTypeEnum;
import com.jalnetor.zzs.vo.ResourceDataDeserialize;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nf.framework.core.http.AbsUIResquestHandler;

/**
 * 活动请求
 *
 *
 */
public class ActiveRequestData extends BaseRequestData<List<ActiveDataVO>> {

	/**
	 * Channel sent with the public list request and used to name the cache file; it stays null
	 * when the one-argument constructor is used.
	 */
	private String mchannelkey = null;
	/**
	 * Endpoint name of the latest request. It must be set before requestDataFromNet so that
	 * bulidUrl and onAsyncRequestCompleted see the matching value.
	 */
	private String Url_Type = null;

	public ActiveRequestData(Context mcontext, String channelkey) {
		super(mcontext, true);
		this.mchannelkey = channelkey;
	}

	public ActiveRequestData(Context mcontext) {
		super(mcontext, false);
	}

	public void requestActiveData(
			AbsUIResquestHandler<List<ActiveDataVO>> resquestHandler,
			int pageIndex) {
		Url_Type = ZZSContant.PublicResourceEnum.getActiveList.name();
		Map<String, String> map = new HashMap<String, String>();
		map.put(Param_Channelkey, this.mchannelkey);
		// Page number is posted as a decimal string, e.g. 3 becomes "3".
		map.put(Param_PageIndex, pageIndex + "");
		super.requestDataFromNet(map, resquestHandler);
	}

	public void requestMyActiveData(
			AbsUIResquestHandler<List<ActiveDataVO>> resquestHandler,
			ZZSContant.MyResourceEnum myResourceEnum, int pageIndex) {
		this.Url_Type = myResourceEnum.name();
		Map<String, String> map = new HashMap<String, String>();
		map.put(Param_PageIndex, pageIndex + "");
		// Passing true makes the base class add the session token, or open the login screen when
		// no session is stored.
		super.requestDataFromNet(map, resquestHandler, true);
	}

	@Override
	protected List<ActiveDataVO> resolveJsonToObject(String jsonData) {
		List<ActiveDataVO> infoList = null;
		// Each element goes through ResourceDataDeserialize; null or empty input returns null
		// rather than an empty list.
		if (!TextUtils.isEmpty(jsonData)) {
			GsonBuilder gsonBuilder = new GsonBuilder();
			gsonBuilder.registerTypeAdapter(ActiveDataVO.class,
					new ResourceDataDeserialize());
			Gson gson = gsonBuilder.create();
			Type type = new TypeToken<List<ActiveDataVO>>() {
			}.getType();
			infoList = gson.fromJson(jsonData, type);
		}
		return infoList;
	}

	@Override
	protected String getCacheFileName() {
		String fileName = "activeCache_";
		// Without a channel key the name is empty; channel "abc" gives "activeCache_abc".
		if (mchannelkey == null) {
			return "";
		}
		fileName = fileName + mchannelkey;
		return fileName;
	}

	@Override
	public List<ActiveDataVO> getDataFromCache() {
		String jsonData = this.getCacheStr();
		if (!TextUtils.isEmpty(jsonData)) {
			// The cache holds the whole reply envelope, so it is parsed again and only retObj is
			// converted.
			BaseResultVO baseResultVo = this.parserBaseResultVO(jsonData);
			if (baseResultVo != null) {
				return this.resolveJsonToObject(baseResultVo.getRetObj()
						.toString());
			}
		}
		// No cache text, or text that yields no envelope, gives an empty list.
		return new ArrayList<ActiveDataVO>();
	}

	@Override
	protected void onAsyncRequestCompleted(BaseResultVO baseResultVo) {
		if (baseResultVo.isResult()) {
			List<ActiveDataVO> list = this.resolveJsonToObject(baseResultVo
					.getRetObj().toString());
			// Only favorite-activity replies are also written to the local favorites store, tagged
			// as ItemTypeEnum.active.
			if (this.Url_Type != null
					&& this.Url_Type
							.equals(ZZSContant.MyResourceEnum.getMyFavActives.name())) {
				if (list != null) {
					FavoriteDataDb4oHelper
							.getInstance(mcontext.getApplicationContext())
							.saveResourceList(list, ItemTypeEnum.active);
				}

			}
			if (absUIResquestHandler != null) {
				// hasNext from the envelope tells the handler whether another page exists.
				absUIResquestHandler.onSuccessPostExecute(this, list,
						baseResultVo.isHasNext());
			}
		} else {
			if (absUIResquestHandler != null) {
				absUIResquestHandler.onFailurePostExecute(this,
						baseResultVo.getErrMsg());
			}
		}

	}

	@Override
	protected String bulidUrl() {
		// The public list goes to PublicResourceIP; the user's own and favorite lists go to
		// UserIP; any other Url_Type gives null.
		if (Url_Type == ZZSContant.PublicResourceEnum.getActiveList.name()) {
			return ZZSContant.PublicResourceIP + Url_Type;
		} else if (Url_Type == ZZSContant.MyResourceEnum.getMyActives.name()
				|| Url_Type == ZZSContant.MyResourceEnum.getMyFavActives.name()) {
			return ZZSContant.UserIP + Url_Type;
		} else {
			return null;
		}
	}

}
