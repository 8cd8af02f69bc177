/*
 * Opens the configuration operations box for the current product class. initialize caches the
 * master CATlet, shows a status message, resets the progress bar to 0 of 100, and reads the
 * current product class, its product type and the ConfigModel. start looks up the configuration
 * view of the product type's node, or of the class's own node when there is no type, and builds a
 * CfgOperations box on it. stop and cleanup forward to that box only if start created it.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.awt.ToolbarContainer;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.config.boxes.operations.CfgOperations;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.pctree.catlet.command.view.ButtonsPanel;
import com.lanvebex.vpm.pctree.catlet.command.view.PSView;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.util.AppliUtilities;
import com.lanvebex.vpm.util.VpmCorbaNode;

import javax.swing.JLabel;

/**
 * Command opening the configuration operations box on the current
 * product class (or on its product type, if it has one).
 */
public class PCEditorOperations extends PCEditorCommand {

    private ButtonsPanel mainPanel;

    /** the panel containing the PS_CVs */
    private PSView psView;

    /** the Command MasterCatlet */
    protected PCEditorCATlet pcEditorCATlet = null;

    /** current product class */
    private productClass PRC;

    /** product type of the current product class **/
    private VpmCorbaNode PT;

    /** Operation Box **/
    private CfgOperations PCEOperations;

    /**  ConfigModel */
    private ConfigModel configModel;

    /** Message displayed in the StatusBar */
    private static final String _openingOperations = CfgNLS.getNLS("OpeningOperations");

    /** Defines the activation mode */
    public void initialize() {
        super.initialize();
        pcEditorCATlet = (PCEditorCATlet) this.getMasterCATlet();
        pcEditorCATlet.displayStatusBarMessage(_openingOperations);
        ((ToolbarContainer) pcEditorCATlet).initializeProgressBar(new JLabel(), 0, 100);
        ((ToolbarContainer) pcEditorCATlet).setProgressBarValue(0);
        PRC = getPCModel().getCurrentProductClass();
        PT = PRC.getPT();
        title = ProductClassLanguage.getWidgetsString("PSView.AddTitle");
        this.configModel = ((PCEditorCATlet) this.getMasterCATlet()).getConfigModel();

    }

    /** Start the behaviour of the command. */
    public void start() {
        if (PRC.isConfigured() == false) {
            stopCmd();
            return;
        }
        XNode[] CV_Object = null;
        String expandArray[] = null;
        // With no product type the class node itself is queried and five link types are expanded;
        // with a product type only ENOVIA_SPECLNK is expanded.
        if (PT == null) {
            expandArray = new String[] { "ENOVIA_VPMProductRootClass", "ENOVIA_PRODUCTTYPE", "ENOVIA_SPECLNK", "ENOVIA_EXPLNK", "ENOVIA_INCLNK" };
            CV_Object = getCVOfObject(((VpmCorbaNode) PRC).getNode());
        } else {
            expandArray = new String[] { "ENOVIA_SPECLNK" };
            CV_Object = getCVOfObject(PT.getNode());
        }
        // A null lookup result ends the command at once, with the same UNSELECTED event that
        // stopCmd fires, so PCEOperations stays null.
        if(null==CV_Object){
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED)); //on stoppe la commande
            super.stop();
        }
        else{
            // The box is keyed by the UUID and name of the first node of the first returned XNode,
            // so a non-null result must hold at least one XNode with one node.
            PCEOperations = new CfgOperations(CV_Object[0].Nodes[0].UUID, CV_Object[0].Nodes[0].Name, expandArray, this.getMasterCATlet(), this);
        }
    }


    public void cleanup() {
        super.cleanup();
        // PCEOperations is null when start ended early, either because the class was not
        // configured or the lookup failed, or when start never ran.
        if (null == PCEOperations) {
            System.out.println("PCEditorOperations.cleanup NullPointerException handled");
            return;
        } else {
            PCEOperations.cleanup();
        }
    }

    public void stop() {
        super.stop();
        if (null == PCEOperations) {
            System.out.println("PCEditorOperations.stop NullPointerException handled");
            return;
        } else {
            PCEOperations.stop();
        }
    }

    /**
     * Wraps the node in a one-element XNode array for ConfigModel.getCVFromPRC and returns its
     * result unchanged, which may be null.
     */
    public XNode[] getCVOfObject(Node node) {
        XNode[] objects=null;
        objects = new XNode[] { AppliUtilities.createXNode(node) };
        return configModel.getCVFromPRC(objects);
    }
}
