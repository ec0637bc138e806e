/*
 * Robolectric tests of the shared request base, driven through ResourceRequestData. They check
 * which answers are kept for getDataFromCache and what a request needing a signed-in user does
 * without one. setUp resets the static preference singletons and selects the "edu" channel before
 * any request. Rec records each callback as a string and keeps the last success result, and run
 * sends one page-0 request and waits for "done".
 */
package nf.framework.core.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.jalnetor.zzs.AppUseStateSharePre;
import com.jalnetor.zzs.Screens;
import com.jalnetor.zzs.UserInfoSharepre;
import com.jalnetor.zzs.act.LoginRegisterActivity;
import com.jalnetor.zzs.net.ResourceRequestData;
import com.jalnetor.zzs.vo.ItemTypeEnum;
import com.jalnetor.zzs.vo.ResourceDataVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AbsBaseRequestDataTest {

	private Activity act;

	@Before
	public void setUp() {
		Screens.server();
		// Both fields are static, so without these two lines a login or channel saved in one test
		// could still be in place in the next.
		UserInfoSharepre.userInfoSharepre = null;
		AppUseStateSharePre.appUseStateSharePre = null;
		act = Robolectric.buildActivity(Activity.class).setup().get();
		AppUseStateSharePre.getInstance(act).setSelectedChannel("edu");
	}

	@Test
	public void onlyACachingRequestKeepsTheAnswerForTheNextOne() {
		// The cache is checked empty first, so the later read can only come from the request that
		// ran in between.
		assertTrue(new ResourceRequestData(act, ItemTypeEnum.resource).getDataFromCache().isEmpty());
		Rec<List<ResourceDataVO>> rec = run(new ResourceRequestData(act, ItemTypeEnum.resource));
		assertEquals(Arrays.asList("pre", "ok true", "done"), rec.calls);
		assertEquals(5, rec.result.size());
		List<ResourceDataVO> cached = new ResourceRequestData(act, ItemTypeEnum.resource).getDataFromCache();
		// The fifth item's id serves as a sample that the cached list matches the answer, position
		// for position.
		assertEquals(rec.result.get(4).getItemId(), cached.get(4).getItemId());

		// Built with the extra false argument, the topic request still returns its two items but
		// leaves getDataFromCache empty, unlike the resource request above.
		assertEquals(2, run(new ResourceRequestData(act, ItemTypeEnum.topic, false)).result.size());
		assertTrue(new ResourceRequestData(act, ItemTypeEnum.topic).getDataFromCache().isEmpty());
	}

	@Test
	public void aSessionRequestWithoutLoginIsInterruptedAndOpensLogin() {
		// The ActivityManager shadow gets one task whose top activity is act, so code that asks
		// for the running tasks finds this activity in front.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = act.getComponentName();
		shadowOf((ActivityManager) act.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		ResourceRequestData request = new ResourceRequestData(act, ItemTypeEnum.resource);
		Rec<List<ResourceDataVO>> rec = new Rec<List<ResourceDataVO>>();
		request.requestMyFavResourceData(rec, 0);
		request.excute();
		// No callback at all is expected, not even "pre". The test therefore lets 1000 ms pass
		// instead of waiting for "done".
		Screens.pass(1000);
		assertTrue(rec.calls.isEmpty());
		assertEquals(LoginRegisterActivity.class.getName(),
				shadowOf(act).getNextStartedActivity().getComponent().getClassName());

		// logged in: the user's favourites, which are not kept as the channel's list
		UserInfoSharepre.getInstance(act).SaveUserInfo("{userID:1,mobile:'13800000001',token:'token-demo-1'}");
		request = new ResourceRequestData(act, ItemTypeEnum.resource);
		Rec<List<ResourceDataVO>> favs = new Rec<List<ResourceDataVO>>();
		request.requestMyFavResourceData(favs, 0);
		request.excute();
		Screens.waitUntil(() -> favs.calls.contains("done"));
		// Favourites come back with item 21 before item 1, and the resource cache stays empty
		// afterwards. A session request therefore does not replace the channel's cached list.
		assertEquals(Arrays.asList(21, 1), Arrays.asList(favs.result.get(0).getItemId(), favs.result.get(1).getItemId()));
		assertTrue(new ResourceRequestData(act, ItemTypeEnum.resource).getDataFromCache().isEmpty());
	}

	/**
	 * Starts a page-0 net request and waits for "done" before returning, so callers can read
	 * result and calls straight away.
	 */
	private static Rec<List<ResourceDataVO>> run(ResourceRequestData request) {
		Rec<List<ResourceDataVO>> rec = new Rec<List<ResourceDataVO>>();
		request.requestResourceDataFromNet(rec, 0);
		request.excute();
		Screens.waitUntil(() -> rec.calls.contains("done"));
		return rec;
	}

	/**
	 * calls holds "pre", "ok <hasNext>", "fail <msg>" and "done" in arrival order, e.g. "ok true"
	 * when hasNext is true. result keeps only the last success.
	 */
	static class Rec<T> extends AbsUIResquestHandler<T> {
		final List<String> calls = new ArrayList<String>();
		T result;

		public void onPreExcute(AbsBaseRequestData<?> r) {
			calls.add("pre");
		}

		public void onSuccessPostExecute(AbsBaseRequestData<?> r, T t, boolean hasNext) {
			result = t;
			calls.add("ok " + hasNext);
		}

		public void onFailurePostExecute(AbsBaseRequestData<?> r, String msg) {
			calls.add("fail " + msg);
		}

		public void onCompleteExcute(AbsBaseRequestData<?> r) {
			calls.add("done");
		}
	}
}
