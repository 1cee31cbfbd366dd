package com.evveza.util.config;

import com.evveza.util.logging.Logger;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This Factory class reads jdbcDrivers.xml file and keeps all the mapping between
 * JDBC drivers and the associated URLs.
 *
 * Usage: JdbcDriverConfigAdapter.getInstance();
 */
public class JdbcDriverConfigAdapter extends ConfigurationAdapter{
    private static JdbcDriverConfigAdapter instance = null;
    private Hashtable driverUrls = new Hashtable(30,10);

    private JdbcDriverConfigAdapter(){
        super();
    }
/**
 * This method reads the given XML file and then reads all the drivers and their
 * URLs that are defined in this file. If the file cannot be read, then returns false.
 */
private boolean readAndLoad(String fileName){
    boolean readFine = readConfigFile(fileName);
    if(readFine)
        loadDrivers();
    return readFine;
}
/**
 * This method returns a ArrayList object that contains a list of URLs that can be
 * associated with the given JDBC driver.
 * If there is no information inside, then it sends you a null
 *
 * @param driver name of the driver whose associated URL information you want
 */
public ArrayList getAssociatedUrl(String driver){
    return (ArrayList) driverUrls.get(driver);
}
/**
 * Return an Instance of this Factory class, make sure to use the associated
 * JDBC library as well because the Source code does not load it
 */
public static JdbcDriverConfigAdapter getInstance(){
    if(instance==null){
        instance = new JdbcDriverConfigAdapter();
        if(!instance.readAndLoad("config/jdbcDrivers.xml"))
            Logger.log(40000, "com.evveza.util.config.JdbcDriverConfigAdapter", "Could not read jdbcDrivers.xml file");
    }
    return instance;
}
/**
 * This method returns all the JDBC drivers that are known to this Factory class.
 * Essentially it provides the keys to the Hashtable
 */
public Enumeration getDriverList(){
    return driverUrls.keys();
}
/**
 * This method goes through the document and stores every driver name with its URLs
 */
private void loadDrivers(){
    Element driverListElement = document.getDocumentElement();
    Node subNode;
    if(driverListElement == null){
        Logger.log(40000, this, "The driverList element in jdbcDriver.xml file is null");
        return;
    }
    NodeList drivers= driverListElement.getChildNodes();
    for(int i=0; i<drivers.getLength(); i++){
        // The child list also contains text nodes for the whitespace in between
        subNode = drivers.item(i);
        if(subNode.getNodeType() == Node.ELEMENT_NODE){
            Element driver = (Element) drivers.item(i);
            // Read and store the associated URLs in a memory structure
            driverUrls.put(driver.getAttribute("name"), readUrls(driver));
        }
    }
}
/**
 * This method collects the text of every child element of the given driver element
 */
private ArrayList readUrls(Element node){
    NodeList urls = node.getChildNodes();
    ArrayList urlList = new ArrayList(10);
    for(int i=0; i<urls.getLength(); i++){
        if(urls.item(i).getNodeType() == Node.ELEMENT_NODE){
            Element url = (Element) urls.item(i);
            urlList.add(getEmbeddedNodeValue(url));
        }
    }
    return urlList;
}
}
