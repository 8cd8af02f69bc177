/*
 * Builds the list of XNode objects that the subscribe command works on, taken from the selection
 * of its master CATlet. getSelectedXNodes tests which search-result interface the CATlet
 * implements to decide how to read that selection, and returns an empty Vector when it implements
 * neither.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.command.subscribeObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.interfaces.SearchResultInterface;
import com.lanvebex.vpmdesktop.vdk0base.infra.ENOVObjectUtility;
import com.lanvebex.vpmdesktop.vdk0infra.interfaces.ENOVISearchResult;
import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIObject;

import java.util.Vector;

public class SubscribeCmd extends subscribeObject {
    private Trace pubSubTrace = Trace.getInstance("PubSubTrace");
    
    XNode first = null;

    protected Vector getSelectedXNodes() {
        pubSubTrace.println("SubscribeCmd.getSelectedXNodes()", 100);
        
        Vector vlist = new Vector();

        // SearchResultInterface is tested first, so a CATlet implementing both interfaces takes
        // this branch, and its own selection Vector replaces the empty one created above.
        if (((Command) this).getMasterCATlet() instanceof SearchResultInterface) {
            pubSubTrace.println("\tCATlet is SearchResultInterface", 100);
            vlist = ((SearchResultInterface)super.getMasterCATlet()).getSelection();
        }
        else if (((Command) this).getMasterCATlet() instanceof ENOVISearchResult) {
            pubSubTrace.println("\tCATlet is ENOVISearchResult", 100);
            
            // Convert each selected ENOVIA object into an XNode
            ENOVIObject enObjects[] = ((ENOVISearchResult)super.getMasterCATlet()).getSelection();
            // An empty selection array leaves the list empty, and the converted XNodes keep the
            // selection order.
            for(int i=0;i<enObjects.length;i++){
                vlist.addElement(ENOVObjectUtility.convertToXNode(enObjects[i]));
            }// End of for(int i=0;i<enObjects.length;i++){
        }
        else{
            pubSubTrace.println("\tError!! Invalid Type", 100);    
        }// End of else{
        
        
        return vlist;
    }    

}
