/*
 * Serializes an array of VolumeFilter values to a CATOutputStream as an int count followed by each
 * element, written by a fresh VolumeFilterStreamerLT, and rebuilds the array from a CATInputStream
 * in the same order. The single field holds what writeObject sends, what readObject replaces and
 * returns, and what getObject exposes, so reading overwrites any array passed to the constructor.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.idl_interfaces.VolumeFilter;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;
import java.util.ArrayList;
import java.util.List;

public class VolumeFilterSeqStreamerLT
  implements ENOVIStreamable
{
  private VolumeFilter[] strmVolumeFilterSeq = null;
  
  public VolumeFilterSeqStreamerLT(VolumeFilter[] value)
  {
    this.strmVolumeFilterSeq = value;
  }
  
  public void writeObject(CATOutputStream out)
  {
    // A null array or stream writes nothing at all, not even a zero count, so the count is absent
    // from the stream in that case.
    if ((this.strmVolumeFilterSeq == null) || (out == null)) {
      return;
    }
    int nb = this.strmVolumeFilterSeq.length;
    
    out.writeInt(nb);
    for (int i = 0; i < nb; i++)
    {
      VolumeFilterStreamerLT streamer = new VolumeFilterStreamerLT(this.strmVolumeFilterSeq[i]);
      streamer.writeObject(out);
      streamer = null;
    }
  }
  
  public Object readObject(CATInputStream in)
  {
    // Cleared first so that a null stream leaves the result null rather than the previous array.
    this.strmVolumeFilterSeq = null;
    if (in != null)
    {
      int nb = in.readInt();
      List<VolumeFilter> items = new ArrayList<VolumeFilter>();
      for (int i = 0; i < nb; i++)
      {
        VolumeFilterStreamerLT streamer = new VolumeFilterStreamerLT();
        items.add((VolumeFilter)streamer.readObject(in));
        streamer = null;
      }
      this.strmVolumeFilterSeq = items.toArray(new VolumeFilter[items.size()]);
    }
    return this.strmVolumeFilterSeq;
  }
  
  public String getType()
  {
    return "VolumeFilterSeqStreamerLT";
  }
  
  public Object getObject()
  {
    return this.strmVolumeFilterSeq;
  }
  
  public VolumeFilterSeqStreamerLT() {}
}
