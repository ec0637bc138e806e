/*
 * Common base for the app's POST requests, built on the framework's AbsBaseRequestData. A subclass
 * call to requestDataFromNet stores the handler and parameter map in shared fields and sends
 * onPreExcute. The interface from getHttpRequestInterface then supplies the subclass URL and that
 * map, and receives the response. The response is parsed into a BaseResultVO and handled on the UI
 * thread of the context, which must be an Activity: success goes to the subclass's
 * onAsyncRequestCompleted, anything else to onFailurePostExecute, and onCompleteExcute follows
 * whenever a handler is set.
 */
package izx.iknow.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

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

public abstract class BaseRequestData<T> extends AbsBaseRequestData<T> {

	/**
	 * Codes fed to getErrorMsg: 404 yields the network-unavailable text, while 1000 marks an
	 * unparsable response and, like every other code, maps to the generic connection-error text.
	 */
	protected static final int Net_UnAvailable = 404;
	protected static final int Data_parserError = 1000;

	protected static final String Param_Channelkey = "channelKey";
	protected static final String Param_PageIndex = "pageIndex";
	protected static final String Param_PageSize = "pageSize";
	protected static final String Param_Token = "tokenKey";

	protected static final String Res_Error_Invalid_tokenKey = "INVALID_TOKENKEY";

	protected AbsUIResquestHandler<T> absUIResquestHandler;
	/**
	 * Starts empty so getPostParamMap returns a map before any request is set up;
	 * requestDataFromNet replaces it with the caller's own map.
	 */
	protected Map<String, String> mMap = new HashMap<String, String>();

	public BaseRequestData(Context mcontext, boolean isCacheData) {
		super(mcontext, isCacheData);
	}

	@Override
	public void requestDataFromNet(Map<String, String> map,
			AbsUIResquestHandler<T> absUIResquestHandler) {
		requestDataFromNet(map, absUIResquestHandler, false);
	}

	public void requestDataFromNet(Map<String, String> map,
			AbsUIResquestHandler<T> absUIResquestHandler, boolean isNeedSession) {
		this.absUIResquestHandler = absUIResquestHandler;
		mMap = map;
		// When a session is needed and the token is empty, the request is marked interrupted, the
		// handler gets onCompleteExcute without onPreExcute, and then the invalid-token hook runs.
		// Adding the token writes into the caller's map, because the map is stored rather than
		// copied.
		if (isNeedSession && mMap != null) {
			String token = "";
			LogUtil.d("BaseRequestData", "-------" + token);
			if (TextUtils.isEmpty(token)) {
				super.setInterrupt(true);
				if (this.absUIResquestHandler != null) {
					this.absUIResquestHandler.onCompleteExcute(this);
				}
				onInvalidTonkenKey();
				return;
			}
			mMap.put(Param_Token, token);
		}
		if (this.absUIResquestHandler != null) {
			this.absUIResquestHandler.onPreExcute(this);
		}
	}

	protected void onInvalidTonkenKey() {
	}

	protected void onResponseErrorCode(String errorCode) {
		// Compared ignoring case, so "invalid_tokenkey" also triggers the hook, which does nothing
		// unless a subclass overrides it.
		if (Res_Error_Invalid_tokenKey.equalsIgnoreCase(errorCode)) {
			onInvalidTonkenKey();
		}
	}

