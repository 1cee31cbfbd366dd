package com.evveza.util.config;

import com.evveza.util.logging.Logger;

import java.util.Vector;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DBConnConfigurationAdapter extends ConfigurationAdapter{
    private static DBConnConfigurationAdapter instance = null;

    private DBConnConfigurationAdapter(){
        super();
    }
/**
 * Add a new connection string to the XML file.
 * @param connString - the new connection string to add
 * @param markSelected - mark the new string as the Selected string?
 */
public void addConnString(String connString, boolean markSelected){
    saveEntry(connString, markSelected, "connectionURLs");
}
/**
 * Add a new driver class name to the XML file.
 * @param addDriverClass - the driver class name
 * @param markSelected - mark the new entry as the Selected string?
 */
public void addDriverClass(String addDriverClass, boolean markSelected){
    saveEntry(addDriverClass, markSelected, "jdbcDriverClasses");
}
/**
 * checks to make sure the attributes are defined properly in the XML file.
 * Warns the user/developer if any mis-configuration is found.
 * @param elementName the name of the element whose attributes are to be checked
 */
private void checkAttributes(String elementName){
    if(elementName == null) return;
    // Now for each child element of the given element
    Node parentNode = goDeepAndGetElementNode(elementName, 4);
    if(parentNode == null) return;
    NodeList nList = parentNode.getChildNodes();
    for(int i=0; i<nList.getLength(); i++){
        Node range = nList.item(i);
        if(range.getNodeType() != Node.ELEMENT_NODE) continue;
        NamedNodeMap rangeAttributes = range.getAttributes();
        if(rangeAttributes == null){
            Logger.log(40000, this, "Error encountered in the XML file. Attributes were expected in the children node of " + elementName);
            continue;
        }
        Node selected = rangeAttributes.getNamedItem("selected");
        if(rangeAttributes.getNamedItem("value") == null || selected == null
                || !(selected.getNodeValue().equals("yes") || selected.getNodeValue().equals("no")))
            Logger.log(30000, this, "Error encountered in the XML file. A value attribute and a selected attribute of yes or no were expected in the children node of " + elementName);
    }
}
/**
 * returns all the connection strings defined in the configuration file.
 * @param connNames the vector to store the connnection string names. The new
 *         connection strings are added to the existing vector. This way existing
 *         vector can be accepted as an argument.
 * @return      the last selected connection string
 */
public int getConnStrings(Vector connNames){
    int returnable = -1;
    // Only the LAST selected connection string is kept
    // So if you do not find any string marked selected, then it will be set to -1
    Node parentNode = goDeepAndGetElementNode("connectionURLs", 4);
    if(parentNode == null)
        return -1;
    NodeList nList = parentNode.getChildNodes();
    for(int i=0; i<nList.getLength(); i++){
        Node range = nList.item(i);
        NamedNodeMap rangeAttributes = range.getAttributes();
        if(rangeAttributes == null) continue;
        connNames.add(rangeAttributes.getNamedItem("value").getNodeValue());
        if(rangeAttributes.getNamedItem("selected").getNodeValue().equals("yes"))
            returnable = connNames.size() - 1;
    }
    return returnable;
}
/**
 * returns all the JDBC driver class names defined in the configuration file.
 * @param driverNames the vector to store the driver class names. The new
 *         driver class names are added to the existing vector. This way existing
 *         vector can be accepted as an argument.
 * @return      the last selected driver class name index. If no entry was selected
 *          then this value is -1
 */
public int getDriverClasses(Vector driverNames){
    int returnable = -1;
    // Only the LAST selected driver class is kept
    // So if you do not find any entry marked selected, then it will be set to -1
    Node parentNode = goDeepAndGetElementNode("jdbcDriverClasses", 4);
    if(parentNode == null)
        return -1;
    NodeList nList = parentNode.getChildNodes();
    for(int i=0; i<nList.getLength(); i++){
        Node range = nList.item(i);
        NamedNodeMap rangeAttributes = range.getAttributes();
        if(rangeAttributes == null) continue;
        driverNames.add(rangeAttributes.getNamedItem("value").getNodeValue());
        if(rangeAttributes.getNamedItem("selected").getNodeValue().equals("yes"))
            returnable = driverNames.size() - 1;

    }
    return returnable;
}
/**
 *  this is the getInstance method for this object factory. It reads the file named
 * by the ConfigFileName system property before returning the factory, and returns null
 * when that file cannot be read, so that a later call tries again.
 * @return DBConnConfigurationAdapter  configuration factory object for reading and writing
 *                   database connection and JDBC driver class names
 */
public static DBConnConfigurationAdapter getInstance(){
    if(instance == null){
        instance = new DBConnConfigurationAdapter();
        try{
            String fileName = System.getProperty("ConfigFileName");
            if(!instance.readConfigFile(fileName))
                instance = null;
        }catch(Exception e){
            e.printStackTrace();
            instance = null;
        }
    }
    return instance;
}
/**
 * Save a new connection string to the XML file. This function is general enough to
 * save JDBC driver class names as well.
 * @param newEntry- the new connection string or the new driver class name to add to
 *                      the XML file.
 * @param markSelected - mark the new string as the Selected string?
 * @param   elementName     name of the element that is to be taken as the parent element
 */
private boolean saveEntry(String newEntry, boolean markSelected, String elementName){
    if(newEntry == null || elementName == null)
        return false;
    // Check first if everything is alright with the attributes
    checkAttributes(elementName);
    Node parentNode = goDeepAndGetElementNode(elementName, 4);
    if(parentNode == null || parentNode.getFirstChild() == null){
        Logger.log(40000, this, "Could not find any " + elementName + " entry in XML. The XML file is incorrect. Cannot save.");
        return false;
    }
    // Get the first node
    Node child = parentNode.getFirstChild();
    // Walk the siblings to find the first element node, which serves as the template
    while(child.getNodeType() != Node.ELEMENT_NODE){
        child = child.getNextSibling();
        if(child == null){
            Logger.log(40000, this, "Could not find an appropriate sibling in XML. The XML file is incorrect. Cannot save.");
            return false;
        }
    }
    System.out.println(child.getNodeName());
    child = child.cloneNode(true);
    // Now get the required attributes and put the new Entry in the attribute
    NamedNodeMap rangeAttributes = child.getAttributes();
    if(rangeAttributes == null || rangeAttributes.getNamedItem("value") == null
            || rangeAttributes.getNamedItem("selected") == null) return false;
    rangeAttributes.getNamedItem("value").setNodeValue(newEntry);
    if(markSelected)
        rangeAttributes.getNamedItem("selected").setNodeValue("yes");
    else
        rangeAttributes.getNamedItem("selected").setNodeValue("no");
    parentNode.appendChild(child);
    // Now save the file back in the appropriate place
    String fileName = System.getProperty("ConfigFileName");
    if( fileName == null || fileName.trim().length() == 0){
        Logger.log(20000, this, "Cannot save file because do not know the name");
        return false;
    }
    return saveDocument(fileName);
}
}
