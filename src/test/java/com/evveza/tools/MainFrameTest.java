/*
 * Drives the MainFrame end to end against in-memory HSQLDB databases, acting as a user from a test
 * thread. database creates a database and runs its DDL. answerLogin fills in the login dialog from
 * a background thread, because MainFrame's constructor waits in that modal dialog. start combines
 * the two and waits for the table list. After each test the frame is disposed and its table
 * collection removed. The tests cover switching schema, the field grid, code generation, template
 * parameters, a failing query and reconnecting to another database.
 */
package com.evveza.tools;

import static com.evveza.tools.SwingDriver.closeMessage;
import static com.evveza.tools.SwingDriver.inBackground;
import static com.evveza.tools.SwingDriver.onEdt;
import static com.evveza.tools.SwingDriver.onEdtLater;
import static com.evveza.tools.SwingDriver.waitForWindow;
import static com.evveza.tools.SwingDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evveza.util.TGlob;
import com.evveza.util.codegen.AvailableTemplateMap;
import com.evveza.util.db.TDBField;
import com.evveza.util.db.TDBTableCollection;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import javax.swing.JCheckBox;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainFrameTest {
    /**
     * The second test appends A and B to this name to get two separate in-memory databases.
     */
    private static final String URL = "jdbc:hsqldb:mem:designer";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private MainFrame frame;

    /**
     * Returns the open connection so the test can shut the database down in its finally block.
     * Only the statement is closed here.
     */
    static Connection database(String url, String... statements) throws Exception {
        Connection db = DriverManager.getConnection(url, "SA", "");
        try (Statement st = db.createStatement()) {
            for (String sql : statements)
                st.execute(sql);
        }
        return db;
    }

    /** Answers the next login dialog with the URL, from another thread, as a user would. */
    static void answerLogin(String url) {
        // Runs on another thread because the login dialog is modal. waitForWindow waits until it
        // appears, and its fields are then set on the event dispatch thread.
        inBackground(() -> {
            DlgLogin login = waitForWindow(DlgLogin.class);
            onEdt(() -> {
                login.txtDriver.setText("org.hsqldb.jdbc.JDBCDriver");
                login.txtUrl.setText(url);
                login.txtUser.setText("SA");
                login.txtPassword.setText("");
                // Ok hides the dialog and lets the waiting MainFrame constructor go on.
                login.btnOk.doClick();
            });
        });
    }

    /** The constructor blocks in the modal login until Ok, then lists the tables. */
    MainFrame start(String url, String table) throws Exception {
        // The answer is queued before the constructor runs, because the constructor does not
        // return until the login is answered.
        answerLogin(url);
        frame = new MainFrame();
        onEdt(() -> frame.setVisible(true));
        // The table list fills in after the frame is shown, so the test polls for the expected
        // table name.
        waitUntil("table list", () -> frame.tableNamesModel.contains(table));
        return frame;
    }

    @After
    public void closeFrame() throws Exception {
        onEdt(() -> frame.dispose());
        // A program runs one frame; the next test's frame starts without this one's tables
        TDBTableCollection.removeInstance(frame.COLLECTION_NAME);
    }

    @Test
    public void loginListTablesPickFieldsAndGenerate() throws Exception {
        // Two schemas allow the schema switch to be checked. CUSTOMER's three columns put BORN at
        // grid row 2.
        Connection db = database(URL, "CREATE SCHEMA SHOP", "CREATE SCHEMA OTHER",
                "CREATE TABLE SHOP.CUSTOMER (ID INTEGER PRIMARY KEY, NAME VARCHAR(40), BORN DATE)",
                "CREATE TABLE SHOP.ITEM (CODE VARCHAR(10) PRIMARY KEY)",
                "CREATE TABLE OTHER.WIDGET (WID INTEGER PRIMARY KEY)");
        try {
            start(URL, "WIDGET");
            // The login values end up in connectionParams, with the driver class at index 0 as in
            // DlgLogin's array.
            assertEquals("org.hsqldb.jdbc.JDBCDriver", frame.connectionParams[0]);

            // The chosen schema's tables only
            boolean[] cleared = new boolean[1];
            // Recording a removal proves the list was cleared and refilled. Otherwise ITEM might
            // count even if it was only left over from the initial list.
            frame.tableNamesModel.addListDataListener(new ListDataListener() {
                public void intervalRemoved(ListDataEvent e) {
                    cleared[0] = true;
                }
                public void intervalAdded(ListDataEvent e) {
                }
                public void contentsChanged(ListDataEvent e) {
                }
            });
            onEdt(() -> frame.cmbUserName.setSelectedItem("SHOP"));
            waitUntil("schema refresh", () -> cleared[0] && frame.tableNamesModel.contains("ITEM"));
            assertFalse(frame.tableNamesModel.contains("WIDGET"));

            // Table, field grid with a ticked box
            onEdt(() -> {
                frame.lstTables.setSelectedValue("CUSTOMER", false);
                frame.rdbSelectFields.doClick();
            });
            // The grid has three rows, one per CUSTOMER column.
            assertEquals(3, frame.grdFields.getRowCount());
            assertEquals(Boolean.TRUE, frame.grdFields.getValueAt(2, frame.INCLUDE_INSERT_INDEX));
            assertFalse(frame.grdFields.isCellEditable(2, frame.FIELD_NAME_INDEX));
            onEdt(() -> {
                // editCellAt installs the check box editor for the Boolean cell, and clicking it
                // flips the value to FALSE.
                frame.grdFields.editCellAt(2, frame.INCLUDE_INSERT_INDEX);
                ((JCheckBox) frame.grdFields.getEditorComponent()).doClick();
            });
            assertEquals(Boolean.FALSE, frame.grdFields.getValueAt(2, frame.INCLUDE_INSERT_INDEX));
            // The cleared box must reach the TDBField held in the table collection, not only the
            // grid.
            TDBField born = frame.tableCollection.fetchByTableName("SHOP", "CUSTOMER").getFields().getByIndex(2);
            assertEquals("BORN", born.getColumnName());
            assertFalse(born.getIncludeInInsert());

            // Start with "Value object only"
            File out = tmp.getRoot();
            onEdt(() -> {
                // The separator is appended so the output directory ends in one. Files land under
                // the package path gen/shop.
                frame.txtOutputDir.setText(out.getPath() + File.separator);
                frame.txtPackageName.setText("gen.shop");
                frame.cmbTemplates.setSelectedItem(AvailableTemplateMap.TN_VO_ONLY);
                frame.btnStart.doClick();
            });
            // Value object only produces two tabs, which are checked as the value object and its
            // collection files.
            waitUntil("generated tabs", () -> frame.tbCode.getTabCount() == 2);
            assertTrue(new File(out, "gen/shop/VOCUSTOMER.java").isFile());
            assertTrue(new File(out, "gen/shop/VOCUSTOMERCollection.java").isFile());

            // "Include all fields" generates the field left out above, and stays chosen for the table
            onEdt(() -> {
                frame.rdbAllFields.doClick();
                frame.cmbTemplates.setSelectedItem(AvailableTemplateMap.TN_DAO_PLUS_VO);
                frame.btnStart.doClick();
            });
            // DAO plus value object produces seven tabs.
            waitUntil("DAO tabs", () -> frame.tbCode.getTabCount() == 7);
            String dao = TGlob.getFileContents(new File(out, "gen/shop/DaoCUSTOMER.java"));
            // With all fields chosen, BORN is in the DAO's column list even though its insert box
            // was cleared above.
            assertTrue(dao, dao.contains("NAME, BORN)"));
            // Moving to another table and back checks that the all-fields choice is remembered per
            // table.
            onEdt(() -> {
                frame.lstTables.setSelectedValue("ITEM", false);
                frame.lstTables.setSelectedValue("CUSTOMER", false);
            });
            assertTrue(frame.rdbAllFields.isSelected());
        } finally {
            db.createStatement().execute("SHUTDOWN");
        }
    }

    @Test
    public void templateParametersAndReestablishFollowTheSelection() throws Exception {
        // Two separate databases let Reestablish be checked to switch fully from one to the other.
        Connection first = database(URL + "A", "CREATE SCHEMA SHOP",
                "CREATE TABLE SHOP.CUSTOMER (ID INTEGER PRIMARY KEY)", "CREATE TABLE SHOP.ITEM (CODE VARCHAR(10) PRIMARY KEY)");
        Connection second = database(URL + "B", "CREATE SCHEMA TOOLS", "CREATE TABLE TOOLS.GADGET (GID INTEGER PRIMARY KEY)");
        try {
            start(URL + "A", "ITEM");

            // The template parameters name the table selected last
            onEdt(() -> {
                // The template is chosen while CUSTOMER is selected and then ITEM is selected, so
                // the parameter must follow the later selection, giving ITEMHome.
                frame.lstTables.setSelectedValue("CUSTOMER", false);
                frame.cmbTemplates.setSelectedItem(AvailableTemplateMap.TN_GENERIC_BMP);
                frame.lstTables.setSelectedValue("ITEM", false);
            });
            assertEquals("ITEMHome", frame.grdSpecificParams.getValueAt(0, 1));

            // A query that cannot be prepared says why
            onEdtLater(() -> frame.menuNewQuery.doClick());
            QueryFrame query = waitForWindow(QueryFrame.class);
            onEdtLater(() -> {
                query.txtMain.setText("SELECT NOPE FROM SHOP.ITEM");
                query.btnOk.doClick();
            });
            String message = closeMessage();
            assertTrue(message, message.contains("NOPE"));

            // After Reestablish to another database, both lists show that database
            Connection replaced = frame.dbConn;
            // The answer is queued before the menu click, since Reestablish shows the login dialog
            // again.
            answerLogin(URL + "B");
            onEdtLater(() -> frame.menuReestablish.doClick());
            waitUntil("the second database's tables",
                    () -> frame.tableNamesModel.contains("GADGET") && !frame.tableNamesModel.contains("ITEM"));
            // lstData, the schema list, must show only the second database's schema.
            assertTrue(frame.lstData.contains("TOOLS"));
            assertFalse(frame.lstData.contains("SHOP"));
            assertTrue(replaced.isClosed());
        } finally {
            first.createStatement().execute("SHUTDOWN");
            second.createStatement().execute("SHUTDOWN");
        }
    }
}
