/*
 * Writes one XEffectivityValues as its Domain string, then its EffectivityDesc string, then its
 * two-dimensional Effectivity array through NormalValueSeqSeqStreamerLT. readObject reads the same
 * three parts, in that order, into a new object.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.XEffectivityValues;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

public class XEffectivityValuesStreamerLT
  implements ENOVIStreamable
{
  private XEffectivityValues strmXEffectivityValues = null;
  
  public XEffectivityValuesStreamerLT(XEffectivityValues value)
  {
    this.strmXEffectivityValues = value;
  }
  
  public void writeObject(CATOutputStream out)
  {
    if ((this.strmXEffectivityValues == null) || (out == null)) {
      return;
    }
    out.writeString(this.strmXEffectivityValues.Domain);
    
    out.writeString(this.strmXEffectivityValues.EffectivityDesc);
    
    NormalValueSeqSeqStreamerLT EffectivityStreamer = new NormalValueSeqSeqStreamerLT(this.strmXEffectivityValues.Effectivity);
    EffectivityStreamer.writeObject(out);
    EffectivityStreamer = null;
  }
  
  public Object readObject(CATInputStream in)
  {
    // Unlike the sequence streamers, the object is created before the null check, so a null stream
    // returns an empty XEffectivityValues rather than null.
    this.strmXEffectivityValues = new XEffectivityValues();
    if (in != null)
    {
      this.strmXEffectivityValues.Domain = in.readString();
      
      this.strmXEffectivityValues.EffectivityDesc = in.readString();
      
      // The nested array is read last to mirror the write order; reading it before the two strings
      // would misalign the stream.
      NormalValueSeqSeqStreamerLT EffectivityStreamer = new NormalValueSeqSeqStreamerLT();
      this.strmXEffectivityValues.Effectivity = ((NormalValue[][])EffectivityStreamer.readObject(in));
    }
    return this.strmXEffectivityValues;
  }
  
  public String getType()
  {
    return "XEffectivityValuesStreamerLT";
  }
  
  public Object getObject()
  {
    return this.strmXEffectivityValues;
  }
  
  public XEffectivityValuesStreamerLT() {}
}
