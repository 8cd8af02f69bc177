/*
 * Offers a context submenu whose two items hand the cells of the latest selection to the
 * instanceClassView's dropFolderAndDocument. The header listens to the item instance model from
 * the time its CATlet is set until cleanup. Each type 1 selection event stores the selected cells
 * and enables the submenu only if isSelectionValid accepts them. The extend item first expands
 * that stored array into each cell plus its descendants, while the all item passes the array
 * unchanged.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.CmdSubmenuRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.CellTable;
import com.lanvebex.vpm.base.util.VpmInstanceLanguage;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

public class HideFolderAndDocCommandHeader extends CmdHeader implements InstanceSelectedEventListener {

    /**
     * Null until createCtxMenuRep runs, so setValid and cleanup test it before touching the menu.
     */
    private CmdSubmenuRep ctxMenuRep;
    private JMenuItem all;
    private JMenuItem extend;
    /**
     * Kept from the last type 1 selection event; a type 2 event disables the menu but leaves this
     * array in place until cleanup.
     */
    private CellTree[] selections;

    /**
     * Replaced by an empty table on every menu item action and filled by buildXNodeChild only for
     * the extend item.
     */
    private CellTable extendSelections;



    /**
     * Override the method setMasterCATlet
     * @param catlet CATlet
     */
    public void setMasterCATlet(ICATlet catlet) {
        super.setMasterCATlet(catlet);
        // Add listener
        ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
    }

    /**
     *
     * Method createCtxMenuRep
     *
     *
     * @param ui Container
     *
     * @return CmdRep
     *
     */
    public CmdRep createCtxMenuRep(Container ui) {
        // Create
        ctxMenuRep = new CmdSubmenuRep(VpmInstanceLanguage.getWidgetsString("command_HideFolderDoc"));
        all = new JMenuItem(VpmInstanceLanguage.getWidgetsString("l_allFolderDoc"));
        // Both items report to this header, so actionPerformed tells them apart by comparing the
        // event source with extend.
        all.addActionListener(this);
        extend = new JMenuItem(VpmInstanceLanguage.getWidgetsString("l_extendFolderDoc"));
        extend.addActionListener(this);
        ((Container)ctxMenuRep.getUI()).add(extend);
        ((Container)ctxMenuRep.getUI()).add(all);
        // Add the Header UI to the UI container
        if (ui != null) {
            if (ctxMenuRep.getUI() != null) {
                ui.add(ctxMenuRep.getUI());
            }
        }

        // SetEnable
        ctxMenuRep.setEnabled(isValid());
        // Add Listener
        ctxMenuRep.addActionListener(this);

        // Return the menu rep
        return ctxMenuRep;
    }

    /**
     * Perfoms the CommandHeader cleanup
     */
    public void cleanup() {
        super.cleanup();
        // The all and extend items are created together with ctxMenuRep, so this one check also
        // covers their listeners.
        if (ctxMenuRep != null) {
            all.removeActionListener(this);
            extend.removeActionListener(this);
            ctxMenuRep.removeActionListener(this);
            ((Container)ctxMenuRep.getUI()).removeAll();
        }
        // Remove listener
        ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
        selections = null ;
        extendSelections = null ;
    }


    /**
     * Override the method setValid
     * @param valid boolean
     */
    public void setValid(boolean valid) {
        super.setValid(valid);
        // Keeps the submenu's enabled state in step with validity; a change made before the menu
        // exists is picked up when createCtxMenuRep copies isValid().
        if (ctxMenuRep != null) {ctxMenuRep.setEnabled(valid);} ;
    }



    /**
     * Override the method InstanceSelected
     * @param event InstanceSelectedEvent
     */
    public void InstanceSelected(InstanceSelectedEvent event) {
        // Any event type other than 1 or 2 leaves both the stored cells and the validity
        // unchanged.
        switch (event.getType()) {
        case 1:
            selections = event.getCellsSelected();
            setValid((selections != null) && isSelectionValid(selections));
            break;
        case 2:
            setValid(false);
            break;
            default:
        }
    }

    private final boolean isSelectionValid(CellTree[] sels) {
        boolean  isValid = true ;
        int length = sels.length ;
        // Otherwise the loop stops at the first null cell or cell of type 6, 7 or 11, so cells of
        // types 2, 6, 3 give false after the second step.
        if (length == 0) {return false ;}
        // cells of type 6, 7 or 11 make the selection invalid
        for (int i = 0 ; (i < length) && isValid ; i++) {
            if (sels[i] == null) {isValid = false ;}
            else if ((sels[i].getType() == 6) ||
                     (sels[i].getType() == 7) ||
                     (sels[i].getType() == 11)) {
                isValid = false ;
            }
        }
        return isValid ;
    }

    /**
     * An action has been performed.
     * @param event ActionEvent
     */
    public void actionPerformed(ActionEvent event) {
        if (event.getSource() instanceof JMenuItem) {
            // Retrieves the menu item
            JMenuItem mi = (JMenuItem) event.getSource();
            // build extended selection
            extendSelections = new CellTable(0);
            // If the source is the "extend" item, the children are dropped as well
            if (mi == extend) {
                // Expands the cells stored by the last type 1 event, in their selection order.
                buildSelecions(selections);
                // Perform action
                ((instanceClassView)((VpmApplicationCATlet)getMasterCATlet()).getSubView(instanceClassView.class)).dropFolderAndDocument(extendSelections.buildArray());
            }
            else
                ((instanceClassView)((VpmApplicationCATlet)getMasterCATlet()).getSubView(instanceClassView.class)).dropFolderAndDocument(selections);
        }
        else {
            // For every other action, redirection to the default
            // action handler of the CommandHeader
            super.actionPerformed(event);
        }
    }

    private final void buildSelecions(CellTree[]sels) {
        for (int i = 0 ; i < sels.length ; i++) {buildXNodeChild(sels[i]);}
    }

    /**
     * Depth-first: adds the node, skips children of type 6, 7 or 11 together with their whole
     * subtrees, recurses into children that have children, and adds leaf children directly. For A
     * with children B (leaf), C (type 6) and D (with child E), the table receives A, B, D, E.
     */
    private final void buildXNodeChild(CellTree node) {
        extendSelections.addElement(node);
        int nbChildren = node.getNumberOfChildren(false);
        for (int i = 0; i < nbChildren; i++) {
            CellTree child = node.getChildren(i);
            // children of type 6, 7 or 11 are skipped
            if ((child.getType() == 6) || (child.getType() == 7)  || (child.getType() == 11)) ;
            else if (child.getNumberOfChildren(false) > 0) {buildXNodeChild(child);}
            else { extendSelections.addElement(child); }
        }
    }

}
