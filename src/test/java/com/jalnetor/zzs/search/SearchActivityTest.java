/*
 * Drives the search screen and its result pages against the stub server, after the bundled
 * start-up data is imported. setUp clears the store singletons, opens search from a bare host
 * activity through IntentUtils and keeps the started screen in act. Helpers type and submit a key,
 * wait until the list with a given id shows an exact number of data rows, and read or tap rows
 * past any header.
 */
package com.jalnetor.zzs.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.jalnetor.zzs.AppUseStateSharePre;
import com.jalnetor.zzs.IntentUtils;
import com.jalnetor.zzs.R;
import com.jalnetor.zzs.Screens;
import com.jalnetor.zzs.UserInfoSharepre;
import com.jalnetor.zzs.act.ResourceDetailActivity;
import com.jalnetor.zzs.db4o.SearchRecorderDb4oHelper;
import com.jalnetor.zzs.frame.InitDataParser;
import com.jalnetor.zzs.vo.ActiveDataVO;
import com.jalnetor.zzs.vo.ItemTypeEnum;
import com.jalnetor.zzs.vo.ResourceDataVO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	private Activity act;

	/** The search screen as the tab screen's more menu starts it, after the start-up data is in. */
	@Before
	public void setUp() {
		Screens.server();
		AppUseStateSharePre.appUseStateSharePre = null;
		UserInfoSharepre.userInfoSharepre = null;
		SearchRecorderDb4oHelper.searchRecorderDb4oHelper = null;
		// The channel data must be in place, since results include actives of the saved channel.
		new InitDataParser(RuntimeEnvironment.getApplication()).importInitDataFromAssets();
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		IntentUtils.intentToSearchAct(host);
		act = Screens.next(host);
	}

	private void search(String key) {
		((EditText) act.findViewById(R.id.zzsact_search_key_edit)).setText(key);
		act.findViewById(R.id.zzsact_search_btn).performClick();
	}

	/** Waits until the list of the given id shows that many rows. */
	private ListView rows(Activity screen, int id, int rows) {
		ListView[] list = new ListView[1];
		// The list may not exist yet while the result part is being shown, so the lookup is
		// repeated inside the poll.
		Screens.waitUntil(() -> (list[0] = (ListView) screen.findViewById(id)) != null
				&& list[0].getCount() - list[0].getHeaderViewsCount() - list[0].getFooterViewsCount() == rows);
		return list[0];
	}

	private static Object row(ListView list, int row) {
		// Positions count headers, so row is an index among data rows.
		return list.getItemAtPosition(list.getHeaderViewsCount() + row);
	}

	private static void tap(ListView list, int row) {
		list.performItemClick(null, list.getHeaderViewsCount() + row, 0);
	}

	@Test
	public void searchShowsResourcesAMoreRowAndActivesOfTheSavedChannel() {
		search("的");
		ListView list = rows(act, R.id.search_list_fragment_main_listview, 7); // 5 of 6 resources, more, 1 active
		assertEquals(1, ((ResourceDataVO) row(list, 0)).getItemId());
		// Row 5 is a placeholder resource of type columnMore that leads to all results.
		assertEquals(ItemTypeEnum.columnMore, ((ResourceDataVO) row(list, 5)).getItemType());
		assertEquals(2, ((ActiveDataVO) row(list, 6)).getItemId());
		// Searching the same key again adds no second history row.
		search("的");
		rows(act, R.id.search_list_fragment_main_listview, 7);
		search("没有这个词");
		Screens.waitUntil(() -> act.findViewById(R.id.search_non_part_layout).getVisibility() == View.VISIBLE);
		// Both distinct keys are kept, including the one with no results.
		assertEquals(2, SearchRecorderDb4oHelper.getInstance(act).fetchAllRows().size());
	}

	@Test
	public void historyShowsNewestFirstSearchesAgainAndClears() {
		search("阅读");
		rows(act, R.id.search_list_fragment_main_listview, 3);
		search("的");
		rows(act, R.id.search_list_fragment_main_listview, 7);
		((EditText) act.findViewById(R.id.zzsact_search_key_edit)).setText("");
		// Clearing the key shows the history instead of the results.
		ListView history = rows(act, R.id.search_history_part_gridView, 2);
		// Newest first: the later search is row 0.
		assertEquals("的", ((SearchHistoryVO) row(history, 0)).getSearchKey());
		// Row 1 is the earlier key, searched again back to its three results.
		tap(history, 1);
		rows(act, R.id.search_list_fragment_main_listview, 3);
		((EditText) act.findViewById(R.id.zzsact_search_key_edit)).setText("");
		rows(act, R.id.search_history_part_gridView, 2);
		SearchRecorderDb4oHelper.getInstance(act).saveSearchKey("绘本"); // searched on another search screen
		// Pausing and resuming the screen triggers the reload that picks up the third key.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(act);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(act);
		rows(act, R.id.search_history_part_gridView, 3); // the history on show reloads on return
		// The history footer clears every row, both on screen and in the store.
		act.findViewById(R.id.search_history_fragment_txt_footer).performClick();
		rows(act, R.id.search_history_part_gridView, 0);
		assertTrue(SearchRecorderDb4oHelper.getInstance(act).fetchAllRows().isEmpty());
	}

	@Test
	public void moreRowPagesAllResultsAndOpensThem() {
		search("的");
		// Row 5 is the more row.
		tap(rows(act, R.id.search_list_fragment_main_listview, 7), 5);
		Activity more = Screens.next(act);
		ListView list = rows(more, R.id.common_listview, 5);
		list.setSelection(list.getCount() - 2); // the last row: the footer comes into view and loads page 1
		rows(more, R.id.common_listview, 6);
		// No footer once all six rows are in.
		assertEquals(0, list.getFooterViewsCount());
		tap(list, 5);
		ResourceDataVO opened = (ResourceDataVO) shadowOf(more).getNextStartedActivity().getSerializableExtra("intent-resourceData");
		// Row 5 of the full list is item 9.
		assertEquals(9, opened.getItemId());
	}

	@Test
	public void emptyKeySearchesNothing() {
		// A key of only spaces counts as empty.
		search("  ");
		assertEquals(act.getString(R.string.zzsact_search_empty_key), ShadowToast.getTextOfLatestToast());
		Screens.pass(300);
		// No result list was ever shown.
		assertNull(act.findViewById(R.id.search_list_fragment_main_listview));
		// Nothing was saved to the history either.
		assertTrue(SearchRecorderDb4oHelper.getInstance(act).fetchAllRows().isEmpty());
	}
}
