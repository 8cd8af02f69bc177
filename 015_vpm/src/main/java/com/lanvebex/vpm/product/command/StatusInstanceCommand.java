/*
 * Adapts the inherited status-change command to item instances selected in the tree view.
 * getSelectedElements reads the first selected cell and stores it in mySelection. getTitles,
 * changeStatus and getBOLockStatus all read mySelection, so getSelectedElements must run before
 * them; getTitles dereferences it without a check. changeStatus applies the transition through the
 * item instance model, marks the cell modified in the instance class view and reports the outcome
 * on the status bar. initialize and cleanup obtain and drop the logon event around the superclass
 * lifecycle.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.text.MessageFormat;

public class StatusInstanceCommand extends ChangeInstanceStatusCommand
{
    /**
     * Single title used by getTitles for cells of type 2.
     */
    private static final String strProduct = VpmLanguage.VPMProductEditorRB.getString("ChangeStatus.Product");

    private static final String[] tableProduct =
    { strProduct };

    CellTree mySelection;
    protected LogonEvent logon;

    private boolean referenceButtonSelected = false;

    public void initialize()
    {
        super.initialize();
        logon = ((VpmApplicationCATlet) getMasterCATlet()).getLogonEvent();
    }

    public void cleanup()
    {
        logon = null;
        super.cleanup();
    }

    /**
     * True only when the master is a VpmApplicationCATlet, the selection is non-null and
     * non-empty, and the first cell's node type is exactly "VPMBOProductInstance". Cells after the
     * first are not examined.
     */
    protected boolean isProductInstance()
    {
        boolean productIsSelected = false;
        ICATlet masterCATlet = getMasterCATlet();

        if (masterCATlet instanceof VpmApplicationCATlet)
        {
            CellTree[] cellsSelected = ((VpmApplicationCATlet) masterCATlet)
                .getItemInstanceModel().getCurrentSelection();
            if ((cellsSelected != null) && (cellsSelected.length > 0))
            {
                XNode node = cellsSelected[0].getXNode();
                if (node != null)
                {
                    if (node.Type.equals("VPMBOProductInstance"))
                    {
                        productIsSelected = true;
                    }
                }
            }
        }
        return productIsSelected;
    }

    /**
     * Same test as isProductInstance, matching "VPMBOPartInstance" instead.
     */
    protected boolean isPartInstance()
    {
        boolean partIsSelected = false;
        ICATlet masterCATlet = getMasterCATlet();

        if (masterCATlet instanceof VpmApplicationCATlet)
        {
            CellTree[] cellsSelected = ((VpmApplicationCATlet) masterCATlet)
                .getItemInstanceModel().getCurrentSelection();
            if ((cellsSelected != null) && (cellsSelected.length > 0))
            {
                XNode node = cellsSelected[0].getXNode();
                if (node != null)
                {
                    if (node.Type.equals("VPMBOPartInstance"))
                    {
                        partIsSelected = true;
                    }
                }
            }
        }
        return partIsSelected;
    }

    /**
     * Needs a non-empty current selection, as element 0 is read unchecked. For cells of type 3 or
     * 4, the node's Nodes array must hold at least two entries. Example: a type 3 cell yields [new
     * part version, selected node]; a type 5 cell yields [selected node].
     */
    protected XNode[] getSelectedElements()
    {
        XNode[] tableNode = null;
        CellTree[] selectionTable = ((VpmApplicationCATlet) getMasterCATlet())
            .getItemInstanceModel().getCurrentSelection();
        mySelection = selectionTable[0];
        XNode node = selectionTable[0].getXNode();

        if ((mySelection.getType() == 3)
            || (mySelection.getType() == 4))
        {

            // the part version is built from the first two nodes of the selection
            XNode partNode = null;
            Node[] tabNodes = new Node[2];
            tabNodes[0] = node.Nodes[0];
            tabNodes[1] = node.Nodes[1];

            partNode = new XNode("", "ENOVIA_VPMPartVersion", tabNodes);

            tableNode = new XNode[2];
            tableNode[0] = partNode;
            tableNode[1] = node;
        }
        else
        {
            tableNode = new XNode[1];
            tableNode[0] = node;
        }

        return tableNode;
    }

    protected String[] getTitles()
    {
        String[] tab = null;

        // Mirrors the branch in getSelectedElements: types 3 and 4 get the part instance titles, 5
        // the product instance titles and 2 the product title. Any other type, such as 7, gets a
        // single title equal to its node type string.
        if ((mySelection.getType() == 3)
            || (mySelection.getType() == 4))
        {
            tab = tablePartInstance;
        }
        else if (mySelection.getType() == 5)
        {
            tab = tableProductInstance;
        }
        else if (mySelection.getType() == 2)
        {
            tab = tableProduct;
        }
        else
        {
            tab = new String[1];
            tab[0] = mySelection.getXNode().Type;
        }
        return tab;

    }

    /**
     * A null node returns null without contacting the model.
     */
    protected XNode changeStatus(XNode node, String newState)
    {
        XNode returnNode = null;
        if (node != null)
        {
            try
            {
                VpmApplicationCATlet catlet = (VpmApplicationCATlet) getMasterCATlet();
                returnNode = catlet.getItemInstanceModel().applyTransition(
                    node, newState, mySelection);

                instanceClassView instView = (instanceClassView) catlet
                    .getSubView(instanceClassView.class);
                // Marking and the success message happen only if applyTransition returns normally.
                instView.setAsModified(mySelection);

                String message = MessageFormat.format(VpmLanguage.VPMInstanceEditorRB
                    .getString("flag_succes_statusbar"),
                    new Object[]
                    { VpmLanguage.VPMInstanceEditorRB.getString("command_status") });
                getMasterCATlet().displayStatusBarMessage(message);

            }
            catch (Error err)
            {
                getMasterCATlet().displayStatusBarMessage(err.getMessage());
            }
        }
        return returnNode;
    }

    /**
     * Returns null until getSelectedElements has set mySelection.
     */
    protected BOLockStatus getBOLockStatus()
    {
        BOLockStatus lock = null;
        if (mySelection != null)
        {
            lock = mySelection.getLockStatus();
        }
        return lock;
    }
}
