// Stand-in for the Umeng update SDK: its debug switch (logs the checks).
package com.umeng.update;

public class UpdateConfig {

	static boolean debug;

	public static void setDebug(boolean debug) {
		UpdateConfig.debug = debug;
	}
}
