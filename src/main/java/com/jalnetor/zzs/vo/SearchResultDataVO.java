/*
 * Holds one search answer: two lists of matches plus their totals, which can be larger than the
 * lists, since the lists hold only the first hits.
 */
package com.jalnetor.zzs.vo;

import java.util.List;

/**
 * Answer of Channel/{key}/search: the first resources and actives found, with their totals.
 */
public class SearchResultDataVO {

	String searchKey;
	List<ResourceDataVO> resourceList;
	int resourceCount;
	List<ActiveDataVO> activeList;
	int activeCount;

	public String getSearchKey() {
		return searchKey;
	}
	/**
	 * The only setter, so the key can be filled in after the rest of the answer has been built.
	 */
	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}
	public List<ResourceDataVO> getResourceList() {
		return resourceList;
	}
	public int getResourceCount() {
		return resourceCount;
	}
	public List<ActiveDataVO> getActiveList() {
		return activeList;
	}
	public int getActiveCount() {
		return activeCount;
	}
}
