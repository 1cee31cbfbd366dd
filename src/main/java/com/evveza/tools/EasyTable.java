package com.evveza.tools;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Grid over a table model of a fixed number of rows and columns. Boolean cells show as check
 * boxes and hand back a Boolean when ticked; column 0, the field name, is not editable.
 */
public class EasyTable extends JTable
{
  public EasyTable(int rows, int columns)
  {
    super(new DefaultTableModel(rows, columns)
    {
      public boolean isCellEditable(int row, int column)
      {
        return (column > 0);
      }
    });
  }

  /**
   * Cells holding a Boolean get the Boolean renderer and editor (a check box).
   */
  public TableCellRenderer getCellRenderer(int row, int column)
  {
    Object value = getValueAt(row, column);
    if (value instanceof Boolean)
      return getDefaultRenderer(Boolean.class);
    return super.getCellRenderer(row, column);
  }

  public TableCellEditor getCellEditor(int row, int column)
  {
    Object value = getValueAt(row, column);
    if (value instanceof Boolean)
      return getDefaultEditor(Boolean.class);
    return super.getCellEditor(row, column);
  }
}
