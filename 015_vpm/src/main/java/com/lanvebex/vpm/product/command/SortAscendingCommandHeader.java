/*
 * Sets the sort command header valid or invalid from instance events of the item instance model,
 * starting invalid. setMasterCATlet registers the header as a listener and cleanup removes it, so
 * cleanup must come after setMasterCATlet. Showing, adding or expanding nodes in the view makes it
 * valid. The tree and PDM view events act only when the ENOVIA_NewPDMView parameter equals "true",
 * ignoring case. SHOW_TREE_VIEW then makes it valid and SHOW_PDM_VIEW makes it invalid. Any other
 * event type leaves its state unchanged.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;


public class SortAscendingCommandHeader extends CmdHeader implements InstanceEventListener {

    public SortAscendingCommandHeader() {
        setValid(false);
    }


	public void setMasterCATlet(ICATlet masterCATlet) {
		super.setMasterCATlet(masterCATlet);
		((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceListener(this);
	}
	public void cleanup() {
		((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceListener(this);
	}




    public void InstancePerformed(InstanceEvent instanceEvent)
    {
        switch (instanceEvent.getType())
        {
            case InstanceEvent.DISPLAY_XNODE_IN_VIEW:
            case InstanceEvent.ADD_XNODE_IN_VIEW:
            case InstanceEvent.EXPAND_ALL_XNODE_IN_VIEW :
                setValid(true);
                break;
            case InstanceEvent.SHOW_TREE_VIEW :
                // The null test keeps equalsIgnoreCase from failing when the parameter is absent;
                // in that case the event is ignored.
                if ((CommonSupport.getParameter("ENOVIA_NewPDMView")!=null) && CommonSupport.getParameter("ENOVIA_NewPDMView").equalsIgnoreCase("true") )
                    setValid(true);
                break;
            case InstanceEvent.SHOW_PDM_VIEW :
                if ((CommonSupport.getParameter("ENOVIA_NewPDMView")!=null) && CommonSupport.getParameter("ENOVIA_NewPDMView").equalsIgnoreCase("true") )
                    setValid(false);
                break;
        }

    }
}
