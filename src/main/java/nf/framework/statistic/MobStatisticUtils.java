/*
 * Static wrappers that pass an event id, with or without a label, straight on to the Umeng
 * MobclickAgent for the given context.
 */
package nf.framework.statistic;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/** Event statistics, handed on to the Umeng agent. */
public class MobStatisticUtils {

	public static void onEvent(Context context, String eventId) {
		MobclickAgent.onEvent(context, eventId);
	}

	public static void onEvent(Context context, String eventId, String label) {
		MobclickAgent.onEvent(context, eventId, label);
	}
}
