/*
 * Records a visit to a dealer as a check-in and a later check-out against a remote web service,
 * collecting contact details and a satisfaction answer at check-out. Tapping the dealer name opens
 * a picker, and picking a dealer starts GetVisitData, whose reply decides which buttons and fields
 * are enabled. The In and Out buttons read the GPS position and start SaveData, which sends the
 * visit as URL path segments. Both tasks share pDialog and store their replies in fields that
 * their onPostExecute reads back on the UI thread. Every control starts disabled, so a dealer must
 * be chosen before anything else.
 */
package com.galdarix.csd;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.gc.materialdesign.views.ButtonRectangle;
import com.galdarix.AppDialogs.DealerSelectionDialog;
import com.galdarix.general.clsGlobal;
import com.galdarix.gps_location.GPSLocation;

import java.util.HashMap;

public class Dealers_Visit_Activity extends Activity {




    private View but_topbar;

    private ButtonRectangle but_in;
    private ButtonRectangle but_out;

    private EditText tf_in_time;
    private EditText tf_out_time;

    private TextView tv_dealer_name;

    private AlertDialog alertDailog;

    private EditText tf_contact_person;
    private EditText tf_dealer_remarks;
    private EditText tf_contact_no;


    private ButtonRectangle but_previous;
    private ButtonRectangle but_current;

    private CheckBox ch_yes;
    private CheckBox ch_no;


    private ProgressDialog pDialog;
    /**
     * jsonStr holds the SaveData reply and jsonStr_recieve_data the GetVisitData reply. Each is
     * written in doInBackground and read in the matching onPostExecute.
     */
    String jsonStr, jsonStr_recieve_data;
    private String url;

    /**
     * These are the values SaveData puts in its URL. The In button sets them all to "-", and the
     * Out button sets the first three from the typed text. satisfied follows the checkbox pair.
     */
    private String satisfied, contact_person, dealer_remarks, contact_no;
    private double longitude, latitude;

/**
 * dealer_code is set when a dealer is picked and goes into both service URLs. time_In and time_out
 * hold the first two pieces of a visit reply.
 */
private String dealer_code, time_In= "", time_out = "";
    DealerSelectionDialog dealer_selection_dialog;

    clsGlobal cls;

