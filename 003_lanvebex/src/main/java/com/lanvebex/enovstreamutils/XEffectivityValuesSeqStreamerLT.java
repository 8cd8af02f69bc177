/*
 * Serializes an array of XEffectivityValues as an int count followed by each element, handing
 * every element to a fresh XEffectivityValuesStreamerLT in both directions. writeObject sends the
 * array set by the constructor. readObject discards that array, decodes count elements in stream
 * order and stores the new array, which it returns and getObject exposes.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.idl_interfaces.VPM_Config.XEffectivityValues;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;
import java.util.ArrayList;
import java.util.List;

public class XEffectivityValuesSeqStreamerLT
  implements ENOVIStreamable
{
  private XEffectivityValues[] strmXEffectivityValuesSeq = null;
  
  public XEffectivityValuesSeqStreamerLT(XEffectivityValues[] value)
  {
    this.strmXEffectivityValuesSeq = value;
  }
  
  public void writeObject(CATOutputStream out)
  {
    // Nothing is written for a null array or stream, so the count is left out entirely rather than
    // written as zero.
    if ((this.strmXEffectivityValuesSeq == null) || (out == null)) {
      return;
    }
    int nb = this.strmXEffectivityValuesSeq.length;
    
    out.writeInt(nb);
    for (int i = 0; i < nb; i++)
    {
      XEffectivityValuesStreamerLT streamer = new XEffectivityValuesStreamerLT(this.strmXEffectivityValuesSeq[i]);
      streamer.writeObject(out);
      streamer = null;
    }
  }
  
  public Object readObject(CATInputStream in)
  {
    // Reset before reading so that a null stream returns null instead of a stale array.
    this.strmXEffectivityValuesSeq = null;
    if (in != null)
    {
      int nb = in.readInt();
      List<XEffectivityValues> items = new ArrayList<XEffectivityValues>();
      for (int i = 0; i < nb; i++)
      {
        XEffectivityValuesStreamerLT streamer = new XEffectivityValuesStreamerLT();
        items.add((XEffectivityValues)streamer.readObject(in));
        streamer = null;
      }
      this.strmXEffectivityValuesSeq = items.toArray(new XEffectivityValues[items.size()]);
    }
    return this.strmXEffectivityValuesSeq;
  }
  
  public String getType()
  {
    return "XEffectivityValuesSeqStreamerLT";
  }
  
  public Object getObject()
  {
    return this.strmXEffectivityValuesSeq;
  }
  
  public XEffectivityValuesSeqStreamerLT() {}
}
