/*
 * Plain holder for one row of the open meeting's issue list. CurrentMeetingIssuesActivity fills it
 * from IssueId, MeetingId, IssueType, IssueDescription and DeadLine.
 */
package com.galdarix.objects;

/**
 * An issue raised in the meeting open now, with its deadline.
 */
public class Current_Meeting_Issues {

	private String issueId;
	private String meetingId;
	private String type;
	private String description;
	/**
	 * Kept as the text the service sent, since nothing here parses or checks it as a date.
	 */
	private String deadline;

	public String getIssueId() {
		return issueId;
	}

	public void setIssueId(String issueId) {
		this.issueId = issueId;
	}

	public String getMeetingId() {
		return meetingId;
	}

	public void setMeetingId(String meetingId) {
		this.meetingId = meetingId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDeadline() {
		return deadline;
	}

	public void setDeadline(String deadline) {
		this.deadline = deadline;
	}
}
