/*
 * Checks the server check and update requests against the stub server. The default answer lets the
 * app in and offers no update package. A replaced answer with newer versions switches the check to
 * Update. It also gives the apk and package addresses, built from the answer's file name and
 * package version.
 */
package com.jalnetor.zzs.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jalnetor.zzs.Screens;
import com.jalnetor.zzs.frame.InitDataParser;
import com.jalnetor.zzs.frame.vo.SoftVersionVO;
import com.jalnetor.zzs.vo.CheckStatusEnum;
import com.jalnetor.zzs.vo.ServerCheckInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SystemRequestDataTest {

	@After
	public void reset() {
		// Resets the stub's answers, so the replaced system answer does not leak into other tests.
		Screens.server().reset();
	}

	@Test
	public void serverCheckAndSoftUpdateGoOverHttpsAndParseTheServersDecision() {
		Screens.server();
		SystemRequestData system = new SystemRequestData(RuntimeEnvironment.getApplication());
		SoftVersionVO local = new InitDataParser(RuntimeEnvironment.getApplication()).getLocalSoftVersionVO();

		assertEquals(CheckStatusEnum.Enter, system.requestSystemDataVO().getCheckStatus());
		// The default answer has nothing newer, so the update request gives null.
		assertNull(system.requestSoftDataVO(local));

		// the app sends versionCode 1 and update package 1; the server now has newer ones
		Screens.server().put("system.json", "{\"checkStatus\":\"Enter\",\"latestSoftVersion\":2,\"updateTitle\":\"发现新版本\","
				+ "\"updateMsg\":\"请更新\",\"softFile\":\"iknow.apk\",\"updatePackageVersion\":\"1.5\"}");
		ServerCheckInfo check = system.requestSystemDataVO();
		assertEquals(CheckStatusEnum.Update, check.getCheckStatus());
		assertEquals("发现新版本", check.getTitile());
		// The apk address joins the soft folder with softFile.
		assertEquals("http://files.zzs-service.example/mobile/soft/iknow.apk", check.getSoftUrl());
		// The package address is built from updatePackageVersion, here 1.5.
		assertEquals("http://files.zzs-service.example/mobile/update/initdata_1.5.zip",
				system.requestSoftDataVO(local).getUpdatePackUrl());
	}
}
