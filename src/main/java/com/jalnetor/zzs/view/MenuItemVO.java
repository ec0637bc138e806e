/*
 * Immutable value for one bottom-menu cell: BottomDialog shows resId as the cell's icon and title
 * as its text, and reports id as the grid item id.
 */
package com.jalnetor.zzs.view;

/**
 * One entry of a bottom menu: an id the listener switches on, an icon and a title.
 */
public class MenuItemVO {

	private int id;
	private int resId;
	private String title;

	public MenuItemVO(int id, int resId, String title) {
		this.id = id;
		this.resId = resId;
		this.title = title;
	}

	public int getId() {
		return id;
	}

	public int getResId() {
		return resId;
	}

	public String getTitle() {
		return title;
	}
}
