/*
 * Holds a list of TDBTable objects read from JDBC table metadata, with a cursor for stepping
 * through them and listeners told of each new table. Collections come from getInstance, either
 * unnamed or registered under a name in a static map so later calls with that name share one
 * collection. fetchTables fills the list, addTable keeps one entry per table as judged by
 * TDBTable.equals, and first, next, prev and getData move and read the shared cursor, which
 * fetchByTableName also moves.
 */
package com.evveza.util.db;

import com.evveza.util.TGlob;
import com.evveza.util.exception.TIndusException;
import com.evveza.util.logging.Logger;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * This class will hold the collection of table objects.
 */
public class TDBTableCollection
{
    /**
     * Valid for getData only from 0 to size-1; after last on an empty list it is -1.
     */
    protected int curIndex;

    protected Connection dbConn;

    protected Vector tables;

    protected HashSet listeners;

    protected static TDBTableCollection singleton = null;

    /**
     * Name-to-collection registry shared by the whole class, created by the first
     * getInstance(name, connection) call.
     */
    protected static Hashtable namedCollection = null;

    public void addNewTableListener(NewTableListener ntl)
    {
        if (listeners == null)
            listeners = new HashSet(10);

        listeners.add(ntl);
    }

    /**
     * A table equal to one already held is dropped silently and no listener hears of it. Listeners
     * run before the table is appended, so during tableAdded the list does not yet contain it.
     */
    public void addTable(TDBTable table)
    {
        if (tables == null)
            tables = new Vector(100, 100);
    
        // Check if the table is already present
        for (int i = 0; i < tables.size(); i++)
        {
            TDBTable existingTable = (TDBTable) tables.get(i);
            if (existingTable.equals(table))
                return;
        }
    
        notifyTableAdded(table);
        tables.addElement(table);
    }
    /**
     * Function that gets a named instance of the TDBTableCollection object
     */
    public static TDBTableCollection getInstance(String collectionName)
    {
        TDBTableCollection candidate = null;
        
        // Returns null with a logged message both when no named collection was ever registered and
        // when this name is unknown; it never creates one.
        if(namedCollection == null)
        {
            Logger.log(40000, "com.evveza.util.db.TDBTableCollection", "You should call the TDBTableCollection.getInstance(collectionName, connection) function at least once before calling this method");
            return null;
        }

        candidate = (TDBTableCollection)namedCollection.get(collectionName);
        if(candidate == null)
        {
            Logger.log(40000, "com.evveza.util.db.TDBTableCollection", "The name collection object is null. Call the getInstance(collectionName, DbConnection) function to add it in");
            return null;
        }

        return candidate;
    }

    /**
     * Creates a new, unnamed collection for the given database connection
     */
    public static TDBTableCollection getInstance(Connection dbConn)
    {
        return new TDBTableCollection(dbConn);
    }
    
    /**
     * Function that gets a named instance of the TDBTableCollection object
     */
    public static TDBTableCollection getInstance(String collectionName, Connection dbConn)
    {
        if(namedCollection == null)
        {
            namedCollection = new Hashtable(10);
        }

        // For an existing name the stored collection is returned and this connection is ignored;
        // only the first call for a name decides its connection.
        if(namedCollection.containsKey(collectionName) == true)
        {
            return (TDBTableCollection)namedCollection.get(collectionName);
        }
        else
        {
            TDBTableCollection newCollection = new TDBTableCollection(dbConn);
            //in this place perform the addition of the table collection
            namedCollection.put(collectionName, newCollection);
            
            return newCollection;
        }
    }

    private TDBTableCollection(Connection dbConn)
    {
        this.dbConn = dbConn;
    }

    /**
     * Replaces the list without resetting curIndex or touching listeners.
     */
    public void clearAll()
    {
        tables = new Vector(100, 100);
    }

    /**
     * @param tableName Table name to be fetched
     */

    public TDBTable fetchByTableName(String schema, String tableName) throws TIndusException
    {
        // Leaves the shared cursor on the match or on the last table. Names match ignoring case,
        // and a null or empty schema matches any schema. An empty collection makes getData throw
        // TIndusException instead of returning null.
        first();
        TDBTable table;
        do
        {
            table = getData();
            if((schema == null) || (schema.length() < 1))
            {
                if(table.getTableName().equalsIgnoreCase(tableName))
                {
                    return table;
                }
            }
            else
            {
                if(table.getTableName().equalsIgnoreCase(tableName) && table.getTableSchema().equalsIgnoreCase(schema))
                {
                    return table;
                }
            }
        } while (next());
        return null;
    }

    public int fetchTables(String schema) throws SQLException
    {
        // Catalog stays null and the "%" pattern matches every table name.
        return fetchTables(null, schema, "%");
    }

