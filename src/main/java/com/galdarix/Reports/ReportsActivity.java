/*
 * Lists the available reports for the session's serial number, then collects a report choice and a
 * start and end date before opening ReportDetailsActivity. onCreate builds the list URL from the
 * EXTRA_SESSION_ID extra and starts LoadReportList, which parses the JSON array into ReportDetails
 * items for ReportAdapter. Tapping an item stores its code and name and opens a start-date picker;
 * its Ok opens an end-date picker, whose Ok enables the Show button. The Show button passes the
 * serial number, report code, name and both dates as extras, and ACTIVITY_NAME tells the details
 * screen to request the chosen date range.
 */
package com.galdarix.Reports;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gc.materialdesign.views.ButtonFloat;
import com.galdarix.adapters.ReportAdapter;
import com.galdarix.csd.R;
import com.galdarix.csd.ServiceHandler;
import com.galdarix.objects.ReportDetails;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportsActivity extends Activity implements AdapterView.OnItemClickListener,View.OnClickListener
{
    boolean isClicked=false;
    TextView tv_header;
    private static final String TAG_User = "Overdue";
    private ProgressDialog pDialog;
    HashMap<String, String> contact;
    String url,name,code,serialNo;
    private ArrayList<ReportDetails> list_report_details;
    ArrayList<ReportDetails> list_report;
    ListView lv_report;
    ButtonFloat btnshow;
    /**
     * Filled in onCreate from the default display and handed to ReportAdapter.
     */
    private DisplayMetrics metrics;
    /**
     * Set from the tapped row and kept until the next tap; onClick sends whatever is stored at
     * that moment.
     */
    private String report_code,report_name;
    /**
     * Formatted month-day-year without zero padding; both are read together when Show is pressed.
     */
    private String start_date,end_date;
    int mSelectedItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reports);
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        Intent i = getIntent();
        // EXTRA_SESSION_ID must be present; it becomes the serial number in this URL and in the
        // details request.
        serialNo = i.getExtras().getString("EXTRA_SESSION_ID");
        // The entries this request returns are what fill the report list.
        url = "http://203.0.113.10/csdsvc/csdsvc.svc/SRGRep/" + serialNo + "/0/NULL";
        createObjects();
        setViews();
        setListeners();
        ManageListView();
        SetTextToViews();
        // Views and listeners are wired before the task starts, because onPostExecute sets the
        // adapter on lv_report.
        new LoadReportList().execute();
    }
     private void ManageListView(){
         lv_report.setOnItemClickListener(this);
     }
    private void createObjects() {

        list_report = new ArrayList<ReportDetails>();
        list_report_details = new ArrayList<ReportDetails>();
    }
    private void setListeners()
    {
        btnshow.setOnClickListener(this);
    }

    private void setViews() {
        lv_report=(ListView)findViewById(R.id.reportList);
        btnshow =(ButtonFloat)findViewById(R.id.btnShow);
        tv_header=(TextView)findViewById(R.id.tv_header_topbar);
        // Stays disabled until an end date has been confirmed, so the first Show press always has
        // both dates.
        btnshow.setEnabled(false);
    }
    public void SetTextToViews()
    {
        tv_header.setText("Reports");
        tv_header.setTextSize(20);

    }
    // Item Selection
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Reads code and name from the tapped row's report_value and heading TextViews, so the row
        // layout must provide both ids.
        report_code=((TextView)view.findViewById(R.id.report_value)).getText().toString();
        report_name=((TextView)view.findViewById(R.id.heading)).getText().toString();

        // Each tap builds a new picker that starts at today's date.
        final DatePickerDialog dpd=createDialogDatePicker();
        dpd.setMessage("Please Select Start Date");

        dpd.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling the start date only shows a toast; the end picker is not opened and
                // Show keeps its current state.
                if (which == DialogInterface.BUTTON_NEGATIVE) {
                    dialog.cancel();
                    Toast.makeText(getApplicationContext(), "cancel", Toast.LENGTH_LONG).show();
                }
            }
        });
        dpd.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {

            // getDatePicker needs API 11 (Honeycomb).
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE)
                {
                    DatePicker datePicker = dpd.getDatePicker();
                    // DatePicker months count from 0, hence the +1: January gives a string that
                    // starts with "1-".
                    start_date=datePicker.getMonth() + 1 + "-" + datePicker.getDayOfMonth() + "-" + datePicker.getYear();
                    // The end-date picker opens only after a start date is confirmed.
                    End_Date_Selection();
                }
            }
        });
        // Non-cancelable, so the dialog closes only through its two buttons.
        dpd.setCancelable(false);
        dpd.show();
    }

    public void End_Date_Selection()
    {


        final DatePickerDialog dpd2=createDialogDatePicker();
        dpd2.setMessage("Please Select End Date");

        dpd2.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_NEGATIVE)
                {
                    // start_date is already updated at this point while end_date and btnshow keep
                    // earlier values, so a Show button enabled by an earlier pass sends the new
                    // start with the old end.
                    dialog.cancel();

                }
            }
        });
        dpd2.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {

            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                if (which == DialogInterface.BUTTON_POSITIVE)
                {
                    DatePicker datePicker = dpd2.getDatePicker();
                    end_date=datePicker.getMonth() + 1 + "-" + datePicker.getDayOfMonth() + "-" + datePicker.getYear();
                    // Enabling the button is the only gate before onClick launches the details
                    // screen, and nothing here disables it again.
                    btnshow.setEnabled(true);
                }
            }
        });
        dpd2.setCancelable(false);
        dpd2.show();
    }
    @Override
    public void onClick(View view)
    {
        // Only the Show button is handled here.
        if(view==btnshow) {
            final Intent intent = new Intent(this,ReportDetailsActivity.class);
            // These keys and the ACTIVITY_NAME value must match what
            // ReportDetailsActivity.ReceivingData reads, or it falls back to its fixed code-3
            // request.
            intent.putExtra("ACTIVITY_NAME","ReportsActivity");
            intent.putExtra("SERIAL_NO",serialNo);
            intent.putExtra("REPORT_CODE",report_code);
            intent.putExtra("REPORT_NAME", report_name);
            intent.putExtra("START_DATE",start_date);
            intent.putExtra("END_DATE", end_date);
            startActivity(intent);
        }
    }

    private DatePickerDialog createDialogDatePicker()
    {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // The OnDateSetListener is empty because the Ok handlers read the date straight from
        // getDatePicker.
        return new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
            {

            }
        }, year, month, day);
    }

    private class LoadReportList extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            pDialog = new ProgressDialog(ReportsActivity.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            ServiceHandler sh = new ServiceHandler(ReportsActivity.this);

            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(url, 1);
            Log.d("Response: ", "> " + url);
            Log.d("Response: ", "> " + jsonStr);

            if (jsonStr != null)
            {
                try
                {
                    JSONArray jsonObj = new JSONArray(jsonStr);

                    for (int i=0;i<jsonObj.length();i++)
                    {

                        JSONObject c = jsonObj.getJSONObject(i);

                        String ReportHead = c.getString("ReportHead");
                        String ReportValue = c.getString("ReportValue");
                        String SerialNum= c.getString("SerialNumber");


                        ReportDetails details = new ReportDetails();

                        details.setReport_header(ReportHead);
                        details.setReport_value(ReportValue);
                        // A non-integer SerialNumber does not drop the entry: a toast is posted
                        // and the item is still added without its serial number set.
                        try{
                            details.setSerial_number(Integer.parseInt(SerialNum));
                        }catch (Exception e){
                            // Toasts must be shown from the UI thread, so the message is posted
                            // there from this background thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(),"Serial Number Missing...!!!",Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                        list_report.add(details);
                    }

                }
                catch (JSONException e)
                {
                    // A JSON error stops parsing; items added before it are still listed.
                    e.printStackTrace();
                }

            }
            else
            {
                Log.e("ServiceHandler", "Couldn't get any data from the url");

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }

            // The adapter is set even when list_report is empty or the request failed, which gives
            // an empty list.
            ReportAdapter adapter = new ReportAdapter(ReportsActivity.this,list_report,metrics);
            lv_report.setAdapter(adapter);
        }
    }
}
