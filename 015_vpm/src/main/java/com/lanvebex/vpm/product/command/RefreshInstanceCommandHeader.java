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
 * Header of the refresh instance command. It becomes valid on instance events and
 * follows the view switches of the instance view.
 */
public class RefreshInstanceCommandHeader extends CmdHeader implements InstanceEventListener {


	protected instanceClassView instanceView = null;

	protected instanceClassView myView;
	
	public RefreshInstanceCommandHeader() {
		super();
		// The header starts invalid. Only instance events of type 7, 8 or 13 make it valid, and
		// nothing here sets it invalid again.
		setValid(false);
	}

	/**
	 * add my actionListener to the view
	 */
	public void setMasterCATlet(ICATlet cat) {
		// The super call must come first so that getMasterCATlet returns cat. The header then
		// registers with the model and the instance view, and cleanup undoes both, so cleanup
		// needs this to have run.
		super.setMasterCATlet(cat);
		((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceListener(this);
	// adding myself as a ActionListener
		this.myView = (instanceClassView)((VpmApplicationCATlet)getMasterCATlet()).getSubView(instanceClassView.class);
		this.myView.addActionListener(this);
	}

	/**
	 * removing  myself as a ActionListener
	 */
	public void cleanup() {
		((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceListener(this);
		this.myView.removeActionListener(this);
	}
	
      /**
     * Intercepts the ActionEvent to hide or show the header depending on the view.
     */
	public void actionPerformed(ActionEvent e) {

		String _command = e.getActionCommand();

		// These view commands only hide or show the header; any other command goes to the base
		// handling.
		if (_command.equals("pdmview") || _command.equals("typebview"))
		{
			this.setVisible(false);
		}
		else if (_command.equals("treeview"))
		{
			this.setVisible(true);
		}
		else
			super.actionPerformed(e);
	}

	public void InstancePerformed(InstanceEvent e) {
	
		switch(e.getType()){
			case InstanceEvent.DISPLAY_XNODE_IN_VIEW:
			case InstanceEvent.ADD_XNODE_IN_VIEW:
			case InstanceEvent.EXPAND_ALL_XNODE_IN_VIEW:
				setValid(true);
				break;
			default:
				break;
		}
	}
	public void setVisible(boolean iFlag) {
			
			// Each representation's UI follows the header's visibility, so they never show while
			// the header is hidden.
			super.setVisible(iFlag);
			
			int repNbr = repList.size();
			for (int i = 0; i < repNbr; i++) {
				((CmdRep) repList.elementAt(i)).getUI().setVisible(iFlag);
			}	
		}		
}
