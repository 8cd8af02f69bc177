/*
 * Runs a transfer of ownership on the rows selected in the sheet editor. start refuses to run
 * while the sheet model has unsaved changes, then keeps the selected nodes, takes the initial
 * owner from the first node and shows a modal GenericTransfer dialog. The dialog gets an extra
 * panel of document-role checkboxes only when the ENOVIA_R16AssociateDocToPS parameter equals
 * TRUE, ignoring case; the flag is read once, when the class loads. The dialog reports the chosen
 * recipient as a "New_Recipient" property change, and propertyChange then passes the stored nodes,
 * description, mail flag and role options to TransferModel.transfer and reports the outcome on the
 * status bar.
 */
package com.lanvebex.vpm.sheeteditor.command;

import com.lanvebex.catweb.base.awt.ToolbarContainer;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.TransferModel;
import com.lanvebex.vpm.product.command.model.Owner;
import com.lanvebex.vpm.product.command.view.GenericTransfer;
import com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet;
import com.lanvebex.vpm.sheeteditor.view.WarningMessage;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class TransferCommand extends Command implements PropertyChangeListener
{
    private VPMSheetEditorCATlet catlet = null;
    /**
     * Filled by start and read later by propertyChange, so the transfer acts on the selection as
     * it was when the command started; an empty array stands in when nothing is selected.
     */
    private XNode[] xnodes = null;
    private GenericTransfer transferDialog = null;
    private final String title_transfer_instance = 
    	VpmLanguage.VPMInstanceEditorRB.getString("title_transfer_instance");
    private final String helpmsg_transfer_instance = 
    	VpmLanguage.VPMInstanceEditorRB.getString("helpmsg_transfer_instance");
    private final String transfer_complete        = 
		VpmLanguage.VPMInstanceEditorRB.getString("transfer_complete");
    /**
     * Read once, when the command is built, and used only to center the dialog.
     */
    private Dimension screenSize = 
    	Toolkit.getDefaultToolkit().getScreenSize();
    
    private static final String PRIMARY_DOC_ROLE = VpmLanguage.VPMSheetEditorRB.getString("Primary");
    private static final String SECONDARY_DOC_ROLE = VpmLanguage.VPMSheetEditorRB.getString("Secondary");
    private static final String NONE_DOC_ROLE = VpmLanguage.VPMSheetEditorRB.getString("None");
    private static final String DOCUMENT_ROLE = VpmLanguage.VPMSheetEditorRB.getString("DocumentRole");
    /**
     * These three boxes exist only when the document option flag is on, because only
     * defineExtraOptionsPanel creates them; getExtraOptions checks the same flag before reading
     * them.
     */
    private JCheckBox primaryDocPV;
    private JCheckBox secondaryDocPV;
    private JCheckBox noneDocPV;
    //Environment variable to enable/disable the transfer of documents
    private static boolean ENOVIAR16_ASSOC_DOC_TO_PS = ((CommonSupport.getParameter("ENOVIA_R16AssociateDocToPS") != null)
    		&& (CommonSupport.getParameter("ENOVIA_R16AssociateDocToPS").equalsIgnoreCase("TRUE")));
    
	public void initialize()
	{

	}

	public void start()
	{
        catlet = (VPMSheetEditorCATlet)getMasterCATlet();
        // Pending sheet edits block the command: the user is warned, the command deselects itself
        // and no dialog opens.
        if (catlet.getSheetModel().isDirty()) {
            new WarningMessage(VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.MustResolveChanges"), 
                                                     CommonSupport.getMainFrame());
            this.fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
            return;
        }
        xnodes = catlet.getSheetEditor().getSelectedXNodes();
        if (xnodes == null)
        {
            xnodes = new XNode[0];
        }
        
        Owner owner = null;
        
        // With no selection the owner stays null and the dialog is opened without an initial
        // owner.
        if(xnodes.length>0){
        	// The last index of the first node's Nodes array is passed to getOwner; a node with 3
        	// entries passes index 2.
        	int length = xnodes[0].Nodes.length;
        	owner = TransferModel.getOwner(xnodes[0],(length-1)); // gets initial owner
        }
        
        //Define the extra options panel
        JPanel options = null;
        // When the flag is off, options stays null and the dialog is built without the extra
        // panel.
        if(ENOVIAR16_ASSOC_DOC_TO_PS)
        	options = defineExtraOptionsPanel();
        
        transferDialog = new GenericTransfer(CommonSupport.getMainFrame(),
                title_transfer_instance, options, owner);
        // The listener must be registered before the dialog is shown, because the modal dialog
        // fires New_Recipient while it is open.
        transferDialog.addPropertyChangeListener(this);
        // pack must come first, because the dialog's size is only known after it.
        transferDialog.pack();
        
        // On a 1920-pixel-wide screen with a 400-pixel dialog, x = 960 - 200 = 760.
        int centerX  = screenSize.width/2 - transferDialog.getSize().width/2;
        int centerY  = screenSize.height/2 - transferDialog.getSize().height/2;
        
        transferDialog.setLocation(centerX, centerY);
        transferDialog.setModal(true);
        // A modal dialog blocks here until it is closed, so the deselect below runs only after the
        // dialog is gone.
        transferDialog.setVisible(true);
        
        this.fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}
		
	/**
	 * Define the panel used to specify how to transfer the documents associated to the PS if they exist
	 * @return the options panel
	 */
	private JPanel defineExtraOptionsPanel(){
		//Create the panel
		JPanel option_panel = new JPanel();
		option_panel.setLayout(new GridBagLayout());
		JLabel documentRole = new JLabel(DOCUMENT_ROLE); 
		//Creates the three checkboxes, selected by default
		primaryDocPV = new JCheckBox(PRIMARY_DOC_ROLE, true);
		secondaryDocPV = new JCheckBox(SECONDARY_DOC_ROLE, true);
		noneDocPV = new JCheckBox(NONE_DOC_ROLE, true);
		
    	// One constraints object is reused for every add, so its EAST anchor stays in effect until
    	// it is reset to CENTER for the checkboxes.
    	GridBagConstraints gbc = new GridBagConstraints();
    	gbc.weightx = 1.0;
    	gbc.weighty = 1.0;
    	gbc.insets = new Insets(6, 8, 6, 8);
    	gbc.anchor = GridBagConstraints.EAST;
    	//Add the label
    	GenericTransfer.add1Component(option_panel, documentRole, gbc,
                0, 0, 1, 1);
    	gbc.anchor = GridBagConstraints.CENTER;
    	//Add the checkboxes
    	GenericTransfer.add1Component(option_panel, primaryDocPV, gbc,
                1, 0, 1, 1);
    	GenericTransfer.add1Component(option_panel, secondaryDocPV, gbc,
                2, 0, 1, 1);
    	GenericTransfer.add1Component(option_panel, noneDocPV, gbc,
                3, 0, 1, 1);
    				
		return option_panel;
	}
	
	
	public void propertyChange(PropertyChangeEvent e)
	{
		// All other property names are ignored.
		if (e.getPropertyName().equals("New_Recipient"))
        {
            // The description and mail choice are read before the dialog is disposed below.
            boolean bIsSendMailChecked = transferDialog.isSendMailChecked();
            String description = transferDialog.getDescription();

            Owner newOwner = (Owner)e.getNewValue();
            
            // The transfer call runs synchronously, so the waiting cursor covers its whole
            // duration.
            CommonSupport.showWaitingCursor();
            
            //get the extra options 
			String[] extraOptions = getExtraOptions();
            
            BObjectKey[] objs = TransferModel.transfer(xnodes, newOwner, description, 
            		bIsSendMailChecked, extraOptions);
            
            CommonSupport.hideWaitingCursor();
            
            transferDialog.dispose();
            
            String[][] errorMsgs = TransferModel.getErrorMessages(objs);
            // A null or empty set of error messages counts as success.
            if (errorMsgs == null || errorMsgs.length == 0) {
            	((ToolbarContainer)catlet).displayStatusBarMessage(
            			GenericTransfer.transfer_complete);
            }
            else {
                transferDialog.showTransferResults(null, errorMsgs);
            	((ToolbarContainer)catlet).displayStatusBarMessage(
            			GenericTransfer.transfer_failed);
            }
            
            this.fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
		}
	}

	
	/**
	 * Returns null when the document option is off. Otherwise it returns one code for each checked
	 * box, in the order primary, secondary, none. For example, checking primary and none gives
	 * {"PSPrimary", "PSENO_NOPRIMSEC"}, and unchecking all gives an empty array rather than null.
	 */
	private String[] getExtraOptions() {
		
		//if the document option is disabled, no document
		if(!ENOVIAR16_ASSOC_DOC_TO_PS)
			return null;
		Vector extraOptionV = new Vector();
		
		//add the selected option
		if(primaryDocPV.isSelected())
			extraOptionV.add("PSPrimary");
		if(secondaryDocPV.isSelected())
			extraOptionV.add("PSSecondary");
		if(noneDocPV.isSelected())
			extraOptionV.add("PSENO_NOPRIMSEC");
		
		String[] extraOptions = new String[extraOptionV.size()];
		extraOptionV.copyInto(extraOptions);
		return extraOptions;
	}

	/**
	 * The remaining lifecycle methods do nothing; all work happens in start and propertyChange.
	 */
	public void stop()
	{

	}

	public void cleanup()
	{

	}

	public void suspend()
	{

	}

	public void resume()
	{

	}
}
