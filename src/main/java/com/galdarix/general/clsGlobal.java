/*
 * Keeps process-wide static state: two lists of string maps, two dates, an activity string and a
 * number string, each read and replaced through static getters and setters. The setters store the
 * given reference as is. getDateString formats the date kept by setdate, which defaults to when
 * the class loaded.
 */
package com.galdarix.general;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class clsGlobal
{
	/**
	 * Both lists stay null until their setter is called, so getters can return null.
	 */
	private static ArrayList<HashMap<String, String>> AddArrayHash,AddArrayHashBR;
	private static Date Date_sec=new Date() , Date_first=new Date();
	private static String dtGDateString ,check_activity="";
	public static String number="8992040303147457980f";
	
	

	public static String getCheck_activity() {
		return check_activity;
	}

	public static void setCheck_activity(String check_activity) {
		clsGlobal.check_activity = check_activity;
	}

	public static Date getDate_first() {
		return Date_first;
	}



	public static void setDate_first(Date date_first) {
		Date_first = date_first;
	}



	public static void setArrayList(ArrayList<HashMap<String, String>> value)
	{
		AddArrayHash=value;
	}

	public static ArrayList<HashMap<String, String>> getArrayList()
	{
		return AddArrayHash;
	}
	public static void setBRArrayList(ArrayList<HashMap<String, String>> value)
	{
		AddArrayHashBR=value;
	}

	public static ArrayList<HashMap<String, String>> getBRArrayList()
	{
		return AddArrayHashBR;
	}
	
	public static void setdate(Date date)
	{
		Date_sec=date;
	}
	public static Date getdate()
	{
		return Date_sec;
	}
	
	
	public static String getDateString()
	{
		// A new formatter is built on every call, giving a slash-separated two-digit day, English
		// month abbreviation and four-digit year.
		DateFormat df = new SimpleDateFormat("dd/MMM/yyyy",Locale.ENGLISH);
		dtGDateString=df.format(Date_sec);
		return dtGDateString;
	}
	
	public static String getNumber() {
		return number;
	}
	public static void setNumber(String num) {
		number = num;
	}
}
