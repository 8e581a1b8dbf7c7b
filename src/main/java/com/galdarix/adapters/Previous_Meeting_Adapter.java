/*
 * Fills a list view with Previous_Meeting_Issues items, reusing the row_previous_issues layout for
 * type, description, status, issue id and meeting id text. getView takes the item at the position
 * and binds it to a row. The first time, the row is inflated and its text views are cached in a
 * ViewHolder tag; after that it comes from a recycled view with the tag read back.
 */
package com.galdarix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdarix.csd.R;
import com.galdarix.objects.Previous_Meeting_Issues;

import java.util.ArrayList;

public class Previous_Meeting_Adapter extends BaseAdapter {

	private String[] arraySpinner;
	private Context mContext;
	private ArrayList<Previous_Meeting_Issues> list_previous_issues;
	private LayoutInflater mInflater;

	public Previous_Meeting_Adapter(Context context,
			ArrayList<Previous_Meeting_Issues> list_issues) {
		this.mContext = context;
		// The list is stored by reference and read on each getCount and getItem call, so it must
		// not be null.
		this.list_previous_issues = list_issues;
		mInflater = LayoutInflater.from(context);
		arraySpinner = new String[] { "Complete", "Pending" };
	}

	@Override
	public int getCount() {
		return list_previous_issues.size();
	}

	@Override
	public Previous_Meeting_Issues getItem(int position) {
		return list_previous_issues.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Previous_Meeting_Issues previous_issues = getItem(position);
		ViewHolder holder = null;

		// Lookups happen only on first inflation; recycled rows take their views from the tag set
		// below.
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.row_previous_issues, null);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.tv_desctiption = (TextView) convertView
					.findViewById(R.id.tv_description);
			holder.status = (TextView) convertView
					.findViewById(R.id.tv_status);
			holder.tv_issue_id = (TextView) convertView
					.findViewById(R.id.issue_id);
			holder.tv_meeting_id = (TextView) convertView
					.findViewById(R.id.visit_id);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		// Fields are set unconditionally on each call, since a recycled row carries the last
		// item's text.
		holder.tv_type.setText(previous_issues.getType());
		holder.tv_desctiption.setText(previous_issues.getDescription());
		holder.status.setText(previous_issues.getStatus());
		holder.tv_issue_id.setText(previous_issues.getIssueId());
		holder.tv_meeting_id.setText(previous_issues.getMeetingID());

		return convertView;
	}

	class ViewHolder {
		private TextView tv_type;
		private TextView tv_desctiption;
		private TextView status;
		private TextView tv_issue_id;
		private TextView tv_meeting_id;

	}

}
