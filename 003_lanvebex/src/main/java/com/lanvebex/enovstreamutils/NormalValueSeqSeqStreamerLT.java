/*
 * Streams a two-dimensional NormalValue array as its row count followed by each row, every row
 * encoded by NormalValueSeqStreamerLT, with a trace line per step; reading rebuilds a jagged array
 * of the same shape.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

public class NormalValueSeqSeqStreamerLT implements ENOVIStreamable{

	private NormalValue[][] strmNode = null;
	private static Trace streamerTrace = Trace.getInstance("Streamers");
	
	public NormalValueSeqSeqStreamerLT(){

		// The no-argument form holds an empty matrix, so a write made before any read emits a
		// single count of 0.
		strmNode = new NormalValue[0][0];
  }

	public NormalValueSeqSeqStreamerLT(NormalValue[][] a_strmNode){
		
		strmNode = a_strmNode;
	}	

	public void writeObject(CATOutputStream a_strmOut){
		
		if( a_strmOut != null){
			// Dimension
			int len = strmNode.length;
			streamerTrace.println("Streamers::NormalValueSeqSeqStreamerLT>> writing NormalValue[][], len = " + len);
			a_strmOut.writeInt(len);
						
			for(int i=0; i<len; i++){
				
				// Write the sequence
				NormalValueSeqStreamerLT normalValSeqStreamer = new NormalValueSeqStreamerLT(strmNode[i]);
				streamerTrace.println("Streamers::NormalValueSeqSeqStreamerLT>> writing sub NormalValue[][" + i + "]" );
				normalValSeqStreamer.writeObject(a_strmOut);
			}
		}
	}

	public Object readObject(CATInputStream a_strmIn){
		
		strmNode = null;
		
		// One row streamer serves every row; each readObject call on it allocates a new array, so
		// rows share nothing.
		NormalValueSeqStreamerLT normalValSeqStreamer = new NormalValueSeqStreamerLT();
		
		if( a_strmIn != null){
		
			// Dimension
			int len = a_strmIn.readInt();
			// Only the outer dimension is allocated here; each row takes the array the row reader
			// returns, so rows may differ in length.
			strmNode = new NormalValue[len][];
			streamerTrace.println("Streamers::NormalValueSeqSeqStreamerLT>> reading NormalValue[][], len = " + len);
				
			for( int i=0; i<len; i++){
			
				// Read a sequence of NormalValue
				streamerTrace.println("Streamers::NormalValueSeqSeqStreamerLT>> reading sub NormalValue[][" + i + "]" );
				strmNode[i] = (NormalValue[])normalValSeqStreamer.readObject(a_strmIn);
			}
		}
    
		return strmNode;
	}

	public String getType(){
  	return "NormalValueSeqSeqStreamerLT";
  }

	public Object getObject(){
    return strmNode;
  }	
}
