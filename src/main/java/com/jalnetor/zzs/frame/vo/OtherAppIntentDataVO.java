/*
 * Mutable holder for the item an app link targets. Every field has a getter and setter, and module
 * carries the item type as an ItemTypeEnum rather than as text.
 */
package com.jalnetor.zzs.frame.vo;

import com.jalnetor.zzs.vo.ItemTypeEnum;

import java.io.Serializable;

/**
 * The item an app link ("<package>://type,x;channel,y;id,z") points at.
 */
public class OtherAppIntentDataVO implements Serializable {

	private static final long serialVersionUID = -4726337120952641881L;
	String channelKey;
	int id;
	ItemTypeEnum module;

	public String getChannelKey() {
		return channelKey;
	}
	public void setChannelKey(String channelKey) {
		this.channelKey = channelKey;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public ItemTypeEnum getModule() {
		return module;
	}
	public void setModule(ItemTypeEnum module) {
		this.module = module;
	}
}
