package com.lanvebex.vpm.product.command;

import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.event.ActionEvent;

/**	* Header of the new version command.	*/
public class NewVersionCommandHeader
	extends		DefaultCommandHeader
	implements	InstanceSelectedEventListener
{
	private instanceClassView instanceView = null;

    /**
     * Constructor.
     */
    public NewVersionCommandHeader()
	{
		super();
		// The command stays disabled until a selection event qualifies it.
		setValid(false);
	}

	/**
	 *	Sets the master catlet.
	 *	@param catlet The master catlet.
	 */
	public void setMasterCATlet(com.lanvebex.catweb.base.catlet.ICATlet catlet)
	{
		// super runs first so that getMasterCATlet returns this catlet before the listeners are
		// registered. cleanup reverses both registrations.
		super.setMasterCATlet(catlet);
                ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
                // Action events from this view switch the command's visibility in actionPerformed.
                instanceView = (instanceClassView) ((VpmApplicationCATlet) getMasterCATlet()).getSubView(com.lanvebex.vpm.product.catlet.view.instanceClassView.class);
		instanceView.addActionListener(this);
	}

    /**
     * Clean up.
     */
    public void cleanup()
    {
        ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
	instanceView.removeActionListener(this);
	instanceView = null;
	// super.cleanup runs last because the listener removal above still needs the master CATlet.
	super.cleanup();
    }

	/* As soon as an object is selected in the editor, do the following:
	 * (1) Enable the menu command if selected object is a valid one
	 * (2) Disable the menu command item when the selection is cleared.
	 */
	public void InstanceSelected(InstanceSelectedEvent instanceSelectedEvent)
	{
        switch(instanceSelectedEvent.getType()){
               case 1: // a new object is selected
                    CellTree[] selection = instanceSelectedEvent.getCellsSelected();
                                // Enabled only for exactly one selected cell of type 3 or 4 that
                                // passes checkLock. A multiple selection disables the command.
                                if ((selection != null) && selection.length==1 )  { 
                                        // a single object is selected
                                if ((selection[0].getType() == 3 
                                                        || selection[0].getType() == 4)
                                && checkLock(selection[0], 0, 1)){
                                setValid(true);
                        }
                        else
                                setValid(false);
                } else {
                        // no single object selected
                        setValid(false);
                }
                       break;       
               case 2: // nothing is selected, 
//                    Disable the command
                    setValid(false);
                       break;
             // Other event types leave the enabled state unchanged.
             default:
                       break;
               }
	}

	// Hide the command in the PDM and type views, show it in the tree view.
	public void actionPerformed(ActionEvent e)
	{
        if (e.getActionCommand().equals("pdmview") || e.getActionCommand().equals("typebview"))
        {
		super.setVisible(false);
	}
        else if (e.getActionCommand().equals("treeview"))
        {
		super.setVisible(true);
	}
	else{
		// Any other action command is handled by the superclass.
		super.actionPerformed(e);
	}
   }
   
}
