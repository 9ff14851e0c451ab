/*
 * Pairs a category name and its check state with the list of its child rows. The list is stored as
 * passed, not copied, so changes made through getChildModels or by the caller show up in the
 * group. The group's check is not linked to its children's checks here.
 */
package com.pridazo.batterybooster.Model;

import java.util.ArrayList;

/**
 * One junk category of JunkCleanerListAdapter with its items.
 */
public class JunkCleanerGroupModel {
    private String name;
    private boolean checked;
    private ArrayList<JunkCleanerChildModel> childModels;

    public JunkCleanerGroupModel(String name, boolean checked, ArrayList<JunkCleanerChildModel> childModels) {
        this.name = name;
        this.checked = checked;
        this.childModels = childModels;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public ArrayList<JunkCleanerChildModel> getChildModels() {
        return childModels;
    }
}
