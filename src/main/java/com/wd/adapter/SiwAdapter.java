package com.wd.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Shows the rows of SelectInOrExWin, one line of text each.
 */
public class SiwAdapter extends ArrayAdapter<String> {

	public SiwAdapter(Context context, List<String> list) {
		super(context, android.R.layout.simple_list_item_1, list);
	}
}
