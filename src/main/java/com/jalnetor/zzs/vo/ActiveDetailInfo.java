/*
 * Holds the full detail of one activity as a serializable bean: name and channel, place and time,
 * contact and sponsor, review state, per-user counters and two web pages. Every field has a
 * matching getter and setter with no checks, so null strings and zero counts pass through
 * unchanged. ResourceDetailVO carries one of these and falls back to its source when no resource
 * detail is present.
 */
package com.jalnetor.zzs.vo;

import java.io.Serializable;

public class ActiveDetailInfo implements Serializable {
	
	/**
	 * Keep this value fixed while serialized instances must still be read back; changing it makes
	 * older serialized forms fail to deserialize.
	 */
	private static final long serialVersionUID = 3412653417145148421L;
	/** 栏目标示 */
	String channelKey;
	String activeName; //活动名称
	String activeAddress; //活动地址－
	/**
	 * Numeric fields default to zero when never set, so a zero count cannot be told apart from an
	 * unset one.
	 */
	int id;
	int score;
	int checkStatus;
	int attendUserNum;
	int favUserNum;
	int supportUserNum;
	int viewUserNum;
	/**
	 * The field and its accessors spell this rediculeUserNum, unlike ridiculeUserNum in
	 * ActiveDataVO, so any name-based mapping must use this exact spelling.
	 */
	int rediculeUserNum;//吐槽人数
	/**
	 * Both dates are plain long values while activeTime is free text; this class does no
	 * conversion between them.
	 */
	long createDate; //创建时间－
	long pubDate; //报名时间
	String activePictureUrl;  //宣传画原图Url
	String activeTime; //活动时间
	String activeDescription;//活动介绍
	String sponsor; //主办方
	String phone;//手机号
	String concact;//联系人
	String source;//来源
	String checker;//审核人
	String activeWebUrl;//活动介绍网页地址
	String attendWebUrl;//报名见面地址
	public String getChannelKey() {
		return channelKey;
	}
	public void setChannelKey(String channelKey) {
		this.channelKey = channelKey;
	}
	public String getActiveName() {
		return activeName;
	}
	public void setActiveName(String activeName) {
		this.activeName = activeName;
	}
	public String getActiveAddress() {
		return activeAddress;
	}
	public void setActiveAddress(String activeAddress) {
		this.activeAddress = activeAddress;
	}

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public int getCheckStatus() {
		return checkStatus;
	}
	public void setCheckStatus(int checkStatus) {
		this.checkStatus = checkStatus;
	}
	public int getAttendUserNum() {
		return attendUserNum;
	}
	public void setAttendUserNum(int attendUserNum) {
		this.attendUserNum = attendUserNum;
	}
	public int getFavUserNum() {
		return favUserNum;
	}
	public void setFavUserNum(int favUserNum) {
		this.favUserNum = favUserNum;
	}

	public int getSupportUserNum() {
		return supportUserNum;
	}
	public void setSupportUserNum(int supportUserNum) {
		this.supportUserNum = supportUserNum;
	}

	
	public int getViewUserNum() {
		return viewUserNum;
	}
	public void setViewUserNum(int viewUserNum) {
		this.viewUserNum = viewUserNum;
	}
	public int getRediculeUserNum() {
		return rediculeUserNum;
	}
	public void setRediculeUserNum(int rediculeUserNum) {
		this.rediculeUserNum = rediculeUserNum;
	}
	public long getCreateDate() {
		return createDate;
	}
	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}
	public long getPubDate() {
		return pubDate;
	}
	public void setPubDate(long pubDate) {
		this.pubDate = pubDate;
	}

	public String getActivePictureUrl() {
		return activePictureUrl;
	}
	public void setActivePictureUrl(String activePictureUrl) {
		this.activePictureUrl = activePictureUrl;
	}
	public String getActiveTime() {
		return activeTime;
	}
	public void setActiveTime(String activeTime) {
		this.activeTime = activeTime;
	}
	public String getActiveDescription() {
		return activeDescription;
	}
	public void setActiveDescription(String activeDescription) {
		this.activeDescription = activeDescription;
	}
	public String getSponsor() {
		return sponsor;
	}
	public void setSponsor(String sponsor) {
		this.sponsor = sponsor;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	/**
	 * The property is named concact here and in its accessors, so name-based mapping must match
	 * that spelling.
	 */
	public String getConcact() {
		return concact;
	}
	public void setConcact(String concact) {
		this.concact = concact;
	}
	/**
	 * Read by ResourceDetailVO.getSource as the fallback source when its resource detail is null.
	 */
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public String getChecker() {
		return checker;
	}
	public void setChecker(String checker) {
		this.checker = checker;
	}
	
	public String getActiveWebUrl() {
		return activeWebUrl;
	}
	public void setActiveWebUrl(String activeWebUrl) {
		this.activeWebUrl = activeWebUrl;
	}
	public String getAttendWebUrl() {
		return attendWebUrl;
	}
	public void setAttendWebUrl(String attendWebUrl) {
		this.attendWebUrl = attendWebUrl;
	}

	
}
