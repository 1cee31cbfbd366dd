package com.evveza.tools;

import static com.evveza.tools.SwingDriver.inBackground;
import static com.evveza.tools.SwingDriver.onEdt;
import static com.evveza.tools.SwingDriver.waitForWindow;
import static com.evveza.tools.SwingDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evveza.util.codegen.AvailableTemplateMap;
import com.evveza.util.db.TDBField;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import javax.swing.JCheckBox;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainFrameTest {
    private static final String URL = "jdbc:hsqldb:mem:designer";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void loginListTablesPickFieldsAndGenerate() throws Exception {
        Connection db = DriverManager.getConnection(URL, "SA", "");
        try (Statement st = db.createStatement()) {
            st.execute("CREATE SCHEMA SHOP");
            st.execute("CREATE TABLE SHOP.CUSTOMER (ID INTEGER PRIMARY KEY, NAME VARCHAR(40), BORN DATE)");
            st.execute("CREATE TABLE SHOP.ITEM (CODE VARCHAR(10) PRIMARY KEY)");
        }
        // D1: the constructor blocks in the modal login until Ok
        inBackground(() -> {
            DlgLogin login = waitForWindow(DlgLogin.class);
            onEdt(() -> {
                login.txtDriver.setText("org.hsqldb.jdbc.JDBCDriver");
                login.txtUrl.setText(URL);
                login.txtUser.setText("SA");
                login.txtPassword.setText("");
                login.btnOk.doClick();
            });
        });
        MainFrame frame = new MainFrame();
        try {
            onEdt(() -> frame.setVisible(true));
            waitUntil("table list", () -> frame.tableNamesModel.contains("CUSTOMER"));
            assertEquals("org.hsqldb.jdbc.JDBCDriver", frame.connectionParams[0]);

            // D2, D3: schema, table, field grid with a ticked box
            boolean[] cleared = new boolean[1];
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
            onEdt(() -> {
                frame.lstTables.setSelectedValue("CUSTOMER", false);
                frame.rdbSelectFields.doClick();
            });
            assertEquals(3, frame.grdFields.getRowCount());
            assertEquals(Boolean.TRUE, frame.grdFields.getValueAt(2, frame.INCLUDE_INSERT_INDEX));
            assertFalse(frame.grdFields.isCellEditable(2, frame.FIELD_NAME_INDEX));
            onEdt(() -> {
                frame.grdFields.editCellAt(2, frame.INCLUDE_INSERT_INDEX);
                ((JCheckBox) frame.grdFields.getEditorComponent()).doClick();
            });
            assertEquals(Boolean.FALSE, frame.grdFields.getValueAt(2, frame.INCLUDE_INSERT_INDEX));
            TDBField born = frame.tableCollection.fetchByTableName("SHOP", "CUSTOMER").getFields().getByIndex(2);
            assertEquals("BORN", born.getColumnName());
            assertFalse(born.getIncludeInInsert());

            // D4: Start with "Value object only"
            File out = tmp.getRoot();
            onEdt(() -> {
                frame.txtOutputDir.setText(out.getPath() + File.separator);
                frame.txtPackageName.setText("gen.shop");
                frame.cmbTemplates.setSelectedItem(AvailableTemplateMap.TN_VO_ONLY);
                frame.btnStart.doClick();
            });
            waitUntil("generated tabs", () -> frame.tbCode.getTabCount() == 2);
            assertTrue(new File(out, "gen/shop/VOCUSTOMER.java").isFile());
            assertTrue(new File(out, "gen/shop/VOCUSTOMERCollection.java").isFile());
        } finally {
            frame.dispose();
            db.createStatement().execute("SHUTDOWN");
        }
    }
}
