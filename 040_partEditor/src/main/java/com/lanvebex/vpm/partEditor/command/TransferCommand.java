/*
 * Transfers the selected part nodes, with their locks, to a new owner chosen in a GenericTransfer
 * dialog. initialize stores the logon data, the lower-cased current user and the nearest Frame
 * above the tree view. It also registers this command as a listener on the part model. start opens
 * the dialog with an extra panel of three document-role check boxes. The dialog's "New_Recipient"
 * property change performs the transfer through the part model. The same propertyChange handles
 * events from both the model and the dialog. Closing the dialog, or finishing a transfer, fires
 * UNSELECTED.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.awt.ToolbarContainer;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.ModelAbstract;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.product.catlet.model.TransferModel;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;
import com.lanvebex.vpm.product.command.model.Owner;
import com.lanvebex.vpm.product.command.view.GenericTransfer;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * TransferCommand for the Part Editor.
 */
public class TransferCommand extends defaultCommandPartEditor implements PropertyChangeListener {
		
	/**
	   The selected part tree nodes to transfer
	**/
	protected partTreeNode[] pNodes;

    /**
     * Event support
     */
    private PropertyChangeSupport supportEvent = new PropertyChangeSupport(this);
    /**
     * ressources
     */
    private static final String PRIMARY_DOC_ROLE = EnoviaLanguage.DocumentDirectorRB.getString("Primary");
    /**
     * These labels are read from the resource bundle once, when the class loads.
     */
    private static final String SECONDARY_DOC_ROLE = EnoviaLanguage.DocumentDirectorRB.getString("Secondary");
    private static final String NONE_DOC_ROLE = EnoviaLanguage.DocumentDirectorRB.getString("None");
    private static final String DOCUMENT_ROLE = EnoviaLanguage.DocumentDirectorRB.getString("DocumentRole");
    private JCheckBox primaryDocPV, secondaryDocPV, noneDocPV;

    /**
     * Set in initialize to the nearest Frame ancestor. It is the owner of the transfer and results
     * dialogs.
     */
    private Container      parent;
    /**
     * Stored lower-cased, so lock users are compared with it case-insensitively in propertyChange.
     */
    private String         logonUser;

    // Dialog boxes
    private GenericTransfer    transferDialog = null;

    /** server logon data */
    protected LogonEvent logon;

    public void suspend() {
    }

    public void resume() {
    }

    /**
     * transfer current version
     */
    public void start() {        
        super.start();
        pNodes = super.partCATlet.getTreeSubModel().getSelectedNodes();
        // With nothing selected, start returns before any dialog is opened.
        if (pNodes == null || pNodes.length <= 0) {
            return;
        }
        // The proposed owner comes from the first selected node only, although every node in
        // pNodes is transferred.
        Owner owner = TransferModel.getOwner(((VpmCorbaNode)pNodes[0]).getXNode());

        // The check boxes are created by this call, so getExtraOptions can only run after start.
        transferDialog = new GenericTransfer((Frame)parent, owner, defineExtraOptionsPanel());
        
        transferDialog.addPropertyChangeListener(this);
        // Closing the window ends the command without transferring anything.
        transferDialog.addWindowListener(new WindowAdapter() {
        	   public void windowClosing(WindowEvent e){ 
        		   fireCommandEvent(new CommandEvent(TransferCommand.this, TransferCommand.this, CommandEvent.UNSELECTED));
               }        	   
        });
        VpmUtilities.displayDialog(transferDialog);                 
        ((ToolbarContainer) super.partCATlet).displayStatusBarMessage(GenericTransfer.helpmsg_transfer_instance);
    }

    /**
     * what to do when command is stopped
     */
    public void stop() {
    	// Hides the same help message that start displays.
    	getMasterCATlet().hideStatusBarMessage(GenericTransfer.helpmsg_transfer_instance);;
    }

    /* (non-Javadoc)
     * @see com.lanvebex.vpm.partEditor.command.defaultCommandPartEditor#cleanup()
     */
    public void cleanup() {        
		
        ((ModelAbstract) super.partModel).removePropertyChangeListener(this);
    }

    /* (non-Javadoc)
     * @see com.lanvebex.vpm.partEditor.command.defaultCommandPartEditor#initialize()
     */
    @SuppressWarnings("deprecation")
    public void initialize() {
        super.initialize();
        logon = super.partCATlet.getLogonEvent();
		((ModelAbstract) super.partModel).addPropertyChangeListener(this);
        logonUser = ENOVTypesManager.getCurrentUser().toLowerCase();
        // Get parent Frame which is dialog box parent.
        parent = ((vpmApplicationSubView) super.treeView).getGUI().getParent();
        // Climbs the container chain until it reaches a Frame, so the tree view's GUI must have a
        // Frame among its ancestors.
        while(!(parent instanceof Frame)) {
            parent = parent.getParent();
        }
    }

    /**
     * This command is never deletable.
     * @return false
     */
    public boolean isDeletable() {
        return false;
    }
    
