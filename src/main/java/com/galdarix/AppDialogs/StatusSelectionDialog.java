/*
 * Shows a titled dialog listing the given status strings in a plain ListView and passes the tapped
 * string to the listener given to setOnStatusSelectclicklistener.
 */
package com.galdarix.AppDialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Lists the given statuses and hands the picked one to the listener.
 */
public class StatusSelectionDialog extends Dialog {

	public interface OnStatusListclickListener {
		void onStatusListClick(String selected_status);
	}

	private OnStatusListclickListener listener;

	public StatusSelectionDialog(Context context, final ArrayList<String> statuses) {
		super(context);
		setTitle("Select Status");
		ListView list = new ListView(context);
		// The adapter shows the caller's own list, so a tapped row's position indexes straight
		// back into statuses.
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, statuses));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The listener is used without a null check, so it has to be set before a row is
				// tapped.
				listener.onStatusListClick(statuses.get(position));
			}
		});
		setContentView(list);
	}

	public void setOnStatusSelectclicklistener(OnStatusListclickListener listener) {
		this.listener = listener;
	}
}
