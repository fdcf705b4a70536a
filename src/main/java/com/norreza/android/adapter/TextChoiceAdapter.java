/*
 * Shows a string array as a grid of text choices, drawing the one at selectedIndex in brand blue
 * and the rest in the secondary text colour.
 */
package com.norreza.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norreza.android.R;

public class TextChoiceAdapter extends BaseAdapter {
	
	/**
	 * -1 means no choice is highlighted; setItems resets it because the old index may not fit the
	 * new array.
	 */
	private int selectedIndex = -1;
	
	public TextChoiceAdapter(Context context) {
		
		this.context = context;
	}
	
	String[] items;
	
	Context context;
	
	public void setSelectedIndex(int index) {
		
		this.selectedIndex = index;
		this.notifyDataSetChanged();
	}
	
	public void setItems(String[] list) {
		
		this.items = list;
		this.selectedIndex = -1;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		
		if(items!=null) {
			
			return items.length;
		}
		
		return 0;
	}

	/**
	 * No item or id is exposed: getItem returns null and getItemId returns 0 for every position.
	 */
	@Override
	public Object getItem(int position) {
		
		return null;
	}

	@Override
	public long getItemId(int position) {
		
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		TextChoiceHolder holder;
		
		if(convertView==null) {
			
			convertView = View.inflate(context, R.layout.grid_choice_text, null);
			holder = new TextChoiceHolder(this);
			holder.label = (TextView)convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		}else {
			
			holder = (TextChoiceHolder)convertView.getTag();
		}
		
		holder.label.setText(items[position]);
		
		// A recycled view is recoloured on every bind, so a row that was selected before loses the
		// highlight.
		if(position==selectedIndex) {
			
			holder.label.setTextColor(context.getResources().getColor(R.color.wk_brand_blue));
		}else {
			
			holder.label.setTextColor(context.getResources().getColor(R.color.wk_text_secondary));
		}
		
		return convertView;
	
	}

}
