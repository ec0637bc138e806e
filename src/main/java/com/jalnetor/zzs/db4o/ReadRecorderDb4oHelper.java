/*
 * Remembers which resources the current user has read, in a db4o file in the cache directory named
 * after the user's telephone. Records are looked up by their id field, so isExist and saveResource
 * treat a resourceId as read whatever its channel or item type.
 */
package com.jalnetor.zzs.db4o;

import android.content.Context;

import com.jalnetor.zzs.UserInfoSharepre;
import com.jalnetor.zzs.vo.ItemTypeEnum;

import java.io.File;

public class ReadRecorderDb4oHelper extends AbsBaseDb4oHelper<ReadRecorderVO> {
	
	private static ReadRecorderDb4oHelper readRecorderDb4oHelper;
	
	/**
	 * Created on the first call; the context passed on later calls is not used.
	 */
	public static ReadRecorderDb4oHelper getInstance(Context ctx) {
		
		if(readRecorderDb4oHelper == null) {
			readRecorderDb4oHelper = new ReadRecorderDb4oHelper(ctx);
		}
		
		return readRecorderDb4oHelper;
	}

	public ReadRecorderDb4oHelper(Context ctx) {
		super(ctx);
	}
	
	@Override
	protected Class<ReadRecorderVO> getClassT() {
		return ReadRecorderVO.class;
	}

	@Override
	protected String setObjectIndexedField() {
		return "id";
	}

	@Override
	protected String getDbFilePath() {
		
		String telphone = UserInfoSharepre.getInstance(getContext()).getTelphone();
		
		return getContext().getCacheDir().getPath() + File.separator + telphone +"_readRecoder.db4o";
	}
	
	public boolean isExist(int resourceId) {
		return isContainObject(resourceId);
	}
	
	public void saveResource(String channelKey, int resourceId, ItemTypeEnum itemType) {
		
		ReadRecorderVO rrvo = new ReadRecorderVO();
		rrvo.setId(resourceId);
		rrvo.setChannelKey(channelKey);
		rrvo.setItemType(itemType);
		
		// An id that is already stored is not saved again, even when channelKey or itemType differ
		// from the stored record.
		if(!isContainObject(resourceId)) {
			saveObject(rrvo);
		}
		
	}

}
