/*
 * Declares one operation that turns an XML file name into a DOM Document.
 */
package com.lanvebex.vpm.releaseDoc;

import org.w3c.dom.Document;

public interface ENOVImCADAnalyse
{
    public Document getXMLDocument(String xmlFileName);    
}
