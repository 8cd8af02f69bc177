package com.lanvebex.vpm.createObject;

import com.lanvebex.vpm.base.createForm.object.DefaultCreatedPS;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;

/**
 * A part or product instance created through the creation form of the product editor. It
 * remembers its father and the instance model, so that a cut can take it out of the structure.
 */
public class CreatedPSObject extends DefaultCreatedPS
{
	ItemInstanceModel PSModel;
	XNode xFather;

	public CreatedPSObject(XNode xobjectparam, String environmentParam, String clientID, String serverID, XNode xFather, ItemInstanceModel model)
	{
		super(xobjectparam, environmentParam, clientID, serverID);
		PSModel = model;
		this.xFather = xFather;
	}

	public XNode getFather()
	{
		return xFather;
	}

	/**
	 * Deletable when the instance model is known.
	 */
	public boolean isDeletable()
	{
		return PSModel != null;
	}

	/**
	 * Cuts the instance from its father.
	 */
	public boolean cutObject(boolean ok)
	{
		return PSModel.cutXNode(xObject, xFather, false);
	}
}
