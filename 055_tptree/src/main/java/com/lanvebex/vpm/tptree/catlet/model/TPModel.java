/*
 * Keeps the state of the tech pack tree (the origin XNode, the current selection, and PRC and CO
 * nodes set from outside) and turns each change into a TPEvent for its listeners. setOrigin builds
 * the root node and fires type 1, then getChildren asks the server for the root's tech packs and
 * fires type 2 with the new children; expanding nodes later goes through getChildren again. Each
 * server command is created by name from ENOVAppCommandFactory, filled with positional "ParamN"
 * parameters and run with execute(); a false result shows the command messages in an error dialog.
 * A single EventListenerList holds both TPEventListeners and DocumentEditorListeners, and each
 * fire method calls only its own kind.
 */
package com.lanvebex.vpm.tptree.catlet.model;

import com.lanvebex.FeatureModeler.CATSystemModule.CATObjectList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovstreamutils.BOLockStatusStreamerLT;
import com.lanvebex.vpm.base.util.BOLockStatusUtility;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.event.DocumentEditorEvent;
import com.lanvebex.vpm.event.DocumentEditorListener;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.product.command.model.Owner;
import com.lanvebex.vpm.tptree.catlet.event.TPEvent;
import com.lanvebex.vpm.tptree.catlet.event.TPEventListener;
import com.lanvebex.vpm.tptree.catlet.object.TPTreeNode;

import javax.swing.JTree;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * Model behind the tech pack tree: the origin object, its tech packs and their content. It
 * follows the tree selection, runs the server commands and reports to the TPEventListeners (view
 * and headers) and to the DocumentEditorListeners.
 */
public class TPModel extends Model implements TreeSelectionListener {

    /**
     * Compared in setOrigin so that giving the same origin again is skipped; read back by
     * getChildren as the origin of every child node.
     */
    private XNode currentOrigin;
    private Node currentPRC;
    private Node currentCO;
    /**
     * The last selection read in valueChanged; null when the tree selection is empty and after a
     * successful deleteNodes.
     */
    private TPTreeNode[] selectedNodes;
    /**
     * Holds both listener kinds; EventListenerList stores each as a class and listener pair, which
     * the fire methods use to pick their own kind.
     */
    private EventListenerList listenerList = new EventListenerList();
    private String marker;

    protected static Trace TPTrace = Trace.getInstance("Folder Model");

    /**
     * Registers the model as a publisher on the global hookup; cleanup removes that registration,
     * so the two calls go in pairs.
     */
    public TPModel(String name, String version, String marker) {
        super(name, version);
        this.marker = marker;
        Hookup.getGlobalHookup().addPublisher(this);
    }

    public String getMarker() {
        return marker;
    }

    public void cleanup() {
        Hookup.getGlobalHookup().removePublisher(this);
    }

