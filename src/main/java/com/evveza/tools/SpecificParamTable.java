/*
 * Shows an ordered set of name/value pairs as a two-column table, with names in column 0 and
 * values in column 1, and reads the edited pairs back as a map. SpecificParamModel keeps column 0
 * read-only, so only values can be edited.
 */
package com.evveza.tools;

import com.evveza.util.OrderedMap;

import java.util.HashMap;

import javax.swing.JTable;

/**
 * Purpose : Table that holds specific DB parameters.
 */

public class SpecificParamTable extends JTable {
  public SpecificParamTable() {
    super();
  }

  public SpecificParamTable(OrderedMap nameValuePairs) {
    setModel(new SpecificParamModel(nameValuePairs.size(), 2));
    for (int i = 0; i < nameValuePairs.size(); i++) {
      setValueAt(nameValuePairs.getKeyByIndex(i), i, 0);
      setValueAt(nameValuePairs.getValueByIndex(i), i, 1);
    }
    getColumnModel().getColumn(0).setHeaderValue("Parameter");
    getColumnModel().getColumn(1).setHeaderValue("Value");
  }

  /**
   * A HashMap does not keep row order, and if a name appears twice the later row's value replaces
   * the earlier one.
   */
  public HashMap getData() {
    HashMap result = new HashMap(getRowCount());
    for (int i = 0; i < getRowCount(); i++) {
      result.put(getValueAt(i, 0), getValueAt(i, 1));
    }
    return result;
  }
}
