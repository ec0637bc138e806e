/*
 * Turns the server's loosely written type strings into a fixed set of item kinds, with unknow as
 * the catch-all.
 */
package com.jalnetor.zzs.vo;

/**
 * Kind of an item, as the server names it in itemType and module fields.
 */
public enum ItemTypeEnum {
	resource, active, question, topic, topicList, columnMore, unknow;

	/**
	 * Maps a type name to its constant, ignoring case. "specialTopic" (ads, QR codes) means topic;
	 * null or any other name gives unknow.
	 */
	public static ItemTypeEnum toTypeOf(String type) {
		if (type == null) {
			return unknow;
		}
		if (type.equalsIgnoreCase("specialTopic")) {
			return topic;
		}
		// The match ignores case, so "Active" and "ACTIVE" both give active, and the string
		// "unknow" itself gives unknow.
		for (ItemTypeEnum itemType : values()) {
			if (itemType.name().equalsIgnoreCase(type)) {
				return itemType;
			}
		}
		return unknow;
	}
}
