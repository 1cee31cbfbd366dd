package com.evveza.tools;

import javax.swing.table.DefaultTableModel;

/**
 * Model for AssociatedJTable, where column 0 holds the relationship label that must not be edited.
 */
class AssociatedJTableModel extends DefaultTableModel
{
    AssociatedJTableModel(int rows, int columns)
    {
        super(rows, columns);
    }

    //set all columns except first as editable
    public boolean isCellEditable(int row, int col)
    {
        return ((col > 0) ? true : false);
    }
}
