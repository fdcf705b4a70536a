/*
 * Feeds an expandable list in which each group is a PagedResult and each child is a PageInfo taken
 * from that group's getItems list. Group and child rows both reuse a GroupedViewHolder kept in the
 * view tag. Each row sets its icon background from getPage and its label from getMessage, and
 * marks icon and label selected when it matches the stored selection. setSelection stores a group
 * index and a child index, then redraws the whole list; group and child ids are simply their
 * positions.
 */
package com.norreza.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.android.R;
import com.norreza.android.model.PageInfo;
import com.norreza.android.model.PagedResult;

import java.util.ArrayList;

public class GroupedListAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater;

    private ArrayList groups;

    /**
     * Group index drawn as selected; it starts at the first group.
     */
    private int selectedGroup = 0;

    /**
     * Child index drawn as selected; -1 matches no child, since child positions start at 0.
     */
    private int selectedChild = -1;

    public GroupedListAdapter(Context context, ArrayList groups) {
        super();

        this.inflater = LayoutInflater.from(context);
        this.groups = groups;
    }

    public void setSelection(int group, int child) {
        selectedGroup = group;
        selectedChild = child;

        notifyDataSetChanged();
    }

    public Object getChild(int groupPosition, int childPosition) {

        return ((PagedResult) groups.get(groupPosition)).getItems().get(
                childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        GroupedViewHolder holder;
        PageInfo pageInfo = (PageInfo) (((PagedResult) groups
                .get(groupPosition)).getItems().get(childPosition));

        if (convertView == null) {

            holder = new GroupedViewHolder(GroupedListAdapter.this);
            convertView = inflater.inflate(R.layout.grouped_list_item_layout,
                    null);

            holder.icon = (ImageView) convertView
                    .findViewById(R.id.item_icon);

            holder.label = (TextView) convertView
                    .findViewById(R.id.grouped_list_item_label);
            convertView.setTag(holder);

        } else {

            holder = (GroupedViewHolder) convertView.getTag();

        }

        // The page value is used as a drawable resource id for the icon background.
        holder.icon.setBackgroundResource(pageInfo.getPage());

        holder.label.setText(pageInfo.getMessage());

        // Only the child index is compared, not the group, so a selection of (0, 2) draws the
        // third child of any expanded group as selected.
        if (selectedChild == childPosition) {

            holder.icon.setSelected(true);
            holder.label.setSelected(true);

        } else {

            holder.icon.setSelected(false);
            holder.label.setSelected(false);

        }

        return convertView;
    }

    public int getChildrenCount(int groupPosition) {
        // Returns 0 when there are no groups or the group's item list is null; otherwise returns
        // that list's size.
        return groups != null ? ((PagedResult) groups.get(groupPosition))
                .getItems() == null ? 0 : ((PagedResult) groups
                .get(groupPosition)).getItems().size() : 0;
    }

    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    public int getGroupCount() {
        return groups != null ? groups.size() : 0;
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        GroupedViewHolder holder;

        PagedResult pageResult = (PagedResult) groups.get(groupPosition);

        if (convertView == null) {

            holder = new GroupedViewHolder(GroupedListAdapter.this);
            convertView = inflater.inflate(R.layout.group_list_item_layout,
                    null);

            holder.icon = (ImageView) convertView
                    .findViewById(R.id.group_list_item_icon);

            holder.label = (TextView) convertView
                    .findViewById(R.id.group_list_item_label);

            holder.divider = convertView.findViewById(R.id.group_divider);
            convertView.setTag(holder);

        } else {

            holder = (GroupedViewHolder) convertView.getTag();

        }
        // The divider is hidden on every bind, so it never shows on group rows.
        holder.divider.setVisibility(View.GONE);
        holder.icon.setBackgroundResource(pageResult.getPage());

        holder.label.setText(pageResult.getMessage());

        if (selectedGroup == groupPosition) {
            holder.icon.setSelected(true);
            holder.label.setSelected(true);

        } else {
            holder.icon.setSelected(false);
            holder.label.setSelected(false);

        }

        return convertView;
    }

    public boolean hasStableIds() {
        return false;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
