/* Stand-in for the XML parser library (xmlparser): writes a DOM tree as indented UTF-8 XML, through the JDK (JAXP). */
package com.lanvebex.xmlparser.xmlutils;

import java.io.IOException;
import java.io.OutputStream;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Node;

public class XMLWriter {
    private final OutputStream out;

    public XMLWriter(OutputStream out) {
        this.out = out;
    }

    public void print(Node node) throws IOException {
        try {
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            t.setOutputProperty(OutputKeys.INDENT, "yes");
            t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            t.transform(new DOMSource(node), new StreamResult(out));
            out.flush();
        } catch (TransformerException e) {
            throw new IOException(e);
        }
    }
}
