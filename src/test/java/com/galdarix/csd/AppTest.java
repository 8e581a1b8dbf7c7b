/*
 * Base class for the screen tests. Before each test it runs a Python script as a separate process,
 * reads the port the script prints, and sets csdsvc.address so that ServiceHandler sends every
 * request to that local port. The static helpers drive screens the way a user would and call
 * settle after each tap, so assertions see the state after the service's reply has been applied.
 */
package com.galdarix.csd;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts a fresh csdsvc stand-in for each test, points the app at it, and plays the device's part:
 * SIM serial, last known location and granted permissions. Screens open as the app opens them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * The SIM serial every test begins with. HomeTest replaces it to try a serial the service does
	 * not know.
	 */
	static final String SERIAL = "8992040303147457980f";

	/**
	 * The service process for the current test. Tests call stopService early to make later
	 * requests fail.
	 */
	private Process service;

	@Before
	public void startDevice() throws Exception {
		service = new ProcessBuilder("python3", "stubs/csdsvc/csdsvc.py").start();
		// Blocks until the script writes its first line, which has to be the port number alone.
		String port = new BufferedReader(new InputStreamReader(service.getInputStream())).readLine();
		System.setProperty("csdsvc.address", "127.0.0.1:" + port);
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.SEND_SMS);
		shadowOf(app.getSystemService(TelephonyManager.class)).setSimSerialNumber(SERIAL);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(31.5204);
		location.setLongitude(74.3587);
		// Makes this fix the provider's last known location, which is what GPSLocation reads when
		// it is built.
		shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(location);
	}

	@After
	public void stopService() {
		service.destroy();
	}

	/** Lets every AsyncTask started so far finish, then runs what it posted to the UI. */
	static void settle() throws Exception {
		// A no-op task queued behind every task already on the serial executor. That executor runs
		// tasks one at a time in order, so when the marker completes, their doInBackground calls
		// have returned.
		FutureTask<Void> marker = new FutureTask<Void>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(marker);
		marker.get(20, TimeUnit.SECONDS);
		// Runs the onPostExecute calls those tasks posted. A task started from one of these calls
		// is not waited for here.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the app as the launcher does, through the manifest's launcher intent. */
	static MainActivity home() throws Exception {
		return start(RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.galdarix.csd"));
	}

	/** Taps the view and opens the screen it started, with the intent it was given. */
	static <T extends Activity> T open(Activity from, int id) throws Exception {
		click(from, id);
		// The tap has to start an activity, and the intent it recorded carries the extras the new
		// screen reads.
		return start(shadowOf(from).getNextStartedActivity());
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T start(Intent intent) throws Exception {
		Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
		// setup takes the activity through create, start and resume, and settle then lets the
		// loads started in onCreate finish.
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		settle();
		return activity;
	}

	static void click(Activity activity, int id) throws Exception {
		activity.findViewById(id).performClick();
		settle();
	}

	static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static boolean enabled(Activity activity, int id) {
		return activity.findViewById(id).isEnabled();
	}

	static void clickItem(ListView list, int position) throws Exception {
		// Makes the ListView create its row views, so getChildAt(position) returns one.
		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(position), position, 0);
		settle();
	}

	/** Picks the item with the given text in the list dialog shown last. */
	static void pick(String item) throws Exception {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The selection dialogs pass their ListView to setContentView, which makes it the first
		// child of the content frame.
		ListView list = (ListView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		// Every row equal to item is clicked. If none matches, nothing happens and the test goes
		// on.
		for (int i = 0; i < list.getCount(); i++)
			if (list.getItemAtPosition(i).equals(item))
				clickItem(list, i);
	}
}
