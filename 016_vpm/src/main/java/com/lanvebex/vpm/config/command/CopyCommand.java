package com.lanvebex.vpm.config.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.ConfigTree.ConfigCATlet;
import com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.config.command.model.CfgModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;

/**
 * Puts the modification XNode of the ConfigCATlet on the VPM clipboard.
 */
public class CopyCommand extends Command implements ClipboardOwner {

	private ConfigCATlet catlet;
	private CfgModel eventModel;

	private  Trace cmdTrace = Trace.getInstance("ConfigCATlet.COMMAND_TRACE");
	/**
	 * @see Command#initialize()
	 */
	public void initialize()
	{		
		catlet = (ConfigCATlet)this.getMasterCATlet();
		eventModel = catlet.getCfgModel();
	}

	/**
	 * Copy the selected modification to the clipboard.
	 */
	public void start() {
		cmdTrace.println("Entering CopyCommand::start()");
		
		XNode modXNode = catlet.getModXNode();		

		// Only ENOVIA_EFF_MOD nodes are copied. A null or other node leaves the clipboard
		// untouched, and the command ends either way.
		if(null != modXNode && modXNode.Type.equals("ENOVIA_EFF_MOD"))
		{
			XNodeFlavor xnf = new XNodeFlavor(modXNode);			
			
			// Specify flavour
			QueryXNodeFlavor qxnf = new QueryXNodeFlavor(xnf);			
			// This command is the clipboard owner, and losing ownership is ignored.
			VPMClipboard.clipboard.setContents(qxnf, this);
			cmdTrace.println("Copy Successful");
			cmdTrace.println("Exiting CopyCommand::start()");
		}
		else
			cmdTrace.println("Copy Failed");

		// Say you're finished
		fireCommandEvent( new CommandEvent(this,this,CommandEvent.UNSELECTED) );

		cmdTrace.println("Exiting CopyCommand::start()");
	}

	/**
	 * Do nothing.
	 */
	
	public void lostOwnership(Clipboard clipboard, Transferable contents) {
	}
	/**
	 * Is this command valid given the current user selection?
	 * 
	 * @return always <code>true</code>.
	 */
	public boolean isValid() {
		//notImplemented
		return true;
	}

	/**
	 * Stop the command.
	 *  
	 */
	public void stop() {
		//notImplemented
	}

	/**
	 * Free any resources.
	 *  
	 */
	public void cleanup() {
		//notImplemented
	}

	/**
	 * Suspend the Command.
	 *  
	 */
	public void suspend() {
		//notImplemented
	}

	/**
	 * Resume the Command.
	 *  
	 */
	public void resume() {
		//notImplemented
	}
}
