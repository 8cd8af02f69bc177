/*
 * Command header that sends the current product class to the program editor, and is usable only
 * when that class is a product root class. When attached, it registers on the master CATlet's
 * product-class model and sets its validity from the model's current class. After that, selection
 * events keep the validity up to date, and cleanup unregisters it. When triggered, it starts the
 * command and passes a synthetic event to the inherited send-to-editor handling.
 * getSelectedDocuments supplies the selection as the data source.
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

public class LaunchProgramCommandHeader
    extends SendToEditorCommandHeader
    implements productClassEventListener {
    /**
     * Model of the master CATlet, set in setMasterCATlet. cleanup dereferences it, so cleanup must
     * come after setMasterCATlet or it throws NullPointerException.
     */
    PCModelInterface myModel = null;

    public LaunchProgramCommandHeader() {
        super();
    }
    /**
     * @see com.lanvebex.catweb.base.catlet.command.CmdHeader#setMasterCATlet(ICATlet)
     */
    public void setMasterCATlet(ICATlet master) {
        super.setMasterCATlet(master);
        // The master's model must implement PCModelInterface; any other model type fails this cast
        // with ClassCastException.
        myModel = (PCModelInterface) master.getModel();
        myModel.addProductClassEventListener(this);
        VpmCorbaNode theNode = myModel.getCurrentProductClass();
        // Only the root class type makes the header valid at attach time. A null current class, or
        // one of type ENOVIA_VPMProductClass, leaves it invalid until a later selection event.
        if((theNode != null) && (theNode.getNode().Type.equals("ENOVIA_VPMProductRootClass")))
            setValid(true);
        else
            setValid(false);
    }
    /**
     * @see com.lanvebex.catweb.base.catlet.command.CmdHeader#cleanup()
     */
    public void cleanup() {
        myModel.removeProductClassEventListener(this);
        super.cleanup();
    }
    /**
     * @see com.lanvebex.vpm.editor.command.SendToEditorCommandHeader#actionPerformed(ActionEvent)
     */
    public void actionPerformed(ActionEvent ae) {
        // The command is started before the synthetic event is dispatched, so each trigger starts
        // it again.
        startCommand();
        JMenu menu = new JMenu();
        createCtxMenuRep(menu);
        // Only an event whose action command is the localized program-editor label goes on, so
        // the program editor alone is opened, once.
        String strEditor = ProductClassLanguage.getWidgetsString("PgmEd");
        super.actionPerformed(
            new ActionEvent(new JMenuItem(), 0, strEditor));
    }
    /**
     * Needed by the interface
     * Used to find the right editor to open program Editor CATlets
     * @return the list of selected PC
     */
    public EnovDataSource[] getSelectedDocuments() {
        // Returns an empty array, never null, when nothing is selected or the selection has no
        // XNode. Otherwise it returns one data source wrapping the XNode, tagged with its type
        // name.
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
        // Only PRC_SELECTED makes the header valid; every other event type, PC_SELECTED included,
        // makes it invalid.
        switch (e.getType()) {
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
