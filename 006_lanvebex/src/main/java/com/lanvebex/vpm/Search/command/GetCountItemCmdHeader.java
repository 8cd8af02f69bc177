package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.Search.view.SearchFilterView;

import java.awt.event.ActionEvent;

/**
 * <b>GetCountItemCmdHeader</b> is the <b>CmdHeader</b> associated with
 *         <b>GetCountItemCmd</b>
 * 
 */
public class GetCountItemCmdHeader extends CmdHeader {

	/**
	 * Constructor for GetCountItemCmdHeader.
	 */
	public GetCountItemCmdHeader() {
	    super();
	}
	
	/**
	 * the command is bound to the catlet and the view is observed.
	 * @param catlet
	 */
	public void setMasterCATlet(ICATlet catlet) {
		// The view must be a SearchFilterView; its action commands drive this header.
		super.setMasterCATlet(catlet) ;
		((SearchFilterView)getMasterCATlet().getView()).addActionListener(this);
	}
	
	/**
	 * Cleanup the command
	 * @see  com.lanvebex.catweb.base.catlet.command.CmdHeader#cleanup()
	 */
	public void cleanup() {
		((SearchFilterView)getMasterCATlet().getView()).removeActionListener(this);
		super.cleanup();
	}
	
	/**
	 * Actions.
	 * @param evt
	 */
	public void actionPerformed(ActionEvent evt) {
		
		// The count runs only while enabled; "Disable-Run-Command" turns it off, and nothing in
		// this header turns it back on.
		if (evt.getActionCommand().equals("Run-Count-Command")) {
			if (isEnabled())
			startCommand();
		}
		
	    else if (evt.getActionCommand().equals("Disable-Run-Command")) {
		   	setEnabled(false) ;
	    }
	    else {
	    	// Other action commands are handled by the base header.
	    	super.actionPerformed(evt);
	    }
	} 
	
}
