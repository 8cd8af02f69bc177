/*
 * Same insert flow as the product component version, but targets the master CATlet's current
 * product root class. The root class is captured in setMasterCATlet and fetched again in getTitle
 * if still null. getXNode resolves the root's XNode by UUID and Type.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.util.VpmCorbaNode;

public class AddPartUnderPRC extends CreateObjectInEnvCommand
{
	/**
	 * Resolved from the resource bundle once per command object, when it is created.
	 */
	private final String TITLE = VpmLanguage.VPMInstanceEditorRB.getString("InsertIIPanel_Title");
	private productClass currentPRC;

	@Override
	public void setMasterCATlet(ICATlet masterCATlet) 
	{
		        super.setMasterCATlet( masterCATlet );
				currentPRC = (( VpmApplicationCATlet) masterCATlet ).getCurrentProductRootClass();
	}
		
	@Override
	public XNode getXNode() 
	{
        // The product root class is used through its VpmCorbaNode form to read UUID and Type; the
        // last entry of Nodes is then forced to level 0 and NOTEXPANDED.
        XNode _initialNode = ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel().getXNode(((VpmCorbaNode) currentPRC).getNode().UUID, ((VpmCorbaNode) currentPRC).getNode().Type);

        _initialNode.Nodes[_initialNode.Nodes.length - 1].Level = 0;
        _initialNode.Nodes[_initialNode.Nodes.length - 1].ExpandedStatus = expandedType.NOTEXPANDED;
        return _initialNode;
    }
	
	@Override
	public String getTitle()  
	{
        if(currentPRC == null)
        	currentPRC =( ( VpmApplicationCATlet)  getMasterCATlet() ).getCurrentProductRootClass();

        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append(TITLE);
        sBuffer.append(" : ");
        // Title is "<InsertIIPanel_Title text> : <root's toString()>".
        sBuffer.append(currentPRC.toString());
        return sBuffer.toString();
	}

}