    /** The XNode of the object of that UUID, or null. */
    public XNode getXNode(byte[] uuid, String type) {
        // Stays null when the command fails (after the error dialog) or throws (after the stack
        // trace), so callers must test for null.
        XNode xNode = null;
        try {
            // VDPGetXNode takes the UUID wrapped in an octet list as Param0 and the type as
            // Param1.
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPGetXNode");
            ((ENOVIBaseCommand) cmd).setParameter("Param0", new CATOctetList(uuid));
            ((ENOVIBaseCommand) cmd).setParameter("Param1", type);
            if (cmd.execute())
                xNode = cmd.getXNodeResult("Result");
            else
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return xNode;
    }

    /**
     * Sets the root object: fires the new root (type 1), then loads its tech packs. Setting the
     * same origin again does nothing; null clears it without an event.
     */
    public void setOrigin(XNode xnode) {
        // Clearing fires no event, so listeners keep whatever tree they last built.
        if (xnode == null) {
            currentOrigin = null;
            return;
        }
        // Returns before any server call or event, so the tree is not rebuilt for the same origin.
        if (xnode.equals(currentOrigin))
            return;
        CommonSupport.showWaitingCursor();
        currentOrigin = xnode;
        // The third argument is the origin, as it is for every child that getChildren builds.
        TPTreeNode root = new TPTreeNode(xnode, null, xnode);
        // Type 1 goes out before getChildren, because the type 2 event that follows names this
        // root as its father and listeners need the root first.
        fireDocumentEvent(new TPEvent(this, root, 1));
        getChildren(root);
        CommonSupport.hideWaitingCursor();
    }

    public XNode getOrigin() {
        return currentOrigin;
    }

    public void setCurrentPRC(Node currentPRC) {
        this.currentPRC = currentPRC;
    }

    public void setCurrentCO(Node currentCO) {
        this.currentCO = currentCO;
    }

    public Node getCurrentPRC() {
        return currentPRC;
    }

    public Node getCurrentCO() {
        return currentCO;
    }

    /** Follows the tree selection: type 3 with the selected nodes, type 4 when cleared. */
    public void valueChanged(TreeSelectionEvent event) {
        // Reads the whole current selection from the tree's selection model rather than only the
        // paths changed in the event; the source must be a JTree.
        TreePath[] paths = ((JTree) event.getSource()).getSelectionModel().getSelectionPaths();
        if (paths == null || paths.length == 0) {
            selectedNodes = null;
            // The type 4 event carries a null node array, so its getNodes and getOrigin both
            // return null.
            fireDocumentEvent(new TPEvent(this, selectedNodes, 4));
            return;
        }
        // Every selected node must be a TPTreeNode; the cast fails on any other node class.
        selectedNodes = new TPTreeNode[paths.length];
        for (int i = 0; i < paths.length; i++)
            selectedNodes[i] = (TPTreeNode) paths[i].getLastPathComponent();
        fireDocumentEvent(new TPEvent(this, selectedNodes, 3));
    }

    public TPTreeNode[] getSelectedNodes2() {
        return selectedNodes;
    }

    /**
     * Loads the children of a node and adds them (type 2): the content (documentation then
     * representation links) of a tech pack version, the tech packs of any other object.
     */
    public TPTreeNode[] getChildren(TPTreeNode node) {
        XNode xnode = node.getXNode();
        XNode[] docs = null;
        XNode[] reps = null;
        try {
            // A tech pack version lists its folder content: documentation links (link type 2)
            // first, then representation links (link type 1); any other type asks for its tech
            // packs.
            if (xnode.Type.equals("ENOVIA_V514TechPackVersion")) {
                docs = getFolderChildren(xnode, 2);
                reps = getFolderChildren(xnode, 1);
            } else {
                ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPInstanceGetTechPacks");
                // The key is built from the type and the UUID of the last Node in the XNode path.
                cmd.setBObjectKeyParameter("Param0", keyOf(xnode));
                if (cmd.execute())
                    docs = cmd.getXNodeSeqResult("Result");
                else
                    VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
            }
        } catch (Exception e) {
            // If the representation call throws after the documentation call succeeded, the
            // documentation children are kept and still added.
            CommonSupport.sendNonAckMessage(1, VpmLanguage.VPMDocumentRB.getString("ServerXNode.ErrMessage"));
        }
        int nb1 = docs == null ? 0 : docs.length;
        int nb2 = reps == null ? 0 : reps.length;
        // Documentation children come first, then representation ones; with 2 docs and 3 reps the
        // array has 5 nodes, indices 0 and 1 getting DOCUMENTATION_LINK and 2 to 4
        // REPRESENTATION_LINK.
        TPTreeNode[] children = new TPTreeNode[nb1 + nb2];
        for (int i = 0; i < nb1 + nb2; i++) {
            XNode child = i < nb1 ? docs[i] : reps[i - nb1];
            children[i] = new TPTreeNode(child, xnode, getOrigin());
            children[i].setTypeLink(i < nb1 ? TPTreeNode.DOCUMENTATION_LINK : TPTreeNode.REPRESENTATION_LINK);
        }
        // The node is marked loaded even when the server failed or returned nothing; the type 2
        // event then carries an empty array.
        node.updatedWithServer = true;
        // Uses the five-argument form so the event carries the node as father; the doc role type
        // is 0.
        fireDocumentEvent(new TPEvent(this, node, 0, children, 2));
        return children;
    }

    /**
     * Server failure gives null after the dialog; exceptions are not caught here and reach the
     * catch in getChildren.
     */
    private XNode[] getFolderChildren(XNode folder, int linkType) throws Exception {
        ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPFolderGetChild");
        cmd.setXNodeParameter("Param0", folder);
        ((ENOVIBaseCommand) cmd).setParameter("Param1", linkType);
        ((ENOVIBaseCommand) cmd).setParameter("Param2", 3);
        ((ENOVIBaseCommand) cmd).setParameter("Param3", 0);
        if (cmd.execute())
            return cmd.getXNodeSeqResult("result");
        VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
        return null;
    }

    /**
     * Takes the last Node of the path, so an XNode whose Nodes array is empty throws here.
     */
    private static BObjectKey keyOf(XNode xnode) {
        return new BObjectKey(xnode.Type, xnode.Nodes[xnode.Nodes.length - 1].UUID);
    }

    /** Removes the objects of the nodes on the server, then from the tree (type 5). */
    public void deleteNodes(TPTreeNode[] nodes) {
        // Nothing to remove: no server call, no cursor change, no event.
        if (nodes == null || nodes.length == 0)
            return;
        // XNodes are sent in the same order as the nodes.
        XNode[] xnodes = new XNode[nodes.length];
        for (int i = 0; i < nodes.length; i++)
            xnodes[i] = nodes[i].getXNode();
        CommonSupport.showWaitingCursor();
        try {
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPRemoveXNodes");
            cmd.setXNodeSeqParameter("Param0", xnodes);
            if (cmd.execute()) {
                // The selection is reset and type 5 fired only when the server removal succeeded;
                // the event carries the tree nodes, not the XNodes.
                selectedNodes = null;
                fireDocumentEvent(new TPEvent(this, nodes, 5));
            } else
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
        } catch (Exception e) {
            // On an exception no event is fired, so the tree keeps the nodes.
            CommonSupport.sendNonAckMessage(1, VpmLanguage.VPMDocumentRB.getString("ServerError.ErrMessage"));
        } finally {
            CommonSupport.hideWaitingCursor();
        }
    }

    /** The lock transitions valid for the object, or null. */
    public String[] getLockTransitions(XNode xnode) {
        String[] trans = null;
        CommonSupport.showWaitingCursor();
        try {
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPGetValidLockTransitions");
            cmd.setXNodeParameter("Param0", xnode);
            if (cmd.execute()) {
                CATObjectList trs = ((ENOVIBaseCommand) cmd).getStringListResult("Result");
                if (trs != null) {
                    trans = new String[trs.size()];
                    // CATObjectList is indexed from 1; with size 3, get(1) to get(3) fill trans[0]
                    // to trans[2].
                    for (int i = 1; i <= trs.size(); i++)
                        trans[i - 1] = (String) trs.get(i);
                }
            } else
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CommonSupport.hideWaitingCursor();
        }
        // Null when the command failed or threw, an empty array when the server list is empty.
        return trans;
    }

    /** Applies a lock transition; on success the node and its XNode take the new status (type 7). */
    public BOLockStatus applyLockTransition(TPTreeNode node, String transition) {
        BOLockStatus newStatus = null;
        CommonSupport.showWaitingCursor();
        try {
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPApplyLockTransition");
            cmd.setXNodeParameter("Param0", node.getXNode());
            ((ENOVIBaseCommand) cmd).setParameter("Param1", transition);
            if (cmd.execute()) {
                // The result comes back wrapped in a BOLockStatusStreamerLT and is unwrapped with
                // getObject.
                newStatus = (BOLockStatus) ((BOLockStatusStreamerLT) ((ENOVIBaseCommand) cmd)
                        .getStreamableResult("Result")).getObject();
                // Both the tree node and its XNode take the new status, so reads through either
                // give the same lock before type 7 is fired.
                node.setLockStatus(newStatus);
                BOLockStatusUtility.updateLockStatus(node.getXNode(), newStatus);
                fireDocumentEvent(new TPEvent(this, new TPTreeNode[] { node }, 7));
            } else
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
        } catch (Exception e) {
            CommonSupport.sendNonAckMessage(1, VpmLanguage.VPMDocumentRB.getString("ServerError.ErrMessage"));
        } finally {
            CommonSupport.hideWaitingCursor();
        }
        // Null when the transition was refused or threw; the node keeps its old status then.
        return newStatus;
    }

    /** Reads again the lock status of the nodes from their (refreshed) XNodes (type 7). */
    public void updateLockStatus(TPTreeNode[] nodes, XNode[] xnodes) {
        // The arrays are parallel: xnodes[i] replaces the XNode of nodes[i] and gives its lock
        // status, so xnodes must be at least as long as nodes.
        for (int i = 0; i < nodes.length; i++) {
            nodes[i].setXNode(xnodes[i]);
            nodes[i].setLockStatus(BOLockStatusUtility.getLockStatus(xnodes[i]));
        }
        // A single type 7 event covers all the nodes.
        fireDocumentEvent(new TPEvent(this, nodes, 7));
    }

    /**
     * Transfers the objects to a new owner; false when the server refused. After a transfer the
     * XNodes given are read again in place, with their new owner.
     */
    public boolean transferGeneric(XNode[] xnodes, Owner owner, String description, boolean sendMail) {
        CommonSupport.showWaitingCursor();
        try {
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPInstanceGenTransferObj");
            // The owner supplies Param1, Param2 and Param5 (person, organization, project), with
            // the description and mail flag in between.
            cmd.setXNodeSeqParameter("Param0", xnodes);
            ((ENOVIBaseCommand) cmd).setParameter("Param1", owner.getPerson());
            ((ENOVIBaseCommand) cmd).setParameter("Param2", owner.getOrganization());
            ((ENOVIBaseCommand) cmd).setParameter("Param3", description);
            ((ENOVIBaseCommand) cmd).setParameter("Param4", sendMail);
            ((ENOVIBaseCommand) cmd).setParameter("Param5", owner.getProject());
            if (cmd.execute()) {
                // Each XNode is read again by the UUID of its last Node and written back into the
                // caller's array; a reload that returns null leaves the old XNode in place.
                for (int i = 0; i < xnodes.length; i++) {
                    XNode fresh = getXNode(xnodes[i].Nodes[xnodes[i].Nodes.length - 1].UUID, "");
                    if (fresh != null)
                        xnodes[i] = fresh;
                }
                // True even when some reloads failed; getXNode has already shown any error for
                // those.
                return true;
            }
            VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CommonSupport.hideWaitingCursor();
        }
        // Reached when the server refused the transfer or an exception was thrown.
        return false;
    }

    /** The view and the headers listen to the tech pack events. */
    public void addTPEventListener(TPEventListener listener) {
        listenerList.add(TPEventListener.class, listener);
    }

    public void removeTPEventListener(TPEventListener listener) {
        listenerList.remove(TPEventListener.class, listener);
    }

    public void fireDocumentEvent(TPEvent event) {
        Object[] listeners = listenerList.getListenerList();
        // The listener array alternates class and listener, and the walk goes backwards; with TP
        // listeners A then B added, the array is [TP, A, TP, B], so i = 2 calls B, then i = 0
        // calls A.
        for (int i = listeners.length - 2; i >= 0; i -= 2)
            if (listeners[i] == TPEventListener.class)
                ((TPEventListener) listeners[i + 1]).techPackPerformed(event);
    }

    public void addDocumentEditorListener(DocumentEditorListener listener) {
        listenerList.add(DocumentEditorListener.class, listener);
    }

    public void removeDocumentEditorListener(DocumentEditorListener listener) {
        listenerList.remove(DocumentEditorListener.class, listener);
    }

    public void publicfireDocumentEditorEvent(DocumentEditorEvent event) {
        Object[] listeners = listenerList.getListenerList();
        // Same backward walk, calling only DocumentEditorListeners and skipping the
        // TPEventListener pairs.
        for (int i = listeners.length - 2; i >= 0; i -= 2)
            if (listeners[i] == DocumentEditorListener.class)
                ((DocumentEditorListener) listeners[i + 1]).documentEditorPerformed(event);
    }
}
