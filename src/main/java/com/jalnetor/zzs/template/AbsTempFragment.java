/*
 * Contract for detail tabs: subclasses report whether they are empty, take the whole detail record
 * in setData, and return the view whose scrolling is followed.
 */
package com.jalnetor.zzs.template;

import android.support.v4.app.Fragment;
import android.view.View;

import com.jalnetor.zzs.vo.ResourceDetailVO;

/**
 * One tab of the detail screen (description, images, videos). ResourceDetailActivity fills it
 * while it is empty and lets its scrolling view push the header away.
 */
public abstract class AbsTempFragment extends Fragment {

	public abstract boolean isEmpty();

	public abstract void setData(ResourceDetailVO resourceDetailVO);

	public abstract View getScrollView();
}
