/*
 * Creates a relation in which the dialog's current table is the primary key side and the table
 * picked in the combo is the foreign key side. addRelationship validates the input, reads the
 * three selections and passes them to the listener. It returns whether a relation was handed on.
 */
package com.evveza.tools;

import com.evveza.util.db.TDBField;
import com.evveza.util.db.TDBTable;

import java.awt.Frame;

/**
 * New relation in which the current table holds the primary key and the related table the foreign
 * key.
 */
public class NewDependentRelation extends NewRelationship
{
  public NewDependentRelation(Frame frame, String title, boolean modal)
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
    // The arguments are the type, the primary key table, the foreign key table, then schema, table
    // and column for each side in that order. Here the current table comes first.
    currentListener.addNewRelation(CustomRelationListener.DEPENDENT, currentTable, relatedTable,
      currentTable.getTableSchema(), currentTable.getTableName(), currentField.getColumnName(),
      relatedTable.getTableSchema(), relatedTable.getTableName(), relatedField.getColumnName());
    return true;
  }
}
