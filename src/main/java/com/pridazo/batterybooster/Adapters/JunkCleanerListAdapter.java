/*
 * Feeds an ExpandableListView of junk groups and their child items, both drawn from one row
 * layout. Group rows show a name and a checkbox; child rows also show a memory string and a file
 * icon. Checked state lives in the group and child models. Each checkbox change writes into the
 * model and calls notifyDataSetChanged, so every visible row redraws from the models. A checked
 * group forces all its children on when drawn, and unchecking a group clears them. Checking a
 * child leaves its group unchanged.
 */
package com.pridazo.batterybooster.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.pridazo.batterybooster.Model.JunkCleanerChildModel;
import com.pridazo.batterybooster.Model.JunkCleanerGroupModel;
import com.pridazo.batterybooster.R;
import com.pridazo.batterybooster.Utils.Util;

import java.util.ArrayList;

public class JunkCleanerListAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private ArrayList<JunkCleanerGroupModel> groupModelArrayList;

    public JunkCleanerListAdapter(Context context,
                                  ArrayList<JunkCleanerGroupModel> groupList) {
        mContext = context;
        groupModelArrayList = groupList;
    }

    public JunkCleanerListAdapter(Context context) {
        mContext = context;
    }
    @Override
    public int getGroupCount() {
        return groupModelArrayList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groupModelArrayList.get(groupPosition).getChildModels().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupModelArrayList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groupModelArrayList.get(groupPosition).getChildModels().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are simply positions, matching hasStableIds() returning false.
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
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.junk_cleaner_list_item, null);
        }

        final TextView tvItemNameGroup = (TextView) convertView
                .findViewById(
                        R.id.tv_junk_cleaner_item_name);


        final CheckBox cbItemGroup = (CheckBox) convertView
                .findViewById(R.id.cb_junk_cleaner_item);

        tvItemNameGroup.setText(groupModelArrayList.get(groupPosition).getName());
        // Detaching the listener before setChecked keeps a recycled row from firing the previous
        // group's listener and overwriting that group's model.
        cbItemGroup.setOnCheckedChangeListener(null);
        cbItemGroup.setChecked(groupModelArrayList.get(groupPosition).isChecked());

        // A checked group marks all of its children as checked
        if (groupModelArrayList.get(groupPosition).isChecked()){
            // Runs on every draw of a checked group, so children checked this way show as checked
            // once their rows are drawn.
            for (int i = 0; i< groupModelArrayList.get(groupPosition).getChildModels().size(); i++){
                groupModelArrayList.get(groupPosition).getChildModels().get(i).setChecked(true);
            }
        }
        cbItemGroup.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking clears the group and every child: a group with three checked children
                // ends with all four flags false.
                if (!isChecked){
                    groupModelArrayList.get(groupPosition).setChecked(false);
                    for (int i = 0; i< groupModelArrayList.get(groupPosition).getChildModels().size(); i++){
                        groupModelArrayList.get(groupPosition).getChildModels().get(i).setChecked(false);
                    }
                }else{
                    // Checking sets only the group flag; notifyDataSetChanged below triggers a
                    // redraw, and that redraw checks the children through the loop above.
                    groupModelArrayList.get(groupPosition).setChecked(true);
                }
                JunkCleanerListAdapter.this.notifyDataSetChanged();
            }
        });

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.junk_cleaner_list_item, null);
        }

        final TextView tvItemNameChild = (TextView) convertView
                .findViewById(
                        R.id.tv_junk_cleaner_item_name);
        final TextView tvItemMemoryChild = (TextView) convertView
                .findViewById(
                        R.id.tv_junk_cleaner_item_memory);

        final CheckBox cbItemChild = (CheckBox) convertView
                .findViewById(R.id.cb_junk_cleaner_item);

        // getDimension returns pixels while setTextSize(float) expects sp, so the value is passed
        // through Util.pxToSp first.
        tvItemNameChild.setTextSize(Util.pxToSp(mContext,mContext.getResources().getDimension(R.dimen.text_14)));
        tvItemMemoryChild.setVisibility(View.VISIBLE);
        tvItemNameChild.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_file, 0, 0, 0);
        tvItemNameChild.setCompoundDrawablePadding((int)mContext.getResources().getDimension(R.dimen.margin_8));

        JunkCleanerChildModel childModel = groupModelArrayList.get(groupPosition).getChildModels().get(childPosition);

        tvItemNameChild.setText(childModel.getName());
        tvItemMemoryChild.setText(childModel.getMemory());

        // Same detachment as for groups, so restoring this child's state can't write into the
        // model of the row that used this view before.
        cbItemChild.setOnCheckedChangeListener(null);
        cbItemChild.setChecked(childModel.isChecked());

        cbItemChild.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes only this child's flag; the group's flag stays as it was.
                if (!isChecked){
                    (groupModelArrayList.get(groupPosition).getChildModels().get(childPosition)).setChecked(false);
                }else{
                    (groupModelArrayList.get(groupPosition).getChildModels().get(childPosition)).setChecked(true);
                }
                JunkCleanerListAdapter.this.notifyDataSetChanged();
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children can be selected, which lets the list deliver child clicks.
        return true;
    }
}
