/*
 * Pastes parts held on the VPM clipboard as alternate parts of the root part shown in the
 * alternate-part view. start reads either a single node or a node sequence; a one-element sequence
 * is handled as a single node. Each node of type ENOVIA_VPMPartVersion or VPMBOPartInstance goes
 * to execPaste, and any other node is named in a warning. execPaste adds the part only when
 * isPartAlreadyAlternate and isSelf both return false. Afterwards start reloads the view and fires
 * an UNSELECTED event.
 */
package com.lanvebex.vpm.alternatePart.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.datatransfer.Transferable;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * pasteAlternatePart provides user interface and functional part to:
 * paste parts from the clipboard as alternate parts of the root part
 */
public class pasteAlternatePart extends defaultCommandAlternatePart {
    /** Current object selected */
    protected partTreeNode objects[] = null;
    
    private XNodeFlavor    Xnodes[] = null;
    private XNodeFlavor    Xnode = null;
    /**
     * Holds the space-separated names of unsupported nodes in a sequence. It is reset before each
     * sequence loop.
     */
    private String         msglist = "";
    /**
     * Shared with isPartAlreadyAlternate, which appends the name of each duplicate part. start
     * clears it before pasting and reports it once at the end.
     */
    StringBuffer           sb = new StringBuffer();

    protected static Trace AltPartTrace = Trace.getInstance("AlternatePart");

    /**   
     * pasteAlternatePart - Constructor
     */
    public pasteAlternatePart() {
        AltPartTrace.println("pasteAlternatePart:: in the constructor", 5);
    }

    /**
     * Intialize
     */
    public void initialize() {
        AltPartTrace.println("pasteAlternatePart::initialize()", 5);
		super.initialize();
    }

    /**
     * Start
     */
    public void start() {
        AltPartTrace.println("pasteAlternatePart:: start()", 5);
        super.start(); 

	    partTreeNode root = (partTreeNode)super.alternatePartView.getTree().getModel().getRoot();
	 	Transferable tr = VPMClipboard.clipboard.getContents(this);

		// An empty clipboard ends the command before the view is refreshed and before the
		// UNSELECTED event is fired.
		if (null == tr) {
			return;
		}	

        try {
			// The single-node flavor is checked first; the sequence flavor is tried only when the
			// single flavor is not offered.
			if (tr.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor)) {
				Xnode = (XNodeFlavor)tr.getTransferData(VPMDatasFlavor.XnodeFlavor);
			}
			else {
				if (tr.isDataFlavorSupported(VPMDatasFlavor.XnodeSeqFlavor)) {
					Xnodes =  (XNodeFlavor[])tr.getTransferData(VPMDatasFlavor.XnodeSeqFlavor);
					if (Xnodes.length ==  1) {
						// one-element sequence are optimized to single objects
						Xnode = Xnodes[0];
						Xnodes = null;
					}
				}
			}

        }
        catch (Exception e) {
            // Any failure while reading the transfer data ends the command silently, again without
            // a refresh or event.
            return;
        }
        	
        sb.setLength(0);
        if (Xnodes != null) {
	        msglist = "";
	        for (int i = 0; i <  Xnodes.length; i++) {
				if ((Xnodes[i].getType().equals("ENOVIA_VPMPartVersion")) ||
				    (Xnodes[i].getType().equals("VPMBOPartInstance")))
				{
					execPaste(Xnodes[i],root);
				}
				else {
					msglist = msglist.concat(Xnodes[i].getName() + " ");
				}
	        }
	        
	        // For example, a sequence of three nodes where A and B are unsupported gives the
	        // warning text followed by ":  A B ".
	        if (!msglist.equals(""))
	            CommonSupport.sendNonAckMessage(0,
	                VpmLanguage.VPMInstanceEditorRB.getString("warning_pasteIn") + ":  " + msglist);
        }
        else {
        	if (Xnode != null) {
				if ((Xnode.getType().equals("ENOVIA_VPMPartVersion")) ||
				    (Xnode.getType().equals("VPMBOPartInstance")))
				{
					execPaste(Xnode,root);
				}
				else {
	                // the XNode flavor is not the one expected, let's leave
	                CommonSupport.sendNonAckMessage(0,
		                VpmLanguage.VPMInstanceEditorRB.getString("warning_pasteIn"));
		            // An unsupported single node returns here, so neither the view reload nor the
		            // UNSELECTED event happens.
		            return;
				}
			}
        }

        // Runs after all pastes, so one message lists every part that was skipped as already
        // alternate.
        if (sb.length() > 0) {
            CommonSupport.sendNonAckMessage(2,
                VpmLanguage.VPMAlternatePartRB.getString("alreadyExists") + sb.toString());
        }

