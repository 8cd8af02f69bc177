package com.lanvebex.vpm.alternatePart.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.alternatePart.catlet.AlternatePartCATlet;
import com.lanvebex.vpm.alternatePart.catlet.event.AlternatePartEvent;
import com.lanvebex.vpm.alternatePart.catlet.event.AlternatePartEventListener;
import com.lanvebex.vpm.alternatePart.catlet.view.AlternatePartView;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.util.VpmCorbaNode;

/**
 * 
 * 	 <pre>
 * 		Header used to enable / disable the "Add" alternate part menu item
 * 		Depends on the part edited
 *  </pre>
 * 
 */
 
public class addAlternatePartHeader extends CmdHeader implements AlternatePartEventListener {
	
   /**
    * 	AlternatePartView reference
    *	see {@link AlternatePartView}
    */
    private AlternatePartView alternatePartView = null;
    /**
     * This trace channel is "AlternateParts", not the "AlternatePart" channel that
     * addAlternatePart uses.
     */
    protected static Trace AltPartTrace = Trace.getInstance("AlternateParts");
    
	/**
	 * Constructor for Add AlternatePart CmdHeader class.
	 */

    public addAlternatePartHeader() {
        super();
        // The menu item stays disabled until a part-selected event enables it.
        super.setEnabled(false);
	    AltPartTrace.println("addAlternatePartHeader() constructor");
    }
    
   
    /**
     * Set the link between the header and the catlet
     * @param c
     */
    public void setMasterCATlet(ICATlet c) {
    	super.setMasterCATlet(c);
		AltPartTrace.println("addAlternatePartHeader::setMasterCATlet()");
        // The master must be an AlternatePartCATlet. The listener added here is removed in
        // cleanup(), which needs this view to be set.
        alternatePartView = ((AlternatePartCATlet)getMasterCATlet()).getAlternatePartView();
        alternatePartView.addAlternatePartListener(this);
    }    
    
   /**
     * Implements the implemented interface for check the event generated
     * @param evt <code>partTreeEvent</code> the event triggered
     */
    public void alternatePartPerformed(AlternatePartEvent evt) {
        AltPartTrace.println("alternatePartPerformed");
		partTreeNode rootobj = null;
        switch (evt.getType()) {
           // Only type 2 is handled. Other event types leave the enabled state as it is.
           case 2: // part selected
			   AltPartTrace.println("PART_SELECTED");	
			   rootobj = (partTreeNode)(alternatePartView.getTree().getModel().getRoot());
				if(rootobj == null){
					System.out.println("The root is null");
				}
				else{
					partTreeNode[] nodes = evt.getOrigin();
					if(nodes != null && nodes[0] != null){
						// Enabled only when the selected node has the root's name and the root is
						// locked, but not by another user. Every other case disables it.
						if(((VpmCorbaNode)(nodes[0])).getXNode().Name.equals(((VpmCorbaNode)rootobj).getXNode().Name) && (rootobj.isLocked() && !rootobj.isLockedbyother())) {
							setEnabled(true);
						}
						else {
							setEnabled(false);
						}
					}
				}
           break;
        } //end switch
    }
    
    
    /**
     * Deletes current command listener
     */
    public void cleanup() {
    	super.cleanup();
    	alternatePartView.removeAlternatePartListener(this);
    }
}
