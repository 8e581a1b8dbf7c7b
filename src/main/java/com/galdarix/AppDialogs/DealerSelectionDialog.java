/*
 * Shows a titled dialog whose only content is a plain ListView of dealer names, and reports the
 * tapped dealer to the listener given to setOnDealerSelectclicklistener. The names list is built
 * in the same order as dealers, so a row's position is also the index of that dealer's full map.
 */
package com.galdarix.AppDialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the dealers by their "DealerName" and hands the picked dealer's map to the listener.
 */
public class DealerSelectionDialog extends Dialog {

	public interface OnDealerListclickListener {
		void onDealerListClick(HashMap<String, String> dealer);
	}

	private OnDealerListclickListener listener;

	public DealerSelectionDialog(Context context, final ArrayList<HashMap<String, String>> dealers) {
		super(context);
		setTitle("Select Dealer");
		ArrayList<String> names = new ArrayList<String>();
		for (HashMap<String, String> dealer : dealers)
			names.add(dealer.get("DealerName"));
		ListView list = new ListView(context);
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The listener is used without a null check, so it has to be set before the user
				// taps a row.
				listener.onDealerListClick(dealers.get(position));
			}
		});
		setContentView(list);
	}

	public void setOnDealerSelectclicklistener(OnDealerListclickListener listener) {
		this.listener = listener;
	}
}
