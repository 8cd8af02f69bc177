/*
 * Wires the send-to-editor header to the product component view. setMasterCATlet registers the
 * header as a double-click listener on that view, and cleanup removes it before the superclass
 * cleanup. getSelectedDocuments turns the product component model's current selection into
 * EnovDataSource entries. Each method casts the master CATlet to VpmApplicationCATlet.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.editor.command.SendToEditorCommandHeader;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.object.productComponent;
import com.lanvebex.vpm.product.catlet.view.productComponentView;
import com.lanvebex.vpm.util.VpmCorbaNode;

public class SendToFromProdEditCmdHeader extends SendToEditorCommandHeader 
{
	public void setMasterCATlet(ICATlet myCATlet)
	{		
		// The superclass call comes first so that getMasterCATlet below returns the new CATlet.
		super.setMasterCATlet(myCATlet);
		productComponentView productComponentView = 
				(productComponentView) ((VpmApplicationCATlet) getMasterCATlet()).getSubView(productComponentView.class);
		productComponentView.addDblClickListener(this);
	}
	public void cleanup()
	{
		productComponentView productComponentView = 
				(productComponentView) ((VpmApplicationCATlet) getMasterCATlet()).getSubView(productComponentView.class);
		productComponentView.removeDblClickListener(this);
		super.cleanup();
	}
	public EnovDataSource[] getSelectedDocuments()
	{
	    productComponent[] selectedNodes = 
	    		((VpmApplicationCATlet) getMasterCATlet()).getProductComponentModel().getAllSelection();
	    // A null or empty selection gives an empty array rather than null.
	    if(selectedNodes == null || selectedNodes.length == 0)
	    	return new EnovDataSource[0];
	    EnovDataSource[] selectedXNodes = new EnovDataSource[selectedNodes.length];
	    for (int i=0; i < selectedNodes.length; i++)
		{
			// Each selected component is cast to VpmCorbaNode to reach its XNode.
			XNode xNode = ((VpmCorbaNode) selectedNodes[i]).getXNode();
			// The XNode's own Type is passed as the data source type, with null as the second
			// argument.
			selectedXNodes[i] = new EnovDataSource(xNode,null,xNode.Type);
		}
	    return selectedXNodes;
	}
}
