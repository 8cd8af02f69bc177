/*
 * Decides whether the paste command is enabled (setValid) from the current tree selection, the
 * clipboard content, lock state and an assembly toggle. Selection events, clipboard property
 * changes and view actions lead into validateCommand or checkCommand. validateCommand runs
 * checkClipBoard, then checkLock and CmdUtilities.elemPartCheck, and checkCommand turns the
 * resulting defaultTypeSelected flag into the final valid state. Listeners are registered by
 * if1Parte1 when the master CATlet is set and are removed in cleanup.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.interfaces.ENOVITreeNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.product.command.util.CmdUtilities;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;

public  class PasteCommandHeader extends DefaultCommandHeader implements
        InstanceSelectedEventListener
{
    private instanceClassView instanceView = null;

    /**
     * Toggled by the Disable_Assembly and Enable_Assembly actions. When true, checkCommand accepts
     * cells of type 1 or 2 only, instead of applying the substitute check.
     */
    private boolean commandDisableAssembly = false;

    /**
     * Holds the running pastability verdict, not a type. It is reset to false at the start of
     * validateCommand, narrowed by checkClipBoard and the lock check, and read by checkCommand.
     */
    private boolean defaultTypeSelected = false;

    /**
     * Set by a type 1 selection event and cleared by a type 2 event. While it is null, clipboard
     * changes do not trigger a recheck.
     */
    CellTree[] listOfCells = null;

    private int typeXNode=-1;
    
    /**
     * Cleared for document content; only checkClipBoard writes it, resetting it to true on each call.
     */
    private boolean bAddChildren = true;
    
    public PasteCommandHeader()
    {
        // The command starts disabled and stays so until a selection passes validation.
        setValid(false);
    }
    
    /**
     * The super call must come first, because if1Parte1 reads getMasterCATlet.
     */
    public void setMasterCATlet(ICATlet m_master) 
	{
		super.setMasterCATlet(m_master);
		if1Parte1();

	}
    
    /**
     * Subscribes to instance selection (only when the model exists), to the instance view's
     * actions and to clipboard changes. The master is cast to VpmApplicationCATlet, so a master of
     * another class throws ClassCastException.
     */
    private void if1Parte1() {
		if( ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel() != null)
			((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
		instanceView = (instanceClassView) ((VpmApplicationCATlet) getMasterCATlet())
				.getSubView(instanceClassView.class);
		if (instanceView != null)
			instanceView.addActionListener(this);
		VPMClipboard.clipboard.addPropertyChangeListener(this);
	}
    
    /**
     * Reverses each registration made in if1Parte1. Clearing instanceView and listOfCells stops
     * later events from using stale references.
     */
    public void cleanup()
	{
		if(((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel() != null)
			((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
		VPMClipboard.clipboard.removePropertyChangeListener(this);
		if (instanceView != null)
		{
			instanceView.removeActionListener(this);
			instanceView = null;
		}
		listOfCells = null;
		super.cleanup();
	}

    /**
     * Définir la nature du verrouillage.<br>
     * @return locktype Enum 
     */
    public int getTypeLock()
    {
        // This value is passed to the model's isPastable in checkClipBoard; a subclass can
        // override it.
        return 0;
    }

    public boolean onlyPartInstance()
    {
        // A subclass that returns true here makes validateCommand reject any cell whose type is
        // not 3.
        return false;
    }
    
    
    public void propertyChange(PropertyChangeEvent evt)
    {

    	// Only the "VPMUsualDesktop" property, and only while a selection exists, triggers a
    	// recheck; every other event goes to the superclass.
    	if (listOfCells != null &&  evt.getPropertyName().equals("VPMUsualDesktop"))
    	{
    		//recheck if node is pastable (Dertermine if Selection of node can be use in Assembly)
    		if(listOfCells[0] instanceof ENOVITreeNode){
    			((ENOVITreeNode) listOfCells[0]).computePastability();
    		}
    		validateCommand();
    	}
    	else
    		super.propertyChange(evt);
    }
    
    /**
     * Determination of fichier that can be paste in each of the node type.
     */
    protected boolean isPastedTypeOK(String type)
    {
    	//Default paste
        return true;
    }
    
    /**
     * Expects listOfCells to be non-null with at least one cell; validateCommand ensures exactly
     * one. The single-node list includes item instances but not document files, while the sequence
     * list is the reverse and tests only the first element. For example, [part version, product
     * specification] passes. An exception while reading the data leaves the verdict from the node
     * check unchanged. The method always ends by calling checkCommand.
     */
    private void checkClipBoard()
    { 
    	Transferable contents;
    	// Reset on every call so that a document result from an earlier clipboard does not carry
    	// over.
    	bAddChildren = true;
    	
    	if(listOfCells[0] instanceof ENOVITreeNode){
    		defaultTypeSelected = ((ENOVITreeNode)listOfCells[0]).isPastable();
    	}else{
	        defaultTypeSelected = ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel().isPastable(
	                listOfCells[0].getXNode(),getTypeLock());
    	}
        
	    // Check the clipboard content only if the selected node accepts a paste.
	    if(defaultTypeSelected){
			// If the content is null or offers neither flavor, the verdict from the node check
			// stands.
			contents = VPMClipboard.clipboard.getContents(this);
		    if (contents != null)
		    {
		    	if (contents.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor))
		    	{
		    		try
		    		{
		    			XNodeFlavor xnodeflavor = (XNodeFlavor)contents.getTransferData(VPMDatasFlavor.XnodeFlavor);
		    			
		    			if(xnodeflavor.getType().equals("ENOVIA_VPMPartVersion") 
		    					||  xnodeflavor.getType().equals("ENOVIA_VPMProductSpecification")
		    					||  xnodeflavor.getType().equals("VPMBOProductInstance")
		    							||  xnodeflavor.getType().equals("VPMBOPartInstance")
		    									||  xnodeflavor.getType().equals("ENOVIA_VPMDocumentRevision")
		    											||  xnodeflavor.getType().equals("ENOVIA_ENOVStdPartVersion")
		    											||  xnodeflavor.getType().equals("ENOVIA_VPMItemInstance"))		    				
		    			{
		    				if(isPastedTypeOK(xnodeflavor.getType()))
		    				{
		    					 defaultTypeSelected = true;
		    				}
		    				else
		    				{
			    				defaultTypeSelected=false;
			    			}
		    				// For documents, bAddChildren false makes checkLock skip both the
		    				// extra (1,2) check and the concurrent-add override.
		    				if(xnodeflavor.getType().equals("ENOVIA_VPMDocumentRevision")) bAddChildren = false;
		    			}
		    			else
		    			{
		    				defaultTypeSelected=false;
		    			}		    			
		    		}
		    		catch (Exception e)
		    		{
		    		}
		    	}
		    	else if(contents.isDataFlavorSupported(VPMDatasFlavor.XnodeSeqFlavor))
		    	{
		    		try
		    		{
		    			XNodeFlavor[] xnodeflavor = (XNodeFlavor[])contents.getTransferData(VPMDatasFlavor.XnodeSeqFlavor);
		    			
		    			if(xnodeflavor[0].getType().equals("ENOVIA_VPMPartVersion") 
		    					||  xnodeflavor[0].getType().equals("VPMBOPartInstance")
		    							||  xnodeflavor[0].getType().equals("VPMBOProductInstance")
		    									||  xnodeflavor[0].getType().equals("ENOVIA_VPMDocFile")
		    											||  xnodeflavor[0].getType().equals("ENOVIA_VPMDocumentRevision")
		    													||  xnodeflavor[0].getType().equals("ENOVIA_ENOVStdPartVersion"))
		    				
		    			{
		    				if(isPastedTypeOK(xnodeflavor[0].getType()))
		    				{
		    					 defaultTypeSelected = true;
		    				}
		    				else
		    				{
			    				defaultTypeSelected=false;
			    			}
		    				if(xnodeflavor[0].getType().equals("ENOVIA_VPMDocFile")
		    						||  xnodeflavor[0].getType().equals("ENOVIA_VPMDocumentRevision"))
		    				{
		    					bAddChildren = false;
		    				}
		    			}
		    			else
		    			{
		    				defaultTypeSelected=false;
		    			}		    			
		    		}
		    		catch (Exception e)
		    		{
		    		}
		    	}
		    }
	    }
     checkCommand();
    }    
    

    public void actionPerformed(ActionEvent e)
    {

        
        // pdmview and typebview hide the command and treeview shows it. While it is hidden,
        // InstanceSelected ignores events.
        if (e.getActionCommand().equals("pdmview")
                || e.getActionCommand().equals("typebview"))
        {
        	setVisible(false);
        } else if (e.getActionCommand().equals("treeview"))
        {
            setVisible(true);
        } else if (e.getActionCommand().equals("Disable_Assembly"))
        {
            commandDisableAssembly = true;
            checkCommand();
        } else if (e.getActionCommand().equals("Enable_Assembly"))
        {
            commandDisableAssembly = false;
            checkCommand();
        }else 
        	super.actionPerformed(e);
    }

    public void InstanceSelected(InstanceSelectedEvent evt)
    {
        if (!isVisible()) return;
               
        switch (evt.getType())
        {

        // Type 1 stores the new selection and revalidates. Type 2 clears it and disables the
        // command. Any other type is ignored.
        case 1:
            listOfCells = evt.getCellsSelected();
            validateCommand();
            break;

        case 2:
            listOfCells = null;
            defaultTypeSelected = false;
            setValid(false);
            break;
        }
    }

    /**
     * With a positive verdict and assembly enabled, the command is valid unless the last node of
     * the cell's XNode has V_issubstitute equal to "true" (case-insensitive); if the XNode is
     * null, the valid state is left unchanged. With assembly disabled, only cell types 1 or 2 are
     * valid. A negative verdict always disables the command.
     */
    private void checkCommand()
    {
        if(defaultTypeSelected){
	        if (!commandDisableAssembly)
	        {
	        	if(listOfCells[0].getXNode() != null){
	        		String isSub = VpmUtilities.getAttributeValue(
	        				"V_issubstitute",listOfCells[0].getXNode().Nodes[listOfCells[0].getXNode().Nodes.length - 1]);
	        		if (isSub != null &&  isSub.equalsIgnoreCase("true")) {
	        			setValid(false);
	        		} else {
	        			setValid(true);
	        		}
	        	}
	        } else {
	        	if(listOfCells[0].getType() == 2 || listOfCells[0].getType() == 1)
	        		setValid(true);
	        	else
	        		setValid(false);
	        }
        }else{
        	setValid(false);
        }
    }
    
    /**
     * First runs the base check at the given index and level. If that passes and children are
     * added, it also requires the base check at (1,2). A failure is turned into success when the
     * concurrent-add parameter is set to any value and the lock has an empty ownerRef and an owner
     * that is empty or matches the current user ignoring case; for example, owner "ABC" matches
     * user "abc".
     */
    protected boolean checkLock(CellTree cell, int index, int level){
    	boolean result = super.checkLock(cell, index, level);
    	
    	if(result && bAddChildren){
    		result = result && super.checkLock(cell, 1, 2);
    	}
    	
    	//Check top-down locks. If this option is enbaled the concurrent add is allowed.
    	if(!result && bAddChildren && CommonSupport.getParameter("ENOVIA_ConcurrentAdd") != null &&
    			cell.getLockStatus() != null && (cell.getLockStatus().owner.length() == 0 || 
    					cell.getLockStatus().owner.toLowerCase().equals(ENOVTypesManager.getCurrentUser().toLowerCase())) &&
    					cell.getLockStatus().ownerRef.length() == 0){
    		_trace.println("ENOVIA_ConcurrentAdd and parent reference not locked.");
    		result = true;
    	}
    	
    	return	result;
    }
    
    /**
     * Needs exactly one non-null selected cell; zero or several cells leave the command invalid.
     * Type 5 is rejected. The clipboard verdict is then ANDed with checkLock(cell,0,1) and
     * elemPartCheck, and the && short-circuits, so locks are not checked once the clipboard
     * rejects.
     */
    protected void validateCommand()
    {
        defaultTypeSelected = false;
        if ((listOfCells != null) && (listOfCells.length == 1))
        {
            if(listOfCells[0] != null)
            {
            	if(onlyPartInstance() && listOfCells[0].getType()!= 3){
            		defaultTypeSelected=false;
            	}else{
            		if(listOfCells[0].getType()==5){
            			defaultTypeSelected=false;
            		}else
            		{
            			checkClipBoard();
            			if(defaultTypeSelected){
            				defaultTypeSelected =  checkLock(listOfCells[0],0,1)
            							&& CmdUtilities.elemPartCheck(listOfCells[0].getXNode());
            			}
            		}
            	}
            }
        }
        checkCommand();
    }
}