    /**
     * This function is not used : this command makes a post process in response to OK button in the transfer select dialog.
     */
    public void runCommand() {
        // Does nothing. The transfer runs in propertyChange when the dialog reports
        // "New_Recipient".
        return;
    }    

    
    /**
     * Extra options : Primary, secondary and none doc role
     *
     * @return the panel with the document role buttons
     */
    @SuppressWarnings("deprecation")
    private JPanel defineExtraOptionsPanel() {
          JPanel extraPV = new JPanel();

          extraPV.setLayout(new GridBagLayout());

          JLabel labelDoc = new JLabel(DOCUMENT_ROLE);
          // All three roles start checked, so every document role is sent unless the user unchecks
          // one.
          primaryDocPV = new JCheckBox(PRIMARY_DOC_ROLE, true);
          secondaryDocPV = new JCheckBox(SECONDARY_DOC_ROLE, true);
          noneDocPV = new JCheckBox(NONE_DOC_ROLE, true);

          // Place components
          GridBagConstraints gbcd = new GridBagConstraints();

          gbcd.weightx = 1.0;
          gbcd.weighty = 1.0;
          gbcd.insets = new Insets(6, 8, 6, 8);
          // The layout is one row: the label in column 0 aligned right, then the three boxes in
          // columns 1 to 3, centred.
          gbcd.anchor = GridBagConstraints.EAST;

          GenericTransfer.add1Component(extraPV, labelDoc,        gbcd, 0, 0, 1, 1);
          gbcd.anchor = GridBagConstraints.CENTER;
          GenericTransfer.add1Component(extraPV, primaryDocPV,    gbcd, 1, 0, 1, 1);
          GenericTransfer.add1Component(extraPV, secondaryDocPV,  gbcd, 2, 0, 1, 1);
          GenericTransfer.add1Component(extraPV, noneDocPV,       gbcd, 3, 0, 1, 1);
        
          return extraPV;
    }

    
    /**
     * @return the tokens of the chosen document roles
     */
    private String[] getExtraOptions() {
        // Maps each checked box to its token. For example, primary and none checked give
        // {"PVPrimary","PVENO_NOPRIMSEC"}, and nothing checked gives an empty array.
        Vector options = new Vector();
        
        if (primaryDocPV.isSelected()) {
            options.add("PVPrimary");
        }
        if (secondaryDocPV.isSelected()) {
            options.add("PVSecondary");
        }
        if (noneDocPV.isSelected()) {
            options.add("PVENO_NOPRIMSEC");
        }                
        
        String[] result = new String[options.size()];
        options.copyInto(result);
        return result;
    }
    
    /**
     * Transfer is used to move the version of the part with its lock
     * to another person.
     *
     *  @param e a PropertyChangeEvent
     */
    public void propertyChange(PropertyChangeEvent e)    {
        if (e.getPropertyName().equals("New_Recipient"))  {
            // If any selected node is locked by a user other than the logged-on one, compared
            // case-insensitively, the whole transfer stops with a message. The dialog then stays
            // open. A null or empty lock user passes the check.
            for (int i=0 ; i < pNodes.length ;i++ ){
                String lockUser = pNodes[i].getLockUser();
                if ((lockUser != null) && (lockUser.length()!=0) && (!lockUser.toLowerCase().equals(logonUser))) {
                        // one of the selected parts is locked by another user
                        CommonSupport.sendNonAckMessage(1, VpmLanguage.VPMPartEditorRB.getString("InstanceTransferLockedByAnotherUser.ErrorMessage"));                    
                        return;
                }
            }            
            // The waiting cursor is shown only around the server transfer call.
            CommonSupport.showWaitingCursor();            
            boolean performMailNotification = transferDialog.isSendMailChecked();
            String description = transferDialog.getDescription();            
            String[] options = getExtraOptions();
            // The new owner is the event's new value, as published by the transfer dialog.
            String result[][] = super.partModel.transfer(pNodes, (Owner) e.getNewValue(), description,performMailNotification, options);
            CommonSupport.hideWaitingCursor();
            ((Dialog)transferDialog).dispose();
            // A null or empty result means success. Otherwise the returned rows are shown in a
            // results dialog and the failure message is displayed.
            if (result == null || result.length==0){
                getMasterCATlet().displayStatusBarMessage(GenericTransfer.transfer_complete);
            }
            else{
                transferDialog.showTransferResults((Frame)parent, result);
                getMasterCATlet().displayStatusBarMessage(GenericTransfer.transfer_failed);
            }
            // Reached only after a transfer attempt, so a lock refusal leaves the command running.
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        }
		
        // Both of these dialog events mark the command invalid through the inherited property
        // support.
        if (e.getPropertyName().equals("UserNotOwner"))  {
            support.firePropertyChange("Validity", null, "False");
        }
                
        if (e.getPropertyName().equals("YouMustSaveToResume"))  {
            support.firePropertyChange("Validity", null, "False");
        }
    }
}
