package com.lanvebex.vpm.createObject;

import com.lanvebex.catweb.base.catlet.CATlet;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.Query.Model.VPMQueryUtilities;
import com.lanvebex.vpm.Query.createObject.createPSObject;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.base.createForm.object.DefaultCreatedObject;
import com.lanvebex.vpm.base.util.VpmConstants;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JComponent;

/**
 * The Part interface factory
 *      The method createNewObject creates an Object of type "VPMBOProductInstance"
 * 
 * @see createPSObject
 * @see ItemInstanceModel
 */


public class createProductInstance extends com.lanvebex.vpm.Query.createObject.createPSObject
implements PropertyChangeListener
{

	//For Part Creation
	String[] productInstance = {"ENOVIA_VPMProductRootClass",  
			"ENOVIA_VPMProductSpecification",
			"ENOVIA_VPMItemInstance"};


	ItemInstanceModel   PSModel;
	XNode xFather ;

	private boolean isFirst = true;

	private OKCancelCommandDialog queryDialog ;

	private SearchController qryCtrl	= null;

    private OKCancelCommandDialog myPanel = null;

	private XNode base = null;


	/**
	 * Constructor. 
	 * @param XNode xFather, point out the parent on which the Product Instance will be added
	 * @param ItemInstanceModel PSModel, the related  model
	 */
	public createProductInstance(XNode xFather, ItemInstanceModel PSModel)
	{
		// Registering with the shared clipboard lets propertyChange keep the Paste command's
		// enabled state in step with what is currently copied.
		super();
		this.PSModel = PSModel;
		this.xFather = xFather;
		VPMClipboard.clipboard.addPropertyChangeListener(this);
	}

	/**
	 * Constructor.
	 * 
	 * @param XNode xFather point out the parent on which the Product Instance will be added
	 * @param ItemInstanceModel PSModel the related model
	 * @param XNode xBase the Product Specification used
	 */

	public createProductInstance(XNode xFather, ItemInstanceModel PSModel, XNode xBase)
	{
		super();
		// When a base is given, getCreateRep shows it in the form as the product the new instance
		// uses, and createNewObject refills the fields from it.
		base = xBase;
		this.PSModel = PSModel;
		this.xFather = xFather;
		VPMClipboard.clipboard.addPropertyChangeListener(this);
	}

	/**
	 * @see com.lanvebex.entities.uwf.createForm.object.createObjectWithAttributeSet.isPossibleToAddObject
	 */
	
	public boolean isPossibleToAddObject()
	{
		if (myViewAttribut == null) return false;
		return myViewAttribut.checkMandatoryAttributes();
	}

	/**
	 * Called when the user calls the creation of an VPMItemInstance.
	 *      In this case set the flag  isFirst to true to be sure that
	 *      Paste and Query buttons will be displayed .
	 * @see com.lanvebex.entities.uwf.createForm.object.createObjectWithAttributeSet#setEnvironment(String iEnv)
	 */
	public void setEnvironment(String iEnv)
	{
		super.setEnvironment(iEnv);
		isFirst = true;  
	}

	
	/**
	 * @see com.lanvebex.entities.uwf.createForm.object.createObjectWithAttributeSet#getCreateRep
	 */
	public Component getCreateRep(String iTheObjectType, String iTheLabel)
	{
		// The form is built for xFather; the product chosen (the base, or the query's pick) is then
		// given to the view as its object, whose nodes the XNode of createNewObject carries.
		Component vObject = super.getCreateRep(iTheObjectType, iTheLabel, xFather);
        //test du Paste
		if (isFirst)
		{
			myViewAttribut.setEnabledPasteCmd(checkClipBoard());

			myViewAttribut.addQueryButton();
			myViewAttribut.getQueryButton().addActionListener(new queryAction(this));   

			isFirst = false;
		}
		//Only when getCreateRep is called with dialog displaying
		myViewAttribut.setControlOnDialog(myPanel);
        // The base is shown read only once the form exists; without a base the fields stay as the
        // form built them.
        Vector myextendedAttributeSet = new Vector(0);
		if (base != null)
			myViewAttribut.enableXNode(base,myextendedAttributeSet);
        return vObject;
	}

    public void setDialogControl(OKCancelCommandDialog control)
    {
        myPanel = control;
    }

	/**
	 * Specify which type of object can be be created by this factory
	 * @see com.lanvebex.entities.uwf.createForm.object.createObjectWithAttributeSet#getTypeObject()
	 */
	public String getTypeObject()
	{
		return "VPMBOProductInstance";
	}
	/**
	 * @see com.lanvebex.entities.uwf.createForm.object.createObject#getUserExitObject()
	 */
	public String getUserExitObject()
	{
		return VpmConstants.getTypeObjectCall("VPMBOProductInstance");
	}
	/**
	 * To get the external name of this factory( in a user point of view)
	 * @see com.lanvebex.entities.uwf.createForm.object.createObjectWithAttributeSet#toString()
	 */
	public String toString()
	{
		String result="";
		CompoundQueryObject alias = VPMQueryUtilities.getAlias("VPMBOProductInstance", environment);
		if (alias != null)
			result = alias.alias;
		return result;
	}

	/**
	 * By default, a new object is automatically connected to a father object(for example a BOFile).
	 * In order to disable this connection, the method isThereFather return false.
	 * return false in this case.
	 * @see com.lanvebex.entities.uwf.createForm.object.createObject#isThereFather()
	 */
	public boolean isThereFather()
	{
		return false;
	}

	/** 
	 * When the object is created, the server return a Xnode representing the created object.
	 * The method return a DefaultCreatedObject containing this XNode.
	 *
	 * @see com.lanvebex.entities.uwf.createForm.object.createObject#createNewObject()
	 * @return DefaultCreatedObject the created object
	 */
	public DefaultCreatedObject createNewObject()
	{
		XNode newXNode=null;
        //get the XNode built from the dialog fields
		XNode anXNode = myViewAttribut.getXNode(productInstance);
		try
		{
			// The returned node is the instance the model added under xFather; null when the server
			// refused it (the model told the user why): then nothing is created.
			newXNode = PSModel.addItemInstance(xFather, anXNode,false);
			if (newXNode == null) return null;
            //Clear the dialog
            myViewAttribut.resetAllFields();
            Vector myextendedAttributeSet = new Vector(0);
            if (base != null)
                myViewAttribut.fillFields(base,myextendedAttributeSet);

			return new CreatedPSObject(newXNode, environment,clientID, serverID, xFather, PSModel);
		}
		catch ( Error aError)
		{
			// Only an Error is caught here; the user gets a message and the method returns null
			// instead of a created object.
			CommonSupport.sendNonAckMessage(1, aError.getMessage());
		}
		return null;
	}

	/**
	 * @see com.lanvebex.vpm.base.link.ServerLinkFactory#propertyChange
	 */
	public void propertyChange(PropertyChangeEvent iEvt)
	{
		// Only "VPMUsualDesktop" changes are handled, and only after getCreateRep has built the
		// view.
		if ((iEvt.getPropertyName().equals("VPMUsualDesktop")) && myViewAttribut != null)
		{
			myViewAttribut.setEnabledPasteCmd(checkClipBoard());
		}
	}
	/**
	 * Check Clipboard for supported Flavor 
	 * @return boolean
	 */
	protected boolean checkClipBoard()
	{
		boolean test = false;
		// The result stays false when the clipboard is empty, holds another flavor or another
		// type, or when reading it throws.
		Transferable content = VPMClipboard.clipboard.getContents(this);
		if (content != null)
		{
			if (content.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor))
			{
				XNodeFlavor theDatasFlavor = null;
				try
				{    
					theDatasFlavor = (XNodeFlavor) content.getTransferData(VPMDatasFlavor.XnodeFlavor);
					if (theDatasFlavor.getType().equals("ENOVIA_VPMProductSpecification")
							|| theDatasFlavor.getType().equals("VPMBOProductInstance"))
						test = true;
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}

			// A single node and a sequence are both accepted; for a sequence, only the type of the
			// first element decides.
			if (content.isDataFlavorSupported(VPMDatasFlavor.XnodeSeqFlavor))
			{
				XNodeFlavor[] theDatasFlavor = null;
				try
				{    
					theDatasFlavor = (XNodeFlavor[]) content.getTransferData(VPMDatasFlavor.XnodeSeqFlavor);
					if (theDatasFlavor[0].getType().equals("ENOVIA_VPMProductSpecification")
							|| theDatasFlavor[0].getType().equals("VPMBOProductInstance"))
						test = true;
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		return test;
	}

	private SearchController buildQueryControler()
	{   
		 // build the SearchController
		SearchController aSearchController = new SearchController(CommonSupport.getClientId(),
				CommonSupport.getServerHost());
		// The query offers exactly the two types that checkClipBoard accepts for Paste.
		String[] query = {"VPMBOProductInstance", "ENOVIA_VPMProductSpecification" }; 
		aSearchController.setListOfTypes(query);
		return aSearchController;
	}
	static class queryAction extends AbstractAction
	{
		private final createProductInstance owner;

		queryAction(createProductInstance owner)
		{
			super();
			this.owner = owner; 
		}
		public void actionPerformed(ActionEvent evt)
		{
			// The controller is built on the first click and reused for every later query, and
			// functionOKQuery reads its selection.
			if (owner.qryCtrl == null)
			{
				owner.qryCtrl = owner.buildQueryControler();
			}
			owner.functionQueryCmd(owner.qryCtrl);
		}
	}
	protected void functionQueryCmd(SearchController qC)
	{
		System.out.println("functionQueryCmd");
		if (qC == null)
		{
			qC = buildQueryControler();
		}
		qC.setPreferredSize(new Dimension(800,400));

		// dialog box init
		queryDialog = new OKCancelCommandDialog(getInternalFrame(myViewAttribut), "Query");
		queryDialog.getContentPane().add("Center", qC.getGUI());

		// Add action listeners for dialog buttons
		queryDialog.OKButton.addActionListener(new okQueryAction(this));
		queryDialog.cancelButton.addActionListener(new cancelQueryAction(this));

		// show dialog
		queryDialog.centerDialog();
		queryDialog.show();
		
	    // The Query button stays disabled while the dialog is open, so only one query dialog
	    // exists at a time; functionCancelQuery enables it again.
	    myViewAttribut.getQueryButton().setEnabled(false);
	}
	private void functionCancelQuery()
	{
		myViewAttribut.getQueryButton().setEnabled(true);
	    if (queryDialog != null)
		{
			// hide dialog box
			queryDialog.setVisible(false);

			// dispose dialog box
			queryDialog.dispose();
		}
		queryDialog = null;
	}
	private void functionOKQuery()
	{
		// Only the first selected row is used; with an empty selection the fields stay unchanged
		// and the dialog still closes.
		Vector v = qryCtrl.getSelection();
		if (v.size() > 0)
		{

			XNode selected = (XNode) v.elementAt(0);
			int nbNodes = selected.Nodes.length;
			// The last node of the path identifies the object, e.g. with three nodes Nodes[2].UUID
			// is used.
			XNode baseNode = super.myModelAttribut.getXNode(selected.Nodes[nbNodes-1].UUID, selected.Type);
			myViewAttribut.enableXNode(baseNode, null);
		}
		// Closing goes through the cancel path, so the Query button is enabled again after OK too.
		functionCancelQuery();
	}
	static class okQueryAction extends AbstractAction
	{
		private final createProductInstance owner;

		okQueryAction(createProductInstance owner)
		{
			super();
			this.owner = owner; 
		}
		public void actionPerformed(ActionEvent evt)
		{
			owner.functionOKQuery();
		}
	}
	static class cancelQueryAction extends AbstractAction
	{
		private final createProductInstance owner;

		cancelQueryAction(createProductInstance owner)
		{
			super();
			this.owner = owner; 
		}
		public void actionPerformed(ActionEvent evt)
		{
			owner.functionCancelQuery();
		}
	}
	// returns the outermost CATlet containing the component
	private CATlet getInternalFrame(JComponent theSource)
	{
		CATlet theInternalFrame = null;
		Container theContainer = theSource.getParent();
		// The loop does not stop at the first CATlet, so the outermost one wins; the result is
		// null when there is none.
		while (theContainer != null)
		{
			if (theContainer instanceof CATlet) theInternalFrame = (CATlet) theContainer;
			theContainer = theContainer.getParent();
		}

		return theInternalFrame;
	}
}
