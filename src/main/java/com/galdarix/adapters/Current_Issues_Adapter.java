/*
 * Feeds a list view with Current_Issues rows, showing type, description, visit id and issue id as
 * text in the row_current_issues layout. The list view asks getCount for the size, then calls
 * getView for each visible position. getView fetches the item through getItem, then either
 * inflates a new row or reuses a recycled one whose ViewHolder was stored as its tag.
 */
package com.galdarix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdarix.csd.R;
import com.galdarix.objects.Current_Issues;

import java.util.ArrayList;

public class Current_Issues_Adapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<Current_Issues> list_current_issues;
	private LayoutInflater mInflater;

	public Current_Issues_Adapter(Context context,
			ArrayList<Current_Issues> list_issues) {
		this.mContext = context;
		// The caller's list is kept by reference, so later changes to it show up once the list
		// view refreshes.
		this.list_current_issues = list_issues;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list_current_issues.size();
	}

	@Override
	public Current_Issues getItem(int position) {
		return list_current_issues.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Current_Issues current_issues = getItem(position);
		ViewHolder holder = null;

		// A null convertView means there is no row to recycle: inflate one, look up the four text
		// views once, and store them in the tag for reuse.
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.row_current_issues, null);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.tv_desctiption = (TextView) convertView
					.findViewById(R.id.tv_description);
			holder.tv_visit_id = (TextView) convertView
					.findViewById(R.id.visit_id);
			holder.tv_issue_id = (TextView) convertView
					.findViewById(R.id.issue_id);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		// All four fields are set on every call, because a recycled row still shows the previous
		// item's text.
		holder.tv_type.setText(current_issues.getType());
		holder.tv_desctiption.setText(current_issues.getDescription());
		holder.tv_visit_id.setText(current_issues.getVisitId());
		holder.tv_issue_id.setText(current_issues.getIssueId());
		return convertView;
	}

	class ViewHolder {
		private TextView tv_type;
		private TextView tv_desctiption;
		private TextView tv_visit_id;
		private TextView tv_issue_id;

	}

}
