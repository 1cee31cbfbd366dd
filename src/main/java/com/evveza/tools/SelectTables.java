/*
 * Shows a dialog that lists every column of a table and lets the user pick the columns that
 * together identify a record. doModal fills the list from the table's field collection, shows the
 * dialog and returns whether Ok was pressed. Ok appends one key row per selected column to the
 * table's primary-key collection before hiding the dialog. The list model that doModal fills is
 * created by jbInit, which the constructor runs.
 */
package com.evveza.tools;

import com.evveza.util.db.TDBFieldCollection;
import com.evveza.util.db.TDBTable;
import com.evveza.util.exception.TIndusException;
import com.evveza.util.logging.Logger;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Purpose : Dialog for selecting the primary key fields of a table.
 */
public class SelectTables extends JDialog {
  private TDBTable table;
  /**
   * Only the two buttons set this; doModal does not reset it, so closing the window any other way
   * leaves the value it last had.
   */
  private boolean confirmed = false;
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  JLabel lblMsg = new JLabel();
  JPanel jPanel2 = new JPanel();
  JPanel jPanel3 = new JPanel();
  JButton btnCancel = new JButton();
  JButton btnOk = new JButton();
  JScrollPane scrMain = new JScrollPane();
  /**
   * lstMain and tableNamesModel are created in jbInit, not when the fields are initialised.
   */
  JList lstMain = null;
  BorderLayout borderLayout2 = new BorderLayout();
  DefaultListModel tableNamesModel = null;
  JLabel lblMsg1 = new JLabel();
  public SelectTables(Frame parent, String title, boolean modal) {
    super(parent, title, modal);
    try {
      jbInit();
      pack();
    }catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  public SelectTables() {
    this(null, "", false);
  }

  /**
   * show() makes the dialog visible; for a modal dialog it returns only after Ok or Cancel hides
   * it. With the non-modal no-argument constructor it returns at once and confirmed is still
   * false.
   */
  public boolean doModal(TDBTable table) {
    this.table = table;
    TDBFieldCollection fields = table.getFields();
    // The field collection works as a cursor: first() moves to the first field, getData() reads
    // the current one and the loop stops when next() returns false. The count check keeps the
    // do-while from reading a field when the table has none.
    fields.first();
    try {
      if (fields.getCount() > 0) {
        do {
          tableNamesModel.addElement(fields.getData().getColumnName());
        } while (fields.next());
      }
    } catch (TIndusException ie) {
      // An error while reading stops the filling: the columns read so far stay listed and the
      // dialog is still shown.
      Logger.log(40000, this, "Got an error", ie);
    }
    show();
    return confirmed;
  }
  /**
   * Although declared here, pnlMain is initialised with the other fields before the constructor
   * body runs jbInit.
   */
  JPanel pnlMain = new JPanel();
  private void jbInit() throws Exception {
    pnlMain.setLayout(borderLayout1);
    lblMsg.setText("identify a record.");
    btnCancel.setSelected(true);
    btnCancel.setText("Cancel");
    btnCancel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnCancel_actionPerformed(e);
      }
    });
    btnOk.setPreferredSize(new Dimension(73, 27));
    btnOk.setText("Ok");
    btnOk.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnOk_actionPerformed(e);
      }
    });
    jPanel2.setLayout(borderLayout2);
    lblMsg1.setText("Please select fields that uniquely");
    jPanel1.setPreferredSize(new Dimension(284, 50));
    pnlMain.setPreferredSize(new Dimension(220, 300));
    this.getContentPane().add(pnlMain);
    // lblMsg1 is added before lblMsg, so the two labels read as one sentence.
    pnlMain.add(jPanel1,  BorderLayout.NORTH);
    jPanel1.add(lblMsg1, null);
    jPanel1.add(lblMsg, null);
    pnlMain.add(jPanel2,  BorderLayout.CENTER);
    jPanel2.add(scrMain, BorderLayout.CENTER);
    tableNamesModel = new DefaultListModel();
    lstMain = new JList(tableNamesModel);
    scrMain.getViewport().add(lstMain, null);
    pnlMain.add(jPanel3, BorderLayout.SOUTH);
    jPanel3.add(btnOk, null);
    jPanel3.add(btnCancel, null);
  }

  void btnCancel_actionPerformed(ActionEvent e) {
    confirmed = false;
    setVisible(false);
  }

  /**
   * Each selected column becomes the row {catalog, schema, table name, column name, ""}, appended
   * to getPrimaryKeys() with no existing rows removed. For example, selecting rows 0 and 2 of ID,
   * NAME, CODE adds rows for ID and CODE. With nothing selected, Ok still confirms and adds no
   * rows.
   */
  void btnOk_actionPerformed(ActionEvent e) {
    int[] checked = lstMain.getSelectedIndices();
    for (int i = 0; i < checked.length; i++) {
      String[] row = new String[5];
      row[0] = table.getTableCatalog();
      row[1] = table.getTableSchema();
      row[2] = table.getTableName();
      row[3] = (String) tableNamesModel.getElementAt(checked[i]);
      row[4] = "";
      table.getPrimaryKeys().addElement(row);
    }
    confirmed =  true;
    setVisible(false);
  }
}
