/*
 * Keeps the flat-view toggle button in step with the instance view. It listens to the instance
 * model until a tree is first shown, then attaches to the instance view as an action listener.
 * From then on, view-mode action commands enable or disable the button and record the mode, and
 * "flat_tree" starts the command only when it is not already flat. cmd_status flips on each start
 * and sets the selected state, whatever value the framework passes to setSelected.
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
import java.awt.event.ActionListener;

/**
 *	Class: FlatCommandHeader
 */
public class FlatCommandHeader extends CmdHeader implements InstanceEventListener, ActionListener {

	private boolean cmd_status = false;
	private instanceClassView instanceView = null;	
	/**
	 * The last view-mode command seen. While it is null, the button is treated as being in tree
	 * view when validity is decided.
	 */
	private String viewMode = null; 
	
    public FlatCommandHeader()
    {
		setValid(false); 
    }

    public void setMasterCATlet(ICATlet appCatlet) {
	super.setMasterCATlet(appCatlet);
	((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel().addInstanceListener(this);
    }

	/**
	 * @see com.lanvebex.catweb.base.catlet.command.CmdHeader#cleanup()
	 */
	public void cleanup() {
		((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceListener(this);
		if (instanceView != null)
			instanceView.removeActionListener(this); 
	}

	/**
	 * @see com.lanvebex.catweb.base.catlet.command.CmdHeader#startCommand()
	 */
	public void startCommand(){
		// Flipped before the framework start, so the toggle changes on every start, including
		// starts triggered by the flat_tree action.
		cmd_status = !cmd_status;
		super.startCommand();
	}
	
	/**
	 * @see com.lanvebex.catweb.base.catlet.command.CmdHeader#setSelected(boolean)
	 */
	public void setSelected(boolean selected) {
		// depending on cmd_status 
		super.setSelected(cmd_status); 
	}
	
	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent event) {
		if ( event.getActionCommand().equals("pdmview") || event.getActionCommand().equals("typebview") ) {
			viewMode = event.getActionCommand(); 
			// if pdm view, disable button
			setEnabled(false); 
			return;
		}
		if ( event.getActionCommand().equals("treeview") ) {
			viewMode = event.getActionCommand(); 
			setEnabled(true); 
			return;
		}
		
		// A flat_tree action that arrives while already flat goes to the default handling instead
		// of starting again.
		if( event.getActionCommand().equals("flat_tree") && cmd_status==false ) { 
			startCommand();
		} else  
			super.actionPerformed(event); 
	}

	/**
	 * @see com.lanvebex.catweb.base.catlet.command.CmdHeader#setVisible(boolean)
	 */
	public void setVisible (boolean visible){
		super.setVisible(visible);
		// Visibility is applied to every representation's UI as well as to the header itself.
		for (int i=0;i<super.repList.size();i++){
			(((CmdRep)(super.repList.elementAt(i))).getUI()).setVisible(visible);
		}
	}
	
    public void InstancePerformed(InstanceEvent ievent) {
		switch ( ievent.getType() ) {
			case InstanceEvent.DISPLAY_XNODE_IN_VIEW:
			case InstanceEvent.ADD_XNODE_IN_VIEW:
			case InstanceEvent.EXPAND_ALL_XNODE_IN_VIEW:
				// On the first display, add or expand-all event, the view is fetched. The button
				// becomes valid unless a PDM or type view mode was seen, and this header attaches
				// to the view. Removing the model listener afterwards means this happens only
				// once.
				instanceView =(instanceClassView) ((VpmApplicationCATlet)getMasterCATlet())
					.getSubView(instanceClassView.class);
				if (instanceView != null) {
					if (viewMode == null || 
						(!viewMode.equals("pdmview") && !viewMode.equals("typebview")) )
						setValid(true);
					instanceView.addActionListener(this);
				}
				((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceListener(this);
				break;
		}
	}
	
}
