/*
 * Describes one table column for code generation: driver metadata such as names, the SQL type code
 * from java.sql.Types, size and position, plus pk and auto-increment flags and the flags that
 * decide use in SELECT and INSERT. getJavaDataType derives a Java type name from dataType on first
 * use unless setJavaDataType chose one. getBindType maps that choice back to an SQL type code, and
 * the getter and setter names are built from columnAlias.
 */
package com.evveza.util.db;

import com.evveza.util.logging.Logger;

import java.sql.Types;

public class TDBField {

	private String tableCat;
	private String tableSchema;
	private String tableName;
	private String columnName;
	private String columnAlias;
	private short dataType;
	private String typeName;
	private int columnSize;
	private int decimalDigits;
	private int numPrecRadix;
	private int nullable;
	private String columnDef;
	private int charOctetLength;
	private int ordinalPosition;

	/**
	 * setIgnored reads pk at the moment it runs, so set pk first.
	 */
	private boolean pk			= false;
	private boolean autoInc		= false;

	// Application fields
	private boolean includeInSelect	= true;
	/**
	 * The application flags start as included and not ignored; setIgnored rewrites both include
	 * flags together.
	 */
	private boolean includeInInsert	= true;
	private boolean ignored			= false;

	// Properties
	private String javaDataType		= "";

	/**
	 * Called directly, this overwrites any type set through setJavaDataType. FLOAT maps to Double
	 * and REAL to Float, and several codes share one name, such as CHAR and VARCHAR both giving
	 * String.
	 */
	public void computeJavaDataType() {
		switch (dataType) {
			case Types.INTEGER :
				javaDataType = "Integer";
				break;
			case Types.BIGINT :
				javaDataType = "Long";
				break;
			case Types.SMALLINT :
				javaDataType = "Short";
				break;
			case Types.BIT :
				javaDataType = "Boolean";
				break;
			case Types.DOUBLE :
				javaDataType = "Double";
				break;
			case Types.FLOAT :
				javaDataType = "Double";
				break;
			case Types.REAL :
				javaDataType = "Float";
				break;
			case Types.NUMERIC :
				javaDataType = "java.math.BigDecimal";
				break;
			case Types.DECIMAL :
				javaDataType = "java.math.BigDecimal";
				break;
			case Types.CHAR :
				javaDataType = "String";
				break;
			case Types.VARCHAR :
				javaDataType = "String";
				break;
			case Types.VARBINARY :
				javaDataType = "byte[]";
				break;
			case Types.LONGVARBINARY :
				javaDataType = "byte[]";
				break;
			case Types.BINARY :
				javaDataType = "byte[]";
				break;
			case Types.DATE :
				javaDataType = "java.sql.Date";
				break;
			case Types.TIME :
				javaDataType = "java.sql.Time";
				break;
			case Types.TIMESTAMP :
				javaDataType = "Timestamp";
				break;
			case Types.OTHER :
				javaDataType = "Object";
				break;
			case Types.BLOB :
				javaDataType = "Blob";
				break;
			case Types.CLOB :
				javaDataType = "Clob";
				break;
			// Every code not listed, such as TINYINT or LONGVARCHAR, ends as String; the named
			// unsupported codes log an extra warning first.
			default :
				if (dataType == Types.ARRAY) {
					Logger.log(30000, this, "Unsupported data type encounted: ARRAY");
				} else if (dataType == Types.DISTINCT) {
					Logger.log(30000, this, "Unsupported data type encounted: DISTINCT");
				} else if (dataType == Types.JAVA_OBJECT) {
					Logger.log(30000, this, "Unsupported data type encounted: JAVA_OBJECT");
				} else if (dataType == Types.NULL) {
					Logger.log(30000, this, "Unsupported data type encounted: NULL");
				} else if (dataType == Types.OTHER) {
					Logger.log(30000, this, "Unsupported data type encounted: OTHER");
				} else if (dataType == Types.REF) {
					Logger.log(30000, this, "Unsupported data type encounted: REF");
				} else if (dataType == Types.STRUCT) {
					Logger.log(30000, this, "Unsupported data type encounted: STRUCT");
				}
				Logger.log(10000, this, "Could not find a type. Therefore, returning a string. Type is: " + dataType);
				javaDataType = "String";
				break;
		}
	}

