/*
 * Tests the Studio's dialogs and helpers against one in-memory HSQLDB database with SALES.CUSTOMER
 * and SALES.ORDERS, where ORDERS references CUSTOMER. The database is built once for the class and
 * shut down after it. Each dialog's doModal blocks until the dialog closes, so it runs via
 * inBackground. The test waits for the window, drives its controls on the event dispatch thread
 * and joins the thread with TIMEOUT_MS. The tests cover adding tables, both relation dialogs, a
 * related-table list with a failing metadata call, a new project, the login dialog, the file
 * filter and the registration wizard.
 */
package com.evveza.tools;

import static com.evveza.tools.SwingDriver.closeMessage;
import static com.evveza.tools.SwingDriver.inBackground;
import static com.evveza.tools.SwingDriver.onEdt;
import static com.evveza.tools.SwingDriver.waitForWindow;
import static com.evveza.tools.SwingDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.evveza.util.db.DbConnParam;
import com.evveza.util.db.NewTableListener;
import com.evveza.util.db.TDBTable;
import com.evveza.util.db.TDBTableCollection;
import com.evveza.util.db.TableNameHolder;

import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StudioDialogsTest {
    private static Connection db;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void createTables() throws Exception {
        // The connection stays open for the whole class and is what every test's table collection
        // reads.
        db = DriverManager.getConnection("jdbc:hsqldb:mem:studio", "SA", "");
        try (Statement st = db.createStatement()) {
            st.execute("CREATE SCHEMA SALES");
            st.execute("CREATE TABLE SALES.CUSTOMER (ID INTEGER PRIMARY KEY, NAME VARCHAR(40))");
            st.execute("CREATE TABLE SALES.ORDERS (ORDER_NO INTEGER PRIMARY KEY, CUSTOMER_ID INTEGER REFERENCES SALES.CUSTOMER(ID))");
        }
    }

    @AfterClass
    public static void dropDatabase() throws Exception {
        db.createStatement().execute("SHUTDOWN");
    }

    @Test
    public void addTableDialogSearchesAndAddsTables() throws Exception {
        TDBTableCollection target = TDBTableCollection.getInstance(db);
        AddTableDialog dlg = new AddTableDialog(null, "New Tables", true);
        // The thread is kept so the test can join it once Ok closes the dialog.
        Thread shown = inBackground(() -> dlg.doModal(db, target));
        waitForWindow(AddTableDialog.class);
        onEdt(() -> {
            dlg.cmbSchema.setSelectedItem("SALES");
            // In schema SALES the text ORD matches only ORDERS, so the list holds one table.
            dlg.txtTableName.setText("ORD");
            dlg.btnSearch.doClick();
        });
        assertEquals(1, dlg.lstAvailableTables.getModel().getSize());
        onEdt(() -> {
            dlg.btnAddAll.doClick();
            dlg.btnOk.doClick();
        });
        // Waits at most TIMEOUT_MS for doModal to return before the collection is checked.
        shown.join(SwingDriver.TIMEOUT_MS);
        assertEquals(1, target.getCount());
        assertEquals("SALES.ORDERS", target.getDataByIndex(0).getFullName());
    }

    @Test
    public void relationDialogsHandRelationsInListenerOrder() throws Exception {
        TDBTableCollection tables = TDBTableCollection.getInstance(db);
        tables.fetchTables("SALES");
        TDBTable customer = tables.fetchByTableName("SALES", "CUSTOMER");
        TDBTable orders = tables.fetchByTableName("SALES", "ORDERS");
        List<Object[]> calls = new ArrayList<>();
        // The listener records each call's nine arguments in order, so the two relations can be
        // compared field by field.
        CustomRelationListener listener = (type, pk, fk, pkSchema, pkName, pkColumn, fkSchema, fkName, fkColumn) ->
                calls.add(new Object[] {type, pk, fk, pkSchema, pkName, pkColumn, fkSchema, fkName, fkColumn});

        // Dependent: the current table is the primary key side
        NewRelationship dependent = openRelation(new NewDependentRelation(null, "New Dependent Relation", true), listener, customer, tables);
        // The dialog was opened on CUSTOMER, so CUSTOMER is the current table and ORDERS the
        // related one.
        onEdt(() -> dependent.cmbTables.setSelectedItem(orders));
        boolean[] added = new boolean[1];
        // Posted without waiting, because the validation message is modal. closeMessage then
        // closes it and returns its text.
        SwingDriver.onEdtLater(() -> added[0] = dependent.addRelationship());
        // With no field selected yet, the message names the current table and the listener is not
        // called.
        assertTrue(closeMessage().startsWith("No field selected for the SALES.CUSTOMER"));
        assertFalse(added[0]);
        assertTrue(calls.isEmpty());
        onEdt(() -> {
            // Index 0 of CUSTOMER is ID and index 1 of ORDERS is CUSTOMER_ID, the pair the
            // expected arrays list.
            dependent.lstCurrent.setSelectedIndex(0);
            dependent.lstRelated.setSelectedIndex(1);
            // Create and Close both adds the relation and hides the dialog, as the visibility
            // check shows.
            dependent.btnCreateClose.doClick();
        });
        assertFalse(dependent.isVisible());

        // Parent: the related table is the primary key side
        NewRelationship parent = openRelation(new NewParentRelation(null, "New Parent Relation", true), listener, orders, tables);
        onEdt(() -> {
            // Opened on ORDERS: current index 1 is CUSTOMER_ID and related index 0 is CUSTOMER's
            // ID.
            parent.cmbTables.setSelectedItem(customer);
            parent.lstCurrent.setSelectedIndex(1);
            parent.lstRelated.setSelectedIndex(0);
            // Create adds the relation and Close hides the dialog, as two separate steps.
            parent.btnCreate.doClick();
            parent.btnClose.doClick();
        });

        assertEquals(2, calls.size());
        // Both calls carry the same tables and columns in the same order; only the type constant
        // differs.
        Object[] expectedDependent = {CustomRelationListener.DEPENDENT, customer, orders, "SALES", "CUSTOMER", "ID", "SALES", "ORDERS", "CUSTOMER_ID"};
        Object[] expectedParent = {CustomRelationListener.PARENT, customer, orders, "SALES", "CUSTOMER", "ID", "SALES", "ORDERS", "CUSTOMER_ID"};
        assertEquals(Arrays.asList(expectedDependent), Arrays.asList(calls.get(0)));
        assertEquals(Arrays.asList(expectedParent), Arrays.asList(calls.get(1)));
        // The listener gets the collection's own TDBTable instance, not a copy.
        assertSame(customer, calls.get(1)[1]);
    }

    @Test
    public void relatedTablesAddAllGoesPastATableThatFails() throws Exception {
        // The driver fails on one table's metadata only
        DatabaseMetaData meta = db.getMetaData();
        // This metadata throws only for getTables when the table name pattern is BROKEN, and
        // forwards every other call to the real metadata.
        DatabaseMetaData failing = (DatabaseMetaData) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {DatabaseMetaData.class},
                (proxy, m, args) -> {
                    if (m.getName().equals("getTables") && "BROKEN".equals(args[2]))
                        throw new SQLException("no metadata for BROKEN");
                    return m.invoke(meta, args);
                });
        // The connection returns the failing metadata and forwards every other method to the real
        // connection.
        Connection conn = (Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {Connection.class},
                (proxy, m, args) -> m.getName().equals("getMetaData") ? failing : m.invoke(db, args));
        TDBTableCollection tables = TDBTableCollection.getInstance(conn);
        // The collection starts with CUSTOMER alone, so a count of 2 later means exactly one table
        // was added.
        tables.fetchTables(null, "SALES", "CUSTOMER");
        ArrayList related = new ArrayList();
        // BROKEN comes first, so Add all meets the failure before it reaches ORDERS.
        for (String name : new String[] {"BROKEN", "ORDERS"})
            related.add(new TableNameHolder("PUBLIC", "SALES", name, null));
        NewTableListener listener = new NewTableListener() {
            public void tableAdded(TDBTable table) {
            }
            public void updateGUI() {
            }
        };
        RelatedTableList dlg = new RelatedTableList(null, "Related tables", true);
        Thread shown = inBackground(() -> dlg.doModal(listener, related, tables, "Add the related tables", null));
        waitUntil("related tables", dlg::isShowing);
        onEdt(() -> dlg.btnAddAll.doClick());
        shown.join(SwingDriver.TIMEOUT_MS);
        // ORDERS was added after BROKEN failed, so Add all went on past the failing table.
        assertEquals(2, tables.getCount());
        assertEquals("SALES.ORDERS", tables.getDataByIndex(1).getFullName());
        // The dialog edits the list it was given in place, leaving one of the two entries.
        assertEquals(1, related.size());
    }

    @Test
    public void newProjectDialogClosedAfterAnEarlierCreateCreatesNothing() throws Exception {
        // The same dialog instance serves both doModal calls.
        NewProjectDialog dlg = new NewProjectDialog(null, "New Project", true);
        boolean[] created = new boolean[1];
        DBAProject first = new DBAProject();
        Thread shown = inBackground(() -> created[0] = dlg.doModal(first));
        waitUntil("new project dialog", dlg::isShowing);
        onEdt(() -> {
            dlg.txtProjectName.setText("Shop");
            dlg.txtDatabaseName.setText("main");
            // Create fills the first project and makes doModal return true.
            dlg.btnCreateProject.doClick();
        });
        shown.join(SwingDriver.TIMEOUT_MS);
        assertTrue(created[0]);
        assertEquals("Shop", first.getProjectName());

        shown = inBackground(() -> created[0] = dlg.doModal(new DBAProject()));
        waitUntil("new project dialog again", dlg::isShowing);
        // The second run is closed through the window's close event rather than a button. It must
        // report false even though the previous run on this dialog returned true.
        onEdt(() -> dlg.dispatchEvent(new WindowEvent(dlg, WindowEvent.WINDOW_CLOSING)));
        shown.join(SwingDriver.TIMEOUT_MS);
        assertFalse(created[0]);
    }

    private static NewRelationship openRelation(NewRelationship dlg, CustomRelationListener listener,
                                                TDBTable current, TDBTableCollection tables) throws Exception {
        // The thread is not joined; the caller drives the dialog and closes it with its buttons.
        inBackground(() -> dlg.doModal(listener, current, tables));
        waitUntil("relation dialog", dlg::isShowing);
        return dlg;
    }

    @Test
    public void loginDialogEditsConnectionParamOnlyOnOk() throws Exception {
        // The stored password starts different from the one typed below, so an overwrite shows.
        DbConnParam param = new DbConnParam("org.hsqldb.jdbc.JDBCDriver", "jdbc:hsqldb:mem:x", "SA", "AskAtRunTime", "main");
        boolean[] result = new boolean[1];
        Thread shown = inBackground(() -> result[0] = new DlgLogin(null, "Database Login", true).doModal(param));
        DlgLogin login = waitForWindow(DlgLogin.class);
        onEdt(() -> {
            login.txtPassword.setText("secret");
            // Cancel after typing must leave the parameter's password unchanged and return false.
            login.btnCancel.doClick();
        });
        shown.join(SwingDriver.TIMEOUT_MS);
        assertFalse(result[0]);
        assertEquals("AskAtRunTime", param.getPassword());

        shown = inBackground(() -> result[0] = new DlgLogin(null, "Database Login", true).doModal(param));
        DlgLogin again = waitForWindow(DlgLogin.class);
        // The second dialog shows the parameter's URL again, since the cancelled run wrote
        // nothing.
        assertEquals("jdbc:hsqldb:mem:x", again.txtUrl.getText());
        onEdt(() -> {
            again.txtPassword.setText("secret");
            again.btnOk.doClick();
        });
        shown.join(SwingDriver.TIMEOUT_MS);
        assertTrue(result[0]);
        assertEquals("secret", param.getPassword());
        // The user name was not edited, so it keeps its value after Ok.
        assertEquals("SA", param.getUserId());
    }

    @Test
    public void projectFileFilterAcceptsFoldersAndItsExtension() throws Exception {
        CustomFileFilter filter = new CustomFileFilter();
        filter.addExtension("dbp");
        filter.setDescription("DBArchitect Project");
        // A directory is accepted whatever its name.
        assertTrue(filter.accept(tmp.getRoot()));
        assertTrue(filter.accept(tmp.newFile("shop.dbp")));
        // The upper-case name is accepted because both the name and the stored extension are
        // lower-cased.
        assertTrue(filter.accept(tmp.newFile("OLD.DBP")));
        // The match uses endsWith, so a name ending in .bak is rejected despite containing .dbp.
        assertFalse(filter.accept(tmp.newFile("shop.dbp.bak")));
    }

    @Test
    public void registrationRefusesEmptyNameThenShowsServerRefusal() throws Exception {
        int port;
        // Binding port 0 and closing the socket yields a port that is free for the server started
        // below.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // Runs the single-file server stubs/RegistrationServer.java in a separate java process on
        // that port, discarding its output.
        Process server = new ProcessBuilder(java, "stubs/RegistrationServer.java", String.valueOf(port))
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        try {
            // Polls until a socket connection succeeds, so the server is listening before the
            // dialog posts to it.
            waitUntil("registration stand-in", () -> {
                try (Socket s = new Socket("localhost", port)) {
                    return true;
                } catch (Exception e) {
                    return false;
                }
            });
            RegisterMe reg = new RegisterMe(null, "DBArchitect registration", true);
            // show blocks while the modal dialog is open, so it runs on a background thread.
            inBackground(reg::show);
            waitUntil("registration dialog", reg::isShowing);
            // The first Next moves from the start panel to the form panel.
            onEdt(() -> reg.btnNext.doClick());
            assertSame(reg.pnlForm, reg.currentPanel);
            // Next with an empty user name shows a modal message and stays on the form panel.
            SwingDriver.onEdtLater(() -> reg.btnNext.doClick());
            assertEquals("Please provide the user name before proceeding", closeMessage());
            assertSame(reg.pnlForm, reg.currentPanel);

            onEdt(() -> {
                // Column 1 of rows 0 to 2 takes the user name, the second value and the address
                // shown later on the post panel.
                reg.grdMain.setValueAt("Ann Lee", 0, 1);
                reg.grdMain.setValueAt("Acme", 1, 1);
                reg.grdMain.setValueAt("ann@example.org", 2, 1);
                reg.btnNext.doClick();
                // Picks database entry 6 and then points the server field at the local port before
                // Finish.
                reg.lstDatabases.setSelectedIndex(6);
                reg.btnNext.doClick();
                reg.txtServerName.setText("http://localhost:" + port + "/");
                reg.btnFinish.doClick();
            });
            // Finish switches to the post panel at once, but the server's answer arrives later,
            // hence the wait below.
            assertSame(reg.pnlPost, reg.currentPanel);
            assertEquals("ann@example.org", reg.lblEmail.getText());
            waitUntil("server answer", () -> reg.txtStatus.getText().contains("no licence is issued"));
            // The refusal text names the user and address taken from the form.
            assertTrue(reg.txtStatus.getText(), reg.txtStatus.getText().contains("Registration refused for Ann Lee <ann@example.org>"));
            // Finish on the post panel disposes the dialog.
            onEdt(() -> reg.btnFinish.doClick());
            assertFalse(reg.isDisplayable());
        } finally {
            server.destroy();
        }
    }

    @Test
    public void manualRegistrationShowsClientKey() throws Exception {
        // Non-modal, so setVisible returns on the event dispatch thread and the manual path can be
        // driven in the same block.
        RegisterMe reg = new RegisterMe(null, "DBArchitect registration", false);
        onEdt(() -> {
            reg.setVisible(true);
            reg.rdbManual.setSelected(true);
            reg.btnNext.doClick();
        });
        assertTrue(reg.txtClientKey.isShowing());
        assertNotNull(reg.txtClientKey.getText());
        // The manual path shows a client key whose text includes a hashCode element.
        assertTrue(reg.txtClientKey.getText().contains("<hashCode>"));
        // Finish disposes the dialog on the manual path too.
        onEdt(() -> reg.btnFinish.doClick());
        assertFalse(reg.isDisplayable());
    }
}
