/*
 * Serializes spec objects into one UTF-8 XML byte array. getXml walks a work list of objects and
 * reads each set attribute value through CATISpecAttrAccess. It turns each value into text
 * according to its type number and wraps it in an Attribute element, passing all names and values
 * through escape. With deep on, objects reached through object-valued attributes join the work
 * list, so the output also covers the objects the given ones refer to.
 */
package com.lanvebex.catweb.accessmodel.xml;

import com.lanvebex.CATDocumentModule.CATDocument;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrAccess;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATIUUID;

import java.nio.charset.StandardCharsets;
import java.util.Vector;

/**
 * Writes spec objects as XML: one Object element per object with one Attribute element per
 * value set (list values carry their index, object values the UUID of the object).
 */
public class ConvertToXML {

    /**
     * @param objects the objects to write
     * @param document the document holding them
     * @param deep true to write also the objects they refer to
     */
    public static byte[] getXml(CATISpecObject[] objects, CATDocument document, boolean deep) {
        // Null entries are dropped here. The Vector serves as the queue and, through contains, as
        // the record of objects already queued, so an object reached again through a reference is
        // not queued twice.
        Vector todo = new Vector();
        for (int i = 0; i < objects.length; i++)
            if (objects[i] != null)
                todo.addElement(objects[i]);
        StringBuffer xml = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Objects>\n");
        for (int i = 0; i < todo.size(); i++) {
            CATISpecObject object = (CATISpecObject) todo.elementAt(i);
            CATISpecAttrAccess access = (CATISpecAttrAccess) object;
            xml.append(" <Object name=\"").append(escape(object.getName())).append("\" uuid=\"")
               .append(((CATIUUID) object).getUUID()).append("\">\n");
            CATISpecAttrKey[] keys = object.listAttrKeys();
            for (int k = 0; k < keys.length; k++) {
                // Attributes with no value set are skipped entirely.
                if (!access.testAttributeValue(keys[k]))
                    continue;
                boolean list = keys[k].getType() == 64;
                int type = list ? keys[k].getListType() : keys[k].getType();
                // A plain attribute counts as a one-element list, so the loop below serves both
                // cases; indexes start at 1, as the access getters take them.
                int size = list ? access.getListSize(keys[k]) : 1;
                for (int j = 1; j <= size; j++) {
                    String value;
                    // Types 23 and 26 are read as objects and written as the UUID of the object
                    // referred to; a type with no branch below is not written at all.
                    if (type == 23 || type == 26) {
                        CATISpecObject ref = access.getSpecObject(keys[k], j);
                        value = ((CATIUUID) ref).getUUID();
                        if (deep && !todo.contains(ref))
                            todo.addElement(ref);
                    } else if (type == 18)
                        value = access.getString(keys[k], j);
                    else if (type == 28)
                        value = String.valueOf(access.getInteger(keys[k], j));
                    else if (type == 8)
                        value = String.valueOf(access.getBoolean(keys[k], j));
                    else if (type == 7)
                        value = String.valueOf(access.getDouble(keys[k], j));
                    else if (type == 10)
                        value = String.valueOf(access.getOctetList(keys[k]).get(j));
                    else
                        continue;
                    // A list element gets an index attribute, for example index="2" for the second
                    // element; a plain value gets none.
                    xml.append("  <Attribute name=\"").append(escape(keys[k].getName())).append("\" type=\"")
                       .append(type).append(list ? "\" index=\"" + j : "").append("\">")
                       .append(escape(value)).append("</Attribute>\n");
                }
            }
            xml.append(" </Object>\n");
        }
        return xml.append("</Objects>\n").toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String escape(String s) {
        // A null name or value becomes an empty string, so the element is still written.
        return (s == null) ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
