package com.lanvebex.vpmdesktop.vdk0base.infra;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIObject;

/**
 * Conversions between the desktop objects and the product server's XNodes.
 */
public class ENOVObjectUtility
{
    /**
     * An XNode is returned as it is; any other object is read again from the server by its UUID.
     * Null when the object is null or the server does not give it.
     */
    public static XNode convertToXNode(ENOVIObject object)
	{
        if (object == null)
            return null;
        if (object instanceof XNode)
            return (XNode) object;
        ENOVIObject read = new ENOVObjectFactory().getObject(object.getUUID());
        return (read instanceof XNode) ? (XNode) read : null;
    }
}
