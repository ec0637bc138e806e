/*
 * Bundles the detail of one item, a resource, an activity or both, with its video, sound and image
 * attachment lists and their counts. The item type and source are derived from whichever detail
 * object is set, with the resource detail taking precedence.
 */
package com.jalnetor.zzs.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 资源详情VO
 *
 */

public class ResourceDetailVO implements Serializable {
	
	private static final long serialVersionUID = 9150551988742185090L;

	ResourceDetailInfo resourceInfo; //素材信息
	ActiveDetailInfo activeInfo;//活动信息
	List<AttachItemVO> videoList; //视频列表	
	/**
	 * Counts are set separately from the lists and are not kept in step with the list sizes here.
	 */
	int videoCount;
	List<AttachItemVO> soundList; //音频列表	
	int soundCount;
	List<AttachItemVO> imageList; //图片附件列表	
	int imageCount;
	
	String source;
	ItemTypeEnum itemType; //项类型
	
	public List<AttachItemVO> getImageList() {
		return imageList;
	}
	public void setImageList(List<AttachItemVO> imageList) {
		this.imageList = imageList;
	}
	public List<AttachItemVO> getVideoList() {
		return videoList;
	}
	public void setVideoList(List<AttachItemVO> videoList) {
		this.videoList = videoList;
	}
	public List<AttachItemVO> getSoundList() {
		return soundList;
	}
	public void setSoundList(List<AttachItemVO> soundList) {
		this.soundList = soundList;
	}
	public int getSoundCount() {
		return soundCount;
	}
	public void setSoundCount(int soundCount) {
		this.soundCount = soundCount;
	}
	
	public int getImageCount() {
		return imageCount;
	}
	public void setImageCount(int imageCount) {
		this.imageCount = imageCount;
	}
	public int getVideoCount() {
		return videoCount;
	}
	public void setVideoCount(int videoCount) {
		this.videoCount = videoCount;
	}
	public ResourceDetailInfo getResourceInfo() {
		return resourceInfo;
	}
	public void setResourceInfo(ResourceDetailInfo resourceInfo) {
		this.resourceInfo = resourceInfo;
	}
	public ActiveDetailInfo getActiveInfo() {
		return activeInfo;
	}
	public void setActiveInfo(ActiveDetailInfo activeInfo) {
		this.activeInfo = activeInfo;
	}
	public ItemTypeEnum getItemType() {
		// Recomputed on every call: resource detail wins over activity detail, and with neither
		// set the current itemType field is returned as it stands.
		if(resourceInfo != null) {
			itemType = ItemTypeEnum.resource;
		}
		else if(activeInfo != null) {
			itemType = ItemTypeEnum.active;
		}
		return itemType;
	}

	
	/** 
	 * 返回资源来源
	 * @return 资源来源
	 * 
	 */
	public String getSource() {
		// An explicit setSource value, or one cached by an earlier call, wins; once cached, later
		// changes to the detail objects no longer affect the result.
		if(source != null) {
			return source;
		}
		if(resourceInfo != null) {
			source = resourceInfo.getSource();
		}
		else if(activeInfo != null) {
			source = activeInfo.getSource();
		}
		return source;
	}
	
	public void setSource(String source) {
		this.source = source;
	}


}
