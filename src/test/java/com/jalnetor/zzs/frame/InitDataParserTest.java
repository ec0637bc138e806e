/*
 * Checks the start-up data import. Before import, the parser reports no data and an empty channel
 * list. importInitDataFromAssets unpacks the bundled zip into the files folder and removes the
 * zip. The parser then reads channels with their menus, open ads, per-menu banners and the local
 * version from the unpacked files.
 */
package com.jalnetor.zzs.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jalnetor.zzs.frame.vo.AdVO;
import com.jalnetor.zzs.frame.vo.ChannelVO;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InitDataParserTest {

	@Test
	public void importsTheZipAndListsChannelsAdsBannersAndSoftVersion() {
		Context app = RuntimeEnvironment.getApplication();
		InitDataParser parser = new InitDataParser(app);
		assertFalse(parser.isExistInitData());
		assertTrue(parser.getChannelList().isEmpty());

		parser.importInitDataFromAssets();
		assertTrue(parser.isExistInitData());
		// The copied zip is deleted once it is unpacked.
		assertFalse(new File(app.getFilesDir(), "initdata.zip").exists());
		assertTrue(new File(app.getFilesDir(), "InitData/images/open_ad_1.png").length() > 0);

		List<ChannelVO> channels = parser.getChannelList();
		assertEquals(2, channels.size());
		ChannelVO sub = channels.get(0).getSubs().get(0);
		assertEquals("edu_preschool", sub.getChannelkey());
		assertEquals(101, sub.getMenus().get(0).getId());
		List<AdVO> ads = parser.getOpenAdList();
		assertEquals(3, ads.size());
		assertEquals(AdVO.AdIntentType.inner, ads.get(1).getType());
		assertEquals("images/banner_101_1.png", parser.getBannerListByChannelId(101).get(0).getSrc());
		// Menu 103 has no banners, which gives an empty list rather than null.
		assertTrue(parser.getBannerListByChannelId(103).isEmpty());
		assertEquals("1", parser.getLocalSoftVersionVO().getUpdatePackageVersion());
	}
}
