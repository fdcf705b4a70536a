/*
 * Supplies carousel cells from list_text, each showing getCode() of the ItemWithCount at that
 * position. A cell passed back in is reused instead of being inflated again.
 */
package com.norreza.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norreza.android.R;
import com.norreza.android.model.ItemWithCount;
import com.norreza.android.widget.ImageCarouselSource;

import java.util.ArrayList;

/**
 * Text cells showing the industry name of each ItemWithCount skill. The list is kept by
 * reference; a null list counts as empty.
 */
public class TextListAdapter implements ImageCarouselSource {

    private LayoutInflater inflater;

    private ArrayList items;

    public TextListAdapter(Context context, ArrayList list) {
        this.inflater = LayoutInflater.from(context);
        this.items = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero cells, so no position is ever asked for.
        return items == null ? 0 : items.size();
    }

    @Override
    public View getView(int position, View convertView) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_text, null);
        }
        // No holder is kept, so the label is looked up again on every call, including on reused
        // cells.
        TextView labelView = (TextView) convertView.findViewById(R.id.text_value);
        // Every element must be an ItemWithCount, because the raw list is cast here.
        labelView.setText(((ItemWithCount) items.get(position)).getCode());
        return convertView;
    }

}
