/*
 * Builds and drives the form that creates an item instance under the father node xFather, using
 * the form machinery of createPSObject. createNewObject reads the part master, part version and
 * item instance values from the form and passes them to the ItemInstanceModel, then clears the
 * form for the next creation. The user can pick the part to use in three ways: a query dialog
 * limited to part versions and part instances, pasting from the VPM clipboard, or typing a V_ID
 * that matches existing part versions. A clipboard listener keeps the paste command enabled only
 * when the clipboard holds one of those two types. The qryCtrl search controller is shared by the
 * query button and the V_ID check.
 */
package com.lanvebex.vpm.createObject;

import IE.Iona.OrbixWeb.CORBA.ORB;

import com.lanvebex.catweb.base.catlet.CATlet;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.Query.Model.VPMQueryUtilities;
import com.lanvebex.vpm.Query.Util.QueryAttribFilter;
import com.lanvebex.vpm.Query.createObject.createPSObject;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.AttributComponent;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.base.createForm.object.DefaultCreatedObject;
import com.lanvebex.vpm.base.event.attributEvent;
import com.lanvebex.vpm.base.event.attributEventManager;
import com.lanvebex.vpm.base.util.VpmConstants;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDLHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.singleIDL.command.types.SetEnvironment;
import com.lanvebex.vpm.util.QueryStorage;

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
import javax.swing.JOptionPane;

import org.omg.CORBA.Any;

public class createPartInstance extends createPSObject implements PropertyChangeListener {
	
	/**
	 * Type names passed to myViewAttribut.getXNode in createNewObject, so the form's values are
	 * read for these three object types.
	 */
	String[] partInstance = new String[]{"ENOVIA_VPMPartMaster","ENOVIA_VPMPartVersion","ENOVIA_VPMItemInstance"};
	ItemInstanceModel PSModel;
	XNode xFather;
	private OKCancelCommandDialog queryDialog;
	
	/**
	 * Built on first use by either the query button or the V_ID focus-lost check, then reused by
	 * both; functionOKQuery reads its selection.
	 */
	private SearchController qryCtrl = null;
	/**
	 * Reset to true by setEnvironment, so the next getCreateRep wires the attribute manager, paste
	 * state and query button again.
	 */
	private boolean isFirst = true;
	private String CurrentEnvironment = null;
	/**
	 * Given to the view on every getCreateRep; it stays null unless setDialogControl is called
	 * before the form is built.
	 */
	private OKCancelCommandDialog myPanel = null;
	private XNode base = null;
  
	public createPartInstance(XNode xFat,ItemInstanceModel model) {
		this.PSModel = model;
		this.xFather = xFat;
		// Listens to the shared clipboard so propertyChange can turn the paste command on or off.
		VPMClipboard.clipboard.addPropertyChangeListener(this);
	}
	/**
	 * When baseXNode is given, it is the part the new instance uses: the form shows it each time it
	 * is built, and its values refill the fields after each creation.
	 */
	public createPartInstance(XNode xFat,ItemInstanceModel model,XNode baseXNode) {
		base = baseXNode;
		this.PSModel = model;
		this.xFather = xFat;
		VPMClipboard.clipboard.addPropertyChangeListener(this);
	}
	/**
	 * Returns false while no view exists; otherwise the view's mandatory-attribute check decides.
	 */
	public boolean isPossibleToAddObject(){
	  if (myViewAttribut==null)
		return false;
	  else
	   return myViewAttribut.checkMandatoryAttributes();
	}
	
	public void setEnvironment(String environment) {
		super.setEnvironment(environment);
		CurrentEnvironment = environment;
		isFirst=true;
	}
  
