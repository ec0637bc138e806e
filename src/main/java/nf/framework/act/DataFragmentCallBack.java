/*
 * Callback contract a host activity implements; each call passes the fragment itself, so one host
 * can tell several fragments apart.
 */
package nf.framework.act;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

/** Lets a fragment report to its host activity that its view exists and that a row was tapped. */
public interface DataFragmentCallBack {

	void fragmentCallBack(Fragment fragment, TabBarVO tabBar);

	void fragmentListOnItemClick(Fragment fragment, AdapterView<?> parent, View view, int position, long id);
}
