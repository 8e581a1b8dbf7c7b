/*
 * Checks what the home screen does on start in four cases: a registered SIM serial, an unknown
 * one, no network, and a service that cannot be reached.
 */
package com.galdarix.csd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.galdarix.general.clsGlobal;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class HomeTest extends AppTest {

	@Test
	public void registeredSerialShowsUserDateAndStoresDealers() throws Exception {
		MainActivity main = home();

		assertEquals("Ayesha Khan", text(main, R.id.txtWel));
		assertEquals("Field Officer", text(main, R.id.tv_designation));
		assertEquals("Lahore", text(main, R.id.tv_branch));
		// The date field shows today in dd/MMM/yyyy with English month names, trimmed of padding.
		String today = new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH).format(new Date());
		assertEquals(today, text(main, R.id.tv_date).trim());
		// After loading, clsGlobal holds three dealer maps, the first named as the service lists
		// it, and two getBRArrayList entries.
		assertEquals(3, clsGlobal.getArrayList().size());
		assertEquals("City Motors", clsGlobal.getArrayList().get(0).get("DealerName"));
		assertEquals(2, clsGlobal.getBRArrayList().size());
	}

	@Test
	public void unknownSerialGetsUnauthorizedAccessWithRetry() throws Exception {
		// Overrides the serial set in AppTest so that the service does not recognise it.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class))
				.setSimSerialNumber("0000");
		MainActivity main = home();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Unauthorized Access", shadowOf(dialog).getTitle().toString());
		// The positive button closes this screen and starts MainActivity again, which is the
		// retry.
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
		assertEquals(MainActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void noNetworkAlertClosesTheApp() throws Exception {
		// A null active network is what ServiceHandler.isNetworkAvailable treats as offline.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
				.setActiveNetworkInfo(null);
		MainActivity main = home();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("No internet Connection Available", shadowOf(dialog).getMessage().toString());
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
	}

	@Test
	public void unreachableServiceSaysSomethingWentWrong() throws Exception {
		// With the service process gone, the home screen's requests get no reply.
		stopService();
		home();

		assertEquals("Something went Wrong",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
