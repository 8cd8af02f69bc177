/*
 * Writes one VolumeFilter to a CATOutputStream as a fixed sequence of fields: its part_object key
 * via BObjectKeyStreamerLT, then kindSelect, clearence, accurate as an int, iFilterMode and six
 * doubles of dBBVolume. readObject consumes the same sequence in the same order into a new
 * VolumeFilter. The field order is the wire format, so writeObject and readObject must change
 * together.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VolumeFilter;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

public class VolumeFilterStreamerLT
  implements ENOVIStreamable
{
  private VolumeFilter strmVolumeFilter = null;
  
  public VolumeFilterStreamerLT(VolumeFilter value)
  {
    this.strmVolumeFilter = value;
  }
  
  public void writeObject(CATOutputStream out)
  {
    int i = 0;
    if ((this.strmVolumeFilter == null) || (out == null)) {
      return;
    }
    BObjectKeyStreamerLT part_objectStreamer = new BObjectKeyStreamerLT(this.strmVolumeFilter.part_object);
    part_objectStreamer.writeObject(out);
    part_objectStreamer = null;
    
    out.writeInt(this.strmVolumeFilter.kindSelect);
    
    out.writeDouble(this.strmVolumeFilter.clearence);
    
    // the boolean flag is streamed as an int (1 = true, 0 = false)
    int accurateInt = this.strmVolumeFilter.accurate ? 1 : 0;
    out.writeInt(accurateInt);
    
    out.writeInt(this.strmVolumeFilter.iFilterMode);
    // Exactly six values are written, so dBBVolume must hold at least six entries, and any entries
    // beyond the sixth are dropped.
    for (i = 0; i < 6; i++) {
      out.writeDouble(this.strmVolumeFilter.dBBVolume[i]);
    }
  }
  
  public Object readObject(CATInputStream in)
  {
    this.strmVolumeFilter = null;
    if (in != null)
    {
      this.strmVolumeFilter = new VolumeFilter();
      BObjectKeyStreamerLT part_objectStreamer = new BObjectKeyStreamerLT(this.strmVolumeFilter.part_object);
      this.strmVolumeFilter.part_object = ((BObjectKey)part_objectStreamer.readObject(in));
      part_objectStreamer = null;
      
      this.strmVolumeFilter.kindSelect = in.readInt();
      
      this.strmVolumeFilter.clearence = in.readDouble();
      
      // Any int other than 1 reads back as false, matching the 1/0 encoding used when writing.
      this.strmVolumeFilter.accurate = (in.readInt() == 1);
      
      this.strmVolumeFilter.iFilterMode = in.readInt();
      
      // The array is sized to the six doubles that writeObject emits for each filter.
      this.strmVolumeFilter.dBBVolume = new double[6];
      for (int i = 0; i < 6; i++) {
        this.strmVolumeFilter.dBBVolume[i] = in.readDouble();
      }
    }
    return this.strmVolumeFilter;
  }
  
  public String getType()
  {
    return "VolumeFilterStreamerLT";
  }
  
  public Object getObject()
  {
    return this.strmVolumeFilter;
  }
  
  public VolumeFilterStreamerLT() {}
}
