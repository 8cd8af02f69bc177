/*
 * Encodes a Modification as its tag string, its sign flag as an int, and its proposedEffectivity
 * matrix through NormalValueSeqSeqStreamerLT; readObject reads the three parts back in that same
 * order.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.idl_interfaces.VPM_Config.Modification;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

public class ModificationStreamerLT implements ENOVIStreamable{

	private Modification strmModification = null;
	
	public ModificationStreamerLT(){

  }

	public ModificationStreamerLT(Modification a_strmModification){
		
		strmModification = a_strmModification;
	}	

	public void writeObject(CATOutputStream a_strmOut){
		
		if( (strmModification != null) && (a_strmOut != null)){
					
			// Write the string
			a_strmOut.writeString(strmModification.tag);
			// Boolean written as an int
			int val=0;
			// true is written as 1 and false as 0.
			if(strmModification.sign) val = 1;
			a_strmOut.writeInt(val);
			// Write the two-dimensional array of normal values
			ENOVIStreamable strmObj =	new NormalValueSeqSeqStreamerLT(strmModification.proposedEffectivity);
			strmObj.writeObject(a_strmOut);
		}	
	}

	public Object readObject(CATInputStream a_strmIn){
		
		// A new Modification is returned even when the stream is null, holding the constructor's
		// defaults rather than null.
		strmModification = new Modification();
		
		if( a_strmIn != null){
			
			// Read the string
			strmModification.tag = a_strmIn.readString();
			// Boolean read as an int
			int val = a_strmIn.readInt();
			// Only the value 1 reads back as true; 0 or any other int gives false.
			if( val == 1) strmModification.sign = true;
			else strmModification.sign = false;
			
			// Read the two-dimensional array of normal values
			ENOVIStreamable strmObj = new NormalValueSeqSeqStreamerLT();
			strmModification.proposedEffectivity = (NormalValue[][])strmObj.readObject(a_strmIn);
		}
    return strmModification;
	}

	public String getType(){
  	return "ModificationStreamerLT";
  }

	public Object getObject(){
    return strmModification;
  }	
}
