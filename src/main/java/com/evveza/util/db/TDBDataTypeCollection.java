/*
 * Returns a new Vector of the fifteen Java type names that TDBField.computeJavaDataType can assign
 * and getBindType maps back, one entry for each.
 */
package com.evveza.util.db;

import java.util.Vector;

public class TDBDataTypeCollection {

	/**
	 *
	 * @return Vector<String>
	 */
	public static Vector getJavaDataTypes() {

		Vector result = new Vector(20);
		result.add("Long");
		result.add("Boolean");
		result.add("String");
		result.add("java.sql.Date");
		result.add("java.math.BigDecimal");
		result.add("Double");
		result.add("Integer");
		result.add("Float");
		result.add("Short");
		result.add("java.sql.Time");
		result.add("Timestamp");
		result.add("byte[]");
		result.add("Blob");
		result.add("Clob");
		result.add("Object");
		return result;
	}
}
