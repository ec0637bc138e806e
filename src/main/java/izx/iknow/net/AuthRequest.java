/*
 * Sends a sign-in code and returns user data. requestUserInfo posts source, appId and code to
 * ZzsGlobal.Url_Auth through BaseRequestData, whose UI-thread callback routes to
 * onAsyncRequestCompleted. The retObj array is parsed into AuthVO objects, and only its first
 * element becomes the entry passed to the handler. Nothing is cached, since both cache hooks
 * return null.
 */
package izx.iknow.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import izx.iknow.ZzsGlobal;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nf.framework.core.http.AbsUIResquestHandler;

public class AuthRequest extends BaseRequestData<AuthVO>{
	
	public AuthRequest(Context mcontext, boolean isCacheData) {
		super(mcontext, isCacheData);
	}

	@Override
	protected void onAsyncRequestCompleted(BaseResultVO<AuthVO> baseResult) {
		// Reached from BaseRequestData only with a successful result. A null entry, from an empty
		// or absent retObj, is still passed to onSuccessPostExecute.
		if (baseResult.isResult()) {
			AuthVO vo = baseResult.getEntry();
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

	public void requestUserInfo(String source ,String appId,String code,
			AbsUIResquestHandler<AuthVO> handler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("source", source);
		map.put("appId", appId);
		map.put("code", code);
		// Sent without a session, so no token key is added. The base class keeps this map itself
		// and returns it as the POST parameters.
		requestDataFromNet(map, handler, false);
	}

	// url地址
	@Override
	protected String buildUrl() {
		return ZzsGlobal.Url_Auth;
	}

	// 解析后的retObj对象类型
	@Override
	protected AuthVO resolveJsonToObject(String jsonData) {
		if (TextUtils.isEmpty(jsonData)) {
			return null;
		}
		Log.e("gzf", "jsonData" + jsonData);
		GsonBuilder gb = new GsonBuilder();
		Gson g = gb.create();
		// 声明一个返回类型
		Type listType = new TypeToken<List<AuthVO>>() {
		}.getType();

		// retObj is a list of users: the first one is the signed-in user.
		List<AuthVO> list = g.fromJson(jsonData, listType);
		return list == null || list.isEmpty() ? null : list.get(0);
	}

	@Override
	protected String getCacheFileName() {
		return null;
	}

	@Override
	public AuthVO getDataFromCache() {
		return null;
	}
}
