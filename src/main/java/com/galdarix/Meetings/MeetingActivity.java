/*
 * Records the start and end of a meeting for the serial number passed in SERIAL_NO, using a remote
 * service. On creation every control is disabled and GetMeeting asks the service for the current
 * state. A reply of "In" enables only Start. A reply such as "start>end>name" fills the time
 * fields and enables End only while the end part is "-". Start and End read the GPS position into
 * fields and run SaveData, which sends them with the chair person. Its onPostExecute writes the
 * reply into the start field if that field is empty, and into the end field otherwise. Each task's
 * background thread writes the shared jsonStr or jsonStr_recieve_data field, and that task's
 * onPostExecute then reads it on the UI thread.
 */
package com.galdarix.Meetings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.gc.materialdesign.views.ButtonRectangle;
import com.galdarix.AppDialogs.DealerSelectionDialog;
import com.galdarix.csd.R;
import com.galdarix.csd.ServiceHandler;
import com.galdarix.general.clsGlobal;
import com.galdarix.gps_location.GPSLocation;

public class MeetingActivity extends Activity {
	private ProgressDialog pDialog;
	/**
	 * jsonStr is written by SaveData in the background and read in its onPostExecute;
	 * jsonStr_recieve_data plays the same part for GetMeeting, so the two tasks never overwrite
	 * each other's reply.
	 */
	String jsonStr, jsonStr_recieve_data;
	private ButtonRectangle but_start, but_end;
	private EditText tf_start_time, tf_end_time, tf_chair_person;
	private ButtonRectangle but_previous_meetings, but_current_meetings;
	clsGlobal cls;
	private View but_topbar;
	/**
	 * Start and end parts of the GetMeeting reply; time_In is cleared when the reply is "In".
	 */
	private String time_In = "", time_out = "";
	private String url;
	private String chair_person;
	/**
	 * Set by the Start and End handlers just before SaveData runs, and read in its doInBackground
	 * to build the request path.
	 */
	private double longitude, latitude;
	private String serial_number;
	private String dealer_code;
	DealerSelectionDialog dealer_selection_dialog;
	private AlertDialog alertDailog;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meetings);

		// getExtras() returns null when the intent carries no extras, so this screen must be
		// started with SERIAL_NO supplied.
		serial_number = getIntent().getExtras()
				.getString("SERIAL_NO");
		// Must run before the setEnabled calls below, because the view fields stay null until it
		// assigns them.
		SetViews();
		// Everything stays locked until GetMeeting's reply decides which controls apply; its
		// onPostExecute enables Previous in every case.
		but_start.setEnabled(false);
		but_end.setEnabled(false);
		but_current_meetings.setEnabled(false);
		but_previous_meetings.setEnabled(false);
		tf_chair_person.setEnabled(false);
		new GetMeeting().execute();
		but_previous_meetings.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent inte = new Intent(MeetingActivity.this, PreviousMeetingIssuesActivity.class);
				inte.putExtra("USER_CODE", serial_number);
				// The start field is blank until a reply fills it, so DATE may be an empty string.
				inte.putExtra("DATE", tf_start_time.getText().toString());
				startActivity(inte);

			}
		});
		but_current_meetings.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent inte = new Intent(MeetingActivity.this,
						CurrentMeetingIssuesActivity.class);
				inte.putExtra("USER_CODE", serial_number);
				inte.putExtra("DATE", tf_start_time.getText().toString());
				startActivity(inte);
			}
		});

		but_start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is read at the moment of the press and left in fields for
				// SaveData's background thread.
				GPSLocation location = new GPSLocation(MeetingActivity.this);
				longitude = location.getLongitude();
				latitude = location.getLatitude();
				chair_person = "Alex Doe";
				// The start field is still empty at this point, so SaveData's onPostExecute treats
				// the reply as the start time.
				new SaveData().execute();
			}
		});

		but_end.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GPSLocation location = new GPSLocation(MeetingActivity.this);
				longitude = location.getLongitude();
				latitude = location.getLatitude();
				chair_person = tf_chair_person.getText().toString();
				// An empty chair person stops the end request; nothing is sent and the buttons
				// keep their state.
				if (chair_person.length() < 1) {
					Toast.makeText(getApplicationContext(),
							"Fill complete data plzzz", Toast.LENGTH_LONG)
							.show();
				} else {
					// The start field is already filled, so SaveData's onPostExecute puts the
					// reply in the end field.
					new SaveData().execute();
				}

			}
		});
	}

	public void SetViews() {
		but_topbar = findViewById(R.id.topbar_more_btn);
		but_start = (ButtonRectangle) findViewById(R.id.but_start);
		but_end = (ButtonRectangle) findViewById(R.id.but_end);
		tf_start_time = (EditText) findViewById(R.id.tf_start_time);
		tf_end_time = (EditText) findViewById(R.id.tf_end_time);
		tf_chair_person = (EditText) findViewById(R.id.tf_chair_person);
		but_previous_meetings = (ButtonRectangle) findViewById(R.id.but_previous_meeting_issues);
		but_current_meetings = (ButtonRectangle) findViewById(R.id.but_current_meeting_issues);
	}

	/**
	 * Fetches the meeting state for serial_number and sets which buttons and fields are usable
	 * from the reply text.
	 */
	private class GetMeeting extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Showing progress dialog
			pDialog = new ProgressDialog(MeetingActivity.this);
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				// Creating service handler class instance
				ServiceHandler sh = new ServiceHandler(MeetingActivity.this);

				// Making a request to url and getting response
				url = "http://203.0.113.10/csdsvc/csdsvc.svc/SRGBM/"
						+ serial_number + "/NULL";
				jsonStr_recieve_data = sh.makeServiceCall(url, 1);

				Log.d("Response: ", "> " + url);
				Log.d("Response: ", "> " + jsonStr_recieve_data);

				if (jsonStr_recieve_data != null) {
					try {
						// Removes every double quote and then every backslash, so a reply sent as
						// a JSON string compares as plain text; for example "\"09:00>-\"" becomes
						// 09:00>-.
						jsonStr_recieve_data = jsonStr_recieve_data.replaceAll("\"", "");
						jsonStr_recieve_data = jsonStr_recieve_data.replaceAll("\\\\","");

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Log.e("ServiceHandler", "Couldn't get any data from the url");
				}
			} catch (Exception e) {
				// Any other failure shows an alert on the UI thread whose OK closes the activity;
				// doInBackground still returns, so onPostExecute runs as well.
				runOnUiThread(new Runnable() {
					public void run() {
				alertDailog = new AlertDialog.Builder(MeetingActivity.this).create();
				alertDailog.setTitle("ALERT");
				alertDailog.setMessage("Something went Wrong");
				alertDailog.setIcon(R.drawable.iconex);
				alertDailog.setButton("OK", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						MeetingActivity.this.finish();
					}
				});
				alertDailog.show();
					}
				});
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Dismiss the progress dialog

			if (pDialog.isShowing())
				pDialog.dismiss();
			// Previous issues are enabled even when the request failed, which is why this comes
			// before the null check.
			but_previous_meetings.setEnabled(true);
			System.out.println(jsonStr_recieve_data);
			// No response from the service: nothing to show
			if (jsonStr_recieve_data == null)
				return;
			// The match ignores case, so "in" or "IN" also resets the screen for a new start.
			if (jsonStr_recieve_data.equalsIgnoreCase("In")) {
				but_start.setEnabled(true);
				but_end.setEnabled(false);
				but_current_meetings.setEnabled(false);
				time_In = "";
				tf_start_time.setText("");
				tf_end_time.setText("");
				tf_chair_person.setText("");

			} else {

				// Any reply other than "In" enables End and current issues, but the time fields
				// are filled only when the reply contains ">".
				but_start.setEnabled(false);
				but_end.setEnabled(true);
				but_current_meetings.setEnabled(true);
				but_previous_meetings.setEnabled(true);
				if(jsonStr_recieve_data.contains(">"))
				{
				// "09:00>-" gives start "09:00" and end "-". splitter[2] is only read for a closed
				// meeting, so that reply needs three parts, e.g. "09:00>10:30>name"; an empty name
				// ("09:00>10:30>") still gives three.
				String[] splitter = jsonStr_recieve_data.split(">", -1);
				time_In = splitter[0];
				time_out = splitter[1];
				tf_start_time.setText(time_In);
				tf_end_time.setText(time_out);
				but_start.setEnabled(false);
				// An end part of "-" marks a meeting with no end time yet: the end field is left
				// blank and the chair person becomes editable so End can send it.
				if (time_out.equalsIgnoreCase("-")) {
					tf_end_time.setText("");
					but_end.setEnabled(true);
					tf_chair_person.setText("");
					tf_chair_person.setEnabled(true);

				} else {
					// With an end time present, End and current issues are locked, and the third
					// part is shown as the chair person.
					tf_end_time.setText(time_out);
					but_end.setEnabled(false);
					but_current_meetings.setEnabled(false);
					tf_chair_person.setText(splitter[2]);

				}
				}
			}
		}

	}

	/**
	 * Sends serial_number, the position and the chair person in one request used for both start
	 * and end, then shows the reply text as the time.
	 */
	private class SaveData extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Showing progress dialog
			pDialog = new ProgressDialog(MeetingActivity.this);
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				// Creating service handler class instance
				ServiceHandler sh = new ServiceHandler(MeetingActivity.this);

				// Making a request to url and getting response
				String url = "http://203.0.113.10/csdsvc/csdsvc.svc/SRABM/"
						+ serial_number + "/" + longitude + "/" + latitude
						+ "/" + Uri.encode(chair_person);

				// Spaces can remain only in the unencoded serial_number at this point, and each
				// one becomes %20.
				url = url.replaceAll(" ", "%20");
				
			
					try
					{
						// If this throws, jsonStr is cleared, so no older reply is taken as
						// this one.
						jsonStr = sh.makeServiceCall(url, 1);
					}
					catch(IllegalArgumentException e)
					{
						jsonStr = null;
						// This exception gets a toast instead of the alert that closes the screen;
						// onPostExecute then sees a null reply and changes nothing.
						runOnUiThread(new Runnable() {
				            public void run() {
								Toast.makeText(getApplicationContext(), "Please Don't use special characters", Toast.LENGTH_LONG).show();
				            }
				        });
						
					}
					

				Log.d("Response: ", "> " + url);
				Log.d("Response: ", "> " + jsonStr);

				if (jsonStr != null) {
					try {
						// Quotes become spaces here instead of being removed as in GetMeeting, so
						// "\"10:30\"" is shown as " 10:30 " with a space on each side.
						jsonStr = jsonStr.replaceAll("\"", " ");
						jsonStr = jsonStr.replaceAll("\\\\", "");

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Log.e("ServiceHandler", "Couldn't get any data from the url");
				}
			} catch (Exception e) {
				// The same closing alert as in GetMeeting, used for failures other than
				// IllegalArgumentException.
				runOnUiThread(new Runnable() {
					public void run() {
				alertDailog = new AlertDialog.Builder(MeetingActivity.this).create();
				alertDailog.setTitle("ALERT");
				alertDailog.setMessage("Something went Wrong");
				alertDailog.setIcon(R.drawable.iconex);
				alertDailog.setButton("OK", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						MeetingActivity.this.finish();
					}
				});
				alertDailog.show();
					}
				});
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (pDialog.isShowing())
				pDialog.dismiss();
			// No response from the service: leave the screen as it is
			if (jsonStr == null)
				return;

			// The empty start field chooses the branch. After GetMeeting shows an open meeting as
			// 09:00>-, the start field holds 09:00, so the End reply goes to the end field.
			if (tf_start_time.getText().toString().equalsIgnoreCase("")) {
				tf_start_time.setText(jsonStr);
				but_start.setEnabled(false);
				but_end.setEnabled(true);
				but_current_meetings.setEnabled(true);
				but_previous_meetings.setEnabled(true);
				tf_chair_person.setEnabled(true);
			}

			else {
				// Once the end time is shown, every action but Previous is locked, and the chair
				// person can no longer be edited.
				tf_end_time.setText(jsonStr);
				but_start.setEnabled(false);
				but_end.setEnabled(false);
				but_current_meetings.setEnabled(false);
				but_previous_meetings.setEnabled(false);
				but_previous_meetings.setEnabled(true);
				tf_chair_person.setEnabled(false);
			}
		}
	}

}
