package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.event.TransferObjectEvent;
import com.lanvebex.vpm.event.TransferObjectListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;

import javax.swing.event.EventListenerList;

/**
 * This command sends a TransferObjectEvent for the first
 * selected XNode to its TransferObjectListeners.
 */
public class EditPartVersionCommand extends Command {

    /**
     * Holds TransferObjectListener entries as class/listener pairs.
     */
    private EventListenerList listenerList = new EventListenerList();

    /**
     * Class Constructor
     */
    public EditPartVersionCommand() {
        super();
        // One model slot, filled by initialize. initialize must run before start, which casts this
        // slot to ItemInstanceModel.
        super.models = new Model[1];
    }

    /**
     * Sets the model used later on during the invocation of this
     * command.
     */
    public void initialize() {
        super.models[0] = ((VpmApplicationCATlet) this.getMasterCATlet()).getItemInstanceModel();
    }

    
    public void start() {
        // The publisher is added before the empty-selection return, so it stays registered until
        // stop in that case too.
        Hookup.getGlobalHookup().addPublisher(this);
        //get the selected items
        CellTree[] cells = ((ItemInstanceModel) super.models[0]).getCurrentSelection();
        // An empty selection fires no event.
        if (cells.length == 0) {
            return;
        }

        // All selected nodes are collected, but createAndTransferObjectEvent uses only index 0.
        XNode[] nodes = new XNode[cells.length];
        for (int i = 0; i < cells.length; i++) {
            nodes[i] = cells[i].getXNode();
        }

        // create and transfer the TransferObjectEvent 
        // NB: performed on the first only of the selected XNodes
        createAndTransferObjectEvent("Edit Part Reference", nodes);
    }

    public void suspend() {
    }

    public void resume() {
    }

    public void stop() {
        Hookup.getGlobalHookup().removePublisher(this);
    }

    public void cleanup() {
    }

    /**
     * Creates an event of type TransferObjectEvent for the first
     * selected node and fires it.
     * 
     * @param titleLabel
     *            the purpose of the event.
     * @param selectedXNodes
     *            the selected nodes.
     */

    private void createAndTransferObjectEvent(String titleLabel, XNode[] selectedXNodes) {

        // Only the first node is used; selectedXNodes must have at least one element.
        XNode xNode = selectedXNodes[0];
        // create Event
        TransferObjectEvent tObjEvent = new TransferObjectEvent(this, "TransferObjectEvent", this
                .getMasterCATlet().getCATletName());

        // Nodes[0] supplies the UUID, Name and Type of the event.
        Node instNode = xNode.Nodes[0];
        tObjEvent.Purpose = new String(titleLabel);
        // The UUID is copied, so the event does not share the node's byte array.
        tObjEvent.UUID = new byte[instNode.UUID.length];
        System.arraycopy(instNode.UUID, 0, tObjEvent.UUID, 0, instNode.UUID.length);
        tObjEvent.Name = instNode.Name;
        tObjEvent.Type = instNode.Type;

        // xNodeSeq holds exactly one element, the first selected node.
        XNode[] node = new XNode[1];
        node[0] = selectedXNodes[0];
        tObjEvent.xNodeSeq = node;

        fireTransferObjectEvent(tObjEvent);
    }

    /**
     * Add the listener to listener list.
     * 
     * @param listener
     *            to be added.
     */
    public void addTransferObjectListener(TransferObjectListener listener) {
        listenerList.add(TransferObjectListener.class, listener);    }

    /**
     * Remove the listener from the listener list.
     * 
     * @param listener
     *            to be removed.
     */

    public void removeTransferObjectListener(TransferObjectListener listener) {
        listenerList.remove(TransferObjectListener.class, listener);    }

    /**
     * Method name ::: fireTransferObjectEvent
     * 
     * @param tObjEvent
     */
    public void fireTransferObjectEvent(TransferObjectEvent tObjEvent) {

        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            // Pairs are read from the end in steps of 2, so the most recently added listener is
            // notified first.
            if (listeners[i] == TransferObjectListener.class) {
                ((TransferObjectListener) listeners[i + 1])
                        .transferObjectPerformed(tObjEvent);
            }
        }
    }


}
