/*
 * Creates a new version of the single row selected in the sheet editor, and appends nodes reported
 * as inserted by its own ConfigModel to the sheet. initialize must run before start or any event:
 * it creates the model, registers for its product-class events and caches the master sheet-editor
 * CATlet. start resolves the row's parent through getParent and asks the model to create the
 * version. It then reports success or failure in the status bar and fires UNSELECTED. cleanup
 * unregisters from the model.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.event.productClassEventListener;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet;
import com.lanvebex.vpm.util.VpmCorbaNode;

import javax.swing.tree.DefaultMutableTreeNode;

public class NewVersionSheetEditorCommand extends Command implements productClassEventListener {

	private ConfigModel m_model = null;
	
	private VPMSheetEditorCATlet m_catlet = null;

	public void initialize() {
		m_model = new ConfigModel();
		m_model.addProductClassEventListener(this);
		m_catlet = (VPMSheetEditorCATlet) this.getMasterCATlet();
	}

	/**
	 * @see com.lanvebex.vpm.product.catlet.event.productClassEventListener#productClassActionPerformed(com.lanvebex.vpm.product.catlet.event.VpmNodeEvent)
	 */
	public void productClassActionPerformed(VpmNodeEvent e) {
		// Only PC_NODE_INSERTED is handled. The event's node must be a DefaultMutableTreeNode
		// whose user object is an XNode, or the casts throw.
		if (e.getType() == VpmNodeEvent.PC_NODE_INSERTED) {
			DefaultMutableTreeNode t_treeNode = (DefaultMutableTreeNode) e.getVpmNode();
			XNode t_newNode = (XNode) t_treeNode.getUserObject();
			m_catlet.add(new XNode[] {t_newNode});
			

		}

	}

	/**
	 * @see com.lanvebex.catweb.base.catlet.command.Command#suspend()
	 */
	public void suspend() {

	}

	/**
	 * @see com.lanvebex.catweb.base.catlet.command.Command#resume()
	 */
	public void resume() {

	}

	/**
	 * @see com.lanvebex.catweb.base.catlet.command.Command#start()
	 */
	public void start() {
		XNode[] t_selectedXNodes = m_catlet.getSheetEditor().getSelectedXNodes();
		
		if (t_selectedXNodes != null) {
			// A null selection, or zero or several selected rows, skips version creation but still
			// fires UNSELECTED.
			if (t_selectedXNodes.length == 1) {
				VpmCorbaNode t_vpmCorbaNode = new VpmCorbaNode(t_selectedXNodes[0]);
				// The parent is set before createVersion; for base types other than handler or
				// specification it is null.
				t_vpmCorbaNode.setParent(getParent(t_vpmCorbaNode));
				if (m_model.createVersion(t_vpmCorbaNode)) {
					m_catlet.displayStatusBarMessage(VpmLanguage.VPMSheetEditorRB.getString("StatusBar.NewVersionSuccessful"));
				} else {
					m_catlet.displayStatusBarMessage(VpmLanguage.VPMSheetEditorRB.getString("StatusBar.NewVersionFailed"));
				}
				
				
			}
		}
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}

	private VpmCorbaNode getParent(VpmCorbaNode p_vpmCorbaNode) {
		VpmCorbaNode t_parent;
		// A handler row takes element [0] of getPRCAndCVFromCH(node) as its parent, and a
		// specification row takes element [0] of getPRCAndCVFromPS(node). For example, a row of
		// base type ENOVIA_CFHANDLER gets getPRCAndCVFromCH(node)[0] wrapped as its parent.
		if (p_vpmCorbaNode.getXNode().getBaseType().equals("ENOVIA_CFHANDLER")) {
			t_parent = new VpmCorbaNode(m_model.getPRCAndCVFromCH(p_vpmCorbaNode.getNode())[0]);
		}  else if (p_vpmCorbaNode.getXNode().getBaseType().equals("ENOVIA_VPMProductSpecification")) {
			t_parent = new VpmCorbaNode(m_model.getPRCAndCVFromPS(p_vpmCorbaNode.getNode())[0]);
		} else {
			t_parent = null;
		}
		return t_parent;
	}

	/**
	 * @see com.lanvebex.catweb.base.catlet.command.Command#stop()
	 */
	public void stop() {

	}

	/**
	 * @see com.lanvebex.catweb.base.catlet.command.Command#cleanup()
	 */
	public void cleanup() {
		// Uses m_model from initialize, so cleanup must not run before initialize.
		m_model.removeProductClassEventListener(this);
	}
	

}
