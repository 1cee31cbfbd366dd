package com.evveza.util.config;

import com.evveza.util.db.AssociatedTable;
import com.evveza.util.db.AssociatedTableCollection;
import com.evveza.util.db.TDBField;
import com.evveza.util.db.TDBFieldCollection;
import com.evveza.util.db.TDBTable;
import com.evveza.util.exception.TIndusException;
import com.evveza.util.logging.Logger;

import java.sql.Connection;
import java.sql.SQLException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads and writes the XML description of a TDBTable: its attributes, its fields, and its parent
 * and dependent associated tables. The element names used on save must match those read here.
 */
public class TableConfigAdapter extends ConfigurationAdapter {

  /**
   *  Construct fields from the configuration feil.
   * 
   *@param  tableNode  The parent node for the group of field nodes to tranverse.
   *@param  table      the table to which the fields belong to.
   */
  private void readFields(Element tableNode, TDBTable table) {
    //The list of fields under the 'fields' element.
    NodeList nodeList = tableNode.getChildNodes();
    // Fields are appended to the table's existing collection and nothing here clears it, so
    // reading into a table that already holds fields adds to them.
    TDBFieldCollection fields = table.getFields();

    for (int i = 0; i < nodeList.getLength(); i++) {
      // Only element children count, so whitespace text nodes such as the padding written by
      // saveField are skipped. Any element child becomes a field whatever its tag name.
      if (nodeList.item(i).getNodeType() == Node.ELEMENT_NODE) {
        //Get the 'field' element
        Element fieldNode = (Element) nodeList.item(i);

        TDBField field = new TDBField();

        //autoInc
        field.setAutoInc(getEmbeddedNodeValue(fieldNode, "autoInc").equals("true") ? true : false);
        //charOctetLength
        field.setCharOctetLength(Integer.parseInt(getEmbeddedNodeValue(fieldNode, "charOctetLength")));
        //columnAlias
        field.setColumnAlias(getEmbeddedNodeValue(fieldNode, "columnAlias"));
        //columnDef
        field.setColumnDef(getEmbeddedNodeValue(fieldNode, "columnDef"));
        //columnName
        field.setColumnName(getEmbeddedNodeValue(fieldNode, "columnName"));
        //columnSize
        field.setColumnSize(Integer.parseInt(getEmbeddedNodeValue(fieldNode, "columnSize")));
        //dataType
        field.setDataType(Short.parseShort(getEmbeddedNodeValue(fieldNode, "dataType")));
        //decimalDigits
        field.setDecimalDigits(Integer.parseInt(getEmbeddedNodeValue(fieldNode, "decimalDigits")));
        //ignored
        field.setIgnored(getEmbeddedNodeValue(fieldNode, "ignored").equals("true") ? true : false);
        //includeInInsert
        field.setIncludeInInsert(getEmbeddedNodeValue(fieldNode, "includeInInsert").equals("true") ? true : false);
        //includeInSelect
        field.setIncludeInSelect(getEmbeddedNodeValue(fieldNode, "includeInSelect").equals("true") ? true : false);
        //javaDataType
        field.setJavaDataType(getEmbeddedNodeValue(fieldNode, "javaDataType"));
        //nullable
        field.setNullable(Integer.parseInt(getEmbeddedNodeValue(fieldNode, "nullable")));
        //numPrecRadix
        field.setNumPrecRadix(Integer.parseInt(getEmbeddedNodeValue(fieldNode, "numPrecRadix")));
        //ordinalPosition
        field.setOrdinalPosition(Integer.parseInt(getEmbeddedNodeValue(fieldNode, "ordinalPosition")));
        //pk
        field.setPK(getEmbeddedNodeValue(fieldNode, "pk").equals("true") ? true : false);
        //tableCat
        field.setTableCat(getEmbeddedNodeValue(fieldNode, "tableCat"));
        //tableName
        field.setTableName(getEmbeddedNodeValue(fieldNode, "tableName"));
        //tableSchema
        field.setTableSchema(getEmbeddedNodeValue(fieldNode, "tableSchema"));
        //typeName
        field.setTypeName(getEmbeddedNodeValue(fieldNode, "typeName"));
        fields.addField(field);
      }
    }
  }
  /**
   *  Create references to related tables
   * 
   *@param  parentNode  The parent node of the group of reference nodes that use as reference to other tables.
   *@param  table       The parent of the related tables.
   */
  private void readAssociatedTables(Element parentNode, TDBTable table, AssociatedTableCollection atCollection) {
    //The list of embedded nodes under the dependents or parents element.
    NodeList nodeList = parentNode.getChildNodes();

    for (int i = 0; i < nodeList.getLength(); i++) {
      if (nodeList.item(i).getNodeType() == Node.ELEMENT_NODE) {
        //Get the relatedInfo element
        Element relativeNode = (Element) nodeList.item(i);
        // Each element child becomes one association whatever its tag name, in document order.
        AssociatedTable aTable = new AssociatedTable();

        //fkSequenceNumber
        aTable.setFkSequenceNumber(Short.parseShort(getEmbeddedNodeValue(relativeNode, "fkSequenceNumber")));
        //fkTableCatalog
        aTable.setFkTableCatalog(getEmbeddedNodeValue(relativeNode, "fkTableCatalog"));
        //fkTableColumnName
        aTable.setFkTableColumnName(getEmbeddedNodeValue(relativeNode, "fkTableColumnName"));
        //fkTableName
        aTable.setFkTableName(getEmbeddedNodeValue(relativeNode, "fkTableName"));
        //fkTableSchema
        aTable.setFkTableSchema(getEmbeddedNodeValue(relativeNode, "fkTableSchema"));
        //pkTableCatalog
        aTable.setPkTableCatalog(getEmbeddedNodeValue(relativeNode, "pkTableCatalog"));
        //pkTableColumnName
        aTable.setPkTableColumnName(getEmbeddedNodeValue(relativeNode, "pkTableColumnName"));
        //pkTableName
        aTable.setPkTableName(getEmbeddedNodeValue(relativeNode, "pkTableName"));
        //pkTableSchema
        aTable.setPkTableSchema(getEmbeddedNodeValue(relativeNode, "pkTableSchema"));

        atCollection.addAssociatedTable(aTable);
      }
    }
  }

