/*
 * Holds the title, content and time views of one MessageListAdapter row, stored as that row view's
 * tag.
 */
package com.norreza.android.adapter;

import android.widget.TextView;

class MessageHolder {
	
	MessageHolder(MessageListAdapter adapter) {
		
		this.owner = adapter;
		
	}
	
	final MessageListAdapter owner;
	
	TextView titleView;
	TextView contentView;
	TextView timeView;

}
