/*
 * Keeps a set of distinct objects as the keys of a Hashtable, each mapped to one shared
 * placeholder, so membership, size and enumeration all read the table's keys.
 */
package com.c2m.utils;

import java.util.Enumeration;
import java.util.Hashtable;

public class Set {
	private static final Object OBJECT = new Object();
	
	private final Hashtable HASHTABLE = new Hashtable(); 
	
	/**
	 * Returns true only when the object was absent, since put returns the previous value, which is
	 * null for a new key.
	 */
	public boolean add(Object o) { return HASHTABLE.put(o, OBJECT) == null; }
	public boolean remove(Object o) { return HASHTABLE.remove(o) != null; }
	public boolean contains(Object o) { return HASHTABLE.containsKey(o);}
	public int size() { return HASHTABLE.size(); }
	public Enumeration elements() { return HASHTABLE.keys(); }
	public boolean isEmpty() { return HASHTABLE.isEmpty(); }
	public void clear() { HASHTABLE.clear(); }
	
	public void		 print() {
		Enumeration e = elements();
		while(e.hasMoreElements())
			System.out.print(e.nextElement().toString() + " ");
		System.out.println();
	}
}
