package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;

import java.beans.PropertyChangeEvent;

/**
 * <b>GenericSaveCommandHeader</b> is the <b>CmdHeader</b> associated with
 *         <b>GenericSaveCommand</b>
 * 
 */
public class GenericSaveCommandHeader extends CmdHeader {
	
	protected Trace cmdTrace = Trace.getInstance("GenericSave");
	
	/**
	 * Constructor
	 */
	public GenericSaveCommandHeader() {
	    super();
	    cmdTrace.println("GenericSaveCommandHeader::GenericSaveCommandHeader",10);
	    // Enabled from creation; only an "Enable Bookmark" property change can turn it off.
	    setEnabled(true);
	 }
	
	/**
	 * Set the catlet for the command. Install a listener to catlet view or its component.
	 * @param aCatlet The catlet for this command.
	 */
	
	public void setMasterCATlet(ICATlet aCatlet) {
	 
	 cmdTrace.println("GenericSaveCommandHeader::setMasterCATlet( ICATlet catlet )",10);
	 // Detach from the previous catlet first, so the listener is never installed twice.
	 if(getMasterCATlet() != null) {
	    uninstallListener();
	    ((JCATlet)getMasterCATlet()).removePropertyChangeListener(this);
	 }
	 
	 super.setMasterCATlet(aCatlet);
	 
	 installListener();
	 
	 //Start listening property change events.
	 JCATlet jCatlet = (JCATlet)aCatlet;
	 // The catlet must be a JCATlet; its property changes drive propertyChange below.
	 jCatlet.addPropertyChangeListener(this);
	 
   }
   
   
   /**
	 * Called by Command Scheduler before removing an instance of this class. We
	 * uninstall the listener.
	 */
	public void cleanup() {
		
		cmdTrace.println("GenericSaveCommandHeader::cleanup()",10);
	
		if(getMasterCATlet() != null) 
		   uninstallListener();
		
		JCATlet jCatlet = (JCATlet)getMasterCATlet();
		// Mirrors the registration made in setMasterCATlet.
		if(jCatlet != null)
		   jCatlet.removePropertyChangeListener(this);
	 
		super.cleanup();
	    
	}
   
   
   /**
	 * Called when the header must install its listener to the behavior of Enable/Disable.
	 */
	protected void installListener() {
	 // Hook for the enable/disable listener; here it only traces.
	 cmdTrace.println("GenericSaveCommandHeader::installListener",10);
	}
	
	/**
	 * Called when the header must deregister the listener of calling startCommand().
	 */
	protected void uninstallListener() {
	 cmdTrace.println("GenericSaveCommandHeader::uninstallListener",10);
	 
	} 
	
	/**
	 * Enable / Disable the command
	 * @param evt
	 */
	
	public void propertyChange(PropertyChangeEvent evt) {

	   // The new value of "Enable Bookmark" must be a Boolean and sets the enabled state directly;
	   // other properties go to the base header.
	   if (evt.getPropertyName().equals("Enable Bookmark") ) {
			setEnabled(((Boolean)evt.getNewValue()).booleanValue()) ;
	   }
	   else {
			super.propertyChange(evt);
	   }
	}

}
