/*
 * Drives the meeting screens from the home screen through AppTest's helpers. The started() helper
 * leaves a meeting running, and the start and end tests reopen the screen from a fresh home() to
 * check that the start time, chair person and button states outlive the activity that set them.
 * Other tests cover a start that gets no reply, completing previous-meeting issues until the list
 * empties, and adding a current-meeting issue only once every field is filled.
 */
package com.galdarix.csd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.galdarix.Meetings.CurrentMeetingIssuesActivity;
import com.galdarix.Meetings.MeetingActivity;
import com.galdarix.Meetings.PreviousMeetingIssuesActivity;
import com.galdarix.objects.Current_Meeting_Issues;
import com.galdarix.objects.Previous_Meeting_Issues;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MeetingTest extends AppTest {

	/**
	 * Fails fast unless the meeting screen opens not started, with Start on and End off, before
	 * Start is clicked.
	 */
	private static MeetingActivity started() throws Exception {
		MeetingActivity meeting = open(home(), R.id.but_meetings);
		assertTrue(enabled(meeting, R.id.but_start));
		assertFalse(enabled(meeting, R.id.but_end));
		click(meeting, R.id.but_start);
		return meeting;
	}

	@Test
	public void startShowsTheStartTimeAndEnablesEnd() throws Exception {
		MeetingActivity meeting = started();

		// A time such as "09:30" passes, but one without a leading zero such as "9:30" fails.
		assertTrue(text(meeting, R.id.tf_start_time).trim().matches("\\d\\d:\\d\\d"));
		assertFalse(enabled(meeting, R.id.but_start));
		assertTrue(enabled(meeting, R.id.but_end));
		assertTrue(enabled(meeting, R.id.tf_chair_person));

		MeetingActivity again = open(home(), R.id.but_meetings);
		// The first screen's time is trimmed and the reopened one's is not, so this also requires
		// the reopened field to hold no surrounding whitespace.
		assertEquals(text(meeting, R.id.tf_start_time).trim(), text(again, R.id.tf_start_time));
		assertTrue(enabled(again, R.id.but_end));
	}

	@Test
	public void endNeedsTheChairPersonThenShowsTheEndTimeAndLocks() throws Exception {
		MeetingActivity meeting = started();
		click(meeting, R.id.but_end);
		// End without a chair person is refused with this toast, and the end time stays empty.
		assertEquals("Fill complete data plzzz", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(meeting, R.id.tf_end_time));

		type(meeting, R.id.tf_chair_person, "Sara Malik");
		click(meeting, R.id.but_end);
		assertTrue(text(meeting, R.id.tf_end_time).trim().matches("\\d\\d:\\d\\d"));
		assertFalse(enabled(meeting, R.id.but_end));
		assertFalse(enabled(meeting, R.id.tf_chair_person));

		// After End, a reopened screen keeps the chair person and leaves both buttons off, so a
		// finished meeting cannot be started again.
		MeetingActivity again = open(home(), R.id.but_meetings);
		assertEquals("Sara Malik", text(again, R.id.tf_chair_person));
		assertFalse(enabled(again, R.id.but_start));
		assertFalse(enabled(again, R.id.but_end));
	}

	@Test
	public void noReplyToStartChangesNothing() throws Exception {
		MeetingActivity meeting = open(home(), R.id.but_meetings);
		// The service is stopped before Start, so Start gets no reply and the screen must keep its
		// not-started state.
		stopService();
		click(meeting, R.id.but_start);

		assertEquals("", text(meeting, R.id.tf_start_time));
		assertTrue(enabled(meeting, R.id.but_start));
		assertFalse(enabled(meeting, R.id.but_end));
	}

	@Test
	public void pendingPreviousMeetingIssueSetToCompleteLeavesTheList() throws Exception {
		PreviousMeetingIssuesActivity previous = open(open(home(), R.id.but_meetings), R.id.but_previous_meeting_issues);
		ListView list = previous.findViewById(R.id.list_previous_issues);
		assertEquals(2, list.getAdapter().getCount());

		// Completing the second of the two entries must leave only the first one in the list.
		clickItem(list, 1);
		pick("Complete");

		// The ListView is looked up again after the change rather than reusing the earlier
		// reference.
		list = previous.findViewById(R.id.list_previous_issues);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Revise monthly targets", ((Previous_Meeting_Issues) list.getAdapter().getItem(0)).getDescription());

		clickItem(list, 0);
		pick("Complete");
		// Completing the last entry gives the empty-list toast, and the ListView itself reports no
		// rows.
		assertEquals("No Records Found", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((ListView) previous.findViewById(R.id.list_previous_issues)).getCount());
	}

	@Test
	public void currentMeetingIssueAddedShowsInTheList() throws Exception {
		// Opened from a started meeting with no issues yet, so the screen first toasts that
		// nothing was found.
		CurrentMeetingIssuesActivity current = open(started(), R.id.but_current_meeting_issues);
		assertEquals("No Records Found", ShadowToast.getTextOfLatestToast());

		type(current, R.id.tf_issue_type, "Budget");
		type(current, R.id.tf_issue_description, "Approve stall budget");
		click(current, R.id.but_add_issue);
		// Type and description alone are refused, because the deadline is still empty.
		assertEquals("Fill complete data plzzz", ShadowToast.getTextOfLatestToast());

		type(current, R.id.tf_deadline, "12/31/2026");
		click(current, R.id.but_add_issue);
		ListView list = current.findViewById(R.id.list_current_issues);
		assertEquals(1, list.getAdapter().getCount());
		Current_Meeting_Issues issue = (Current_Meeting_Issues) list.getAdapter().getItem(0);
		assertEquals("Approve stall budget", issue.getDescription());
		assertEquals("12/31/2026", issue.getDeadline());
	}
}
