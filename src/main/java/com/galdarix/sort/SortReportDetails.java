/*
 * Orders ReportDetails by ascending serial number, returning exactly 1, -1 or 0 from explicit
 * comparisons rather than subtraction.
 */
package com.galdarix.sort;

import com.galdarix.objects.ReportDetails;

import java.util.Comparator;

public class SortReportDetails implements Comparator<ReportDetails> {
	@Override
	public int compare(ReportDetails ed1, ReportDetails ed2) {
		return ed1.getSerial_number() > ed2.getSerial_number() ? 1 : ed1.getSerial_number() < ed2
				.getSerial_number() ? -1 : 0;
	}
}
