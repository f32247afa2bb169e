/*
 * Checks the task screen end to end: the figures and filtered list it shows, the what's-new dialog
 * on resume, the per-app dialog with its more dialog, and batch close. Tests install apps and
 * figures through TaskHost, open main, then act by clicking list rows and touching dialog views.
 * After any action that changes the apps or their daemon and hidden marks they call settle, since
 * the list reloads on a background thread. Stopped packages are read back from the activity
 * manager shadow, which keeps only the last one.
 */
package com.miriria.mtm;

import static com.miriria.mtm.TaskHost.context;
import static com.miriria.mtm.TaskHost.rows;
import static com.miriria.mtm.TaskHost.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.miriria.dialog.DialogTaskManager;
import com.miriria.dialog.DialogTaskManagerMore;
import com.miriria.mtm.database.DB_CloseChecker;
import com.miriria.mtm.database.DB_HiddenChecker;

@RunWith(RobolectricTestRunner.class)
public class TaskScreenTest {

	@Test
	public void showsFiguresAndRunningAppsLessFilterAndHiddenList() throws Exception {
		TaskHost.runApp("com.example.mail", "Mail");
		TaskHost.runApp("com.android.settings", "Settings");
		TaskHost.runApp("com.example.secret", "Secret");
		new DB_HiddenChecker(context()).setPackageName("com.example.secret");
		TaskHost.figures(3L << 30, 500000, 120000);
		main screen = TaskHost.open().get();
		// 3L << 30 bytes is 3072MB; 500000 blocks of 4096 bytes are 2048000000 bytes, 1.91GB;
		// 120000 blocks are 491520000 bytes, 468.75MB, shown as 468MB.
		assertEquals("3072MB", screen.views.main_ram.getText().toString());
		assertEquals("1.91GB", screen.views.main_sdcard.getText().toString());
		assertEquals("468MB", screen.views.main_phoneSize.getText().toString());
		// Settings is left out by the screen and Secret by the hidden list, so only Mail remains.
		assertEquals(Arrays.asList("Mail: not daemon"), rows(screen));

		// Mail is uninstalled after the scan and before the screen draws its list.
		screen.getRunningTask();
		screen.getTaskListThread.join();
		shadowOf(context().getPackageManager()).removePackage("com.example.mail");
		ShadowLooper.idleMainLooper();
		// With the label no longer found, the row falls back to the package name.
		assertEquals(Arrays.asList("com.example.mail: not daemon"), rows(screen));
	}

	@Test
	public void noAppAndNoCardShowEmptyTaskAndZero() throws Exception {
		TaskHost.figures(3L << 30, 500000, 120000);
		// Unmounting after figures makes the SD card show 0MB although its stats stay registered.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		main screen = TaskHost.open().get();
		assertEquals("0MB", screen.views.main_sdcard.getText().toString());
		assertEquals(Arrays.asList("No running apps"), rows(screen));
	}

	@Test
	public void whatIsNewKeepsShowingUntilDontShow() throws Exception {
		ActivityController<main> controller = TaskHost.open();
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(first.isShowing());
		// The negative button closes without the don't-show mark, so the next resume builds a new
		// dialog.
		first.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		controller.pause().resume();
		AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(first, second);
		// After the neutral button a resume creates no dialog, so the latest is still this one.
		second.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		ShadowLooper.idleMainLooper();
		controller.pause().resume();
		assertSame(second, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void appDialogJumpsToKillsAndCancels() throws Exception {
		TaskHost.runApp("com.example.mail", "Mail");
		TaskHost.runApp("com.example.notes", "Notes");
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = "com.example.notes";
		launcher.activityInfo.name = "com.example.notes.Start";
		// Only Notes gets a launcher entry, so jumping to Mail finds nothing to start.
		shadowOf(context().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.notes"), launcher);
		main screen = TaskHost.open().get();

		// Row 1 is Notes and row 0 Mail, as the label check here and the kill below confirm.
		DialogTaskManager dialog = openAppDialog(screen, 1);
		assertEquals("Notes", dialog.appName.getText().toString());
		touch(dialog.jumpTo);
		assertFalse(dialog.isShowing());
		assertEquals("com.example.notes.Start",
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		touch(openAppDialog(screen, 0).jumpTo);
		assertEquals("This app cannot be started", ShadowToast.getTextOfLatestToast());

		// Kill stops Mail through killBackgroundProcesses; settle then waits for the list reload
		// that follows.
		touch(openAppDialog(screen, 0).killApp);
		assertEquals("com.example.mail", shadowOf(TaskHost.activityManager()).getBackgroundPackage());
		TaskHost.settle(screen);

		dialog = openAppDialog(screen, 0);
		touch(dialog.cancel);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void moreSetsAndUnsetsDaemonAndIgnores() throws Exception {
		TaskHost.runApp("com.example.mail", "Mail");
		main screen = TaskHost.open().get();

		// Set daemon toggles: this touch marks Mail and the button then reads Unset daemon.
		touch(openMore(screen).setDaemon);
		assertEquals("Mail set as daemon", ShadowToast.getTextOfLatestToast());
		TaskHost.settle(screen);
		assertEquals(Arrays.asList("Mail: daemon"), rows(screen));
		assertEquals(Arrays.asList("com.example.mail"), new DB_CloseChecker(context()).packageNameArray);

		DialogTaskManagerMore more = openMore(screen);
		assertEquals("Unset daemon", more.setDaemon.getText().toString());
		touch(more.setDaemon);
		assertEquals("Mail set as not daemon", ShadowToast.getTextOfLatestToast());
		TaskHost.settle(screen);
		assertEquals(Arrays.asList("Mail: not daemon"), rows(screen));

		more = openMore(screen);
		touch(more.cancel);
		assertFalse(more.isShowing());

		// Hidden takes Mail off the list and stores it in the hidden list.
		touch(openMore(screen).hidden);
		TaskHost.settle(screen);
		assertEquals(Arrays.asList("No running apps"), rows(screen));
		assertEquals(Arrays.asList("com.example.mail"), new DB_HiddenChecker(context()).packageNameArray);
	}

	@Test
	public void batchCloseStopsAllButDaemons() throws Exception {
		TaskHost.runApp("com.example.mail", "Mail");
		TaskHost.runApp("com.example.maps", "Maps");
		TaskHost.runApp("com.example.music", "Music");
		// Music is marked daemon before opening, so batch close is expected to skip it.
		new DB_CloseChecker(context()).setPackageName("com.example.music");
		main screen = TaskHost.open().get();
		screen.views.batchClose.performClick();
		// The host records the last package stopped: Maps, since Music is a daemon.
		assertEquals("com.example.maps", shadowOf(TaskHost.activityManager()).getBackgroundPackage());
		assertEquals("Apps not marked daemon were stopped", ShadowToast.getTextOfLatestToast());
	}

	private static DialogTaskManager openAppDialog(main screen, int row) {
		// Clicking a row opens that app's dialog, which becomes the latest dialog.
		screen.views.listView.getChildAt(row).performClick();
		DialogTaskManager dialog = (DialogTaskManager) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	private static DialogTaskManagerMore openMore(main screen) {
		DialogTaskManager dialog = openAppDialog(screen, 0);
		// More closes the app dialog and opens the more dialog in its place.
		touch(dialog.more);
		assertFalse(dialog.isShowing());
		return (DialogTaskManagerMore) ShadowDialog.getLatestDialog();
	}
}
