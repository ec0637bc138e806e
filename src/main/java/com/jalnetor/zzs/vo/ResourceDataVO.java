/*
 * Serializable list-item record that ResourceDataDeserialize fills; in mixed lists it may return
 * the ActiveDataVO subclass in its place.
 */
package com.jalnetor.zzs.vo;

import java.io.Serializable;

/**
 * One list item (resource, topic, active, question ...). The item type is kept as the server's
 * string and converted on read, so unknown names become ItemTypeEnum.unknow.
 */
public class ResourceDataVO implements Serializable {

	private static final long serialVersionUID = -3106451907237734522L;
	int itemId;
	String channelKey;
	/**
	 * Kept as the raw string: getItemType maps it on every read, so a null or unrecognised name
	 * reads as unknow while the original string is kept.
	 */
	String itemType;
	String title;
	String summary;
	String source;
	String url;
	String imageUrl; // 列表图
	String previewImageUrl; // 预览大图
	String address; // 活动地点
	long pubDate;
	int viewUserNum;
	int favUserNum;

	public int getItemId() {
		return itemId;
	}
	/**
	 * Only itemId, channelKey and itemType have setters; every other field is read-only outside
	 * the package.
	 */
	public void setItemId(int itemId) {
		this.itemId = itemId;
	}
	public String getChannelKey() {
		return channelKey;
	}
	public void setChannelKey(String channelKey) {
		this.channelKey = channelKey;
	}
	public ItemTypeEnum getItemType() {
		return ItemTypeEnum.toTypeOf(itemType);
	}
	public void setItemType(String itemType) {
		this.itemType = itemType;
	}
	public String getTitle() {
		return title;
	}
	public String getSummary() {
		return summary;
	}
	public String getSource() {
		return source;
	}
	public String getUrl() {
		return url;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public String getPreviewImageUrl() {
		return previewImageUrl;
	}
	public String getAddress() {
		return address;
	}
	public long getPubDate() {
		return pubDate;
	}
	public int getViewUserNum() {
		return viewUserNum;
	}
	public int getFavUserNum() {
		return favUserNum;
	}
}
