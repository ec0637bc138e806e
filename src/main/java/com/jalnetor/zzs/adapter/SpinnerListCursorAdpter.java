/*
 * Supplies suggestion rows from the user-input table. The widget's filter calls
 * runQueryOnBackgroundThread with the typed text, and newView and bindView draw each returned row.
 * When a row is picked, convertToString gives the text put into the field.
 */
package com.jalnetor.zzs.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.jalnetor.zzs.frame.UserDbDataUtils;

/**
 * Drop-down suggestions for an AutoCompleteTextView: earlier inputs of one type from the user
 * database that start with the typed text, newest first.
 */
public class SpinnerListCursorAdpter extends CursorAdapter {

	/**
	 * The open database the filter queries run on; it has to be open before filtering starts.
	 */
	private final SQLiteDatabase mDb;
	/**
	 * Only rows whose type column equals this value are offered.
	 */
	private final int mType;

	public SpinnerListCursorAdpter(Context context, Cursor cursor, int flags, SQLiteDatabase db, int type) {
		super(context, cursor, flags);
		mDb = db;
		mType = type;
	}

	@Override
	public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
		// A null constraint becomes "", so the pattern is "%" and every value of the type matches;
		// typing "ab" gives "ab%". The query includes _id because CursorAdapter needs that column,
		// and it returns at most 10 rows, newest time first.
		String prefix = constraint == null ? "" : constraint.toString();
		return mDb.query(UserDbDataUtils.TABLE_INPUT,
				new String[] { UserDbDataUtils.COLUMN_ID, UserDbDataUtils.COLUMN_VALUE },
				UserDbDataUtils.COLUMN_TYPE + " = ? AND " + UserDbDataUtils.COLUMN_VALUE + " LIKE ?",
				new String[] { String.valueOf(mType), prefix + "%" }, null, null,
				UserDbDataUtils.COLUMN_TIME + " DESC", "10");
	}

	@Override
	public CharSequence convertToString(Cursor cursor) {
		return cursor.getString(cursor.getColumnIndexOrThrow(UserDbDataUtils.COLUMN_VALUE));
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// The root of the platform's one-line dropdown layout is a TextView, which the cast in
		// bindView relies on.
		return LayoutInflater.from(context).inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		((TextView) view).setText(convertToString(cursor));
	}
}