	/**
	 * @return java.lang.String
	 */
	public String getGetterName() {
		// columnAlias must be non-null and non-empty; only its first character is upper-cased, so
		// alias orderId gives getOrderId here and setOrderId in getSetterName.
		char[] firstCap = columnAlias.toCharArray();
		firstCap[0] = Character.toUpperCase(firstCap[0]);
		return "get" + new String(firstCap);
	}

	/**
	 * @return java.lang.String
	 */
	public String getSetterName() {
		char[] firstCap = columnAlias.toCharArray();
		firstCap[0] = Character.toUpperCase(firstCap[0]);
		return "set" + new String(firstCap);
	}

	/**
	 * @return int
	 */
	public int getCharOctetLength() {
		return charOctetLength;
	}

	/**
	 * @return java.lang.String
	 */
	public String getColumnAlias() {
		return columnAlias;
	}

	/**
	 * @return java.lang.String
	 */
	public String getColumnDef() {
		return columnDef;
	}

	/**
	 * @return java.lang.String
	 */
	public String getColumnName() {
		return columnName;
	}

	/**
	 * @return int
	 */
	public int getColumnSize() {
		return columnSize;
	}

	/**
	 * @return short
	 */
	public short getDataType() {
		return dataType;
	}

	/**
	 * @return int
	 */
	public int getDecimalDigits() {
		return decimalDigits;
	}

	/**
	 * @return boolean
	 */
	public boolean isIgnored() {
		return ignored;
	}

	/**
	 * @return boolean
	 */
	public boolean getIncludeInInsert() {
		return includeInInsert;
	}

	/**
	 * @return boolean
	 */
	public boolean getIncludeInSelect() {
		return includeInSelect;
	}

	/**
	 * @return java.lang.String
	 */
	public String getJavaDataType() {
		// javaDataType starts as the empty string, meaning no type chosen; the first read computes
		// one and keeps it.
		if (javaDataType.length() == 0)
			computeJavaDataType();
		return javaDataType;
	}

	/**
	 * The SQL type whose getter, setter and wrapper the generated code uses: the column's own
	 * type, or the type of another Java type chosen for the field.
	 */
	public short getBindType() {
		// A fresh field with the same dataType yields the Java type this column would get by
		// default.
		TDBField column = new TDBField();
		column.setDataType(dataType);
		// If the chosen type is the default, the column's own code is kept, so a BINARY column
		// left as byte[] returns BINARY, not VARBINARY.
		if (getJavaDataType().equals(column.getJavaDataType()))
			return dataType;
		// Otherwise the chosen name maps to one representative code: a DECIMAL column set to
		// Double returns DOUBLE, and a name outside this list returns dataType.
		switch (getJavaDataType()) {
			case "Long" : return Types.BIGINT;
			case "Boolean" : return Types.BIT;
			case "String" : return Types.VARCHAR;
			case "java.sql.Date" : return Types.DATE;
			case "java.math.BigDecimal" : return Types.NUMERIC;
			case "Double" : return Types.DOUBLE;
			case "Integer" : return Types.INTEGER;
			case "Float" : return Types.REAL;
			case "Short" : return Types.SMALLINT;
			case "java.sql.Time" : return Types.TIME;
			case "Timestamp" : return Types.TIMESTAMP;
			case "byte[]" : return Types.VARBINARY;
			case "Blob" : return Types.BLOB;
			case "Clob" : return Types.CLOB;
			case "Object" : return Types.OTHER;
			default : return dataType;
		}
	}

	/**
	 * @return int
	 */
	public int getNumPrecRadix() {
		return numPrecRadix;
	}

	/**
	 * @return int
	 */
	public int getNullable() {
		return nullable;
	}

	/**
	 * @return int
	 */
	public int getOrdinalPosition() {
		return ordinalPosition;
	}

