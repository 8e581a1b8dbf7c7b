/*
 * Checks the reports screens against the service's data. report() opens the report list, picks an
 * entry, confirms a start and an end date in the two pickers it opens in turn, and presses Show.
 * cell() reads one TextView from a TableLayout row. The tests cover a dealer-visit report that
 * includes a visit checked in during the test, an empty date range that closes with an alert, and
 * the weekly schedule.
 */
package com.galdarix.csd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.galdarix.Reports.ReportDetailsActivity;
import com.galdarix.Reports.ReportsActivity;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class ReportsTest extends AppTest {

	/**
	 * Sets the newest DatePickerDialog to the given day and confirms it, so each call acts on
	 * whichever picker opened last.
	 */
	private static void date(Calendar day) {
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		press(picker, DialogInterface.BUTTON_POSITIVE);
	}

	/** Picks the report at the position and the two dates on the report list, then Show. */
	private static ReportDetailsActivity report(int position, int daysBack, int daysBackEnd) throws Exception {
		ReportsActivity reports = open(home(), R.id.btn_reports);
		ListView list = reports.findViewById(R.id.reportList);
		// The report list holds two entries: position 0 is the dealer-visit report and position 1
		// the one used for the empty range.
		assertEquals(2, list.getAdapter().getCount());
		clickItem(list, position);
		// Dates count back from today, so report(0, 7, 0) covers the last seven days through
		// today.
		Calendar start = Calendar.getInstance();
		start.add(Calendar.DAY_OF_MONTH, -daysBack);
		date(start);
		Calendar end = Calendar.getInstance();
		end.add(Calendar.DAY_OF_MONTH, -daysBackEnd);
		// This second call picks up the end picker, which therefore has to open only after the
		// start date is confirmed.
		date(end);
		return open(reports, R.id.btnShow);
	}

	/**
	 * Rows and columns count from zero, and every cell is expected to be a TextView inside a
	 * TableRow.
	 */
	private static String cell(Activity activity, int table, int row, int column) {
		TableRow cells = (TableRow) ((TableLayout) activity.findViewById(table)).getChildAt(row);
		return ((TextView) cells.getChildAt(column)).getText().toString();
	}

	@Test
	public void visitReportForARangeShowsTheVisitsInOrderAndMarksATappedRow() throws Exception {
		Dealers_Visit_Activity visit = open(home(), R.id.but_dealer_visit);
		click(visit, R.id.tv_dealer_name);
		pick("Star Traders");
		// Checking in at a picked dealer adds a visit dated today, which a range ending today must
		// include.
		click(visit, R.id.but_in);

		ReportDetailsActivity details = report(0, 7, 0);
		assertEquals("Dealer Visits", text(details, R.id.tv_report_name));
		assertEquals("Dealer", cell(details, R.id.header_tableLayout, 0, 0));
		assertEquals("Satisfied", cell(details, R.id.header_tableLayout, 0, 4));
		TableLayout table = details.findViewById(R.id.tableLayout);
		assertEquals(2, table.getChildCount());
		// The earlier City Motors visit comes first and the one just checked in comes second, with
		// its in time equal to the screen's trimmed text and its Satisfied column empty.
		assertEquals("City Motors", cell(details, R.id.tableLayout, 0, 0));
		assertEquals("No", cell(details, R.id.tableLayout, 0, 4));
		assertEquals("Star Traders", cell(details, R.id.tableLayout, 1, 0));
		assertEquals(text(visit, R.id.tf_in_time).trim(), cell(details, R.id.tableLayout, 1, 2));
		assertEquals("", cell(details, R.id.tableLayout, 1, 4));

		// Tapping a data row must paint its background in the app's blue color.
		table.getChildAt(1).performClick();
		assertEquals(details.getColor(R.color.blue), ((ColorDrawable) table.getChildAt(1).getBackground()).getColor());
	}

	@Test
	public void rangeWithNothingSaysNoRecordsAndCloses() throws Exception {
		// The range from 60 to 30 days back holds no records, so an alert replaces the table, and
		// confirming it finishes the activity.
		ReportDetailsActivity details = report(1, 60, 30);

		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("No Records Found", shadowOf(alert).getMessage().toString());
		press(alert, DialogInterface.BUTTON_POSITIVE);
		assertTrue(details.isFinishing());
	}

	@Test
	public void scheduleShowsTheUsersDealersByDay() throws Exception {
		ReportDetailsActivity schedule = open(home(), R.id.btn_schedule);

		assertEquals("Schedule of Ayesha Khan", text(schedule, R.id.tv_header));
		// The schedule shows one row per scheduled dealer, with the day in column 0, the dealer in
		// column 1 and its code in column 2.
		assertEquals(3, ((TableLayout) schedule.findViewById(R.id.tableLayout)).getChildCount());
		assertEquals("Monday", cell(schedule, R.id.tableLayout, 0, 0));
		assertEquals("City Motors", cell(schedule, R.id.tableLayout, 0, 1));
		assertEquals("D103", cell(schedule, R.id.tableLayout, 2, 2));
	}
}
