/*
 * Carries a table's catalog, schema and name plus an arbitrary user object, filled from JDBC key
 * metadata by TDBTable.
 */
package com.evveza.util.db;

public class TableNameHolder
{
    private String catalog;

    private String schema;

    private String tableName;

    private Object userObject;

    /**
     * Every field, the user object included, starts as an empty string rather than null.
     */
    public TableNameHolder()
    {
        this.schema = "";
        this.tableName = "";
        this.userObject = "";
        this.catalog = "";
    }

    public TableNameHolder(String catalog, String schema, String tableName, Object userObject)
    {
        this.schema = schema;
        this.tableName = tableName;
        this.userObject = userObject;
        this.catalog = catalog;
    }

    public String getCatalog()
    {
        return catalog;
    }

    public String getSchema()
    {
        return schema;
    }

    public String getTableName()
    {
        return tableName;
    }

    public Object getUserObject()
    {
        return userObject;
    }

    public void setCatalog(String catalog)
    {
        this.catalog = catalog;
    }

    public void setSchema(String schema)
    {
        this.schema = schema;
    }

    public void setTable(String table)
    {
        this.tableName = table;
    }

    public void setUserObject(Object userObject)
    {
        this.userObject = userObject;
    }

    public String toString()
    {
        // Gives "schema.table", or only the table name when the schema is null or empty, matching
        // TDBTable.getFullName.
        if((schema != null) && (schema.length() > 0))
            return schema+"."+tableName;
            
        return tableName;
    }
}
