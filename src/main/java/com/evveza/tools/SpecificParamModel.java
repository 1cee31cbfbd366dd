package com.evveza.tools;

import javax.swing.table.DefaultTableModel;

/**
 * Purpose : Extended table model to hold specific DB parameters.
 */

class SpecificParamModel extends DefaultTableModel {
  /**
   * Constructor
   * @param rowCount int
   * @param columnCount int
   */
  SpecificParamModel(int rowCount, int columnCount) {
    super(rowCount, columnCount);
  }
  /**
   * Only values can be changed.
   * @param row int
   * @param column int
   * @return boolean
   */
  public boolean isCellEditable(int row, int column) {
    // Column 0 holds the parameter name set by SpecificParamTable; every column above 0 is
    // editable.
    return (column > 0);
  }
}
