/*
 * Describes one database table or view by catalog, schema, name and type, and loads its columns,
 * primary keys and foreign-key neighbours from the connection's JDBC metadata on demand. Columns
 * live in a TDBFieldCollection built on the same connection, and getPrimaryKeys marks the matching
 * fields as keys, so fetchFields must run before it for any field to be marked. Primary keys and
 * the parent and dependent collections are cached after the first fetch and reused until forced or
 * cleared. Each instance also takes a sequence id from a counter shared by all instances.
 */
package com.evveza.util.db;

import com.evveza.util.TGlob;
import com.evveza.util.exception.TIndusException;
import com.evveza.util.logging.Logger;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class TDBTable
{
    private Connection dbConn;
    /**
     * Counts every TDBTable built through either constructor; getTotalCount reports it.
     */
    private static int totalCount = 0;
    /**
     * Taken from totalCount right after its increment, so the first table gets 1, the second 2,
     * and so on in construction order.
     */
    private int    tableId;     //A unique id for each object
    
    /** Instance of the field collection */
    private TDBFieldCollection fieldCollection;
    
    /** Primary keys present in the table */
    private Vector primaryKeys;
    
    private boolean pickFields = false;
    
    private boolean relationApplied = false;
    
    private String tableCatalog;
    
    private String tableName;

    private String tableSchema;
    
    private String tableType;
    
    /** This value will hold the modified table name */
    private String tableNameAlias;
    
    private HashMap fieldMap;
    
    /** Associated dependent objects */
    protected AssociatedTableCollection associatedDependents = null;

    /** Associated parent objects */
    protected AssociatedTableCollection associatedParents = null;
    
    /**
     * Initializes the database connection object
     */
    public TDBTable(Connection dbConn)
    {
        this.dbConn = dbConn;
        // Names stay null here; TDBTableCollection.fetchTables sets them afterwards and then calls
        // setAliasNameDefault, which needs a table name.
        fieldCollection = new TDBFieldCollection(this.dbConn);
        //This data will be initialized in another context only on demand
        primaryKeys = null;
        
        totalCount++;
        tableId = totalCount;
    }

    /**
     * The alias is derived from tableName straight away, so tableName must not be null here;
     * "orders" gives the alias "Orders".
     */
    public TDBTable(Connection dbConn, String tableCatalog, String tableName, String tableSchema,
                    String tableType)
    {
        this.dbConn = dbConn;

        this.tableCatalog = tableCatalog;
        this.tableName = tableName;
        this.tableSchema = tableSchema;
        this.tableType = tableType;
        setAliasNameDefault();
        fieldCollection = new TDBFieldCollection(dbConn);
        
        totalCount++;
        tableId = totalCount;
    }

    public boolean areDependentsPresent()
    {
        return associatedDependents != null;
    }

    public boolean areParentsPresent()
    {
        return associatedParents != null;
    }

    public void clearAssociatedDependents()
    {
        associatedDependents = null;
    }

    public void clearAssociatedParents()
    {
        associatedParents = null;
    }

    /**
     * Tables are equal when name and type match and, unless the other table's schema is null, the
     * schema matches too; catalog and alias are never compared. TDBTableCollection.addTable relies
     * on this to skip duplicates.
     */
    public boolean equals(Object compareTo)
    {
        if(compareTo instanceof TDBTable)
        {
            TDBTable table = (TDBTable)compareTo;
            // Only the argument's schema is tested for null; when it is null, a table with the
            // same name and type counts as equal whatever this table's schema is.
            if(table.getTableSchema() == null)
                return table.getTableName().equals(tableName) && table.getTableType().equals(tableType);
            else
                return table.getTableSchema().equals(tableSchema) && table.getTableName().equals(tableName)
                       && table.getTableType().equals(tableType);                       
        }
        return false;
    }
    
    /**
     * getCount returns -1 before the first fetch, so that case loads; a table that reported zero
     * columns is fetched again on every call.
     */
    public void fetchFields(boolean forceRefresh) throws TIndusException, SQLException
    {
        //Perform a check and call the actual fetch method only when
        //fields have not been fetched for some reasons
        if((fieldCollection == null) || (fieldCollection.getCount() <= 0) || (forceRefresh == true))
            fieldCollection.fetchFields(tableCatalog, tableSchema, tableName);
    }
    
    public TDBFieldCollection getFields()
    {
        return fieldCollection;
    }
    
    /**
     * Schema "sales" and table "orders" give "sales.orders"; a null or empty schema gives just
     * "orders". toString returns the same.
     */
    public String getFullName()
    {
        if((tableSchema != null) && (tableSchema.length() > 0))
            return tableSchema+"."+tableName;
        
        return tableName;
    }
    
    /**
     * Same rule with an underscore and an .xml suffix: "sales_orders.xml" or "orders.xml".
     */
    public String getMapFileName()
    {
        if((tableSchema != null) && (tableSchema.length() > 0))
            return tableSchema+"_"+tableName+".xml";
            
        return tableName+".xml";
    }
    
    public String getTableCatalog()
    {
        return tableCatalog;
    }
    
    public String getTableNameAlias()
    {
        return tableNameAlias;
    }
    
    public String getTableName()
    {
        return tableName;
    }

    public String getTableSchema()
    {
        return tableSchema;
    }

    public String getTableType()
    {
        return tableType;
    }
        
    public static int getTotalCount()
    {
        return totalCount;
    }
    
    public int getTableId()
    {
        return tableId;
    }
    
    /**
     * Lists tables whose foreign keys refer to this one, appending to the given list or to a new
     * one when null is passed. Per JDBC, getExportedKeys columns 5 to 7 are the referencing
     * table's catalog, schema and name; there is one row per key column, so a two-column key adds
     * that table twice.
     */
    public ArrayList getAssociatedDependentHolders(ArrayList result)
    {
        if(result == null)
            result = new ArrayList();
            
        try
        {
            // A null or closed connection returns the list unchanged, and a SQLException is only
            // logged, keeping any holders added before it.
            if((dbConn!= null) && (!dbConn.isClosed()))
            {
                ResultSet rs = dbConn.getMetaData().getExportedKeys(tableCatalog, tableSchema, tableName);
                while(rs.next())
                {
                    TableNameHolder holder = new TableNameHolder();
                    holder.setCatalog(rs.getString(5));
                    holder.setSchema(rs.getString(6));
                    holder.setTable(rs.getString(7));
                    result.add(holder);
                }
                rs.close();
            }
        }
        catch(SQLException se)
        {
            Logger.log(10000, this, se.getMessage(), se);
        }
        
        return result;
    }
    
    /**
     * Built once and cached: collectionName matters only on the first call, and later calls return
     * the same collection until it is cleared or replaced.
     */
    public AssociatedTableCollection getAssociatedDependents(String collectionName)
    {
        if(associatedDependents == null)
        {
            associatedDependents = new AssociatedTableCollection(dbConn);
            associatedDependents.getDependentTables(tableCatalog, tableSchema, tableName, collectionName, false);
        }
        
        return associatedDependents;
    }

    /**
     * Mirror of getAssociatedDependentHolders for the tables this one refers to; getImportedKeys
     * columns 1 to 3 are the referenced table's catalog, schema and name.
     */
    public ArrayList getAssociatedParentHolders(ArrayList result)
    {
        if(result == null)
            result = new ArrayList();
            
        try
        {
            if((dbConn!= null) && (!dbConn.isClosed()))
            {
                ResultSet rs = dbConn.getMetaData().getImportedKeys(tableCatalog, tableSchema, tableName);
                while(rs.next())
                {
                    TableNameHolder holder = new TableNameHolder();
                    holder.setCatalog(rs.getString(1));
                    holder.setSchema(rs.getString(2));
                    holder.setTable(rs.getString(3));
                    result.add(holder);
                }
                rs.close();
            }
        }
        catch(SQLException se)
        {
            Logger.log(10000, this, se.getMessage(), se);
        }
        
        return result;
    }

    /**
     * Cached the same way as getAssociatedDependents and reset by clearAssociatedParents.
     */
    public AssociatedTableCollection getAssociatedParents(String collectionName)
    {
        if(associatedParents == null)
        {
            associatedParents = new AssociatedTableCollection(dbConn);
            associatedParents.getParentTables(tableCatalog, tableSchema, tableName, collectionName, false);
        }
        return associatedParents;
    }
    
    public boolean getPickFields()
    {
        return pickFields;
    }
    
    public Vector getPrimaryKeys()
    {
        return getPrimaryKeys(false);
    }
    
    /**
     * @param forceIt If primary keys are to be refetched even though they are present
     */
    
    public Vector getPrimaryKeys(boolean forceIt)
    {
        ResultSet rs = null;
        
        // A cached vector, even an empty one, is returned without asking the driver again unless
        // forceIt is true.
        if((primaryKeys != null) && (forceIt == false))
            return primaryKeys;
            
        try
        {
            rs = dbConn.getMetaData().getPrimaryKeys(tableCatalog, tableSchema, tableName);
            Logger.log(10000, this, "Fetching primary keys");
            
            if(rs != null)
            {
                // Each row is a String array of the getPrimaryKeys result; per JDBC its fourth
                // column, s[3], is the column name.
                primaryKeys = TGlob.resultSetToVector(rs, 10);
                rs.close();
                for(int i = 0; i < primaryKeys.size(); i++)
                {
                    //Fourth column of the primary key result is the column name
                    String[] s = (String[])primaryKeys.elementAt(i);
                    // If fetchFields has not run, fetchByFieldName throws; that is logged per key,
                    // and the key rows are still returned with no field marked.
                    try
                    {
                        TDBField field = getFields().fetchByFieldName(s[3]);
                        if(field != null)
                        {
                            Logger.log(10000, this, field.getColumnName()+" is a primary key");
                            field.setPK();
                        }
                        else
                            Logger.log(40000, this, "Primary key name does not match with field name");
                    }
                    catch(TIndusException ie)
                    {
                        Logger.log(40000, this, "Error occurred while assigning the primary keys", ie);
                    }
                    
                }
                return primaryKeys;
            }
        }
        catch(SQLException se)
        {
            Logger.log(30000, this, "Error occurred while fetching primary keys for the table. "+
                       "This could happen if primary key function is not supported by the driver.");
        }
        //No primary key found
        primaryKeys = new Vector(10);
        // Reached on a SQLException or a null result set; the empty vector is cached, so later
        // calls without forceIt report no keys instead of retrying.
        return primaryKeys;
    }
    
    public boolean isRelationApplied()
    {
        return relationApplied;
    }
    
    public void setAssociatedDependents(AssociatedTableCollection associatedDependents)
    {
        this.associatedDependents = associatedDependents;
    }
    
    public void setAssociatedParents(AssociatedTableCollection associatedParents)
    {
        this.associatedParents = associatedParents;
    }
    
    /**
     * Upper-cases only the first character: "orders" becomes "Orders", "tbl_x" becomes "Tbl_x"; an
     * empty name gives "NoName". A null tableName throws NullPointerException from toCharArray.
     */
    public void setAliasNameDefault()
    {
        char[] orgTableName = tableName.toCharArray();
        if(orgTableName.length > 0)
        {
            orgTableName[0] = Character.toUpperCase(orgTableName[0]);
            tableNameAlias = new String(orgTableName);
        }
        else
            tableNameAlias = "NoName";
    }
    
    public void setPickFields(boolean pickFields)
    {
        this.pickFields = pickFields;
    }
    
    public void setRelationApplied(boolean newValue)
    {
        relationApplied = newValue;
    }
    
    public void setTableCatalog(String tableCatalog)
    {
        this.tableCatalog = tableCatalog;
    }
    
    /**
     * The alias is not updated here; call setAliasNameDefault afterwards to derive it from the new
     * name.
     */
    public void setTableName(String tableName)
    {
        this.tableName = tableName;
    }
    
    public void setTableNameAlias(String tableNameAlias)
    {
        this.tableNameAlias = tableNameAlias;
    }
    
    public void setTableSchema(String tableSchema)
    {
        this.tableSchema = tableSchema;
    }
    
    public void setTableType(String tableType)
    {
        this.tableType = tableType;
    }
    
    public String toString()
    {
        return getFullName();
    }
}
