/*
 * An abstract Swing dialog in which the user pairs a field of one given table with a field of
 * another table picked from a collection, then hands the pairing to a subclass through
 * addRelationship. doModal stores the table, collection and listener, fills the table combo and
 * the current table's field list, then shows the dialog. Picking a table in the combo loads that
 * table's fields into the right-hand list, and each selection change in either list rebuilds the
 * status line. Both Create buttons call addRelationship, and only "Create & Close" hides the
 * dialog, doing so when it returns true.
 */
package com.evveza.tools;

import com.evveza.util.TGlob;
import com.evveza.util.db.TDBField;
import com.evveza.util.db.TDBFieldCollection;
import com.evveza.util.db.TDBTable;
import com.evveza.util.db.TDBTableCollection;
import com.evveza.util.exception.TIndusException;
import com.evveza.util.logging.Logger;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public abstract class NewRelationship extends JDialog
{
  JPanel panel1 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  JLabel jLabel1 = new JLabel();
  FlowLayout flowLayout1 = new FlowLayout();
  JPanel jPanel2 = new JPanel();
  JPanel jPanel3 = new JPanel();
  JButton btnCreate = new JButton();
  JButton btnCreateClose = new JButton();
  JButton btnClose = new JButton();
  GridLayout gridLayout1 = new GridLayout();
  JPanel jPanel4 = new JPanel();
  JPanel jPanel5 = new JPanel();
  BorderLayout borderLayout2 = new BorderLayout();
  BorderLayout borderLayout3 = new BorderLayout();
  JPanel jPanel6 = new JPanel();
  JLabel lblCurrentTable1 = new JLabel();
  JPanel jPanel7 = new JPanel();
  JLabel lblRelatedTable1 = new JLabel();
  JPanel jPanel8 = new JPanel();
  JPanel jPanel9 = new JPanel();
  BorderLayout borderLayout4 = new BorderLayout();
  BorderLayout borderLayout5 = new BorderLayout();
  JPanel jPanel10 = new JPanel();
  JLabel lblCurrentTable = new JLabel();
  JPanel jPanel11 = new JPanel();
  JLabel jLabel2 = new JLabel();
  /**
   * fillTables casts this model to DefaultComboBoxModel, so the combo must keep a model of that
   * type.
   */
  JComboBox cmbTables =
    new JComboBox(new DefaultComboBoxModel());
  JScrollPane jScrollPane1 = new JScrollPane();
  JScrollPane jScrollPane2 = new JScrollPane();
  /**
   * fillTableFields casts both list models to DefaultListModel, so these lists must keep models of
   * that type.
   */
  JList lstCurrent = new JList(new DefaultListModel());
  JList lstRelated = new JList(new DefaultListModel());
  TitledBorder titledBorder1;
  TitledBorder titledBorder2;
  TitledBorder titledBorder3;
  TitledBorder titledBorder4;
  JPanel jPanel12 = new JPanel();
  BorderLayout borderLayout6 = new BorderLayout();
  JLabel stbMain = new JLabel();

  /**
   * doModal sets these. updateStatusText and validateInput read currentTable, so they assume
   * doModal has already run.
   */
  TDBTable currentTable;
  TDBTableCollection tableCollection;
  CustomRelationListener currentListener;

  /**
   * Implemented by subclasses; a true result lets "Create & Close" hide the dialog, while "Create"
   * ignores the result.
   */
  public abstract boolean addRelationship();

  BorderLayout borderLayout7 = new BorderLayout();
  BorderLayout borderLayout8 = new BorderLayout();

  JLabel jLabel3 = new JLabel();

  /**
   * The three fields are stored before the null check, so even on the error path the dialog holds
   * the passed values. Whether setVisible blocks depends on the modal flag given to the
   * constructor; the no-argument constructor makes a non-modal dialog, so this returns at once.
   */
  public void doModal(CustomRelationListener listener,
    TDBTable currentTable, TDBTableCollection tableCollection)
  {
    this.currentTable = currentTable;
    this.tableCollection = tableCollection;
    this.currentListener = listener;

    // A null collection shows an error and returns before anything is filled, so the dialog is
    // never shown.
    if (tableCollection == null)
    {
      TGlob.showErrorW(this, "Table collection is null");
      return;
    }

    lblCurrentTable.setText(currentTable.getFullName());
    // Filling the combo also loads the related list. Once the combo is empty and has no selection,
    // DefaultComboBoxModel selects the first element added, which fires cmbTables_actionPerformed
    // with that table.
    fillTables();
    fillTableFields(currentTable, lstCurrent);
    setVisible(true);
  }

  /**
   * Fields are fetched before the model is cleared. If the fetch fails, the list is emptied, so it
   * never shows another table's fields. Fields whose getByIndex fails are skipped, so list
   * positions can differ from collection indexes.
   */
  public void fillTableFields(TDBTable table, JList lstBox)
  {
    try
    {
      // On failure the list is cleared and nothing is added, so the left or right list ends up
      // empty rather than stale.
      table.fetchFields(false);
    }
    catch (SQLException se)
    {
      Logger.log(40000, this,
        "Could not retrieve fields from the table", se);
      ((DefaultListModel) lstBox.getModel()).clear();
      return;
    }
    catch (TIndusException ie)
    {
      Logger.log(40000, this,
        "Could not retrieve fields from the table", ie);
      ((DefaultListModel) lstBox.getModel()).clear();
      return;
    }

    TDBFieldCollection fColl = table.getFields();
    DefaultListModel model = (DefaultListModel) lstBox.getModel();
    // Clearing only after a successful fetch keeps the old entries from mixing with the new ones,
    // because every path that reaches the loop starts from an empty model.
    model.clear();

    for (int i = 0; i < fColl.getCount(); i++)
    {
      try
      {
        model.addElement(fColl.getByIndex(i));
      }
      catch (TIndusException ie)
      {
        Logger.log(40000, this, ie.getMessage(), ie);
      }
    }
  }

  /**
   * Walks the collection cursor-style: first(), then getData() and next() once per counted
   * element. An exception ends the walk and leaves the combo holding the tables added so far. The
   * collection's current position is moved as a side effect.
   */
  public void fillTables()
  {
    DefaultComboBoxModel model =
      (DefaultComboBoxModel) cmbTables.getModel();

    model.removeAllElements();

    try
    {
      tableCollection.first();

      for (int i = 0; i < tableCollection.getCount(); i++)
      {
        model.addElement(tableCollection.getData());
        tableCollection.next();
      }
    }
    catch (TIndusException ie)
    {
      Logger.log(40000, this, ie.getMessage(), ie);
    }
  }

  private void updateStatusText()
  {
    // Resetting first means any incomplete selection clears the old relation text. A single space
    // keeps the label from collapsing to zero height.
    stbMain.setText(" ");

    // All three selections must exist: current field, related table and related field. Otherwise
    // the status stays blank.
    if (lstCurrent.getSelectedIndex() < 0) return;

    if (cmbTables.getSelectedIndex() < 0)
    {
      return;
    }

    TDBTable relatedTable = (TDBTable) cmbTables.getSelectedItem();

    if (lstRelated.getSelectedIndex() < 0) return;

    TDBField currentField = (TDBField) lstCurrent.getSelectedValue();
    TDBField relatedField = (TDBField) lstRelated.getSelectedValue();

    String result = "Relation: ";

    // For example, if the current table's full name is dbo.Customer with field Id, and the related
    // table's full name is dbo.Order with field CustomerId, the label reads "Relation:
    // dbo.Customer(Id) == dbo.Order(CustomerId)".
    result += currentTable.getFullName() + "(" +
      currentField.getColumnName() + ")" + " == " +
      relatedTable.getFullName() + "(" +
      relatedField.getColumnName() + ")";

    stbMain.setText(result);
  }

  public NewRelationship(Frame frame, String title, boolean modal)
  {
    super(frame, title, modal);
    // pack runs only if jbInit succeeds. Any exception is printed rather than thrown, leaving a
    // partly built dialog.
    try
    {
      jbInit();
      pack();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  public NewRelationship()
  {
    this(null, "", false);
  }

  /**
   * Lays out a title row at the top and two panels side by side in the centre: the current table's
   * name and fields on the left, a table combo and its fields on the right. The buttons and the
   * status label sit at the bottom.
   */
  void jbInit() throws Exception
  {
    titledBorder1 = new TitledBorder("");
    titledBorder2 = new TitledBorder("");
    titledBorder3 = new TitledBorder("");
    titledBorder4 = new TitledBorder("");

    panel1.setLayout(borderLayout1);
    jLabel1.setText("New Relationship Wizard");
    jPanel1.setLayout(flowLayout1);
    flowLayout1.setAlignment(FlowLayout.LEFT);
    btnCreate.setPreferredSize(new Dimension(125, 27));
    btnCreate.setText("Create");
    btnCreate.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        btnCreate_actionPerformed(e);
      }
    });
    btnCreateClose.setMinimumSize(new Dimension(119, 27));
    btnCreateClose.setPreferredSize(new Dimension(125, 27));
    btnCreateClose.setText("Create & Close");
    btnCreateClose.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        btnCreateClose_actionPerformed(e);
      }
    });
    btnClose.setMinimumSize(new Dimension(67, 27));
    btnClose.setPreferredSize(new Dimension(125, 27));
    btnClose.setText("Close");
    btnClose.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        btnClose_actionPerformed(e);
      }
    });
    jPanel3.setLayout(gridLayout1);
    gridLayout1.setColumns(2);
    jPanel4.setLayout(borderLayout2);
    jPanel5.setLayout(borderLayout3);
    lblCurrentTable1.setText("Current table");
    lblRelatedTable1.setText("Related Table");
    jPanel9.setLayout(borderLayout4);
    jPanel8.setLayout(borderLayout5);
    // doModal overwrites this text with the current table's full name.
    lblCurrentTable.setText("dbo.Customer");
    jPanel10.setLayout(borderLayout8);
    jPanel11.setLayout(borderLayout7);
    jLabel2.setText("Table:");
    cmbTables.setPreferredSize(new Dimension(200, 21));
    cmbTables.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        cmbTables_actionPerformed(e);
      }
    });
    jPanel10.setPreferredSize(new Dimension(10, 45));
    jPanel11.setPreferredSize(new Dimension(250, 45));
    jPanel3.setBorder(titledBorder4);
    jPanel9.setBorder(titledBorder2);
    jPanel8.setBorder(titledBorder3);
    jPanel2.setLayout(borderLayout6);
    stbMain.setBorder(BorderFactory.createEtchedBorder());
    stbMain.setText("   ");
    // A single space keeps this spacer label at text height.
    jLabel3.setText(" ");
    getContentPane().add(panel1);
    panel1.add(jPanel1, BorderLayout.NORTH);
    jPanel1.add(jLabel1, null);
    panel1.add(jPanel2, BorderLayout.SOUTH);
    jPanel2.add(jPanel12, BorderLayout.CENTER);
    jPanel12.add(btnCreate, null);
    jPanel12.add(btnCreateClose, null);
    jPanel12.add(btnClose, null);
    jPanel2.add(stbMain, BorderLayout.SOUTH);
    panel1.add(jPanel3, BorderLayout.CENTER);
    jPanel3.add(jPanel4, null);
    jPanel4.add(jPanel6, BorderLayout.NORTH);
    jPanel6.add(lblCurrentTable1, null);
    jPanel4.add(jPanel8, BorderLayout.CENTER);
    jPanel8.add(jPanel10, BorderLayout.NORTH);
    jPanel10.add(lblCurrentTable, BorderLayout.NORTH);
    jPanel10.add(jLabel3, BorderLayout.CENTER);
    jPanel8.add(jScrollPane1, BorderLayout.CENTER);
    jScrollPane1.getViewport().add(lstCurrent, null);
    jPanel3.add(jPanel5, null);
    jPanel5.add(jPanel7, BorderLayout.NORTH);
    jPanel7.add(lblRelatedTable1, null);
    jPanel5.add(jPanel9, BorderLayout.CENTER);
    jPanel9.add(jPanel11, BorderLayout.NORTH);
    jPanel11.add(jLabel2, BorderLayout.NORTH);
    jPanel11.add(cmbTables, BorderLayout.SOUTH);
    jPanel9.add(jScrollPane2, BorderLayout.CENTER);
    jScrollPane2.getViewport().add(lstRelated, null);

    lstCurrent.setCellRenderer(new ImageListRenderer(2));
    lstRelated.setCellRenderer(new ImageListRenderer(2));

    // Both lists share updateStatusText, so the status line follows a change on either side.
    lstCurrent.addListSelectionListener(
      new ListSelectionListener()
    {
      public void valueChanged(ListSelectionEvent evt)
      {
        updateStatusText();
      }
    });

    lstRelated.addListSelectionListener(
      new ListSelectionListener()
    {
      public void valueChanged(ListSelectionEvent evt)
      {
        updateStatusText();
      }
    });

    cmbTables.setRenderer(new ImageComboRenderer(1));
  }

  /**
   * Checks run in the order current field, related table, related field. The first missing
   * selection shows a message naming the table concerned and returns false, so the user sees one
   * message at a time.
   */
  protected boolean validateInput()
  {
    if (lstCurrent.getSelectedIndex() < 0)
    {
      TGlob.showMsgW(this, "No field selected for the " +
        currentTable.getFullName() + " table. " +
        "Please select a value");
      return false;
    }

    if (cmbTables.getSelectedIndex() < 0)
    {
      TGlob.showMsgW(this, "No table selected. Please " +
        "choose a related table before creating a" +
        " relationship.");
      return false;
    }

    TDBTable relatedTable = (TDBTable) cmbTables.getSelectedItem();

    if (lstRelated.getSelectedIndex() < 0)
    {
      TGlob.showMsgW(this, "No field selected for the " +
        relatedTable.getFullName() + " table. " +
        "Please select a value");
      return false;
    }
    return true;
  }

  void cmbTables_actionPerformed(ActionEvent e)
  {
    TDBTable table = (TDBTable) cmbTables.getSelectedItem();
    // Clearing the combo model fires an action with no selection
    if (table == null)
      return;
    // Replaces the right-hand list with the chosen table's fields, which discards any previous
    // related-field selection.
    fillTableFields(table, lstRelated);
  }

  void btnClose_actionPerformed(ActionEvent e)
  {
    setVisible(false);
  }

  void btnCreateClose_actionPerformed(ActionEvent e)
  {
    // The dialog stays open when addRelationship returns false, so the user can correct the
    // selection.
    if (addRelationship())
      setVisible(false);
  }

  void btnCreate_actionPerformed(ActionEvent e)
  {
    // The dialog stays open so more relationships can be created in a row.
    addRelationship();
  }
}
