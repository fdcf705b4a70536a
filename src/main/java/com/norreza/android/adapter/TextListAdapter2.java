/*
 * Lists LoginInfo accounts as single text rows of list_item_layout2. The adapter holds its own
 * list, which starts empty and changes through appendItems, replaceItems, removeItem and
 * updateItemText, each ending in a full redraw. The row's TextView itself is stored as the view
 * tag in place of a holder object.
 */
package com.norreza.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norreza.android.R;
import com.norreza.android.model.LoginInfo;

import java.util.ArrayList;

public class TextListAdapter2 extends BaseAdapter {
	 private LayoutInflater inflater;
	 private ArrayList items;
	
	    public TextListAdapter2(Context context) {
	        super();
	        
	        this.inflater = LayoutInflater.from(context);
	        this.items = new ArrayList();
	    }
	    
	    public void removeItem(int position) {
	    	items.remove(position);
	    	this.notifyDataSetChanged();
	    }
	    
	    /**
	     * Edits the stored LoginInfo in place; the set call puts back the same object, so the
	     * list's size and order stay unchanged.
	     */
	    public void updateItemText(String text,int position) {
	    	LoginInfo info = (LoginInfo)items.get(position);
	    	info.setAccount(text);
	    	items.set(position, info);
	    	this.notifyDataSetChanged();
	    }
	    
	    /**
	     * Clears before appending, so afterwards the list holds only the new entries.
	     */
	    public void replaceItems(ArrayList items) {
	    	this.items.clear();
	    	this.appendItems(items);
	    }
	    
	    public LoginInfo getItemAt(int position){
	    	return items == null ? null : (LoginInfo)items.get(position);
	    }
	    
	    public void appendItems(ArrayList items) {
	    	this.items.addAll(items);
	    	this.notifyDataSetChanged();
	    }
	    
	    // Implement methods that are inherited from BaseAdapter
	    public int getCount() {
	        return items != null ? items.size() : 0;
	    }
	    
	    public Object getItem(int position) {
	        return items.get(position);
	    }
	    
	    public long getItemId(int position) {
	        return position;
	    }
	    
	    public View getView(int position, View convertView, ViewGroup parent) {
	        TextView textView;
	        if (convertView == null) {
	        	convertView = inflater.inflate(R.layout.list_item_layout2, null);
	        	textView = (TextView)convertView.findViewById(R.id.text);
	        	// Because the TextView itself is the tag, the else branch casts the tag straight
	        	// to TextView.
	        	convertView.setTag(textView);

	        } else {
	        	textView = (TextView)convertView.getTag();
	        	
	        }

	        textView.setText(((LoginInfo)items.get(position)).getAccount());
	        
	        return convertView;
	    }
}
