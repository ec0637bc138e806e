/*
 * Shows one detail item's description as rendered HTML text inside a scroll view. setData may
 * arrive before or after onCreateView: both store or use the shared text and textView and then
 * call showText, which fills the view only once both exist, so whichever comes second does the
 * rendering. getScrollView hands out the scrolling container, and isEmpty reports whether any
 * description has arrived yet.
 */
package com.jalnetor.zzs.template;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalnetor.zzs.R;
import com.jalnetor.zzs.vo.ItemTypeEnum;
import com.jalnetor.zzs.vo.ResourceDetailVO;

/**
 * The text tab (TemplateType.txt): the resource's or activity's description, HTML markup rendered.
 */
public class TxtFragment extends AbsTempFragment implements FragmentObserverImp {

	private ScrollView scrollView;
	private TextView textView;
	/**
	 * Stays null until setData finds an active or resource info; an active item without activeInfo
	 * falls back to resourceInfo, and a later call with neither keeps the earlier text.
	 */
	private String text;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		scrollView = new ScrollView(getActivity());
		textView = new TextView(getActivity());
		// 12 dp converted to pixels: a density of 2.0 gives 24 px.
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		textView.setPadding(padding, padding, padding, padding);
		textView.setTextSize(16);
		textView.setLineSpacing(0, 1.3f);
		textView.setTextColor(getResources().getColor(R.color.zzs_text_title));
		scrollView.addView(textView);
		showText();
		return scrollView;
	}

	@Override
	public boolean isEmpty() {
		return text == null;
	}

	@Override
	public void setData(ResourceDetailVO resourceDetailVO) {
		if (resourceDetailVO.getItemType() == ItemTypeEnum.active && resourceDetailVO.getActiveInfo() != null) {
			text = resourceDetailVO.getActiveInfo().getActiveDescription();
		} else if (resourceDetailVO.getResourceInfo() != null) {
			text = resourceDetailVO.getResourceInfo().getResourceDescription();
		}
		showText();
	}

	private void showText() {
		if (textView != null && text != null) {
			textView.setText(Html.fromHtml(text));
		}
	}

	@Override
	public View getScrollView() {
		return scrollView;
	}
}
