/*
 * Drives the dealer-visit screen through a whole visit: picking a dealer, checking in, checking
 * out with the contact's details, and opening the previous-issue and current-issue screens. The
 * helpers reach the screen from home each time, so a second visit() call for the same dealer shows
 * what the service stored, not the first screen's fields. Tests that call stopService check that a
 * lost reply leaves the form as it was.
 */
package com.galdarix.csd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.SmsManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.galdarix.objects.Current_Issues;
import com.galdarix.objects.Previous_Issues;

import org.junit.Test;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

public class DealerVisitTest extends AppTest {

	/**
	 * Opens the screen from the home button, taps the dealer name field to bring up the dealer
	 * dialog, and picks the dealer by the name the dialog shows.
	 */
	private static Dealers_Visit_Activity visit(String dealer) throws Exception {
		Dealers_Visit_Activity visit = open(home(), R.id.but_dealer_visit);
		click(visit, R.id.tv_dealer_name);
		pick(dealer);
		return visit;
	}

	/**
	 * Does the same as visit, then taps In.
	 */
	private static Dealers_Visit_Activity checkedIn(String dealer) throws Exception {
		Dealers_Visit_Activity visit = visit(dealer);
		click(visit, R.id.but_in);
		return visit;
	}

	@Test
	public void pickingADealerLoadsItsVisitState() throws Exception {
		// A dealer with no open visit: only In and the previous-issues button can be used.
		Dealers_Visit_Activity visit = visit("Star Traders");

		assertEquals("Star Traders", text(visit, R.id.tv_dealer_name));
		assertTrue(enabled(visit, R.id.but_in));
		assertFalse(enabled(visit, R.id.but_out));
		assertTrue(enabled(visit, R.id.but_previous_issues));
		assertFalse(enabled(visit, R.id.but_current_issues));
	}

	@Test
	public void checkInShowsTheInTimeAndUnlocksCheckOut() throws Exception {
		Dealers_Visit_Activity visit = checkedIn("City Motors");

		// Two-digit hours and minutes, such as "09:05". The trim allows padding around the time in
		// the field.
		assertTrue(text(visit, R.id.tf_in_time).trim().matches("\\d\\d:\\d\\d"));
		assertFalse(enabled(visit, R.id.but_in));
		assertTrue(enabled(visit, R.id.but_out));
		assertTrue(enabled(visit, R.id.but_current_issues));
		assertTrue(enabled(visit, R.id.tf_contact_person));

		// The open visit is what the dealer's state shows when it is picked again.
		Dealers_Visit_Activity again = visit("City Motors");
		assertEquals(text(visit, R.id.tf_in_time).trim(), text(again, R.id.tf_in_time));
		assertTrue(enabled(again, R.id.but_out));
		assertTrue(enabled(again, R.id.ch_yes));
	}

	@Test
	public void checkOutShowsTheOutTimeLocksTheFormAndThanksTheContact() throws Exception {
		Dealers_Visit_Activity visit = checkedIn("Ravi Autos");
		type(visit, R.id.tf_contact_person, "Ali Raza");
		type(visit, R.id.tf_dealer_remarks, "Sold 50/50? Good display");
		type(visit, R.id.tf_contact_no, "03001112223");
		// Ticking ch_no and then ch_yes must leave only ch_yes ticked, so the two boxes act as a
		// single choice.
		click(visit, R.id.ch_no);
		click(visit, R.id.ch_yes);
		assertFalse(((CheckBox) visit.findViewById(R.id.ch_no)).isChecked());
		click(visit, R.id.but_out);

		assertTrue(text(visit, R.id.tf_out_time).trim().matches("\\d\\d:\\d\\d"));
		assertFalse(enabled(visit, R.id.but_out));
		assertFalse(enabled(visit, R.id.tf_contact_no));
		assertTrue(enabled(visit, R.id.but_previous_issues));
		// Check-out sends one SMS to the typed contact number, carrying a fixed thank-you text.
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("03001112223", sms.getDestinationAddress());
		assertEquals("Thank You So Much", sms.getText());

		// Opening the dealer again shows the saved contact and remarks. The remarks contain a
		// slash and a question mark, and they come back unchanged.
		Dealers_Visit_Activity again = visit("Ravi Autos");
		assertEquals("Ali Raza", text(again, R.id.tf_contact_person));
		assertEquals("Sold 50/50? Good display", text(again, R.id.tf_dealer_remarks));
		assertTrue(((CheckBox) again.findViewById(R.id.ch_yes)).isChecked());
		// With the visit closed, neither In nor Out can be used.
		assertFalse(enabled(again, R.id.but_in));
		assertFalse(enabled(again, R.id.but_out));
	}

