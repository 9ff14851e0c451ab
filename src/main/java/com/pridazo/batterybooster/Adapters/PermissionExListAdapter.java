/*
 * Feeds an ExpandableListView with one group per header string. A group's children are the list
 * stored in the map under that same header text. Every lookup goes through the header's text, not
 * its position. Both lists are kept by reference. Group and child views reuse the convertView the
 * list hands back when it is not null.
 */
package com.pridazo.batterybooster.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.pridazo.batterybooster.R;

import java.util.HashMap;
import java.util.List;

/**
 * Permission groups (headers) and, under each, the texts keyed by its header.
 */
public class PermissionExListAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private List<String> mListDataHeader;
    private HashMap<String, List<String>> mListDataChild;

    public PermissionExListAdapter(Context context, List<String> listDataHeader, HashMap<String, List<String>> listDataChild) {
        this.mContext = context;
        this.mListDataHeader = listDataHeader;
        this.mListDataChild = listDataChild;
    }

    @Override
    public int getGroupCount() {
        return mListDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every header must be a key in the map, or get returns null and this throws a
        // NullPointerException. Duplicate headers share one child list.
        return mListDataChild.get(mListDataHeader.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mListDataHeader.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Same lookup as getChildrenCount. childPosition must be less than that list's size.
        return mListDataChild.get(mListDataHeader.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The positions themselves serve as ids. Because hasStableIds below is false, the list
        // does not rely on them across data changes.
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
        // A recycled view already holds the inflated layout, so only its text is replaced.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.permission_list_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_permission_group)).setText((String) getGroup(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.permission_list_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_permission_item)).setText((String) getChild(groupPosition, childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are display-only text and cannot be selected.
        return false;
    }
}
