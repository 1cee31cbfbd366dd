package com.evveza.util.config;

import com.evveza.tools.DBAProject;
import com.evveza.util.db.DbConnParam;
import com.evveza.util.db.TDBTable;
import com.evveza.util.db.TDBTableCollection;
import com.evveza.util.exception.TIndusException;
import com.evveza.util.logging.Logger;

import java.util.Enumeration;
import java.util.HashSet;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class reads and writes an XML configuration file for
 * a project. It extends the ConfigurationAdapter class that does the
 * generic XML work.
 */
public class ProjectConfigAdapter extends ConfigurationAdapter {
    protected String projectFileName;
/**
 * This method adds all the tables that are open in the given connection to the
 * XML file.
 *
 * @param dbConnParam The connection from which TDBTableCollection will be picked and
 *              tables to be added.
 * @param nTables The XML element to add the entries
 */
private void addTables(DbConnParam dbConnParam, Element nTables){
    if (!dbConnParam.isConnected())  return;
    TDBTableCollection tTables = dbConnParam.getTableCollection();
    try{
        tTables.first();
        if( tTables.getCount() > 0){
            do{
                TDBTable table = tTables.getData();
                Element nTable = document.createElement("table");
                String fileName = "tableMaps/" + table.getMapFileName();
                nTable.setAttribute("mapName", fileName);
                nTables.appendChild(extraPadding(4));
                nTables.appendChild(nTable);
            } while(tTables.next());
        }
    } catch(TIndusException tie){
        // Problems reading the collection are ignored
    }
    nTables.appendChild(extraPadding(3));
}
/**
 * Constructor for this class given the name of the XML file name it should use to
 * read the customized Project information from.
 *
 * @param projectFileName The name of the XML file to use
 */
public ProjectConfigAdapter(String projectFileName) {
    this.projectFileName = projectFileName;
}
/**
 * This method creates a DbConnParam given the XML node that contains the
 * information required to create it.
 *
 * @param node The XML node in memory that contains connection information
 * @param dbAliasName Database Alias name
 */
private DbConnParam createDbConnParam(Element node, String dbAliasName){
    DbConnParam param = new DbConnParam(dbAliasName);

    param.setConnectionUrl(node.getAttribute("connUrl"));

    param.setJdbcDriverClass(node.getAttribute("jdbcDriver"));

    param.setUserId(node.getAttribute("uid"));

    param.setPassword(node.getAttribute("pwd"));

    Logger.log(10000, this, "Extracted value for " + dbAliasName + " is: driver=" + param.getJdbcDriverClass()
            + ", url=" + param.getConnectionUrl() + ", uid=" + param.getUserId());
    return param;
}
/**
 * This method does the contrary of saveFile. I.e., given a fileName it parses and loads
 * all the information into the DBAProject object.
 */
public boolean openFile(DBAProject dbaProject){
    String fileName = dbaProject.getFileName();
    if(fileName == null || fileName.trim().length() == 0)
        return false;
    if(! readConfigFile(fileName))
        return false;
    // Search for each node and set its value to dbaProject
    Node node = goDeepAndGetElementNode("projectName", 5);
    dbaProject.setProjectName(getEmbeddedNodeValue(node));

    node = goDeepAndGetElementNode("company", 5);
    dbaProject.setCompanyName( getEmbeddedNodeValue(node));

    node = goDeepAndGetElementNode("copyright", 5);
    dbaProject.setCopyrightInfo(getEmbeddedNodeValue(node));

    node = goDeepAndGetElementNode("savePassword", 5);
    dbaProject.setPasswordSaved( getEmbeddedNodeValue(node).equals("true"));

    node = goDeepAndGetElementNode("databases", 5);
    NodeList nList = node.getChildNodes();
    DbConnParam dbConnParam;

    for(int i=0; i<nList.getLength(); i++){
        node = nList.item(i);
        if(node.getNodeType() != Node.ELEMENT_NODE) continue;
        String dbAliasName = getEmbeddedNodeValue( goDeepAndGetElementNode(node, "dbAlias", 2) );
        dbConnParam = createDbConnParam((Element)node, dbAliasName);
        dbaProject.setDatabaseParam(dbAliasName, dbConnParam);
        loadTablesToOpen(node, dbConnParam);
    }
    return true;
}
/**
 * This method loads the names of the tables to open from the XML file into the
 * connection parameters.
 *
 * @param parentNode The database node containing the tables element
 */
private void loadTablesToOpen(Node parentNode, DbConnParam dbConnParam){
    Node tablesNode = goDeepAndGetElementNode(parentNode, "tables", 2);
    NodeList nList = tablesNode.getChildNodes();
    Node node;
    HashSet tablesToOpen = new HashSet();
    for(int i=0; i<nList.getLength(); i++){
        node = nList.item(i);
        if(node.getNodeType() != Node.ELEMENT_NODE) continue;
        Element nTable = (Element) node;
        // For this hashSet method, name should have to be exact
        tablesToOpen.add(nTable.getAttribute("mapName"));
    }
    dbConnParam.setTablesToOpen(tablesToOpen);
}
/**
 * This method saves the contents of the DBAProject to the XML file whose name is
 * stored with this object.
 * This method does not check for the existence of earlier file. If the file exists
 * it writes over it. Make sure that you check before you call this method.
 */
public boolean saveFile(DBAProject dbaProject){
    Logger.log(10000, this, "About to project. File name is " + projectFileName);
    document = createNewDocument();
    Node projectNode = document.createElement("dbaProject");
    extraPadding(1);
    document.appendChild(projectNode);
    Node temp = document.createElement("projectName");
    temp.appendChild(document.createTextNode(dbaProject.getProjectName()));
    projectNode.appendChild(extraPadding(1));
    projectNode.appendChild(temp);
    projectNode.appendChild(extraPadding(1));
    Node dbNode = document.createElement("databases");
    Enumeration keys = dbaProject.getDatabaseNames();

    while(keys.hasMoreElements()){
        String dbAlias = (String) keys.nextElement();
        DbConnParam dbConnParam = dbaProject.getDatabaseParam(dbAlias);
        Element database = document.createElement("database");

        Element tables = document.createElement("tables");
        database.setAttribute("jdbcDriver", dbConnParam.getJdbcDriverClass());
        database.setAttribute("connUrl", dbConnParam.getConnectionUrl());
        database.setAttribute("uid", dbConnParam.getUserId());
        if( dbaProject.isPasswordSaved() ) database.setAttribute("pwd", dbConnParam.getPassword());
        else database.setAttribute("pwd", "AskAtRunTime");
        addElementWithValue( database, "dbAlias", dbAlias, 3);
        database.appendChild(extraPadding(3));

        addTables(dbConnParam, tables);
        database.appendChild(tables);
        database.appendChild(extraPadding(2));

        // Database node append
        dbNode.appendChild(extraPadding(2));
        dbNode.appendChild(database);
    }
    projectNode.appendChild(dbNode);
    dbNode.appendChild(extraPadding(1));
    temp = document.createElement("company");
    temp.appendChild(document.createTextNode(dbaProject.getCompanyName()));
    projectNode.appendChild(extraPadding(1));
    projectNode.appendChild(temp);
    projectNode.appendChild(extraPadding(1));
    addElementWithValue( (Element) projectNode, "savePassword", dbaProject.isPasswordSaved() ? "true" : "false", 1);
    projectNode.appendChild(extraPadding(1));
    // The copyright text is stored in a CDATA section so that characters like & and <
    // are kept as they are.
    temp = document.createElement("copyright");
    temp.appendChild(document.createCDATASection(dbaProject.getCopyrightInfo()));
    projectNode.appendChild(temp);
    projectNode.appendChild(extraPadding(0));
    return saveDocument(projectFileName);
}
}
