/*
 * Supplies text rows to an ImageCarouselSource consumer, each with a select box that is shown or
 * hidden for the whole list by the flag passed to setItems.
 */
package com.norreza.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norreza.android.R;
import com.norreza.android.widget.ImageCarouselSource;

import java.util.ArrayList;

public class SelectableListAdapter implements ImageCarouselSource {

	public SelectableListAdapter(Context context) {
		
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}
	
	/**
	 * Null until setItems is called, and getCount reports 0 until then; every item must be a
	 * CharSequence.
	 */
	private ArrayList items;
	
	private boolean selectable = false;
	
	private LayoutInflater inflater;
	
	private Context context;
	
	@Override
	public int getCount() {
		
		return items==null ? 0 : items.size();
	}

	@Override
	public View getView(int position, View convertView) {

		SelectableHolder holder;
		
		if(convertView==null) {
			
			holder = new SelectableHolder(this);
			convertView = inflater.inflate(R.layout.list_select, null);
			holder.selectBox = (TextView)convertView.findViewById(R.id.select_box);
			holder.contentView = (TextView)convertView.findViewById(R.id.content);
			convertView.setTag(holder);
			
		}else {
			
			holder = (SelectableHolder)convertView.getTag();
		}
		
		// The flag is applied on every bind, so a recycled row follows the current setting.
		if(this.selectable) {
			
			holder.selectBox.setVisibility(View.VISIBLE);
			
		}else {
			
			holder.selectBox.setVisibility(View.GONE);
		}
		
		holder.contentView.setText((CharSequence)items.get(position));
		
		return convertView;
	}
	
	/**
	 * Only stores the list and the flag; nothing is redrawn here, so rows change on the next
	 * getView.
	 */
	public void setItems(ArrayList items, boolean selectable) {
		
		this.selectable = selectable;
		this.items = items;
	}

}
