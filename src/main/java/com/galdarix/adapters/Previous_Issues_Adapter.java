/*
 * Shows Previous_Issues entries in a list view, one row_previous_issues row per item, with type,
 * description, status, issue id and visit id. The list view calls getCount and getView, and
 * getView gets the item by position. It fills a row that is either newly inflated, with its text
 * views cached in a ViewHolder tag, or recycled, with the holder read back from the tag.
 */
package com.galdarix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdarix.csd.R;
import com.galdarix.objects.Previous_Issues;

import java.util.ArrayList;

public class Previous_Issues_Adapter extends BaseAdapter {

	private String[] arraySpinner;
	private Context mContext;
	private ArrayList<Previous_Issues> list_previous_issues;
	private LayoutInflater mInflater;

	public Previous_Issues_Adapter(Context context,
			ArrayList<Previous_Issues> list_issues) {
		this.mContext = context;
		this.list_previous_issues = list_issues;
		mInflater = LayoutInflater.from(context);
		arraySpinner = new String[] { "Complete", "Pending" };
	}

	@Override
	public int getCount() {
		return list_previous_issues.size();
	}

	@Override
	public Previous_Issues getItem(int position) {
		return list_previous_issues.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Previous_Issues previous_issues = getItem(position);
		ViewHolder holder = null;

		if (convertView == null) {

			holder = new ViewHolder();
			// With no parent passed, inflate returns the row's root view unattached; the list view
			// adds it after getView returns.
			convertView = mInflater.inflate(R.layout.row_previous_issues, null);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.tv_desctiption = (TextView) convertView
					.findViewById(R.id.tv_description);
			holder.status = (TextView) convertView
					.findViewById(R.id.tv_status);
			holder.tv_issue_id = (TextView) convertView
					.findViewById(R.id.issue_id);
			holder.tv_visit_id = (TextView) convertView
					.findViewById(R.id.visit_id);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		// Every holder field is rewritten on each call; skipping one would leave text from
		// whatever item the recycled row showed before.
		holder.tv_type.setText(previous_issues.getType());
		holder.tv_desctiption.setText(previous_issues.getDescription());
		holder.status.setText(previous_issues.getStatus());
		holder.tv_issue_id.setText(previous_issues.getIssueId());
		holder.tv_visit_id.setText(previous_issues.getVisitId());

		return convertView;
	}

	/**
	 * Holds the five text views found at inflation, so binding a recycled row needs no view
	 * lookups.
	 */
	class ViewHolder {
		private TextView tv_type;
		private TextView tv_desctiption;
		private TextView status;
		private TextView tv_issue_id;
		private TextView tv_visit_id;

	}

}