	/**
	 * The model argument is not forwarded; the superclass builds the form under xFather.
	 */
	public java.awt.Component getCreateRep(String newTypeObject, String model) {
		Component comp = super.getCreateRep(newTypeObject, model,xFather);
		if (isFirst) {
			attributEventManager ma = new attributEventManager() {
				public void attributEventPerformed(attributEvent ewt) {
					checkAttribut(ewt);
				}
			};
			myViewAttribut.setManager(ma);
			myViewAttribut.setEnabledPasteCmd(checkClipBoard());
			
			myViewAttribut.addQueryButton();
      myViewAttribut.getQueryButton().addActionListener(new queryAction(this));
      
			isFirst=false;
		}
		
		// Runs on every call, not only the first, so a dialog set later still reaches the view.
		myViewAttribut.setControlOnDialog(myPanel);
		
		Vector filterVector = new Vector(0);
		if (base != null) {
		    // An empty filter vector is passed, so no attributes of base are filtered out.
		    myViewAttribut.enableXNode(base, filterVector);
		}
	
		return comp;
	}
	public void setDialogControl(OKCancelCommandDialog panel) {
		myPanel = panel;
	}
	public String getTypeObject() { return "VPMBOPartInstance"; }
	public String getUserExitObject() { return VpmConstants.getTypeObjectCall("VPMBOPartInstance"); }
	
	public String toString() {
		String typename = "";
		// Returns the alias of VPMBOPartInstance in the current environment, or "" when there is
		// no alias.
		CompoundQueryObject alias = VPMQueryUtilities.getAlias("VPMBOPartInstance",this.environment);
		if (alias!=null) {
			typename = alias.alias;
		}
		return typename;
	}
	
	public boolean isThereFather(){ return false; }
	
	/**
	 * Adds the given node directly, with no null check on the result and no form reset.
	 */
	public DefaultCreatedObject createNewObject(XNode xNodeObjectTNCE) {
		XNode xinst = PSModel.addItemInstance(xFather,xNodeObjectTNCE,false);
		return new CreatedPSObject(xinst,environment,clientID,serverID,xFather,PSModel);
	}
	
	public DefaultCreatedObject createNewObject() {
		// The form is read before the try, so an Error raised here is not caught below.
		XNode xNodeObjectTNCE = myViewAttribut.getXNode(partInstance);
		try {
			if (CurrentEnvironment != null)
				SetEnvironment.setEnvironment(CurrentEnvironment);
			XNode xinstance = PSModel.addItemInstance(xFather,xNodeObjectTNCE,false);
			// null: the server refused it and the model told the user why; nothing is created.
			if (xinstance == null) return null;
			// The UUID of the last entry in the new instance's Nodes is the one handed to
			// lastProcess.
			myViewAttribut.lastProcess(xinstance.Nodes[xinstance.Nodes.length-1].UUID);
			myViewAttribut.resetAllFields();
			Vector filterVector = new Vector(0);
			// Refilling from base means the next creation starts with the same part already
			// entered.
			if (base!=null) myViewAttribut.fillFields(base,filterVector);
			return new CreatedPSObject(xinstance,environment,clientID,serverID,xFather,PSModel);
		}catch (Error e) {
			CommonSupport.sendNonAckMessage(1, e.getMessage());
			return null;
		}	
	}
	
