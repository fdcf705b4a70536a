package com.norreza.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norreza.android.R;
import com.norreza.android.model.NamedCount;

import java.util.HashMap;
import java.util.List;

/**
 * Label rows with a check mark. The checked states are the caller's map from Integer position to
 * Boolean; a position missing from it is unchecked. The row click belongs to the list's own item
 * listener, so the check box itself takes no touches.
 */
public class CheckedListAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private List items;

    private HashMap checkedStates = new HashMap();

    private ItemCheckListener itemCheckListener;

    public CheckedListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setItemCheckListener(ItemCheckListener listener) {
        this.itemCheckListener = listener;
    }

    public void setItems(List list) {
        this.items = list;
        notifyDataSetChanged();
    }

    public void setCheckedStates(HashMap states) {
        this.checkedStates = states;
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
            convertView = inflater.inflate(R.layout.checked_list_row, null);
        }
        NamedCount item = (NamedCount) items.get(position);
        ((TextView) convertView.findViewById(R.id.checked_row_label)).setText(item.getName());
        Boolean checked = (Boolean) checkedStates.get(position);
        ((CheckBox) convertView.findViewById(R.id.checked_row_check)).setChecked(checked != null && checked.booleanValue());
        return convertView;
    }

}
