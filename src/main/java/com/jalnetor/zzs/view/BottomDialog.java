/*
 * Builds and shows a dialog anchored to the bottom of the screen, whose grid lists the given
 * MenuItemVOs through an inline adapter that reads the caller's list on every call. Tapping a cell
 * dismisses the dialog before onShareItemSelected gets the tapped item. The cancel button and a
 * touch outside only dismiss it. The shown dialog is returned so the caller can also close it.
 */
package com.jalnetor.zzs.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnetor.zzs.R;

import java.util.List;

/**
 * A menu dialog at the bottom of the screen: a grid of icon and title cells and a cancel button.
 * Tapping a cell dismisses the dialog and hands the item to the listener.
 */
public class BottomDialog {

	/**
	 * items must be non-null, and an empty list gives an empty grid; listener may be null, and
	 * then taps only close the dialog.
	 */
	public static Dialog showAlert(final Context context, final List<MenuItemVO> items,
			final OnItemSelectedListener listener) {
		final Dialog dialog = new Dialog(context);
		// Has to come before setContentView, as Android requires for window features.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View root = LayoutInflater.from(context).inflate(R.layout.zzs_bottom_dialog, null);
		GridView grid = (GridView) root.findViewById(R.id.zzs_bottom_dialog_grid);
		grid.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return items.size();
			}

			@Override
			public Object getItem(int position) {
				return items.get(position);
			}

			@Override
			public long getItemId(int position) {
				// Uses the item's own id rather than its position, so onItemClick's id argument
				// equals MenuItemVO.getId().
				return items.get(position).getId();
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Reuses a recycled cell when the grid offers one, and then only rebinds the icon
				// and the title.
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(R.layout.zzs_bottom_dialog_item, parent, false);
				}
				MenuItemVO item = items.get(position);
				((ImageView) convertView.findViewById(R.id.zzs_bottom_dialog_item_icon)).setImageResource(item.getResId());
				((TextView) convertView.findViewById(R.id.zzs_bottom_dialog_item_title)).setText(item.getTitle());
				return convertView;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dialog.dismiss();
				if (listener != null) {
					listener.onShareItemSelected(items.get(position));
				}
			}
		});
		root.findViewById(R.id.zzs_bottom_dialog_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(root);
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		// Full screen width and content height, held at the bottom by the gravity set above; the
		// window's default background is replaced with a transparent colour.
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setBackgroundDrawableResource(R.color.transparent);
		dialog.show();
		return dialog;
	}
}
