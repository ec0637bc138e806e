/*
 * Describes one attachment, as held in the video, sound and image lists of ResourceDetailVO, and
 * lazily derives layout data from its raw fields. Width and height come from the attriables JSON
 * text and the tag list from tagJson, each parsed on first read and cached in its field. getScale
 * builds on getWidth and getHeight, so setting width, height or scale first overrides the parsed
 * values.
 */
package com.jalnetor.zzs.vo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

import nf.framework.expand.widgets.zoomPhotoView.ImageTagVO;

import org.json.JSONException;
import org.json.JSONObject;

public class AttachItemVO implements Serializable {

	private static final long serialVersionUID = -148354565858287393L;
	
	int resourceID;
	String attachmentName;
	String attachmentSummary;
	String previewImageUrl;
	long attachmenFileSize;
	String attachmenUrl;
	String attriables;
	long createDate;
	String attachmenType; //附件类型
	String source; //附件来源类型
	int status = 0; //附件状态
	int id;
	int height;
	int width;
	float scale;
	String tagJson;
	/**
	 * Cache for the parsed tags; stays null until getAttachImageTagList parses tagJson.
	 */
	List<ImageTagVO> attachImageTagList = null;
	boolean isChecked; //下载页面用到，是否已选中	
	boolean isAllPropNull; //是否属性都为空，用于真正的下载操作
	public boolean isAllPropNull() {
		return isAllPropNull;
	}
	public void setAllPropNull(boolean isAllPropNull) {
		this.isAllPropNull = isAllPropNull;
	}
	public boolean isChecked() {
		return isChecked;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	public int getResourceID() {
		return resourceID;
	}
	public void setResourceID(int resourceID) {
		this.resourceID = resourceID;
	}
	public String getAttachmentName() {
		return attachmentName;
	}
	public void setAttachmentName(String attachmentName) {
		this.attachmentName = attachmentName;
	}
	public String getAttachmentSummary() {
		return attachmentSummary;
	}
	public void setAttachmentSummary(String attachmentSummary) {
		this.attachmentSummary = attachmentSummary;
	}
	public String getPreviewImageUrl() {
		return previewImageUrl;
	}
	public void setPreviewImageUrl(String previewImageUrl) {
		this.previewImageUrl = previewImageUrl;
	}
	public long getAttachmenFileSize() {
		return attachmenFileSize;
	}
	public void setAttachmenFileSize(long attachmenFileSize) {
		this.attachmenFileSize = attachmenFileSize;
	}
	public String getAttachmenUrl() {
		return attachmenUrl;
	}
	public void setAttachmenUrl(String attachmenUrl) {
		this.attachmenUrl = attachmenUrl;
	}
	public void setHeight(int height) {
		this.height = height;
	}

	public long getCreateDate() {
		return createDate;
	}
	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}
	public String getAttriables() {
		return attriables;
	}
	public void setAttriables(String attriables) {
		this.attriables = attriables;
	}
	public String getAttachmenType() {
		return attachmenType;
	}
	public void setAttachmenType(String attachmenType) {
		this.attachmenType = attachmenType;
	}
	
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	
	/**
	 * Once parsed, the list is reused, so a later setTagJson does not change what this returns.
	 */
	public List<ImageTagVO> getAttachImageTagList() {
		if(attachImageTagList != null) {
			return attachImageTagList;
		}
		if(tagJson == null) { //为空
			return null;
		}
		GsonBuilder gsonb = new GsonBuilder(); 
		Gson g = gsonb.create();
		// The anonymous TypeToken subclass keeps the generic element type so Gson builds
		// ImageTagVO items rather than untyped maps.
		Type type = new TypeToken<List<ImageTagVO>>() {}.getType();
		attachImageTagList = g.fromJson(tagJson, type);

		return attachImageTagList;
	}
	public String getTagJson() {
		return tagJson;
	}
	public void setTagJson(String tagJson) {
		this.tagJson = tagJson;
	}
	public int getWidth() {
		// A nonzero width is cached or set; zero means unknown and triggers a parse on each call.
		// optInt yields 0 for a missing key, and a parse error is only printed, so both leave
		// width at 0 and the next call tries again.
		if (width != 0) {
			return width;
		}
		if (attriables != null) {
			try {
				JSONObject jsonObject = new JSONObject(attriables);
				width = jsonObject.optInt("width");
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return width;
	}
	
	public void setWidth(int width) {
		this.width = width;
	}
	public int getHeight() {
		// Same lazy rule as getWidth, reading the height key instead.
		if (height != 0) {
			return height;
		}
		if (attriables != null) {
			try {
				JSONObject jsonObject = new JSONObject(attriables);
				height = jsonObject.optInt("height");
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return height;
	}
	public float getScale() {
		// Example: width 800 and height 600 give 1.3333334, which is then cached. A zero height
		// gives Infinity, or NaN when width is also zero; neither equals 0, so that result is kept
		// too.
		if (scale == 0) {
			scale = (float)getWidth()/getHeight();
		}

		return scale;
	}
	
	public void setScale(float scale) {
		this.scale = scale;
	}
}
