/*
 * Wraps a list of strings in the platform's one-line text row, shown in the list's own order.
 */
package com.wd.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Shows a list of names, one line of text each: SelectInOrExWin's rows and the main file list.
 */
public class SiwAdapter extends ArrayAdapter<String> {

	public SiwAdapter(Context context, List<String> list) {
		super(context, android.R.layout.simple_list_item_1, list);
	}
}
