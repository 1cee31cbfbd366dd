/*
 * Keeps the settings for one named JDBC connection and opens it lazily: getConnection and
 * getTableCollection call connect while connection is null. connect loads the driver class, opens
 * the connection through DriverManager and fetches the TDBTableCollection registered under
 * connectionName for it. close clears that collection, unregisters the name and drops the
 * connection, so a later get reconnects.
 */
package com.evveza.util.db;

import com.evveza.util.TGlob;
import com.evveza.util.logging.Logger;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashSet;

public class DbConnParam {

	// persistent data members
	//
	private String jdbcDriverClass;
	private String connectionUrl;
	private String userId;
	private String password;
	private String connectionName;

	/**
	 * Null before the first connect and after close or a failed connect; isConnected reports only
	 * this field.
	 */
	private transient Connection connection = null;

	// transient data members.. i.e., data members that
	// do not persist.
	//
	private transient TDBTableCollection tableCollection;
	private transient HashSet tablesToOpen;

	/**
	 * Needs a prior successful connect, since it uses tableCollection and connection directly.
	 */
	public void close() {
		tableCollection.clearAll();
		TDBTableCollection.removeInstance(connectionName);
		try {
			connection.close();
		} catch(SQLException e) {
			// can't do anything about it
		}
		connection = null;
	}

	/**
	 * Sets driver, URL, user and password to empty strings; they must be set before the first get,
	 * because connect reads them then.
	 */
	public DbConnParam(String connectionName) {
		this("", "", "", "", connectionName);
	}

	public DbConnParam(String jdbcDriverClass, String connectionUrl, String userId, String password, String
	                   connectionName) {
		this.jdbcDriverClass = jdbcDriverClass;
		this.connectionUrl = connectionUrl;
		this.userId = userId;
		this.password = password;
		this.connectionName = connectionName;
	}

	/**
	 * Errors are logged and shown through TGlob.showErrorW rather than thrown; if the driver or
	 * the connection fails, connection stays null and getConnection returns null.
	 */
	private void connect() {
		try {
			Class.forName(jdbcDriverClass);
			connection = DriverManager.getConnection(connectionUrl, userId, password);
			tableCollection = TDBTableCollection.getInstance(connectionName, connection);
		} catch(SQLException se) {
			Logger.log(50000, this, se.getMessage(), se);
			TGlob.showErrorW(null, se.getMessage());
		} catch(ClassNotFoundException cnfe) {
			Logger.log(50000, this, cnfe.getMessage(), cnfe);
			TGlob.showErrorW(null, "Class " + jdbcDriverClass + " not found. Modify CLASSPATH to include appropriate JAR files that are required for your JDBC driver.");
		} catch(Exception ex) {
			Logger.log(50000, this, ex.getMessage(), ex);
			TGlob.showErrorW(null, ex.getMessage());
		}
	}

	public Connection getConnection() {
		if (connection == null) {
			connect();
		}
		return connection;
	}

	public TDBTableCollection getTableCollection() {
		if (connection == null) {
			connect();
		}
		return tableCollection;
	}

	public HashSet getTablesToOpen() {
		return tablesToOpen;
	}

	public boolean isConnected() {
		return (connection != null);
	}

	public void setTablesToOpen(HashSet value) {
		tablesToOpen = value;
	}

	/**
	 * Leaves the password out of the text.
	 */
	public String toString() {
		return "jdbcDriver = " + jdbcDriverClass + ", connectionUrl = " + connectionUrl + ", userId = " + userId;
	}

	public String getConnectionName() {
		return connectionName;
	}

	public String getJdbcDriverClass() {
		return jdbcDriverClass;
	}
	public void setJdbcDriverClass(String newJdbcDriverClass) {
		this.jdbcDriverClass = newJdbcDriverClass;
	}
	public void setConnectionUrl(String newConnectionUrl) {
		this.connectionUrl = newConnectionUrl;
	}
	public String getConnectionUrl() {
		return connectionUrl;
	}
	public void setUserId(String newUserId) {
		this.userId = newUserId;
	}
	public String getUserId() {
		return userId;
	}
	public void setPassword(String newPassword) {
		this.password = newPassword;
	}
	public String getPassword() {
		return password;
	}
}
