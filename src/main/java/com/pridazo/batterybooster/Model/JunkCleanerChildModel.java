package com.pridazo.batterybooster.Model;

/**
 * One junk item row of JunkCleanerListAdapter: its name, its size as display text, and its check.
 */
public class JunkCleanerChildModel {
    private String name;
    private String memory;
    private boolean checked;

    public JunkCleanerChildModel(String name, String memory, boolean checked) {
        this.name = name;
        this.memory = memory;
        this.checked = checked;
    }

    public String getName() {
        return name;
    }

    public String getMemory() {
        return memory;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
