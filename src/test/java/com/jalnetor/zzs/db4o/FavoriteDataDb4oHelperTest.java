/*
 * Checks the favourite store for a logged-in user. logIn clears the user and favourite singletons,
 * saves a user and then builds a fresh helper, so its rows belong to that user. A favourite is
 * told apart by channel key, item id and item type together.
 */
package com.jalnetor.zzs.db4o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalnetor.zzs.UserInfoSharepre;
import com.jalnetor.zzs.vo.ItemTypeEnum;
import com.jalnetor.zzs.vo.ResourceDataVO;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FavoriteDataDb4oHelperTest {

	private FavoriteDataDb4oHelper favs;

	@Before
	public void logIn() {
		UserInfoSharepre.userInfoSharepre = null;
		FavoriteDataDb4oHelper.favoriteDataDb4oHelper = null;
		UserInfoSharepre.getInstance(RuntimeEnvironment.getApplication())
				.SaveUserInfo("{\"userID\":1,\"mobile\":\"13800000001\",\"token\":\"token-demo-1\"}");
		favs = FavoriteDataDb4oHelper.getInstance(RuntimeEnvironment.getApplication());
	}

	@Test
	public void savesFindsAndDeletesAFavourite() {
		favs.saveResource("edu", 5, ItemTypeEnum.resource);
		// Saving the same key twice still keeps one row.
		favs.saveResource("edu", 5, ItemTypeEnum.resource);
		assertEquals(1, favs.fetchAllRows().size());
		assertTrue(favs.isHasFav("edu", 5, ItemTypeEnum.resource));
		assertFalse(favs.isHasFav("law", 5, ItemTypeEnum.resource));
		assertFalse(favs.isHasFav("edu", 5, ItemTypeEnum.active));

		favs.deleteResource("edu", 5, ItemTypeEnum.resource);
		assertFalse(favs.isHasFav("edu", 5, ItemTypeEnum.resource));

		// the same id in two channels: two favourites, and deleting one leaves the other
		favs.saveResource("edu", 7, ItemTypeEnum.resource);
		// The same id under a second channel is a separate favourite.
		favs.saveResource("law", 7, ItemTypeEnum.resource);
		assertTrue(favs.isHasFav("law", 7, ItemTypeEnum.resource));
		favs.deleteResource("law", 7, ItemTypeEnum.resource);
		assertTrue(favs.isHasFav("edu", 7, ItemTypeEnum.resource));
		assertFalse(favs.isHasFav("law", 7, ItemTypeEnum.resource));

		favs.saveResource("edu", 6, ItemTypeEnum.resource);
		// After logout the favourite is no longer found, so lookups depend on the current user.
		UserInfoSharepre.getInstance(RuntimeEnvironment.getApplication()).ClearUserInfo();
		assertFalse(favs.isHasFav("edu", 6, ItemTypeEnum.resource));
	}

	@Test
	public void savingAListReplacesOnlyThatType() {
		favs.saveResource("edu", 1, ItemTypeEnum.active);
		favs.saveResource("edu", 2, ItemTypeEnum.active);
		favs.saveResource("edu", 3, ItemTypeEnum.question);
		ResourceDataVO active = new ResourceDataVO();
		active.setItemId(9);
		active.setChannelKey("law");
		active.setItemType("active");

		// Replaces every active favourite with the given list and leaves the question alone.
		// Actives 1 and 2 go, law 9 comes in, and 2 rows remain.
		favs.saveResourceList(Arrays.asList(active), ItemTypeEnum.active);
		assertEquals(2, favs.fetchAllRows().size());
		assertFalse(favs.isHasFav("edu", 1, ItemTypeEnum.active));
		assertTrue(favs.isHasFav("law", 9, ItemTypeEnum.active));
		assertTrue(favs.isHasFav("edu", 3, ItemTypeEnum.question));
	}
}