	/**
	 * @return java.lang.String
	 */
	public String getTableCat() {
		return tableCat;
	}

	/**
	 * @return java.lang.String
	 */
	public String getTableName() {
		return tableName;
	}

	/**
	 * @return java.lang.String
	 */
	public String getTableSchema() {
		return tableSchema;
	}

	/**
	 * @return java.lang.String
	 */
	public String getTypeName() {
		return typeName;
	}

	/**
	 * @return boolean
	 */
	public boolean isAutoInc() {
		return autoInc;
	}

	/**
	 * @return boolean
	 */
	public boolean isPK() {
		return pk;
	}

	/**
	 * 
	 * @param value boolean
	 */
	public void setAutoInc(boolean value) {
		autoInc = value;
	}

	/**
	 * Can only set the flag; the boolean overload is the one that can clear it.
	 */
	public void setPK() {
		pk = true;
	}

	/**
	 * 
	 * @param value boolean
	 */
	public void setPK(boolean value) {
		pk = value;
	}

	/**
	 * 
	 * @param value int
	 */
	public void setCharOctetLength(int value) {
		charOctetLength = value;
	}

	/**
	 * 
	 * @param value java.lang.String
	 */
	public void setColumnAlias(String value) {
		columnAlias = value;
	}

	/**
	 * 
	 * @param value java.lang.String
	 */
	public void setColumnDef(String value) {
		columnDef = value;
	}

	/**
	 * 
	 * @param value java.lang.String
	 */
	public void setColumnName(String value) {
		columnName = value;
	}

	/**
	 * 
	 * @param value int
	 */
	public void setColumnSize(int value) {
		columnSize = value;
	}

	/**
	 * 
	 * @param value short
	 */
	public void setDataType(short value) {
		// Changing the code after the Java type was computed leaves javaDataType as it was, and
		// getBindType then compares it against the new code's default.
		dataType = value;
	}

	/**
	 * 
	 * @param value int
	 */
	public void setDecimalDigits(int value) {
		decimalDigits = value;
	}

	/**
	 * 
	 * @param value boolean
	 */
	public void setIgnored(boolean value) {
		// Example: with pk true, setIgnored(true) keeps includeInSelect true and sets
		// includeInInsert false; setIgnored(false) sets both true, undoing earlier
		// setIncludeInSelect or setIncludeInInsert calls.
		ignored = value;
		// An ignored field is left out of the SELECT and the INSERT, but a key field stays in the
		// SELECT
		includeInSelect = !value || pk;
		includeInInsert = !value;
	}

	/**
	 * 
	 * @param value boolean
	 */
	public void setIncludeInInsert(boolean value) {
		includeInInsert = value;
	}

	/**
	 * 
	 * @param value boolean
	 */
	public void setIncludeInSelect(boolean value) {
		includeInSelect = value;
	}

	/**
	 * 
	 * @param value java.lang.String
	 */
	public void setJavaDataType(String value) {
		// Any string is accepted; setting the empty string makes the next getJavaDataType
		// recompute from dataType.
		javaDataType = value;
	}

	/**
	 * 
	 * @param value int
	 */
	public void setNumPrecRadix(int value) {
		numPrecRadix = value;
	}

	/**
	 * 
	 * @param value int
	 */
	public void setNullable(int value) {
		nullable = value;
	}

	/**
	 * 
	 * @param value int
	 */
	public void setOrdinalPosition(int value) {
		ordinalPosition = value;
	}

	/**
	 * 
	 * @param value java.lang.String
	 */
	public void setTableCat(String value) {
		tableCat = value;
	}

	/**
	 * 
	 * @param value java.lang.String
	 */
	public void setTableName(String value) {
		tableName = value;
	}

	/**
	 * 
	 * @param value java.lang.String
	 */
	public void setTableSchema(String value) {
		tableSchema = value;
	}

	/**
	 * 
	 * @param value java.lang.String
	 */
	public void setTypeName(String value) {
		typeName = value;
	}

	/**
	 * @return java.lang.String
	 */
	public String toString() {
		// Returns only the column name, without alias or table.
		return columnName;
	}
}
