/*
 * Command header that sends the current product class to the rules editor, and is usable when that
 * class is either a product root class or a product class. When attached, it registers on the
 * master CATlet's product-class model and sets its validity from the current class. After that,
 * selection events keep the validity up to date, and cleanup unregisters it. When triggered, it
 * starts the command and passes a synthetic event carrying the rules-editor label to the inherited
 * send-to-editor handling. getSelectedDocuments supplies the selection as the data source.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.editor.command.SendToEditorCommandHeader;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.interfaces.PCModelInterface;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.event.productClassEventListener;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.event.ActionEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class LaunchRulesCommandHeader
    extends SendToEditorCommandHeader
    implements productClassEventListener {
    /**
     * Model of the master CATlet, set in setMasterCATlet and dereferenced in cleanup, so attaching
     * must come first.
     */
    PCModelInterface myModel = null;

    public LaunchRulesCommandHeader() {
        super();
    }
    /**
     * @see com.lanvebex.catweb.base.catlet.command.CmdHeader#setMasterCATlet(ICATlet)
     */
    public void setMasterCATlet(ICATlet master) {
        super.setMasterCATlet(master);
        myModel = (PCModelInterface) master.getModel();
        myModel.addProductClassEventListener(this);
        VpmCorbaNode theNode = myModel.getCurrentProductClass();
        // Two types qualify here. For example, a current class of type ENOVIA_VPMProductClass
        // makes this header valid, while the program-editor header stays invalid for the same
        // class.
        if((theNode != null) &&
           ((theNode.getNode().Type.equals("ENOVIA_VPMProductRootClass")) ||
            (theNode.getNode().Type.equals("ENOVIA_VPMProductClass")))
           )
            setValid(true);
        else
            setValid(false);
    }
    /**
     * @see com.lanvebex.catweb.base.catlet.command.CmdHeader#cleanup()
     */
    public void cleanup() {
        // Relies on myModel from setMasterCATlet; calling cleanup on an unattached header throws
        // NullPointerException.
        myModel.removeProductClassEventListener(this);
        super.cleanup();
    }
    /**
     * @see com.lanvebex.vpm.editor.command.SendToEditorCommandHeader#actionPerformed(ActionEvent)
     */
    public void actionPerformed(ActionEvent ae) {
        startCommand();
        JMenu menu = new JMenu();
        createCtxMenuRep(menu);
        // Only an event carrying the localized rules-editor label as its action command goes on,
        // so the rules editor alone is opened, once.
        String strEditor = ProductClassLanguage.getWidgetsString("RulesEd");
        super.actionPerformed(
            new ActionEvent(new JMenuItem(), 0, strEditor));
    }
    /**
     * Needed by the interface
     * Used to find the right editor to open rules Editor CATlets
     * @return the list of selected PC
     */
    public EnovDataSource[] getSelectedDocuments() {
        // Returns an empty array, never null, when there is no selection or no XNode. Otherwise it
        // returns a single data source built from the XNode and its type name.
        VpmCorbaNode vpmCorbaNode =
            ((PCEditorCATlet) (getMasterCATlet())).getCurrentSelection();

        if (vpmCorbaNode == null) {
            return new EnovDataSource[0];
        }

        XNode node = vpmCorbaNode.getXNode();
        if (node == null) {
            return new EnovDataSource[0];
        }

        EnovDataSource tmpVpmCRXNodeDataSource[] = new EnovDataSource[1];
        tmpVpmCRXNodeDataSource[0] =
            new EnovDataSource(node, null, node.Type);
        return tmpVpmCRXNodeDataSource;
    }

    public void productClassActionPerformed(VpmNodeEvent e) {
        // Selecting either a product class or a product root class makes the header valid; any
        // other event type makes it invalid.
        switch (e.getType()) {
            case VpmNodeEvent.PC_SELECTED :
                {
                    setValid(true);
                    break;
                }
            case VpmNodeEvent.PRC_SELECTED :
                {
                    setValid(true);
                    break;
                }
            default :
                {
                    setValid(false);
                    break;
                }
        }
    }
}
