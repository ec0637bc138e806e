/*
 * Checks that the search history keeps one row per key and tags each row with the logged-in user's
 * id.
 */
package com.jalnetor.zzs.db4o;

import static org.junit.Assert.assertEquals;

import com.jalnetor.zzs.UserInfoSharepre;
import com.jalnetor.zzs.search.SearchHistoryVO;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchRecorderDb4oHelperTest {

	@Test
	public void keepsOneRowPerKeyWithTheUser() {
		UserInfoSharepre.userInfoSharepre = null;
		SearchRecorderDb4oHelper.searchRecorderDb4oHelper = null;
		UserInfoSharepre.getInstance(RuntimeEnvironment.getApplication())
				.SaveUserInfo("{\"userID\":2,\"mobile\":\"13800000002\",\"token\":\"token-demo-2\"}");
		SearchRecorderDb4oHelper history = SearchRecorderDb4oHelper.getInstance(RuntimeEnvironment.getApplication());

		history.saveSearchKey("法律");
		history.saveSearchKey("教育");
		// Repeating a key adds no row.
		history.saveSearchKey("法律");

		// A second helper instance reads the same rows, so the history outlives the instance that
		// wrote it.
		List<SearchHistoryVO> rows = new SearchRecorderDb4oHelper(RuntimeEnvironment.getApplication()).fetchAllRows();
		assertEquals(2, rows.size());
		assertEquals("法律", rows.get(0).getSearchKey());
		assertEquals("教育", rows.get(1).getSearchKey());
		// The user id comes from the user saved before the helper was made.
		assertEquals(2, rows.get(0).getUserId());
	}
}
