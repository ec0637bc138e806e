/*
 * Holds one version string; it has no setter, so it is filled from outside the class.
 */
package com.jalnetor.zzs.frame.vo;

/**
 * InitData/data/update.Info: the version of the start-up data package installed.
 */
public class SoftVersionVO {

	String updatePackageVersion;

	public String getUpdatePackageVersion() {
		return updatePackageVersion;
	}
}
