/*
 * Holds an app-wide list that callers fill with activities; ExitDoubleClick finishes and empties
 * it.
 */
package nf.framework.core.util.android;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** Activities to finish together when the app exits (see ExitDoubleClick). */
public class CloseActivityClass {

	public static List<Activity> activityList = new ArrayList<Activity>();
}
