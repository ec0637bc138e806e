/*
 * Checks the topic list. It extends the server's resources.json with five more rows of topic 7, so
 * the topic has seven, then opens the list from a topic row through IntentUtils. It pages on with
 * the load-more footer, pulls down to refresh back to the first page, and taps a row to open its
 * detail. rows unwraps the list's header and footer adapter so counts and items cover resource
 * rows only.
 */
package com.jalnetor.zzs.act;

import static com.jalnetor.zzs.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalnetor.zzs.IntentUtils;
import com.jalnetor.zzs.R;
import com.jalnetor.zzs.Screens;
import com.jalnetor.zzs.vo.ResourceDataVO;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ResourceListActivityTest {

	@After
	public void reset() {
		Screens.server().reset();
	}

	@Test
	public void topicListPagesRefreshesAndOpensARow() throws Exception {
		// the topic gets 7 resources: a page of 5 with hasNext, then 2
		String data = new String(Files.readAllBytes(Paths.get("stubs/data/resources.json")), "UTF-8");
		StringBuilder more = new StringBuilder();
		for (int id = 40; id < 45; id++) {
			more.append(",{\"itemId\":").append(id).append(",\"channelKey\":\"edu_preschool\",\"topicId\":7,\"title\":\"t").append(id).append("\"}");
		}
		StubServer server = Screens.server();
		// Cuts the array at its last ] and appends the extra objects, each starting with a comma,
		// then closes it again.
		server.put("resources.json", data.substring(0, data.lastIndexOf(']')) + more + "]");
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true); // as a finger on the screen puts it
		Activity host = Robolectric.setupActivity(Activity.class);
		IntentUtils.resourceDataIntentAct(host, new Gson().fromJson(
				"{itemId:7,channelKey:'edu_preschool',itemType:'topic',source:'知之教育'}", ResourceDataVO.class));
		Activity list = Screens.next(host);
		assertEquals("知之教育", ((TextView) list.findViewById(R.id.nf_nav_title)).getText().toString());
		ListView view = (ListView) list.findViewById(R.id.common_listview);
		waitUntil(() -> rows(view).getCount() == 5);
		// 2000 pixels reaches the footer, which asks for the second page, bringing 5 rows to 7.
		view.scrollListBy(2000); // to the load-more footer
		waitUntil(() -> rows(view).getCount() == 7);
		assertEquals("幼升小要学拼音吗", ((ResourceDataVO) rows(view).getItem(0)).getTitle());
		// Back to the top, so the drag below pulls the list down from its first row.
		view.scrollListBy(-4000);
		Screens.pass(200);
		long t = SystemClock.uptimeMillis();
		// A down at y 10, a move to 600 and an up make a 590-pixel pull, which refreshes the list
		// to the first page of 5.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 600, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 600, 0));
		waitUntil(() -> rows(view).getCount() == 5);
		// After another second the list must still hold only the first page.
		Screens.pass(1000);
		assertEquals(5, rows(view).getCount());
		// The started intent carries the tapped row's ResourceDataVO, expected to be itemId 8.
		shadowOf(view).performItemClick(1);
		ResourceDataVO opened = (ResourceDataVO) shadowOf(list).getNextStartedActivity()
				.getSerializableExtra(ResourceDetailActivity.Intent_ResourceDataVO);
		assertEquals(8, opened.getItemId());
	}

	private static ListAdapter rows(ListView view) {
		// Only the wrapped adapter's count and items are the resource rows; the outer one also
		// counts headers and footers.
		return ((HeaderViewListAdapter) view.getAdapter()).getWrappedAdapter();
	}
}
