/*
 * Adapts a list of ExpandableGroup objects to an expandable list: each group row shows the group's
 * name and each child row shows one string of its children array. A null group list or a null
 * children array counts as empty, so the list view never asks for children that are not there.
 * Each row view stores its single TextView directly as its tag instead of a holder object.
 */
package com.norreza.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.norreza.android.R;
import com.norreza.android.model.ExpandableGroup;

import java.util.ArrayList;

public class ExpandableGroupAdapter extends BaseExpandableListAdapter {

	private ArrayList groups;
	private LayoutInflater inflater;
	private Context context;


	public ExpandableGroupAdapter(Context context, ArrayList groups) {
		this.groups = groups;
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Null groups or null children give null instead of throwing; a non-null array is indexed
		// directly, so an out-of-range child index still throws.
		if(groups == null ||  ((ExpandableGroup) groups.get(groupPosition)).getChildren() == null){
			return null;
		}
		return ((ExpandableGroup) groups.get(groupPosition)).getChildren()[childPosition];
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are all 0.
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
						boolean isLastChild, View convertView, ViewGroup parent) {
		// This lookup has no null guard; it relies on getChildrenCount returning 0 for null
		// children, so no child view is requested for such a group.
		String str = ((ExpandableGroup) groups.get(groupPosition)).getChildren()[childPosition];
		TextView textView;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.expandable_group_child, null);
			textView = new TextView(context);
			textView = (TextView) convertView.findViewById(R.id.childLabelView);
			
			// The tag is the TextView itself, so the cast in the recycle branch expects a view
			// built by this method.
			convertView.setTag(textView);
		} else {
			textView = (TextView) convertView.getTag();
		}
		textView.setText(str);
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		if(groups == null || ((ExpandableGroup) groups.get(groupPosition)).getChildren() == null){
			return 0;
		}
		return ((ExpandableGroup) groups.get(groupPosition)).getChildren().length;
	}

	@Override
	public Object getGroup(int groupPosition) {
		if(groups == null){
			return null;
		}
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		if(groups == null){
			return 0;
		}
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Group ids are positions, which is why hasStableIds returns false: ids change when groups
		// move.
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
						View convertView, ViewGroup parent) {
		
		ExpandableGroup eg = (ExpandableGroup) groups.get(groupPosition);
		TextView textView;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.expandable_group_row, null);
			textView = new TextView(context);
			textView = (TextView) convertView.findViewById(R.id.groupLabelView);
			convertView.setTag(textView);
		} else {
			textView = (TextView) convertView.getTag();
		}
		textView.setText(eg.getName());
		
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are selectable, so child-click callbacks on the list view are delivered.
		return true;
	}
}
