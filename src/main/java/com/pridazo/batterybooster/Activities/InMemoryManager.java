/*
 * Keeps a Vector of objects, each stored with a size and a boolean state, in the order they were
 * added.
 */
package com.pridazo.batterybooster.Activities;

import java.util.Vector;

public class InMemoryManager {

	public Vector<AtomicInfo> m_oVector_atom = null;
	
	public InMemoryManager() {
		 m_oVector_atom= new Vector<AtomicInfo>();
	}

	/**
	 * The public overload always stores the state as false; only subclasses or this package can
	 * choose the state.
	 */
	public void addAtom(Object atom, long size) {
		addAtom(atom, false, size);
	}

	protected void addAtom(Object atom, boolean atomState, long size) {
		m_oVector_atom.add(new AtomicInfo(atom, atomState, size));
	}

	public class AtomicInfo {
		private Object o_atom;
		private boolean m_bAtomstate;
		private long l_size;

		public AtomicInfo(Object atom, boolean atomState, long size) {
			o_atom = atom;
			m_bAtomstate = atomState;
			l_size = size;
		}

		public long getSize() {
			return l_size;
		}

		public Object getAtom() {
			return o_atom;
		}
	}
}
