/*
 * Transfers ownership of the selected product components through a GenericTransfer dialog. start
 * takes every current selection, collects their XNodes and opens the dialog. The dialog's starting
 * owner comes from the first node. A New_Recipient property change runs the transfer for all
 * collected nodes and refreshes the tree and right pane. It then disposes the dialog, reports
 * success or errors and fires UNSELECTED. m_confirmed is shared between propertyChange and the
 * window listener so the command ends once. The lifecycle methods other than start are empty.
 */
package com.lanvebex.vpm.pco.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pco.catlet.PCoCATlet;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.model.TransferModel;
import com.lanvebex.vpm.product.catlet.model.object.productComponent;
import com.lanvebex.vpm.product.command.model.Owner;
import com.lanvebex.vpm.product.command.view.GenericTransfer;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;

public class TransferCommand extends Command implements
        PropertyChangeListener {

    private GenericTransfer m_transferDialog = null;

    private productComponent m_selections[] = null;

    /**
     * XNodes taken from m_selections in the same order; the transfer acts on all of them.
     */
    private XNode m_xnodes[] = null;

    /**
     * Set just before the dialog is disposed after a transfer, so the windowClosed handler does
     * not fire a second UNSELECTED.
     */
    private boolean m_confirmed = false;

    public void initialize() {
    }

    public void start() {

        m_selections = ((PCoCATlet) getMasterCATlet())
                .getProductComponentModel().getAllSelection();

        // An empty selection yields a zero-length array, so no dialog opens and no command event
        // is fired.
        m_xnodes = getXNodes();
        m_confirmed = false;

        if ((m_xnodes != null) && (m_xnodes.length > 0))
        {

            // The starting owner is read from the first node at its last Nodes index; for a Nodes
            // array of length 3 that is index 2.
            m_transferDialog = new GenericTransfer(CommonSupport
                    .getMainFrame(), TransferModel.getOwner(
                    m_xnodes[0], m_xnodes[0].Nodes.length - 1));
            m_transferDialog.addPropertyChangeListener(this);

            // Closing the dialog window without confirming ends the command with event code 1.
            m_transferDialog.addWindowListener(new WindowAdapter() {
                public void windowClosed(WindowEvent e) {
                    if (!m_confirmed) {
                        fireCommandEvent(new CommandEvent(TransferCommand.this, TransferCommand.this, CommandEvent.UNSELECTED));
                    }
                }

            });

            // The dialog is shown only after both listeners are attached, so no close or recipient
            // event is missed.
            VpmUtilities.displayDialog(m_transferDialog);
        }//m_xnodes null
    }

    private XNode[] getXNodes() {
        // One XNode per selection, index for index, so m_xnodes[i] always belongs to
        // m_selections[i].
        XNode nodes[] = new XNode[m_selections.length];
        for (int indxNode = 0; indxNode < nodes.length; indxNode++) {
            nodes[indxNode] = m_selections[indxNode].getXNode();
        }
        return nodes;
    }

	public void propertyChange(PropertyChangeEvent event) {
        if (event.getPropertyName().equals("New_Recipient")) {
		
			CommonSupport.showWaitingCursor();
		
            // Runs the transfer with the chosen owner, the dialog's description and its send-mail
            // flag; the returned keys are the failures reported below.
            BObjectKey keys[] = TransferModel.transfer(m_xnodes,
                    (Owner) event.getNewValue(), m_transferDialog
                            .getDescription(), m_transferDialog
                            .isSendMailChecked());		    
		
		    updateSelections();
		
			CommonSupport.hideWaitingCursor();
				
		    // Set before dispose, because disposing closes the window and triggers windowClosed.
		    m_confirmed = true;
		    m_transferDialog.dispose();
		
            // A null or empty key array counts as complete. Otherwise the error messages for those
            // keys are shown and the failed message goes to the status bar.
            if (keys != null && keys.length != 0) {
                m_transferDialog.showTransferResults(CommonSupport
                        .getMainFrame(), TransferModel
                        .getErrorMessages(keys));
                getMasterCATlet().displayStatusBarMessage(
                        GenericTransfer.transfer_failed);
            } else {
                getMasterCATlet().displayStatusBarMessage(
                        GenericTransfer.transfer_complete);
            }
            // Fired for success and failure alike, so the command ends once the transfer has run.
            fireCommandEvent(new CommandEvent(
                    TransferCommand.this, TransferCommand.this,
                    CommandEvent.UNSELECTED));
		
			
        }
    }

    /**
     * Fires an event of type 6 for each previously selected component, then clears the view's
     * selected path and blanks the right pane with an empty panel.
     */
    private void updateSelections() {
        //refresh the previous selections
        for (int indxNode = 0; indxNode < m_selections.length; indxNode++) {
            ((PCoCATlet) getMasterCATlet())
                    .getProductComponentModel()
                    .fireProductComponentEvent(
                            new VpmNodeEvent(
                                    TransferCommand.this,
                                    6,
                                    m_selections[indxNode]));
        }
        ((PCoCATlet) getMasterCATlet()).getProductComponentView().unselectPath();
        ((PCoCATlet) getMasterCATlet()).setRightComponent(new JPanel());
    }

    /**
     * The dialog ends the command on its own through its listeners, so stop, suspend, resume and
     * cleanup do nothing.
     */
    public void stop() {
    }

    public void suspend() {
    }

    public void resume() {
    }

    public void cleanup() {
    }

}