    public int fetchTables() throws SQLException
    {
        // Passes "%" as the schema pattern, so tables of every schema are listed.
        return fetchTables("%");
    }

    public int fetchTables(String catalog, String schema, String tableName) throws SQLException
    {

        int tableCount = 0;

        DatabaseMetaData mt = dbConn.getMetaData();
        // Only base tables and views are requested, so other table types the driver knows are left
        // out.
        String[] tableType = new String[2];

        tableType[0] = "TABLE";
        tableType[1] = "VIEW";

        // Setting the schema name to null as driver than takes all schemas into
        // consideration

        if(!dbConn.getMetaData().supportsSchemasInTableDefinitions())
            schema = null;
        if(!dbConn.getMetaData().supportsCatalogsInTableDefinitions())
            catalog = null;

        ResultSet rs = mt.getTables(catalog, schema, tableName, tableType);

        if (tables == null)
            tables = new Vector(100, 100);

        try
        {
            while (rs.next())
            {
                TDBTable table = new TDBTable(dbConn);
                table.setTableCatalog(rs.getString(1));
                table.setTableSchema(rs.getString(2));
                table.setTableName(rs.getString(3));
                table.setTableType(rs.getString(4));
                table.setAliasNameDefault();
                addTable(table);
                Logger.log(10000, this, "Adding object " + table.toString());
                // The count includes rows addTable drops as duplicates, so it can exceed how much
                // the list grew.
                tableCount++;
            }
        }
        finally
        {
            // Closing in finally releases the result set even when a row fails to read or a
            // listener throws.
            rs.close();
        }
        curIndex = 0;

        return tableCount;
    }

    public void first()
    {
        curIndex = 0;
    }

    /**
     * @return size of the collection
     */

    public int getCount() throws TIndusException
    {
        if (tables == null)
        {
            Logger.log(10000, this, "Tables object is null");
            throw new TIndusException("Tables object is null", TIndusException.ERROR);
        }
        else
            return tables.size();
    }

    public Vector getDBUsers() throws SQLException
    {
        // A driver reporting an empty schema term gets an empty list; otherwise each getSchemas
        // row is returned.
        if (dbConn.getMetaData().getSchemaTerm().length() == 0)
            return new Vector(10);
        else
            return TGlob.resultSetToVector(dbConn.getMetaData().getSchemas(), 20);
    }

    /**
     * Returns the table at the current index
     */
    public TDBTable getData() throws TIndusException
    {
        if (tables == null)
        {
            Logger.log(10000, this, "Tables object is null");
            throw new TIndusException("Tables object is null", TIndusException.ERROR);
        }
        if ((curIndex >= 0) && (curIndex <= tables.size() - 1))
        {
            return (TDBTable) tables.elementAt(curIndex);
        }
        else
            throw new TIndusException("Invalid record", TIndusException.ERROR);
    }

    /**
     * Retrieve data from the table by index
     */
    public TDBTable getDataByIndex(int index)
    {
        // An index past the end gives null, but a negative one reaches Vector.elementAt, which
        // throws ArrayIndexOutOfBoundsException.
        if (index >= tables.size())
            return null;

        return (TDBTable) tables.elementAt(index);
    }

    public void last()
    {
        curIndex = tables.size() - 1;
    }

    /**
     * @return True/False boolean value
     */

    public boolean next() throws TIndusException
    {
        if (tables == null)
        {
            Logger.log(10000, this, "tables object was null");
            throw new TIndusException("tables object is null", TIndusException.ERROR);
        }

        // At the last table it returns false and leaves curIndex there, so a do/while over getData
        // visits each table once.
        if (curIndex < tables.size() - 1)
        {
            curIndex++;
            return true;
        }

        return false;
    }

    public boolean prev() throws TIndusException
    {
        if (tables == null)
        {
            Logger.log(10000, this, "tables object is null");
            throw new TIndusException("tables object is null", TIndusException.ERROR);
        }
        if (curIndex > 0)
        {
            curIndex--;
            return true;
        }
        else
            return false;
    }
    
    public void removeAllListeners()
    {
        listeners.clear();
    }
    
    public static void removeInstance(String collectionName)
    {
        // Only drops the name from the registry; holders of the collection can still use it, and a
        // later getInstance with this name builds a new one.
        namedCollection.remove(collectionName);
    }
    
    public void removeTable(TDBTable table)
    {
        // Vector.remove uses TDBTable.equals, so the first table equal by schema, name and type
        // goes, not necessarily this same object.
        tables.remove(table);
    }
    
    private void notifyTableAdded(TDBTable table)
    {
        if (listeners == null)
            return;
    
        // HashSet order is unspecified, and a listener added twice is held and called once.
        Iterator i = listeners.iterator();
        while (i.hasNext())
        {
            NewTableListener ntl = (NewTableListener) i.next();
            ntl.tableAdded(table);
        }
    }
}
