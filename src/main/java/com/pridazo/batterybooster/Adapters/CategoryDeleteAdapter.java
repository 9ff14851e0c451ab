/*
 * Feeds a ListView of checkboxes, one per category in a name-to-checked map, ordered
 * alphabetically by name. The constructor copies the map's keys into a static list and sorts it.
 * getView reads the name for a row index from that list and the checkbox state from the map.
 */
package com.pridazo.batterybooster.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Toast;

import com.pridazo.batterybooster.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CategoryDeleteAdapter extends BaseAdapter  {

    private Context m_o_context;
    private HashMap<String,Boolean> m_o_hmap_catList;
    /**
     * Static, so every instance shares it; each constructor clears it first, and all instances
     * then read the keys of the adapter built last.
     */
    static ArrayList<String> m_o_al_keys = new ArrayList<String>() ;
    public CategoryDeleteAdapter(Context context, HashMap<String,Boolean> o_hmap_catList) {

        super();
        m_o_al_keys.clear();
        this.m_o_context     = context;
        this.m_o_hmap_catList = o_hmap_catList;
        try
        {
            Iterator<Map.Entry<String, Boolean>> m = o_hmap_catList.entrySet().iterator();
            while(m.hasNext()){
                Map.Entry<String, Boolean> map = m.next();
                m_o_al_keys.add(map.getKey().toString());
            }
            // Sorting fixes the row order: keys {"b", "a"} become ["a", "b"], so row 0 shows "a".
            Collections.sort(m_o_al_keys);
        }
        catch(Exception e)
        {
            // On any failure while copying keys, a short toast shows the failed string.
            Toast.makeText(context,m_o_context.getString(R.string.failed),Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public int getCount() {
        return m_o_hmap_catList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        View v = view;

        // Inflates only when the ListView offers no recycled row.
        if(v==null)
        {
            LayoutInflater vi = LayoutInflater.from(m_o_context);
            v = vi.inflate(R.layout.categorydeletemenu,viewGroup,false);

        }

        CheckBox m_o_cb_category = (CheckBox)v.findViewById(R.id.cate_check);

        try
        {
            String sz_catName     = m_o_al_keys.get(i);
            m_o_cb_category.setText(sz_catName);
            // Looks the name back up in the map to get its Boolean, which is unboxed for
            // setChecked.
            m_o_cb_category.setChecked(m_o_hmap_catList.get(m_o_al_keys.get(i)));
        }
        catch(Exception e) { }
        return v;
    }
}
