/*
 * Lists KeyValue options in comment_option_item_layout rows. Each row has a label derived from the
 * numeric key, a price built from the value with a ¥ prefix, and a check icon that shows only on
 * the row chosen through setSelectedPosition. Rows reuse an OptionViewHolder2 kept in the view
 * tag, and the list passed to the constructor is used as given.
 */
package com.norreza.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.android.R;
import com.norreza.android.model.KeyValue;

import java.util.List;

public class OptionAdapter2 extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List items = null;
    /**
     * -1 means no row shows the check icon.
     */
    private int selectedPosition = -1;

    public OptionAdapter2(Context context, List items) {
        super();

        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        this.notifyDataSetChanged();
    }

    public int getCount() {
        return items != null ? items.size() : 0;
    }

    public Object getItem(int position) {

        // A null list, or a position at or past the list size, returns null instead of throwing.
        return items != null && position < items.size() ? (KeyValue) items
                .get(position) : null;

    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        OptionViewHolder2 holder;
        if (convertView == null) {

            holder = new OptionViewHolder2(OptionAdapter2.this);
            convertView = inflater.inflate(
                    R.layout.comment_option_item_layout, null);

            holder.label = (TextView) convertView
                    .findViewById(R.id.comment_option_option);
            holder.price = (TextView) convertView.findViewById(R.id.option_price);
            holder.checkIcon = (ImageView) convertView
                    .findViewById(R.id.option_check_image);

            convertView.setTag(holder);

        } else {

            holder = (OptionViewHolder2) convertView.getTag();

        }

        String pos = "";
        KeyValue kv = (KeyValue) items.get(position);
        // The key must parse as an integer, or Integer.valueOf throws NumberFormatException. Keys
        // 12, 24 and 36 map to the digits 1, 2 and 3 followed by the im_request_0 string, so key
        // "24" gives "2" plus that string; any other key leaves the label empty.
        switch (Integer.valueOf(kv.getKey())) {
            case 12:
                pos = "1" + context.getString(R.string.im_request_0);
                break;
            case 24:
                pos = "2" + context.getString(R.string.im_request_0);
                break;
            case 36:
                pos = "3" + context.getString(R.string.im_request_0);
                break;
            default:
                break;
        }

        holder.label.setText(pos);
        holder.price.setText("¥" + kv.getValue());

        if (position == selectedPosition) {
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so rows keep the same layout
            // whether checked or not.
            holder.checkIcon.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

}
