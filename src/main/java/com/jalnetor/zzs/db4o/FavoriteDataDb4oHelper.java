/*
 * Keeps a per-user store of favourited items in two db4o files: one for resources, and one shared
 * by active and question items. The mItemTypeEnum field chooses between them. Each public method
 * first stores the item type it was given, so getDbFilePath, which reads that field, resolves to
 * the matching file. Saves skip records already present, saveResourceList replaces every stored
 * record of one type, and isHasFav answers only for a logged-in user.
 */
package com.jalnetor.zzs.db4o;

import android.content.Context;

import com.db4o.ObjectSet;
import com.jalnetor.zzs.UserInfoSharepre;
import com.jalnetor.zzs.vo.ItemTypeEnum;
import com.jalnetor.zzs.vo.ResourceDataVO;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FavoriteDataDb4oHelper extends AbsBaseDb4oHelper<FavoriteRecorderVO> {
	
	/**
	 * Created lazily by the synchronized getInstance; the context of the first call is the one
	 * handed to the base class, and later contexts are ignored.
	 */
	public static FavoriteDataDb4oHelper favoriteDataDb4oHelper;
	
	/**
	 * Read by getDbFilePath and kept between calls on the shared instance; it defaults to resource
	 * until a public method sets it.
	 */
	private ItemTypeEnum mItemTypeEnum = ItemTypeEnum.resource;
	
	public FavoriteDataDb4oHelper(Context ctx) {
		super(ctx);
	}
	
	public synchronized static FavoriteDataDb4oHelper getInstance(Context ctx) {
		
		if(favoriteDataDb4oHelper == null) {
			favoriteDataDb4oHelper = new FavoriteDataDb4oHelper(ctx);
		}
		
		return favoriteDataDb4oHelper;
	}

	@Override
	protected Class<FavoriteRecorderVO> getClassT() {
		return FavoriteRecorderVO.class;
	}

	@Override
	protected String setObjectIndexedField() {
		return "resId";
	}
	
	@Override
	protected String getDbFilePath() {
		
		
		// With telephone T, a resource item maps to <cache dir>/T_res_favRecoder.db4o and an
		// active or question item maps to <cache dir>/T_act_favRecoder.db4o; any other type leaves
		// the result null.
		String telphone = UserInfoSharepre.getInstance(getContext()).getTelphone();
		
		String result = null;
		if(mItemTypeEnum == ItemTypeEnum.resource){
			result = getContext().getCacheDir().getPath() + File.separator + telphone +"_res_favRecoder.db4o";
		}else if(mItemTypeEnum == ItemTypeEnum.active || mItemTypeEnum == ItemTypeEnum.question){
			result = getContext().getCacheDir().getPath() + File.separator + telphone +"_act_favRecoder.db4o";
		}
		
		
		return result;
	}
	
	public void saveResource(String channelkey,int resid,ItemTypeEnum itemType){
		
		mItemTypeEnum = itemType;
		
		FavoriteRecorderVO favoriteRecorder = new FavoriteRecorderVO();
		
		favoriteRecorder.setChannelkey(channelkey);
		favoriteRecorder.setItemType(itemType);
		favoriteRecorder.setResId(resid);
		
		// Only records with this resId are fetched, and FavoriteRecorderVO.equals then decides
		// whether the new record is already among them.
		ObjectSet<FavoriteRecorderVO> objectSet = fetchListByColumnField(setObjectIndexedField(), resid);
		
		if(!objectSet.contains(favoriteRecorder)){
			saveObject(favoriteRecorder);
		}
		
	}
	
	public void saveResourceList(List list,ItemTypeEnum itemType){
		
		mItemTypeEnum = itemType;
		
		List<FavoriteRecorderVO> favList = new ArrayList<FavoriteRecorderVO>();
		
		// A null list leaves storage untouched, while an empty list still clears every stored
		// record of itemType.
		if(list != null){
			
			for(int i = 0;i < list.size();i++){
				
				Object object = list.get(i);

				// Elements that are not ResourceDataVO are skipped; each kept record takes its
				// type from the element, not from the itemType argument.
				if(object instanceof ResourceDataVO){
					
					ResourceDataVO resourceData = (ResourceDataVO)object;
					
					FavoriteRecorderVO favoriteRecorder = new FavoriteRecorderVO();
					favoriteRecorder.setChannelkey(resourceData.getChannelKey());
					favoriteRecorder.setItemType(resourceData.getItemType());
					favoriteRecorder.setResId(resourceData.getItemId());
					
					favList.add(favoriteRecorder);
				} 
			}
			
			//删除历史收藏记录
			ObjectSet<FavoriteRecorderVO> objectSet = fetchListByColumnField("itemType", itemType);
			// All old records of this type are deleted before the new list is saved, so the list
			// becomes the whole favourite set for that type.
			if(objectSet != null){
				while(objectSet.hasNext()){
					FavoriteRecorderVO favVo = objectSet.next();
					deleteObject(favVo);
				}
			}
			
			saveObjectList(favList);
		}
	}
	
	public boolean isHasFav(String channelkey,int resid,ItemTypeEnum itemType){
		
		boolean result = false;
		
		// A logged-out user always gets false, and no query is made.
		if(UserInfoSharepre.getInstance(getContext()).getLoginState()){
		
			mItemTypeEnum = itemType;
			
			ObjectSet<FavoriteRecorderVO> objectSet = fetchListByColumnField("itemType", itemType);

			if(objectSet != null){
				while(objectSet.hasNext()){
					
					FavoriteRecorderVO favVo = objectSet.next();
					
					if(favVo.getChannelkey().equals(channelkey) && favVo.getResId() == resid){
						result = true;
						break;
					}
					
				}
			}
			
		}
		
		return result;
	}
	
	
	public void deleteResource(String channelkey, int resid, ItemTypeEnum itemType){
		
		
		mItemTypeEnum = itemType;
		
		FavoriteRecorderVO favoriteRecorder = new FavoriteRecorderVO();
		
		favoriteRecorder.setChannelkey(channelkey);
		favoriteRecorder.setItemType(itemType);
		favoriteRecorder.setResId(resid);
		
		// Removes the record of this channel, type and resId, not another channel's with the same id.
		ObjectSet<FavoriteRecorderVO> objectSet = fetchListByColumnField(setObjectIndexedField(), resid);
		
		// The loop continues after a match, so several equal records are all removed.
		while(objectSet.hasNext()) {
			FavoriteRecorderVO recorderVO = objectSet.next();
			if(recorderVO.equals(favoriteRecorder)) {
				deleteObject(recorderVO);
			}
		}
		
	}
	
	
}
