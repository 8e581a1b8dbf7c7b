/*
 * Shows the pending issues of the user's open meeting and adds new ones with a type, description
 * and deadline. onCreate points the shared url field at the list query and starts LoadIssues. The
 * add button only rewrites url and starts LoadIssues again, because the service answers either
 * call with the issue list. LoadIssues reads url in the background, parses the JSON array into a
 * fresh list, and ManageLists then shows that list, or a toast when it is empty.
 */
package com.galdarix.Meetings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gc.materialdesign.views.ButtonRectangle;
import com.galdarix.adapters.Current_Meeting_Adapter;
import com.galdarix.csd.R;
import com.galdarix.csd.ServiceHandler;
import com.galdarix.objects.Current_Meeting_Issues;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the issues of the meeting open now, and adds new ones with their deadline.
 */
public class CurrentMeetingIssuesActivity extends Activity {

	private ListView lv_current_issues;
	private ArrayList<Current_Meeting_Issues> list_current_issues;
	private BaseAdapter adapter;
	private ProgressDialog pDialog;
	private String url;
	private String user_code;
	private String status;
	private TextView tv_header_topbar;
	private EditText tf_issue_type;
	private EditText tf_issue_description;
	private EditText tf_deadline;
	private ButtonRectangle but_add_issue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_current_meeting_issues);

		// SetViews has to run before the header text is set, and ReceivingData before url is
		// built, since both read the fields these calls fill.
		CreateObjects();
		SetViews();
		ReceivingData();

		tv_header_topbar.setText("Current Issues");

		url = "http://203.0.113.10/csdsvc/csdsvc.svc/SRGBMI/"+user_code+"/NEW/"+status+"/NULL";
		new LoadIssues().execute();

		but_add_issue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String issue_type = tf_issue_type.getText().toString();
				String issue_description = tf_issue_description.getText().toString();
				String deadline = tf_deadline.getText().toString();

				// Each field needs at least one character, and spaces alone pass. Each value is
				// then Uri.encoded, so "Batteries short" is sent as "Batteries%20short" and a
				// slash in the text cannot add a path segment.
				if(issue_type.length() >= 1 && issue_description.length() >= 1 && deadline.length() >= 1){
					// The reply is the open meeting's refreshed issue list.
					url = "http://203.0.113.10/csdsvc/csdsvc.svc/SRABMI/"+user_code+"/"+Uri.encode(issue_type)+"/"+Uri.encode(issue_description)+"/"+Uri.encode(deadline);
					new LoadIssues().execute();
				}else{
					Toast.makeText(getApplicationContext(), "Fill complete data plzzz", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	public void CreateObjects()
	{
		list_current_issues = new ArrayList<Current_Meeting_Issues>();
	}

	public void ReceivingData()
	{
		// The screen has to be started with extras that hold USER_CODE.
		Bundle extras = getIntent().getExtras();
		user_code = extras.getString("USER_CODE");
		status = "Pending";
	}
	public void SetViews()
	{
		lv_current_issues = (ListView)findViewById(R.id.list_current_issues);
		tv_header_topbar = (TextView)findViewById(R.id.tv_header_topbar);
		tf_issue_type = (EditText)findViewById(R.id.tf_issue_type);
		tf_issue_description = (EditText)findViewById(R.id.tf_issue_description);
		tf_deadline = (EditText)findViewById(R.id.tf_deadline);
		but_add_issue = (ButtonRectangle)findViewById(R.id.but_add_issue);
	}

	public void ManageLists()
	{
		// When the result is empty, only a toast is shown and the adapter is not replaced, so any
		// rows already on screen stay.
		if(list_current_issues.size()<1)
		{
			Toast.makeText(getApplicationContext(), "No Records Found", Toast.LENGTH_LONG).show();
		}
		else
		{
			adapter = new Current_Meeting_Adapter(this,list_current_issues);
			lv_current_issues.setAdapter(adapter);
		}
	}

	private class LoadIssues extends AsyncTask<Void, Void, Void>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A new ProgressDialog is made on each run. It is not cancelable, so the user cannot
			// close it before onPostExecute dismisses it.
			pDialog = new ProgressDialog(CurrentMeetingIssuesActivity.this);
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			ServiceHandler sh=new ServiceHandler(CurrentMeetingIssuesActivity.this);

			// Method 1 is ServiceHandler's GET. A null reply means there was no body or the call
			// failed.
			String jsonStr = sh.makeServiceCall(url,1);
			Log.d("Response: ", "> " + url);
			Log.d("Response: ", "> " + jsonStr);

			// After a null reply or a JSONException the field keeps its previous list, and
			// onPostExecute still redraws from that list.
			if (jsonStr != null) {
				try {

					// A new list, so the adapter on screen keeps its rows until onPostExecute.
					ArrayList<Current_Meeting_Issues> list = new ArrayList<Current_Meeting_Issues>();
					JSONArray jsonObj = new JSONArray(jsonStr);
					for(int i = 0 ; i < jsonObj.length(); i++)
					{
						JSONObject c = jsonObj.getJSONObject(i);

						Current_Meeting_Issues issues = new Current_Meeting_Issues();
						// getString throws JSONException when a key is missing, so one incomplete
						// row drops the whole reply. The deadline key is spelled "DeadLine".
						issues.setIssueId(c.getString("IssueId"));
						issues.setMeetingId(c.getString("MeetingId"));
						issues.setType(c.getString("IssueType"));
						issues.setDescription(c.getString("IssueDescription"));
						issues.setDeadline(c.getString("DeadLine"));
						list.add(issues);
					}
					// Assigned only after every row has parsed, so a failed parse never leaves a
					// half-filled list.
					list_current_issues = list;

				} catch (JSONException e) {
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

			if(pDialog.isShowing())
				pDialog.dismiss();

			ManageLists();
		}
	}

}