  public void readRelatedTables(Element tableNode, TDBTable table, Connection dbConn) {
    //The embedded tag relatedTables.
    Element parentsNode = (Element) goDeepAndGetElementNode(tableNode, "parents", 2);
    Element dependentNode = (Element) goDeepAndGetElementNode(tableNode, "dependents", 2);

    // A new collection replaces any the table already had. It is attached before it is filled, so
    // the table sees the entries as they are added.
    AssociatedTableCollection parents = new AssociatedTableCollection(dbConn);
    table.setAssociatedParents(parents);
    readAssociatedTables(parentsNode, table, parents);

    AssociatedTableCollection dependents = new AssociatedTableCollection(dbConn);
    table.setAssociatedDependents(dependents);
    readAssociatedTables(dependentNode, table, dependents);
  }

  /**
   *  Loads a table definition, its fields and related tables from an XML configuration file.
   * 
   *@param  fileName  The configuration file to read.
   *@param  table     The table to fill.
   *@param  dbConn    The connection used by the associated table collections.
   *@return           <b>False</b> if the file could not be read, <b>true</b> otherwise.
   */
  public boolean readTableFile(String fileName, TDBTable table, Connection dbConn) {
    // On failure the table is left untouched.
    if (!readConfigFile(fileName)) {
      return false;
    }
    //Gets the table tag.
    Element tableNode = (Element) goDeepAndGetElementNode("table", 3);

    //catalog attribute
    table.setTableCatalog(tableNode.getAttribute("catalog"));
    //schema attribute
    table.setTableSchema(tableNode.getAttribute("schema"));
    //name attribute
    table.setTableName(tableNode.getAttribute("name"));

    //Alias embedded under table tag
    table.setTableNameAlias(getEmbeddedNodeValue("alias"));

    //tableType
    table.setTableType(getEmbeddedNodeValue("tableType"));

    //pickFields
    table.setPickFields((getEmbeddedNodeValue(tableNode, "pickFields").equals("true")) ? true : false);

    // Relations applied
    table.setRelationApplied((getEmbeddedNodeValue(tableNode, "relationsApplied")
        .equals("true")) ? true : false);

    //Embedded fields tag
    Element fields = (Element) goDeepAndGetElementNode(tableNode, "fields", 2);
    // The 'fields' element is optional. Without it, the table's field collection is left as it
    // was.
    if (fields != null) {
      readFields(fields, table);
    }

    readRelatedTables(tableNode, table, dbConn);

    return true;
  }
  /**
   *  Appends a 'field' element describing the given field to the parent element.
   * 
   *@param  parent  The element the field node is added to.
   *@param  field   The field to write.
   */
  private void saveField(Element parent, TDBField field, int tabs) {

    Element fieldNode = document.createElement("field");

    // Element order here differs from readFields. Reading looks each value up by name, so the
    // order does not matter. Numbers are written as decimal text, e.g. 12 becomes "12" and parses
    // back to 12.
    addElementWithValue(fieldNode, "charOctetLength", "" + field.getCharOctetLength(), tabs + 1);
    addElementWithValue(fieldNode, "columnAlias", field.getColumnAlias(), tabs + 1);
    addElementWithValue(fieldNode, "columnDef", field.getColumnDef(), tabs + 1);
    addElementWithValue(fieldNode, "columnName", field.getColumnName(), tabs + 1);
    addElementWithValue(fieldNode, "columnSize", "" + field.getColumnSize(), tabs + 1);
    addElementWithValue(fieldNode, "dataType", "" + field.getDataType(), tabs + 1);
    addElementWithValue(fieldNode, "decimalDigits", "" + field.getDecimalDigits(), tabs + 1);
    addElementWithValue(fieldNode, "includeInInsert", field.getIncludeInInsert() ? "true" : "false", tabs + 1);
    addElementWithValue(fieldNode, "includeInSelect", field.getIncludeInSelect() ? "true" : "false", tabs + 1);
    addElementWithValue(fieldNode, "javaDataType", field.getJavaDataType(), tabs + 1);
    addElementWithValue(fieldNode, "nullable", "" + field.getNullable(), tabs + 1);
    addElementWithValue(fieldNode, "numPrecRadix", "" + field.getNumPrecRadix(), tabs + 1);
    addElementWithValue(fieldNode, "ordinalPosition", "" + field.getOrdinalPosition(), tabs + 1);
    addElementWithValue(fieldNode, "tableCat", field.getTableCat(), tabs + 1);
    addElementWithValue(fieldNode, "tableName", field.getTableName(), tabs + 1);
    addElementWithValue(fieldNode, "tableSchema", field.getTableSchema(), tabs + 1);
    addElementWithValue(fieldNode, "typeName", field.getTypeName(), tabs + 1);
    addElementWithValue(fieldNode, "autoInc", field.isAutoInc() ? "true" : "false", tabs + 1);
    addElementWithValue(fieldNode, "ignored", field.isIgnored() ? "true" : "false", tabs + 1);
    addElementWithValue(fieldNode, "pk", field.isPK() ? "true" : "false", tabs + 1);

    // Padding before the closing tag puts it at the field's own indent level, and the padding
    // added to the parent puts the opening tag there too.
    fieldNode.appendChild(extraPadding(tabs));

    parent.appendChild(extraPadding(tabs));
    parent.appendChild(fieldNode);
  }
  /**
   *  Fetches the fields of the table and appends them as a 'fields' element.
   * 
   *@param  parent  The element the fields node is added to.
   *@param  table   The table whose fields are written.
   */
  private boolean saveFields(Element parent, TDBTable table, int tabs) {
    //An element fields is created that can contain one or more field child elements.
    Element fieldsNode = document.createElement("fields");

    // If fetching fails, the error is logged and false is returned, so saveTable writes nothing.
    try {
      //Get the field list and iterate
      table.fetchFields(false);
      TDBFieldCollection fields = table.getFields();

      for (int i = 0; i < fields.getCount(); i++) {
        //Get the next field and create element.
        TDBField field = fields.getByIndex(i);
        saveField(fieldsNode, field, tabs + 1);
      }

      fieldsNode.appendChild(extraPadding(tabs));
      parent.appendChild(fieldsNode);
      parent.appendChild(extraPadding(tabs));
      return true;
    }
    catch (SQLException se) {
      Logger.log(40000, this, se.getMessage());
    }
    catch (TIndusException ie) {
      Logger.log(40000, this, ie.getMessage());
    }
    return false;
  }
  /**
   *  Appends a 'relatedInfo' element for each associated table in the collection.
   * 
   *@param  parentNode            The parents or dependents element.
   *@param  associatedCollection  The associated tables to write.
   */
  private void saveAssociatedTables(Element parentNode, AssociatedTableCollection associatedCollection, int tabs) {
    // A null collection is logged and skipped. saveRelatedTables still writes its empty 'parents'
    // or 'dependents' element.
    if (associatedCollection == null) {
      Logger.log(10000, this, "Associated collection object is null.");
      return;
    }

    for (int i = 0; i < associatedCollection.getCount(); i++) {
      //Get the next reference and save
      AssociatedTable aTable = associatedCollection.getDataByIndex(i);
      Element relatedInfoNode = document.createElement("relatedInfo");

      // Children of relatedInfo sit two levels below the parents or dependents element, whose own
      // level is tabs.
      addElementWithValue(relatedInfoNode, "fkSequenceNumber", "" + aTable.getFkSequenceNumber(), tabs + 2);
      addElementWithValue(relatedInfoNode, "fkTableCatalog", aTable.getFkTableCatalog(), tabs + 2);
      addElementWithValue(relatedInfoNode, "fkTableColumnName", aTable.getFkTableColumnName(), tabs + 2);
      addElementWithValue(relatedInfoNode, "fkTableName", aTable.getFkTableName(), tabs + 2);
      addElementWithValue(relatedInfoNode, "fkTableSchema", aTable.getFkTableSchema(), tabs + 2);
      addElementWithValue(relatedInfoNode, "pkTableCatalog", aTable.getPkTableCatalog(), tabs + 2);
      addElementWithValue(relatedInfoNode, "pkTableColumnName", aTable.getPkTableColumnName(), tabs + 2);
      addElementWithValue(relatedInfoNode, "pkTableName", aTable.getPkTableName(), tabs + 2);
      addElementWithValue(relatedInfoNode, "pkTableSchema", aTable.getPkTableSchema(), tabs + 2);

      relatedInfoNode.appendChild(extraPadding(tabs + 1));
      parentNode.appendChild(extraPadding(tabs + 1));
      parentNode.appendChild(relatedInfoNode);
      // Padding at the collection's level follows each entry, so the closing tag of parents or
      // dependents lines up with its opening tag.
      parentNode.appendChild(extraPadding(tabs));
    }
  }

