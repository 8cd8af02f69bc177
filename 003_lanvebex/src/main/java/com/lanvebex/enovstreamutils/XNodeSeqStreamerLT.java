/*
 * Serializes an array of XNode values as an int count followed by each node. The encoding of each
 * node is handled by StreamerUtility.writeXNode and readXNode rather than by a dedicated streamer.
 * The class and its methods are final, and the one array field is set by the constructor for
 * writing and replaced by readObject when decoding.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;
import java.util.ArrayList;
import java.util.List;

public final class XNodeSeqStreamerLT
  implements ENOVIStreamable
{
  private XNode[] strmXNodeSeq = null;
  
  public XNodeSeqStreamerLT(XNode[] sequence)
  {
    this.strmXNodeSeq = sequence;
  }
  
  public final void writeObject(CATOutputStream out)
  {
    if ((this.strmXNodeSeq == null) || (out == null)) {
      return;
    }
    int nb = this.strmXNodeSeq.length;
    out.writeInt(nb);
    for (int i = 0; i < nb; i++) {
      StreamerUtility.writeXNode(this.strmXNodeSeq[i], out);
    }
  }
  
  public final Object readObject(CATInputStream in)
  {
    this.strmXNodeSeq = null;
    if (in != null)
    {
      // Exactly count nodes are read, and a count of zero or below gives an empty array.
      int nb = in.readInt();
      List<XNode> items = new ArrayList<XNode>();
      for (int i = 0; i < nb; i++) {
        items.add(StreamerUtility.readXNode(in));
      }
      this.strmXNodeSeq = items.toArray(new XNode[items.size()]);
    }
    return this.strmXNodeSeq;
  }
  
  public final String getType()
  {
    return "XNodeSeqStreamerLT";
  }
  
  public final Object getObject()
  {
    return this.strmXNodeSeq;
  }
  
  public XNodeSeqStreamerLT() {}
}
