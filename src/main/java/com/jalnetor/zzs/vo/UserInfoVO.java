/*
 * Read-only user record whose package-private fields are exposed through getters only.
 */
package com.jalnetor.zzs.vo;

import java.io.Serializable;

/**
 * The logged-in user, as the login page hands it over (JSON) and as it is kept in the preferences
 * (serialized).
 */
public class UserInfoVO implements Serializable {

	/**
	 * Fixed so that copies serialized into the preferences stay readable after compatible class
	 * changes.
	 */
	private static final long serialVersionUID = -1559104412650317049L;

	public static enum SexType {
		male, female, unknow
	}

	int userID;
	String nickName;
	String mobile;
	String token; // 会话令牌 tokenKey
	/**
	 * Starts as unknow rather than null, so a newly built instance always has a sex value.
	 */
	SexType sexType = SexType.unknow;

	public int getUserID() {
		return userID;
	}
	public String getNickName() {
		return nickName;
	}
	public String getMobile() {
		return mobile;
	}
	public String getToken() {
		return token;
	}
	public SexType getSexType() {
		return sexType;
	}
}
