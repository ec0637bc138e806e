/*
 * Serializable, read-only holder for one resource's detail fields, set through package-private
 * access; TxtFragment shows its resourceDescription as HTML text.
 */
package com.jalnetor.zzs.vo;

import java.io.Serializable;

/**
 * Resource details for ResourceDetailVO.resourceInfo.
 */
public class ResourceDetailInfo implements Serializable {

	/**
	 * The fixed serialVersionUID keeps serialized instances readable after compatible class
	 * changes.
	 */
	private static final long serialVersionUID = 5327340171839625310L;
	int id;
	String channelKey;
	String resourceTitle;
	String resourceDescription;
	String source;
	String url; // 详情网页
	String shortUrl; // 分享短链接
	String referenceUrl; // 原文地址
	long pubDate; // unix时间戳
	/**
	 * Plain counters with no range checks; a value that was never set reads as 0.
	 */
	int favUserNum;
	int viewUserNum;

	public int getId() {
		return id;
	}
	public String getChannelKey() {
		return channelKey;
	}
	public String getResourceTitle() {
		return resourceTitle;
	}
	public String getResourceDescription() {
		return resourceDescription;
	}
	public String getSource() {
		return source;
	}
	public String getUrl() {
		return url;
	}
	public String getShortUrl() {
		return shortUrl;
	}
	public String getReferenceUrl() {
		return referenceUrl;
	}
	public long getPubDate() {
		return pubDate;
	}
	public int getFavUserNum() {
		return favUserNum;
	}
	public int getViewUserNum() {
		return viewUserNum;
	}
}
