/*
 * Shows a dialog that lists tables not yet loaded and lets the user pull one table or all of them
 * into a table collection. doModal stores the listener, the caller's list of pending tables and
 * the collection, sets the two heading labels, fills the list model from the pending list and then
 * shows the dialog. Each add fetches the entry's catalog, schema and table name into the
 * collection, drops the entry from both the pending list and the list model, and asks the listener
 * to update its GUI. The components are built once, by jbInit from the constructor, before doModal
 * fills them.
 */
package com.evveza.tools;

import com.evveza.util.db.NewTableListener;
import com.evveza.util.db.TDBTableCollection;
import com.evveza.util.db.TableNameHolder;
import com.evveza.util.exception.TIndusException;
import com.evveza.util.logging.Logger;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class RelatedTableList extends JDialog {
  JPanel panel1 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  JLabel lblLine1 = new JLabel();
  JPanel jPanel2 = new JPanel();
  JButton btnClose = new JButton();
  JButton btnAdd = new JButton();
  JButton btnAddAll = new JButton();
  JPanel jPanel3 = new JPanel();
  JScrollPane jScrollPane1 = new JScrollPane();
  BorderLayout borderLayout2 = new BorderLayout();
  /**
   * The model is a DefaultListModel so that fillList and addTable can cast to it to add and remove
   * entries; its elements are the TableNameHolder objects taken from newTables.
   */
  JList lstTables = new JList(new DefaultListModel());
  GridLayout gridLayout1 = new GridLayout();
  JLabel lblLine2 = new JLabel();
  NewTableListener listener;
  /**
   * This is the caller's list object itself: addTable removes each fetched entry from it, so
   * afterwards it holds only the tables that are still not loaded.
   */
  ArrayList newTables;
  TDBTableCollection tableCollection;

  /**
   * Fetches the table at this list index into tableCollection and notifies the listener. On
   * an exception the entry stays listed, the listener is not called and false is returned.
   */
  private boolean addTable(int indx) {
    TableNameHolder tblNameHolder = (TableNameHolder)lstTables.getModel().getElementAt(indx);
    try {
      Logger.log(10000, this, "Count before addition = "+tableCollection.getCount());
      tableCollection.fetchTables(tblNameHolder.getCatalog(), tblNameHolder.getSchema(), tblNameHolder.getTableName());
      Logger.log(10000, this, "Count after addition = "+tableCollection.getCount());
      // These removals come only after fetchTables returns without an exception, so a table that
      // fails stays both listed and pending.
      newTables.remove(tblNameHolder);
      ((DefaultListModel)lstTables.getModel()).removeElement(tblNameHolder);
      listener.updateGUI();
      return true;
    }catch(SQLException se) {
      Logger.log(40000, this, "Could not retrieve table from database", se);
    }catch(TIndusException ie)
    {
      Logger.log(40000, this, "Could not retrieve table from database", ie);
    }
    return false;
  }

  /**
   * Whether this call blocks depends on the modal flag given to the constructor: the no-argument
   * constructor builds a non-modal dialog, so in that case doModal returns as soon as the dialog
   * is shown.
   */
  public void doModal(NewTableListener listener, ArrayList newTables,
         TDBTableCollection tblCollection, String line1, String line2)
  {
    this.listener = listener;
    this.newTables = newTables;
    this.tableCollection = tblCollection;

    // A null or empty line is replaced by a single space, so each label always gets non-empty
    // text.
    if(line1 == null || line1.length() == 0)line1 = " ";
    if(line2 == null || line2.length() == 0)line2 = " ";
    lblLine1.setText(line1);
    lblLine2.setText(line2);
    lstTables.setCellRenderer(new ImageListRenderer(1));
    fillList();
    setVisible(true);
  }

  /**
   * Appends each element of newTables, in list order, to the end of the model; the model is not
   * cleared first.
   */
  private void fillList() {
    for (int i = 0; i < newTables.size(); i++) {
      DefaultListModel model = (DefaultListModel)lstTables.getModel();
      model.addElement(newTables.get(i));
    }
  }
  /**
   * Places the two heading labels in a two-row, one-column grid at the top, the scrollable table
   * list in the center and the Add All, Add and Close buttons along the bottom; doModal replaces
   * the placeholder label texts.
   */
  void jbInit() throws Exception {
    panel1.setLayout(borderLayout1);
    lblLine1.setText("jLabel1");
    jPanel1.setLayout(gridLayout1);
    btnClose.setPreferredSize(new Dimension(80, 27));
    btnClose.setText("Close");
    btnClose.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnClose_actionPerformed(e);
      }
    });
    btnAdd.setPreferredSize(new Dimension(80, 27));
    btnAdd.setText("Add");
    btnAdd.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnAdd_actionPerformed(e);
      }
    });
    btnAddAll.setPreferredSize(new Dimension(80, 27));
    btnAddAll.setText("Add All");
    btnAddAll.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnAddAll_actionPerformed(e);
      }
    });
    jPanel3.setLayout(borderLayout2);
    gridLayout1.setRows(2);
    gridLayout1.setColumns(1);
    gridLayout1.setHgap(5);
    gridLayout1.setVgap(5);
    lblLine2.setText("jLabel1");
    this.getContentPane().add(panel1);
    panel1.add(jPanel1, BorderLayout.NORTH);
    jPanel1.add(lblLine1, null);
    jPanel1.add(lblLine2,null);
    panel1.add(jPanel2, BorderLayout.SOUTH);
    jPanel2.add(btnAddAll, null);
    jPanel2.add(btnAdd, null);
    jPanel2.add(btnClose, null);
    panel1.add(jPanel3, BorderLayout.CENTER);
    jPanel3.add(jScrollPane1, BorderLayout.CENTER);
    jScrollPane1.getViewport().add(lstTables, null);
  }
  /**
   * If building the layout throws, the exception is printed and the dialog keeps whatever
   * components were added up to that point.
   */
  public RelatedTableList(Frame parent, String title, boolean modal) {
    super(parent, title, modal);
    try {
      jbInit();
      pack();
    }catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  public RelatedTableList() {
    this(null, "", false);
  }

  /**
   * Close only hides the dialog; it is not disposed, and the list and the stored references stay
   * as they are.
   */
  void btnClose_actionPerformed(ActionEvent e) {
    setVisible(false);
  }

  /**
   * When several rows are selected, getSelectedIndex gives the smallest selected index, so only
   * that one entry is added.
   */
  void btnAdd_actionPerformed(ActionEvent e) {
    int selected = lstTables.getSelectedIndex();
    // nothing selected
    if (selected < 0) return;
    addTable(selected);
  }

  void btnAddAll_actionPerformed(ActionEvent e) {
    int totalTables = lstTables.getModel().getSize();
    // Each successful addTable removes its entry and shifts the rest up; an entry that fails stays
    // listed, and the next one is tried after it.
    int next = 0;
    // Example with entries A, B and C where B fails: i=0 adds A at index 0 and B, C shift to 0, 1;
    // i=1 tries B at 0, it fails and next becomes 1; i=2 adds C at index 1. The loop runs exactly
    // the original count, so each entry is tried once.
    for (int i = 0; i < totalTables; i++)
      if (!addTable(next)) next++;
    // The dialog is hidden even when some fetches failed; those entries stay in the list and in
    // newTables.
    setVisible(false);
  }
}
