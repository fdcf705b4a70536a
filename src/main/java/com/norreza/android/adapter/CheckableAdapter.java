/*
 * Shows an array of strings as checkable_item rows, with a map from row position to a Boolean
 * checked state kept beside them. setData replaces both and redraws, and when no map is given
 * every row starts unchecked. getView always sets the label text. It changes the text color only
 * when selectionLimit is positive and useHighlight is non-zero.
 */
package com.norreza.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norreza.android.R;

import java.util.HashMap;

public class CheckableAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private String[] labels;
	private HashMap checkedStates;

	private int selectedPosition = -1;
	private int selectionLimit = -1;
	private int useHighlight = 0;

	public CheckableAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		checkedStates = new HashMap();
	}

	/**
	 * With a null map, each index from 0 to labels.length-1 is set to false, so three labels give
	 * {0:false, 1:false, 2:false}; null labels here would throw on labels.length. A non-null map
	 * is used as given and shared with the caller.
	 */
	public void setData(String[] labels, HashMap checkedStates) {
		this.labels = labels;
		if (checkedStates == null) {
			this.checkedStates = new HashMap();
			for (int i = 0; i < this.labels.length; i++) {
				this.checkedStates.put(i, false);
			}
		} else {
			this.checkedStates = checkedStates;
		}

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return labels != null ? labels.length : 0;
	}

	@Override
	public Object getItem(int position) {
		return labels != null ? labels[position] : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckableViewHolder holder;
		if (convertView == null) {
			holder = new CheckableViewHolder(this);

			// Inflating with the parent and false gives the row the parent's layout params without
			// attaching it.
			convertView = inflater.inflate(R.layout.checkable_item, parent,
					false);
			holder.labelView = (TextView) convertView.findViewById(R.id.labelView);
			convertView.setTag(holder);
		} else {
			holder = (CheckableViewHolder) convertView.getTag();
		}

		// labels must be set here; getCount returns 0 while labels is null, so no row is requested
		// before setData.
		holder.labelView.setText(labels[position]);
		// The selected-position color is applied first, then any recorded state. So on the
		// selected row a recorded state decides the final color: checked gives title_medium and
		// unchecked gives selected.
		if (selectionLimit > 0) {

			if (position == selectedPosition) {
				if (useHighlight != 0) {
					holder.labelView.setTextColor(context.getResources()
							.getColor(R.color.selected));
				}
			}

			if (checkedStates.containsKey(position)) {

				// Keys are Integer positions autoboxed from int, the same form setData stores, so
				// containsKey and get match them.
				boolean checked = (Boolean) checkedStates.get(position);

				if (checked) {
					if (useHighlight != 0) {
						holder.labelView.setTextColor(context.getResources()
								.getColor(R.color.title_medium));
					}
				} else {
					if (useHighlight != 0) {
						holder.labelView.setTextColor(context.getResources()
								.getColor(R.color.selected));
					}
				}

			}

			checkedStates.size();
		}

		return convertView;
	}
}
