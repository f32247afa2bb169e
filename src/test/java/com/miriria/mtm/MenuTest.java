/*
 * Fires the task screen's options menu items by id (hidden list, notification and auto-close) and
 * checks the dialog, toast, item title and value stored through DB_Setting or DB_HiddenChecker
 * that each produces. Each toggle is fired twice to show it flips both ways and that its title
 * follows the stored state. Stored booleans are read back with the opposite default each time, so
 * an assertion passes only if a value was actually written.
 */
package com.miriria.mtm;

import static com.miriria.mtm.TaskHost.context;
import static com.miriria.mtm.TaskHost.rows;
import static com.miriria.mtm.TaskHost.touch;
import static com.miriria.mtm.database.DB_Setting.SETTING_AUTOCLOSE;
import static com.miriria.mtm.database.DB_Setting.SETTING_NO_NOTIFY;
import static com.miriria.mtm.database.DB_Setting._MENU_AUTOCLOSE;
import static com.miriria.mtm.database.DB_Setting._MENU_HIDDEN_LIST;
import static com.miriria.mtm.database.DB_Setting._MENU_NOTIFY;
import static com.miriria.mtm.database.DB_Setting._TASK_NOTIFY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import com.miriria.dialog.DialogIgnoreList;
import com.miriria.mtm.database.DB_HiddenChecker;
import com.miriria.mtm.database.DB_Setting;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	@Test
	public void ignoreListShowsHiddenAppsAgain() throws Exception {
		TaskHost.runApp("com.example.mail", "Mail");
		new DB_HiddenChecker(context()).setPackageName("com.example.mail");
		main screen = TaskHost.open().get();
		// Hiding Mail before the screen opens leaves only the empty-list message.
		assertEquals(Arrays.asList("No running apps"), rows(screen));

		shadowOf(screen).getOptionsMenu().performIdentifierAction(_MENU_HIDDEN_LIST, 0);
		DialogIgnoreList dialog = (DialogIgnoreList) ShadowDialog.getLatestDialog();
		assertEquals(1, dialog.body.getChildCount());
		// Each entry in the dialog body is a group whose second child is the label.
		TextView label = (TextView) ((ViewGroup) dialog.body.getChildAt(0)).getChildAt(1);
		assertEquals("Mail\n(tap to show it again)", label.getText().toString());
		// Touching the label unhides Mail at once: its entry leaves the body and, with none left,
		// the toast says so.
		touch(label);
		assertEquals(0, dialog.body.getChildCount());
		assertEquals("No app is ignored", ShadowToast.getTextOfLatestToast());

		touch(dialog.cancel);
		assertFalse(dialog.isShowing());
		// The list is expected to reload once the dialog closes; settle waits for that load so the
		// Mail row is back.
		TaskHost.settle(screen);
		assertEquals(Arrays.asList("Mail: not daemon"), rows(screen));
		// A new store instance reads an empty list, so the unhide was persisted.
		assertEquals(0, new DB_HiddenChecker(context()).packageNameArray.size());
	}

	@Test
	public void notificationItemCancelsAndPostsAgain() throws Exception {
		main screen = TaskHost.open().get();
		ShadowNotificationManager notifications = shadowOf(
				(NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE));
		assertNotNull(notifications.getNotification(_TASK_NOTIFY));
		Menu menu = shadowOf(screen).getOptionsMenu();

		// Notification starts on, so the first press cancels it, retitles the item to show it and
		// stores no-notify as true.
		menu.performIdentifierAction(_MENU_NOTIFY, 0);
		assertNull(notifications.getNotification(_TASK_NOTIFY));
		assertEquals("Show notification", menu.findItem(_MENU_NOTIFY).getTitle().toString());
		assertTrue(new DB_Setting(context()).getBooleanSetting(SETTING_NO_NOTIFY, false));

		menu.performIdentifierAction(_MENU_NOTIFY, 0);
		assertNotNull(notifications.getNotification(_TASK_NOTIFY));
		assertEquals("Hide notification", menu.findItem(_MENU_NOTIFY).getTitle().toString());
		assertFalse(new DB_Setting(context()).getBooleanSetting(SETTING_NO_NOTIFY, true));
	}

	@Test
	public void autoCloseItemTogglesTheSetting() throws Exception {
		main screen = TaskHost.open().get();
		Menu menu = shadowOf(screen).getOptionsMenu();

		// Auto-close starts off, so the first press turns it on and the title offers to turn it
		// off.
		menu.performIdentifierAction(_MENU_AUTOCLOSE, 0);
		assertEquals("Apps not marked daemon will be closed when the screen turns off",
				ShadowToast.getTextOfLatestToast());
		assertEquals("Turn auto-close off", menu.findItem(_MENU_AUTOCLOSE).getTitle().toString());
		assertTrue(new DB_Setting(context()).getBooleanSetting(SETTING_AUTOCLOSE, false));

		menu.performIdentifierAction(_MENU_AUTOCLOSE, 0);
		assertEquals("Apps will not be closed when the screen turns off", ShadowToast.getTextOfLatestToast());
		assertEquals("Turn auto-close on", menu.findItem(_MENU_AUTOCLOSE).getTitle().toString());
		assertFalse(new DB_Setting(context()).getBooleanSetting(SETTING_AUTOCLOSE, true));
	}
}
