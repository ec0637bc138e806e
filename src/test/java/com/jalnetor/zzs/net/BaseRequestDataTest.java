/*
 * Shows that a request needing a session, made while nobody is logged in, starts the login screen
 * instead. The running task list is faked with MyFavActivity on top before that screen starts. The
 * login intent must carry the login type.
 */
package com.jalnetor.zzs.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.jalnetor.zzs.Screens;
import com.jalnetor.zzs.UserInfoSharepre;
import com.jalnetor.zzs.act.LoginRegisterActivity;
import com.jalnetor.zzs.act.MyFavActivity;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseRequestDataTest {

	@Test
	public void sessionRequestWhileLoggedOutOpensTheLoginScreenInstead() {
		Screens.server();
		UserInfoSharepre.userInfoSharepre = null; // keeps the first context it sees: give it this test's application
		Application app = RuntimeEnvironment.getApplication();
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, MyFavActivity.class);
		// Makes MyFavActivity the top activity of the only running task, so a lookup of the
		// foreground screen finds this one.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

		MyFavActivity act = Screens.start(MyFavActivity.class, new Intent());
		// The login intent is the first thing the screen starts.
		Intent login = shadowOf(act).getNextStartedActivity();
		assertEquals(LoginRegisterActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(LoginRegisterActivity.Type_Login, login.getIntExtra(LoginRegisterActivity.IntentType, -1));
	}
}
