/*
 * Owns the table schema and column names and hands out a writable database. The constructor
 * creates the shared helper, open() fetches the database, and getmDb returns it. Callers must call
 * open() first, because until then getmDb returns null.
 */
package com.jalnetor.zzs.frame;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The user's own small SQLite database: inputs typed before (e-mail addresses are type 0), offered
 * again as suggestions.
 */
public class UserDbDataUtils {

	public static final String TABLE_INPUT = "user_input";
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_VALUE = "value";
	public static final String COLUMN_TYPE = "type";
	public static final String COLUMN_TIME = "time";

	private static final String DB_NAME = "zzs_user.db";
	private static final int DB_VERSION = 1;

	// One helper, and so one open database, serves the whole app; like any app-wide database it is
	// never closed (a dropped, unclosed one would be reported as leaked).
	private static DbHelper dbHelper;
	private SQLiteDatabase mDb;

	public UserDbDataUtils(Context context) {
		// Locked on the class so that two first callers cannot each create a helper; the
		// application context keeps no activity alive.
		synchronized (UserDbDataUtils.class) {
			if (dbHelper == null) {
				dbHelper = new DbHelper(context.getApplicationContext());
			}
		}
	}

	public UserDbDataUtils open() {
		mDb = dbHelper.getWritableDatabase();
		return this;
	}

	public SQLiteDatabase getmDb() {
		return mDb;
	}

	private static class DbHelper extends SQLiteOpenHelper {

		DbHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// UNIQUE(value, type) lets a text appear once per type, while the same text may still
			// appear under different types.
			db.execSQL("CREATE TABLE " + TABLE_INPUT + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ COLUMN_VALUE + " TEXT NOT NULL, " + COLUMN_TYPE + " INTEGER NOT NULL, " + COLUMN_TIME
					+ " INTEGER, UNIQUE(" + COLUMN_VALUE + ", " + COLUMN_TYPE + "))");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Raising DB_VERSION runs this, which discards all stored inputs and rebuilds an empty
			// table.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_INPUT);
			onCreate(db);
		}
	}
}
