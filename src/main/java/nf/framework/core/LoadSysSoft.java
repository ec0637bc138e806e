/*
 * Builds implicit ACTION_VIEW intents for a video url or an apk file. Both go through one helper
 * that logs instead of crashing when no app answers. isRunningApp is a separate static check over
 * the process list.
 */
package nf.framework.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import nf.framework.core.exception.LogUtil;

/**
 * Hands files and links to the system's own apps (video player, package installer).
 */
public class LoadSysSoft {

	public LoadSysSoft() {
	}

	/** Plays the video at url in whichever player the system offers. */
	public void OpenVideo(Activity act, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse(url), "video/*");
		start(act, intent);
	}

	/** Opens the system installer for the downloaded apk. */
	public void defalutInstall(Activity act, String apkPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		start(act, intent);
	}

	private void start(Activity act, Intent intent) {
		try {
			act.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// The failure is only logged, so callers get no signal that nothing opened.
			LogUtil.e(act, "no app for " + intent);
		}
	}

	/** True when a running process belongs to packageName. */
	public static boolean isRunningApp(Context context, String packageName) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo info : processes) {
				// Matches either the process name or any package hosted in the process, so an app
				// whose process name differs from its package still counts.
				if (packageName.equals(info.processName)
						|| (info.pkgList != null && Arrays.asList(info.pkgList).contains(packageName))) {
					return true;
				}
			}
		}
		return false;
	}
}
