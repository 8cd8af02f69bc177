/*
 * Adds a CH object below the current product class and refreshes the tree. initialize captures the
 * current class and builds the title, so it must run before getGUI or createObj. getGUI refuses to
 * open while that class is unconfigured. createObj delegates to addCH, which sends the created
 * node's last entry to ConfigServer, links the returned node under the class and notifies the top
 * view's sub-model. The status bar then shows a success or failure message.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.pctree.catlet.model.productClassSubModel;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.servercomm.config.ConfigServer;
import com.lanvebex.vpm.util.VpmCorbaNode;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.text.MessageFormat;

public class AddCHCommand extends CreateObjCommand {
    /**
     * Current product class, set in initialize; both addCH and getGUI read it.
     */
    private productClass m_prc = null;

    public void initialize() {
        super.initialize();
        /* Get m_prc, attribute */
        m_prc = getPCModel().getCurrentProductClass();
        title = ProductClassLanguage.getWidgetsString("AddCH.Title");
        // MessageFormat replaces the {0} placeholder with the class name; getCurrentProductClass
        // must not return null here, or toString throws.
        title = MessageFormat.format(title, new Object[] { m_prc.toString() });

    }

    protected String[] getCreateTypes() {
        String[] strArray = { "ENOVIA_CFHANDLER" };
        return strArray;
    }

    protected boolean createObj(XNode createdNode) {
        int             kStatus = 0;

        // addCH returns false both when the server returns null and when it raised an error, which
        // was already shown in a dialog.
        if (!this.addCH(createdNode)) {
            ((PCEditorCATlet) getMasterCATlet()).displayStatusBarMessage(ProductClassLanguage.getWidgetsString("SBCreateCHF"));
            return false;
        }

        ((PCEditorCATlet) getMasterCATlet()).displayStatusBarMessage(ProductClassLanguage.getWidgetsString("SBCreateCHS"));
        return true;
    }

    /**
     * Return the parent object of the object to create
     */
    protected productClass getParentObj() {
        return getPCModel().getCurrentProductClass();
    }

    private boolean addCH(XNode ch) {

        // One-element array; only element 0 is used below.
        com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node[] aPRC = { m_prc.getNode() };

        // Filter keyed by the class node's Name, carrying no string or normal values.
        FilterValue[]   filtVal = {new FilterValue(aPRC[0].Name,new String[0],new NormalValue[0],"")};

        try {
            ConfigServer configServer = new ConfigServer();
            // The last entry of ch.Nodes supplies the node, its ID and its DESCRIPTION, so
            // ch.Nodes must be non-empty. The "ADD" string is passed as the operation.
            XNode CH = configServer.addCH(aPRC[0], 
                                          ch.Nodes[ch.Nodes.length-1],
                                          filtVal,
                                          VpmUtilities.getAttributeValue("ID", ch.Nodes[ch.Nodes.length-1]),
                                          VpmUtilities.getAttributeValue("DESCRIPTION", ch.Nodes[ch.Nodes.length-1]),
                                          "ADD",
                                          ch);
            if (CH == null) {
                return false;
            }

            // Add CH to PRC
            VpmCorbaNode cNode = new VpmCorbaNode(CH);
            // The link is set both ways: the class gets the child, then the child gets the class
            // as parent.
            m_prc.add(cNode);
            cNode.setParent(m_prc);
            // Assumes the top component's model is a productClassSubModel; any other model fails
            // the cast.
            productClassSubModel subModel = (productClassSubModel) this.getPCEditorCATlet().getPCView().getTopComponent().getModel();
            subModel.productClassActionPerformed(new VpmNodeEvent(this,
                                                                  VpmNodeEvent.PC_NODE_INSERTED,
                                                                  cNode));
        }
        catch (ENOVGeneralException ge) {
            // The server error is turned into a dialog and a false result, so createObj shows the
            // failure message.
            VpmUtilities.displayVPMErrorDialog(ge.getENOVIMessages());
            return false;
        }

        return true;
    }

    public Component getGUI() {
        // When m_prc is null the configured check is skipped and the base GUI is returned.
        if ( (m_prc != null) && !m_prc.isConfigured()) {
            CommonSupport.sendNonAckMessage(0,
                                            ProductClassLanguage.getWidgetsString("warning_configure_product_first.WarnMessage"));
            return null;
        }

        return super.getGUI();
    }

    public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);
    }

}
