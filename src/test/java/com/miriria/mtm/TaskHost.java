/*
 * Test helpers that set up the Robolectric host and read the task screen, all through the one
 * application context. runApp and figures must run before open, which builds main and waits until
 * it shows its figures and has loaded its list; rows, touch and settle then read or drive that
 * opened screen. Waiting joins the screen's list thread or polls a condition, then runs the main
 * looper so results posted from background threads reach the views.
 */
package com.miriria.mtm;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Gives the Robolectric host running apps and memory and storage figures, opens the task screen
 * and reads what it shows.
 */
class TaskHost {
	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	static ActivityManager activityManager() {
		return (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
	}

	/** Installs the package with this label and runs a process of the same name. */
	static void runApp(String packageName, String label) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		// Installing the package lets the screen find the label; without it a row shows only the
		// package name, as TaskScreenTest checks.
		shadowOf(context().getPackageManager()).installPackage(info);
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
		process.processName = packageName;
		// Copies the processes already set and appends, so each call adds one app after those of
		// earlier calls; the same name given twice gives two processes.
		List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>(
				activityManager().getRunningAppProcesses());
		processes.add(process);
		shadowOf(activityManager()).setProcesses(processes);
	}

	/** Free RAM in bytes, free blocks of 4096 bytes on the SD card and in internal storage. */
	static void figures(long freeRam, int sdcardBlocks, int phoneBlocks) {
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		memory.availMem = freeRam;
		shadowOf(activityManager()).setMemoryInfo(memory);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Total blocks are twice the free ones, and free equals available. For 500000 blocks:
		// 500000 × 4096 = 2048000000 bytes free, shown as 1.91GB.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), sdcardBlocks * 2, sdcardBlocks, sdcardBlocks);
		ShadowStatFs.registerStats(Environment.getDataDirectory(), phoneBlocks * 2, phoneBlocks, phoneBlocks);
	}

	/** Launches main as the host does and waits for its figures and its task list. */
	static ActivityController<main> open() throws InterruptedException {
		ActivityController<main> controller = Robolectric.buildActivity(main.class).setup();
		main screen = controller.get();
		// Waits for the internal storage figure to appear, then for the list thread.
		idleUntil(() -> screen.views.main_phoneSize.getText().length() > 0);
		settle(screen);
		return controller;
	}

	/** Runs what the background threads post until the condition holds, for 5 s at most. */
	static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		// 100 rounds of 50 ms make the 5 s bound; on timeout it returns quietly, so the caller's
		// assertion reports the failure.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}

	/** Lets the last task list load finish and the screen apply it. */
	static void settle(main screen) throws InterruptedException {
		// Joining first means the thread has posted its result before the looper runs.
		screen.getTaskListThread.join();
		ShadowLooper.idleMainLooper();
	}

	/** Each row as "label: daemon state", or the text shown when no row is left. */
	static List<String> rows(main screen) {
		List<String> rows = new ArrayList<>();
		ViewGroup list = screen.views.listView;
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (row instanceof TextView) {
				rows.add(((TextView) row).getText().toString());
				continue;
			}
			// A row that is not the empty-list text is a group whose second child holds the label
			// and the daemon state.
			ViewGroup texts = (ViewGroup) ((ViewGroup) row).getChildAt(1);
			rows.add(((TextView) texts.getChildAt(0)).getText() + ": "
					+ ((TextView) texts.getChildAt(1)).getText());
		}
		return rows;
	}

	/** Lifts a finger off the view, which is when the dialogs act. */
	static void touch(View view) {
		// Only an up event at 0,0 with zero times is sent, with no down event before it.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}
}
