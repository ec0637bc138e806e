// Stand-in for the Umeng update SDK: the status codes passed to UmengUpdateListener.
package com.umeng.update;

public class UpdateStatus {

	/**
	 * Only No is defined here; the Umeng SDK also has Yes, NoneWifi and Timeout.
	 */
	public static final int No = 1;
}
