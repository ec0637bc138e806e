// Stand-in for the Umeng update SDK: what an update check answers (null when there is no update).
package com.umeng.update;

public class UpdateResponse {

	public String version;
}
