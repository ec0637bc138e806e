/*
 * Carries a single field, the download location of the newer start-up data package, which is read
 * through getUpdatePackUrl.
 */
package com.jalnetor.zzs.vo;

import java.io.Serializable;

/**
 * Answer of System/softUpdate: where the newer start-up data zip is.
 */
public class SoftCheckInfo implements Serializable {

	private static final long serialVersionUID = -6471328897436529152L;
	String updatePackUrl;

	public String getUpdatePackUrl() {
		return updatePackUrl;
	}
}
