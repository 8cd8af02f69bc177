/*
 * Serializes an array of WhereUsedInfo values as an int count followed by each element, written by
 * its own WhereUsedInfoStreamerLT, and reads the same layout back into a new array. The single
 * field serves both directions: the constructor sets what writeObject sends, while readObject
 * replaces it with the decoded array, which getObject then returns.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.idl_interfaces.WhereUsedInfo;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;
import java.util.ArrayList;
import java.util.List;

public class WhereUsedInfoSeqStreamerLT
  implements ENOVIStreamable
{
  private WhereUsedInfo[] strmWhereUsedInfoSeq = null;
  
  public WhereUsedInfoSeqStreamerLT(WhereUsedInfo[] value)
  {
    this.strmWhereUsedInfoSeq = value;
  }
  
  public void writeObject(CATOutputStream out)
  {
    if ((this.strmWhereUsedInfoSeq == null) || (out == null)) {
      return;
    }
    int nb = this.strmWhereUsedInfoSeq.length;
    
    out.writeInt(nb);
    for (int i = 0; i < nb; i++)
    {
      WhereUsedInfoStreamerLT streamer = new WhereUsedInfoStreamerLT(this.strmWhereUsedInfoSeq[i]);
      streamer.writeObject(out);
      streamer = null;
    }
  }
  
  public Object readObject(CATInputStream in)
  {
    this.strmWhereUsedInfoSeq = null;
    if (in != null)
    {
      int nb = in.readInt();
      List<WhereUsedInfo> items = new ArrayList<WhereUsedInfo>();
      for (int i = 0; i < nb; i++)
      {
        // The streamer is built with a null value because readObject produces the element from the
        // stream.
        WhereUsedInfoStreamerLT streamer = new WhereUsedInfoStreamerLT((WhereUsedInfo)null);
        items.add((WhereUsedInfo)streamer.readObject(in));
        streamer = null;
      }
      // When the count is zero or negative the loop is skipped, and an empty array, not null, is
      // stored.
      this.strmWhereUsedInfoSeq = items.toArray(new WhereUsedInfo[items.size()]);
    }
    return this.strmWhereUsedInfoSeq;
  }
  
  public String getType()
  {
    return "WhereUsedInfoSeqStreamerLT";
  }
  
  public Object getObject()
  {
    return this.strmWhereUsedInfoSeq;
  }
  
  public WhereUsedInfoSeqStreamerLT() {}
}
