package com.evveza.tools;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * Two-column model over a list of GridDataHolder rows: column 0 the label, read-only, column 1
 * the value, edited back into its holder. The column names stay the default "A" and "B".
 */
public class InputTableModel extends AbstractTableModel
{
  private ArrayList holders;

  public InputTableModel(ArrayList holders)
  {
    this.holders = holders;
  }

  public int getRowCount()
  {
    return holders.size();
  }

  public int getColumnCount()
  {
    return 2;
  }

  public Object getValueAt(int row, int column)
  {
    GridDataHolder holder = (GridDataHolder) holders.get(row);
    return (column == 0) ? holder.getLabel() : holder.getParamValue();
  }

  public boolean isCellEditable(int row, int column)
  {
    return (column == 1);
  }

  public void setValueAt(Object value, int row, int column)
  {
    ((GridDataHolder) holders.get(row)).setParamValue((String) value);
    fireTableCellUpdated(row, column);
  }
}
