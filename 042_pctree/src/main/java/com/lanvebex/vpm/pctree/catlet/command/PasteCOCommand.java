/*
 * Pastes a configurable object from the clipboard into the current product class, with an optional
 * step for mapping its effectivities. initialize takes the copied class from the clipboard,
 * requires it to equal the current class and loads the source object's effectivity values; getGUI
 * shows nothing unless all of that succeeded. When the name dialog's OK is pressed, createObj
 * pastes at once if there are no effectivities, or otherwise only records the new name. When that
 * dialog then closes, propertyChange swaps in an effectivities view whose OK button performs the
 * paste with the edited mapping.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.config.boxes.normalValues.CfgViewNormalValues;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.pctree.catlet.command.view.ButtonsPanel;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.model.object.ConfigurableObject;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeSupport;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class PasteCOCommand extends AddCOCommand implements ActionListener {

    private final String TITLE        = ProductClassLanguage.getWidgetsString("AddCOTitle.MenuItem");
    private final String INPUT_CO     = ProductClassLanguage.getWidgetsString("InputCO");
    private final String CO_EXISTS    = ProductClassLanguage.getWidgetsString("COExists");
    private final String EMPTY_NAME   = ProductClassLanguage.getWidgetsString("EmptyName");

    private PropertyChangeSupport   support;   
    /**
     * Set only at the end of initialize, after every clipboard and class check has passed; getGUI
     * returns null until then.
     */
    private boolean initSuccess = false;
    /**
     * Set by createObj and read by propertyChange to decide whether the effectivities step follows
     * the name dialog.
     */
    private boolean createOk = false;
    
    
    //source objects
    private productClass 			srcPRC;
    private ConfigurableObject 		srcCO;
    /**
     * Effectivity values of the source object within the source class; a null or empty array means
     * the paste needs no mapping step.
     */
    NormalValue[]					srcEffValues;
    
    //destination objects
    private productClass  			destPRC;
    /**
     * Built from the last node of the entered name path, or from the last node of the pasted
     * result when the paste happens directly.
     */
    private ConfigurableObject    	newCO;

        
    //GUI
    private JPanel viewPanel;
    /**
     * Editable effectivity table; its contents become the destination values when OK is pressed.
     */
    private CfgViewNormalValues table;

    public PasteCOCommand() {
        super();
    }

    //initialize source references
    public void initialize() {

        super.initialize();
        
        // Each early return below leaves initSuccess false, so the command shows no GUI.
        Transferable clipboardContents = VPMClipboard.clipboard.getContents(this);
        if (clipboardContents == null) {
            System.out.println("ERROR! no data to paste");
            return;
        }
        
        if (!clipboardContents.isDataFlavorSupported(VPMDatasFlavor.configuratedPRCFlavor)) {
            System.out.println("ERROR! wrong data on clipboard");
            return;
        }
        Object val = null;  
        try {
            // If the transfer throws, val stays null, and the instanceof check below rejects it.
            val = clipboardContents.getTransferData(VPMDatasFlavor.configuratedPRCFlavor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        if (!(val instanceof productClass)) {
            System.out.println("ERROR! product class not found");
            return;
        }
        
        srcPRC = (productClass) val;
        srcCO = srcPRC.getCO();
        if (srcCO == null) {
            System.out.println("ERROR! CV not found");
            return;
        }
        
        destPRC = getPCModel().getCurrentProductClass();
        // Pasting is allowed only into the same product class the object was copied from;
        // otherwise a message is sent and initialization stops.
        if (!((VpmCorbaNode)srcPRC).equals(destPRC)) {
			CommonSupport.sendNonAckMessage
			(1,VpmLanguage.VPMDocumentRB.getString("ServerXNode.ErrMessage"));
			return;
		}
        
        srcEffValues = getConfigModel().getEffectivityValues( ((VpmCorbaNode)srcPRC).getNode(), ((VpmCorbaNode)srcCO).getNode());
        initSuccess = true;
    }
            
    //fill ViewPanel for UEDialog
    public Component getGUI() {
        
        if (!initSuccess) {
            return null;
        }
    	
        // The parent's naming panel is wrapped once in a BorderLayout panel, so that showEffValues
        // can later replace what is shown.
        Component superPanel = super.getGUI();
        
        if (viewPanel == null) {
            viewPanel = new JPanel(new BorderLayout());
            viewPanel.add(superPanel, BorderLayout.CENTER);
        }
        
        return viewPanel;
    }

    //invoked on OK action from UEDialog, after initialization
    protected boolean createObj(XNode name) {
                   
        // With effectivities, the real paste is deferred to actionPerformed, so createOk here only
        // means the name was accepted.
        if ((srcEffValues != null) && (srcEffValues.length != 0)) {
            // the CV is pasted later, once the effectivities have been mapped
        	newCO = new ConfigurableObject(name.Nodes[name.Nodes.length-1]);
            createOk = true;            
        } else {
            // no effectivities: paste the CV directly
            NormalValue[] emptyTab = new NormalValue[0];
             
            // Empty arrays stand in for both the source and the destination effectivities.
            XNode pastedCO =  getConfigModel().pasteCO(destPRC, ((VpmCorbaNode)srcCO).getXNode(), emptyTab, name, emptyTab);
                       
            if (pastedCO != null) {
            	// The new object comes from the last node of the returned path; for a path of
            	// three nodes this is Nodes[2].
            	newCO = new ConfigurableObject(pastedCO.Nodes[pastedCO.Nodes.length-1]);
                PCEditorCATlet masterCATlet = (PCEditorCATlet) getMasterCATlet();
                masterCATlet.updateStatusBar(true, "SBPasteCV", ((VpmCorbaNode)newCO).toString());
                createOk = true;
            } else {
                PCEditorCATlet  masterCATlet = (PCEditorCATlet) getMasterCATlet();
                masterCATlet.updateStatusBar(false, "SBPasteCV", "");
                createOk = false;
            }
        } 
        
        return createOk;
    }

    public void propertyChange(PropertyChangeEvent e)  {
        // After a successful create with effectivities, the effectivities view replaces the naming
        // view and this event is not passed to the parent; in every other case the parent handles
        // it.
        if ((e.getPropertyName().equals("closeUEDialog")) && createOk) {
            // As creation of CO was successfull, show Eff values
            if (showEffValues()) {
                return; 
            }
        }
        
        super.propertyChange(e);
    }
    
    //add viewPanel with database EffValues
    private boolean showEffValues()  {
        if ((srcEffValues == null) || (srcEffValues.length == 0)) {
            return false;  
        }
        
        // clear the view before adding the effectivities panels
        viewPanel.removeAll(); 
                 
        // Two tables are filled from the same source values: one is shown for reference, and the
        // other is kept in table for editing the mapping.
        CfgViewNormalValues  srcEffPanel  = new CfgViewNormalValues(((VpmCorbaNode)srcCO).getNode().UUID);
        srcEffPanel.fillTable(srcEffValues);

        table = new CfgViewNormalValues(((VpmCorbaNode)srcCO).getNode().UUID);
        table.fillTable(srcEffValues);
    
        JPanel  effPanel = new JPanel();
        effPanel.setLayout(new BoxLayout(effPanel, BoxLayout.Y_AXIS));

        //previous effectivities
        JPanel srcEffValuesPanel = new JPanel();
        srcEffValuesPanel.setBorder(new TitledBorder("Effectivities of CV : " + ((VpmCorbaNode)srcCO).toString()));            
        srcEffValuesPanel.add(srcEffPanel);
        effPanel.add(srcEffValuesPanel);
        
        //editable effectivities
        JPanel newEffValuesPanel = new JPanel();
        newEffValuesPanel.setBorder(new TitledBorder("Effectivities of CV : " + ((VpmCorbaNode)newCO).toString() 
        		                                     + " - Please make your effectivities mapping "));
        newEffValuesPanel.add(table);
        effPanel.add(newEffValuesPanel);
       
        ButtonsPanel mainPanel = new ButtonsPanel(effPanel, false);
        //add a listener to manage user requests              
        mainPanel.addActionListener(this);

        viewPanel.add(mainPanel, BorderLayout.CENTER);
        viewPanel.repaint(); 
        
        return true;
    }

    //perform the "paste" action then stop command if it has been successful
	public void actionPerformed(ActionEvent actionEvent) {
		
		if (ButtonsPanel.isOkAction(actionEvent)) {
			// recuperation of table content
			NormalValue[] destEffValues = table.getNormalValues();
			
			// The paste receives both the source effectivities and the edited ones. On a null
			// result the command stays open, so the user can try again or cancel.
			if (getConfigModel().pasteCO(destPRC, ((VpmCorbaNode)srcCO).getXNode(), srcEffValues, ((VpmCorbaNode)newCO).getXNode(), destEffValues) != null) {
				stopCmd();
			}
		} else { // cancel
			// Any button other than OK cancels without pasting.
			stopCmd();
		}
		
	}

}
