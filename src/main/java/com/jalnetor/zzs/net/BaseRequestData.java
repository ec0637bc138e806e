/*
 * Common base for the app's JSON POST requests. Subclasses build a parameter map and call
 * requestDataFromNet, supply the URL through bulidUrl, and turn the parsed reply into results in
 * onAsyncRequestCompleted. requestDataFromNet stores the handler and map in fields that the
 * HttpPostRequestInterface from getHttpRequestInterface reads later, and it can add the session
 * token or send the user to the login screen. Network callbacks parse the reply into a
 * BaseResultVO and switch to the UI thread through the context before calling the subclass and the
 * handler, so the context must be an Activity.
 */
package com.jalnetor.zzs.net;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.jalnetor.zzs.IntentUtils;
import com.jalnetor.zzs.UserInfoSharepre;
import com.jalnetor.zzs.act.LoginRegisterActivity;
import com.jalnetor.zzs.vo.BaseResultVO;

import java.util.HashMap;
import java.util.Map;

import nf.framework.core.exception.LogUtil;
import nf.framework.core.http.AbsBaseRequestData;
import nf.framework.core.http.AbsUIResquestHandler;
import nf.framework.core.http.HttpPostRequestInterface;
import nf.framework.core.http.HttpRequestInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: BaseRequestData
 * @Description: 所有关于网络请求的类都要继承这个类来实现
 * 
 */
public abstract class BaseRequestData<T> extends AbsBaseRequestData<T> {

	/**
	 * Codes passed only to getErrorMsg. 404 maps to the network-unavailable text; any other code,
	 * such as 1000, maps to the generic connection-error text.
	 */
	protected static final int Data_parserError = 1000;
	protected static final int Net_UnAvailable = 404;

	protected static final String Param_Token = "tokenKey";
	protected static final String Param_Channelkey = "channelKey";
	protected static final String Param_PageIndex = "pageIndex";

	private UserInfoSharepre userInfoSharepre;
	/**
	 * Parameters of the current request. Each requestDataFromNet call replaces them,
	 * getPostParamMap returns them, and subclasses read them back when the reply arrives.
	 */
	protected Map<String, String> mMap = new HashMap<String, String>();

	public BaseRequestData(Context mcontext, boolean isCacheData) {
		super(mcontext, isCacheData);
		userInfoSharepre = UserInfoSharepre.getInstance(mcontext);
	}

	/**
	 * Handler of the latest request. A later call on the same object replaces it, so replies go to
	 * the most recent handler.
	 */
	protected AbsUIResquestHandler<T> absUIResquestHandler;

	@Override
	public void requestDataFromNet(Map<String, String> map,
			AbsUIResquestHandler<T> absUIResquestHandler) {
		// The two-argument form sends no session token.
		requestDataFromNet(map, absUIResquestHandler, false);
	}

	public void requestDataFromNet(Map<String, String> map,
			AbsUIResquestHandler<T> absUIResquestHandler, boolean isNeedSession) {

		// 设置网络请求返回接口
		this.absUIResquestHandler = absUIResquestHandler;

		this.mMap = map;
		// If no session is stored, the request is interrupted and the login screen opened. When
		// that screen is already on top, the request continues with the stored empty session as
		// its token.
		if (isNeedSession && mMap != null) {
			String token = userInfoSharepre.getSession();
			LogUtil.d("BaseRequestData", "-------" + !TextUtils.isEmpty(token));
			if (TextUtils.isEmpty(token)) {
				if (!isCurrentLoginAct()) {
					// The request is stopped before onPreExcute, so the handler gets no callbacks
					// for it.
					super.setInterrupt(true);
					// The context is cast to Activity here, so a session request without a session
					// needs an Activity context.
					IntentUtils.intentToLoginRegisterAct((Activity) mcontext, LoginRegisterActivity.Type_Login);
					return;
				}
			}
			mMap.put(Param_Token, userInfoSharepre.getSession());
		}

		if (this.absUIResquestHandler != null) {
			this.absUIResquestHandler.onPreExcute(this); // onPreExcute
		}
	}

	private boolean isCurrentLoginAct() {

		// 取当前的Activity
		ActivityManager manager = (ActivityManager) mcontext
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the top activity of the topmost task is examined.
		ActivityManager.RunningTaskInfo info = manager.getRunningTasks(1).get(0);
		String topClassName = info.topActivity.getClassName(); // 类名
		return topClassName.equals(LoginRegisterActivity.class.getName());
	}

