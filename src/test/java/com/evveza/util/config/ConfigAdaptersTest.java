/*
 * Exercises the XML-backed configuration adapters and project closing against temporary files and
 * in-memory HSQLDB databases. DBConnConfigurationAdapter must read its driver and URL lists with
 * the selected index and write added URLs back to its file. A project file must round-trip text
 * with XML special characters but not a password that is not saved. Closing a project must neither
 * block a later reopen nor connect an unused database. Table and licence files that cannot be read
 * must be refused.
 */
package com.evveza.util.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evveza.tools.DBAProject;
import com.evveza.util.db.DbConnParam;
import com.evveza.util.db.TDBTable;
import com.evveza.util.exception.InvalidLicenseException;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConfigAdaptersTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void connectionConfigReadsAndAddsEntries() throws Exception {
        File file = tmp.newFile("connections.xml");
        Files.writeString(file.toPath(), "<?xml version=\"1.0\"?>\n<config>\n"
                + "\t<jdbcDriverClasses>\n\t\t<entry value=\"org.hsqldb.jdbc.JDBCDriver\" selected=\"no\"/>\n"
                + "\t\t<entry value=\"org.postgresql.Driver\" selected=\"yes\"/>\n\t</jdbcDriverClasses>\n"
                + "\t<connectionURLs>\n\t\t<entry value=\"jdbc:hsqldb:mem:a\" selected=\"yes\"/>\n\t</connectionURLs>\n"
                + "</config>\n");
        // A file that cannot be read gives no adapter, and the next call reads again
        System.setProperty("ConfigFileName", new File(tmp.getRoot(), "missing.xml").getPath());
        assertNull(DBConnConfigurationAdapter.getInstance());
        // The adapter finds its file through the ConfigFileName system property, which must be set
        // before getInstance and stays set for the rest of the JVM.
        System.setProperty("ConfigFileName", file.getPath());
        DBConnConfigurationAdapter adapter = DBConnConfigurationAdapter.getInstance();

        Vector drivers = new Vector();
        // The return value is the index of the entry marked selected="yes": the postgresql driver
        // comes second, so 1, and the vector gets every value in file order.
        assertEquals(1, adapter.getDriverClasses(drivers));
        assertEquals(Arrays.asList("org.hsqldb.jdbc.JDBCDriver", "org.postgresql.Driver"), drivers);

        // Passing true writes the file at once and makes the new URL the selected one, so
        // getConnStrings then returns 1 while mem:a keeps index 0.
        adapter.addConnString("jdbc:hsqldb:mem:b", true);
        String saved = Files.readString(file.toPath());
        assertTrue(saved, saved.contains("value=\"jdbc:hsqldb:mem:b\""));
        Vector urls = new Vector();
        assertEquals(1, adapter.getConnStrings(urls));
        assertEquals(Arrays.asList("jdbc:hsqldb:mem:a", "jdbc:hsqldb:mem:b"), urls);
    }

    @Test
    public void projectFileRoundTrip() throws Exception {
        File file = new File(tmp.getRoot(), "shop.dbp");
        DBAProject project = new DBAProject();
        project.setProjectName("Shop");
        project.setCompanyName("Acme & Sons");
        // &, < and > in these values check that saving escapes them and reading restores them
        // exactly.
        project.setCopyrightInfo("(c) A & B <2026>");
        project.setPasswordSaved(false);
        DbConnParam written = new DbConnParam("org.hsqldb.jdbc.JDBCDriver", "jdbc:hsqldb:mem:shop", "SA", "secret", "main");
        // The text form of a connection parameter must not show its password.
        assertFalse(written.toString(), written.toString().contains("secret"));
        project.setDatabaseParam("main", written);
        // With passwordSaved false, the file is expected to keep no password, so reading it back
        // gives AskAtRunTime in place of secret.
        assertTrue(new ProjectConfigAdapter(file.getPath()).saveFile(project));

        DBAProject read = new DBAProject();
        read.setFileName(file.getPath());
        assertTrue(new ProjectConfigAdapter(file.getPath()).openFile(read));
        assertEquals("Shop", read.getProjectName());
        assertEquals("Acme & Sons", read.getCompanyName());
        assertEquals("(c) A & B <2026>", read.getCopyrightInfo());
        assertFalse(read.isPasswordSaved());
        DbConnParam param = read.getDatabaseParam("main");
        assertEquals("org.hsqldb.jdbc.JDBCDriver", param.getJdbcDriverClass());
        assertEquals("jdbc:hsqldb:mem:shop", param.getConnectionUrl());
        assertEquals("SA", param.getUserId());
        assertEquals("AskAtRunTime", param.getPassword());
    }

    @Test
    public void closedProjectTakesItsTablesAgainWhenOpened() throws Exception {
        String url = "jdbc:hsqldb:mem:reopen";
        // Table T is created over a separate raw connection, so it still exists after
        // project.close() for the second parameter to find.
        DriverManager.getConnection(url, "SA", "").createStatement().execute("CREATE TABLE T (ID INTEGER)");
        DBAProject project = new DBAProject();
        DbConnParam param = new DbConnParam("org.hsqldb.jdbc.JDBCDriver", url, "SA", "", "reopen");
        project.setDatabaseParam("reopen", param);
        param.getTableCollection().addTable(new TDBTable(param.getConnection(), null, "T", "PUBLIC", "TABLE"));
        // After close, adding the same table to a fresh parameter must store that new object at
        // index 0, not an earlier one kept from this session.
        project.close();

        // Opened again in the same session, as the Studio reads the saved table files
        DbConnParam again = new DbConnParam("org.hsqldb.jdbc.JDBCDriver", url, "SA", "", "reopen");
        TDBTable reread = new TDBTable(again.getConnection(), null, "T", "PUBLIC", "TABLE");
        again.getTableCollection().addTable(reread);
        assertSame(reread, again.getTableCollection().getDataByIndex(0));
        // SHUTDOWN drops the in-memory database, freeing its name for the rest of the JVM.
        again.getConnection().createStatement().execute("SHUTDOWN");
    }

    @Test
    public void tableFileIsNotWrittenWhenItsFieldsCannotBeRead() throws Exception {
        Connection gone = DriverManager.getConnection("jdbc:hsqldb:mem:gone", "SA", "");
        TDBTable table = new TDBTable(gone, null, "T", "PUBLIC", "TABLE");
        // With the connection closed, reading the table's fields fails, so saveTable must return
        // false and create no file.
        gone.close();
        File file = new File(tmp.getRoot(), "T.xml");
        assertFalse(new TableConfigAdapter().saveTable(table, file.getPath(), "gone"));
        assertFalse(file.exists());
    }

    @Test
    public void closingProjectWhoseDatabaseNeverConnectedOpensNothing() {
        DBAProject project = new DBAProject();
        project.setDatabaseParam("never", new DbConnParam("org.hsqldb.jdbc.JDBCDriver", "jdbc:hsqldb:mem:never", "SA", "", "never"));
        project.close();
        try {
            // ifexists=true makes HSQLDB refuse to create the database, so a SQLException proves
            // close never connected mem:never.
            DriverManager.getConnection("jdbc:hsqldb:mem:never;ifexists=true", "SA", "");
            fail("closing the project connected its database");
        } catch (SQLException expected) {
        }
    }

    @Test
    public void licenceMissingOrIncompleteIsRefused() throws Exception {
        assertRefused(new File(tmp.getRoot(), "none.lic").getPath());
        File file = tmp.newFile("partial.lic");
        // This file holds only some licence elements; the constructor must refuse it as it refuses
        // a missing file.
        Files.writeString(file.toPath(), "<license><hashCode>abc</hashCode><company>Acme</company>"
                + "<hostName>h</hostName><serialNumber>1</serialNumber></license>");
        assertRefused(file.getPath());
    }

    /**
     * Refusal shows only as InvalidLicenseException from the constructor; an adapter that
     * constructs reaches fail, and any other exception also fails the test.
     */
    private static void assertRefused(String fileName) {
        try {
            new LicenseAdapter(fileName);
            fail("licence accepted: " + fileName);
        } catch (InvalidLicenseException expected) {
        }
    }
}
