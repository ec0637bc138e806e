/*
 * Holds one server response. parserBaseResultVO fills the status, error, hasNext and serverTime
 * fields from the JSON, keeps the raw retObj as a JSONArray, JSONObject or String, and stores the
 * subclass's parsed object in entry. Request classes read it on the UI thread to pick the success
 * or failure callback.
 */
package izx.iknow.net;

import java.io.Serializable;

public class BaseResultVO<T> implements Serializable {

	private static final long serialVersionUID = -906253810448774296L;

	boolean result;
	String errMsg;
	int errorType;
	long serverTime;

	String errorCode;
	Object retObj;
	boolean hasNext;

	/** 返回体 **/
	T entry;

	public boolean isHasNext() {
		return hasNext;
	}

	public void setHasNext(boolean hasNext) {
		this.hasNext = hasNext;
	}

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public int getErrorType() {
		return errorType;
	}

	public void setErrorType(int errorType) {
		this.errorType = errorType;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	public Object getRetObj() {
		// Null is reported as an empty string, so callers can call toString on the result without
		// a null check.
		return retObj == null ? "" : retObj;
	}

	public void setRetObj(Object retObj) {
		this.retObj = retObj;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public T getEntry() {
		return entry;
	}

	public void setEntry(T entry) {
		this.entry = entry;
	}

	public long getServerTime() {
		return serverTime;
	}

	public void setServerTime(long serverTime) {
		this.serverTime = serverTime;
	}
	
}
