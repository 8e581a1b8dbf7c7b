/*
 * Shows one report as a table: a fixed header row of column names goes in tl_header, and one
 * tappable body row per record goes in tl. onCreate reads the Intent extras, builds the service
 * URL and starts LoadReportDetails. In the background, that task splits the JSON array into column
 * names, a header caption and records. Back on the UI thread it either shows a "No Records Found"
 * alert that finishes the activity or calls init to build the rows. The task writes
 * list_column_names, list_report_details and header_value, init reads them, and init reuses the
 * shared TableRow.LayoutParams lp1 from cell to cell.
 */
package com.galdarix.Reports;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.galdarix.csd.R;
import com.galdarix.csd.ServiceHandler;
import com.galdarix.objects.ReportDetails;
import com.galdarix.sort.SortReportDetails;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportDetailsActivity extends Activity implements View.OnClickListener
{
    private String name,serial_no,from_activity_name,start_date,end_date,code;
    TextView cols_header;
    private String url_details,header_value;
    private ProgressDialog pDialog;
    private ArrayList<String> list_column_names;
    private ArrayList<ReportDetails> list_report_details;
    private ArrayList<String> list_product_type;
    private TextView tv_header,tv_report_name;
    /**
     * tl holds the record rows and is cleared before each render; tl_header receives the
     * column-name row and is not cleared here.
     */
    TableLayout tl,tl_header;
    TableRow tr_header;
    /**
     * Shared layout params: init replaces this object at the first cell of the header and of every
     * record row, and later cells and the next row reuse whichever instance it holds at that
     * moment.
     */
    TableRow.LayoutParams lp1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_details);
        // CreateObjects must come before ReceivingData, because the task started there adds to
        // list_report_details.
        CreateObjects();
        SetViews();
        ReceivingData();
        // Runs after ReceivingData because name is only assigned there; when the caller is not
        // ReportsActivity it stays null.
        SetTextToViews();
    }
    public void CreateObjects()
    {
        list_column_names=new ArrayList<String>();
        list_report_details=new ArrayList<ReportDetails>();
        list_product_type=new ArrayList<String>();
        tl=(TableLayout)findViewById(R.id.tableLayout);
        tl_header=(TableLayout)findViewById(R.id.header_tableLayout);
        list_product_type.add("Local");
        list_product_type.add("Imported");
    }
    public void SetViews()
    {
        tv_header=(TextView)findViewById(R.id.tv_header);
        tv_report_name=(TextView)findViewById(R.id.tv_report_name);
    }
    public void SetTextToViews()
    {
        tv_report_name.setText(name);
    }
    public void ReceivingData()
    {
        Bundle extras =getIntent().getExtras();
        // ACTIVITY_NAME decides the URL shape, so the extras and this key must be present.
        from_activity_name=extras.getString("ACTIVITY_NAME");
        serial_no=extras.getString("SERIAL_NO");
        if(from_activity_name.equalsIgnoreCase("ReportsActivity")) {
            code=extras.getString("REPORT_CODE");
            name = extras.getString("REPORT_NAME");
            start_date = extras.getString("START_DATE");
            end_date = extras.getString("END_DATE");
            // The path is serial number, report code, then start and end dates joined by a comma,
            // with the dates formatted month-day-year by ReportsActivity.
            url_details = "http://203.0.113.10/csdsvc/csdsvc.svc/SRGRep/"+serial_no+"/"+code+"/"+start_date+","+end_date;

        }else{
            // Any other caller gets report code 3 with the literal NULL instead of a date range,
            // and no report name is set.
            url_details = "http://203.0.113.10/csdsvc/csdsvc.svc/SRGRep/"+serial_no+"/3/NULL";
            }
        // The task runs asynchronously; its result reaches the screen only through onPostExecute.
        new LoadReportDetails().execute();

        }
    /**
     * Splits a '>'-separated value into cells, keeping empty ones: "a>>b" and "a>b>" both give
     * three items.
     */
    public ArrayList<String> Parser(String data_to_parse)
    {

        ArrayList<String> list_parsed_data =new ArrayList<String>();
        // The negative limit is what keeps trailing empty strings; without it split would drop
        // them and shorten the list, shifting the last cells.
        String [] splitter=data_to_parse.split(">", -1);
        System.out.println("size of splitter ="+splitter.length);
        for(int i=0;i<splitter.length;i++)
        {
            list_parsed_data.add(splitter[i]);
        }
        return list_parsed_data;
    }

    /**
     * Builds the table from the fields the task filled, so it must run on the UI thread after both
     * lists are set. Column 0 of a body row shows ReportHead, and column k shows part k-1 of the
     * '>'-split ReportValue. With column names "Item>Qty>Rate" and a value "5>12.5", the row reads
     * ReportHead, 5, 12.5. Each value needs at least one part per column after the first.
     */
    public  void init() {


        tv_header.setText(header_value);
        // Runs exactly once: there is a single header row.
        for (int row_header = 0; row_header < 1; row_header++)
        {
            tr_header = new TableRow(this);
            lp1 = new TableRow.LayoutParams(150,TableRow.LayoutParams.MATCH_PARENT);
            lp1.setMargins(1, 1, 1, 1);
            tr_header.setLayoutParams(lp1);
            for(int col_header = 0; col_header < list_column_names.size(); col_header++)
            {
                cols_header = new TextView(this);
                // Only the first header cell gets a fresh params object; the remaining header
                // cells share that same instance.
                if(col_header==0 ){

                    lp1 = new TableRow.LayoutParams(150,TableRow.LayoutParams.MATCH_PARENT);
                    lp1.setMargins(1, 1, 1, 1);

                }
                cols_header.setLayoutParams(lp1);
                cols_header.setBackgroundColor(Color.WHITE);
                cols_header.setPadding(5, 5, 5, 5);
                // This background resource replaces the white colour set two lines above.
                cols_header.setBackgroundResource(R.color.blue);
                cols_header.setTypeface(null, Typeface.BOLD);
                cols_header.setGravity(Gravity.CENTER);
                cols_header.setTextColor(Color.WHITE);
                cols_header.setTextSize(15);
                cols_header.setText(list_column_names.get(col_header));
                tr_header.addView(cols_header);
            }
            tl_header.addView(tr_header, new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }


        for (int rows = 0; rows < list_report_details.size(); rows++)
        {
            TableRow tr = new TableRow(this);
            tr.setOnClickListener(this);
            // Rows need an id of 0 or more for onClick to mark them.
            tr.setId(rows);
            TableRow.LayoutParams lp = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            lp1.setMargins(1, 1, 1, 1);
            tr.setLayoutParams(lp1);
            int coloumn_size=list_column_names.size();
            for (int coloumns = 0; coloumns < coloumn_size; coloumns++)
            {
                TextView cols = new TextView(this);
                cols.setLayoutParams(lp1);
                cols.setBackgroundColor(Color.WHITE);
                cols.setPadding(5, 5, 5, 5);

                // Even and odd rows get different background colours, so the records are striped.
                if(rows % 2 == 0){
                    cols.setBackgroundColor(Color.parseColor("#E0DEDD"));
                }else {
                    cols.setBackgroundColor(Color.parseColor("#CCCAC9"));
                }
                // Column 0 swaps lp1 for a new 150-wide instance; the rest of this row's cells and
                // the next row's TableRow then use it.
                if(coloumns==0){
                    lp1 = new TableRow.LayoutParams(150,TableRow.LayoutParams.MATCH_PARENT);
                    lp1.setMargins(1, 1, 1, 1);
                    cols.setTypeface(null, Typeface.BOLD);
                    cols.setLayoutParams(lp1);
                    cols.setPadding(5, 5, 5, 5);
                    cols.setTextSize(15);
                    cols.setText(list_report_details.get(rows).getReport_header());
                }else{
                    lp1.setMargins(1, 1, 1, 1);
                    String to_parse=list_report_details.get(rows).getReport_value();
                    cols.setLayoutParams(lp1);
                    cols.setPadding(5, 5, 5, 5);
                    cols.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    cols.setTypeface(null, Typeface.BOLD);
                    cols.setTextSize(12);
                    // The value is re-split for every cell, and the index is one less than the
                    // column because column 0 holds the header text.
                    cols.setText(Parser(to_parse).get(coloumns-1));
                }
                tr.addView(cols);
            }

            tl.addView(tr, new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings)
        {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v)
    {
        // View.NO_ID is -1, so only views that were given an id, such as the record rows, are
        // recoloured.
        if(v.getId() > View.NO_ID)
        {
            v.setBackgroundResource(R.color.blue);
        }
    }

    /**
     * Fetches the report rows off the UI thread and then renders them; the progress dialog is
     * non-cancelable, so the screen stays blocked until onPostExecute.
     */
    private class LoadReportDetails extends AsyncTask<Void, Void, Void>
    {

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            pDialog = new ProgressDialog(ReportDetailsActivity.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            ServiceHandler sh = new ServiceHandler(ReportDetailsActivity.this);

            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(url_details, 1);
            Log.d("Response: ", "> " + url_details);
            Log.d("Response: ", "> " + jsonStr);

            // A null response leaves every list empty, which onPostExecute reports as no records.
            if (jsonStr != null)
            {
                try
                {
                    JSONArray jsonObj = new JSONArray(jsonStr);

                    // First entry holds the column names, serial number -1 holds the header
                    for (int i = 0; i < jsonObj.length(); i++) {
                        JSONObject c = jsonObj.getJSONObject(i);

                        String ReportHead = c.getString("ReportHead");
                        String ReportValue = c.getString("ReportValue");
                        String SerialNum = c.getString("SerialNumber");

                        // Entry 0 is taken as the column names whatever its SerialNumber; every
                        // later entry needs a SerialNumber that parses as an int.
                        if (i == 0) {
                            list_column_names = Parser(ReportValue);

                        } else if (Integer.parseInt(SerialNum) == -1) {
                            // If several entries have -1, the last one becomes the header.
                            header_value = ReportValue;
                        } else if (Integer.parseInt(SerialNum) != -1) {

                            ReportDetails details = new ReportDetails();
                            details.setReport_header(ReportHead);
                            details.setReport_value(ReportValue);
                            details.setSerial_number(Integer.parseInt(SerialNum));
                            list_report_details.add(details);
                            // Sorting after every add keeps the list in SortReportDetails order;
                            // the final order is the same as sorting once after the loop.
                            Collections.sort(list_report_details, new SortReportDetails());
                        }
                    }
                }         catch (JSONException e)
                {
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

            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
                // Clears earlier body rows so a repeated render does not stack them; the header
                // table is left as it is.
                tl.removeAllViews();
            // An empty list covers a null response, a parse error before any record, or an array
            // holding only the column-name and header entries.
            if (list_report_details.size() < 1) {
                AlertDialog alertDailog = new AlertDialog.Builder(ReportDetailsActivity.this).create();
                alertDailog.setTitle("ALERT");
                alertDailog.setMessage("No Records Found");
                alertDailog.setIcon(R.drawable.iconex);
                alertDailog.setButton("OK"
                        ,new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // Finishing returns to the previous screen, since there is nothing
                                // to show.
                                ReportDetailsActivity.this.finish();
                            }
                        });
                alertDailog.show();
            } else {
                init();
            }
            // The rows already hold their text, so the record list can be emptied once rendered.
            list_report_details.clear();
        }
    }


}
