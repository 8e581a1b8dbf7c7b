/*
 * Plain string holder for an issue from an earlier dealer visit, keeping the issue's status
 * alongside its ids, type and description. Every field is null until its setter runs, and no
 * setter checks its value.
 */
package com.galdarix.objects;

/**
 * An issue raised on an earlier dealer visit.
 */
public class Previous_Issues {

	private String dealerId;
	private String issueId;
	private String visitId;
	private String type;
	private String description;
	/**
	 * Free text, because this class does not limit it to any set of values.
	 */
	private String status;

	public void setDealerId(String dealerId) {
		this.dealerId = dealerId;
	}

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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
