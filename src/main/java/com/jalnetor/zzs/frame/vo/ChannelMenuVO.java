/*
 * Value object for a channel tab. id, name and itemType come from the loaded data, and only the
 * channel key can be changed afterwards.
 */
package com.jalnetor.zzs.frame.vo;

import com.jalnetor.zzs.vo.ItemTypeEnum;

import java.io.Serializable;

/**
 * One menu (tab) of a channel. id also names its banner file, banner/head/<id>.json; itemType
 * decides which list the tab shows.
 */
public class ChannelMenuVO implements Serializable {

	private static final long serialVersionUID = 1893466306472813384L;
	int id;
	String name;
	String channelKey;
	/**
	 * Kept as raw text; getItemTypeEnum converts it through ItemTypeEnum.toTypeOf on every call.
	 */
	String itemType;

	public int getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getChannelKey() {
		return channelKey;
	}
	public void setChannelKey(String channelKey) {
		this.channelKey = channelKey;
	}
	public ItemTypeEnum getItemTypeEnum() {
		return ItemTypeEnum.toTypeOf(itemType);
	}
}
