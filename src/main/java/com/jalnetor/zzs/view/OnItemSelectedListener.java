/*
 * Callback that BottomDialog invokes with the tapped menu item after it has closed itself.
 */
package com.jalnetor.zzs.view;

public interface OnItemSelectedListener {

	void onShareItemSelected(MenuItemVO itemVO);
}
