/*
 * Calls the system service to check server status and software updates, returning results directly
 * rather than through a UI handler. Each check has a raw method that sends device and app details
 * through getDataByHttp and returns the response text. Its matching VO method calls it, splits the
 * envelope with parserBaseResultVO and maps retObj to ServerCheckInfo or SoftCheckInfo with Gson.
 * The VO methods return null when the response is empty or carries no retObj.
 */
package com.jalnetor.zzs.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalnetor.zzs.ZZSContant;
import com.jalnetor.zzs.frame.vo.SoftVersionVO;
import com.jalnetor.zzs.vo.BaseResultVO;
import com.jalnetor.zzs.vo.ServerCheckInfo;
import com.jalnetor.zzs.vo.SoftCheckInfo;

import java.util.ArrayList;

import nf.framework.core.exception.LogUtil;
import nf.framework.core.http.AbstractHttpService;
import nf.framework.core.util.android.PhoneInfoUtils;

import org.apache.commons.httpclient.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemRequestData extends AbstractHttpService {
	private Context mcontext;

	public SystemRequestData(Context context) {
		super(context);
		this.mcontext = context;
	}

	public String requestSystemData() {

		PhoneInfoUtils phoneInfoUtils = PhoneInfoUtils.getInstance(mcontext);
		ArrayList<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
		// The OS value is "android" followed directly by the version number, with no separator.
		nameValuePairList.add(new NameValuePair("deviceOS", "android" + phoneInfoUtils.getOSVersionNum()));
		nameValuePairList.add(new NameValuePair("deviceId", phoneInfoUtils.getDeviceId()));
		nameValuePairList.add(new NameValuePair("softKey", mcontext.getPackageName()));
		nameValuePairList.add(new NameValuePair("softVersion", phoneInfoUtils.getVersionCode() + ""));
		// The URL ends with the SystemEnum constant name, here serverCheck.
		String url = new StringBuilder("https://sys.api.example/System/").append(ZZSContant.SystemEnum.serverCheck.name()).toString();

		return super.getDataByHttp(url, nameValuePairList);
	}

	public ServerCheckInfo requestSystemDataVO() {
		ServerCheckInfo serverCheckInfo = null;
		String infoString = requestSystemData();
		LogUtil.d(mcontext, "ServerCheckInfo====" + infoString);
		if (!TextUtils.isEmpty(infoString)) {
			BaseResultVO baseResultVO = parserBaseResultVO(infoString);
			// parserBaseResultVO only returns null for empty input, which the check above rules
			// out, so getRetObj is called on a real object.
			if (baseResultVO.getRetObj() != null) {
				serverCheckInfo = resolveJsonToServerCheckInfo(baseResultVO.getRetObj().toString());
			}

		}

		return serverCheckInfo;

	}

	public String requestSoftData(SoftVersionVO softVersionVO) {
		// A null version returns null without any network call.
		if (softVersionVO != null) {
			ArrayList<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
			PhoneInfoUtils phoneInfoUtils = PhoneInfoUtils.getInstance(mcontext);
			nameValuePairList.add(new NameValuePair("deviceOS", "android" + phoneInfoUtils.getOSVersionNum()));
			nameValuePairList.add(new NameValuePair("softKey", mcontext.getPackageName()));
			nameValuePairList.add(new NameValuePair("softVersion", phoneInfoUtils.getVersionCode() + ""));
			// Unlike the server check, this request leaves out deviceId and adds the update
			// package version.
			nameValuePairList.add(new NameValuePair("updatePackageVersion", softVersionVO.getUpdatePackageVersion() + ""));
			String url = new StringBuilder("https://sys.api.example/System/").append(ZZSContant.SystemEnum.softUpdate.name()).toString();
			return super.getDataByHttp(url, nameValuePairList);
		}
		return null;

	}

	public SoftCheckInfo requestSoftDataVO(SoftVersionVO softVersionVO) {
		String infoString;
		SoftCheckInfo softCheckInfo = null;
		if (softVersionVO != null) {
			infoString = requestSoftData(softVersionVO);
			LogUtil.d(mcontext, infoString);
			if (!TextUtils.isEmpty(infoString)) {
				BaseResultVO baseResultVO = parserBaseResultVO(infoString);
				// Same envelope rule as the server check: no retObj means a null result.
				if (baseResultVO.getRetObj() != null) {
					softCheckInfo = resolveJsonToSoftCheckInfo(baseResultVO.getRetObj().toString());
				}

			}
		}

		return softCheckInfo;

	}

	private ServerCheckInfo resolveJsonToServerCheckInfo(String jsonData) {
		if (TextUtils.isEmpty(jsonData)) {
			return null;
		}
		GsonBuilder gsonBuilder = new GsonBuilder();
		Gson gson = gsonBuilder.create();

		// Gson maps the object straight onto ServerCheckInfo with no custom adapters.
		ServerCheckInfo serverCheckInfo = gson.fromJson(jsonData, ServerCheckInfo.class);
		return serverCheckInfo;
	}

	protected SoftCheckInfo resolveJsonToSoftCheckInfo(String jsonData) {
		if (TextUtils.isEmpty(jsonData)) {
			return null;
		}
		GsonBuilder gsonBuilder = new GsonBuilder();
		Gson gson = gsonBuilder.create();
		SoftCheckInfo softCheckInfo = gson.fromJson(jsonData, SoftCheckInfo.class);
		return softCheckInfo;
	}

	protected BaseResultVO parserBaseResultVO(String strResult) {
		if (TextUtils.isEmpty(strResult)) {
			return null;
		}
		BaseResultVO baseResultVO = new BaseResultVO();
		// A JSONException is logged and the partly filled object is still returned; fields set
		// before the failure keep their values and the rest stay default.
		try {
			JSONObject jsonObject = new JSONObject(strResult);
			baseResultVO.setErrMsg(jsonObject.optString("errMsg"));
			baseResultVO.setErrorType(jsonObject.optInt("errorType"));
			baseResultVO.setHasNext(jsonObject.optBoolean("hasNext"));
			baseResultVO.setResult(jsonObject.optBoolean("result"));
			// retObj may be either an array or an object
			JSONArray jsonArray = jsonObject.optJSONArray("retObj");
			if (jsonArray != null) {
				baseResultVO.setRetObj(jsonArray);
			} else {
				baseResultVO.setRetObj(jsonObject.optJSONObject("retObj"));

			}

		} catch (JSONException e) {
			LogUtil.e("BaseRequestData", e.getStackTrace().toString());
		}

		return baseResultVO;

	}
}