        // Reloads the alternate parts of the root from the catlet, so the view shows the parts
        // just added.
        partTreeNode result[] = super.alternatePartCATlet.getAlternateParts(((VpmCorbaNode)root).getXNode());
        super.alternatePartView.resetAlternateParts(result);

        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    public void execPaste(XNodeFlavor Xnode, partTreeNode root )
    {
        AltPartTrace.println("pasteAlternatePart:: execPaste()", 5);
    	
    	// Takes the uuid from the second node flavor. The part is looked up as
    	// ENOVIA_VPMPartVersion even when the clipboard type was VPMBOPartInstance.
    	byte[] s_uuid = Xnode.getNodeFlavor()[1].s_uuid;
    	XNode partToPaste =super.altPartModel.getXNode(s_uuid,"ENOVIA_VPMPartVersion" );

    	// If the uuid resolves to no part, nothing is added and no message is shown.
    	if(null!=partToPaste){
	        boolean alreadyExist = isPartAlreadyAlternate(partToPaste);
	        boolean isself = isSelf(partToPaste);
	        if(!alreadyExist && !isself)
	           super.altPartModel.addAlternatePart(((VpmCorbaNode)root).getXNode(),partToPaste );
    	}
      	return;
    }

    /**
     * isSelf() 
     * @param : an XNode of a part 
     * @return : true if the part to add as an alternate part has the same Part Master as the root part
     */
    public boolean isSelf(XNode part)
    {
        AltPartTrace.println("pasteAlternatePart::isPartAlreadyAlternate()", 5);
	  	boolean result = false;
	  	
	  	VpmCorbaNode root = (partTreeNode)super.alternatePartView.getTree().getModel().getRoot();
        	
	  	// Compares the entry at position i in the root's Nodes with position i in the part's
	  	// Nodes. This expects both arrays to hold their entries in the same order, and the part's
	  	// array to be at least as long as the root's.
	  	for (int i=0; i< root.getXNode().Nodes.length; i++)
	  	{
			if (root.getXNode().Nodes[i].Type.equals("ENOVIA_VPMPartMaster") 
			 && root.getXNode().Nodes[i].Name.equals(part.Nodes[i].Name))
			 {
			 	CommonSupport.sendNonAckMessage(2,
			 		VpmLanguage.VPMAlternatePartRB.getString("isSelf") + part.Nodes[i].Name);
			 	// Warns with the matching master name and stops at the first match.
			 	return true;
			 }
	  	}
	  	return result;
    }

    /**
     * isPartAlreadyAlternate() 
     * @param : an XNode of a part 
     * @return : true if the part to add as an alternate part is already part of the alternate part list
     */
    public boolean isPartAlreadyAlternate(XNode part)
    {
        AltPartTrace.println("pasteAlternatePart::isPartAlreadyAlternate()", 5);
	  	boolean result = false;
	  	
	  	DefaultMutableTreeNode root = (partTreeNode)super.alternatePartView.getTree().getModel().getRoot();
	  	
	  	// The root's direct children are the current alternate parts, so only they are checked for
	  	// a matching part master.
	  	int childs = root.getChildCount();
	  	for (int x=0; x < childs; x++)
	  	{
		  	XNode xnodeTmp = ((partTreeNode)root.getChildAt(x)).getXNode();
		  	// Children without an XNode are skipped.
		  	if (xnodeTmp != null)
			  	for (int i=0; i< xnodeTmp.Nodes.length; i++)
				  	if (xnodeTmp.Nodes[i].Type.equals("ENOVIA_VPMPartMaster") && xnodeTmp.Nodes[i].Name.equals(part.Nodes[i].Name))
				  	{	
				  		// Records the duplicate name so start can report it after the paste loop.
				  		sb.append(part.Nodes[i].Name + " ");
				  		
						return true;
				  	}
		}

		return result;
    }
    
   /**
     * Stop
     */
    public void stop() {
        // stop, suspend, resume and cleanup only trace and delegate to the superclass.
        AltPartTrace.println("pasteAlternatePart::stop()", 5);
        super.stop();
    }



    /**
     * Suspend
     */
    public void suspend() {
        AltPartTrace.println("pasteAlternatePart::suspend()", 5);
        super.suspend();
    }

    /**
     * Resume
     */
    public void resume() {
        AltPartTrace.println("pasteAlternatePart::resume()", 5);
        super.resume();
    }

	/**
	 * cleanup
	 */
	public void cleanup() {
		AltPartTrace.println("pasteAlternatePart :->  cleanup", 5);
		super.cleanup();
	}
}