	@Override
	public HttpRequestInterface getHttpRequestInterface() {
		return new HttpPostRequestInterface() {

			@Override
			public String bulidUrl() {
				return BaseRequestData.this.bulidUrl();
			}

			@Override
			public void onRequestCompleted(String responseData) {

				LogUtil.d(mcontext, "Success:::::" + responseData);
				// The parser returns null only for empty text. Malformed JSON still gives a
				// BaseResultVO, which keeps whatever fields were set before the parse failed.
				final BaseResultVO baseResult = BaseRequestData.this
						.parserBaseResultVO(responseData);
				((Activity) mcontext).runOnUiThread(new Runnable() {

					@Override
					public void run() {

						// A null envelope is reported with the code-1000 text, and the subclass is
						// not called.
						if (baseResult == null) {
							if (absUIResquestHandler != null) {
								absUIResquestHandler
										.onFailurePostExecute(
												BaseRequestData.this,
												BaseRequestData.this
														.getErrorMsg(Data_parserError));
							}
						} else {
							BaseRequestData.this
									.onAsyncRequestCompleted(baseResult);
						}
						// onCompleteExcute follows either path, so the handler always gets a final
						// call after a successful transfer.
						if (absUIResquestHandler != null) {
							absUIResquestHandler
									.onCompleteExcute(BaseRequestData.this);// onCompleteExcute
						}
					}
				});
			}

			@Override
			public void onRequestFailured(String requestErrorMsg) {

				LogUtil.e(mcontext, requestErrorMsg);

				// The error text may itself be a JSON envelope; a non-empty errMsg in it is
				// preferred over the generic text.
				final BaseResultVO baseResult = BaseRequestData.this
						.parserBaseResultVO(requestErrorMsg);
				((Activity) mcontext).runOnUiThread(new Runnable() {

					@Override
					public void run() {

						String erroMsg;
						if (baseResult == null
								|| TextUtils.isEmpty(baseResult.getErrMsg())) {
							// Empty or unusable error text, for example, falls back to the
							// code-404 message.
							erroMsg = BaseRequestData.this
									.getErrorMsg(Net_UnAvailable);
						} else {
							erroMsg = baseResult.getErrMsg();
						}
						if (absUIResquestHandler != null) {
							absUIResquestHandler
									.onFailurePostExecute(BaseRequestData.this,
											erroMsg);
							absUIResquestHandler
									.onCompleteExcute(BaseRequestData.this);// onCompleteExcute
						}
					}
				});
			}

			@Override
			public Map<String, String> getPostParamMap() {

				return BaseRequestData.this.mMap;
			}
		};
	}

	/**
	 * The opt getters supply defaults for missing keys: an empty string, 0 or false. retObj is
	 * tried as an array, then as an object, then as a string, so a reply without retObj ends up
	 * with an empty string there.
	 */
	protected BaseResultVO parserBaseResultVO(String responseData) {
		BaseResultVO baseResult = null;
		if (!TextUtils.isEmpty(responseData)) {
			baseResult = new BaseResultVO();
			try {
				JSONObject jsonObj = new JSONObject(responseData);
				baseResult.setErrMsg(jsonObj.optString("errMsg"));
				baseResult.setErrorType(jsonObj.optInt("errorType"));
				baseResult.setHasNext(jsonObj.optBoolean("hasNext"));
				baseResult.setResult(jsonObj.optBoolean("result"));
				JSONArray retObjArray = jsonObj.optJSONArray("retObj");
				if (retObjArray != null) {
					baseResult.setRetObj(retObjArray);
				} else {
					if (jsonObj.optJSONObject("retObj") != null) {
						baseResult.setRetObj(jsonObj.optJSONObject("retObj"));
					} else {
						if (jsonObj.optString("retObj") != null) {
							baseResult.setRetObj(jsonObj.optString("retObj"));
						}

					}

				}
			} catch (JSONException e) {
				// A parse failure is only logged; the partly filled object is still returned.
				LogUtil.e("BaseRequestData", e.getStackTrace().toString());
			}
		}
		return baseResult;
	}

	protected abstract String bulidUrl();

	protected abstract void onAsyncRequestCompleted(BaseResultVO baseResultVo);

	/**
	 * Only Net_UnAvailable gets its own message; every other code keeps the default.
	 */
	protected String getErrorMsg(int responseCode) {

		String errorMsg = "网络连接异常";
		switch (responseCode) {
		case Net_UnAvailable:
			errorMsg = "网络连接不可用";
			break;
		}
		return errorMsg;
	}
}
