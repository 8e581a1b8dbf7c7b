/*
 * Plain string holder for an issue from an earlier meeting: its ids, type, description, status and
 * deadline, each null until set.
 */
package com.galdarix.objects;

/**
 * An issue raised in an earlier meeting.
 */
public class Previous_Meeting_Issues {

	private String issueId;
	/**
	 * Spelled meetingID, with the accessors getMeetingID and setMeetingID, unlike meetingId in
	 * Current_Meeting_Issues.
	 */
	private String meetingID;
	private String type;
	private String description;
	private String status;
	/**
	 * Kept as given, since no date parsing happens here.
	 */
	private String deadline;

	public String getIssueId() {
		return issueId;
	}

	public void setIssueId(String issueId) {
		this.issueId = issueId;
	}

	public String getMeetingID() {
		return meetingID;
	}

	public void setMeetingID(String meetingID) {
		this.meetingID = meetingID;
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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setDeadline(String deadline) {
		this.deadline = deadline;
	}
}
