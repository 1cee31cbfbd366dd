package com.evveza.util.db;

import com.evveza.util.TGlob;
import com.evveza.util.exception.TIndusException;
import com.evveza.util.logging.Logger;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

/**
 * This class is used to maintain the collection of the fields from the database
 * table.
 */
public class TDBFieldCollection
{
  /**
   * Cursor for first/next/prev/last/getData; it is 0 after fetchFields and is -1 after last() on
   * an empty list.
   */
  private int     currentIndex;
  private Vector  fields;
  
  private Connection dbConn = null;

  /**
   * Appends to the current list and returns the new size, which is the 1-based position of the
   * field just added. A later fetchFields replaces the list and drops fields added here.
   */
  public int addField(TDBField f)
  {
      if(fields == null)
      {
          fields = new Vector(25, 25);
      }
    fields.add(f);
    
    return fields.size();
  }
  
  public TDBFieldCollection(Connection dbConn)
  {
      this.dbConn = dbConn;
  }
  
  /**
   * Finds a field by its column name, ignoring case
   * @return First field object matching the name of the field, or null
   */
  public TDBField fetchByFieldName(String fieldName) throws TIndusException
  {
    // Only a list that was never created is refused here; a list filled through addField also
    // satisfies this check.
    if(fields == null)
        throw new TIndusException("fields object is null. MUST call fetchFields() before calling fetchByFieldName()");
        
    for(int i = 0;i < fields.size(); i++)
    {
        TDBField field = (TDBField)fields.elementAt(i);
        if(field.getColumnName().equalsIgnoreCase(fieldName))
            return field;
    }
    return null;
  }
  
  /**
   * Builds a new field object per column, so flags set on earlier objects (such as setPK) are lost
   * after a refetch. Returns the number of columns read; 0 leaves an empty list, which getCount
   * reports as 0 rather than -1.
   */
  public int fetchFields(String catalog, String schema, String tableName)
  throws TIndusException, SQLException
  {
    int totalFields = 0;
    
    if(dbConn == null)
    {
      Logger.log(40000, this, "Database connection is null");
      throw new TIndusException("Database connection is null");
    }
    // Each element is read below as a String array: index 0 holds the type name and index 11 the
    // auto-increment flag of the type-info row.
    Vector availableDataTypes = TGlob.resultSetToVector(dbConn.getMetaData().getTypeInfo(), 20);
    
    // Columns 1 to 13 of each row are read by their position in the getColumns result, so the
    // order of the setters below follows that layout.
    ResultSet rs = dbConn.getMetaData().getColumns(catalog, schema, tableName, "%");
    int rsColCount = rs.getMetaData().getColumnCount();
    
    fields = new Vector(25, 25);
    int ordPos = 1;
    while(rs.next())
    {
      TDBField field = new TDBField();
      field.setTableCat(rs.getString(1));
      field.setTableSchema(rs.getString(2));
      field.setTableName(rs.getString(3));
      field.setColumnName(rs.getString(4));
      // A BOOLEAN column is handled as BIT, the type the generators know for true/false values
      field.setDataType(rs.getShort(5) == Types.BOOLEAN ? (short) Types.BIT : rs.getShort(5));
      field.setTypeName(rs.getString(6));
      field.setColumnSize(rs.getInt(7));
      field.setDecimalDigits(rs.getInt(9));
      field.setNumPrecRadix(rs.getInt(10));
      field.setNullable(rs.getInt(11));
      field.setColumnDef(rs.getString(13));
      field.setColumnAlias("m_"+field.getColumnName());
      // Drivers that report more than 13 result columns are also read for char octet length and
      // ordinal position. Otherwise positions are numbered 1, 2, 3 in result order.
      if(rsColCount > 13)
      {
        field.setCharOctetLength(rs.getInt(16));
        field.setOrdinalPosition(rs.getInt(17));
      }
      else
        field.setOrdinalPosition(ordPos++);
      
      //Checking for possible auto increment fields
      for(int i = 0; i < availableDataTypes.size(); i++)
      {
          String[] row = (String[])availableDataTypes.elementAt(i);
          if(field.getTypeName().equalsIgnoreCase(row[0]))
          {
              String ai = row[11];
              if((ai != null) && (ai.equals("1")))
              {
                  field.setAutoInc(true);
                  Logger.log(10000, this, field.getColumnName()+" is an Auto Increment field");
              }
          }
      }
      // Identity and serial columns are also reported by the column's own IS_AUTOINCREMENT
      if((rsColCount >= 23) && "YES".equalsIgnoreCase(rs.getString(23)))
          field.setAutoInc(true);
      
      fields.addElement(field);
      totalFields++;
    }
    rs.close();
    currentIndex = 0;
    
    return totalFields;
  }
  /**
   * To get the fields object to start from the begining
   */
  public void first()
  {
    currentIndex = 0;
  }
  
