/*
 * Backs an expandable list of tag groups whose tag rows each show a check box. toggle is the one
 * place the selection changes. It keeps the caller's two lists, the selected tag names and the
 * selected tag objects, in step, and marks each tag's count as 1 or 0. getChildView reads the name
 * list to draw each check mark, and getSelectedNames walks the groups in display order to build
 * its text. setGroups swaps in new groups without touching the selection, so tags whose names
 * match stay checked.
 */
package com.norreza.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norreza.android.R;
import com.norreza.android.model.GroupInfo;
import com.norreza.android.model.ItemWithCount;

import java.util.ArrayList;

/**
 * Tag groups whose tags can be checked. The selected tags and their ids are the caller's lists,
 * changed here as tags are toggled.
 */
public class CheckableExpandableAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater;

    /**
     * The same list object the caller passed in. It is changed in place, so the caller sees each
     * toggle without asking.
     */
    private ArrayList selectedTags;

    /**
     * Holds tag names and is checked with contains, so two tags with the same name in different
     * groups check and uncheck together.
     */
    private ArrayList selectedIds;

    /**
     * Starts empty so counts and getSelectedNames work before setGroups is first called.
     */
    private ArrayList groups = new ArrayList();

    public CheckableExpandableAdapter(Context context, ArrayList selectedTags, ArrayList selectedIds) {
        this.inflater = LayoutInflater.from(context);
        this.selectedTags = selectedTags;
        this.selectedIds = selectedIds;
    }

    public void setGroups(ArrayList groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    /**
     * The selected ids joined with ",", in list order, so the same selection always gives the same
     * text. "" when nothing is selected.
     */
    public String getSelectedNames() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < groups.size(); i++) {
            ArrayList list = ((GroupInfo) groups.get(i)).getList();
            if (list == null)
                continue;
            for (int j = 0; j < list.size(); j++) {
                String id = ((ItemWithCount) list.get(j)).getName();
                if (selectedIds.contains(id)) {
                    // The comma goes before every name but the first. For selected tags a and c
                    // this gives "a,c", and for a single tag just its name.
                    if (sb.length() > 0)
                        sb.append(",");
                    sb.append(id);
                }
            }
        }
        return sb.toString();
    }

    public ArrayList getSelectedItems() {
        return selectedTags;
    }

    public void toggle(int groupPosition, int childPosition) {
        ItemWithCount item = (ItemWithCount) getChild(groupPosition, childPosition);
        // Membership is decided by name. A selected tag is removed from both lists, and an
        // unselected one is added to both, so the two lists hold the same set of names.
        if (selectedIds.contains(item.getName())) {
            selectedIds.remove(item.getName());
            // Matches by name rather than by object, so a tag object kept from an earlier load of
            // the groups is still found. Only the first match is removed.
            for (int i = 0; i < selectedTags.size(); i++) {
                if (((ItemWithCount) selectedTags.get(i)).getName().equals(item.getName())) {
                    selectedTags.remove(i);
                    break;
                }
            }
            // The count serves as a selected marker on the item itself: 1 while checked, 0 when
            // not.
            item.setCount(0);
        } else {
            selectedIds.add(item.getName());
            selectedTags.add(item);
            item.setCount(1);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        ArrayList list = ((GroupInfo) groups.get(groupPosition)).getList();
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return ((GroupInfo) groups.get(groupPosition)).getList().get(childPosition);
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
            convertView = inflater.inflate(R.layout.category_sectionheader, null);
        }
        ((TextView) convertView.findViewById(R.id.groupNameText))
                .setText(((GroupInfo) groups.get(groupPosition)).getName());
        CheckBox groupCheckbox = (CheckBox) convertView.findViewById(R.id.groupCheckbox);
        // The group's check box mirrors whether the group is open, not any tag selection.
        groupCheckbox.setChecked(isExpanded);
        // Neither clickable nor focusable, so taps fall through to the group row and the list
        // opens or closes the group.
        groupCheckbox.setClickable(false);
        groupCheckbox.setFocusable(false);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.tag_child_row, null);
        }
        ItemWithCount item = (ItemWithCount) getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.tag_row_label)).setText(item.getCode());
        ((CheckBox) convertView.findViewById(R.id.tag_row_check)).setChecked(selectedIds.contains(item.getName()));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
