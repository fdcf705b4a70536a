/*
 * Lists option_chooser_item rows under a radio selection whose checked row is selectedIndex. Row 0
 * is drawn from the price strings given to setData and ignores its list entry. Every other row
 * reads its title and icon address from a list string. setSelectedIndex and setData redraw, while
 * setSelectorVisible only takes effect on the next bind.
 */
package com.norreza.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norreza.android.R;
import com.norreza.android.app.WKApplication;

import java.util.List;

public class OptionAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private Context context;
	private int selectedIndex = -1;
	private List items;
	private String price,origin_price;

	public OptionAdapter(Context context,int selectedIndex) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.selectedIndex = selectedIndex;
	}
	/**
	 * When false, the selection container is hidden on every row after the rest of the row is
	 * drawn.
	 */
	private boolean showSelector = true; 
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
		notifyDataSetChanged();
	}
	public void setData(List items,String price, String originPrice){
		this.items = items;
		this.price = price;
		this.origin_price = originPrice;
		notifyDataSetChanged();
	}
	public void setSelectorVisible(boolean visible){
		this.showSelector = visible;
	}
	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed, not the list entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		OptionViewHolder holder;
		if (convertView == null) {
			holder = new OptionViewHolder(this);
			convertView = View.inflate(context, R.layout.option_chooser_item,
					null);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.optionTitleView);
			holder.priceView = (TextView) convertView
					.findViewById(R.id.optionPriceView);
			holder.radioButton = (RadioButton) convertView
					.findViewById(R.id.radioButton);
			holder.container = convertView.findViewById(R.id.selection_container);
			holder.iconView = (ImageView)convertView.findViewById(R.id.iconView);
			convertView.setTag(holder);
		} else {
			holder = (OptionViewHolder) convertView.getTag();
		}
		// Row 0 compares price with origin_price as doubles; both must be numeric strings. For
		// example, "8.5" and "10" give 8.5 < 10, so the container and the priceView "¥8.5" are
		// shown and the radio button is hidden. An equal or higher price shows the radio button
		// and puts "¥price" into the title.
		if(position==0){
			holder.iconView.setVisibility(View.GONE);
			if(Double.valueOf(price)<Double.valueOf(origin_price)){
				holder.container.setVisibility(View.VISIBLE);
				holder.radioButton.setVisibility(View.GONE);
				holder.priceView.setVisibility(View.VISIBLE);
				holder.priceView.setText("¥"+price);
			holder.titleView.setText(context.getString(R.string.service_charge,context.getString(R.string.line_low_market_price_1)));
			}else{
				holder.radioButton.setVisibility(View.VISIBLE);
				holder.priceView.setVisibility(View.GONE);
				holder.container.setVisibility(View.GONE);
				holder.titleView.setText(context.getString(R.string.service_charge,"¥"+price));
			}
		}else{
			holder.iconView.setVisibility(View.VISIBLE);
			// The entry is split on the regex "123": part 0 is the title and part 1 is the image
			// address, so "Card123icon" gives title "Card" and image "icon". An entry with no
			// "123" has no part 1 and throws.
			WKApplication.imageLoader.displayImage(((String) items.get(position)).split("123")[1], holder.iconView, R.drawable.tx);
		holder.titleView.setText(((String) items.get(position)).split("123")[0]);
		holder.radioButton.setVisibility(View.VISIBLE);
		holder.priceView.setVisibility(View.GONE);
		holder.container.setVisibility(View.GONE);
		}
		if (!showSelector) {
			holder.container.setVisibility(View.GONE);
		}		
		// A non-focusable radio button leaves row clicks to the list.
		holder.radioButton.setFocusable(false);		
		holder.radioButton.setChecked(position == selectedIndex);		
		return convertView;
	}

}
