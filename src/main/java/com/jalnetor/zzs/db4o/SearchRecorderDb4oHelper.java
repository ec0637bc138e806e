/*
 * Stores search keywords in one db4o file in the cache directory, shared by all users. Each record
 * is tagged with the current user id and a creation time, and a keyword that is already stored is
 * not added again.
 */
package com.jalnetor.zzs.db4o;

import android.content.Context;

import com.jalnetor.zzs.UserInfoSharepre;
import com.jalnetor.zzs.search.SearchHistoryVO;

import java.io.File;

public class SearchRecorderDb4oHelper extends AbsBaseDb4oHelper<SearchHistoryVO> {
	
	public static SearchRecorderDb4oHelper searchRecorderDb4oHelper;
	
	public static SearchRecorderDb4oHelper getInstance(Context ctx) {
		
		if(searchRecorderDb4oHelper == null) {
			searchRecorderDb4oHelper = new SearchRecorderDb4oHelper(ctx);
		}
		
		return searchRecorderDb4oHelper;
	}

	public SearchRecorderDb4oHelper(Context ctx) {
		super(ctx);
	}
	
	@Override
	protected Class getClassT() {
		return SearchHistoryVO.class;
	}

	@Override
	protected String setObjectIndexedField() {
		return "searchKey";
	}

	@Override
	protected String getDbFilePath() {
		return getContext().getCacheDir().getPath() + File.separator + "searchRecoder.db4o";
	}
	
	public void saveSearchKey(String searchKey) { 
		// A repeated keyword keeps its first createTime and userId; nothing is refreshed.
		if(!isContainObject(searchKey)) { 
			SearchHistoryVO historyVO = new SearchHistoryVO();
			historyVO.setSearchKey(searchKey);
			// The creation time is kept as decimal milliseconds since the epoch, in a String.
			historyVO.setCreateTime(System.currentTimeMillis() + ""); 
			int userid = UserInfoSharepre.getInstance(getContext()).getUserId();
			historyVO.setUserId(userid);
			saveObject(historyVO);
		} 
		
	}
	
}
