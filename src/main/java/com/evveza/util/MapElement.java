package com.evveza.util;

/**
 * The basic unit of data stored in an Ordered Map.  It contains a Key and Value pair.
 * 
 */
class MapElement {
	/**
	 * The key and value are stored exactly as given, and neither is checked for null.
	 */
	private String elementKey;
	private Object elementValue;
	/**
	 * Constructor
	 * @param key is the key value
	 * @param value is the value associated to the key
	 */
	MapElement(String key, Object value) {
		this.elementKey = key;
		this.elementValue = value;
	}
	/**
	 * getKey - returns the key value
	 * @return String
	 */
	String getKey() {
		return this.elementKey;
	}
	/**
	 * getValue is the value associated to the key
	 * 
	 * @return Object - value associate to the key
	 */
	Object getValue() {
		return this.elementValue;
	}
	/**
	 * setKey
	 * @param key
	 */
	void setKey(String key) {
		this.elementKey = key;
	}
	/**
	 * setValue
	 * @param value
	 */
	void setValue(Object value) {
		this.elementValue = value;
	}
	/**
	 * toString - override method for printing
	 */
	public String toString() {
		// A null value makes this throw NullPointerException. A null key just prints as "null".
		return "Key = " + this.elementKey + ", Value = " + this.elementValue.toString();
	}
}
