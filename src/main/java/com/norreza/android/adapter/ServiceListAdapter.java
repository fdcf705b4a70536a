/*
 * Shows TaskItem entries as service_item_layout rows. Each row has an HTML-rendered title, a
 * description, an answer count, a price text, a state icon button and a ValueAddedServiceView fed
 * with the task's service ids. The adapter owns its list, which changes through appendItems,
 * replaceItems, replaceItem and updateItemState, each ending in a redraw. Its context, session and
 * listener fields are package-private because ServiceClickListener, attached to each row's button,
 * reads them at tap time.
 */
package com.norreza.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norreza.android.R;
import com.norreza.android.manager.UserPrefs;
import com.norreza.android.model.TaskItem;
import com.norreza.android.widget.LoseFocuseTextView;
import com.norreza.android.widget.ValueAddedServiceView;

import java.util.ArrayList;

public class ServiceListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	Context context;
	/**
	 * ServiceClickListener reads this when a button is tapped to get the access token and account.
	 */
	UserPrefs session;
	private ArrayList items;
	ServiceActionListener listener;

	@SuppressLint("ShowToast")
	public ServiceListAdapter(Context context) {
		super();

		this.inflater = LayoutInflater.from(context);
		this.items = new ArrayList();
		this.context = context;

		session = UserPrefs.getInstance(context);
	}

	/**
	 * Changes the state on the stored TaskItem object itself, so anything else holding that object
	 * sees the change too; the button icon follows the new state after the redraw.
	 */
	public void updateItemState(int position, int state) {
		TaskItem task = (TaskItem) items.get(position);
		task.setState(state);
		this.notifyDataSetChanged();
	}

	public void replaceItem(int position, TaskItem task) {
		items.set(position, task);
		this.notifyDataSetChanged();
	}
	
	public void setListener(ServiceActionListener listener) {
		this.listener = listener;
	}

	public void replaceItems(ArrayList items) {
		this.items.clear();
		this.appendItems(items);
	}

	public void appendItems(ArrayList items) {
		this.items.addAll(items);
		this.notifyDataSetChanged();
	}

	// Implement methods that are inherited from BaseAdapter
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

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ServiceViewHolder holder;
		if (convertView == null) {

			holder = new ServiceViewHolder(ServiceListAdapter.this);
			convertView = inflater.inflate(R.layout.service_item_layout, null);
			holder.button = (ImageButton) convertView
					.findViewById(R.id.item_icon);
			holder.title = (LoseFocuseTextView) convertView
					.findViewById(R.id.service_default_text_title);
			holder.subtitle = (TextView) convertView
					.findViewById(R.id.service_default_text_subtitle);
			holder.price = (TextView) convertView
					.findViewById(R.id.service_default_text_content);

			holder.countText = (TextView) convertView
					.findViewById(R.id.service_count_text);
			holder.serviceView = (ValueAddedServiceView) convertView
					.findViewById(R.id.service_value_image);
			convertView.setTag(holder);

		} else {

			holder = (ServiceViewHolder) convertView.getTag();

		}

		final TaskItem task = (TaskItem) items.get(position);
		holder.title.setText(Html.fromHtml(task.getTaskTitle()));
		holder.subtitle.setText(task.getDescription());

		holder.countText.setVisibility(View.VISIBLE);
		holder.countText.setText(context.getString(
				R.string.indicator_item_answers_count, task.getCount()));

		// A price text equal to the surplus_time string is shown as is. Otherwise a non-empty
		// money cover replaces it, and a null or empty cover falls back to the price text.
		if(task.getPriceText().equals(context.getString(R.string.surplus_time)))
		{
			holder.price.setText(task.getPriceText());
		}
		else
		{
			holder.price
					.setText((task.getMoneyCover() == null || task
							.getMoneyCover().isEmpty()) ? task.getPriceText() : task
							.getMoneyCover());
		}
		
		// State 1 shows the yes icon and any other value shows the no icon; since
		// ServiceClickListener sends true only for state 0, a tap on a state 1 row sends false.
		if (task.getState() == 1) {
			holder.button.setImageResource(R.drawable.ic_dfyes_nor);
		} else {
			holder.button.setImageResource(R.drawable.ic_dfno_nor);
		}

		holder.serviceView.setVisibility(View.VISIBLE);
		holder.serviceView.setData(task.getServiceIds());

		// A new listener on every bind captures this row's task and position, replacing the one
		// left from the previous use of a recycled view.
		holder.button
				.setOnClickListener(new ServiceClickListener(ServiceListAdapter.this,task , position));

		return convertView;
	}

}
