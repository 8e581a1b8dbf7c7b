/*
 * Plain holder for one row of the open visit's issue list. CurrentIssuesActivity fills it from the
 * keys IssueId, VisitId, IssueType and IssueDescription, and keeps every value as a string.
 */
package com.galdarix.objects;

/**
 * An issue raised on the dealer visit open now.
 */
public class Current_Issues {

	private String issueId;
	private String visitId;
	private String type;
	private String description;

	public String getIssueId() {
		return issueId;
	}

	public void setIssueId(String issueId) {
		this.issueId = issueId;
	}

	public String getVisitId() {
		return visitId;
	}

	public void setVisitId(String visitId) {
		this.visitId = visitId;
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
}
