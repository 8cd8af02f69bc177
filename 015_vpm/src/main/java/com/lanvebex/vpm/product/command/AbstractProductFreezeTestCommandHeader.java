/*
 * Controls when the product freeze test commands are enabled and whether they appear in the
 * context menu at all. The header starts out invalid and, once a master CATlet is set, listens for
 * instance selection events from its item instance model, removing that listener again in cleanup.
 * Selection events switch validity on or off, and createCtxMenuRep builds a menu entry only when
 * the TEST_PRODUCT_FREEZE parameter is TRUE, ignoring case.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.CollapseNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;

import java.awt.Container;

public abstract class AbstractProductFreezeTestCommandHeader extends DefaultCommandHeader implements InstanceSelectedEventListener 
{
	public AbstractProductFreezeTestCommandHeader()
	{
		super();
		setValid(false);
	}

	public void setMasterCATlet(ICATlet pCATlet)
	{
		super.setMasterCATlet(pCATlet);
		if (((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel() != null)
		{
			((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
		}
    }

	public void cleanup()
	{
		if (((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel() != null)
		{
			((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
		}
	super.cleanup();
	}

	/**
	 * Type 1 makes the command valid only when the selection array exists and holds no null cell
	 * and no collapse node; type 2 always invalidates; any other type leaves validity unchanged.
	 * An empty selection array keeps bValid true, so the command becomes valid.
	 */
	public void InstanceSelected(InstanceSelectedEvent e)
	{
		switch (e.getType())
		{
			case 1:
				{
					boolean bValid = true;
					CellTree [] crtSelection  = e.getCellsSelected();
					if (crtSelection == null)
						setValid(false);
					else
					{
						for (int i=0; i<crtSelection.length; i++)
						{
							if (crtSelection[i] == null)
								bValid = false;
							else if (crtSelection[i].getType() == CollapseNode.COLLAPSE_TYPE)
								bValid = false;
						}
						setValid(bValid);
					}
				}
				break;
			
		    case 2:
		        setValid(false);
				break;
		}
	}
	
     public  CmdRep createCtxMenuRep(Container container) {
 	    // Let the command be available only when the "TEST_PRODUCT_FREEZE" parameter is set
	    String testing = CommonSupport.getParameter("TEST_PRODUCT_FREEZE");
	    
	    // An absent parameter or any other value, such as "yes", returns null, so no context menu
	    // entry is built.
	    if ((testing != null) && (testing.equalsIgnoreCase("TRUE"))) {
	        // if specified, then allow the user to see commands using ctx menu
	        return super.createCtxMenuRep(container);
	    } else {
	        // otherwise no cmds will be seen
	        return null;
	    }
     }
     
}
