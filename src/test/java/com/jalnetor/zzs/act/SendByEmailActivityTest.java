/*
 * Checks the send-by-email screen. An empty field and an incomplete address each give their own
 * warning toast, and a full address adds no third toast. Typing a letter then suggests earlier
 * addresses, which are inserted straight into the user database's input table beforehand. When the
 * screen is destroyed, the last suggestion cursor must be closed.
 */
package com.jalnetor.zzs.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.AutoCompleteTextView;
import android.widget.CursorAdapter;

import com.jalnetor.zzs.R;
import com.jalnetor.zzs.Screens;
import com.jalnetor.zzs.frame.UserDbDataUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SendByEmailActivityTest {

	@Test
	public void sendChecksTheAddressAndTheFieldSuggestsEarlierAddresses() {
		SQLiteDatabase db = new UserDbDataUtils(RuntimeEnvironment.getApplication()).open().getmDb();
		// Each row is value, type and time; three rows are type 0 and zed is type 1.
		Object[][] inputs = { { "zoe@example.com", 0, 1 }, { "amy@example.com", 0, 2 }, { "zhi@example.com", 0, 3 },
				{ "zed@example.com", 1, 4 } };
		for (Object[] input : inputs) {
			ContentValues row = new ContentValues();
			row.put(UserDbDataUtils.COLUMN_VALUE, (String) input[0]);
			row.put(UserDbDataUtils.COLUMN_TYPE, (Integer) input[1]);
			row.put(UserDbDataUtils.COLUMN_TIME, (Integer) input[2]);
			db.insert(UserDbDataUtils.TABLE_INPUT, null, row);
		}
		ActivityController<SendByEmailActivity> screen = Robolectric.buildActivity(SendByEmailActivity.class, new Intent()).setup();
		SendByEmailActivity act = screen.get();
		AutoCompleteTextView field = (AutoCompleteTextView) act.findViewById(R.id.sendbyemail_main_email_edt);
		act.findViewById(R.id.sendbyemail_main_send_btn).performClick();
		assertEquals(act.getString(R.string.email_empty_info), ShadowToast.getTextOfLatestToast());
		field.setText("zhi@example");
		act.findViewById(R.id.sendbyemail_main_send_btn).performClick();
		assertEquals(act.getString(R.string.email_refer_info), ShadowToast.getTextOfLatestToast());
		field.setText("zhi@example.com");
		act.findViewById(R.id.sendbyemail_main_send_btn).performClick();
		assertEquals(2, ShadowToast.shownToastCount()); // a valid address passes both checks

		field.setText("z");
		CursorAdapter suggestions = (CursorAdapter) field.getAdapter();
		// Typing z matches zoe, zhi and zed, but zed has type 1, so 2 remain: zhi (time 3) before
		// zoe (time 1), newest first.
		Screens.waitUntil(() -> suggestions.getCount() == 2);
		assertEquals("zhi@example.com", suggestions.convertToString((Cursor) suggestions.getItem(0)));
		assertEquals("zoe@example.com", suggestions.convertToString((Cursor) suggestions.getItem(1)));
		Cursor last = suggestions.getCursor();
		// Running the screen through pause, stop and destroy must close the cursor the adapter
		// last held.
		screen.pause().stop().destroy();
		assertTrue(last.isClosed()); // the screen lets its last suggestion cursor go
	}
}
