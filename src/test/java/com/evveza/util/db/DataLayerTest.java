/*
 * Runs the JDBC wrapper classes against one in-memory HSQLDB database, shared through the static
 * db connection, that createTable builds before all tests and dropDatabase shuts down after them.
 * The tests check that field metadata takes the column default, that listing tables closes the
 * metadata result set it reads, that a query file keeps its line breaks, and that a relation with
 * null catalogs can be removed.
 */
package com.evveza.util.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DataLayerTest {
    static Connection db;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void createTable() throws Exception {
        db = DriverManager.getConnection("jdbc:hsqldb:mem:datalayer", "SA", "");
        try (Statement st = db.createStatement()) {
            // QTY has both a default of 5 and a remark, so the test can tell which one
            // getColumnDef returns; NOTE has neither, giving null.
            st.execute("CREATE TABLE ITEM (ID INTEGER PRIMARY KEY, QTY INTEGER DEFAULT 5, NOTE VARCHAR(20))");
            st.execute("COMMENT ON COLUMN ITEM.QTY IS 'how many'");
        }
    }

    @AfterClass
    public static void dropDatabase() throws Exception {
        db.createStatement().execute("SHUTDOWN");
    }

    @Test
    public void fieldsTakeTheColumnDefaultNotTheRemarks() throws Exception {
        TDBTable table = new TDBTable(db, null, "ITEM", "PUBLIC", "TABLE");
        table.fetchFields(false);
        assertEquals("5", table.getFields().fetchByFieldName("QTY").getColumnDef());
        assertNull(table.getFields().fetchByFieldName("NOTE").getColumnDef());
    }

    @Test
    public void tableListClosesTheMetadataItReads() throws Exception {
        List<ResultSet> read = new ArrayList<>();
        DatabaseMetaData meta = db.getMetaData();
        // This proxy records every ResultSet the real metadata returns, and the proxy Connection
        // below hands it out from getMetaData while passing every other call straight to db.
        DatabaseMetaData watched = (DatabaseMetaData) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {DatabaseMetaData.class},
                (proxy, m, args) -> {
                    Object result = m.invoke(meta, args);
                    if (result instanceof ResultSet)
                        read.add((ResultSet) result);
                    return result;
                });
        Connection conn = (Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {Connection.class},
                (proxy, m, args) -> m.getName().equals("getMetaData") ? watched : m.invoke(db, args));
        assertEquals(1, TDBTableCollection.getInstance(conn).fetchTables(null, "PUBLIC", "ITEM"));
        // Finding ITEM must read exactly one metadata result set and close it before fetchTables
        // returns.
        assertEquals(1, read.size());
        assertTrue(read.get(0).isClosed());
    }

    @Test
    public void queryReadFromAFileKeepsItsLineBreaks() throws Exception {
        File sql = tmp.newFile("items.sql");
        // Joined without breaks, this text would read QTYFROM ITEM and the trailing -- comment
        // would run on, so the query would not yield two columns.
        Files.writeString(sql.toPath(), "SELECT ID, QTY\nFROM ITEM\n-- every row\n");
        TDBQuery query = new TDBQuery(db, sql.getPath(), TDBQuery.QT_FILENAME);
        query.run();
        assertEquals(2, query.rsMetaData.getColumnCount());
    }

    @Test
    public void relationWithoutCatalogIsRemoved() {
        // Drivers such as PostgreSQL's report no catalog in the key metadata
        AssociatedTableCollection parents = new AssociatedTableCollection(db);
        parents.addAssociatedTable(new AssociatedTable(null, "PUBLIC", "CUSTOMER", "ID", null, "PUBLIC", "ORDERS", "CUSTOMER_ID", (short) 1));
        parents.addAssociatedTable(new AssociatedTable(null, "PUBLIC", "ITEM", "ID", null, "PUBLIC", "ORDERS", "ITEM_ID", (short) 2));
        // The relation to remove is a new object, so removal must match by value with null
        // catalogs on both sides.
        parents.removeRelation(new AssociatedTable(null, "PUBLIC", "ITEM", "ID", null, "PUBLIC", "ORDERS", "ITEM_ID", (short) 2));
        assertEquals(1, parents.getCount());
        assertEquals("CUSTOMER", parents.getDataByIndex(0).getPkTableName());
    }
}
