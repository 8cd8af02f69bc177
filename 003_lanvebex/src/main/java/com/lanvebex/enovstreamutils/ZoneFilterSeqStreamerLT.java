/*
 * Serializes an array of ZoneFilter values as an int count followed by each element, written by a
 * fresh ZoneFilterStreamerLT, and decodes the same layout back into an array. The field holds the
 * array to send after construction and the decoded array after readObject, and getObject returns
 * it.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.idl_interfaces.ZoneFilter;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;
import java.util.ArrayList;
import java.util.List;

public class ZoneFilterSeqStreamerLT
  implements ENOVIStreamable
{
  private ZoneFilter[] strmZoneFilterSeq = null;
  
  public ZoneFilterSeqStreamerLT(ZoneFilter[] value)
  {
    this.strmZoneFilterSeq = value;
  }
  
  public void writeObject(CATOutputStream out)
  {
    // A null array or stream produces no output at all, not a zero count.
    if ((this.strmZoneFilterSeq == null) || (out == null)) {
      return;
    }
    int nb = this.strmZoneFilterSeq.length;
    
    out.writeInt(nb);
    for (int i = 0; i < nb; i++)
    {
      ZoneFilterStreamerLT streamer = new ZoneFilterStreamerLT(this.strmZoneFilterSeq[i]);
      streamer.writeObject(out);
      streamer = null;
    }
  }
  
  public Object readObject(CATInputStream in)
  {
    // Cleared first, so a null stream yields null, while a count of zero or less yields an empty
    // array.
    this.strmZoneFilterSeq = null;
    if (in != null)
    {
      int nb = in.readInt();
      List<ZoneFilter> items = new ArrayList<ZoneFilter>();
      for (int i = 0; i < nb; i++)
      {
        ZoneFilterStreamerLT streamer = new ZoneFilterStreamerLT((ZoneFilter)null);
        items.add((ZoneFilter)streamer.readObject(in));
        streamer = null;
      }
      this.strmZoneFilterSeq = items.toArray(new ZoneFilter[items.size()]);
    }
    return this.strmZoneFilterSeq;
  }
  
  public String getType()
  {
    return "ZoneFilterSeqStreamerLT";
  }
  
  public Object getObject()
  {
    return this.strmZoneFilterSeq;
  }
  
  public ZoneFilterSeqStreamerLT() {}
}
