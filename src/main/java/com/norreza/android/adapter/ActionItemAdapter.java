/*
 * Backs a list of TaskItem rows built from the action_item layout. Each row shows a title, a
 * description, an applicant count, a price and a star whose image follows the item's state.
 * Callers fill the list with setItems or addItems and change single rows with setItem or
 * setItemStatus, and each of these calls notifyDataSetChanged so the list redraws. Star taps go to
 * ActionClickListener2, which reads this adapter's listener, context and session fields directly.
 */
package com.norreza.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norreza.android.R;
import com.norreza.android.manager.UserPrefs;
import com.norreza.android.model.TaskItem;

import java.util.ArrayList;

public class ActionItemAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private ArrayList items;
	private Resources resources;
	/**
	 * These three fields are package-private so ActionClickListener2 can read them. A null
	 * listener makes a star tap do nothing beyond the login check.
	 */
	OnActionListener listener;
	Context context;
	UserPrefs session;

	@SuppressLint("ShowToast")
	public ActionItemAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		items = new ArrayList();
		resources = context.getResources();
		this.context = context;
		session = UserPrefs.getInstance(context);
	}
	
	/**
	 * The value is stored with setState, so the star shows it on the next
	 * redraw.
	 */
	public void setItemStatus(int position, int status) {
        ((TaskItem) items.get(position)).setState(status);
        notifyDataSetChanged();
	}
	public void setItem(int position, TaskItem item) {
		items.set(position, item);
		notifyDataSetChanged();
	}

	public void setListener(OnActionListener listener) {
		this.listener = listener;
	}
	/**
	 * Clears and then appends, so the adapter ends up holding exactly the given items; addItems
	 * does the redraw.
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
		return position;
	}

	@Override
	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent) {
		ActionItemViewHolder holder;
		// A row is inflated only when there is no view to recycle, and its child views are cached
		// in a holder stored as the view's tag. A recycled row gets its holder back from that tag.
		if (convertView == null) {
			holder = new ActionItemViewHolder(this);			

			convertView = inflater.inflate(R.layout.action_item, null);
			holder.favoriteButton = (ImageButton) convertView.findViewById(R.id.favoriteButton);
			holder.titleView = (TextView) convertView.findViewById(R.id.titleView);
			holder.subtitleView = (TextView) convertView.findViewById(R.id.subtitleView);		
			holder.infoView = (TextView) convertView.findViewById(R.id.infoView);		
			holder.priceView = (TextView) convertView.findViewById(R.id.priceView);		
			convertView.setTag(holder);			
		} else {
			holder = (ActionItemViewHolder) convertView.getTag();
		}

		TaskItem item = (TaskItem) items.get(position);

		holder.titleView.setText(item.getTaskTitle());
		holder.subtitleView.setText(item.getDescription());		
		holder.infoView.setVisibility(View.VISIBLE);		
		holder.infoView.setText(resources.getString(R.string.apply_num, item.getCount()));
		
		// If the price text equals the bid_now_market string, it is shown as is. Otherwise a
		// non-null, non-empty money cover wins, and an empty cover falls back to the price text.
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
		// A fresh listener is attached on every bind, so a recycled star button reports the item
		// and position it now shows.
		holder.favoriteButton.setOnClickListener(new ActionClickListener2(this, item,position));
		return convertView;
	}
	/**
	 * State value that selects the filled star; any other value shows the empty star.
	 */
	static final byte STAT_FAVORITE = 1;
}
