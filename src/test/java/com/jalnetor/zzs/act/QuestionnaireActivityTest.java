/*
 * Checks the questionnaire list. After the bundled data is imported and a channel chosen, the list
 * fills with that channel's questionnaires, and the my button asks for login while no user is
 * stored. After a login, my lists the user's own questionnaires, and a row opens the inner browser
 * with the session token appended to the page address. The last step calls IntentUtils directly to
 * show how a page address with its own query gets the token.
 */
package com.jalnetor.zzs.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.jalnetor.zzs.AppUseStateSharePre;
import com.jalnetor.zzs.IntentUtils;
import com.jalnetor.zzs.R;
import com.jalnetor.zzs.Screens;
import com.jalnetor.zzs.UserInfoSharepre;
import com.jalnetor.zzs.frame.InitDataParser;
import com.jalnetor.zzs.vo.QuestionnaireVO;

import nf.framework.act.browser.InnerBrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuestionnaireActivityTest {

	@Test
	public void listsTheChannelsAndTheUsersQuestionnairesAndOpensOneWithTheSession() throws Exception {
		Screens.server();
		Application app = RuntimeEnvironment.getApplication();
		UserInfoSharepre.userInfoSharepre = null; // the stores keep the first context they see: give them this test's application
		AppUseStateSharePre.appUseStateSharePre = null;
		new InitDataParser(app).importInitDataFromAssets(); // as LoadingActivity does on a first start
		// The list shows the questionnaires of the selected channel.
		AppUseStateSharePre.getInstance(app).setSelectedChannel("edu_school");

		QuestionnaireActivity act = Screens.start(QuestionnaireActivity.class, new Intent());
		ListView list = (ListView) act.findViewById(R.id.zzsact_questionnaire_listview);
		// A count of 2 is the header at position 0 plus one row, which is why titleAt reads
		// position 1.
		Screens.waitUntil(() -> titleAt(list, 1).equals("课外作业负担调查") && list.getCount() == 2); // header + 1 row
		act.findViewById(R.id.zzsact_questionnaire_my_btn).performClick(); // no session: login first
		assertEquals(LoginRegisterActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());

		// Storing a login answer gives the store a session token, which the my button needs and
		// which the opened page carries.
		UserInfoSharepre.getInstance(app).SaveUserInfo(AccountTest.loginAnswer("13800000001", "123456"));
		act.findViewById(R.id.zzsact_questionnaire_new_btn).performClick();
		act.findViewById(R.id.zzsact_questionnaire_my_btn).performClick();
		Screens.waitUntil(() -> titleAt(list, 1).equals("孩子的阅读时间调查") && list.getCount() == 2);
		// Position 1 is the first row after the header.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent page = shadowOf(act).getNextStartedActivity();
		assertEquals(InnerBrowserActivity.class.getName(), page.getComponent().getClassName());
		// With no query in the page address, the token is added as ?&acc=.
		assertEquals("http://files.zzs-service.example/mobile/question/1.html?&acc=token-demo-1",
				page.getStringExtra(InnerBrowserActivity.Intent_Url));
		// a page address with a query string of its own gets the session as one more parameter
		IntentUtils.intentToInnerBrowserAct(act, "question", "问卷", "http://files.zzs-service.example/mobile/question/1.html?from=app", true);
		assertEquals("http://files.zzs-service.example/mobile/question/1.html?from=app&acc=token-demo-1",
				shadowOf(act).getNextStartedActivity().getStringExtra(InnerBrowserActivity.Intent_Url));
	}

	private static String titleAt(ListView list, int position) {
		// Positions past the end and rows that are not QuestionnaireVO, such as the header, give
		// an empty title, so the wait just polls again.
		Object row = position < list.getCount() ? list.getItemAtPosition(position) : null;
		return row instanceof QuestionnaireVO ? ((QuestionnaireVO) row).getTitle() : "";
	}
}
