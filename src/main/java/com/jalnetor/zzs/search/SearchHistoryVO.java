/*
 * Mutable record of one past search: the key, its creation time kept as a string, and a user id,
 * each with a getter and setter.
 */
package com.jalnetor.zzs.search;

import java.io.Serializable;

/**
 * One stored search (db4o record, indexed on searchKey); createTime is a millisecond timestamp as
 * text.
 */
public class SearchHistoryVO implements Serializable {

	private static final long serialVersionUID = 2675240316920845719L;
	private String searchKey;
	private String createTime;
	private int userId;

	public String getSearchKey() {
		return searchKey;
	}
	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
}
