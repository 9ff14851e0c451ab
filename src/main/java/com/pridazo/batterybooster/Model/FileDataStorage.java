package com.pridazo.batterybooster.Model;

/**
 * A class storing  the value of file datas and there respect size
 */
public class FileDataStorage
{
    public Object object;
    public long size;

    public Object getObject()
    {
        return object;
    }

    public void setObject(Object object)
    {
        this.object = object;
    }

    public long getSize()
    {
        return size;
    }

    public void setSize(long size)
    {
        this.size = size;
    }
}
