package com.evveza.util.config;

import java.io.PrintWriter;
import java.nio.charset.Charset;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * Writes a DOM document as XML text to a PrintWriter. The document keeps the
 * line breaks and tabs the adapters put into it; nothing is indented again.
 */
public class DOMWriter {
    private PrintWriter out;

    public DOMWriter(PrintWriter out) {
        this.out = out;
    }
/**
 * Prints the whole document, with its XML declaration, and flushes the writer.
 */
public void print(Document document) {
    try {
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.INDENT, "no");
        // The writer encodes with the default charset, so the declaration names that one
        transformer.setOutputProperty(OutputKeys.ENCODING, Charset.defaultCharset().name());
        transformer.transform(new DOMSource(document), new StreamResult(out));
    } catch (TransformerException te) {
        te.printStackTrace();
    }
    out.flush();
}
}
