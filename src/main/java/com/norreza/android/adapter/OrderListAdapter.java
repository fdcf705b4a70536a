/*
 * Shows a fixed list of ItemIcon services, given once in the constructor. Their checked state is a
 * separate boolean array indexed by row position, which the caller replaces through setChecked.
 */
package com.norreza.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norreza.android.R;
import com.norreza.android.model.ItemIcon;

import java.util.List;

/**
 * Value-added service rows: name, description, price and a check mark for the chosen ones. The
 * row click belongs to the list's own item listener, so the check box takes no touches.
 */
public class OrderListAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private List items;

    private boolean[] checked;

    public OrderListAdapter(Context context, List items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    /**
     * The array is held by reference. If it is changed in place, the marks update only on the next
     * redraw.
     */
    public void setChecked(boolean[] checked) {
        this.checked = checked;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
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
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.order_list_row, null);
        }
        // The price is shown with the yuan unit after it.
        ItemIcon item = (ItemIcon) items.get(position);
        ((TextView) convertView.findViewById(R.id.order_row_name)).setText(item.getName());
        ((TextView) convertView.findViewById(R.id.order_row_desc)).setText(item.getDesc());
        ((TextView) convertView.findViewById(R.id.order_row_cash)).setText(item.getCash() + "元");
        ((CheckBox) convertView.findViewById(R.id.order_row_check))
                .setChecked(checked != null && position < checked.length && checked[position]);
        return convertView;
    }

}
