/*
 * Prints the task screen's figures and rows for three running apps, Music marked as daemon, and
 * asserts nothing.
 */
package com.miriria.mtm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.miriria.mtm.database.DB_CloseChecker;

/**
 * The start, not part of the test pass: gives the host three running apps, one of them a daemon,
 * memory and storage figures, opens the task screen and prints what it shows.
 * Run: mvn -B -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void taskScreen() throws Exception {
		TaskHost.runApp("com.example.mail", "Mail");
		TaskHost.runApp("com.example.music", "Music");
		TaskHost.runApp("com.example.maps", "Maps");
		new DB_CloseChecker(TaskHost.context()).setPackageName("com.example.music");
		// With blocks of 4096 bytes these figures show as 3072MB free RAM, 1.91GB on the SD card
		// and 468MB internal.
		TaskHost.figures(3L << 30, 500000, 120000);
		main screen = TaskHost.open().get();
		System.out.println("Free RAM: " + screen.views.main_ram.getText());
		System.out.println("Free SD card: " + screen.views.main_sdcard.getText());
		System.out.println("Free internal storage: " + screen.views.main_phoneSize.getText());
		for (String row : TaskHost.rows(screen))
			System.out.println(row);
	}
}
