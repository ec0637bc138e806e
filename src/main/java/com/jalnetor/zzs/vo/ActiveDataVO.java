/*
 * Adds two activity counters, signed-up users and complaining users, to the inherited resource
 * data; both start at zero and change only through their setters.
 */
package com.jalnetor.zzs.vo;

public class ActiveDataVO extends ResourceDataVO {

	private static final long serialVersionUID = 6900137242146876835L;
	int attendUserNum;  // 报名用户数量
	int ridiculeUserNum; // 吐槽用户数量
	public int getAttendUserNum() {
		return attendUserNum;
	}
	public void setAttendUserNum(int attendUserNum) {
		this.attendUserNum = attendUserNum;
	}
	public int getRidiculeUserNum() {
		return ridiculeUserNum;
	}
	public void setRidiculeUserNum(int ridiculeUserNum) {
		this.ridiculeUserNum = ridiculeUserNum;
	}
	
	
}
