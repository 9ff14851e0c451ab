/*
 * Holds a list of Storage objects, creating the list lazily the first time one is added.
 */
package com.pridazo.batterybooster.Activities;

import java.util.ArrayList;

public class StorageManager
{
	ArrayList<Storage> m_o_al_slist = null;

	void initStorage()
	{
		m_o_al_slist = new ArrayList<Storage>();
	}

	void addStorage(Storage o_storage)
	{
		if(m_o_al_slist == null)
		{
			initStorage();
		}
		m_o_al_slist.add(o_storage);
	}

}
