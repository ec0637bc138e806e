/*
 * Marks or unmarks one item as a favorite on the server and, once the server confirms, mirrors the
 * change in the local favorites store. favResourceRequestData records the direction in isFav.
 * bulidUrl reads isFav to choose the fav or unfav endpoint, and onAsyncRequestCompleted reads it
 * to save or delete. The item is rebuilt from the posted parameter map.
 */
package com.jalnetor.zzs.net;

import android.content.Context;

import com.jalnetor.zzs.ZZSContant;
import com.jalnetor.zzs.db4o.FavoriteDataDb4oHelper;
import com.jalnetor.zzs.vo.BaseResultVO;
import com.jalnetor.zzs.vo.ItemTypeEnum;

import java.util.HashMap;
import java.util.Map;

import nf.framework.core.http.AbsUIResquestHandler;

public class FavoriteRequestData extends BaseRequestData<Boolean> {

	private static final String Module = "module";
	private static final String Itemid = "itemId";

	/**
	 * Direction of the latest request: true adds a favorite, false removes it.
	 */
	private boolean isFav;

	public FavoriteRequestData(Context mcontext) {
		super(mcontext, false);
	}

	public void favResourceRequestData(String channelkey, ItemTypeEnum itemType, int itemid,
			boolean isFav, AbsUIResquestHandler<Boolean> resquestHandler) {
		this.isFav = isFav;
		Map<String, String> map = new HashMap<String, String>();
		map.put(Param_Channelkey, channelkey);
		// The enum name is posted so that ItemTypeEnum.valueOf can rebuild the type from the map
		// later.
		map.put(Module, itemType.name());
		map.put(Itemid, String.valueOf(itemid));
		map.put("tag", "default");
		super.requestDataFromNet(map, resquestHandler, true);
	}

	/**
	 * There is no body to convert and no cache, so these hooks return null.
	 */
	@Override
	protected Boolean resolveJsonToObject(String jsonData) {
		return null;
	}

	@Override
	protected String getCacheFileName() {
		return null;
	}

	@Override
	public Boolean getDataFromCache() {
		return null;
	}

	@Override
	protected void onAsyncRequestCompleted(BaseResultVO baseResultVo) {

		// On a false result nothing reaches the handler from here, though the base class still
		// calls onCompleteExcute.
		if (baseResultVo.isResult()) {
			FavoriteDataDb4oHelper favDataDb4oHelper = FavoriteDataDb4oHelper
					.getInstance(mcontext);
			if (isFav) {
				// The item id comes back from its posted string, e.g. "42" becomes 42.
				favDataDb4oHelper.saveResource(mMap.get(Param_Channelkey),
						Integer.valueOf(mMap.get(Itemid)),
						ItemTypeEnum.valueOf(mMap.get(Module)));
			} else {
				favDataDb4oHelper.deleteResource(mMap.get(Param_Channelkey),
						Integer.valueOf(mMap.get(Itemid)),
						ItemTypeEnum.valueOf(mMap.get(Module)));
			}

			this.absUIResquestHandler.onSuccessPostExecute(this,
					baseResultVo.isResult(), isFav);

		}

	}

	@Override
	protected String bulidUrl() {
		return ZZSContant.UserIP
				+ (isFav ? ZZSContant.MyResourceEnum.fav.name()
						: ZZSContant.MyResourceEnum.unfav.name());
	}
}
