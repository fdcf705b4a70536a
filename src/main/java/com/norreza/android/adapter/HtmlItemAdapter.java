/*
 * Displays TaskItem rows in the action_item layout, as ActionItemAdapter does. Here the title is
 * rendered from HTML markup with Html.fromHtml, and the star button is always hidden and gets no
 * click listener. Callers load rows with setItems or addItems, or replace one with setItem, and
 * each of these triggers notifyDataSetChanged.
 */
package com.norreza.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norreza.android.R;
import com.norreza.android.model.TaskItem;

import java.util.ArrayList;

public class HtmlItemAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private ArrayList items;
	private Resources resources;
	private Context context;

	@SuppressLint("ShowToast")
	public HtmlItemAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		items = new ArrayList();
		resources = context.getResources();
	}

	/**
	 * Replaces the entry at an existing position; a position outside the list throws from
	 * ArrayList.set.
	 */
	public void setItem(int position, TaskItem item) {
		items.set(position, item);
		notifyDataSetChanged();
	}

	/**
	 * Clears and refills through addItems, which does the redraw.
	 */
	public void setItems(ArrayList list) {
		items.clear();
		addItems(list);
	}
	
	public void addItems(ArrayList list) {
		items.addAll(list);		
		notifyDataSetChanged();
		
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
		// The row position doubles as the item id.
		return position;
	}

	@Override
	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent) {
		HtmlItemViewHolder holder;
		// Rows are inflated once and their five views cached in an HtmlItemViewHolder on the tag.
		if (convertView == null) {
			holder = new HtmlItemViewHolder(this);			

			convertView = inflater.inflate(R.layout.action_item, null);
			holder.favoriteButton = (ImageButton) convertView.findViewById(R.id.favoriteButton);
			holder.titleView = (TextView) convertView.findViewById(R.id.titleView);
			holder.subtitleView = (TextView) convertView.findViewById(R.id.subtitleView);		
			holder.infoView = (TextView) convertView.findViewById(R.id.infoView);		
			holder.priceView = (TextView) convertView.findViewById(R.id.priceView);		
			convertView.setTag(holder);			
		} else {
			holder = (HtmlItemViewHolder) convertView.getTag();
		}

		TaskItem item = (TaskItem) items.get(position);

		// The task title is parsed as HTML, so tags in it become styled text; the description is
		// set as plain text.
		holder.titleView.setText(Html.fromHtml(item.getTaskTitle()));
		holder.subtitleView.setText(item.getDescription());	
		holder.infoView.setVisibility(View.VISIBLE);		
		holder.infoView.setText(resources.getString(R.string.apply_num, item.getCount()));
		
		// If the price text equals bid_now_market, it is shown as is. Otherwise a non-empty money
		// cover replaces it.
		if(item.getPriceText().equals(context.getString(R.string.bid_now_market))){
			holder.priceView.setText(item.getPriceText());
		}else{
			holder.priceView.setText(item.getMoneyCover()!=null && !item.getMoneyCover().isEmpty()?item.getMoneyCover():item.getPriceText());
		}
		
		if(item.getState()==STAT_FAVORITE){
			holder.favoriteButton.setImageResource(R.drawable.btn_star_on_normal_holo_dark);
		}else {
			holder.favoriteButton.setImageResource(R.drawable.btn_star_off_normal_holo_dark);
		}
		// The star is hidden after its image is chosen, so the state only affects a view that is
		// not shown.
		holder.favoriteButton.setVisibility(View.GONE);
		return convertView;
	}
	
	/**
	 * State value that selects the filled star image.
	 */
	static final byte STAT_FAVORITE = 1;
	
}
