/*
 * Starts the application under Robolectric and checks two things. The ZZSApplication singleton
 * must be the running application. Strings must resolve, and no_internet must read the same
 * through the app's R and through izx.youknow.R.
 */
package com.jalnetor.zzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {

	@Test
	public void applicationStartsAndBothRClassesReadTheResources() {
		ZZSApplication app = (ZZSApplication) RuntimeEnvironment.getApplication();
		assertSame(app, ZZSApplication.getInstance());
		assertEquals("知之社", app.getString(R.string.app_name));
		assertEquals(app.getString(R.string.no_internet), app.getString(izx.youknow.R.string.no_internet));
	}
}
