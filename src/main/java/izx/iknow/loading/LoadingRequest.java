/*
 * Fetches launch-screen data. requestLoadingInfo posts the app id to ZzsGlobal.Url_Loading through
 * BaseRequestData, whose parser hands the retObj text to resolveJsonToObject and later calls
 * onAsyncRequestCompleted on the UI thread. The JSON array is wrapped in one container LoadingVO
 * whose lists field holds the items. No cache is used, since both cache hooks return null.
 */
package izx.iknow.loading;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import izx.iknow.ZzsGlobal;
import izx.iknow.net.BaseRequestData;
import izx.iknow.net.BaseResultVO;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nf.framework.core.http.AbsUIResquestHandler;

public class LoadingRequest extends BaseRequestData<LoadingVO> {

	public LoadingRequest(Context mcontext, boolean isCacheData) {
		super(mcontext, isCacheData);
	}

	@Override
	protected void onAsyncRequestCompleted(BaseResultVO<LoadingVO> baseResult) {
		// BaseRequestData calls this only for successful results; onCompleteExcute is sent by the
		// caller afterwards, not here.
		if (baseResult.isResult()) {
			LoadingVO vo = baseResult.getEntry();
			if (absUIResquestHandler != null) {
				absUIResquestHandler.onSuccessPostExecute(this, vo,
						baseResult.isHasNext());
			}
		} else {
			if (absUIResquestHandler != null) {
				absUIResquestHandler.onFailurePostExecute(this,
						baseResult.getErrMsg());
			}
		}

	}

	public void requestLoadingInfo(int appId,
			AbsUIResquestHandler<LoadingVO> handler) {
		Map<String, String> map = new HashMap<String, String>();
		// The id is sent as decimal text, so 12 becomes "12". No session token is added because
		// the last argument is false.
		map.put("appId", appId+"");
		Log.e("gzf", map.toString());
		requestDataFromNet(map, handler, false);
	}

	// url地址
	@Override
	protected String buildUrl() {
		return ZzsGlobal.Url_Loading;
	}

	// 解析后的retObj对象类型
	@Override
	protected LoadingVO resolveJsonToObject(String jsonData) {
		// An absent retObj arrives here as an empty string and yields a null entry, which
		// LoadingActivity treats as nothing to show.
		if (TextUtils.isEmpty(jsonData)) {
			return null;
		}
		Log.e("gzf", "jsonData" + jsonData);
		GsonBuilder gb = new GsonBuilder();
		Gson g = gb.create();
		// 声明一个返回类型
		Type listType = new TypeToken<List<LoadingVO>>() {
		}.getType();

		LoadingVO vo = new LoadingVO();
		List<LoadingVO> lists = g.fromJson(jsonData, listType);
		vo.setLists(lists);

		return vo;
	}

	@Override
	protected String getCacheFileName() {
		return null;
	}

	@Override
	public LoadingVO getDataFromCache() {
		return null;
	}

}
