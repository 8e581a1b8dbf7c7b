/*
 * Plain holder for one report entry, whose two strings stay null until they are set.
 */
package com.galdarix.objects;

/**
 * One entry of a report: its heading, its value and its order.
 */
public class ReportDetails {

	private String report_header;
	private String report_value;
	/**
	 * An int, so it reads 0 until setSerial_number is called.
	 */
	private int serial_number;

	public String getReport_header() {
		return report_header;
	}

	public void setReport_header(String report_header) {
		this.report_header = report_header;
	}

	public String getReport_value() {
		return report_value;
	}

	public void setReport_value(String report_value) {
		this.report_value = report_value;
	}

	public int getSerial_number() {
		return serial_number;
	}

	public void setSerial_number(int serial_number) {
		this.serial_number = serial_number;
	}
}
