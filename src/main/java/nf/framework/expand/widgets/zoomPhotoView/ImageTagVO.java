/*
 * Holds one tag on a photo as a name and a position relative to the photo's size, serializable
 * with a fixed version id.
 */
package nf.framework.expand.widgets.zoomPhotoView;

import java.io.Serializable;

/**
 * A named tag pinned on a photo; x and y are fractions (0..1) of the photo's width and height.
 */
public class ImageTagVO implements Serializable {

	private static final long serialVersionUID = 4038710126658093457L;
	String tagName;
	float x;
	float y;

	/**
	 * An empty instance keeps a null name and zero coordinates; the fields are package-visible and
	 * have no setters.
	 */
	public ImageTagVO() {
	}

	public ImageTagVO(String tagName, float x, float y) {
		this.tagName = tagName;
		this.x = x;
		this.y = y;
	}

	public String getTagName() {
		return tagName;
	}
	public float getX() {
		return x;
	}
	public float getY() {
		return y;
	}
}
