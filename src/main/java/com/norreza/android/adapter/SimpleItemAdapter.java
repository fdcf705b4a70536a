/*
 * Shows an array of AreaItem names in task_simple_item_layout rows, one text label each. setItems
 * swaps the whole array and redraws, and a null array yields no rows. Rows reuse a
 * SimpleItemViewHolder kept in the view tag.
 */
package com.norreza.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norreza.android.R;
import com.norreza.android.model.AreaItem;

public class SimpleItemAdapter extends BaseAdapter {
	 private LayoutInflater inflater;
	    
	    private AreaItem[] items = null;
	    
	    public SimpleItemAdapter(Context context) {
	        super();
	        
	        this.inflater = LayoutInflater.from(context);
	    }
	    
	    public void setItems(AreaItem[] items) {
	        this.items = items;
	        this.notifyDataSetChanged();
	    }
	    
	    // Implement methods that are inherited from BaseAdapter
	    public int getCount() {
	        return items != null ? items.length : 0;
	    }
	    
	    public Object getItem(int position) {
	    
	        // A null array, or a position at or past the array length, gives null.
	        return items != null && position < items.length ? items[position] : null;
	    
	    }
	    
	    public long getItemId(int position) {
	        return position;
	    }
	    
	    public View getView(int position, View convertView, ViewGroup parent) {
	        SimpleItemViewHolder holder;
	        if (convertView == null) {
	            
	        	holder = new SimpleItemViewHolder(this);
	             convertView = inflater.inflate(R.layout.task_simple_item_layout, null);
	            
	             holder.label = (TextView)convertView.findViewById(R.id.task_text_item);
	            
	             convertView.setTag(holder);
	            
	        } else {
	            
	        	holder = (SimpleItemViewHolder)convertView.getTag();
	        	
	        }

	        // The array is indexed directly, relying on the list to ask only for positions below
	        // getCount.
	        holder.label.setText(items[position].getName());
	        
	        return convertView;
	    }
}
