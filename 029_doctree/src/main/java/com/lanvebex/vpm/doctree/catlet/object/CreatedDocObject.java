/*
 * Wraps a node created through a DocumentModel together with its father, so the object can later
 * be cut from that father through the same model. Saving only reports the inherited commit state,
 * and copying is refused.
 */
package com.lanvebex.vpm.doctree.catlet.object;

import com.lanvebex.vpm.base.createForm.object.DefaultCreatedObject;
import com.lanvebex.vpm.doctree.catlet.model.DocumentModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public class CreatedDocObject extends DefaultCreatedObject
{
	DocumentModel DOCModel;
	XNode xFather;
	public CreatedDocObject(XNode xobjectparam, String environmentParam, String clientID, String serverID, XNode xFather, DocumentModel dm)
	{
		super(xobjectparam,environmentParam,clientID,serverID);
		DOCModel = dm;
		this.xFather = xFather;
	}
	
	public XNode getFather()
	{
		return xFather;
	}
	
	public boolean saveObject()
	{
		return isCommitted();
	}
	
	/**
	 * Deletable exactly when a model was supplied, since cutObject calls it.
	 */
	public boolean isDeletable()
	{
		// yes, I am deletable if I have a Document Model,otherwise no
		if (DOCModel!=null)
			return true;
		else
			return false;
	}
	
	public boolean cutObject(boolean ok)
	{
		// The argument is ignored; the model removes the object from xFather, and true is always
		// returned.
		DOCModel.cutDocumentOrFolder(xFather,xObject);
		
		return true;
	}
	
	
	public boolean isCopy()
	{
		return false;
	}

	public boolean copyObject()
	{
		return false;
	}
	
	public String toString()
	{
		String name = "NULL";
		// Shows the environment and the name of the last entry in Nodes, for example "env :
		// Folder1", or "NULL" when there is no object.
		if (xObject !=null )
			name = xObject.Nodes[xObject.Nodes.length-1].Name;
		
		return environment+" : "+name;
	}
}
