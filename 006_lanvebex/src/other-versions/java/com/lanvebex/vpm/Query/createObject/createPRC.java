package com.lanvebex.vpm.Query.createObject;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.Query.Model.VPMQueryUtilities;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.createForm.object.DefaultCreatedObject;
import com.lanvebex.vpm.base.createForm.object.DefaultCreatedPS;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.command.model.ContextModel;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
This class defines the behavior when adding a
PRC (product root class) into the product tree

This object has a father.
This father MUST BE a Product
*/
public class createPRC extends createPSObject
implements ListSelectionListener {

	private OKCancelCommandDialog dialog;
	private SearchController qryCtrl;
	private JCATlet myFrame;

	public void setServerParameters(String clientID, String serverID) {
		super.setServerParameters(clientID, serverID);
		
		// Only the first call creates the context model; later calls keep the existing one.
		if (myContextModel == null)
			myContextModel = new ContextModel(this.clientID, this.serverID);
	}

	/** 
	@return the VPM type in ENOVIA
	*/
	public String getTypeObject(){
		return "ENOVIA_VPMProductRootClass";
	}

	/**
	@return Class name to use during the user exit
	*/
	public String getUserExitObject(){
		return "ProductRootClass";
	}

	/** 
	@return the alias of the created object 
	in the current ENOVIA ENVIRONMENT
	*/
	public String toString(){
		String htg = "";
		CompoundQueryObject objTmp =
			VPMQueryUtilities.getAlias("ENOVIA_VPMProductRootClass", environment);
		// getAlias may return null for this environment, and then the alias is the empty string.
		if (objTmp!=null)
			htg = objTmp.alias;
		return htg;
	}
	
	/**
	There is a father to this object
	*/
	public boolean isThereFather(){
		return true;
	}
	
	/**
	The father MUST be a PRODUCT
	*/
	public com.lanvebex.vpm.idl_interfaces.CompoundQueryObject[] getFatherType() {
		CompoundQueryObject[] htg = new CompoundQueryObject[1];
		String[] name = new String[1];
		name[0] = "ENOVIA_VPMProductClass";
		// Only one father type is allowed: PRODUCT, queried as ENOVIA_VPMProductClass.
		htg[0] = new CompoundQueryObject("PRODUCT","ENOVIA_VPMProductClass","",name);
		return htg;
	}

	/**
	Define the search tool
	*/
	public void searchMethod(SearchController qryCtrl){
		this.qryCtrl = qryCtrl;
		this.qryCtrl.setEnabledSearchMode(SearchController.SIMPLE, true);
		this.qryCtrl.setEnabledSearchMode(SearchController.INTERMEDIATE, true);
		this.qryCtrl.setQueryTypesVisible(false); // no type list to choose
		this.qryCtrl.addSelectionListener(this);
		this.qryCtrl.clearSelection();
	
		// The frame is looked up once and cached. The loop does not stop at the first match, so
		// the outermost JCATlet ancestor is kept.
		if (myFrame==null) {
			// on recherche le CATlet pour positionner la boite de dialogue de recherche
			Component right = myRep.getParent();
			while (right != null) {
				if (right instanceof JCATlet) {
					myFrame = (JCATlet)right;
				}
				right = right.getParent();
			}
			// Without a JCATlet ancestor, no dialog is shown.
			if (myFrame == null){
				System.out.println("Impossible my window is null");
				this.qryCtrl.removeSelectionListener(this);
				return;
			}
		}

		dialog = new OKCancelCommandDialog(myFrame, "Search on "+"ENOVIA_VPMProductClass");
		// OK stays disabled until valueChanged sees a non-empty selection, because OKSearchAction
		// reads element 0 of the selection.
		dialog.OKButton.setEnabled(false);
		dialog.OKButton.addActionListener(new OKSearchAction(this));
		dialog.cancelButton.addActionListener(new CancelSearchAction(this));
		dialog.getContentPane().add("Center",this.qryCtrl.getGUI());
		dialog.linkToComponent(myFrame);
		dialog.centerDialog();
		dialog.setSize(new Dimension(700,500));
		dialog.show();
	}

	/**
	Method listening changes in selection of the search controller
	*/
	public void valueChanged(ListSelectionEvent e){
		// Keeps OK enabled only while at least one node is selected.
		if (qryCtrl.getSelection().size() == 0)
			dialog.OKButton.setEnabled(false);
		else
			dialog.OKButton.setEnabled(true);
	}

	/** 
	Class defining the action done by the OK button
	of the seach dialog box
	*/
	protected static class OKSearchAction extends AbstractAction {
		private final createPRC owner;

		protected OKSearchAction(createPRC h) {
			owner = h;
		}

		public void actionPerformed(ActionEvent ae){
			XNode tmpXNode = null;
			// Only the first selected node becomes the father; any other selected nodes are
			// ignored.
			tmpXNode = (XNode)owner.qryCtrl.getSelection().elementAt(0); // on attend le premier seul...
			owner.setFather(tmpXNode);
			owner.exitDialog();
		}
	}

	/** 
	Class defining the action done by the CANCEL button
	of the search dialog box
	*/
	protected static class CancelSearchAction extends AbstractAction {
		private final createPRC owner;

		protected CancelSearchAction(createPRC h) {
			owner = h;
		}

		public void actionPerformed(ActionEvent ae){
			owner.exitDialog();
		}
	}

	/** 
	Methode appelee lors de la sortie du dialogBox de recherche
	*/
	protected void exitDialog(){
		// The listener is removed first so later selection changes on the reused controller no
		// longer touch this dialog. The controller GUI is taken out before dispose so the next
		// search dialog can add it again.
		qryCtrl.removeSelectionListener(this);
		dialog.setVisible(false);
		dialog.unlinkToComponent(myFrame);
		dialog.getContentPane().remove(qryCtrl.getGUI());
		dialog.dispose();
		closeSearchButton();
	}

	/**
	Create the PRC under the selected father
	*/
	public DefaultCreatedObject createNewObject() {
		try{
			CommonSupport.showWaitingCursor();
			XNode xRacine = this.myViewAttribut.getXNode(new String[]{"ENOVIA_VPMProductRootClass"});
			// The command parameter order is the father first, then the new root class.
			XNode[] tmpXnode = { xFather, xRacine};
			ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPContextaddPRC");
			command.setXNodeSeqParameter("Param0",tmpXnode);
			
			boolean result = command.execute();
			
			// A failed execute shows the messages, but the result is still read. Any exception
			// there returns null through the catch.
			if (!result) {
				VpmUtilities.displayVPMErrorDialog(command.getMessages());
			}
			
			XNode prc = command.getXNodeSeqResult("result")[0];
			DefaultCreatedPS csr = new DefaultCreatedPS(prc, environment, clientID, serverID);
			
			return csr;
		} catch(Exception e){
			e.printStackTrace();
			return null;
		} finally {
			// Restores the cursor on every path, including the exception path.
			CommonSupport.hideWaitingCursor();
		}
	}
}
