package com.lanvebex.vpm.product.command;

/**
 * This class is used for the synchronize command
 */
public class SynchronizeObjectsCommandHeader extends DefaultCommandHeader implements com.lanvebex.vpm.product.catlet.event.InstanceEventListener, com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener
{	
	/** Instance View */
	protected com.lanvebex.vpm.product.catlet.view.instanceClassView m_view=null; 	


	
	/*************************************************************
	 *  Constructor
	 *************************************************************/
	public SynchronizeObjectsCommandHeader()
	{
		super();
		// Starts disabled; only a selection event of type 1 or an instance event of type 900 can
		// enable it.
		setValid(false);
	}

	/*************************************************************
	 * When command is removed, we remove the listeners on the selection, the instances and the view
	 *************************************************************/
	public void cleanup()
	{
		((com.lanvebex.vpm.product.catlet.VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
		((com.lanvebex.vpm.product.catlet.VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceListener(this);
		if (m_view != null){
			m_view.removeActionListener(this);
			}
		super.cleanup();
	}
	
	/*************************************************************
	 * Set the master CATlet on which we are plugged
	 * @param tlet the catlet to set
	 *************************************************************/
	public void setMasterCATlet(com.lanvebex.catweb.base.catlet.ICATlet tlet)
	{
		// Must run first, because the registrations below read getMasterCATlet(), which this call
		// sets.
		super.setMasterCATlet(tlet);
    	// add a selection listener in order to update the status of the command depending on the selection
		((com.lanvebex.vpm.product.catlet.VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
		((com.lanvebex.vpm.product.catlet.VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel().addInstanceListener(this);
		
    	// add the listener on the view
	    m_view = (com.lanvebex.vpm.product.catlet.view.instanceClassView)((com.lanvebex.vpm.product.catlet.VpmApplicationCATlet)getMasterCATlet()).getSubView(com.lanvebex.vpm.product.catlet.view.instanceClassView.class);
		// getSubView may return null, so the action listener is only added when a view exists;
		// cleanup repeats the same check.
		if (m_view !=null){
			m_view.addActionListener(this);
			}
	
	}
	
	 /**
	 * event received when the selection has changed
     * @param event contains info on the selected cells
     */
	public void InstanceSelected(com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent event)
	{
		// tree representation 3: the command is disabled
		if (((com.lanvebex.vpm.product.catlet.VpmApplicationCATlet)getMasterCATlet()).getTreeRepresentation() == 3)
		{
			setValid(false);
			// Returns before reading the event, so in this representation no selection can enable
			// the command.
			return;
		}
			
		switch(event.getType())
		{		
		case 1:
		{
			boolean status = true;
			com.lanvebex.vpm.base.awt.CellTree[] nodes = event.getCellsSelected();
			// A null array skips the loop and leaves status true, so the command becomes valid.
			if (nodes != null){
				int length = nodes.length;
				for(int i= 0;i <length; i++){
					// a node without XNode cannot be synchronized
					if (nodes[i].getXNode()==null){
						status = false;
						// One failing node disables the command for the whole selection, so the
						// remaining nodes are not checked.
						break;
						}
					// nodes of type 3 or 4 are only allowed if the lock check passes
					if ((nodes[i].getType() == 3 || nodes[i].getType() == 4) && !checkLock(nodes[i], 1, 2))
					{
						status = false; 
						break;						
					}
					if (nodes[i].getType() == 13){
						status = false;
						break;
						}
					}
				}
			setValid(status);
		}
			break;
			
		// all other cases it is not valid
		default:
			setValid(false);
		}
		
	}
	
	
   /**
	* Called when the display mode changes
	* @param event the instance event received
	*/

	public void InstancePerformed(com.lanvebex.vpm.product.catlet.event.InstanceEvent event)
	{
		switch(event.getType())
		{		
		case com.lanvebex.vpm.product.catlet.event.InstanceEvent.SHOW_TREE_VIEW:
		{
			System.out.println("LCS showing tree view");
			// The selection and the tree representation are not checked here; the command stays
			// valid until the next selection event or a type 901 event.
			setValid(true);
			break;
		}
		
		case com.lanvebex.vpm.product.catlet.event.InstanceEvent.SHOW_PDM_VIEW:
		{
			setValid(false);
			break;
		}
		
		default:
			break;
		}
	}

	
	 /*************************************************************
	 *  Command executed when press on toolbar or menu
	 * @param ev event received
	 *************************************************************/
	public void actionPerformed(java.awt.event.ActionEvent ev) 
	{
		super.actionPerformed(ev);

	}
}
