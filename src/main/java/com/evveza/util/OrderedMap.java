package com.evveza.util;

import java.util.ArrayList;

/**
 * This is a map that provides ordered storage of data.
 */
public class OrderedMap {

	/** An ArrayList to be used as the main data storage. ArrayList
	* is not synchronized, so this map is not thread safe
	*/
	ArrayList data;

	/**
	 * Constructor
	 * @param initialCapacity 
	 */
	public OrderedMap(int initialCapacity) {
		// A negative capacity throws IllegalArgumentException.
		data = new ArrayList(initialCapacity);
	}

	/**
	 * Constructor
	 */
	public OrderedMap() {
		data = new ArrayList();
	}
	/**
	 * put 
	 * @param key
	 * @param value
	 * Adds the specified Key, Value object to the map.
	 */
	public void put(String key, Object value) {
		MapElement newElement = new MapElement(key, value);
		// This always appends, so putting an existing key again adds a second entry instead of
		// overwriting the first.
		data.add(newElement);
	}
	/**
	 * get
	 * @param key
	 * @return
	 * Queries the map searching for the specified key
	 * and returns the value associated with the key
	 */
	public Object get(String key) {
		// This is a linear scan in insertion order, so with duplicate keys the earliest entry
		// wins. A stored null key throws NullPointerException here.
		for (int i = 0; i < data.size(); i++) {
			if (((MapElement) data.get(i)).getKey().equals(key)) {
				return ((MapElement) data.get(i)).getValue();
			}
		}
		// Null means either the key is absent or its stored value is null; callers cannot tell
		// these apart.
		return null;
	}
	/**
	 * getKeyByIndex
	 * @param index
	 * @return
	 * Retrieves the key value from the specified index in the map.
	 */
	public String getKeyByIndex(int index) {
		try {
			return ((MapElement) data.get(index)).getKey();
		} catch (IndexOutOfBoundsException ioobe) {
			// An out-of-range index, including a negative one, yields an empty string instead of
			// an exception.
			return "";
		}
	}
	/**
	 * getValueByIndex
	 * @param index
	 * @return
	 * Retrieves the value object from the specified index in the map.
	 */
	public Object getValueByIndex(int index) {
		try {
			return ((MapElement) data.get(index)).getValue();
		} catch (IndexOutOfBoundsException ioobe) {
			return null;
		}
	}

	/**
	 * replace
	 * @param index
	 * @param value
	 *	Replaces the specified index element with a new Value object.
	 *	This is used for using the ordered map as a cache.
	 *
	 */
	public void replace(int index, Object value) {
		// Unlike the index getters, an out-of-range index here throws IndexOutOfBoundsException.
		MapElement element = (MapElement) data.get(index);
		if (element != null)
			element.setValue(value);
	}
	/**
	 * size
	 * @return
	 */
	public int size() {
		return data.size();
	}
}
