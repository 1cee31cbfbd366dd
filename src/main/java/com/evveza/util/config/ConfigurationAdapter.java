package com.evveza.util.config;

import com.evveza.util.TGlob;
import com.evveza.util.logging.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * This class provides utility method for reading and writing an XML configuration
 * file. It does not do anything specific for any application. Applications are expected
 * to extend this class to create application specific methods.
 */
public class ConfigurationAdapter{
    /** XML document */
    protected Document document;

/**
 * Appends a new element with the given text value to the parent, preceded by
 * a line break and the given number of tabs.
 */
protected void addElementWithValue(Element parent, String elementName, String value, int tabs){
	Element child = document.createElement(elementName);
	child.appendChild(document.createTextNode(value));
	parent.appendChild(extraPadding(tabs));
	parent.appendChild(child);
}
protected ConfigurationAdapter() {
	super();
}
/**
 * This method a new Document object that is to be saved into a file
 */
protected Document createNewDocument(){
	DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	try{
		DocumentBuilder builder = factory.newDocumentBuilder();
		return builder.newDocument();
	}catch(ParserConfigurationException pce){
	}
	return null;
}
/**
 * Creates a text node holding a line break followed by the given number of tabs,
 * used to indent the saved XML. Returns null if there is no document.
 */
protected Node extraPadding(int tabCount){
	if(document == null)
		return null;
	StringBuffer textNode = new StringBuffer(512);
	textNode.append(TGlob.LINE_SEP);
	for(int i=0; i < tabCount; i++){
		textNode.append("\t");
	}
	return document.createTextNode(textNode.toString());
}
/**
 * This method extracts the string value associated to the text node inside the
 * given element. If there are more than one text node inside this element, then
 * chose the first one.
 * WARNING: For this method extra padding will not work, because a text node may be placed
 * by the extra padding method
 */
protected String getEmbeddedNodeValue(Node elementNode){
	Node textNode;
	if(elementNode == null)
		return "";  // The element itself is missing
	// get the child nodes of the element
	NodeList nList = elementNode.getChildNodes();
	for(int i=0; i < nList.getLength(); i++){
        textNode = nList.item(i);
        // check to see if it is a text node
        if(textNode.getNodeType() == Node.TEXT_NODE || textNode.getNodeType() == Node.CDATA_SECTION_NODE)
            return textNode.getNodeValue();  // We have found the node we were looking for
    }
    // There is not such node
    return "";
}
/**
 * This method extracts the string value associated to the text node inside the
 * given element. If there are more than one text node inside this element, then
 * chose the first one.
 * WARNING: For this method extra padding will not work, because a text node may be placed
 * by the extra padding method
 */
protected String getEmbeddedNodeValue(String elementName){
	return getEmbeddedNodeValue(goDeepAndGetElementNode(elementName, 10));
}
/**
 * This method extracts the string value associated to the text node inside the
 * given element. If there are more than one text node inside this element, then
 * chose the first one. Note that the search have to be done from the starting
 * node and the name of the element should be unique. If more than one elements
 * have the same name, then the first one found is used.
 * WARNING: For this method extra padding will not work, because a text node may be placed
 * by the extra padding method
 * @param somewhereInsideNode Start the search from this node
 * @param elementName Name of the element to search for. Note that the element name should
 * be unique
 */
protected String getEmbeddedNodeValue(Node somewhereInsideNode, String elementName){
	return getEmbeddedNodeValue(goDeepAndGetElementNode(somewhereInsideNode, elementName, 10));
}
/**
 * This method will return a node with the associated name, searching from the
 * document element.
 * @return The first node that can be found with the associated name. If the node
 * can not be found, then returns null
 */
protected Node goDeepAndGetElementNode(String pElementName, int depth){
    return goDeepAndGetElementNode(document.getDocumentElement(), pElementName, depth);
}
/**
 * This method will return a node with the associated name, searching recursively
 * below the starting node up to the given depth.
 * @return The first node that can be found with the associated name. If the node
 * can not be found, then returns null
 */
protected Node goDeepAndGetElementNode(Node startingNode, String pElementName, int depth){
	if( startingNode == null)
		// NULL is passed as reference.
		return null;
	if (depth <= 0)
		// Maximum search depth reached
		return null;
	// get the child nodes of the element
	NodeList nList = startingNode.getChildNodes();
	Node subNode;
	for(int i=0; i < nList.getLength(); i++){
        subNode = nList.item(i);
        // check to see if it an Element node
        if (subNode.getNodeType() == Node.ELEMENT_NODE){
        	String elementName = subNode.getNodeName();
			if (elementName.equals(pElementName)){
				return subNode;
			}else{
				// recursive call, check the subelements
				subNode = goDeepAndGetElementNode(subNode, pElementName, depth - 1);
				if(subNode != null) return subNode;
				else continue;
			}
        }
    }
    // There is not such node
    return null;
}
/**
 * This method reads the XML file whose name is given and parse it to creat the
 * document object. Errors are written to the logger.
 */
protected boolean readConfigFile(String fileName){
	DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	if( fileName == null){
		Logger.log(30000, this, "Config file name is null. Cannot read");
		return false;
	}
	try{
		// Do not resolve external entities
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		document = builder.parse(new File(fileName));
		return true;
	} catch (SAXParseException spe) {
		// Error generated by the parser
		System.out.println("\n** Parsing error" + ", line "
				+ spe.getLineNumber() + ", uri " + spe.getSystemId());
		System.out.println("   " + spe.getMessage());

		// Use the contained exception, if any
		Exception x = spe;
		if (spe.getException() != null)
			x = spe.getException();
		x.printStackTrace();
		Logger.log(40000, this, "Error reading XML file", spe);
	} catch (SAXException sxe) {
		// Error generated by this application
		// (or a parser-initialization error)
		Exception x = sxe;
		if (sxe.getException() != null)
			x = sxe.getException();
		x.printStackTrace();

		Logger.log(40000, this, "Error reading XML file", sxe );
	} catch (ParserConfigurationException pce) {
		Logger.log(40000, this, "Error reading XML file", pce );
	} catch (IOException ioe) {
		Logger.log(40000, this, "Error reading XML file", ioe );
	}
	return false;
	}
/**
 * Saves the document into the XML text file with the given name.
 *
 * @param xmlFileName name of the XML file to write
 */
public boolean saveDocument(String xmlFileName){
	try{
		FileOutputStream fStream = new FileOutputStream(xmlFileName);
		PrintWriter printWriter = new PrintWriter(fStream);
		DOMWriter domWriter = new DOMWriter(printWriter);
		domWriter.print(document);
        // PrintWriter keeps its write errors to itself until asked
        boolean failed = printWriter.checkError();
        printWriter.close();
        fStream.close();
        return !failed;
	}catch(FileNotFoundException fnfe){
		fnfe.printStackTrace();
	}catch(IOException ioe){
		ioe.printStackTrace();
	}
	return false;
}
}
