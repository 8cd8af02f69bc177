/*
 * Command header that starts out invalid from its constructor. It adds nothing to master CATlet
 * handling, and its cleanup does nothing.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;

public class AddPartUnderPRCHeader extends CmdHeader {


	/** Constructor
	 * 
	 */
	public AddPartUnderPRCHeader() {
		super();
	 	super.setValid(false);  
	}
	
	
	public void setMasterCATlet(ICATlet app) 
	{
		super.setMasterCATlet( app );
	} 	  

    /**
    * @see com.lanvebex.catweb.base.catlet.command.CmdHeader#cleanup
     */
	public void cleanup()
	{
	}

}