  private void saveRelatedTables(Element parentNode, TDBTable table, int tabs, String collectionName) {
    //The element relatedTables is created. Can contain parents and dependents elements
    Element relatedTablesNode = document.createElement("relatedTables");
    Element dependentsNode = document.createElement("dependents");
    Element parentsNode = document.createElement("parents");

    // The collection name only picks which collections to write. It is not stored in the file, and
    // reading attaches the collections without a name.
    AssociatedTableCollection parents = table.getAssociatedParents(collectionName);
    AssociatedTableCollection dependents = table.getAssociatedDependents(collectionName);

    //Iterate through the collection 
    //and add the references.
    saveAssociatedTables(parentsNode, parents, tabs + 1);
    saveAssociatedTables(dependentsNode, dependents, tabs + 1);

    relatedTablesNode.appendChild(extraPadding(tabs + 1));
    relatedTablesNode.appendChild(parentsNode);
    relatedTablesNode.appendChild(extraPadding(tabs + 1));
    relatedTablesNode.appendChild(dependentsNode);
    relatedTablesNode.appendChild(extraPadding(tabs));

    parentNode.appendChild(extraPadding(tabs));
    parentNode.appendChild(relatedTablesNode);
  }

  /**
   *  Persists the configuration data object into a file using the XML format.
   * 
   *@param  table           The data from which the persistance is going to be applied.
   *@param  fileName        The full path and file name.
   *@param  collectionName  The name of the associated table collections stored into the file.
   *@return                 <b>True</b> if file successfully written. <b>False</b> otherwise.
   */
  public boolean saveTable(TDBTable table, String fileName, String collectionName) {
    // Each save starts a fresh document in the inherited field. The save helpers all write into
    // it, so they must run only after this line.
    document = createNewDocument();

    Element rootNode = document.createElement("tableMap");
    Element tableNode = document.createElement("table");

    tableNode.setAttribute("name", table.getTableName());
    tableNode.setAttribute("schema", table.getTableSchema());
    tableNode.setAttribute("catalog", table.getTableCatalog());

    addElementWithValue(tableNode, "alias", table.getTableNameAlias(), 2);
    addElementWithValue(tableNode, "tableType", table.getTableType(), 2);
    addElementWithValue(tableNode, "pickFields", table.getPickFields() ? "true" : "false", 2);
    addElementWithValue(tableNode, "relationsApplied", table.isRelationApplied() ? "true" : "false", 2);

    // saveFields appends its padding after the 'fields' element, so the padding before it is added
    // here.
    tableNode.appendChild(extraPadding(2));
    if (!saveFields(tableNode, table, 2))
      return false;
    saveRelatedTables(tableNode, table, 2, collectionName);

    tableNode.appendChild(extraPadding(1));
    // The table sits at level 1 under tableMap, and level 0 padding puts the closing root tag at
    // the margin.
    rootNode.appendChild(extraPadding(1));
    rootNode.appendChild(tableNode);
    rootNode.appendChild(extraPadding(0));

    document.appendChild(rootNode);
    return saveDocument(fileName);
  }
}
