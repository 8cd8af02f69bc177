/*
 * Writes a ProductAttribute array as its length then each attribute through
 * StreamerUtility.writeProductAttribute, and reads the same layout back with readProductAttribute.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

public final class ProductAttributeSeqStreamerLT implements ENOVIStreamable {
  
  private ProductAttribute[] strmPASeq=null;


	public ProductAttributeSeqStreamerLT(){
  }

	public ProductAttributeSeqStreamerLT(ProductAttribute[] strmPAS){
		strmPASeq = strmPAS;
	}	
	
	public void writeObject(CATOutputStream a_strmOut){

		// Nothing, not even a count, is written when the array or the stream is null.
		if(strmPASeq != null && a_strmOut != null){

			int nbElts = strmPASeq.length;

			a_strmOut.writeInt(nbElts);

			for(int i=0; i<nbElts; i++)
        StreamerUtility.writeProductAttribute(strmPASeq[i],a_strmOut );
		}	
	}

	public Object readObject(CATInputStream a_strmIn){

		// Cleared before reading so a null stream returns null and getObject matches.
		strmPASeq = null;
    
    if (a_strmIn != null) {

      int nbElts = a_strmIn.readInt();

      // The count read sizes the array; each slot then takes one attribute in stream order.
      strmPASeq = new ProductAttribute[nbElts];
      
      for(int i=0; i<nbElts; i++)
      {
        strmPASeq[i] = StreamerUtility.readProductAttribute(a_strmIn);
      }
    }
    return strmPASeq;
	}

	public String getType(){
  	return "ProductAttributeSeqStreamerLT";
  }

	public Object getObject(){
    return strmPASeq;
  }	
}
