/*
 * Feeds a grid with ShopItem rows taken from the images of one selected ShopItem. setData replaces
 * the rows and remembers that item and its position. getView renders each row's subtitle, price
 * and content as HTML with the status text below, and attaches tap and long-tap handlers that get
 * this adapter, the row position and the row item.
 */
package com.norreza.android.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.android.R;
import com.norreza.android.callback.ResultCallback;
import com.norreza.android.model.ShopItem;
import com.norreza.android.util.StringUtils;
import com.norreza.android.widget.ImageCarouselSource;
import com.norreza.android.widget.LinearGrid;

import java.util.ArrayList;

public class InfoListAdapter implements ImageCarouselSource {

	public InfoListAdapter(Context context, ResultCallback callback) {
		
		this.inflater = LayoutInflater.from(context);
		this.items = new ArrayList();
		this.callback = callback;
	}
	
	
	private LayoutInflater inflater;
	
    private ArrayList items;
	
	/**
	 * Stays -1 until setData is first called.
	 */
	int selectedPosition = -1;
	
	ResultCallback callback;
	
	ShopItem data;
	
	
	@Override
	public int getCount() {
		
		return this.items.size();
	}

	@Override
	public View getView(int position, View convertView) {
		
		ShopItem info = (ShopItem) this.items.get(position);
		// A fresh holder is built on every call but kept only when a view is inflated; a recycled
		// view brings back its own holder from its tag.
		ItemViewHolder holder = new ItemViewHolder(this);
		
		if(convertView==null) {
			
			convertView = inflater.inflate(R.layout.list_history_shop, null);
			holder.nameView = (TextView)convertView.findViewById(R.id.textview_shopinfo_title);
			holder.detailView = (TextView)convertView.findViewById(R.id.textview_shopinfo_status);
			holder.container = (LinearLayout)convertView.findViewById(R.id.container_shopinfo_title);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		
		String subtitle = info.getSubtitle();
		String price = info.getPrice();
		
		
		// When subtitle and price match, empty strings replace the price and the purchase-item
		// text in the label; the subtitle must not be null.
		if(subtitle.equals(price)) {
			
			
			
			// 0xff0074ce is an opaque ARGB colour for the label; the content is appended after the
			// coloured HTML.
			holder.nameView.setText(Html.fromHtml(StringUtils.buildColoredLabel(subtitle, "", "", 
					0xff0074ce) + info.getContent()));
			
		}else {
			
			holder.nameView.setText(Html.fromHtml(StringUtils.buildColoredLabel(subtitle, price, convertView.getContext().getResources().getString(R.string.wk_data_history_purchase_item),
					0xff0074ce) + info.getContent()));
			
		}
		
		holder.detailView.setText(info.getStatus());
		
		// New listeners are set on every bind so they hold the current position and item, not
		// those of the row this view showed before.
		holder.container.setOnClickListener(new ItemClickHandler(this, position, info));
		holder.container.setOnLongClickListener(new ItemLongClickListener(this, position, info));
		
		return convertView;
	}

	/**
	 * Clears the current rows and refills them from the item's images, then resets the grid's
	 * column count to 0, which the grid ignores (below 1).
	 */
	public void setData(int position, ShopItem item, LinearGrid grid) {
		
		data = item;
		selectedPosition = position;
		
		items.clear();
		
		items.addAll(data.getImages());
		
		grid.setLine(0);
		
	}

}
