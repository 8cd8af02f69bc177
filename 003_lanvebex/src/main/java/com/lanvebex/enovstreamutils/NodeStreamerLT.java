/*
 * Writes a Node through StreamerUtility.writeNode and reads it back through
 * StreamerUtility.readNode. The streamer keeps the last node given or read, and getObject returns
 * it.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

/**
 * Streams a Node through StreamerUtility.
 */
public final class NodeStreamerLT implements ENOVIStreamable {

    private Node strmValue = null;

    public NodeStreamerLT() {
    }

    public NodeStreamerLT(Node value) {
        strmValue = value;
    }

    public void writeObject(CATOutputStream out) {
        if (out == null)
            return;
        // Unlike the streamers that write nothing for a null value, a null node here writes a new
        // Node. A non-null stream therefore always receives one node for readObject to consume.
        StreamerUtility.writeNode(strmValue == null ? new Node() : strmValue, out);
    }

    public Object readObject(CATInputStream in) {
        // The old value is cleared first, so reading from a null stream leaves getObject returning
        // null.
        strmValue = null;
        if (in != null) {
            strmValue = StreamerUtility.readNode(in);
        }
        return strmValue;
    }

    public String getType() {
        return "NodeStreamerLT";
    }

    public Object getObject() {
        return strmValue;
    }
}
