/*
 * Builds each list row from a fixed array of strings by inflating text_item once per row view.
 * Recycled rows keep their TextView in a TextViewHolder in the view's tag, so only a newly
 * inflated row is searched for R.id.textView.
 */
package com.norreza.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norreza.android.R;

/**
 * One text row per string, the row views kept in a TextViewHolder.
 */
class TextAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private String[] labels;

    TextAdapter(Context context, String[] labels) {
        this.inflater = LayoutInflater.from(context);
        this.labels = labels;
    }

    @Override
    public int getCount() {
        // A null array counts as zero rows, so the list shows nothing instead of throwing on
        // labels.length.
        return labels == null ? 0 : labels.length;
    }

    @Override
    public Object getItem(int position) {
        return labels[position];
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, since the strings carry no ids of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextViewHolder holder;
        // A recycled row already carries its holder in the tag, so only a new row is inflated and
        // searched for its TextView.
        if (convertView == null) {
            holder = new TextViewHolder(this);
            convertView = inflater.inflate(R.layout.text_item, null);
            holder.textView = (TextView) convertView.findViewById(R.id.textView);
            // The else branch casts the tag back to TextViewHolder, so every row this adapter
            // hands out must get its holder set here.
            convertView.setTag(holder);
        } else {
            holder = (TextViewHolder) convertView.getTag();
        }
        holder.textView.setText(labels[position]);
        return convertView;
    }

}
