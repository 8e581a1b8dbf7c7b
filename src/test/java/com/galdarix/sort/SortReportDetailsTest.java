/*
 * Sorts ReportDetails rows with SortReportDetails and expects them in ascending serial-number
 * order, using the extreme int values as serial numbers.
 */
package com.galdarix.sort;

import static org.junit.Assert.assertEquals;

import com.galdarix.objects.ReportDetails;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;

public class SortReportDetailsTest {

	@Test
	public void reportRowsSortBySerialNumberEvenAtTheIntLimits() {
		ArrayList<ReportDetails> rows = new ArrayList<ReportDetails>();
		// The extremes matter because an order taken from a subtraction would overflow: MAX_VALUE
		// minus MIN_VALUE wraps to -1 and would put them the wrong way round.
		for (int serial : new int[] { 3, Integer.MIN_VALUE, Integer.MAX_VALUE, 1 }) {
			ReportDetails row = new ReportDetails();
			row.setSerial_number(serial);
			rows.add(row);
		}
		Collections.sort(rows, new SortReportDetails());

		int[] order = new int[rows.size()];
		for (int i = 0; i < order.length; i++)
			order[i] = rows.get(i).getSerial_number();
		assertEquals("[-2147483648, 1, 3, 2147483647]", java.util.Arrays.toString(order));
	}
}
