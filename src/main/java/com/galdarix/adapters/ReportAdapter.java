/*
 * Lists ReportDetails entries as heading and value pairs in row_report rows, and plays an entry
 * animation on each row as it is bound. getView takes the item by position, then either inflates a
 * new row with its views cached in a ViewHolder tag or reuses a recycled row's tag. It sets the
 * two texts, then starts the listview_animation on the row.
 */
package com.galdarix.adapters;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdarix.csd.R;
import com.galdarix.objects.ReportDetails;

import java.util.ArrayList;

public class ReportAdapter extends BaseAdapter {

	private Context con;

	private LayoutInflater mInflator;
	private DisplayMetrics metrices;
	private ArrayList<ReportDetails> mList = new ArrayList<ReportDetails>();

	String onBasis;
	String Spliter;
	ArrayList<String> saveString;

	public ReportAdapter(Context cont, ArrayList<ReportDetails> list, DisplayMetrics metrices) {
		this.onBasis = ":";
		saveString = new ArrayList<String>();
		this.con = cont;
		this.mList = list;
		this.mInflator = LayoutInflater.from(cont);
		this.metrices = metrices;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public ReportDetails getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Each row's id is its position, so ids change whenever items are inserted or removed
		// ahead of it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ReportDetails report_details = getItem(position);

		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflator.inflate(R.layout.row_report, null);
			holder.tv_report_heading = (TextView) convertView.findViewById(R.id.heading);
			holder.tv_reportValue = (TextView) convertView.findViewById(R.id.report_value);
			holder.background = convertView.findViewById(R.id.row_report);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_report_heading.setText(report_details.getReport_header());
		holder.tv_reportValue.setText(report_details.getReport_value());

		TranslateAnimation anim = new TranslateAnimation(metrices.widthPixels / 2, 0, 0, 0);
		// The animation is loaded fresh and started on every getView call, recycled rows included,
		// so a row animates each time it is rebound, for example when it scrolls back into view;
		// setDuration replaces the resource's duration with 500 ms.
		Animation animation = AnimationUtils.loadAnimation(con, R.anim.listview_animation);
		animation.setDuration(500);
		convertView.startAnimation(animation);

		return convertView;
	}

	public class ViewHolder {
		TextView tv_report_heading;
		TextView tv_reportValue;
		TextView tv_serialNum;
		View background;
	}

}