    /**
     * This is the user segment of both URLs, and it is forwarded as USER_CODE to the issue
     * screens.
     */
    private String serial_number;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dealers_visit_);

        // getExtras() returns null for an intent with no extras, so whoever starts this screen
        // must supply a bundle containing SERIAL_NO.
        serial_number = getIntent().getExtras().getString("SERIAL_NO");

        // SetViews has to run before any listener is attached below, because the view fields stay
        // null until it does.
        SetViews();

        // Everything stays locked until GetVisitData reports the dealer's visit state.
        but_in.setEnabled(false);
        but_out.setEnabled(false);

        but_current.setEnabled(false);
        but_previous.setEnabled(false);
        tf_contact_no.setEnabled(false);
        tf_contact_person.setEnabled(false);
        tf_dealer_remarks.setEnabled(false);
        ch_yes.setEnabled(false);
        ch_no.setEnabled(false);



        // The two boxes act as a radio pair: a click on either one sets the other to the opposite
        // state. After any click exactly one box is checked and satisfied matches it. For example,
        // unchecking Yes checks No and sets satisfied to "No".
        ch_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ch_yes.isChecked()){

                    satisfied = "Yes";
                    ch_no.setChecked(false);


                }
                else{

                    satisfied = "No";
                    ch_no.setChecked(true);


                }

            }
        });

        ch_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ch_no.isChecked()){
                    satisfied = "No";
                    ch_yes.setChecked(false);
                }
                else{

                    satisfied = "Yes";
                    ch_yes.setChecked(true);

                }

            }
        });



        but_topbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        but_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The in-time text is passed as DATE, so it is an empty string when no check-in is
                // shown.
                Intent inte = new Intent(Dealers_Visit_Activity.this,   Previous_Issues_Activity.class);
                inte.putExtra("USER_CODE",serial_number);
                inte.putExtra("DEALER_CODE",dealer_code);
                inte.putExtra("DATE",tf_in_time.getText().toString());
                startActivity(inte);


            }
        });

        but_current.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent inte = new Intent(Dealers_Visit_Activity.this,   CurrentIssuesActivity.class);
                inte.putExtra("USER_CODE",serial_number);
                inte.putExtra("DEALER_CODE",dealer_code);
                inte.putExtra("DATE",tf_in_time.getText().toString());
                startActivity(inte);


            }
        });

        but_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The position is read when the button is pressed, and SaveData sends it as the
                // longitude and latitude segments.
                GPSLocation location = new GPSLocation(Dealers_Visit_Activity.this);
                longitude = location.getLongitude();
                latitude = location.getLatitude();

                // Check-in sends "-" for every detail, so no path segment of the save URL is
                // empty.
                contact_person = "-";
                dealer_remarks = "-";
                contact_no = "-";
                satisfied = "-";

                new SaveData().execute();


            }
        });

        but_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                GPSLocation location = new GPSLocation(Dealers_Visit_Activity.this);
                longitude = location.getLongitude();
                latitude = location.getLatitude();

                // At check-out the details come from the form, and they are checked before
                // anything is sent.
                contact_person = tf_contact_person.getText().toString();
                dealer_remarks = tf_dealer_remarks.getText().toString();
                contact_no = tf_contact_no.getText().toString();

                // All three text fields must be non-empty and one satisfaction box must be
                // checked. Otherwise only a toast is shown.
                if(contact_person.length() >=1 && contact_no.length() >= 1 && dealer_remarks.length() >= 1 && (ch_yes.isChecked() || ch_no.isChecked()) ) {

                  // The number must have at least 11 characters and start with "03". For example,
                  // "03001234567" passes, while "3001234567" and "0300123" put the red error on
                  // the field instead.
                  if(tf_contact_no.getText().length() >=11 && tf_contact_no.getText().toString().substring(0,2).equalsIgnoreCase("03")){

                      new SaveData().execute();

                  }
                  else{
                      // A red span colours the error text that setError shows beside the number
                      // field.
                      String estring = "Incorrect phone no";
                      ForegroundColorSpan fgcspan = new ForegroundColorSpan(Color.RED);
                      SpannableStringBuilder ssbuilder = new SpannableStringBuilder(estring);
                      ssbuilder.setSpan(fgcspan, 0, estring.length(), 0);
                      tf_contact_no.setError(ssbuilder);

                  }

                }
                else{

                    Toast.makeText(getApplicationContext(),"Fill complete data plzzz",Toast.LENGTH_LONG).show();
                }

            }
        });




        tv_dealer_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker is filled from cls.getArrayList(). Each row is a map read through its
                // DealerCode and DealerName keys.
                dealer_selection_dialog = new DealerSelectionDialog(Dealers_Visit_Activity.this, cls.getArrayList());
                dealer_selection_dialog.setOnDealerSelectclicklistener(
                        new DealerSelectionDialog.OnDealerListclickListener() {
                            @Override
                            public void onDealerListClick(HashMap<String, String> dealer) {
                                // Picking a dealer closes the picker, stores the code, shows the
                                // name and reloads the visit state for that dealer.
                                dealer_selection_dialog.dismiss();
                                dealer_code = dealer.get("DealerCode");
                                tv_dealer_name.setText(dealer.get("DealerName"));

                                new GetVisitData().execute();


                            }
                        }
                );
                dealer_selection_dialog.show();
            }
        });


    }


    public void SetViews(){

        but_topbar = findViewById(R.id.topbar_more_btn);
        but_in =  (ButtonRectangle) findViewById(R.id.but_in);
        but_out = (ButtonRectangle) findViewById(R.id.but_out);
        tf_in_time = (EditText) findViewById(R.id.tf_in_time);
        tf_out_time = (EditText) findViewById(R.id.tf_out_time);
        tv_dealer_name = (TextView) findViewById(R.id.tv_dealer_name);

        tf_contact_person = (EditText) findViewById(R.id.tf_contact_person);
        tf_dealer_remarks = (EditText) findViewById(R.id.tf_dealer_remarks);
        tf_contact_no = (EditText) findViewById(R.id.tf_contact_no);

        but_previous = (ButtonRectangle) findViewById(R.id.but_previous_issues);
        but_current = (ButtonRectangle) findViewById(R.id.but_current_issues);

        ch_yes =  (CheckBox) findViewById(R.id.ch_yes);
        ch_no =  (CheckBox) findViewById(R.id.ch_no);

    }

    /**
     * Asks the service for this user's visit to the chosen dealer. onPostExecute then sets the
     * form to one of three states: no check-in, open visit or closed visit.
     */
    private class GetVisitData extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(Dealers_Visit_Activity.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try{

                // Creating service handler class instance
                ServiceHandler sh = new ServiceHandler(Dealers_Visit_Activity.this);

                // The status URL is built from the user and dealer codes, followed by two fixed
                // NULL segments.
                url = "http://203.0.113.10/csdsvc/csdsvc.svc/SRGSBUDV/" + serial_number + "/" + dealer_code + "/NULL/NULL";


                // Making a request to url and getting response
                jsonStr_recieve_data = sh.makeServiceCall(url, 1);

                Log.d("Response: ", "> " + url);
                Log.d("Response: ", "> " + jsonStr_recieve_data);

                if (jsonStr_recieve_data != null) {



                    try {



                        // Quotes and backslashes are stripped so the reply can be compared as
                        // plain text. For example, the raw reply "In" in quotes becomes In.
                        jsonStr_recieve_data = jsonStr_recieve_data.replaceAll("\"", "");
                        jsonStr_recieve_data = jsonStr_recieve_data.replaceAll("\\\\", "");





                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } else {
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                }
            }
            catch (Exception e){
                // The alert has to be built on the UI thread because doInBackground runs off it.
                // Pressing OK closes the whole screen.
                runOnUiThread(new Runnable() {
                    public void run() {
                alertDailog = new AlertDialog.Builder(Dealers_Visit_Activity.this).create();
                alertDailog.setTitle("ALERT");
                alertDailog.setMessage("Something went Wrong");
                alertDailog.setIcon(R.drawable.iconex);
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
            // Dismiss the progress dialog
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }



            // Previous issues becomes available for any reply, including a missing one.
            but_previous.setEnabled(true);
            System.out.println(jsonStr_recieve_data);

            // No response from the service: leave the form as it is
            if (jsonStr_recieve_data == null) {
                return;
            }

            // "In" means no check-in is recorded for this dealer. The form is cleared and only the
            // In button is left enabled.
            if(jsonStr_recieve_data.equalsIgnoreCase("In")){

                but_in.setEnabled(true);
                but_out.setEnabled(false);

                but_current.setEnabled(false);

                time_In = "";

                tf_in_time.setText("");
                tf_out_time.setText("");

                tf_contact_person.setText("");
                tf_dealer_remarks.setText("");
                tf_contact_no.setText("");

                ch_yes.setChecked(false);
                ch_no.setChecked(false);

            }
            else
            {


                // Any other reply is treated as a visit in progress or finished.
                but_in.setEnabled(false);
                but_out.setEnabled(true);

                but_current.setEnabled(true);
                but_previous.setEnabled(true);

// A reply with no ">" keeps these button states and leaves the fields as they were.
if(jsonStr_recieve_data.contains(">")) {


    // The limit of -1 keeps empty pieces. For example, "09:10>-" splits into "09:10" and "-".
    String[] splitter = jsonStr_recieve_data.split(">", -1);



    time_In = splitter[0];
    time_out = splitter[1];

    tf_in_time.setText(time_In);
    tf_out_time.setText(time_out);
    but_in.setEnabled(false);
    // An out-time of "-" marks an open visit. The detail fields are cleared and unlocked so they
    // can be filled in for check-out.
    if (time_out.equalsIgnoreCase("-")) {

        tf_out_time.setText("");
        but_out.setEnabled(true);

        tf_contact_no.setText("");
        tf_dealer_remarks.setText("");
        tf_contact_person.setText("");
        ch_yes.setChecked(false);
        ch_no.setChecked(false);

        tf_contact_no.setEnabled(true);
        tf_contact_person.setEnabled(true);
        tf_dealer_remarks.setEnabled(true);
        ch_yes.setEnabled(true);
        ch_no.setEnabled(true);



    } else {


        // A closed visit shows its stored details. Out and current issues stay disabled, so a
        // second check-out cannot be sent.
        tf_out_time.setText(time_out);
        but_out.setEnabled(false);
        but_current.setEnabled(false);


        // Only a closed visit reads indices 2 to 5, so its reply has to carry all six fields. An
        // empty field is kept, because the split keeps trailing empty pieces.
        tf_contact_person.setText(splitter[2]);
        tf_dealer_remarks.setText(splitter[3]);


        // Any value other than "yes" (case ignored) checks the No box.
        if (splitter[4].equalsIgnoreCase("yes")) {

            ch_yes.setChecked(true);
            ch_no.setChecked(false);

        } else {
            ch_yes.setChecked(false);
            ch_no.setChecked(true);
        }
        tf_contact_no.setText(splitter[5]);

    }
}
            }
        }
    }

    /**
     * Sends either a check-in or a check-out. onPostExecute tells the two apart from the in-time
     * field, not from anything in the reply.
     */
    private class SaveData extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(Dealers_Visit_Activity.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try{

                // Creating service handler class instance
                ServiceHandler sh = new ServiceHandler(Dealers_Visit_Activity.this);

                // The doubles are joined using Java's default text form, for example 24.86.
                // satisfied is inserted unencoded, so it is "-", "Yes", "No" or, if no box was
                // clicked, "null". Spaces left anywhere in the URL are then replaced with %20.
                String url = "http://203.0.113.10/csdsvc/csdsvc.svc/SRASBUDV/"+ serial_number+"/"+dealer_code+"/"+longitude+"/"+latitude+"/"+ Uri.encode(contact_person) +"/"+Uri.encode(dealer_remarks)+"/"+satisfied+"/"+ Uri.encode(contact_no);

                // The typed values are encoded, so a slash or question mark stays inside its own
                // segment. An IllegalArgumentException from the call is shown as a
                // special-characters message.
                url = url.replaceAll(" ", "%20");



                // Only IllegalArgumentException is caught here. Any other failure reaches the
                // outer catch, which shows the alert and closes the screen.
                try {
                    // Making a request to url and getting response
                    jsonStr = sh.makeServiceCall(url, 1);
                } catch (final IllegalArgumentException e) {
                    // Setting the reply to null makes onPostExecute return early, so the form is
                    // left as it was.
                    jsonStr = null;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "Please Don't use special characters", Toast.LENGTH_LONG).show();


                        }
                    });
                }



                Log.d("Response: ", "> " + url);
                Log.d("Response: ", "> " + jsonStr);

                if (jsonStr != null) {



                    try {



                        // Here quotes become spaces rather than being removed, so the text shown
                        // as the in-time or out-time keeps those spaces.
                        jsonStr = jsonStr.replaceAll("\"", " ");
                        jsonStr = jsonStr.replaceAll("\\\\", "");




                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } else {
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                }
            }
            catch (Exception e){
                runOnUiThread(new Runnable() {
                    public void run() {
                alertDailog = new AlertDialog.Builder(Dealers_Visit_Activity.this).create();
                alertDailog.setTitle("ALERT");
                alertDailog.setMessage("Something went Wrong");
                alertDailog.setIcon(R.drawable.iconex);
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
            // Dismiss the progress dialog
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // No response from the service: leave the form as it is
            if (jsonStr == null) {
                return;
            }
            // An empty in-time means this save was the check-in, so the reply is shown as the
            // in-time. Otherwise the save was the check-out and the reply is shown as the
            // out-time.
            if(tf_in_time.getText().toString().equalsIgnoreCase("")) {

                tf_in_time.setText(jsonStr);

                // After check-in the Out button, both issue screens and the detail fields are
                // unlocked for the rest of the visit.
                but_in.setEnabled(false);
                but_out.setEnabled(true);

                but_current.setEnabled(true);
                but_previous.setEnabled(true);
                tf_contact_no.setEnabled(true);
                tf_contact_person.setEnabled(true);
                tf_dealer_remarks.setEnabled(true);
                ch_yes.setEnabled(true);
                ch_no.setEnabled(true);

            }else{

                // After check-out every field and button is locked.
                tf_out_time.setText(jsonStr);


                but_in.setEnabled(false);
                but_out.setEnabled(false);

                but_current.setEnabled(false);
                but_previous.setEnabled(false);

                // Previous issues is enabled again after the line above, so it is the only control
                // left usable after check-out.
                but_previous.setEnabled(true);
                tf_contact_no.setEnabled(false);
                tf_contact_person.setEnabled(false);
                tf_dealer_remarks.setEnabled(false);
                ch_yes.setEnabled(false);
                ch_no.setEnabled(false);




                // The thank-you text goes to the number that passed the "03" check. Sending it
                // requires the app to hold the SMS send permission.
                SmsManager smsManager = SmsManager.getDefault();
                smsManager.sendTextMessage(tf_contact_no.getText().toString(), null, "Thank You So Much", null, null);




            }




        }
    }

}