	@Test
	public void checkOutNeedsEveryFieldAndANumberStartingWith03() throws Exception {
		Dealers_Visit_Activity visit = checkedIn("City Motors");
		type(visit, R.id.tf_contact_person, "Ali Raza");
		type(visit, R.id.tf_dealer_remarks, "Good display");
		click(visit, R.id.ch_yes);
		// With no contact number, the toast asks for complete data.
		click(visit, R.id.but_out);
		assertEquals("Fill complete data plzzz", ShadowToast.getTextOfLatestToast());

		// Eleven digits but starting with 3 rather than 03, so the field gets an error and
		// check-out does not happen.
		type(visit, R.id.tf_contact_no, "30011122233");
		click(visit, R.id.but_out);
		assertEquals("Incorrect phone no", ((EditText) visit.findViewById(R.id.tf_contact_no)).getError().toString());
		assertEquals("", text(visit, R.id.tf_out_time));
	}

	@Test
	public void noReplyFromTheServiceLeavesTheFormLocked() throws Exception {
		Dealers_Visit_Activity visit = open(home(), R.id.but_dealer_visit);
		// Stopping the service after the screen is open makes the request for the dealer's state
		// fail.
		stopService();
		click(visit, R.id.tv_dealer_name);
		pick("City Motors");

		assertFalse(enabled(visit, R.id.but_in));
		assertFalse(enabled(visit, R.id.but_out));
		assertTrue(enabled(visit, R.id.but_previous_issues));
	}

	@Test
	public void noReplyToCheckInOrCheckOutChangesNothing() throws Exception {
		// Two screens are made ready first: one before check-in and one ready to check out.
		Dealers_Visit_Activity in = visit("Star Traders");
		Dealers_Visit_Activity out = checkedIn("City Motors");
		type(out, R.id.tf_contact_person, "Ali Raza");
		type(out, R.id.tf_dealer_remarks, "Good display");
		type(out, R.id.tf_contact_no, "03001112223");
		click(out, R.id.ch_yes);
		// Clearing the record means the assertNull below can pass only if check-out sends nothing.
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		stopService();

		click(in, R.id.but_in);
		assertEquals("", text(in, R.id.tf_in_time));
		assertFalse(enabled(in, R.id.but_out));
		click(out, R.id.but_out);
		assertEquals("", text(out, R.id.tf_out_time));
		assertTrue(enabled(out, R.id.but_out));
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
	}

	@Test
	public void pendingPreviousIssueSetToCompleteLeavesTheList() throws Exception {
		Previous_Issues_Activity previous = open(visit("City Motors"), R.id.but_previous_issues);
		ListView list = previous.findViewById(R.id.list_previous_issues);
		assertEquals(2, list.getAdapter().getCount());

		clickItem(list, 0);
		// Setting the first issue to Complete removes it and leaves the other one.
		pick("Complete");

		list = previous.findViewById(R.id.list_previous_issues);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Invoice mismatch", ((Previous_Issues) list.getAdapter().getItem(0)).getDescription());

		clickItem(list, 0);
		pick("Complete");
		// Completing the last issue shows the empty toast, and the list has no rows left.
		assertEquals("No Records Found", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((ListView) previous.findViewById(R.id.list_previous_issues)).getCount());
	}

	@Test
	public void dealerWithoutPendingIssuesHasNoRecords() throws Exception {
		open(visit("Star Traders"), R.id.but_previous_issues);

		assertEquals("No Records Found", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void currentIssueAddedShowsInTheList() throws Exception {
		CurrentIssuesActivity current = open(checkedIn("City Motors"), R.id.but_current_issues);
		// A fresh visit has no current issues yet.
		assertEquals("No Records Found", ShadowToast.getTextOfLatestToast());

		type(current, R.id.tf_issue_type, "Stock");
		click(current, R.id.but_add_issue);
		// With only the type filled in, the add is refused.
		assertEquals("Fill complete data plzzz", ShadowToast.getTextOfLatestToast());

		type(current, R.id.tf_issue_description, "Batteries short");
		click(current, R.id.but_add_issue);
		ListView list = current.findViewById(R.id.list_current_issues);
		// The add call's reply is the new list, so the single issue shows with the typed
		// description.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Batteries short", ((Current_Issues) list.getAdapter().getItem(0)).getDescription());
	}
}
