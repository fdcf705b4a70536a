/*
 * Supplies one text row per NamedItem, showing its name, to an ImageCarouselSource consumer, and a
 * null list counts as empty.
 */
package com.norreza.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norreza.android.R;
import com.norreza.android.model.NamedItem;
import com.norreza.android.widget.ImageCarouselSource;

import java.util.ArrayList;

public class TextItemAdapter implements ImageCarouselSource {
	
	private ArrayList items;
	
	public TextItemAdapter(Context context, ArrayList list) {
		
		this.inflater = LayoutInflater.from(context);
		this.items = list;
		
	}
	
	private LayoutInflater inflater;
	
	@Override
	public int getCount() {
		
		return items==null ? 0 : items.size();
	}

	@Override
	public View getView(int position, View convertView) {


		TextView labelView = null;
		
		// A recycled view is kept and its label is looked up again each time, since no holder is
		// stored.
		if(convertView==null) {
			
			convertView = inflater.inflate(R.layout.list_text, null);
			
		}
		labelView = (TextView)convertView.findViewById(R.id.text_value);
		
		// Every item must be a NamedItem; any other type fails the cast.
		NamedItem item = (NamedItem)items.get(position);
		
		labelView.setText(item.getName());
		
		return convertView;
	}

}
