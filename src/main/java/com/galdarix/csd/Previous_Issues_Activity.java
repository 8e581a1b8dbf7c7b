/*
 * Shows a dealer's earlier issues for a user, fetched from the web service with the status
 * Pending, and lets a pending issue be given a new status. LoadIssues parses the response into the
 * list and ManageLists binds it, or shows a toast when the list is empty. Tapping a pending row
 * opens a status dialog; the choice builds an update URL in the shared url field, then SetStatus
 * sends it and replaces the list with the rows the server returns. Both tasks share one
 * progress-dialog field and end in ManageLists on the UI thread.
 */
package com.galdarix.csd;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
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
import com.galdarix.adapters.Previous_Issues_Adapter;
import com.galdarix.objects.Previous_Issues;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Previous_Issues_Activity extends Activity {
	
	private ListView lv_previous_issues;
	/**
	 * Backs the adapter. SetStatus replaces this object as a whole instead of editing it.
	 */
	private ArrayList<Previous_Issues> list_previous_issues;
	private BaseAdapter adapter;
	private ProgressDialog pDialog;
	private String visit_id;
	/**
	 * Taken from the tapped row and placed into the update URL.
	 */
	private String issue_id;
	/**
	 * The click handler writes the update URL here before starting SetStatus, which reads it;
	 * LoadIssues overwrites it with its own request.
	 */
	private String url;
	private String user_code;
	/**
	 * Starts as "Pending" and becomes the chosen status once a selection is made.
	 */
	private String status;
	private String date;
	private String dealer_code;
	private TextView tv_header_topbar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_previous_issues);
		
		// ReceivingData must precede LoadIssues because the request URL uses the user and dealer
		// codes, and CreateObjects must precede it because rows are appended to the list.
		CreateObjects();
		SetViews();
		ReceivingData();
		
		tv_header_topbar.setText("Previous Issues");
		
		new LoadIssues().execute();
		
		lv_previous_issues.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Ids come from the tapped row's TextViews, not from the list by position, so the
				// adapter's rows must fill issue_id, visit_id and tv_status.
				issue_id = ((TextView)view.findViewById(R.id.issue_id)).getText().toString();
				visit_id = ((TextView)view.findViewById(R.id.visit_id)).getText().toString();
				
				
				String text_status = ((TextView)view.findViewById(R.id.tv_status)).getText().toString();
				
				// Only rows whose status text is "pending", in any case, can be edited; all others
				// get a toast.
				if(text_status.equalsIgnoreCase("pending")){
					
					ArrayList<String> list = new ArrayList<String>();
					// Both choices are offered, so choosing Pending still sends an update request.
					list.add("Complete");
					list.add("Pending");
					
					
					final StatusSelectionDialog status_selection_dialog = new StatusSelectionDialog(Previous_Issues_Activity.this, list);
				
					status_selection_dialog.setOnStatusSelectclicklistener(new StatusSelectionDialog.OnStatusListclickListener() {
						
						@Override
						public void onStatusListClick(String selected_status) {
							
							status_selection_dialog.dismiss();
							
							status = selected_status;
							
							// The path holds user code, dealer code, "update", visit id, issue id,
							// the chosen status and "Pending"; choosing Complete for visit 7 and
							// issue 3 ends in /update/7/3/Complete/Pending.
							url = "http://203.0.113.10/csdsvc/csdsvc.svc/SRURSBUDVI/"+user_code+"/"+dealer_code+"/update/"+visit_id+"/"+issue_id+"/"+status+"/Pending";
							new SetStatus().execute();

						}
					});

					status_selection_dialog.show();
					
				}else{
					Toast.makeText(getApplicationContext(), "You Cannot Edit it now...", Toast.LENGTH_LONG).show();
				}
				
			}
		});

	}
	public void CreateObjects()
	{
		list_previous_issues = new ArrayList<Previous_Issues>();
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void ReceivingData()
	{
		Bundle extras = getIntent().getExtras();
		// The launching intent must carry extras. A missing key falls back to the field's current
		// value, which is null on first creation.
		user_code = extras.getString("USER_CODE", user_code);
		dealer_code = extras.getString("DEALER_CODE", dealer_code);
		// Fixed here, so LoadIssues always asks for issues with the status Pending.
		status = "Pending";
		date = extras.getString("DATE", date);
	}
	public void SetViews()
	{
		
		lv_previous_issues=(ListView)findViewById(R.id.list_previous_issues);
		tv_header_topbar = (TextView)findViewById(R.id.tv_header_topbar);

	}
	
	public void ManageLists()
	{
		// With no rows, a toast is shown and the adapter is removed, so the list view empties,
		// including after an update that returns nothing.
		if(list_previous_issues.size()<1)
		{
			Toast.makeText(getApplicationContext(), "No Records Found", Toast.LENGTH_LONG).show();
			lv_previous_issues.setAdapter(null);
		} 
		else 
		{
			// A new adapter is built on each call because SetStatus may have replaced the list
			// object the previous adapter held.
			adapter = new Previous_Issues_Adapter(this,list_previous_issues);
			lv_previous_issues.setAdapter(adapter);
		}
	}

	
	
	private class LoadIssues  extends AsyncTask<Void, Void, Void>{
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(Previous_Issues_Activity.this);
	        pDialog.setMessage("Please wait...");
	        pDialog.setCancelable(false);
	        pDialog.show();
		}
		
		@Override
		protected Void doInBackground(Void... arg0) {
			
			ServiceHandler sh=new ServiceHandler(Previous_Issues_Activity.this);
			// The path holds user code, dealer code, the segment OLD and the status.
			url = "http://203.0.113.10/csdsvc/csdsvc.svc/SRGSBUDVI/"+user_code+"/"+dealer_code+"/OLD/"+status;
			
			String jsonStr = sh.makeServiceCall(url,1);
			Log.d("Response: ", "> " + url);
			Log.d("Response: ", "> " + jsonStr);
			
			if (jsonStr != null) {
				try {

					// Rows are appended as they are parsed, so a missing key, which makes
					// getString throw a JSONException, stops parsing but keeps the rows already
					// added.
					JSONArray jsonObj = new JSONArray(jsonStr);
					for(int i = 0 ; i < jsonObj.length(); i++)
					{
						JSONObject c = jsonObj.getJSONObject(i);
						
						final String dealer_id = c.getString("DealerId");
						final String issue_id = c.getString("IssueId");
						final String visit_id = c.getString("VisitId");
						final String issue_type = c.getString("IssueType");
						final String issue_description = c.getString("IssueDescription");
						final String issue_status = c.getString("IssueStatus");
					
						Previous_Issues  issues = new Previous_Issues();
						issues.setDealerId(dealer_id);
						issues.setIssueId(issue_id);
						issues.setVisitId(visit_id);
						issues.setType(issue_type);
						issues.setDescription(issue_description);
						issues.setStatus(issue_status);
						
						// skip error rows returned by the service
						if(issue_id.equalsIgnoreCase("Unexpected Error.")){
							
						}else{
							list_previous_issues.add(issues);
						}
						
					} // for loop closed
					
					
					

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

			// Runs on the UI thread after parsing, where the adapter can be set.
			ManageLists();
		}
	}
	
	// Set Status
	private class SetStatus  extends AsyncTask<Void, Void, Void>{
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(Previous_Issues_Activity.this);
	        pDialog.setMessage("Please wait...");
	        pDialog.setCancelable(false);
	        pDialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			
			ServiceHandler sh=new ServiceHandler(Previous_Issues_Activity.this);
			
			// Uses the update URL the click handler stored before starting this task.
			String jsonStr = sh.makeServiceCall(url,1);
			Log.d("Response: ", "> " + url);
			Log.d("Response: ", "> " + jsonStr);
			if (jsonStr != null) {
				try {

					// A new list, so the adapter on screen keeps its rows until onPostExecute.
					ArrayList<Previous_Issues> list = new ArrayList<Previous_Issues>();
					
					JSONArray jsonObj = new JSONArray(jsonStr);
					for(int i = 0 ; i < jsonObj.length(); i++)
					{
						JSONObject c = jsonObj.getJSONObject(i);
						
						final String dealer_id = c.getString("DealerId");
						final String issue_id = c.getString("IssueId");
						final String visit_id = c.getString("VisitId");
						final String issue_type = c.getString("IssueType");
						final String issue_description = c.getString("IssueDescription");
						final String issue_status = c.getString("IssueStatus");
					
						Previous_Issues  issues = new Previous_Issues();
						issues.setDealerId(dealer_id);
						issues.setIssueId(issue_id);
						issues.setVisitId(visit_id);
						issues.setType(issue_type);
						issues.setDescription(issue_description);
						issues.setStatus(issue_status);
						
						// No row is filtered here; every parsed row goes into the new list.
						list.add(issues);
						
					} // for loop closed
					// The swap happens only after the whole array is parsed, so a JSONException or
					// a null response leaves the old list, which ManageLists then redraws.
					list_previous_issues = list;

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

			// Rebinds the list view to the server's reply to the update, or to the old list when
			// nothing was parsed.
			ManageLists();
		}
	}

}
