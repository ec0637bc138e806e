/*
 * A write-only record of an opened item: it has setters only, and its fields are read back by
 * name, as the db4o helper's reflective lookup does.
 */
package com.jalnetor.zzs.db4o;

import com.jalnetor.zzs.vo.ItemTypeEnum;

import java.io.Serializable;

/**
 * An item the user has opened (db4o record, indexed on id = the resource id).
 */
public class ReadRecorderVO implements Serializable {

	private static final long serialVersionUID = 3350187613958017716L;
	private int id;
	private String channelKey;
	private ItemTypeEnum itemType;

	public void setId(int id) {
		this.id = id;
	}
	public void setChannelKey(String channelKey) {
		this.channelKey = channelKey;
	}
	public void setItemType(ItemTypeEnum itemType) {
		this.itemType = itemType;
	}
}
