/*
 * Turns a Vector of ColumnDescription objects into column-settings XML, either as a DOM Document
 * or as a string. transcribeToXMLString builds the Document through transcribeToXMLDoc, then
 * pretty-prints it with XMLWriter into an in-memory byte buffer. transcribeToXMLDoc places one
 * COLUMN element per description under a single Object element inside the Column_Settings root.
 * The nested XMLConstants class supplies the tag and attribute names, and each method prints a
 * trace line to standard output.
 */
package com.lanvebex.vpm.sheeteditor.util;

import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.sheeteditor.model.ColumnDescription;
import com.lanvebex.xmlparser.xmlutils.XMLServices;
import com.lanvebex.xmlparser.xmlutils.XMLWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This class hosts various methods to serialize Models
 *
 */
public class SheetEditorUtils extends Object
{
	/**
	 * Tag and attribute names used when writing; COLUMNID_ATTR_TAG and ID_ATTR_TAG have the same
	 * value "ID".
	 */
	public static class XMLConstants
	{
		public final static String ROOT_XML_TAG =	"Column_Settings";
		public final static String OBJECT_XML_TAG =	"Object";
		public final static String DOC_ID_XML_TAG = "DocID";
		public final static String ENTITY_TYPE_TAG ="Type";
		public final static String COLUMN_XML_TAG =	"COLUMN";

		public final static String ID_ATTR_TAG =			"ID";
		public final static String UUID_ATTR_TAG =			"UUID";
		public final static String COLUMNID_ATTR_TAG =		"ID";
		public final static String POSITION_ATTR_TAG =		"Position";
		public final static String WIDTH_ATTR_TAG =			"Width";
		public final static String VISIBLE_ATTR_TAG =		"IsVisible";
	}
    
    /**
     * Every element must be a ColumnDescription, or the cast in the loop throws
     * ClassCastException. The result has the shape Column_Settings > Object(Type=entityType) >
     * COLUMN elements.
     */
    public static Document transcribeToXMLDoc(Vector columnDescriptions,String entityType)
    {
        System.out.println("WPReportModel::transcribeToXML(colDescs)");

        // Check for zero length args
        if (columnDescriptions.size() == 0)
        {
            // An empty vector is rejected with a localized message before any document is created.
            throw new IllegalArgumentException(VpmLanguage.VPMProductEditorRB.getString("wpreport.internal.error.zero.length.args.method"));
        }

        // Create a W3C XML document as a DOM tree
        Document xmlDoc = XMLServices.getInstance().createDocumentImpl();

        // Create the root element.
        Node rootElem = createElement(xmlDoc, XMLConstants.ROOT_XML_TAG);
        // A DOM document allows only one element child, so every other element hangs below this
        // root.
        xmlDoc.appendChild(rootElem);

        Element objectelem = createElement(xmlDoc, XMLConstants.OBJECT_XML_TAG);
        objectelem.setAttribute(XMLConstants.ENTITY_TYPE_TAG, entityType);
        rootElem.appendChild(objectelem);

        // Columns are written in vector order, but Position comes from each description's
        // getPosition, not from i, so the file order and the Position values can differ.
        for (int i=0; i<columnDescriptions.size(); i++) {
            objectelem.appendChild(createColumnElement(xmlDoc,(ColumnDescription)columnDescriptions.elementAt(i),((ColumnDescription)columnDescriptions.elementAt(i)).getPosition()));
        }
        return xmlDoc;
    }
    
    /**
     * Uses the same rules as transcribeToXMLDoc, so an empty vector throws
     * IllegalArgumentException here before any stream is opened.
     */
    public static String transcribeToXMLString(Vector columnDescriptions,String entityType) throws IOException
    {
        System.out.println("WPReportModel::transcribeToXML(XNode[], XNode, XNode[])");

        final String ENCODING = "UTF-8";
        ByteArrayOutputStream byteOStream = null;
        XMLWriter prettyPrinter = null;
        String newXMLString = null;

        // Create a W3C XML document
        Document xmlDoc = transcribeToXMLDoc(columnDescriptions,entityType);

        // Convert the XML document into a string
        try
        {
            byteOStream = new ByteArrayOutputStream();
            prettyPrinter = new XMLWriter(byteOStream);
            prettyPrinter.print(xmlDoc);
            // The bytes XMLWriter wrote into the buffer are decoded as UTF-8 to build the returned
            // string.
            newXMLString = byteOStream.toString(ENCODING);
        }
        finally
        {
            // The finally block runs even when print throws; the IOException then goes on to the
            // caller and nothing is returned.
            if (byteOStream != null)
            {
                byteOStream.close();
            }
        }

        System.out.println("WPReportModel::transcribeToXML returning: " + newXMLString);
        return newXMLString;
    }

    /**
     * Creates a new element with the given name
     *
     * @param xmlDoc the XML document
     */
    private static Element createElement(Document xmlDoc, String elemName)
    {
        System.out.println("WPReportModel::createRootElement(Document, XNode, XNode[])");

        return xmlDoc.createElement(elemName);
    }

    /**
     * Creates an element holding the Column data
     *
     * @param xmlDoc the XML document used to create the element
     */
    private static Element createColumnElement(Document xmlDoc,ColumnDescription columnDescription,int sequence)
    {
        System.out.println("WPReportModel::createDocsElement(Document, XNode[])");

        // Persist column
        Element colElem = xmlDoc.createElement(XMLConstants.COLUMN_XML_TAG);

        String colData = null;
        colData = columnDescription.getName()+"/"+columnDescription.getEntity();
        int width = columnDescription.getWidth();

        colElem.setAttribute(XMLConstants.COLUMNID_ATTR_TAG, colData);
        colElem.setAttribute(XMLConstants.POSITION_ATTR_TAG, Integer.toString(sequence));
        colElem.setAttribute(XMLConstants.WIDTH_ATTR_TAG, Integer.toString(width));
        colElem.setAttribute(XMLConstants.VISIBLE_ATTR_TAG,new Boolean(columnDescription.isVisible()).toString());

        return colElem;
    }
}
