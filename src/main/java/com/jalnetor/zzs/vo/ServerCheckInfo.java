/*
 * Holds the server check result: checkStatus decides the outcome, and titile, msg and softUrl
 * carry the text and the download location that go with it.
 */
package com.jalnetor.zzs.vo;

import java.io.Serializable;

/**
 * Answer of System/serverCheck.
 */
public class ServerCheckInfo implements Serializable {

	private static final long serialVersionUID = 2214906123815512203L;
	CheckStatusEnum checkStatus;
	String titile;
	String msg;
	String softUrl; // 新版安装包地址

	public CheckStatusEnum getCheckStatus() {
		return checkStatus;
	}
	public String getTitile() {
		return titile;
	}
	public String getMsg() {
		return msg;
	}
	public String getSoftUrl() {
		return softUrl;
	}
}
