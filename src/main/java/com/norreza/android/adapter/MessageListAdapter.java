/*
 * Shows MailMessage items as list rows with a title, content rendered as HTML and a formatted
 * time, and replace, append and remove change the list and then redraw it.
 */
package com.norreza.android.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norreza.android.R;
import com.norreza.android.model.MailMessage;
import com.norreza.android.util.StringUtils;

import java.util.ArrayList;

public class MessageListAdapter extends BaseAdapter {

	private ArrayList items;
	/**
	 * Reassigned on every getView call; it only holds the holder of the row being bound at that
	 * moment.
	 */
	private MessageHolder holder=null;
	private LayoutInflater inflater;
	
	public MessageListAdapter(Context context) {
		
		inflater = LayoutInflater.from(context);
		items = new ArrayList();
		
	}
	
	/**
	 * Returns the message's type string, not its title or content.
	 */
	public String getTextAt(int position) {
		
		MailMessage msg = (MailMessage)items.get(position);
		return msg.getType();
	}
	
	/**
	 * Removes the first item equal to msg; nothing changes if none matches.
	 */
	public void remove(MailMessage msg) {
		
		items.remove(msg);
		this.notifyDataSetChanged();
	}
	
	public void replace(ArrayList messages) {
		
		items.clear();
		append(messages);
	}
	
	public void append(ArrayList arrayMessage) {
		
		items.addAll(arrayMessage);
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		
		return items.size();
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
		
		if(convertView==null) {
			
			holder = new MessageHolder(this);
			convertView = inflater.inflate(R.layout.list_message, null);
			holder.titleView = (TextView)convertView.findViewById(R.id.textview_messagename);
			holder.contentView = (TextView)convertView.findViewById(R.id.textview_messageinfo);
			holder.timeView = (TextView)convertView.findViewById(R.id.textview_messagetime);
			convertView.setTag(holder);
			
		}else {
			
			holder = (MessageHolder)convertView.getTag();
			
		}
		
		MailMessage msg = (MailMessage)items.get(position);
		
		holder.titleView.setText(msg.getTitle());
		// Newlines become <br> and spaces become &nbsp;, so Html.fromHtml keeps line breaks and
		// runs of spaces instead of collapsing them.
		holder.contentView.setText(Html.fromHtml(msg.getContent().replaceAll("\n", "<br>").replaceAll(" ", "&nbsp;")));
		
		// An empty time leaves the field blank. Otherwise the value is read as seconds and "000"
		// is appended to turn it into milliseconds, so "1234" becomes 1234000; a non-numeric time
		// throws NumberFormatException.
		if(!msg.getTime().equals("")) {
			
			long times = Long.parseLong(msg.getTime()+"000");
			holder.timeView.setText(StringUtils.formatDateTime(times));
			
		}else {
			
			holder.timeView.setText("");
			
		}
		
		return convertView;
	}

}
