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

	public interface OnDealerListclickListener {
		void onqarilistclick(String category);
	}

	private OnDealerListclickListener listener;

	public StatusSelectionDialog(Context context, final ArrayList<String> statuses) {
		super(context);
		setTitle("Select Status");
		ListView list = new ListView(context);
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, statuses));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listener.onqarilistclick(statuses.get(position));
			}
		});
		setContentView(list);
	}

	public void setOnDealerSelectclicklistener(OnDealerListclickListener listener) {
		this.listener = listener;
	}
}