    public void propertyChange(PropertyChangeEvent event) {
		// Other property names are ignored, as are events that arrive before the view is built.
		if (event.getPropertyName().equals("VPMUsualDesktop") && myViewAttribut!=null) {
			myViewAttribut.setEnabledPasteCmd(checkClipBoard());
		}
    }
	// check the datas inside the clipboard, and see if the paste command can be enabled or not
	protected boolean checkClipBoard() {
		// Either check can set the result to true. If reading the transfer data fails, for example
		// on an empty sequence where xnodes[0] throws, the trace is printed and that check leaves
		// the result unchanged.
		boolean test = false;
		Transferable data = VPMClipboard.clipboard.getContents(this);
		if (data != null) {
			if (data.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor)) {
				XNodeFlavor xnode = null;
				try {
					xnode = (XNodeFlavor) data.getTransferData(VPMDatasFlavor.XnodeFlavor);
					if (xnode.getType().equals("ENOVIA_VPMPartVersion")
                                           || xnode.getType().equals("VPMBOPartInstance"))
						test = true;
				}catch(Exception ufe){ufe.printStackTrace();}
			}
			if (data.isDataFlavorSupported(VPMDatasFlavor.XnodeSeqFlavor)) {
				XNodeFlavor[] xnodes = null;
				try {
					xnodes = (XNodeFlavor[]) data.getTransferData(VPMDatasFlavor.XnodeSeqFlavor);
					// Only the first node of a sequence decides, so a mixed selection counts when
					// its first node is a part version or part instance.
					if (xnodes[0].getType().equals("ENOVIA_VPMPartVersion")
                      || xnodes[0].getType().equals("VPMBOPartInstance"))
						test = true;
				}catch(Exception ufe)
				{ufe.printStackTrace();}
			}
		}
		return test;
	}
	/**
	 * Action for the form's query button: it builds qryCtrl on the first click and reuses it
	 * afterwards.
	 */
	static class queryAction extends AbstractAction {
		private final createPartInstance owner;
		  
		queryAction(createPartInstance owner) {
		  this.owner = owner;
		}
		
		public void actionPerformed(ActionEvent e) {
			if (owner.qryCtrl==null)
				owner.qryCtrl = owner.buildQueryControler();
		
			owner.functionQueryCmd(owner.qryCtrl);
		}
    }
	
	/**
	 * Searches with the current client ID and server host, limited to part versions and part
	 * instances.
	 */
	private SearchController buildQueryControler() {
		SearchController ctrl = new SearchController(CommonSupport.getClientId(),CommonSupport.getServerHost());
		String[] listOfTypes = new String[] {"ENOVIA_VPMPartVersion","VPMBOPartInstance"};
		ctrl.setListOfTypes(listOfTypes);
		return ctrl;
	}
	
	/**
	 * The dialog is parented to the outermost CATlet around the view, which may be null. The query
	 * button stays disabled until the OK or cancel handler calls functionCancelQuery.
	 */
	protected void functionQueryCmd(SearchController ctrl) {System.out.println("functionQueryCmd");
	    if (ctrl == null) ctrl = buildQueryControler();
      ctrl.setPreferredSize(new Dimension(800,400));
      queryDialog = new OKCancelCommandDialog(getInternalFrame(myViewAttribut),"Query");
      queryDialog.getContentPane().add("Center",ctrl.getGUI());
      queryDialog.OKButton.addActionListener(new okQueryAction(this));
      queryDialog.cancelButton.addActionListener(new cancelQueryAction(this));
      queryDialog.centerDialog();
      queryDialog.show();
      myViewAttribut.getQueryButton().setEnabled(false);
    }
	/**
	 * Re-enables the query button and drops the dialog. It also works when no dialog is open.
	 */
	private void functionCancelQuery() {
		myViewAttribut.getQueryButton().setEnabled(true);
		if (queryDialog!=null) {
			queryDialog.setVisible(false);
			queryDialog.dispose();
		}
		queryDialog = null;
	}
	/**
	 * Only the first selected node is used. The node named by its last Nodes entry is read again
	 * through myModelAttribut and given to the view as the part the new instance uses. The dialog
	 * closes even when nothing is selected.
	 */
	private void functionOKQuery() {
		Vector listSelection = qryCtrl.getSelection();
		if (listSelection.size()>0) {
			
			XNode xNodeSel = (XNode) listSelection.elementAt(0);
			int nbSelDatas = xNodeSel.Nodes.length;
			// The node is fetched again by the last UUID and the selection's type, and not taken
			// straight from the search result.
			XNode xNode = myModelAttribut.getXNode(xNodeSel.Nodes[nbSelDatas-1].UUID,xNodeSel.Type);
			myViewAttribut.enableXNode(xNode, null);
		}
		functionCancelQuery();
	}

	static class okQueryAction extends AbstractAction {
		private final createPartInstance owner;
		  
		okQueryAction(createPartInstance owner) {
		  this.owner = owner;
		}
		  
		public void actionPerformed(ActionEvent e) {
		  owner.functionOKQuery();
		}
    }

	static class cancelQueryAction extends AbstractAction {
	  private final createPartInstance owner;
		  
	  cancelQueryAction(createPartInstance owner) {
		this.owner = owner;
	  }
		  
	  public void actionPerformed(ActionEvent e) {
		owner.functionCancelQuery();
	  }
    }

	/**
	 * Walks up the whole parent chain and keeps overwriting the result, so the outermost CATlet
	 * wins; returns null when there is none.
	 */
	private CATlet getInternalFrame(JComponent frame) {
		CATlet retour = null;
		Container parent = frame.getParent();
    
		while (parent!=null) {
			if (parent instanceof CATlet) retour = (CATlet) parent;
		    parent = parent.getParent();
		}
		return retour;
	}
	
	/**
	 * Reacts only to the V_ID attribute of the OBJECT family. Typing in or clearing it drops any
	 * pasted node and takes the field off the mandatory list. Leaving it with a value looks for
	 * existing part versions whose part master has that V_ID.
	 */
	final void checkAttribut(attributEvent event) {
		AttributComponent field = (AttributComponent)event.getSource();
		
    
		switch (event.getType()) {
			case attributEvent.INSERT:
			case attributEvent.DELETE:
			if (field.getDescribe().attributename.equals("V_ID") && field.getDescribe().family.equals("OBJECT")) {
				if (myViewAttribut.getPasteXNode() != null) myViewAttribut.resetPasteXNode();
				event.resetEvent();
				myViewAttribut.removeAttributInMandatoryList(event.getSource());
			}
			break;
			case attributEvent.FOCUS_LOST:
			// A value that is not a String counts as empty, so no lookup is made.
			String sValue = "";
			if (field.getValue() instanceof String)
				sValue = (((String) field.getValue())).trim();
			if (!(sValue.equals("")) && (field.getDescribe().attributename.equals("V_ID")) && (field.getDescribe().family.equals("OBJECT"))) {
          
				if (qryCtrl == null)
					qryCtrl = buildQueryControler();
					String attName = "V_ID";
					AttributeIDL attributIDL = buildAttributFilter(attName,300);
		
					Vector filter = new Vector(1);
					// One filter on the part master's V_ID, wrapped in two nested vectors to form
					// allOfFilters for the part version query.
					filter.addElement(new QueryAttribFilter(attributIDL, "ENOVIA_VPMPartMaster", sValue));
					Vector vectorvectorOfFilters = new Vector();
					vectorvectorOfFilters.addElement(filter);
					Vector allOfFilters = new Vector();
					allOfFilters.addElement(vectorvectorOfFilters);
					QueryStorage qs = new QueryStorage(
						"ENOVIA_VPMPartVersion",
						allOfFilters,null,null);
						// The user is only asked when the count finds at least one match; with
						// none, the typed value is kept as it is.
						if (qryCtrl.countItems(qs) > 0) {
							String message = VpmLanguage.VPMInstanceEditorRB.getString("warning_PartMaster_V_ID");
							int reponse = CATJOptionPane.showConfirmDialog(
							getInternalFrame(myViewAttribut), message,"",		    JOptionPane.YES_NO_OPTION);
							if (reponse == JOptionPane.YES_OPTION) {
									XNode[] partVersion = qryCtrl.executeQuery("ENOVIA_VPMPartVersion",qs);
									// Several matches open the query dialog so the user can pick
									// one. A single match is the part the new instance uses.
									if (partVersion.length>1) {
										functionQueryCmd(qryCtrl);
									}else {
										myViewAttribut.enableXNode(partVersion[0], null);
								}
							}else {
                                                   // On No, the typed value is cleared when nothing was
                                                   // pasted; otherwise the form is refilled from the
                                                   // pasted node.
                                                   if (myViewAttribut.getPasteXNode() == null)
                                                         field.resetValue();
                                                   else // du copy paste
                                                         myViewAttribut.fillFields(myViewAttribut.getPasteXNode());
                                                   
							}
						}
				}
				break;
			
			default:
				break;
		}
	}
	/**
	 * Builds a bare AttributeIDL carrying only a name and a vpmtype, with an empty Any from the
	 * default ORB and empty value, authorized and help arrays; its only use here is as the
	 * attribute of a query filter.
	 */
	private AttributeIDL buildAttributFilter(String attribName, int attType) {
		AttributeIDL a = new AttributeIDL();
		a.attributename = attribName;
		a.vpmtype = (short)attType;
		a.type = AttributeIDLHelper.type();
		a.value = ORB.init().create_any();
		a.values = new Any[0];
		a.authorizedvalues = new String[0];
		a.helpvalues = new String[0];
		return a;
	}
}
