/*
 * Creates a relation in which the table picked in the combo is the primary key side and the
 * dialog's current table holds the foreign key. addRelationship checks the input, reads the
 * selections and passes them to the listener. It returns whether a relation was handed on.
 */
package com.evveza.tools;

import com.evveza.util.db.TDBField;
import com.evveza.util.db.TDBTable;

import java.awt.Frame;

/**
 * New relation in which the related table holds the primary key and the current table the foreign
 * key.
 */
public class NewParentRelation extends NewRelationship
{
  public NewParentRelation(Frame frame, String title, boolean modal)
  {
    super(frame, title, modal);
  }

  public boolean addRelationship()
  {
    // If validation fails, the listener is not called.
    if (!validateInput())
      return false;
    TDBTable relatedTable = (TDBTable) cmbTables.getSelectedItem();
    TDBField currentField = (TDBField) lstCurrent.getSelectedValue();
    TDBField relatedField = (TDBField) lstRelated.getSelectedValue();
    // The related table comes first here. For the same two columns, this gives the same arguments
    // as a dependent relation opened on the other table, differing only in the type constant.
    currentListener.addNewRelation(CustomRelationListener.PARENT, relatedTable, currentTable,
      relatedTable.getTableSchema(), relatedTable.getTableName(), relatedField.getColumnName(),
      currentTable.getTableSchema(), currentTable.getTableName(), currentField.getColumnName());
    return true;
  }
}
