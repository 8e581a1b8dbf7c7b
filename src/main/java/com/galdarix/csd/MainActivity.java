/*
 * Acts as the home screen: it reads the SIM serial number, stores it globally and, when a network
 * is available, loads the user's profile rows from a web service in a background task while a
 * blocking progress dialog is shown. The task fills shared lists of dealer, user and branch
 * values. The UI thread then hands the dealer and branch lists on and shows the name, designation,
 * branch and server date. Four buttons open other screens, each passing the serial number as an
 * intent extra. The serial and the lists must exist before the task starts.
 */
package com.galdarix.csd;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.galdarix.Meetings.MeetingActivity;
import com.galdarix.Reports.ReportDetailsActivity;
import com.galdarix.Reports.ReportsActivity;
import com.galdarix.general.clsGlobal;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {

	private TelephonyManager tel;
	private View but_dealer_visit;
	/**
	 * SIM serial number read in GetSerialNumber; it is the identity sent to the service and to
	 * every screen this activity opens.
	 */
	String serial_number; 
	clsGlobal cls;
	HashMap<String,String> contact;
    /**
     * One map per accepted response row, each holding the keys DealerCode and DealerName.
     */
    ArrayList<HashMap<String,String>> contactList;
    private String url;
    //Branches data
    clsGlobal clsBr;
    HashMap<String,String> contactBR;
    /**
     * One map per response row whose branches value is not "empty", each holding the key Branches.
     */
    ArrayList<HashMap<String,String>> contactBRList;
	private View but_meetings;
	private View but_reports;
	private View but_schedule;
	ProgressDialog pDialog;
	private AlertDialog alertDailog;
	private String date;
    /**
     * detailsList, BranchList and userList always grow together, so index i in each refers to the
     * same response row.
     */
    ArrayList<String> detailsList;
    ArrayList<String> BranchList;
    ArrayList<String> userList;
    ArrayList<String> dlrNameList = new ArrayList<String>();
    ArrayList<String> dlrCodelist;
    /**
     * User name of the last accepted user row; it stays null when the response has no such row.
     */
    String Name;
    String Desig;
    String EmailRes;
    String m_user;
    String str;
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
		
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_main);	        
	     
	        // GetSerialNumber must run first because doInBackground builds its URL from
	        // clsGlobal.getNumber(). CreateObjects must precede the task because the background
	        // thread appends to those lists.
	        GetSerialNumber();     
	        CreateObjects();
	        SetViews();	
	        
	        //=============Check Connectivity=====================
	        ServiceHandler sh=new ServiceHandler(this);
			boolean check=sh.isNetworkAvailable();
			// The load starts only with a network; otherwise OK on the alert closes the activity,
			// though the button listeners below are still attached.
			if(check==true ){ 
				new GettingUserData().execute();
			}
			else{
				alertDailog =new AlertDialog.Builder(MainActivity.this).create();
				alertDailog.setTitle("ALERT"); // Setting Dialog Title
				alertDailog.setMessage("No internet Connection Available"); // Setting Dialog Message
				alertDailog.setIcon(R.drawable.iconex); // Setting Icon to Dialog
				alertDailog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				finish();
				}
				});
				alertDailog.show();
			}
			
			//But_Dealer Visit
			
	     but_dealer_visit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					 Intent inte=new Intent(MainActivity.this,Dealers_Visit_Activity.class);
					 // Dealer visit and meeting screens receive the serial under the key
					 // SERIAL_NO.
					 inte.putExtra("SERIAL_NO", serial_number);
					 startActivity(inte);	
					
				}
			});
	     
	     //Meetings
     but_meetings.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				 Intent inte=new Intent(MainActivity.this,MeetingActivity.class);
				 inte.putExtra("SERIAL_NO", serial_number);
				 startActivity(inte);	
			}
		});
     //Reports Click Event
     
     but_reports.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		
			Intent inte=new Intent(MainActivity.this,ReportsActivity.class);
			// The reports screen receives the same serial under a different key, EXTRA_SESSION_ID.
			inte.putExtra("EXTRA_SESSION_ID",serial_number);
			startActivity(inte);
			
		}
	});
     but_schedule.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			Intent inte=new Intent(MainActivity.this,ReportDetailsActivity.class);
			// ACTIVITY_NAME tells the details screen which screen launched it.
			inte.putExtra("ACTIVITY_NAME","MainActivity");
			inte.putExtra("SERIAL_NO",serial_number);
			startActivity(inte);
		}
	});



	    }


	 
	 public void CreateObjects()
	 {
		
		 // Fresh, empty lists on every onCreate; rows are only ever added by GettingUserData.
		 contactList=new ArrayList<HashMap<String,String>>();
			
		 contactBRList=new ArrayList<HashMap<String,String>>();
		 userList=new ArrayList<String>();
		 detailsList=new ArrayList<String>();
		 BranchList=new ArrayList<String>();
		 
		 dlrNameList=new ArrayList<String>();
		 dlrCodelist=new ArrayList<String>();
		 
		 
	 }
	 public void SetViews()
	 {
		 but_dealer_visit=findViewById(R.id.but_dealer_visit);
		 but_meetings=findViewById(R.id.but_meetings);
		 but_reports=findViewById(R.id.btn_reports);
		 but_schedule=findViewById(R.id.btn_schedule);
	 }
		 /**
		  * Retry/Exit dialog used when the service reports an unregistered user.
		  */
		 public void showAlertDialog(Context context, String title, String message) {
		 AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		 alertDialog.setTitle(title);
		 alertDialog.setMessage(message);
		 alertDialog.setButton("Retry", new DialogInterface.OnClickListener() {
		 @Override
		 public void onClick(DialogInterface dialog, int which) {
			 finish();
			 // Retry finishes this instance and starts a new one, so onCreate reruns the serial
			 // read, the network check and the whole load.
			 Intent inte=new Intent(MainActivity.this,MainActivity.class);
			 startActivity(inte);
		 }
		 });
		 alertDialog.setButton2("Exit", new DialogInterface.OnClickListener() {
		 @Override
			 public void onClick(DialogInterface dialog, int which) {
			 finish();
		 }
		 });
		 alertDialog.show();
	 }
		 public void GetSerialNumber()
		 {
			 tel=(TelephonyManager)getSystemService(TELEPHONY_SERVICE);	 
	   	     serial_number=tel.getSimSerialNumber();
	   	     clsGlobal.setNumber(serial_number); 
		 }
		
		
		 private class GettingUserData extends AsyncTask<Void,Void, Void>
		    {
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					// Not cancelable, so the user cannot act on the screen until onPostExecute
					// dismisses it.
					pDialog = new ProgressDialog(MainActivity.this);
			        pDialog.setMessage("Please wait...");
			        pDialog.setCancelable(false);
			        pDialog.show();
				}
				@Override
				protected Void doInBackground(Void... arg0) {
					
					try
					{
					ServiceHandler sh=new ServiceHandler(MainActivity.this);
					// The serial number becomes the last path segment of the user-data request.
					url="http://203.0.113.10/csdsvc/csdsvc.svc/"+clsGlobal.getNumber();
					
					String url_date="http://203.0.113.10/csdsvc/csdsvc.svc/SRGCD";
					// The two requests run one after the other on the background thread, user data
					// first, then the date.
					String jsonStr = sh.makeServiceCall(url,1);
					String response_date=sh.makeServiceCall(url_date,1);	
					
					date=response_date;
					// Quotes become spaces and backslashes are removed, so a JSON string reply
					// such as "a\/b" becomes " a/b ". A null reply throws here and ends in the
					// outer catch's alert.
					date = date.replaceAll("\"", " ");
					date = date.replaceAll("\\\\", "");
					Log.d("Response: ", "> " + url);
					Log.d("Response: ", "> " + jsonStr);
					if (jsonStr != null)
					{
						   try
						   {
							JSONArray jsonObj = new JSONArray(jsonStr);
							for(int i=0;i<jsonObj.length();i++)
							{
								JSONObject c = jsonObj.getJSONObject(i);
								
							   final String UserName = c.getString("UserName");
							   final String UserDetails = c.getString("UserDesignation");
							   final String UserBranch = c.getString("UserBranch");
							   final String DealerCode = c.getString("UserDealerCode");
							   final String DealerName=c.getString("UserDealerName");
							   final String Branches=c.getString("UserBranches");
							   contact=new HashMap<String,String>();
							   contactBR=new HashMap<String,String>();
							   // A row is skipped only when both values are the literal "empty";
							   // for example, DealerCode "empty" with DealerName "ABC" is still
							   // stored, with both keys.
							   if(!DealerCode.equals("empty") || !DealerName.equals("empty"))
							   {
							   contact.put("DealerCode",DealerCode);
							   contact.put("DealerName", DealerName);	
							   contactList.add(contact);
							   }
							   // All three lists get an entry unless all three values are "empty",
							   // which keeps their indexes aligned.
							   if(!UserName.equals("empty") || !UserDetails.equals("empty") || !UserBranch.equals("empty"))
							   {
								   userList.add(UserName);
								   detailsList.add(UserDetails);
								   BranchList.add(UserBranch);
								   // Overwritten for each accepted row, so the last row's name
								   // wins, while onPostExecute takes designation and branch from
								   // index 0, the first row.
								   Name=UserName;
								   Desig=UserDetails;
								  
							   }
							  // contactBR is created for every row, but it is only added to the
							  // list when Branches is not "empty".
							  if(!Branches.equals("empty"))
							  {
								  contactBR.put("Branches", Branches);
								  contactBRList.add(contactBR);
							  }
							}

								 //for End
						}//jsonArray try end
						catch(JSONException e)
						   {     e.printStackTrace();}
						}   
						 
											else{Log.e("ServiceHandler", "Couldn't get any data from the url");}
					}
					catch(Exception ex)
					{
						// doInBackground runs off the UI thread, so the dialog is built on it
						// through runOnUiThread. OK closes the activity, and onPostExecute still
						// runs after this.
						runOnUiThread(new Runnable() {
							public void run() {
						alertDailog =new AlertDialog.Builder(MainActivity.this).create();
						alertDailog.setTitle("ALERT"); // Setting Dialog Title
						alertDailog.setMessage("Something went Wrong"); // Setting Dialog Message
						alertDailog.setIcon(R.drawable.iconex); // Setting Icon to Dialog
						alertDailog.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						finish();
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
				// Dismissed before anything else, so the progress dialog closes even when the
				// steps below throw.
				if(pDialog.isShowing())
					pDialog.dismiss();
				try
				{
				// Hands the collected dealer and branch rows to the global holders for other
				// screens.
				cls.setArrayList(contactList);
				clsBr.setBRArrayList(contactBRList);
				
				TextView tv_designation=(TextView)findViewById(R.id.tv_designation);
				TextView tv_branch=(TextView)findViewById(R.id.tv_branch);
				final TextView tv_date=(TextView)findViewById(R.id.tv_date);
				TextView txtuser=(TextView)findViewById(R.id.txtWel);
				txtuser.setText(Name);
				
				// The service sends this literal text as the user name for an unknown serial. If
				// no user row was accepted, Name is null and equals throws a NullPointerException,
				// which is caught below.
				if(Name.equals("Sorry! You are not a registered user."))
				{
					showAlertDialog(MainActivity.this, "Unauthorized Access", serial_number+"\nYou are not a registered user please contact with admin to register!!!");
				}
				tv_date.setText(date);
				// Index 0 needs at least one accepted user row.
				tv_designation.setText(detailsList.get(0));
				tv_branch.setText(BranchList.get(0));
				
				}
				catch(NullPointerException ne)
				{
					// Unlike the other alerts, OK here does nothing, so the activity stays open.
					alertDailog =new AlertDialog.Builder(MainActivity.this).create();
					alertDailog.setTitle("ALERT"); // Setting Dialog Title
					alertDailog.setMessage("Something went Wrong"); // Setting Dialog Message
					alertDailog.setIcon(R.drawable.iconex); // Setting Icon to Dialog
					alertDailog.setButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					
					}
					});
					alertDailog.show();
				}
				
				    
					}
		    } 
		 
	}
