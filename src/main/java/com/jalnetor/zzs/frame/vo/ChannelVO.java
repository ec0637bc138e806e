/*
 * A read-only node of the channel tree. Its getters return the stored menu and sub lists
 * themselves, not copies, so changing those lists changes the node.
 */
package com.jalnetor.zzs.frame.vo;

import java.io.Serializable;
import java.util.List;

/**
 * A channel of channels.json. Parents hold subs, whose keys start with the parent's key; a sub
 * holds the menus that become its tabs.
 */
public class ChannelVO implements Serializable {

	private static final long serialVersionUID = -2298046207406587633L;
	String channelKey;
	String name;
	List<ChannelMenuVO> menus;
	List<ChannelVO> subs;

	public String getChannelkey() {
		return channelKey;
	}
	public String getName() {
		return name;
	}
	public List<ChannelMenuVO> getMenus() {
		return menus;
	}
	public List<ChannelVO> getSubs() {
		return subs;
	}
}
