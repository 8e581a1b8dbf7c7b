/*
 * Shows a user's earlier meeting issues with status Pending and lets a pending row be set to
 * Complete or Pending. onCreate reads USER_CODE and DATE, then runs LoadIssues. LoadIssues fetches
 * a JSON array of issues, adds them to list_previous_issues, and calls ManageLists to bind the
 * list to the view. Tapping a pending row opens a status dialog. The choice builds url and runs
 * SetStatus, which parses the reply as the same kind of array and replaces the list before
 * rebinding. The url field is shared: LoadIssues sets it for loading, and the click handler sets
 * it for SetStatus to send.
 */
package com.galdarix.Meetings;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galdarix.AppDialogs.StatusSelectionDialog;
import com.galdarix.adapters.Previous_Meeting_Adapter;
import com.galdarix.csd.R;
import com.galdarix.csd.ServiceHandler;
import com.galdarix.objects.Previous_Meeting_Issues;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreviousMeetingIssuesActivity extends Activity {

	private TextView tv_header_topbar;
	private ListView lv_previous_issues;

	/**
	 * LoadIssues adds to this list in the background; SetStatus replaces it as a whole;
	 * ManageLists binds whatever it holds.
	 */
	private ArrayList<Previous_Meeting_Issues> list_previous_issues;

	private BaseAdapter adapter;
	private String user_code, status;
	/**
	 * Written by LoadIssues for loading and by the row click handler for updates; SetStatus sends
	 * whatever was written last.
	 */
	private String url;
	private ProgressDialog pDialog;
	private String meeting_id;
	private String date;
	private String issue_id;
	private String dealer_code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_previous_issues);
		CreateObjects();
		SetViews();
		// ReceivingData must run before LoadIssues, because the load request is built from
		// user_code and status.
		ReceivingData();
		tv_header_topbar.setText("Previous Issues");
		new LoadIssues().execute();

		lv_previous_issues.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The ids are read from the tapped row's own text views, so the adapter's row
				// layout must contain issue_id, visit_id and tv_status.
				issue_id = ((TextView) view.findViewById(R.id.issue_id))
						.getText().toString();
				meeting_id = ((TextView) view.findViewById(R.id.visit_id))
						.getText().toString();
				String status_type = ((TextView) view.findViewById(R.id.tv_status)).getText().toString();
				// Only a row whose status text reads pending, in any case, can be changed; every
				// other row just shows a toast.
				if (status_type.equalsIgnoreCase("pending")) {
					ArrayList<String> list = new ArrayList<>();
					list.add("Complete");
					list.add("Pending");
					final StatusSelectionDialog status_selection_dialog = new StatusSelectionDialog(PreviousMeetingIssuesActivity.this, list);
					status_selection_dialog.setOnStatusSelectclicklistener(new StatusSelectionDialog.OnStatusListclickListener() {

						@Override
						public void onStatusListClick(String selected_status) {
							status_selection_dialog.dismiss();
							status = selected_status;
							// Meeting and issue ids are passed through Uri.encode, but user_code
							// and status are not. For user U1, meeting "M 1", issue 7 and
							// Complete, the path ends in U1/update/M%201/7/Complete/Pending, and
							// the last segment is always Pending.
							url = "http://203.0.113.10/csdsvc/csdsvc.svc/SRURBMI/"
									+ user_code
									+ "/update/"
									+ Uri.encode(meeting_id)
									+ "/"
									+ Uri.encode(issue_id)
									+ "/"
									+ status
									+ "/Pending";
							
							new SetStatus().execute();
						}
					});
					status_selection_dialog.show();
				} else
					Toast.makeText(getApplicationContext(),
							"You Cannot Edit it now...", Toast.LENGTH_LONG)
							.show();
			}
		});
	}

	public void CreateObjects() {
		list_previous_issues = new ArrayList<Previous_Meeting_Issues>();

	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void ReceivingData() {

		Bundle extras = getIntent().getExtras();
		// If USER_CODE is missing, the current field value (null) is kept; if the intent has no
		// extras at all, extras is null and this line throws.
		user_code = extras.getString("USER_CODE", user_code);
		// A fixed value, so the load request always asks for Pending issues.
		status="Pending";
		date = extras.getString("DATE", date);

	}

	

	public void SetViews() {
		lv_previous_issues = (ListView) findViewById(R.id.list_previous_issues);
		tv_header_topbar = (TextView) findViewById(R.id.tv_header_topbar);

	}

	/**
	 * When the list is empty, the toast is shown and the list view is emptied.
	 */
	public void ManageLists() {
		if (list_previous_issues.size() < 1) {
			Toast.makeText(getApplicationContext(), "No Records Found",
					Toast.LENGTH_LONG).show();
			lv_previous_issues.setAdapter(null);
		} else {
			// A new adapter is made on each call, so a list replaced by SetStatus is shown rather
			// than the old one.
			adapter = new Previous_Meeting_Adapter(
					PreviousMeetingIssuesActivity.this, list_previous_issues);

			lv_previous_issues.setAdapter(adapter);

		}

	}

	/**
	 * Sends the status change in url and reloads the rows from the reply.
	 */
	private class SetStatus extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Showing progress dialog
			pDialog = new ProgressDialog(PreviousMeetingIssuesActivity.this);
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();

		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// Creating service handler class instance
			ServiceHandler sh = new ServiceHandler(
					PreviousMeetingIssuesActivity.this);

			// Making a request to url and getting response
			String jsonStr = sh.makeServiceCall(url, 1);

			Log.d("Response: ", "> " + url);
			Log.d("Response: ", "> " + jsonStr);

			if (jsonStr != null) {
				try {
					// Built apart from the list on screen and swapped in only when the whole
					// reply parsed; a null or broken reply keeps the old rows.
					ArrayList<Previous_Meeting_Issues> list = new ArrayList<Previous_Meeting_Issues>();
					JSONArray jsonObj = new JSONArray(jsonStr);

					// looping through all issues
					for (int i = 0; i < jsonObj.length(); i++) {
						JSONObject c = jsonObj.getJSONObject(i);

						// getString throws JSONException when a key is missing, so one bad entry
						// drops the whole reply and keeps the old rows.
						String issueId = c.getString("IssueId");
						String meetingID = c.getString("MeetingId");
						String issueType = c.getString("IssueType");
						String issueDescription = c
								.getString("IssueDescription");
						String issueStatus = c.getString("IssueStatus");
						String deadline = c.getString("DeadLine");

						Previous_Meeting_Issues issues = new Previous_Meeting_Issues();

						issues.setIssueId(issueId);
						issues.setMeetingID(meetingID);
						issues.setType(issueType);

						issues.setDescription(issueDescription);
						issues.setStatus(issueStatus);

						issues.setDeadline(deadline);

						// adding issue to the list
						list.add(issues);
					}
					// Unlike LoadIssues, rows with the error id are not filtered out here.
					list_previous_issues = list;
				} catch (final JSONException e) {
					e.printStackTrace();
				}
			} else {
				Log.e("ServiceHandler", "Couldn't get any data from the url");
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Dismiss the progress dialog

			if (pDialog.isShowing())
				pDialog.dismiss();

			ManageLists();

		}

	}

	/**
	 * Fetches the user's Pending issues once on creation and adds them to the list.
	 */
	private class LoadIssues extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Showing progress dialog
			pDialog = new ProgressDialog(PreviousMeetingIssuesActivity.this);
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();

		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// Creating service handler class instance
			ServiceHandler sh = new ServiceHandler(
					PreviousMeetingIssuesActivity.this);

			// Making a request to url and getting response
			url = "http://203.0.113.10/csdsvc/csdsvc.svc/SRGBMI/"
					+ user_code + "/OLD/" + status + "/NULL";
			String jsonStr = sh.makeServiceCall(url, 1);

			Log.d("Response: ", "> " + url);
			Log.d("Response: ", "> " + jsonStr);

			if (jsonStr != null) {
				try {
					// Rows are added to the existing list, not swapped in; it starts empty from
					// CreateObjects, and rows parsed before a JSONException stay in it.
					JSONArray jsonObj = new JSONArray(jsonStr);

					// looping through all issues
					for (int i = 0; i < jsonObj.length(); i++) {
						JSONObject c = jsonObj.getJSONObject(i);

						String issueId = c.getString("IssueId");
						String meetingId = c.getString("MeetingId");
						String issueType = c.getString("IssueType");
						String issueDescription = c
								.getString("IssueDescription");
						String issueStatus = c.getString("IssueStatus");
						String deadline = c.getString("DeadLine");

						Previous_Meeting_Issues issues = new Previous_Meeting_Issues();

						issues.setIssueId(issueId);
						issues.setMeetingID(meetingId);
						issues.setType(issueType);

						issues.setDescription(issueDescription);
						issues.setStatus(issueStatus);
						issues.setDeadline(deadline);
						// the service reports failures as an issue with this id
						if (issueId.equalsIgnoreCase("Unexpected Error."))
							;
						else
							list_previous_issues.add(issues);

					}
				} catch (final JSONException e) {
					e.printStackTrace();
				}
			}

			else {
				Log.e("ServiceHandler", "Couldn't get any data from the url");
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Dismiss the progress dialog

			if (pDialog.isShowing())
				pDialog.dismiss();

			// A failed request or an empty array leaves the list empty, so this shows "No Records
			// Found".
			ManageLists();

		}

	}

}
