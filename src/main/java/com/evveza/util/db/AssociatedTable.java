/*
 * Holds one foreign-key column link as JDBC key metadata reports it: the pk fields name the
 * referenced table and column, and the fk fields name the referencing ones, each with its catalog
 * and schema. AssociatedTableCollection fills these from metadata rows or by hand, then attaches
 * the TDBTable objects for both sides, with the pk side as parent and the fk side as child.
 * Equality uses only the eight name fields, so a link read later matches an earlier one even when
 * its sequence number or attached tables differ.
 */
package com.evveza.util.db;

import com.evveza.util.logging.Logger;

import java.util.Objects;

public class AssociatedTable {

	/**
	 * None of the eight name fields is checked for null; toString prints a null one as the word
	 * null.
	 */
	private String	pkTableCatalog;
	private String	pkTableSchema;
	private String	pkTableName;
	private String	pkTableColumnName;
	private String	fkTableCatalog;
	private String	fkTableSchema;
	private String	fkTableName;
	private String	fkTableColumnName;
	/**
	 * Position of this column within a multi-column key, as read from metadata column 9;
	 * AssociatedTableCollection.addAssociatedTable overwrites it with the list position plus one.
	 */
	private short	fkSequenceNumber;

	/**
	 * Both links stay null until a collection resolves the table names, and both are set back to
	 * null when either name is missing from the named TDBTableCollection.
	 */
	private TDBTable associatedParentObject	= null;
	private TDBTable associatedChildObject	= null;

	/**
	 * Leaves every name null and the sequence 0; readAssociatedTables uses this and then fills
	 * each field by setter.
	 */
	public AssociatedTable() {}

	/**
	 * 
	 * @param pkTableCatalog java.lang.String
	 * @param pkTableSchema java.lang.String
	 * @param pkTableName java.lang.String
	 * @param pkTableColumnName java.lang.String
	 * @param fkTableCatalog java.lang.String
	 * @param fkTableSchema java.lang.String
	 * @param fkTableName java.lang.String
	 * @param fkTableColumnName java.lang.String
	 * @param fkSequenceNumber short
	 */
	public AssociatedTable(
		String pkTableCatalog,
		String pkTableSchema,
		String pkTableName,
		String pkTableColumnName,
		String fkTableCatalog,
		String fkTableSchema,
		String fkTableName,
		String fkTableColumnName,
		short fkSequenceNumber) {

		this.pkTableCatalog = pkTableCatalog;
		this.pkTableSchema = pkTableSchema;
		this.pkTableName = pkTableName;
		this.pkTableColumnName = pkTableColumnName;
		this.fkTableCatalog = fkTableCatalog;
		this.fkTableSchema = fkTableSchema;
		this.fkTableName = fkTableName;
		this.fkTableColumnName = fkTableColumnName;
		this.fkSequenceNumber = fkSequenceNumber;
	}

