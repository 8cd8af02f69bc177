/*
 * Controls when the Save Session command can be run and what its menu text says. After a master
 * CATlet is set, the header registers as its property listener and starts disabled. Three named
 * property changes re-enable it only while a product root class exists and refresh the text of
 * every command representation. Cleanup deregisters it.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ProductContextModel;

public class SaveSessionCommandHeader extends DefaultCommandHeader {

	private String COMMAND_TITLE = VpmLanguage.VPMProductEditorRB.getString("saveSessionCmd.MenuItem");

	public SaveSessionCommandHeader() 
	{
		super();

	}
	
	public void setMasterCATlet(ICATlet aTlet) 
	{
				
		super.setMasterCATlet(aTlet);
		((VpmApplicationCATlet)getMasterCATlet()).addPropertyChangeListener(this);
		// Stays disabled until one of the three handled property changes arrives.
		setValid(false);
		
		
	}

	/**
	 * Each command representation shows the menu label, followed by the current context's name in
	 * parentheses when that context resolves to a node. For example, a context named Demo gives
	 * "label (Demo)".
	 */
	private void updateFlyoverText() 
	{
		VpmApplicationCATlet appCAtlet = null;
		
		// this is if no session opened
		String sText = VpmLanguage.VPMProductEditorRB.getString("saveSessionCmd.MenuItem");

		if (getMasterCATlet() instanceof VpmApplicationCATlet)
		{
			appCAtlet = (VpmApplicationCATlet) getMasterCATlet();
			ProductContextModel model = appCAtlet.getProductContextModel();

			if (model != null)
			{
				byte[] currentContextId = model.getCurrentContextXNode();

				if (currentContextId != null)
				{
					XNode ctxtXNode = appCAtlet.getItemInstanceModel().getXNode(
						currentContextId, "");
					if (ctxtXNode != null)
					{
						sText = VpmLanguage.VPMProductEditorRB.getString("saveSessionCmd.MenuItem");
						sText += " (" + ctxtXNode.Name + ")";
					}
				}

			}

			
			
			// Texts are only pushed when the master is a VpmApplicationCATlet; otherwise nothing
			// changes.
			for (int i=0; i<repList.size(); i++)
			{
				_trace.println("processing replist element[" + i + "]");
				((CmdRep) repList.elementAt(i)).setText(sText);
				_trace.println("getText() = " + ((CmdRep) repList.elementAt(i)).getText());
				
			}
			
		}
	}

	public void propertyChange(java.beans.PropertyChangeEvent evt)
	{
		if ((evt.getPropertyName() == "Product Initialisation") ||
			(evt.getPropertyName() == "Saved Context") ||
			(evt.getPropertyName() == "Save As Icon Property")
			)
		{
			// The command is valid exactly while a current product root class exists.
			if (null != ((VpmApplicationCATlet)getMasterCATlet()).getCurrentProductRootClass())
			{
				setValid(true);
			}
			else
			{
				setValid(false);
			}
			
			updateFlyoverText();
			
		}
		else
		{
			super.propertyChange(evt);
		}
		
	}

	
	public void cleanup()
	{
		super.cleanup();
		((VpmApplicationCATlet)getMasterCATlet()).removePropertyChangeListener(this);
		
	}
	

}
