/*
 * A result row that leads to the full list. It reuses ResourceDataVO so it can sit in the same row
 * lists, and adds the search key and list type that SearchListActivity reads from it.
 */
package com.jalnetor.zzs.search;

import com.jalnetor.zzs.ZZSContant;
import com.jalnetor.zzs.vo.ItemTypeEnum;
import com.jalnetor.zzs.vo.ResourceDataVO;

/**
 * The 'more' row of a search result (item type columnMore): it carries the key and which list
 * (searchResource or searchActive) SearchListActivity pages through.
 */
public class SearchMoreVO extends ResourceDataVO {

	private static final long serialVersionUID = 6349170232564718870L;
	private final String moreTitle;
	private final String searchKey;
	private final ZZSContant.ChannelEnum searchType;

	public SearchMoreVO(String channelKey, String searchKey, ZZSContant.ChannelEnum searchType, String title) {
		setChannelKey(channelKey);
		// The item type is set to the constant's name, so rows can be told apart by that text.
		setItemType(ItemTypeEnum.columnMore.name());
		this.searchKey = searchKey;
		this.searchType = searchType;
		this.moreTitle = title;
	}

	@Override
	public String getTitle() {
		return moreTitle;
	}

	public String getSearchKey() {
		return searchKey;
	}

	public ZZSContant.ChannelEnum getSearchType() {
		return searchType;
	}
}
