/*
 * Shows the modification history of the object selected in the item instance model, inside a
 * dialog with a single Close button. start records the last node of the first selection and the
 * current product root class (PRC_CO). It builds a history view keyed on the UUID of the node
 * behind PRC_CO's CO, then asks the config model for validated modifications. A non-null result
 * fills the view and shows the dialog; a null result fires UNSELECTED instead. stop detaches and
 * hides the dialog and cleanup disposes it, so both rely on start having built it.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.ValidatedModification;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.command.view.ModifHistoryView;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class ModifHistory extends Command implements PropertyChangeListener {

	protected OKCancelCommandDialog			dialog;
	protected Node							filtrableObject;
	protected productClass					PRC_CO;

	public ModifHistory() {
		// Two view slots: index 0 gets the master CATlet view and index 1 gets the history view,
		// both filled in start.
		super.views = new ViewInterface[2];
	}

	public boolean isDeletable() {
		return false;
	}

	ConfigModel getConfigModel() {
		return ((VpmApplicationCATlet) getMasterCATlet()).getConfigModel();
	}

	public void initialize() {
	}

	/** Returns the last node of the first selected object, or null without selection. */
	protected Node getFiltrableObject() {
		XNode xNode;

		if (((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel().getCurrentSelection() != null) {
			CellTree sel = ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel().getCurrentSelection()[0];
			xNode = sel.getXNode();
			// Only the last entry of the XNode's Nodes array is used; earlier entries are ignored.
			return xNode.Nodes[xNode.Nodes.length - 1];
		} else
			return null;
	}

	public void start() {
		
		
		this.filtrableObject = getFiltrableObject();
		this.PRC_CO = ((VpmApplicationCATlet) getMasterCATlet()).getCurrentProductRootClass();

		ConfigModel cmodel = this.getConfigModel();

		super.views[0] = getMasterCATlet().getView();
		super.views[1] = new ModifHistoryView(((VpmCorbaNode)this.PRC_CO.getCO()).getNode().UUID);

		this.dialog = new OKCancelCommandDialog((Component) this.getMasterCATlet(), this.getName());
		this.dialog.add(BorderLayout.CENTER, super.views[1].getGUI());

		this.dialog.validate();
		this.dialog.stopCommandOnClose(this);
		// OK is relabelled Close and cancel is hidden, so the dialog offers one way out.
		this.dialog.OKButton.setText(BaseLanguage.getWidgetsString("Button_Close"));
		this.dialog.cancelButton.setVisible(false);

		((ModifHistoryView)super.views[1]).addPropertyChangeListener(this);
		((ModifHistoryView)super.views[1]).setCOName(((VpmCorbaNode)this.PRC_CO.getCO()).toString());

		// The query combines three inputs: the selected node, PRC_CO's own node and the node of
		// PRC_CO's CO.
		ValidatedModification[] ModifHistory = cmodel.getHistory(this.filtrableObject, ((VpmCorbaNode)this.PRC_CO).getNode(), ((VpmCorbaNode)this.PRC_CO.getCO()).getNode());

		if(ModifHistory != null){
			((ModifHistoryView)super.views[1]).fillView(this.filtrableObject.Name, ModifHistory);

			// The dialog is linked to the master CATlet here; stop unlinks it.
			this.dialog.linkToComponent((Component) this.getMasterCATlet());
			this.dialog.centerDialog();
			this.dialog.show();
		}else{
			//fire event
			this.fireCommandEvent( new CommandEvent(this, this, CommandEvent.UNSELECTED) );
		}
	}

	/**
	 * The listener is removed so view events no longer reach this command; the dialog is only
	 * hidden here and stays alive until cleanup.
	 */
	public void stop() {
		((ModifHistoryView)super.views[1]).removePropertyChangeListener(this);
		this.dialog.unlinkToComponent((Component) this.getMasterCATlet());

		this.dialog.setVisible(false);
	}

	public void cleanup() {
		this.dialog.dispose();
	}

	public void suspend() {
	}

	public void resume() {
	}

	public void propertyChange(PropertyChangeEvent event) {
		// A "Resize" event from the view repacks the dialog to its new content and recentres it.
		if (event.getPropertyName().equals("Resize")) {
            this.dialog.pack();
            this.dialog.centerDialog();
		}

	}
}
