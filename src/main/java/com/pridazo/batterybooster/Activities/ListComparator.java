/*
 * Orders InMemoryManager.AtomicInfo items by getSize() from largest to smallest by comparing the
 * right item's size against the left's; other types fail the cast.
 */
package com.pridazo.batterybooster.Activities;

import java.util.Comparator;

public class ListComparator implements Comparator<Object> {

    Long l_size=null,l_size1=null;
    @Override
    public int compare(Object lhs, Object rhs) {
        l_size = null;l_size1=null;
        InMemoryManager.AtomicInfo o_atom = (InMemoryManager.AtomicInfo) lhs;
        l_size = o_atom.getSize();
        InMemoryManager.AtomicInfo o_atom2 = (InMemoryManager.AtomicInfo) rhs;
        l_size1 = o_atom2.getSize();
        return l_size1.compareTo(l_size);

    }

}
