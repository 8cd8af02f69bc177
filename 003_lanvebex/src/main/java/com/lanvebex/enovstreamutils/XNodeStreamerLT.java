/*
 * Adapts StreamerUtility's XNode reading and writing to the ENOVIStreamable protocol and keeps the
 * last value written or read for getObject.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

/**
 * Streams an XNode through StreamerUtility.
 */
public final class XNodeStreamerLT implements ENOVIStreamable {

    private XNode strmValue = null;

    public XNodeStreamerLT() {
    }

    public XNodeStreamerLT(XNode value) {
        strmValue = value;
    }

    public void writeObject(CATOutputStream out) {
        // StreamerUtility.writeXNode would write an empty XNode for null, but here a null value
        // writes nothing.
        if (strmValue == null || out == null)
            return;
        StreamerUtility.writeXNode(strmValue, out);
    }

    public Object readObject(CATInputStream in) {
        // Cleared first, so a null stream returns null.
        strmValue = null;
        if (in != null) {
            strmValue = StreamerUtility.readXNode(in);
        }
        return strmValue;
    }

    public String getType() {
        return "XNodeStreamerLT";
    }

    public Object getObject() {
        return strmValue;
    }
}
