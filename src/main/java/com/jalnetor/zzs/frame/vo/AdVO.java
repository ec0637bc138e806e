/*
 * Value object for one ad. title and src have getters only, while href and type also have setters,
 * so the target and how it opens can be changed after loading.
 */
package com.jalnetor.zzs.frame.vo;

import java.io.Serializable;

/**
 * An ad or banner from the start-up data: src is an image path relative to filesDir/InitData,
 * href is a web address (web), "izx://type,id" (inner) or an app link (innerByQr, app).
 */
public class AdVO implements Serializable {

	private static final long serialVersionUID = 7530829816233049915L;

	public static enum AdIntentType {
		web, inner, innerByQr, app
	}

	String title;
	String src;
	String href;
	AdIntentType type;

	public String getTitle() {
		return title;
	}
	public String getSrc() {
		return src;
	}
	public String getHref() {
		return href;
	}
	public void setHref(String href) {
		this.href = href;
	}
	public AdIntentType getType() {
		return type;
	}
	public void setType(AdIntentType type) {
		this.type = type;
	}
}
