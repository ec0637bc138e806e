/*
 * Carries the outcome of one call: a success flag, error text and type, a payload and whether more
 * data follows.
 */
package com.jalnetor.zzs.vo;

import java.io.Serializable;

public class BaseResultVO implements Serializable {

	private static final long serialVersionUID = -906253810448774296L;
	String errMsg;
	int errorType;
	Object retObj;
	boolean result;
	boolean hasNext;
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
		// A null payload reads back as an empty string, so callers never receive null but must
		// check the type before casting.
		return retObj == null ?"" : retObj;
	}
	public void setRetObj(Object retObj) {
		this.retObj = retObj;
	}
	
}
