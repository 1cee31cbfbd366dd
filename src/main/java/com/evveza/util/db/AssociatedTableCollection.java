/*
 * Holds a list of AssociatedTable links for one table and a cursor over it. getDependentTables or
 * getParentTables replaces the list with rows from the connection's exported or imported key
 * metadata, records the kind in associationType, and resolves each row's parent and child TDBTable
 * through the named TDBTableCollection; updateCrossReferenceRelationships repeats that resolution
 * later. The cursor methods, getCount and removeRelation check for a null list, while getData,
 * getDataByIndex and updateCrossReferenceRelationships need one loaded.
 */
package com.evveza.util.db;

import com.evveza.util.exception.TIndusException;
import com.evveza.util.logging.Logger;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

public class AssociatedTableCollection {

	/**
	 * associationType stays UNKNOWN until a load, then holds PARENTS or DEPENDENTS according to
	 * the method that last rebuilt the list.
	 */
	protected static final byte DEPENDENTS	= 2;
	protected static final byte PARENTS		= 1;
	protected static final byte UNKNOWN		= 0;

	/**
	 * curIndex starts at 0 and no reload resets it, so call first after loading before walking the
	 * list.
	 */
	protected int		curIndex;
	protected Vector	associatedTables;
	protected Connection dbConn;

	protected byte associationType = UNKNOWN;

	public AssociatedTableCollection(Connection dbConn) {
		this.dbConn = dbConn;
	}

	/**
	 * 
	 * @exception java.lang.Exception always; a connection is required.
	 */
	public AssociatedTableCollection() throws Exception {
		throw new Exception("You cannot use this constructor");
	}

	/**
	 * 
	 * @param aTable com.evveza.util.db.AssociatedTable
	 */
	public void addAssociatedTable(AssociatedTable aTable) {
		if (associatedTables == null) {
			associatedTables = new Vector(10, 10);
		}

		// Numbers hand-added links by position: the first added to an empty list gets 1 and the
		// third gets 3, replacing any number the caller set.
		aTable.setFkSequenceNumber((short) (associatedTables.size() + 1));
		associatedTables.add(aTable);
	}

	/**
	 * 
	 * @return int
	 * @param rs java.sql.ResultSet
	 */
	private int readAssociatedTables(ResultSet rs, String collectionName) {
		int				totalRecords	= 0;

		AssociatedTable aTable;
		TDBTable		dependentTable;
		TDBTable		parentTable;

		try {
			// Reads rows in JDBC key-metadata column order: 1 to 4 are catalog, schema, table and
			// column of the referenced key, 5 to 8 the same for the referencing column, and 9 the
			// key sequence. Rows go straight into associatedTables, which both public loaders
			// create before calling.
			while (rs.next()) {
				aTable = new AssociatedTable();

				aTable.setPkTableCatalog(rs.getString(1));
				aTable.setPkTableSchema(rs.getString(2));
				aTable.setPkTableName(rs.getString(3));
				aTable.setPkTableColumnName(rs.getString(4));

				aTable.setFkTableCatalog(rs.getString(5));
				aTable.setFkTableSchema(rs.getString(6));
				aTable.setFkTableName(rs.getString(7));
				aTable.setFkTableColumnName(rs.getString(8));

				aTable.setFkSequenceNumber(rs.getShort(9));

				// Both lookups share one catch, so if either table is missing from the named
				// collection the row keeps null for both links but is still added and counted.
				try {
					dependentTable = TDBTableCollection.getInstance(collectionName).fetchByTableName(aTable.getFkTableSchema(), aTable.getFkTableName());
					parentTable = TDBTableCollection.getInstance(collectionName).fetchByTableName(aTable.getPkTableSchema(), aTable.getPkTableName());
				} catch (TIndusException ie) {
					Logger.log(30000, this, "Trying to create a relationship but either child or parent table does not exist in the project. Primary key table is " + aTable.getPkTableName() + " and foreign key table is " + aTable.getFkTableName());

					dependentTable = null;
					parentTable = null;
				}
				aTable.setAssociatedParentObject(parentTable);
				aTable.setAssociatedChildObject(dependentTable);

				Logger.log(10000, this, aTable.toString());

				associatedTables.add(aTable);
				++totalRecords;
			}
		} catch (SQLException se) {
			// On a read error the rows already added stay in the list and their count is returned;
			// the finally block closes the result set in every case.
			Logger.log(40000, this, "Could not get associated table", se);
			se.printStackTrace();
		} finally {
			try {
				rs.close();
			} catch (SQLException se) {
				// can't do anything about it
			}
		}
		return totalRecords;
	}

	public void first() {
		if (associatedTables == null) {
			return;
		}
		curIndex = 0;
	}

	/**
	 * @return byte
	 */
	public byte getAssociationType() {
		return associationType;
	}

	/**
	 * @return int
	 */
	public int getCount() {
		// -1 means nothing has been loaded or added yet, as distinct from a loaded list with 0
		// rows.
		if (associatedTables == null) {
			return -1;
		}
		return associatedTables.size();
	}

