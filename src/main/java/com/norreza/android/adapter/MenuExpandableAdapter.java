/*
 * Feeds an ExpandableListView with NamedList groups whose items are PageInfo entries. The group
 * list is held by reference, so a caller can change it in place and call refresh to redraw. Each
 * group row hides its icon and forces its group open as it is drawn, so every entry stays in view
 * under its section title.
 */
package com.norreza.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.android.R;
import com.norreza.android.model.NamedList;
import com.norreza.android.model.PageInfo;

import java.util.ArrayList;

/**
 * Account menu: NamedList groups of PageInfo entries, each with its icon and label. Every group is
 * kept open, so the menu reads as one list under section titles.
 */
public class MenuExpandableAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater;

    private ArrayList groups;

    public MenuExpandableAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setGroups(ArrayList groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        // With no groups set yet, the menu is empty.
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        NamedList group = (NamedList) groups.get(groupPosition);
        return group.getItems() == null ? 0 : group.getItems().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return ((NamedList) groups.get(groupPosition)).getItems().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.group_list_item_layout, null);
        }
        // The group layout has an icon slot, which is hidden here so only the title shows.
        convertView.findViewById(R.id.group_list_item_icon).setVisibility(View.GONE);
        ((TextView) convertView.findViewById(R.id.group_list_item_label))
                .setText(((NamedList) groups.get(groupPosition)).getName());
        // Expanding while the group row is drawn keeps each group open. A collapsed group is
        // opened again the next time its row is drawn.
        if (!isExpanded) {
            ((ExpandableListView) parent).expandGroup(groupPosition);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grouped_list_item_layout, null);
        }
        // getPage holds a drawable resource id, used as the icon's background, and getMessage is
        // the label.
        PageInfo page = (PageInfo) getChild(groupPosition, childPosition);
        ((ImageView) convertView.findViewById(R.id.item_icon)).setBackgroundResource(page.getPage());
        ((TextView) convertView.findViewById(R.id.grouped_list_item_label)).setText(page.getMessage());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are selectable so the list's child click listener receives the taps.
        return true;
    }

}
