/*
 * Streams a NormalValue array as an element count then each element through NormalValueStreamerLT,
 * and reads that layout back into a fresh array.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

public class NormalValueSeqStreamerLT implements ENOVIStreamable{

	private NormalValue[] strmNormalValueSeq = null;
	
	public NormalValueSeqStreamerLT(){
	}

	public NormalValueSeqStreamerLT(NormalValue[] a_strmNormalValueSeq){
		
		strmNormalValueSeq = a_strmNormalValueSeq;
	}	

	public void writeObject(CATOutputStream a_strmOut){
		
		if( a_strmOut != null){
			
			if( strmNormalValueSeq != null){
			
				int nbElts = strmNormalValueSeq.length;
			
				// Write the number of elements in the array
				a_strmOut.writeInt(nbElts);
			
				for(int i=0; i<nbElts; i++){
				
					// Write the element
					ENOVIStreamable strmObj =	new NormalValueStreamerLT(strmNormalValueSeq[i]);
					strmObj.writeObject(a_strmOut);
					strmObj = null;
				}
			
			}else{
				
				// A null array is encoded as count 0, so it reads back as an empty array, not
				// null; this keeps every matrix row present in the stream.
				int nbElts = 0;
				// Write an empty count
				a_strmOut.writeInt(nbElts);
			}
		}	
	}

	public Object readObject(CATInputStream a_strmIn){
		
		// Reset first: with a null stream the result and getObject are both null.
		strmNormalValueSeq = null;
		
		if( a_strmIn != null){
			
			// Read the number of elements
			int nbElts = a_strmIn.readInt();
			
			strmNormalValueSeq = new NormalValue[nbElts];
		
			for( int i=0; i<nbElts; i++){

				// Each slot gets its own element streamer; the value it reads replaces the slot.
				ENOVIStreamable strmObj = new NormalValueStreamerLT(strmNormalValueSeq[i]);
				strmNormalValueSeq[i] = (NormalValue)strmObj.readObject(a_strmIn);
				strmObj = null;
			}
		}
    return strmNormalValueSeq;
	}

	public String getType(){
  	return "NormalValueSeqStreamerLT";
  }

	public Object getObject(){
    return strmNormalValueSeq;
  }	
}