	/**
	 * Checks the type, then compares catalog, schema, table and column on both sides with
	 * Objects.equals; fkSequenceNumber and the linked TDBTable objects play no part, so
	 * Vector.remove and similar lookups find a link by its names alone.
	 */
	public boolean equals(Object compareTo) {
		if (compareTo instanceof AssociatedTable)
			;
		else
			return false;

		AssociatedTable aTable = (AssociatedTable) compareTo;

		// Drivers may report a null catalog or schema; two nulls are equal.
		if (Objects.equals(aTable.getFkTableCatalog(), getFkTableCatalog())
			&& Objects.equals(aTable.getFkTableColumnName(), getFkTableColumnName())
			&& Objects.equals(aTable.getFkTableName(), getFkTableName())
			&& Objects.equals(aTable.getFkTableSchema(), getFkTableSchema())
			&& Objects.equals(aTable.getPkTableCatalog(), getPkTableCatalog())
			&& Objects.equals(aTable.getPkTableColumnName(), getPkTableColumnName())
			&& Objects.equals(aTable.getPkTableName(), getPkTableName())
			&& Objects.equals(aTable.getPkTableSchema(), getPkTableSchema())) {

			// A name match with a different sequence number still returns true; the mismatch only
			// reaches the debug log.
			if (Logger.isDebugEnabled(this)) {
				if (aTable.getFkSequenceNumber() != getFkSequenceNumber()) {
					Logger.log(10000, this, "Sequence number does not match. this = " + getFkSequenceNumber() + " and other is " + aTable.getFkSequenceNumber());
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * @return TDBTable
	 */
	public TDBTable getAssociatedChildObject() {
		return associatedChildObject;
	}
	/**
	 * @return TDBTable
	 */
	public TDBTable getAssociatedParentObject() {
		return associatedParentObject;
	}
	/**
	 * @return java.lang.String
	 */
	public String getPkTableCatalog() {
		return pkTableCatalog;
	}
	/**
	 * @return java.lang.String
	 */
	public String getPkTableSchema() {
		return pkTableSchema;
	}
	/**
	 * @return java.lang.String
	 */
	public String getPkTableName() {
		return pkTableName;
	}
	/**
	 * @return java.lang.String
	 */
	public String getPkTableColumnName() {
		return pkTableColumnName;
	}
	/**
	 * @return java.lang.String
	 */
	public String getFkTableCatalog() {
		return fkTableCatalog;
	}
	/**
	 * @return java.lang.String
	 */
	public String getFkTableSchema() {
		return fkTableSchema;
	}
	/**
	 * @return java.lang.String
	 */
	public String getFkTableName() {
		return fkTableName;
	}
	/**
	 * @return java.lang.String
	 */
	public String getFkTableColumnName() {
		return fkTableColumnName;
	}
	/**
	 * @return short
	 */
	public short getFkSequenceNumber() {
		return fkSequenceNumber;
	}
	/**
	 * 
	 * @param table com.evveza.util.db.TDBTable
	 */
	public void setAssociatedChildObject(TDBTable table) {
		associatedChildObject = table;
	}
	/**
	 * 
	 * @param table com.evveza.util.db.TDBTable
	 */
	public void setAssociatedParentObject(TDBTable table) {
		associatedParentObject = table;
	}
	/**
	 * 
	 * @param value java.lang.String
	 */
	public void setPkTableCatalog(String value) {
		pkTableCatalog = value;
	}
	/**
	 * 
	 * @param value java.lang.String
	 */
	public void setPkTableSchema(String value) {
		pkTableSchema = value;
	}
	/**
	 * 
	 * @param value java.lang.String
	 */
	public void setPkTableName(String value) {
		pkTableName = value;
	}
	/**
	 * 
	 * @param value java.lang.String
	 */
	public void setPkTableColumnName(String value) {
		pkTableColumnName = value;
	}
	/**
	 * 
	 * @param value java.lang.String
	 */
	public void setFkTableCatalog(String value) {
		fkTableCatalog = value;
	}
	/**
	 * 
	 * @param value java.lang.String
	 */
	public void setFkTableSchema(String value) {
		fkTableSchema = value;
	}
	/**
	 * 
	 * @param value java.lang.String
	 */
	public void setFkTableName(String value) {
		fkTableName = value;
	}
	/**
	 * 
	 * @param value java.lang.String
	 */
	public void setFkTableColumnName(String value) {
		fkTableColumnName = value;
	}
	/**
	 * 
	 * @param value short
	 */
	public void setFkSequenceNumber(short value) {
		fkSequenceNumber = value;
	}
	/**
	 * @return java.lang.String
	 */
	public String toString() {
		// Example: fk table ORDERS column CUST_ID referencing CUSTOMER column ID gives
		// "ORDERS(CUST_ID) == CUSTOMER(ID)"; catalog, schema and sequence are left out.
		return getFkTableName() + "(" + getFkTableColumnName() + ") == " + getPkTableName() + "(" + getPkTableColumnName() + ")";
	}
}
