/*
 * Command that creates a new reference from the identity card shown by the master CATlet. The
 * dialog framework reads the getters (title, mask, method call, object and user-exit names, and
 * the part reference types). executeCommand then asks the model for the new reference and
 * reinitializes the view with it. initialize must run first, since it sets the model, the view and
 * the server data.
 */
package com.lanvebex.vpm.command;

import com.lanvebex.vpm.base.link.IdentityCardCatlet;
import com.lanvebex.vpm.base.link.model.IdentityCardModel;
import com.lanvebex.vpm.base.link.view.IdentityCatletView;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Rectangle;
import java.util.Vector;

/**
 * Commande which opens a UEDialog to create a reference.
 */
public class NewRefUEDialogCommand extends UEDialogCommand
{
	private IdentityCatletView myView;
	private IdentityCardModel myModel;

	public void initialize()
	{
		myModel = ((IdentityCardCatlet)getMasterCATlet()).getIdentityCardModel();
		myView = ((IdentityCardCatlet)getMasterCATlet()).getIdentityCatletView();
		setMarkerAndHostServer(myModel.getMarkerServer(), myModel.getServerHost());
	}

	public String getTitle()
	{
		return VpmLanguage.VPMCreateFormRB.getString("createEvolutionPart");
	}

	public XNode getXNode()
	{
		// The view's identity card node is fetched only once and cached in the inherited field.
		if (super.mySelectedXNode == null)
		{
			super.mySelectedXNode = this.myView.getIdentityCardXNode();
		}
		return super.mySelectedXNode;
	}

	public String getMask()
	{
		return "create";
	}

	public String getMethodCall()
	{
		return "CATVpmVDACreateEvolution";
	}

	public String getTypeObject()
	{
		return "ENOVIA_VPMPartVersion";
	}

	public String getUserExitObject()
	{
		return "PartReference";
	}

	public Vector getReadWriteTypes()
	{
		Vector temp = new Vector();
		// Copies the constant array into a new Vector; getTypes returns the array itself.
		String list[] = com.lanvebex.vpm.base.util.VpmConstants.PartReferences;
		for (int i=0; i<list.length; i++)
			temp.addElement(list[i]);
		return temp;
	}

	public String[] getTypes()
	{
		String list[] = com.lanvebex.vpm.base.util.VpmConstants.PartReferences;

		return list;
	}

	public void executeCommand()
	{
		// The written result is restricted to the part reference types. A null node leaves the
		// view unchanged; otherwise the view reopens the node with the modify call.
		XNode temp = myModel.newReference(getResult("write", getTypes()));
		if (temp != null)
		{
			myView.InitView(temp, "CATVpmVDAModify");
		}
	}

	public Rectangle getViewDimension()
	{
		return null;
	}

}
