/* Stand-in for the XML parser library (xmlparser): a DOM parser, handed on to the JDK's parser (JAXP). */
package com.lanvebex.xmlparser.xmlutils;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XMLReader {
    private static final String VALIDATION = "http://xml.org/sax/features/validation";
    private static final String NAMESPACES = "http://xml.org/sax/features/namespaces";

    private final Map<String, Boolean> features = new LinkedHashMap<>();
    private ErrorHandler errorHandler;
    private EntityResolver entityResolver;
    private Document document;

    public XMLReader() {
        features.put(VALIDATION, false);
    }

    /** A SAX or parser feature, applied when parsing. */
    public void setFeature(String name, boolean value) {
        features.put(name, value);
    }

    public void setErrorHandler(ErrorHandler handler) {
        errorHandler = handler;
    }

    public void setEntityResolver(EntityResolver resolver) {
        entityResolver = resolver;
    }

    /** The DOM is always built in full here, whatever the mode. */
    public void setNodeExpansion(int mode) {
    }

    public void setContinueAfterFatalError(boolean value) {
        setFeature("http://apache.org/xml/features/continue-after-fatal-error", value);
    }

    public void setAllowJavaEncodingName(boolean value) {
        setFeature("http://apache.org/xml/features/allow-java-encodings", value);
    }

    /** Parses the source; getDocument then returns the tree. */
    public void parse(InputSource source) throws SAXException, IOException {
        document = null;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            for (Map.Entry<String, Boolean> f : features.entrySet()) {
                if (f.getKey().equals(VALIDATION))
                    factory.setValidating(f.getValue());
                else if (f.getKey().equals(NAMESPACES))
                    factory.setNamespaceAware(f.getValue());
                else
                    factory.setFeature(f.getKey(), f.getValue());
            }
            DocumentBuilder builder = factory.newDocumentBuilder();
            if (errorHandler != null)
                builder.setErrorHandler(errorHandler);
            if (entityResolver != null)
                builder.setEntityResolver(entityResolver);
            document = builder.parse(source);
        } catch (ParserConfigurationException e) {
            throw new SAXException(e);
        }
    }

    public Document getDocument() {
        return document;
    }

    /** Parses the stream; null (the error printed) when it cannot be read or parsed. */
    public Document parseDocument(InputStream in) {
        if (in == null)
            return null;
        try {
            parse(new InputSource(in));
            return document;
        } catch (SAXException | IOException e) {
            System.err.println("XMLReader: " + e.getMessage());
            return null;
        }
    }
}
