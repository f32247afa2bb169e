/*
 * Drives the task screen's lifecycle, the boot and screen broadcasts and a started
 * backgroundService under Robolectric, then checks what the host recorded: started and stopped
 * services, posted notifications, started activities and the last package stopped. Settings and
 * daemon marks are written through DB_Setting and DB_CloseChecker before the screen or service
 * starts, because the tests expect them to be read from those stores. The screen-off tests join
 * the service's real countdown thread, so they take more than 25 seconds of wall time.
 */
package com.miriria.mtm;

import static com.miriria.mtm.TaskHost.context;
import static com.miriria.mtm.database.DB_Setting.SETTING_AUTOCLOSE;
import static com.miriria.mtm.database.DB_Setting.SETTING_NO_NOTIFY;
import static com.miriria.mtm.database.DB_Setting._TASK_NOTIFY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import com.miriria.mtm.database.DB_CloseChecker;
import com.miriria.mtm.database.DB_Setting;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

	/**
	 * Shadow of the host's notification manager, which keeps each posted notification by id so a
	 * test can read it back or count them.
	 */
	private static ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE));
	}

	@Test
	public void pauseFollowsAutoCloseAndResumePollsAgain() throws Exception {
		new DB_Setting(context()).setBooleanSetting(SETTING_AUTOCLOSE, true);
		// 3L << 30 is 3221225472 bytes, 3072MB; the figure is changed before resume so the screen
		// polling again can be seen.
		TaskHost.figures(3L << 30, 500000, 120000);
		ActivityController<main> controller = TaskHost.open();
		controller.pause();
		// With auto-close on, pausing the screen is expected to start the background service under
		// this action.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals("com.miriria.mtm.backgroundservice", started.getAction());

		new DB_Setting(context()).setBooleanSetting(SETTING_AUTOCLOSE, false);
		// 1L << 30 bytes is 1024MB; the wait gives up after 5 s without failing, so the assertion
		// below is what reports a screen that never polled.
		TaskHost.figures(1L << 30, 500000, 120000);
		controller.resume();
		main screen = controller.get();
		TaskHost.idleUntil(() -> screen.views.main_ram.getText().toString().equals("1024MB"));
		assertEquals("1024MB", screen.views.main_ram.getText().toString());
		// With auto-close now off, the same pause is expected to stop the service instead of
		// starting it.
		controller.pause();
		assertEquals("com.miriria.mtm.backgroundservice",
				shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getAction());
	}

	@Test
	public void notificationAtStartOpensTheScreen() throws Exception {
		TaskHost.open();
		Notification notification = notifications().getNotification(_TASK_NOTIFY);
		// Sends the content intent as a tap would, then runs the main looper before reading which
		// activity was started.
		notification.contentIntent.send();
		ShadowLooper.idleMainLooper();
		assertEquals(main.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void noNotifyKeepsTheNotificationAway() throws Exception {
		new DB_Setting(context()).setBooleanSetting(SETTING_NO_NOTIFY, true);
		TaskHost.open();
		// Boot is broadcast as well as the screen opening, so both ways of posting are covered
		// while no-notify is on.
		context().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowLooper.idleMainLooper();
		assertEquals(0, notifications().size());
	}

	@Test
	public void bootPostsTheNotification() {
		context().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowLooper.idleMainLooper();
		// getSavedIntent reads the wrapped intent without sending it, so only its target class is
		// checked.
		assertEquals(main.class.getName(), shadowOf(notifications().getNotification(_TASK_NOTIFY).contentIntent)
				.getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void screenOffWithAutoCloseStopsAllButDaemonsAfterTheCountdown() throws Exception {
		TaskHost.runApp("com.example.mail", "Mail");
		TaskHost.runApp("com.example.music", "Music");
		// Music is marked daemon, so only Mail is expected to be stopped.
		new DB_CloseChecker(context()).setPackageName("com.example.music");
		new DB_Setting(context()).setBooleanSetting(SETTING_AUTOCLOSE, true);
		backgroundService service = Robolectric.setupService(backgroundService.class);
		context().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		ShadowLooper.idleMainLooper();
		long start = System.currentTimeMillis();
		// Blocks until the countdown thread ends; the elapsed time then shows the stop waited more
		// than 25 s.
		service.closeTimer.join();
		assertTrue(System.currentTimeMillis() - start > 25000);
		// getBackgroundPackage holds the last package passed to killBackgroundProcesses.
		assertEquals("com.example.mail", shadowOf(TaskHost.activityManager()).getBackgroundPackage());
	}

	@Test
	public void screenOnBeforeTheCountdownStopsNone() throws Exception {
		TaskHost.runApp("com.example.mail", "Mail");
		new DB_Setting(context()).setBooleanSetting(SETTING_AUTOCLOSE, true);
		backgroundService service = Robolectric.setupService(backgroundService.class);
		context().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		ShadowLooper.idleMainLooper();
		// Takes the countdown thread started by screen-off before SCREEN_ON, so the join below
		// waits for that countdown to end.
		Thread timer = service.closeTimer;
		context().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		ShadowLooper.idleMainLooper();
		timer.join();
		// Null means no package was passed to killBackgroundProcesses at all.
		assertNull(shadowOf(TaskHost.activityManager()).getBackgroundPackage());
	}
}
