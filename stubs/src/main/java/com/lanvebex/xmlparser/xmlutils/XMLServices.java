/* Stand-in for the XML parser library (xmlparser): makes empty DOM documents through the JDK (JAXP). */
package com.lanvebex.xmlparser.xmlutils;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;

public class XMLServices {
    private static final XMLServices instance = new XMLServices();

    private XMLServices() {
    }

    public static XMLServices getInstance() {
        return instance;
    }

    public Document createDocumentImpl() {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException(e);
        }
    }
}
