/*
 * Keeps the subscribe command disabled unless exactly one search result is selected and that
 * result's type is outside a fixed set of excluded types. setMasterCATlet disables the command and
 * hooks a list selection listener onto the master CATlet's SearchResultView. Each selection change
 * reruns the check, and cleanup detaches the same listener instance.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.Search.catlet.SearchResultCATlet;
import com.lanvebex.vpm.Search.view.SearchResultView;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SubscribeCmdHeader extends CmdHeader {
    private Trace pubSubTrace = Trace.getInstance("PubSubTrace");
    
    private String curObject = "";
    private ResultSelectionListener resultSelectionListener = new ResultSelectionListener();

    public void setMasterCATlet(ICATlet catlet) {
        super.setMasterCATlet(catlet);
        pubSubTrace.println("SubscribeCmdHeader.setMasterCATlet: " + catlet.getCATletName(), 100);
        // The command starts disabled, and only a later selection event can enable it.
        setEnabled(false);
        
        ((SearchResultView)getMasterCATlet().getView()).addSelectionListener(resultSelectionListener);
    }


    public void cleanup() {
        pubSubTrace.println("SubscribeCmdHeader.cleanup()", 100);
    
        ((SearchResultView)getMasterCATlet().getView()).removeSelectionListener(resultSelectionListener);
        super.cleanup();
    }


    protected class ResultSelectionListener implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent event) {
            pubSubTrace.println("SubscribeCmdHeader.ResultSelectionListener.valueChanged()", 100);
        
            String  selectedType;
            
            // Only the first element of the CATlet's selection supplies the type. A null or empty
            // selection gives an empty type, which passes every exclusion test, so the outcome
            // then rests on the view's count alone.
            Vector s = ((SearchResultCATlet)getMasterCATlet()).getSelection();
            if (s == null || s.size() == 0)
                selectedType = "";
            else 
                selectedType = ((XNode)s.elementAt(0)).Type;
                
            pubSubTrace.println("SubscribeCmdHeader - selected type is [" + selectedType + "]");


            // The count comes from the view and the type from the CATlet. For example, one
            // selected result of type ENOVIA_PROGRAM disables the command, one result of any other
            // type enables it, and two selected results disable it whatever their type.
            if (((SearchResultView)getMasterCATlet().getView()).getSelectedResults().length == 1
                    && !selectedType.equals("ENOVIA_SPECIFICATION") 
                    && !selectedType.equals("ENOVIA_CATEGORYSPEC")
                    && !selectedType.equals("ENOVIA_PROGRAM") 
                    && !selectedType.equals("ENOVIA_MILESTONE")
                    && !selectedType.equals("ENOVIA_INCLUSIONSPEC") 
                    && !selectedType.equals("ENOVIA_EXPRESSIONSPEC")) {
                                
                pubSubTrace.println("\tgetSelectedResults().length == 1", 100);
                    
                setEnabled(true);
            }
            else {
                pubSubTrace.println("\tgetSelectedResults().length != 1", 100);
                
                setEnabled(false);
            }
        }
    }

}
