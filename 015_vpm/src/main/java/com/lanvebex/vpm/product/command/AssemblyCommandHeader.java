/*
 * Toggle header for the assembly command that enables itself from the instance view. It starts
 * invalid and listens to the item instance model. On the first display, add or expand-all event it
 * finds instanceClassView. It then becomes valid unless the view mode is "pdmview" or "typebview",
 * subscribes to the view's actions and unsubscribes from instance events, so this setup runs once.
 * cmd_status holds the toggle state: startCommand flips it and setSelected always reports it.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.event.ActionEvent;

/**
 * CmdHeader of the Assembly Command.<br>
 * Listen Assembly button to start/stop the Assembly command.
 */
public class AssemblyCommandHeader extends CmdHeader 
                                implements InstanceEventListener 
{
    
    /**
     * Flipped on every startCommand; false means the header is not selected.
     */
    private boolean cmd_status = false;
    private instanceClassView instanceView = null;
    /**
     * Last view mode seen from the instance view; null until the first such action.
     */
    private String viewMode = null;
    //Create new header
    /** Constructor
     * 
     */
    public AssemblyCommandHeader() 
    {
        super();
        super.setValid(false);  
    }
    
    public void setMasterCATlet(ICATlet app) 
    {
        super.setMasterCATlet( app );
        ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel().addInstanceListener( this ) ;
    }

    /**
       * @see com.lanvebex.catweb.base.catlet.command.CmdHeader#cleanup
     */
	public void cleanup()
	{
        ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel().removeInstanceListener(this);
        // instanceView stays null if no qualifying instance event ever arrived, hence the check.
        if (instanceView != null)
            instanceView.removeActionListener(this);
	}

	public void startCommand()
	{
        // Flipped before delegating so that setSelected, if the super call reaches it, already
        // sees the new state.
        cmd_status = !(cmd_status);
        super.startCommand();
    }

    /**
     * @see CmdHeader#setSelected
     */
    public void setSelected(boolean selected)
    {
        // Ignores the argument and shows cmd_status, so the selected look follows the toggle
        // rather than the caller.
        super.setSelected(cmd_status);
    }

    /**
     * @see CmdHeader#setVisible
     */
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        // Visibility is also pushed to the UI of each registered rep, not only to the header.
        for (int i=0 ;i < repList.size(); i++)
            ((CmdRep) repList.elementAt(i)).getUI().setVisible(visible);
    }
    
    public void actionPerformed(ActionEvent e)
    {
        // PDM and type-based views disable the header; the tree view enables it again.
        if (e.getActionCommand().equals("pdmview") || e.getActionCommand().equals("typebview"))
        {
            viewMode = e.getActionCommand();
            this.setEnabled(false);
        }
        else if (e.getActionCommand().equals("treeview"))
        {
            viewMode = e.getActionCommand();
            this.setEnabled(true);
        }
        else if (e.getActionCommand().equals("with_assembly") && cmd_status)
        {
            this.startCommand();
        }
        else if (e.getActionCommand().equals("Disable_Assembly") && !cmd_status)
        {
            this.startCommand();
        }
        else
        {
            super.actionPerformed(e);
        }
    }
    
    public void InstancePerformed(InstanceEvent e) 
    {
        switch (e.getType()) {

            case InstanceEvent.DISPLAY_XNODE_IN_VIEW :
            case InstanceEvent.ADD_XNODE_IN_VIEW :
            case InstanceEvent.EXPAND_ALL_XNODE_IN_VIEW : {
                    instanceView = (instanceClassView) ((VpmApplicationCATlet) getMasterCATlet()).getSubView( instanceClassView.class );
                    if (instanceView != null)  
                    {
                        // Becomes valid when viewMode is null or any value other than the two
                        // non-tree modes, for example "treeview".
                        if (!(viewMode != null &&  (viewMode.equals("pdmview") || viewMode.equals("typebview") ))) 
                            super.setValid(true);
                        instanceView.addActionListener(this);
                    }
                    ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel().removeInstanceListener(this);
                    break;
            }
            default : {
                break;
            }
        }
    }
}
