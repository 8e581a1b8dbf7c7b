/*
 * Prints the welcome, designation, branch and date texts of the MainActivity that home() returns,
 * each after a label padded to one column; only the date is trimmed before printing.
 */
package com.galdarix.csd;

import org.junit.Test;

/**
 * The README's run command: starts the stand-in service and the app from its launcher intent, and
 * prints what the home screen shows.
 */
public class LaunchApp extends AppTest {

	@Test
	public void run() throws Exception {
		MainActivity main = home();
		System.out.println("Welcome:     " + text(main, R.id.txtWel));
		System.out.println("Designation: " + text(main, R.id.tv_designation));
		System.out.println("Branch:      " + text(main, R.id.tv_branch));
		System.out.println("Date:        " + text(main, R.id.tv_date).trim());
	}
}
