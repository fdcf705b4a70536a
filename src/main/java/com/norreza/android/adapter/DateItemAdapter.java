/*
 * Lists OrderRecord entries as date_list_item rows showing date, time, title, a description line
 * and two status labels. setItems only stores the list, so callers must trigger a redraw
 * themselves. Taps on the status label go through TagClickListener2 to the TextCallback set with
 * setListener. That listener receives the status string stored as the label's tag.
 */
package com.norreza.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norreza.android.R;
import com.norreza.android.callback.TextCallback;
import com.norreza.android.model.OrderRecord;

import java.text.SimpleDateFormat;
import java.util.List;

public class DateItemAdapter extends BaseAdapter{

	private Context context;
	private List items;
	TextCallback listener;
	
	public DateItemAdapter(Context ctx) {
		context = ctx;
	}

	public void setListener(TextCallback listener) {
		this.listener = listener;
	}

	/**
	 * Stores the list by reference and does not call notifyDataSetChanged.
	 */
	public void setItems(List items) {
		this.items = items;
	}
	

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DateItemViewHolder holder;
		if(convertView==null){
			convertView = View.inflate(context, R.layout.date_list_item, null);
			holder = new DateItemViewHolder(this);
			holder.dateView = (TextView)convertView.findViewById(R.id.dateView);
			holder.timeView = (TextView)convertView.findViewById(R.id.timeView);
			holder.titleView = (TextView)convertView.findViewById(R.id.recordTitleView);
			holder.descView = (TextView)convertView.findViewById(R.id.descView);
			holder.countView = (TextView)convertView.findViewById(R.id.countView);
			holder.statusView = (TextView)convertView.findViewById(R.id.orderStatusView);
			convertView.setTag(holder);
		}else{
			holder = (DateItemViewHolder)convertView.getTag();
		}

		// The formatters are created for each bind. getTime is read as seconds and multiplied by
		// 1000L so the product stays a long of milliseconds; for example, 90 becomes 90000.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
		String date = format.format(((OrderRecord)items.get(position)).getTime()*1000L);
		holder.dateView.setText(date);
		holder.timeView.setText(timeFormat.format(((OrderRecord)items.get(position)).getTime()*1000L));
		holder.titleView.setText(((OrderRecord)items.get(position)).getTitle());

		// With an empty remark, the pay item name is shown in item_text color; otherwise the
		// remark is shown in remark_text color. getRemark must not return null, or isEmpty throws.
		if(((OrderRecord)items.get(position)).getRemark().isEmpty()){
			holder.descView.setText(((OrderRecord)items.get(position)).getPayItemName());
			holder.descView.setTextColor(context.getResources().getColor(R.color.item_text));
		}else {
			holder.descView.setText(((OrderRecord)items.get(position)).getRemark());
			holder.descView.setTextColor(context.getResources().getColor(R.color.remark_text));
		}
		
		// The four checks test every pairing of status "0" against an empty or non-empty
		// sub-status, and they exclude each other, so exactly one runs. Status "0" with no
		// sub-status hides both labels. A sub-status with another status shows "sub-status
		// touch_view" plus the status. A sub-status with "0" shows only the sub-status. No
		// sub-status with another status shows touch_view plus the status.
		if(((OrderRecord)items.get(position)).getStatus().equals("0")&&((OrderRecord)items.get(position)).getSubStatus().isEmpty()){
			holder.countView.setVisibility(View.GONE);
			holder.statusView.setVisibility(View.GONE);
		}if(!(((OrderRecord)items.get(position)).getSubStatus().isEmpty())&&!((OrderRecord)items.get(position)).getStatus().equals("0")){
			holder.countView.setText(((OrderRecord)items.get(position)).getSubStatus()+" "+context.getString(R.string.touch_view));
			holder.statusView.setText(((OrderRecord)items.get(position)).getStatus());
			holder.countView.setVisibility(View.VISIBLE);
			holder.statusView.setVisibility(View.VISIBLE);
		}if(!(((OrderRecord)items.get(position)).getSubStatus().isEmpty())&&((OrderRecord)items.get(position)).getStatus().equals("0")){
			holder.countView.setText(((OrderRecord)items.get(position)).getSubStatus());
			holder.countView.setVisibility(View.VISIBLE);
			holder.statusView.setVisibility(View.GONE);
		}if(((OrderRecord)items.get(position)).getSubStatus().isEmpty()&&!((OrderRecord)items.get(position)).getStatus().equals("0")){
			holder.statusView.setText(((OrderRecord)items.get(position)).getStatus());
			holder.countView.setText(context.getString(R.string.touch_view));
			holder.countView.setVisibility(View.VISIBLE);
			holder.statusView.setVisibility(View.VISIBLE);
		}
		
		// The status string is stored as the label's tag; TagClickListener2 reads it back with
		// toString.
		holder.statusView.setTag(((OrderRecord)items.get(position)).getStatus());
		holder.statusView.setOnClickListener(new TagClickListener2(this));
		return convertView;
	}

}
