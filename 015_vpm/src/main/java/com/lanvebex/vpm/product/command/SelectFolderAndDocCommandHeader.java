/*
 * Adds a context submenu with two items, "extend" and "all", that select folders and documents in
 * the instance class view. On attach it registers with the item instance model for
 * instance-selected events, and cleanup unregisters it. Type 1 events store the selected cells and
 * validate them; type 2 events invalidate the command. Validity drives the submenu's enabled
 * state. "all" passes the stored cells to the view. "extend" runs repeated find-all searches and
 * then selects every found row.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.CmdSubmenuRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.CellTable;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JMenuItem;

/**
 * Commande de selection des dossiers et documents
 */
public class SelectFolderAndDocCommandHeader extends CmdHeader implements InstanceSelectedEventListener {

    //-------------------------
    // Valeurs I18N
    //-------------------------
    private final String string_all     = VpmLanguage.VPMInstanceEditorRB.getString("l_allFolderDoc");
    /**
     * Both labels are read from the instance editor resource bundle once, when the header is
     * constructed.
     */
    private final String string_extend  = VpmLanguage.VPMInstanceEditorRB.getString("l_extendFolderDoc");

    //-------------------------
    // variables d'instances
    //-------------------------
    private CmdSubmenuRep ctxMenuRep;
    /**
     * Created only in createCtxMenuRep; cleanup touches them only when ctxMenuRep is non-null.
     */
    private JMenuItem all;
    private JMenuItem extend;

    /**
     * The cells from the latest type 1 event; they stay null until such an event arrives and are
     * what the "all" item acts on.
     */
    private CellTree[] selections;
    private CellTable extendSelections;

    /**
     * Methode executée à l'initialisation
     */
    public void setMasterCATlet(ICATlet catlet) {
	// The superclass call comes first so that getMasterCATlet returns the new catlet before the
	// listener is registered.
	super.setMasterCATlet(catlet);
	
	((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
    }

    /**
     * Creation du Menu Contextuel
     */
    public CmdRep createCtxMenuRep(Container popup) {
	// The "extend" item is added before "all", so it appears first in the submenu.
	ctxMenuRep = new CmdSubmenuRep (VpmLanguage.VPMInstanceEditorRB.getString("command_SelectFolderDoc"));
	all = new JMenuItem(string_all);
	all.addActionListener(this);
	extend  = new JMenuItem(string_extend);
	extend.addActionListener(this);
	((Container)ctxMenuRep.getUI()).add(extend);
	((Container)ctxMenuRep.getUI()).add(all);
	// The popup may be null; the submenu is still built and returned.
	if (popup != null && ctxMenuRep.getUI() != null)
	    popup.add(ctxMenuRep.getUI());
	// Starts with the current validity, so a menu built after a selection change reflects it.
	ctxMenuRep.setEnabled(isValid());
	ctxMenuRep.addActionListener(this);

	return ctxMenuRep;
    }

    /**
     * Methode executée au nettoyage de la commande
     */
    public void cleanup() {
	super.cleanup();
	// Without a prior createCtxMenuRep the menu items do not exist, so only the model listener is
	// removed.
	if (ctxMenuRep != null) {
	    all.removeActionListener(this);
	    extend.removeActionListener(this);
	    ctxMenuRep.removeActionListener(this);
	    ((Container)ctxMenuRep.getUI()).removeAll();
	}
	((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
    }

    /**
     * Gestion du CmdValidEvent
     */   
    public void setValid(boolean valid) {
        // Keeps the submenu's enabled state in step with the command's validity.
        super.setValid(valid);
        if (ctxMenuRep != null)
            ctxMenuRep.setEnabled(valid);
    }

    /**
     *  Gestion de la selection d'instances
     */
    public void InstanceSelected(InstanceSelectedEvent e) {
	// Other event types are ignored, leaving the stored selection and the validity unchanged.
	switch (e.getType()) {
	case 1:
	    selections = e.getCellsSelected();
	    setValid(isSelectionValid(selections));
	    break;
	case 2:
	    setValid(false);
	    break;
	}
    }


    /**
     *  Verifie si chaque instance est valide.
     *
     * @param  selections cellules selectionnees
     */
    private final boolean isSelectionValid(CellTree[] selections) {
	// Fails on an empty array, a null cell, or a cell of type 6 or 7, and stops at the first
	// failure. For example, cells of types 3 and 6 give false at the second cell.
	boolean valid = true;
	int nbr = selections.length;

	if (nbr == 0)
	    return(false);
	else {
	    for (int i = 0; i < nbr && valid; i++) {
		if (selections[i] == null)
		    valid = false;
		else if (selections[i].getType() == 6 || selections[i].getType() == 7)
		    valid = false;
	    }
	}
	return(valid);
    }

    /**
     * Methode executee apres la selection d'un item du menu
     */
    public void actionPerformed(ActionEvent e) {
	if (e.getSource()  instanceof JMenuItem) {
	    JMenuItem item = (JMenuItem)e.getSource();

	    if (item == extend) {
		int rowIndex = 0;
		int previousRowNumber  = 0;
		Vector objs      = null;
		boolean stop = false;

		instanceClassView ctxMenurView = (instanceClassView)((VpmApplicationCATlet)getMasterCATlet()).
		        getSubView(com.lanvebex.vpm.product.catlet.view.instanceClassView.class);                
		int maxResult = 0;
		// Clears earlier results so the table holds only this run's matches.
		ctxMenurView.clearFindAllResultTable();
		// Each findIn call resumes from the row index returned by the previous call, and -1 ends
		// the loop. For example, returns of 5, then 12, then -1 mean three calls. The last flag is
		// true when the view type is 1 or 2.
		while (!stop) {
		    rowIndex=ctxMenurView.findIn(objs,"*",rowIndex,7,"","",(short)previousRowNumber,true,false,
		        true,(ctxMenurView.getTypeView()==1) ||
			(ctxMenurView.getTypeView() == 2));
		    if (rowIndex != -1)
			stop = false;
		    else {
			stop = true;
			rowIndex = 0;
		    }
		}
		// Selects every row gathered in the find-all result table.
		ctxMenurView.selectFindAllResultTable(true);
	    }
	    else if (item == all) {
		instanceClassView ctxMenurView = (instanceClassView)((VpmApplicationCATlet)getMasterCATlet()).
		        getSubView(com.lanvebex.vpm.product.catlet.view.instanceClassView.class);
		// Acts on the cells stored by the last type 1 event.
		ctxMenurView.selectFolderAndDocument(selections, true);
	    }
	}
    }

}
