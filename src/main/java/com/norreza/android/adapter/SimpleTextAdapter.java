/*
 * Shows each ReportItem's title as one text_item row. The TextView is cached directly as the row's
 * tag.
 */
package com.norreza.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norreza.android.R;
import com.norreza.android.model.ReportItem;

import java.util.ArrayList;

public class SimpleTextAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList items;

	public SimpleTextAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		items = new ArrayList();
	}

	/**
	 * A different list replaces the old one only after the old one is cleared, which also empties
	 * it for anyone still holding it; passing the same list keeps its contents. No redraw is
	 * triggered here.
	 */
	public void setItems(ArrayList tests) {
		if (items != null && items != tests) {
			items.clear();
		}
		this.items = tests;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return null == items ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.text_item, null);
			textView = (TextView) convertView.findViewById(R.id.textView);		
			convertView.setTag(textView);			
		} else {
			textView = (TextView) convertView.getTag();
		}
		
		ReportItem item = (ReportItem) items.get(position);
		textView.setText(item.getTitle());

		return convertView;
	}


}
