/*
 * Robolectric tests of the start screen: one drives LoadingRequest directly with a handler that
 * records its callbacks, and the others start LoadingActivity and check what it shows and which
 * activity it opens next. Each test first calls Screens.server(). The static ZzsGlobal.AppId is
 * read by the request and the activity alike, so the last test sets it back to 1 in a finally
 * block, where later tests expect it.
 */
package izx.iknow.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.jalnetor.zzs.Screens;
import com.nostra13.universalimageloader.core.ImageLoader;

import izx.iknow.MainActivity;
import izx.iknow.ZzsGlobal;
import izx.youknow.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nf.framework.core.http.AbsBaseRequestData;
import nf.framework.core.http.AbsUIResquestHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

	/**
	 * Common prefix of the start-picture URLs. Each expected entry appends a number and a size to
	 * it, e.g. PICS + "1_480x800.png".
	 */
	private static final String PICS = "http://images.zzs-service.example/start_";

	@Test
	public void loadingRequestHandsTheServersStartPicturesOrItsRefusalToTheHandler() {
		Screens.server();
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		// Records every callback in order, so one assertEquals checks both which callbacks ran and
		// their sequence.
		final List<String> calls = new ArrayList<String>();
		AbsUIResquestHandler<LoadingVO> handler = new AbsUIResquestHandler<LoadingVO>() {
			public void onPreExcute(AbsBaseRequestData<?> r) {
				calls.add("pre");
			}

			public void onSuccessPostExecute(AbsBaseRequestData<?> r, LoadingVO vo, boolean hasNext) {
				// A success adds one entry per picture in the returned list rather than a marker
				// for the callback itself. That is why the expected list holds two URLs between
				// "pre" and "done".
				for (LoadingVO pic : vo.getLists()) {
					calls.add(pic.getStartPic());
				}
			}

			public void onFailurePostExecute(AbsBaseRequestData<?> r, String msg) {
				calls.add(msg);
			}

			public void onCompleteExcute(AbsBaseRequestData<?> r) {
				calls.add("done");
			}
		};
		LoadingRequest request = new LoadingRequest(act, false);
		request.requestLoadingInfo(ZzsGlobal.AppId, handler);
		request.excute();
		// The wait is on "done", the entry the expected list puts last, so every earlier callback
		// is recorded before the whole list is compared.
		Screens.waitUntil(() -> calls.contains("done"));
		assertEquals(Arrays.asList("pre", PICS + "1_480x800.png", PICS + "2_480x800.png", "done"), calls);

		// The same handler and list serve the second request, so the list is emptied first;
		// otherwise the refusal's entries would follow the four from above.
		calls.clear();
		request = new LoadingRequest(act, false);
		// With app id 99 the handler is expected to get the failure message in place of any
		// picture, still framed by "pre" and "done".
		request.requestLoadingInfo(99, handler);
		request.excute();
		Screens.waitUntil(() -> calls.contains("done"));
		assertEquals(Arrays.asList("pre", "未知的应用", "done"), calls);
	}

	@Test
	public void showsAStartPictureThenOpensMain() {
		Screens.server();
		LoadingActivity act = Screens.start(LoadingActivity.class, new Intent());
		ImageView img = (ImageView) act.findViewById(R.id.loading_img);
		Screens.waitUntil(() -> img.getDrawable() != null);
		// keys().toString() joins all the memory-cache keys into one string, so contains matches
		// the picture prefix in any key. This shows the picture went through ImageLoader.
		assertTrue(ImageLoader.getInstance().getMemoryCache().keys().toString().contains(PICS));

		// peekNextStartedActivity leaves the started intent queued, so getNextStartedActivity on
		// the next line can still read it.
		Screens.waitUntil(() -> shadowOf(act).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		assertTrue(act.isFinishing());
	}

	@Test
	public void aRefusedRequestOpensMainOnce() {
		Screens.server();
		ZzsGlobal.AppId = 99; // an app the server does not know
		try {
			LoadingActivity act = Screens.start(LoadingActivity.class, new Intent());
			// getNextStartedActivity removes the first started intent. The null check after a
			// further 4000 ms can therefore pass only if no second activity was started.
			Screens.waitUntil(() -> shadowOf(act).getNextStartedActivity() != null);
			Screens.pass(4000);
			assertNull(shadowOf(act).getNextStartedActivity());
		} finally {
			ZzsGlobal.AppId = 1;
		}
	}
}