	@Override
	public HttpRequestInterface getHttpRequestInterface() {
		return new HttpPostRequestInterface() {

			@Override
			public String buildUrl() {
				return BaseRequestData.this.buildUrl();
			}

			@Override
			public void onRequestCompleted(final String responseData) {
				LogUtil.d(mcontext, "Success:::::" + responseData);
				// Parsing runs on the thread that delivered the response; only the callbacks below
				// move to the UI thread, and that move needs mcontext to be an Activity.
				final BaseResultVO<T> baseResult = parserBaseResultVO(responseData);
				// 主线程执行
				((Activity) BaseRequestData.this.mcontext)
						.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (baseResult != null && baseResult.isResult()) {
									onAsyncRequestCompleted(baseResult);

								} else {
									if (absUIResquestHandler != null) {
										String errMsg;
										if (baseResult != null) {
											// A successfully parsed result always has a non-null
											// errMsg, because optString returns an empty string.
											// This branch is therefore reached after a
											// JSONException: errorCode "1000" gives errInt 1000
											// and the generic message.
											if (baseResult.getErrMsg() == null) {
												int errInt = Data_parserError;
												if (!TextUtils
														.isEmpty(baseResult
																.getErrorCode())) {
													errInt = Integer
															.valueOf(baseResult
																	.getErrorCode());
												}
												errMsg = getErrorMsg(errInt);
											} else {
												errMsg = baseResult.getErrMsg();
											}
										} else {
											errMsg = getErrorMsg(Data_parserError);
										}
										absUIResquestHandler
												.onFailurePostExecute(
														BaseRequestData.this,
														errMsg);
										onResponseErrorCode(baseResult == null ? String
												.valueOf(Data_parserError)
												: baseResult.getErrorCode());
									}
								}
								if (absUIResquestHandler != null) {
									absUIResquestHandler
											.onCompleteExcute(BaseRequestData.this);
								}
							}

						});
			}

			@Override
			public void onRequestFailured(final int errorCode,
					final String requestErrorMsg) {
				LogUtil.e(mcontext, requestErrorMsg);
				((Activity) BaseRequestData.this.mcontext)
						.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (absUIResquestHandler != null) {
									// For errorCode 1004 the failure callback is skipped, but
									// onCompleteExcute is still sent.
									if (errorCode != 1004) {
										absUIResquestHandler
												.onFailurePostExecute(
														BaseRequestData.this,
														requestErrorMsg);
									}
									absUIResquestHandler
											.onCompleteExcute(BaseRequestData.this);
								}
							}
						});
			}

			@Override
			public Map<String, String> getPostParamMap() {
				return mMap;
			}

		};
	}

	protected abstract String buildUrl();

	protected BaseResultVO<T> parserBaseResultVO(String jsonData) {
		if (TextUtils.isEmpty(jsonData)) {
			return null;
		}
		BaseResultVO<T> baseResult = new BaseResultVO<T>();
		try {
			JSONObject jsonObj = new JSONObject(jsonData);
			baseResult.setErrMsg(jsonObj.optString("errMsg"));
			baseResult.setErrorCode(jsonObj.optString("errorCode"));
			baseResult.setErrorType(jsonObj.optInt("errorType"));
			baseResult.setHasNext(jsonObj.optBoolean("hasNext"));
			baseResult.setServerTime(jsonObj.optLong("serverTime"));
			Log.e("gzf", "server time ="+baseResult.getServerTime());
			// A missing result key reads as false, so the response is handled as a failure.
			baseResult.setResult(jsonObj.optBoolean("result"));
			// retObj 可能是数组、对象或字符串
			JSONArray jsonArr = jsonObj.optJSONArray("retObj");
			if (jsonArr != null) {
				baseResult.setRetObj(jsonArr);
			} else if (jsonObj.optJSONObject("retObj") != null) {
				baseResult.setRetObj(jsonObj.optJSONObject("retObj"));
			}
			else if(jsonObj.optString("retObj")!=null){
				baseResult.setRetObj(jsonObj.optString("retObj"));
			}
			// getRetObj never returns null, so the entry is resolved whenever result is true. An
			// array retObj is passed on as its JSON text, and an absent one as "", which both
			// request subclasses turn into a null entry.
			if (baseResult.isResult() && baseResult.getRetObj() != null) {
				baseResult.setEntry(resolveJsonToObject(baseResult.getRetObj().toString()));
			}

		} catch (JSONException e) {
			// Only the JSONObject constructor can throw JSONException in this block, so a
			// malformed body leaves errMsg null and ends with result false and code "1000".
			baseResult.setErrorCode(Data_parserError + "");
			baseResult.setResult(false);
			LogUtil.e(BaseRequestData.class.getSimpleName(), e.getMessage());
		}
		return baseResult;
	}

	protected abstract void onAsyncRequestCompleted(
			BaseResultVO<T> baseResult);

	protected String getErrorMsg(int errorCode) {
		String errorMsg = "";
		switch (errorCode) {
		case Net_UnAvailable:
			errorMsg = "网络连接不可用";
			break;
		default:
			errorMsg = "网络连接异常";
			break;
		}
		return errorMsg;
	}

}
