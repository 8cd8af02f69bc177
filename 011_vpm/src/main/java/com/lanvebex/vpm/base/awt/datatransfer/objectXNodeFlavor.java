/*
 * Transferable that carries one XNodeFlavor object under the single flavor
 * VPMDatasFlavor.XnodeFlavor. It extends StringSelection with fixed text, but its overridden
 * flavor methods accept only the XNode flavor, so a request for the string flavor is refused.
 */
package com.lanvebex.vpm.base.awt.datatransfer;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class objectXNodeFlavor extends StringSelection implements Transferable {
    private DataFlavor supportedDataFlavor[];
    XNodeFlavor xNodeFlavor = null;


    public objectXNodeFlavor(XNodeFlavor node) {
		super("objectXNodeFlavor");
		supportedDataFlavor = new DataFlavor[1];
		supportedDataFlavor[0] = VPMDatasFlavor.XnodeFlavor;
        xNodeFlavor = node;
    }
	
    
    /**
     * Only a flavor equal to XnodeFlavor returns the stored object; any other flavor reaches one
     * of the two throws.
     */
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException  {
		if (isDataFlavorSupported(flavor)){
            
			if (flavor.equals(VPMDatasFlavor.XnodeFlavor))
				return xNodeFlavor;
            
        }else throw new UnsupportedFlavorException(flavor); 
		throw new UnsupportedFlavorException(flavor); 
    
	}


	public boolean isDataFlavorSupported(DataFlavor flavor) {
		if (supportedDataFlavor == null) 
        	return false;
	    
		for (int i=0; i < supportedDataFlavor.length; i++) {
		    if (flavor.equals(supportedDataFlavor[i]))
		    	return true;
		}
		return false;
	}

 
    public DataFlavor[] getTransferDataFlavors() {
		// Returns the internal array itself, so a caller that changes its entries changes what
		// this object reports as supported.
		return supportedDataFlavor;
    }
}