	/**
	 * 
	 * @return com.evveza.util.db.AssociatedTable
	 */
	public AssociatedTable getData() {
		return (AssociatedTable) associatedTables.elementAt(curIndex);
	}

	/**
	 * 
	 * @return com.evveza.util.db.AssociatedTable
	 */
	public AssociatedTable getDataByIndex(int index) {
		return (AssociatedTable) associatedTables.elementAt(index);
	}

	/**
	 * 
	 * @param catalog java.lang.String
	 * @param schema java.lang.String
	 * @param table java.lang.String
	 */
	public int getDependentTables(String catalog, String schema, String table, String collectionName, boolean forceIt) {
		int totalRecords = 0;

		// Without forceIt an existing list is reported by its count as it is, whichever loader
		// built it; the database is queried only when the list is null or forceIt is true.
		if (forceIt == false) {
			if (associatedTables != null) {
				return associatedTables.size();
			}
		}

		try {
			// List and type are replaced before the query, so a failing metadata call leaves an
			// empty list of this type and a result of 0.
			associatedTables = new Vector(10, 10);
			associationType = DEPENDENTS;

			// Exported keys are other tables' columns referencing this table, so each row's fk
			// side is a dependent.
			ResultSet rs = dbConn.getMetaData().getExportedKeys(catalog, schema, table);
			totalRecords = readAssociatedTables(rs, collectionName);

		} catch (SQLException se) {
			Logger.log(40000, this, "Error in fetching dependent tables. This could happen if the driver does not support the foreign key function");
		}
		return totalRecords;
	}

	public int getParentTables(String catalog, String schema, String table, String collectionName, boolean forceIt) {
		int totalRecords = 0;

		if (forceIt == false) {
			if (associatedTables != null) {
				return associatedTables.size();
			}
		}

		try {
			associatedTables = new Vector(10, 10);
			associationType = PARENTS;

			// Imported keys are this table's columns referencing other tables, so each row's pk
			// side is a parent.
			ResultSet rs = dbConn.getMetaData().getImportedKeys(catalog, schema, table);
			totalRecords = readAssociatedTables(rs, collectionName);

		} catch (SQLException se) {
			Logger.log(40000, this, "Cannot get parent tables", se);
		}
		return totalRecords;
	}

	public void last() {
		if (associatedTables == null) {
			return;
		}
		// On an empty list this sets curIndex to -1; next then returns false, because -1 is not
		// below -1.
		curIndex = associatedTables.size() - 1;
	}

	public boolean next() {
		if (associatedTables == null) {
			return false;
		}
		if (curIndex < associatedTables.size() - 1) {
			++curIndex;
			return true;
		}
		return false;
	}

	public boolean prev() {
		if (associatedTables == null) {
			return false;
		}
		if (curIndex > 0) {
			--curIndex;
			return true;
		}
		return false;
	}

	public void removeRelation(AssociatedTable aTable) {
		
		if (associatedTables == null)
			return;
		
		int before = associatedTables.size();
		// Vector.remove deletes the first element equal by AssociatedTable.equals, so a link with
		// the same names but another sequence number or other attached tables also matches.
		associatedTables.remove(aTable);
		int after = associatedTables.size();
		
		// At most one element is removed, so the difference is 0 or 1; 0 means no match, and then
		// the requested link and every remaining one are logged before the warning.
		if ((before - after) != 1) {
			Logger.log(10000, this, "Table that is asked to be removed is " + aTable.toString());
			for (int i = 0; i < associatedTables.size(); i++) {
				AssociatedTable t = (AssociatedTable) associatedTables.get(i);
				Logger.log(10000, this, "Tables in the collection are " + t.toString());
			}
			Logger.log(30000, this, "Was asked to remove an associated table but the count before and after does not differ by 1");
		}
	}

	public void updateCrossReferenceRelationships(String collectionName) {

		// Re-runs the same lookups as loading, so the links follow the current contents of the
		// named collection, and a missing name again nulls both.
		for (int i = 0; i < associatedTables.size(); i++) {

			AssociatedTable aTable = (AssociatedTable) associatedTables.get(i);
			TDBTable dependentTable;
			TDBTable parentTable;

			try {
				dependentTable = TDBTableCollection.getInstance(collectionName).fetchByTableName(aTable.getFkTableSchema(), aTable.getFkTableName());
				parentTable = TDBTableCollection.getInstance(collectionName).fetchByTableName(aTable.getPkTableSchema(), aTable.getPkTableName());
			} catch (TIndusException ie) {
				Logger.log(30000, this, "Trying to create a relationship but either child or parent table does not exist in the project. Primary key table is " + aTable.getPkTableName() + " and foreign key table is " + aTable.getFkTableName());

				dependentTable = null;
				parentTable = null;
			}
			aTable.setAssociatedParentObject(parentTable);
			aTable.setAssociatedChildObject(dependentTable);
		}
	}
}
