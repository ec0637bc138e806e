/*
 * Checks that a login answer saved as JSON can be read back field by field through a new instance
 * of the preferences store, and that ClearUserInfo logs out.
 */
package com.jalnetor.zzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalnetor.zzs.vo.UserInfoVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserInfoSharepreTest {

	@Test
	public void savesTheLoginAnswerReadsItBackAndClearLogsOut() {
		// Clearing the singleton makes getInstance build a store on this test's application, with
		// no earlier login.
		UserInfoSharepre.userInfoSharepre = null;
		UserInfoSharepre store = UserInfoSharepre.getInstance(RuntimeEnvironment.getApplication());
		assertFalse(store.getLoginState());

		assertTrue(store.SaveUserInfo("{\"userID\":7,\"nickName\":\"知之\",\"mobile\":\"13800000001\","
				+ "\"token\":\"token-demo-1\",\"sexType\":\"female\"}"));
		// a fresh instance reads what the preferences file holds
		UserInfoSharepre read = new UserInfoSharepre(RuntimeEnvironment.getApplication());
		assertTrue(read.getLoginState());
		assertEquals(7, read.getUserId());
		assertEquals("token-demo-1", read.getSession());
		assertEquals("知之", read.getNickName());
		assertEquals("13800000001", read.getTelphone());
		assertEquals(UserInfoVO.SexType.female, read.getSex());

		read.ClearUserInfo();
		// The clear went through the second instance and is read through the first, so both must
		// be backed by the same preferences file.
		assertFalse(store.getLoginState());
		assertNull(store.getSession());
		// With no user saved, the user id reads as 0 and the session reads as null.
		assertEquals(0, store.getUserId());
	}
}
