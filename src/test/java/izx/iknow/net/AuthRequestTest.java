/*
 * Robolectric test that sends a login code through AuthRequest with an inline handler and checks
 * the signed-in user it hands back. The handler writes vo.acc and vo.nickName joined by a space,
 * so an accepted code yields "token-demo-1 知之" as the first entry; a failure would put its message
 * there instead.
 */
package izx.iknow.net;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.jalnetor.zzs.Screens;

import java.util.ArrayList;
import java.util.List;

import nf.framework.core.http.AbsBaseRequestData;
import nf.framework.core.http.AbsUIResquestHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AuthRequestTest {

	@Test
	public void anAcceptedCodeHandsOverTheSignedInUser() {
		Screens.server();
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		final List<String> calls = new ArrayList<String>();
		AuthRequest request = new AuthRequest(act, false);
		request.requestUserInfo("weixin", "1", "wx-demo-code", new AbsUIResquestHandler<AuthVO>() {
			public void onPreExcute(AbsBaseRequestData<?> r) {
			}

			public void onSuccessPostExecute(AbsBaseRequestData<?> r, AuthVO vo, boolean hasNext) {
				calls.add(vo.acc + " " + vo.nickName);
			}

			public void onFailurePostExecute(AbsBaseRequestData<?> r, String msg) {
				calls.add(msg);
			}

			public void onCompleteExcute(AbsBaseRequestData<?> r) {
				calls.add("done");
			}
		});
		request.excute();
		// Only the first entry is compared. A success and a failure both leave "done" after it, so
		// the assertion alone tells them apart.
		Screens.waitUntil(() -> calls.contains("done"));
		assertEquals("token-demo-1 知之", calls.get(0));
	}
}
