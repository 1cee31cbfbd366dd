/*
 * Lets the user pick database tables by owner/schema and name prefix and hands the chosen ones to
 * a table collection. doModal stores the connection and the target collection, fills the schema
 * combo box from driver metadata and the collection's user list, then shows the dialog. Search
 * fills the available list from a fresh collection fetch. The arrow buttons move entries between
 * the available and selected lists, dropping ones already present at the destination. Ok adds
 * every selected table to the collection given to doModal, while Cancel only hides the dialog and
 * leaves that collection unchanged.
 */
package com.evveza.tools;

import com.evveza.util.TGlob;
import com.evveza.util.db.TDBTable;
import com.evveza.util.db.TDBTableCollection;
import com.evveza.util.exception.TIndusException;
import com.evveza.util.logging.Logger;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class AddTableDialog extends JDialog
{
    /**
     * Arrow icons for the four move buttons are loaded once per class from the system class path
     * and shared by every dialog instance.
     */
    private static ImageIcon rightIcon = new ImageIcon(ClassLoader.getSystemResource("images/Right.gif"));
    private static ImageIcon rightAllIcon = new ImageIcon(ClassLoader.getSystemResource("images/RightAll.gif"));
    private static ImageIcon leftIcon = new ImageIcon(ClassLoader.getSystemResource("images/Left.gif"));
    private static ImageIcon leftAllIcon = new ImageIcon(ClassLoader.getSystemResource("images/LeftAll.gif"));

    /**
     * Combo entry that search turns into the wildcard "%", matching every schema; it is also the
     * only entry when the driver does not support schemas or the support check throws.
     */
    private static final String ALL_USERS  = "<All Users>";

    /**
     * Backing store of the schema combo box: cmbSchema is built on this vector, and loadSchemas
     * appends to the vector directly rather than through the combo's methods.
     */
    Vector schemaNames = new Vector(10);
    /**
     * Target collection set by doModal; Ok adds the selected tables to it, and loadSchemas asks it
     * for the database users.
     */
    TDBTableCollection tableCollection;
    /**
     * Connection set by doModal, used for the schema-support metadata check and for each search's
     * fetch.
     */
    Connection dbConn;

    JPanel panel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();

    BorderLayout borderLayout2 = new BorderLayout();
    JPanel jPanel3 = new JPanel();
    JPanel jPanel4 = new JPanel();
    JPanel jPanel5 = new JPanel();
    BorderLayout borderLayout3 = new BorderLayout();
    JButton btnSearch = new JButton();
    GridLayout gridLayout1 = new GridLayout();
    GridLayout gridLayout2 = new GridLayout();
    JLabel jLabel1 = new JLabel();
    JLabel jLabel2 = new JLabel();
    TitledBorder titledBorder1;
    /**
     * Passing the vector makes the combo box model read schemaNames itself, so elements appended
     * to it later appear in the drop-down.
     */
    JComboBox cmbSchema = new JComboBox(schemaNames);
    JTextField txtTableName = new JTextField();
    GridLayout gridLayout3 = new GridLayout();
    JPanel jPanel6 = new JPanel();
    JPanel jPanel7 = new JPanel();
    JPanel jPanel8 = new JPanel();
    JButton btnOk = new JButton();
    JButton btnCancel = new JButton();
    BorderLayout borderLayout4 = new BorderLayout();
    BorderLayout borderLayout5 = new BorderLayout();
    JPanel jPanel9 = new JPanel();
    JPanel jPanel10 = new JPanel();
    JPanel pnlAvailable = new JPanel();
    BorderLayout borderLayout6 = new BorderLayout();
    JPanel pnlSelected = new JPanel();
    BorderLayout borderLayout7 = new BorderLayout();
    JScrollPane jScrollPane1 = new JScrollPane();
    /**
     * Both lists use DefaultListModel so that moveAll and moveSelected can cast their models and
     * add or remove elements.
     */
    JList lstAvailableTables = new JList(new DefaultListModel());
    JScrollPane jScrollPane2 = new JScrollPane();
    JList lstSelectedTables = new JList(new DefaultListModel());
    BorderLayout borderLayout8 = new BorderLayout();
    JPanel jPanel13 = new JPanel();
    JButton btnAddAll = new JButton();
    JButton btnAdd = new JButton();
    BorderLayout borderLayout9 = new BorderLayout();
    JPanel jPanel14 = new JPanel();
    JButton btnRemove = new JButton();
    JButton btnRemoveAll = new JButton();
    TitledBorder titledBorder2;
    TitledBorder titledBorder3;

    /**
     * Appends each source element not yet in the destination, then empties the source, so
     * duplicates are dropped rather than copied. For example, source [A, B] and destination [B]
     * end as source [] and destination [B, A].
     */
    private void moveAll(JList src, JList dest)
    {
        DefaultListModel destModel = (DefaultListModel) dest.getModel();
        DefaultListModel srcModel = (DefaultListModel) src.getModel();

        for(int i = 0; i < srcModel.getSize(); i++)
        {
            Object table = srcModel.getElementAt(i);
            // indexOf compares with equals, so an equal table already at the destination counts as
            // present.
            if(destModel.indexOf(table) < 0)
                destModel.addElement(table);
        }

        // Clearing waits until after the loop so the index walk above sees the whole source.
        srcModel.removeAllElements();

    }

    /**
     * Moves the selected entries; with nothing selected it only warns and returns. Afterwards the
     * first remaining source entry is selected, so repeated clicks keep moving items without
     * reselecting.
     */
    private void moveSelected(JList src, JList dest)
    {
        if(src.getSelectedIndex() == -1)
        {
            TGlob.showMsgW(this, "Please select a table");
            return;
        }

        int elems[] = src.getSelectedIndices();

        DefaultListModel destModel = (DefaultListModel) dest.getModel();
        DefaultListModel srcModel = (DefaultListModel) src.getModel();

        // getSelectedIndices is ascending, so walking backwards removes later entries first and
        // the earlier indices still point at the same elements. With indices [1, 3], element 3 is
        // read and removed before element 1, which has not shifted.
        for(int i = elems.length - 1; i >= 0; i--)
        {
            Object table = srcModel.getElementAt(elems[i]);
            if(destModel.indexOf(table) < 0)
                destModel.addElement(table);

            // The entry leaves the source even when the destination already had it, so a move
            // never leaves the same table on both sides.
            srcModel.removeElement(table);
        }

        if(src.getModel().getSize() > 0)
            src.setSelectedIndex(0);
    }

    /**
     * Builds the layout and packs it; an exception from jbInit is printed and the dialog is still
     * constructed. Nothing is loaded into the lists or combo until doModal is called.
     */
    public AddTableDialog(Frame frame, String title, boolean modal)
    {
        super(frame, title, modal);
        try
        {
            jbInit();
            pack();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Creates a non-modal dialog with no owner frame and an empty title.
     */
    public AddTableDialog()
    {
        this(null, "", false);
    }

    /**
     * An empty selected list asks whether to keep choosing: yes returns with the dialog still
     * open, no hides it. Otherwise each entry, a TDBTable placed there by search, is added to the
     * collection given to doModal, so doModal must have run first.
     */
    void btnOk_actionPerformed(ActionEvent e)
    {
        DefaultListModel model = (DefaultListModel) lstSelectedTables.getModel();

        if(model.size() == 0)
        {
            if(TGlob.ask(this, "You do not have any tables in the selected list. Would you like to add any?"))
                return;
            else
                setVisible(false);
        }


        TDBTable table;
        for(int i = 0; i < model.size(); i++)
        {
            table = (TDBTable) model.get(i);
            tableCollection.addTable(table);
        }

        setVisible(false);
    }

    void btnCancel_actionPerformed(ActionEvent e)
    {
        setVisible(false);
    }

    /**
     * The fields are set before loadSchemas because it reads both the connection and the
     * collection. When the dialog was built modal, setVisible(true) blocks until Ok or Cancel
     * hides it, so the caller can read the collection right after this returns.
     */
    public void doModal(Connection dbConn, TDBTableCollection tableCollection)
    {
        this.dbConn = dbConn;
        this.tableCollection = tableCollection;

        cmbSchema.setRenderer(new ImageComboRenderer(2));
        loadSchemas();

        setVisible(true);
    }

    /**
     * Fills schemaNames with ALL_USERS first, then each distinct owner taken from the first column
     * of the collection's user rows. If the driver lacks schemas in table definitions, or either
     * lookup throws SQLException, only ALL_USERS is added.
     */
    private void loadSchemas()
    {

        try
        {
            if (dbConn.getMetaData().supportsSchemasInTableDefinitions() == false)
            {
                schemaNames.addElement(ALL_USERS);
                cmbSchema.setSelectedIndex(0);
                return;
            }

        }
        catch (SQLException se)
        {
            Logger.log(10000, this, "Error occurred while checking if schemas are supported by the driver");
            schemaNames.addElement(ALL_USERS);
            cmbSchema.setSelectedIndex(0);
            return;
        }


        Vector v;

        try
        {
            v = tableCollection.getDBUsers();
        }
        catch (SQLException se)
        {
            Logger.log(10000, this, "Error occurred while checking if schemas are supported by the driver");
            schemaNames.addElement(ALL_USERS);
            return;
        }

        // The set collapses repeated owner names, so two rows owned by X give one X entry; its
        // iteration order is not defined, so owners appear unsorted in the combo.
        HashSet hSet = new HashSet(50, 50);
        String[] columns;

        for (int i=0; i<v.size(); i++)
        {
            columns = (String[]) v.elementAt(i);
            hSet.add(columns[0]);
        }

        // ALL_USERS goes in before the owners so index 0, selected below, is the match-all entry.
        schemaNames.addElement(ALL_USERS);

        Iterator userIterator = hSet.iterator();
        while (userIterator.hasNext())
        {
            schemaNames.addElement(userIterator.next());
        }

        cmbSchema.setSelectedIndex(0);
    }

    /**
     * Wires the buttons to their handlers and lays out three regions: the schema and name fields
     * with Search on top, the two lists side by side in the centre, and Ok and Cancel at the
     * bottom.
     */
    void jbInit() throws Exception
    {
        titledBorder1 = new TitledBorder("");
        titledBorder3 = new TitledBorder("Available Tables");
        titledBorder2 = new TitledBorder("Selected Tables");
        panel1.setLayout(borderLayout1);
        jPanel2.setBorder(titledBorder1);
        jPanel2.setPreferredSize(new Dimension(10, 70));
        jPanel2.setLayout(borderLayout2);
        jPanel3.setPreferredSize(new Dimension(150, 10));
        jPanel3.setLayout(gridLayout1);
        jPanel5.setLayout(borderLayout3);
        btnSearch.setText("Search");
        btnSearch.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                search();
            }
        });
        btnAdd.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                moveSelected(lstAvailableTables, lstSelectedTables);
            }
        });
        btnAddAll.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                moveAll(lstAvailableTables, lstSelectedTables);
            }
        });
        btnRemove.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                moveSelected(lstSelectedTables, lstAvailableTables);
            }
        });
        btnRemoveAll.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                moveAll(lstSelectedTables, lstAvailableTables);
            }
        });
        gridLayout1.setRows(2);
        gridLayout1.setColumns(1);
        gridLayout1.setHgap(10);
        jPanel4.setLayout(gridLayout2);
        gridLayout2.setRows(2);
        gridLayout2.setColumns(1);
        gridLayout2.setHgap(10);
        gridLayout2.setVgap(10);
        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setText("Object owner/schema: ");
        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel2.setText("Name starts with: ");
        borderLayout2.setHgap(10);
        jPanel1.setLayout(gridLayout3);
        // Two columns put the available-tables pane on the left and the selected-tables pane on
        // the right.
        gridLayout3.setColumns(2);
        btnOk.setPreferredSize(new Dimension(125, 27));
        btnOk.setText("Ok");
        btnOk.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnOk_actionPerformed(e);
            }
        });
        btnCancel.setPreferredSize(new Dimension(125, 27));
        btnCancel.setText("Cancel");
        btnCancel.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnCancel_actionPerformed(e);
            }
        });
        jPanel6.setLayout(borderLayout4);
        jPanel7.setLayout(borderLayout5);
        pnlAvailable.setLayout(borderLayout6);
        pnlSelected.setLayout(borderLayout7);
        jPanel9.setLayout(borderLayout8);
        btnAddAll.setPreferredSize(new Dimension(27, 27));
        btnAdd.setPreferredSize(new Dimension(27, 27));
        jPanel9.setMinimumSize(new Dimension(30, 37));
        jPanel9.setPreferredSize(new Dimension(35, 37));
        jPanel13.setMinimumSize(new Dimension(73, 37));
        jPanel13.setPreferredSize(new Dimension(173, 70));
        jPanel10.setLayout(borderLayout9);
        jPanel14.setPreferredSize(new Dimension(89, 70));
        jPanel10.setPreferredSize(new Dimension(35, 70));
        btnRemove.setPreferredSize(new Dimension(27, 27));
        btnRemoveAll.setPreferredSize(new Dimension(27, 27));
        pnlSelected.setBorder(titledBorder2);
        pnlAvailable.setBorder(titledBorder3);
        getContentPane().add(panel1);
        panel1.add(jPanel1, BorderLayout.CENTER);
        jPanel1.add(jPanel6, null);
        // The add buttons sit at the bottom of a narrow strip to the right of the available list.
        jPanel6.add(jPanel9, BorderLayout.EAST);
        jPanel9.add(jPanel13, BorderLayout.SOUTH);
        jPanel13.add(btnAdd, null);
        jPanel13.add(btnAddAll, null);
        jPanel6.add(pnlAvailable, BorderLayout.CENTER);
        pnlAvailable.add(jScrollPane1, BorderLayout.CENTER);
        jScrollPane1.getViewport().add(lstAvailableTables, null);
        jPanel1.add(jPanel7, null);
        // The remove buttons sit at the bottom of a strip to the left of the selected list, so all
        // four arrows lie between the two lists.
        jPanel7.add(jPanel10, BorderLayout.WEST);
        jPanel10.add(jPanel14, BorderLayout.SOUTH);
        jPanel14.add(btnRemove, null);
        jPanel14.add(btnRemoveAll, null);
        jPanel7.add(pnlSelected, BorderLayout.CENTER);
        pnlSelected.add(jScrollPane2, BorderLayout.CENTER);
        jScrollPane2.getViewport().add(lstSelectedTables, null);
        panel1.add(jPanel2, BorderLayout.NORTH);
        jPanel2.add(jPanel4, BorderLayout.CENTER);
        jPanel4.add(cmbSchema, null);
        jPanel4.add(txtTableName, null);
        jPanel2.add(jPanel5, BorderLayout.EAST);
        jPanel5.add(btnSearch, BorderLayout.SOUTH);
        jPanel2.add(jPanel3, BorderLayout.WEST);
        jPanel3.add(jLabel1, null);
        jPanel3.add(jLabel2, null);
        panel1.add(jPanel8, BorderLayout.SOUTH);
        jPanel8.add(btnOk, null);
        jPanel8.add(btnCancel, null);

        lstAvailableTables.setCellRenderer(new ImageListRenderer(1));
        lstSelectedTables.setCellRenderer(new ImageListRenderer(1));

        // Icons are set last, once the buttons have been created and placed.
        setButtonIcons();
    }

    /**
     * Builds patterns from the form with "%" as the wildcard, fetches matching tables into a new
     * collection and replaces the available list with them.
     */
    private void search()
    {
        String schema, tableName;

        schema = (String) cmbSchema.getSelectedItem();
        tableName = txtTableName.getText();

        // A blank choice or ALL_USERS becomes "%", matching any schema.
        if (schema == null || schema.length() == 0 || schema.equals(ALL_USERS))
            schema = "%";

        if (tableName == null || tableName.length() == 0)
            tableName = "%";

        // The name is treated as a prefix: "EMP" becomes "EMP%", an empty field has already become
        // "%", and "EMP%" is left as is.
        if (!tableName.endsWith("%"))
            tableName += "%";

        Logger.log(10000, this, new StringBuffer("Schema = ").append( schema ).append( ", tableName = ").append( tableName ).toString() );

        //fetch the tables
        TDBTableCollection tempCollection = TDBTableCollection.getInstance(dbConn);

        try
        {
            // A failed fetch is only logged; the code goes on to clear the list and fill it from
            // whatever the collection then holds.
            tempCollection.fetchTables(null, schema, tableName);
        }
        catch (SQLException se)
        {
            Logger.log(40000, this, se.getMessage(), se);
        }

        DefaultListModel model = (DefaultListModel) lstAvailableTables.getModel();
        // Clearing before the count check means a search with no matches empties the list as well
        // as showing the warning.
        model.clear();

        // first() positions the cursor on the first record; the do-while reads getData for the
        // current record before next() advances, and the zero-count check keeps it from reading an
        // empty collection.
        tempCollection.first();
        //populate the list
        try
        {
            int count = tempCollection.getCount();
            if (count == 0)
            {
                TGlob.showMsgW(this, "No table found");
                return;
            }

            Logger.log(10000, this, "Total tables in collection = " + tempCollection.getCount());
            do
            {
                model.addElement(tempCollection.getData());
            }
            while(tempCollection.next());
        }
        catch (TIndusException ie)
        {
            Logger.log(40000, this, ie.getMessage(), ie);
        }
    }

    private void setButtonIcons()
    {
        btnAdd.setIcon(rightIcon);
        btnAddAll.setIcon(rightAllIcon);
        btnRemove.setIcon(leftIcon);
        btnRemoveAll.setIcon(leftAllIcon);
    }

}
