/*
 * Binds Current_Meeting_Issues items to rows of the row_current_meetings layout for a list view,
 * showing type, description, deadline, issue id and meeting id. getView fetches the item by
 * position. It then either inflates a fresh row and caches its five text views in a ViewHolder
 * tag, or reuses a recycled row and reads that tag back.
 */
package com.galdarix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdarix.csd.R;
import com.galdarix.objects.Current_Meeting_Issues;

import java.util.ArrayList;

public class Current_Meeting_Adapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<Current_Meeting_Issues> list_current_issues;
	private LayoutInflater mInflater;

	public Current_Meeting_Adapter(Context context,
			ArrayList<Current_Meeting_Issues> list_issues) {
		this.mContext = context;
		this.list_current_issues = list_issues;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The row count follows the list's current size, so an empty list shows no rows.
		return list_current_issues.size();
	}

	@Override
	public Current_Meeting_Issues getItem(int position) {
		// A position outside 0..size-1 makes ArrayList.get throw IndexOutOfBoundsException.
		return list_current_issues.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Current_Meeting_Issues current_issues = getItem(position);
		ViewHolder holder = null;

		if (convertView == null) {

			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.row_current_meetings, null);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.tv_desctiption = (TextView) convertView
					.findViewById(R.id.tv_description);
			holder.tv_deadline = (TextView) convertView
					.findViewById(R.id.tv_deadline);
			
			holder.tv_issue_id = (TextView) convertView
					.findViewById(R.id.issue_id);
			holder.tv_meeting_id = (TextView) convertView
					.findViewById(R.id.meeting_id);

			convertView.setTag(holder);

		} else {
			// The tag cast relies on every row handed back having been inflated here, since only
			// the branch above sets a ViewHolder tag.
			holder = (ViewHolder) convertView.getTag();

		}
		// Each field is overwritten on each call so recycled rows never keep stale text.
		holder.tv_type.setText(current_issues.getType());
		holder.tv_desctiption.setText(current_issues.getDescription());
		holder.tv_deadline.setText(current_issues.getDeadline());
		holder.tv_issue_id.setText(current_issues.getIssueId());
		holder.tv_meeting_id.setText(current_issues.getMeetingId());
		return convertView;
	}

	class ViewHolder {
		private TextView tv_type;
		private TextView tv_desctiption;
		private TextView tv_deadline;
		private TextView tv_issue_id;
		private TextView tv_meeting_id;

	}

}
