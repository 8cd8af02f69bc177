/*
 * Writes a Node array as its length then each node through StreamerUtility.writeNode, and reads it
 * back by length then StreamerUtility.readNode per slot.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

public final class NodeSeqStreamerLT implements ENOVIStreamable {

    private Node[] strmNodeSeq = null;

    public NodeSeqStreamerLT() {
    }

    public NodeSeqStreamerLT(Node[] strmNSeq) {
        strmNodeSeq = strmNSeq;
    }

    public void writeObject(CATOutputStream a_strmOut) {
        // A null array or stream writes nothing, so no count reaches the stream.
        if (strmNodeSeq != null && a_strmOut != null) {
            int nbElts = strmNodeSeq.length;
            a_strmOut.writeInt(nbElts);
            for (int i = 0; i < nbElts; i++)
                StreamerUtility.writeNode(strmNodeSeq[i], a_strmOut);
        }
    }

    public Object readObject(CATInputStream a_strmIn) {
        // Reset first so a null stream returns null and getObject agrees.
        strmNodeSeq = null;
        if (a_strmIn != null) {
            int nbElts = a_strmIn.readInt();
            // Length comes from the stream; zero yields an empty array.
            strmNodeSeq = new Node[nbElts];
            for (int i = 0; i < nbElts; i++) {
                strmNodeSeq[i] = StreamerUtility.readNode(a_strmIn);
            }
        }
        return strmNodeSeq;
    }

    public String getType() {
        return "NodeSeqStreamerLT";
    }

    public Object getObject() {
        return strmNodeSeq;
    }
}
