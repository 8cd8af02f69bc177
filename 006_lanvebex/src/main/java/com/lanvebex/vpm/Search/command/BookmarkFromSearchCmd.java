/*
 * Bookmark command that gives the bookmark base the current search selection as XNodes, reading it
 * from whichever of two result interfaces the master CATlet implements.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.vpm.command.BookmarkCmd;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.interfaces.SearchResultInterface;
import com.lanvebex.vpmdesktop.vdk0base.infra.ENOVObjectUtility;
import com.lanvebex.vpmdesktop.vdk0infra.interfaces.ENOVISearchResult;
import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIObject;

import java.util.Vector;

/** 
 * This class is the command to bookmark objects coming from the search.
 */ 

public class BookmarkFromSearchCmd extends BookmarkCmd {   
    
    /**
     * Returns an empty array, never null, when the master CATlet matches neither interface.
     */
    protected XNode[] getSelectedXNode() {
    	XNode[] Nodes = new XNode[0];
    
	    // SearchResultInterface is checked first, so a CATlet implementing both interfaces
	    // supplies its Vector selection.
	    if( getMasterCATlet() instanceof SearchResultInterface ) {
            Vector selVector = ((SearchResultInterface)this.getMasterCATlet()).getSelection();
        	Nodes = new XNode[selVector.size()];
            // The array is sized to the vector, so three selected items give a length-3 array;
            // copyInto throws ArrayStoreException if an element is not an XNode.
            selVector.copyInto( Nodes );
        }
        else if( getMasterCATlet() instanceof ENOVISearchResult ) {
            ENOVIObject[] selVector = ((ENOVISearchResult)this.getMasterCATlet()).getSelection();
        	Nodes = new XNode[selVector.length];
        	for( int i = 0; i < selVector.length; i++ ) {
            	// Each ENOVIObject is converted in turn, which keeps the selection order.
            	Nodes[i] = ENOVObjectUtility.convertToXNode(selVector[i]);
        	}
        }
        else {
        	// Only a console message is printed here; the caller still gets the empty array.
        	System.out.println("BookmarkFromSearchCmd::getSelectedXNode()->Error!!.Invalid Type");
        }
        return Nodes;
    }
}
