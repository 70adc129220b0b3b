package edu.harvard.hul.ois.util;

import java.util.Hashtable;

/**
 * A table of named values. {@link #get(String)} returns the very object that
 * was stored under a key.
 */
public class Store {

	protected Hashtable _table = new Hashtable();

	/**
	 * Returns the object stored under the given key, or null.
	 */
	public Object get(String key) {
		return _table.get(key);
	}

	/**
	 * Returns the String stored under the given key, or null if there is
	 * none or the value is not a String.
	 */
	public String getString(String key) {
		Object value = _table.get(key);
		return (value instanceof String) ? (String)value : null;
	}

	/**
	 * Stores the given value under the given key.
	 */
	public void set(String key, Object value) {
		_table.put(key, value);
	}

} // Store
