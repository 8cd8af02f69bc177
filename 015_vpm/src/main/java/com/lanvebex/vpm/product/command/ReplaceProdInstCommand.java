package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Replaces the selected product instance with a product specification picked in a search dialog.
 * Picking the specification it already has is refused.
 */
public class ReplaceProdInstCommand extends Command implements ListSelectionListener {

  /** Reference to the SearchController Object */
  protected SearchController qryCtrl;
  private OKCancelCommandDialog queryDialog;
  private CellTree currentSelection = null;
  
  public ReplaceProdInstCommand() {
    super();
	// One model and one view, filled by initialize().
	super.models = new Model[1]; 
	super.views = new ViewInterface[1];
  }
  	/**
  	 * The first selected cell is cached and marked action-on on the first call. Later calls return
  	 * that same cell even if the selection changes. At least one selected cell is required.
  	 */
  	public XNode getXNode() {
		if ( currentSelection == null ){
			currentSelection = ((ItemInstanceModel)models[0]).getCurrentSelection()[0];
			currentSelection.setActionOn(true);
		}
		return currentSelection.getXNode();
	}
  public void initialize(){

    views[0] = getMasterCATlet().getView();
    models[0] = ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel();
  }

  /**
   * This functions is used to start the command
   */
  public void start() {
		
	  qryCtrl = new SearchController(getMasterCATlet().getClientID(), this.getMasterCATlet().getServerHost());							
	  qryCtrl.setPreferredSize(new Dimension(600 + 20, 350));
	  qryCtrl.addSelectionListener(this);
	  qryCtrl.setCurrentObjectType("ENOVIA_VPMProductSpecification");

	  String dialogTitle = VpmLanguage.VPMInstanceEditorRB.getString("ReplaceProdInstDialogTitle");
	  queryDialog = new OKCancelCommandDialog((Component)getMasterCATlet(),dialogTitle);
	  queryDialog.add(BorderLayout.CENTER,qryCtrl.getGUI());						
	  queryDialog.OKButton.addActionListener(new okQueryAction(this));
	  // OK stays disabled until valueChanged sees a non-empty search selection.
	  queryDialog.OKButton.setEnabled(false);
	  queryDialog.cancelButton.addActionListener(new cancelQueryAction(this));
	  queryDialog.centerDialog();
	  queryDialog.show();
  }

  	public void functionCancelQuery() {
		
		queryDialog.setVisible(false);
		queryDialog.dispose();

		// The command event is fired only after the dialog is disposed.
		fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
  	}

  	public void functionOKQuery() {

		// Only the first selected search result is used.
		Vector theList = qryCtrl.getSelection();
		if( theList.size()> 0){

			XNode node = (XNode) theList.elementAt(0);
			Node spec = null;
			Node inst = null;

			// Takes the first ENOVIA_VPMProductSpecification node on each side. If either side has
			// none, the same-spec check below is skipped.
			if( node != null) {
				for ( int i = 0; i< node.Nodes.length; ++i) {
					if( node.Nodes[i].Type.equals("ENOVIA_VPMProductSpecification")) {
						spec = node.Nodes[i];
						break;
					}
				}
			}
			XNode instNode = getXNode();
			for ( int i = 0; i< instNode.Nodes.length; ++i) {
				if( instNode.Nodes[i].Type.equals("ENOVIA_VPMProductSpecification")) {
					inst = instNode.Nodes[i];
					break;
				}
			}

			// UUIDs are compared byte by byte. If they match, the dialog closes without any
			// replacement.
			if (null!=spec && null != inst && VpmUtilities.areByteArraysEqual(spec.UUID, inst.UUID)){
				CommonSupport.sendNonAckMessage(0,VpmLanguage.VPMInstanceEditorRB.getString("ReplaceWithSampeProdSpecNotAllowed.ErrMessage"));
				functionCancelQuery();
				return;
			}

			((ItemInstanceModel)models[0]).replaceProductInstance(getXNode(),node, currentSelection);
			// Mark the replaced node as modified in the instance view.
			((instanceClassView)((VpmApplicationCATlet)getMasterCATlet()).getSubView(instanceClassView.class)).setAsModified(currentSelection);

		}
		// The dialog is closed and the command event fired on every path, including an empty
		// selection.
		functionCancelQuery();

  	}
  /**
   * This functions is used to stop the command
   */
  public void stop() {
  }

  /**
   * This functions is used to clean up the command
   */
  public void cleanup() {
  }

  /**
   * This functions is used to suspend command
   */
  public void suspend() {}

  /**
   * This functions is used to resume command
   */
  public void resume() {}

	/**
	 * Keeps the OK button's enabled state in step with the search selection.
	 */
	public void valueChanged(ListSelectionEvent e) {

		Vector theList = qryCtrl.getSelection();
		if (theList.size() == 0) {
			queryDialog.OKButton.setEnabled(false);
		} else {
			queryDialog.OKButton.setEnabled(true);
		}
	}

	/**
	 * Callback to launch functionOKQuery on click of OK
     */
	static class okQueryAction extends AbstractAction {
	   	private final ReplaceProdInstCommand owner;
		/**
		 * Constructor for OkQueryAction requires the owner.
		 * @param newOwner The owner of this action.
		 */
		okQueryAction(ReplaceProdInstCommand newOwner) {
			owner = newOwner;
		}
		/** 
		 * The action to perform - call functionOKQuery
		 */
		public void actionPerformed(ActionEvent e) {
			owner.functionOKQuery();
		}
	}

	/**
	 * Callback to launch the cancelQuery on click of cancel
     */
	static class cancelQueryAction extends AbstractAction {
		 private final ReplaceProdInstCommand owner;
		/**
		 * Constructor for cancelQuery requires the owner.
		 * @param newOwner The owner of this action.
		 */
		cancelQueryAction(ReplaceProdInstCommand newOwner) {
			owner = newOwner;
		}
		/** 
		 * The action to perform - call functionCancelQuery
		 */
		public void actionPerformed(ActionEvent e) {
			owner.functionCancelQuery();
		}
	}
}
