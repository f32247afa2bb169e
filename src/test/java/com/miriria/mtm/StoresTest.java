/*
 * Writes to each store, closes it, then reads through new instances to show values survive, the
 * last write wins, a delete clears a key and a missing key gives the caller's default.
 */
package com.miriria.mtm;

import static com.miriria.mtm.TaskHost.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.miriria.mtm.database.DB_CloseChecker;
import com.miriria.mtm.database.DB_HiddenChecker;
import com.miriria.mtm.database.DB_Setting;
import com.miriria.obj.MSQLHelper;

@RunWith(RobolectricTestRunner.class)
public class StoresTest {

	@Test
	public void storesKeepWhatTheyAreGivenAcrossRestarts() {
		DB_Setting setting = new DB_Setting(context());
		setting.setBooleanSetting("autoClose", true);
		setting.setString("whatIsNew", "V1d");
		// Overwrites the first value; the read below expects only "none".
		setting.setString("whatIsNew", "none");
		setting.close();
		DB_CloseChecker daemons = new DB_CloseChecker(context());
		daemons.setPackageName("com.example.mail");
		daemons.setPackageName("com.example.music");
		// Adding a name already present returns false and removes it: the list read below holds
		// only music.
		assertFalse(daemons.setPackageName("com.example.mail"));
		daemons.close();
		DB_HiddenChecker hidden = new DB_HiddenChecker(context());
		assertTrue(hidden.setPackageName("com.example.maps"));
		hidden.close();
		MSQLHelper store = new MSQLHelper(context());
		store.putData("name", "first");
		store.putData("name", "second");
		store.putData("gone", "value");
		store.deleteData("gone");
		store.close();

		setting = new DB_Setting(context());
		assertTrue(setting.getBooleanSetting("autoClose", false));
		// Nothing was stored under this key, so the given default true comes back.
		assertTrue(setting.getBooleanSetting("missing", true));
		assertEquals("none", setting.getString("whatIsNew"));
		assertEquals(Arrays.asList("com.example.music"), new DB_CloseChecker(context()).packageNameArray);
		assertTrue(new DB_HiddenChecker(context()).isHiddenPackageName("com.example.maps"));
		store = new MSQLHelper(context());
		assertEquals("second", store.getData("name"));
		// deleteData removed the key, so getData gives null.
		assertNull(store.getData("gone"));
	}
}
