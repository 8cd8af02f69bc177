/*
 * Adds an open-object submenu to a context menu, with a step-by-step item and an expand-all item,
 * and expands the instance tree for the nodes the concrete subclass returns from getSelectedNodes.
 * createCtxMenuRep builds the items and registers this header on them and on the submenu.
 * actionPerformed tells the two items apart by their text and looks up each node's XNode in the
 * item instance model before expanding it. setValid copies validity onto the submenu, and cleanup
 * removes the listeners only if the menu was built.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.CmdSubmenuRep;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;

import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

public abstract class OpenObjectCommandHeader extends CmdHeader {
	// Les actions possibles pour la commande.
	private final String string_all = VpmLanguage.VPMInstanceEditorRB
			.getString("l_OpenAllObject");
	private final String string_stepbystep = VpmLanguage.VPMInstanceEditorRB
			.getString("l_OpenStepByStepObject");
	/**
	 * ctxMenuRep, all and stepbystep stay null until createCtxMenuRep runs, which is why the
	 * methods below test for null.
	 */
	private CmdSubmenuRep ctxMenuRep;

	private JMenuItem all;
	private JMenuItem stepbystep;

	@Override
	public CmdRep createCtxMenuRep(Container ctxMenu) {
		ctxMenuRep = new CmdSubmenuRep(VpmLanguage.VPMInstanceEditorRB
				.getString("command_OpenObject"));
		all = new JMenuItem(string_all);
		all.addActionListener(this);
		stepbystep = new JMenuItem(string_stepbystep);
		stepbystep.addActionListener(this);
		((Container) ctxMenuRep.getUI()).add(stepbystep);
		((Container) ctxMenuRep.getUI()).add(all);
		// Without a parent menu the submenu is still built and returned, just not attached.
		if (ctxMenu != null && ctxMenuRep.getUI() != null)
			ctxMenu.add(ctxMenuRep.getUI());
		// Takes the current validity now, because setValid only reaches the submenu once
		// ctxMenuRep exists.
		ctxMenuRep.setEnabled(isValid());
		ctxMenuRep.addActionListener(this);
		return ctxMenuRep;
	}

	public void cleanup() {

		super.cleanup();

		if (ctxMenuRep != null) {
			all.removeActionListener(this);
			stepbystep.removeActionListener(this);
			ctxMenuRep.removeActionListener(this);
			((Container) ctxMenuRep.getUI()).removeAll();

		}
	}

	public void setValid(boolean b) {
		super.setValid(b);
		if (ctxMenuRep != null) {
			ctxMenuRep.setEnabled(b);
		}
	}

	public void setEnableStepByStep(boolean b) {
		if (stepbystep != null)
			stepbystep.setEnabled(b);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() instanceof JMenuItem) {
			Node[] theNodes = getSelectedNodes();
			JMenuItem mi = (JMenuItem) e.getSource();
			for (int i = 0; i < theNodes.length; i++) {
				XNode xnode = ((VpmApplicationCATlet) getMasterCATlet())
						.getItemInstanceModel().getXNode(theNodes[i].UUID,
								theNodes[i].Type);

				// Items are matched by their localized text; expand-all calls expand with false
				// and -1, while step by step uses the one-argument expand.
				if (mi.getText().equals(string_all)) {
					((VpmApplicationCATlet) getMasterCATlet())
							.getItemInstanceModel().expand(xnode, false, -1);
				} else if (mi.getText().equals(string_stepbystep)) {
					((VpmApplicationCATlet) getMasterCATlet())
							.getItemInstanceModel().expand(xnode);
				}
			}
		} else {
			// Events that do not come from a menu item go to the inherited handler.
			super.actionPerformed(e);
		}
	}

	protected abstract Node[] getSelectedNodes();
}
