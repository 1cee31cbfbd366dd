/*
 * Empty class: no fields, and its constructor only calls super.
 */
package com.evveza.util.db;

public class TDBDataType {

	public TDBDataType() {
		super();
	}

}
