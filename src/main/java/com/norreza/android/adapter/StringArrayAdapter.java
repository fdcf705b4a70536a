/*
 * Shows a fixed string array as select_item rows, one label per row, with the array set once in
 * the constructor and held by reference.
 */
package com.norreza.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norreza.android.R;

public class StringArrayAdapter extends BaseAdapter {

	private String[] labels = null;
	private LayoutInflater inflater;

	public StringArrayAdapter(Context context, String[] items) {
		inflater = LayoutInflater.from(context);
		this.labels = items;
	}

	@Override
	public int getCount() {
		return null == labels ? 0 : labels.length;
	}

	@Override
	public Object getItem(int position) {
		// A null array or a position past its end gives null instead of throwing.
		if(null == labels || position >= labels.length)
			return null;
		return labels[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StringArrayViewHolder holder;
		if (convertView == null) {
			holder = new StringArrayViewHolder(this);
			
			convertView = inflater.inflate(R.layout.select_item, null);
			holder.labelView = (TextView) convertView.findViewById(R.id.selectLabelView);	
			convertView.setTag(holder);			
		} else {
			holder = (StringArrayViewHolder) convertView.getTag();
		}
		// Indexed without a guard; getCount keeps positions within the array.
		holder.labelView.setText(labels[position]);
		return convertView;
	}


}
