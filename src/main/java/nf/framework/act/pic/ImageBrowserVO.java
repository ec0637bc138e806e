/*
 * Serializable data for one page of ImageBrowseActivity; the browser reads the name, description,
 * picUrl and picPath, and writes picPath back after a download.
 */
package nf.framework.act.pic;

import java.io.Serializable;
import java.util.List;

import nf.framework.expand.widgets.zoomPhotoView.ImageTagVO;

/** One picture of the image browser. */
public class ImageBrowserVO implements Serializable {

	/**
	 * A fixed serialVersionUID keeps Java serialization from computing its own id from the class's
	 * shape, which would change with edits to the fields.
	 */
	private static final long serialVersionUID = 1L;

	private String itemName;
	private String description;
	/** The full picture's address. */
	private String picUrl;
	/** The preview picture's address. */
	private String smailPicUrlLocalPath;
	/** Local file of the full picture, once the browser has loaded it. */
	private String picPath;
	private Object object;
	/**
	 * The list travels with the VO, so it and its ImageTagVO items must serialize too.
	 */
	private List<ImageTagVO> tagList;

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getSmailPicUrlLocalPath() {
		return smailPicUrlLocalPath;
	}

	public void setSmailPicUrlLocalPath(String smailPicUrlLocalPath) {
		this.smailPicUrlLocalPath = smailPicUrlLocalPath;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public Object getObject() {
		return object;
	}

	/** Must be Serializable, since the list travels in an Intent. */
	public void setObject(Object object) {
		this.object = object;
	}

	public void setTagList(List<ImageTagVO> tagList) {
		this.tagList = tagList;
	}
}
