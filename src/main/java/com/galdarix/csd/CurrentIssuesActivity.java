/*
 * Shows the pending issues of the visit the user has open at one dealer, and adds new ones with a
 * type and description. onCreate reads the USER_CODE and DEALER_CODE extras, sets the shared url
 * field to the list query and starts LoadIssues. The add button swaps url for the add query and
 * starts LoadIssues again, because either reply is the visit's issue list. LoadIssues parses the
 * reply off the UI thread and hands the result to ManageLists.
 */
package com.galdarix.csd;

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
import com.galdarix.adapters.Current_Issues_Adapter;
import com.galdarix.objects.Current_Issues;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the issues of the dealer visit open now, and adds new ones to it.
 */
public class CurrentIssuesActivity extends Activity {

	private ListView lv_current_issues;
	private ArrayList<Current_Issues> list_current_issues;
	private BaseAdapter adapter;
	private ProgressDialog pDialog;
	private String url;
	private String user_code;
	private String status;
	private String dealer_code;
	private TextView tv_header_topbar;
	private EditText tf_issue_type;
	private EditText tf_issue_description;
	private ButtonRectangle but_add_issue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_current_issues);

		CreateObjects();
		SetViews();
		// Runs after SetViews and before url is built, since the url needs user_code and
		// dealer_code.
		ReceivingData();

		tv_header_topbar.setText("Current Issues");

		url = "http://203.0.113.10/csdsvc/csdsvc.svc/SRGSBUDVI/"+user_code+"/"+dealer_code+"/NEW/"+status;
		new LoadIssues().execute();

		but_add_issue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String issue_type = tf_issue_type.getText().toString();
				String issue_description = tf_issue_description.getText().toString();

				// Both fields must be non-empty, and spaces count as content. Both are
				// Uri.encoded, so a description like "Batteries short" is sent as
				// "Batteries%20short" and a slash cannot split it into extra path segments.
				if(issue_type.length() >= 1 && issue_description.length() >= 1){
					// The reply is the open visit's refreshed issue list.
					url = "http://203.0.113.10/csdsvc/csdsvc.svc/SRASBUDVI/"+user_code+"/"+dealer_code+"/"+Uri.encode(issue_type)+"/"+Uri.encode(issue_description);
					new LoadIssues().execute();
				}else{
					Toast.makeText(getApplicationContext(), "Fill complete data plzzz", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	public void CreateObjects()
	{
		list_current_issues = new ArrayList<Current_Issues>();
	}

	public void ReceivingData()
	{
		// Both codes come from the starting intent's extras, so the screen has to be started with
		// them.
		Bundle extras = getIntent().getExtras();
		user_code = extras.getString("USER_CODE");
		dealer_code = extras.getString("DEALER_CODE");
		status = "Pending";
	}
	public void SetViews()
	{
		lv_current_issues = (ListView)findViewById(R.id.list_current_issues);
		tv_header_topbar = (TextView)findViewById(R.id.tv_header_topbar);
		tf_issue_type = (EditText)findViewById(R.id.tf_issue_type);
		tf_issue_description = (EditText)findViewById(R.id.tf_issue_description);
		but_add_issue = (ButtonRectangle)findViewById(R.id.but_add_issue);
	}

	public void ManageLists()
	{
		// When the result is empty, a toast is shown and any adapter already set is left in place
		// with its rows.
		if(list_current_issues.size()<1)
		{
			Toast.makeText(getApplicationContext(), "No Records Found", Toast.LENGTH_LONG).show();
		}
		else
		{
			adapter = new Current_Issues_Adapter(this,list_current_issues);
			lv_current_issues.setAdapter(adapter);
		}
	}

	/**
	 * Reads the url field at the moment doInBackground runs.
	 */
	private class LoadIssues extends AsyncTask<Void, Void, Void>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(CurrentIssuesActivity.this);
			pDialog.setMessage("Please wait...");
			// Not cancelable, so the screen stays blocked until onPostExecute dismisses it.
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			ServiceHandler sh=new ServiceHandler(CurrentIssuesActivity.this);

			String jsonStr = sh.makeServiceCall(url,1);
			Log.d("Response: ", "> " + url);
			Log.d("Response: ", "> " + jsonStr);

			// A null reply or a parse error leaves list_current_issues unchanged, and ManageLists
			// then redraws the old list.
			if (jsonStr != null) {
				try {

					// A new list, so the adapter on screen keeps its rows until onPostExecute.
					ArrayList<Current_Issues> list = new ArrayList<Current_Issues>();
					JSONArray jsonObj = new JSONArray(jsonStr);
					for(int i = 0 ; i < jsonObj.length(); i++)
					{
						JSONObject c = jsonObj.getJSONObject(i);

						Current_Issues issues = new Current_Issues();
						// A missing key makes getString throw, which drops the whole reply rather
						// than just that row.
						issues.setIssueId(c.getString("IssueId"));
						issues.setVisitId(c.getString("VisitId"));
						issues.setType(c.getString("IssueType"));
						issues.setDescription(c.getString("IssueDescription"));
						list.add(issues);
					}
					// Set only once every row has parsed.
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
