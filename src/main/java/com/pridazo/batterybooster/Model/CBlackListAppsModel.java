package com.pridazo.batterybooster.Model;

/**
 * A black-listed app. Stored as JSON through Gson, so the field names are the JSON keys.
 */
public class CBlackListAppsModel
{
    private String name;
    private String packName;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getPackName()
    {
        return packName;
    }

    public void setPackName(String packName)
    {
        this.packName = packName;
    }

}
