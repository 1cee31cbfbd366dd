/*
 * A JTable whose row-count constructor sets up two columns, "Relationship" and "Class name alias",
 * of which only the alias column can be edited.
 */
package com.evveza.tools;

import javax.swing.JTable;

public class AssociatedJTable extends JTable
{
    public AssociatedJTable()
    {
        super();
    }

    public AssociatedJTable(int numRows)
    {
        super();
        setModel(new AssociatedJTableModel(numRows, 2));
        getColumnModel().getColumn(0).setHeaderValue("Relationship");
        getColumnModel().getColumn(1).setHeaderValue("Class name alias");
        getColumnModel().getColumn(0).setPreferredWidth(200);

    }
}
