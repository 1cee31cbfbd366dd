/*
 * Callback: tableAdded receives a TDBTable; updateGUI takes no arguments.
 */
package com.evveza.util.db;

public interface NewTableListener {
	void tableAdded(TDBTable table);
	void updateGUI();
}