  public Vector getAll()
  {
      return this.fields;
  }
  
  
  /**
   * Needs fields to be filled. PK flags come from setPK, which TDBTable.getPrimaryKeys calls, so
   * before that call every field is returned.
   */
  public Vector getAllButPk()
  {
      Vector retVal = new Vector(fields.size());
      for(int i = 0; i < fields.size();i++)
      {
          TDBField field = (TDBField)fields.get(i);
          if(field.isPK() == false)
          {
              retVal.add(field);
          }
      }
      
      return retVal;
  }
  
  public TDBField getAutoIncField()
  {
      for(int i = 0; i < fields.size(); i++)
      {
          TDBField field = (TDBField)fields.get(i);
          if(field.isAutoInc())
              return field;
      }
      return null;
  }
  
  /**
   * To retrieve a record by index
   * @param index int value
   * @return TDBField object
   */
  public TDBField getByIndex(int index) throws TIndusException
  {
    if(fields == null)
    {
      Logger.log(10000, this, "Fields object is null");
      throw new TIndusException("Fields object is null", TIndusException.ERROR);
    }
    
    // Only the upper bound is checked here. A negative index reaches elementAt, which throws
    // ArrayIndexOutOfBoundsException.
    if(index >= fields.size())
      throw new TIndusException("Index value is greater than maximum field count");
      
    return (TDBField)fields.elementAt(index);
  }
  
  /**
   * Returns -1 when the list was never created, so callers can tell that case apart from a fetched
   * table with no columns (0).
   */
  public int getCount()
  {
      if(this.fields == null)
          return -1;
          
      return this.fields.size();
  }
  
  /**
   * Subtracts at most one. With 5 fields and any number of auto-increment fields, the result is 4.
   */
  public int getCountWithoutAutoInc()
  {
      if(this.fields == null)
          return -1;
      
      if(isAutoIncPresent())
          return (this.fields.size() - 1);
      
      return this.fields.size();
  }
  
  /**
   * To get the field at the current position
   * @return TDBField object
   */
  public TDBField getData() throws TIndusException
  {
    if(fields == null)
    {
      Logger.log(10000, this, "fields object is null");
      throw new TIndusException("fields object is null", TIndusException.ERROR);
    }
    if((currentIndex >= 0)&&(currentIndex <= fields.size()-1))
    {
      return (TDBField)fields.elementAt(currentIndex);
    }
    else
      throw new TIndusException("Invalid record", TIndusException.ERROR);
  }
  
  public Vector getPrimaryKeys()
  {
      Vector result = new Vector(10);
      for(int i = 0; i < fields.size(); i++)
      {
          TDBField field = (TDBField)fields.elementAt(i);
          if(field.isPK())
              result.add(field);
      }
      
      return result;
  }
  
  public boolean isAutoIncPresent()
  {
      for(int i = 0; i < fields.size(); i++)
      {
          TDBField field = (TDBField)fields.get(i);
          if(field.isAutoInc())
              return true;
      }
      return false;
  }
  
  /**
   * To get the fields object to start from the Last
   */
  public void last()
  {
    currentIndex = fields.size()-1;
  }
  /**
   * To get the fields object to start from the next index
   * @return True/False boolean value
   */
  public boolean next() throws TIndusException
  {
    // The cursor starts on element 0, so callers read getData before calling next(), in a do/while
    // loop. At the last element this returns false without moving.
    if(fields == null)
    {
      Logger.log(10000, this, "fields object was null");
      throw new TIndusException("fields object is null", TIndusException.ERROR);
    }
    if(currentIndex < fields.size()-1)
    {
      currentIndex++;
      return true;
    }
    return false;
  }
  
  public boolean prev() throws TIndusException
  {
    if(fields == null)
    {
      Logger.log(10000, this, "fields object was null");
      throw new TIndusException("fields object is null", TIndusException.ERROR);
    }
    if(currentIndex > 0)
    {
      currentIndex--;
      return true;
    }
    
    return false;
  }
}
