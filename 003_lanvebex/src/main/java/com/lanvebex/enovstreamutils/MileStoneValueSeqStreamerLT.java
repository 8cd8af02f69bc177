/*
 * Writes an array of MileStoneValue as an element count followed by each element in order, each
 * encoded by MileStoneValueStreamerLT, and reads the same layout back into a new array.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.idl_interfaces.VPM_Config.MileStoneValue;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

public class MileStoneValueSeqStreamerLT implements ENOVIStreamable{

	private MileStoneValue[] strmMileStoneValueSeq = null;
	
	public MileStoneValueSeqStreamerLT(){

  }

	public MileStoneValueSeqStreamerLT(MileStoneValue[] a_strmMileStoneValueSeq){
		
		strmMileStoneValueSeq = a_strmMileStoneValueSeq;
	}	

	public void writeObject(CATOutputStream a_strmOut){
		
		// A null array or stream writes nothing at all, not even a count of zero.
		if( (strmMileStoneValueSeq != null) && (a_strmOut != null)){
			
			int nbElts = strmMileStoneValueSeq.length;
			
			// Write the number of elements in the array
			a_strmOut.writeInt(nbElts);
			
			for(int i=0; i<nbElts; i++){
				
				// Write the element
				ENOVIStreamable strmObj =	new MileStoneValueStreamerLT(strmMileStoneValueSeq[i]);
				strmObj.writeObject(a_strmOut);
				strmObj = null;
			}
		}	
	}

	public Object readObject(CATInputStream a_strmIn){
		
		strmMileStoneValueSeq = null;
		
		if( a_strmIn != null){
			
			// Read the number of elements
			int nbElts = a_strmIn.readInt();
			
			// The count read from the stream sizes the array; zero gives an empty array and the
			// loop body never runs.
			strmMileStoneValueSeq = new MileStoneValue[nbElts];
		
			for( int i=0; i<nbElts; i++){

				// A new element streamer is made per slot; the element it returns, not the slot's
				// prior content, is stored.
				ENOVIStreamable strmObj = new MileStoneValueStreamerLT(strmMileStoneValueSeq[i]);
				strmMileStoneValueSeq[i] = (MileStoneValue)strmObj.readObject(a_strmIn);
				strmObj = null;
			}
		}
    return strmMileStoneValueSeq;
	}

	public String getType(){
  	return "MileStoneValueSeqStreamerLT";
  }

	public Object getObject(){
    return strmMileStoneValueSeq;
  }	
}
