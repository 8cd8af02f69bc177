/* Stand-in for the XML parser library (xmlparser): a DOM parser that validates against the document's DTD. */
package com.lanvebex.xmlparser.xmlutils;

public class XMLValidatingReader extends XMLReader {
    public XMLValidatingReader() {
        setFeature("http://xml.org/sax/features/validation", true);
    }
}
