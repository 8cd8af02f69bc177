/*
 * Builds the children of nodes in the Extended Attributes tree by asking the server for
 * "Extensions" where-used results, and reports each change to ExtensionsEventListeners. setOrigin
 * creates the root and fires code 1, then getChildren fills it in and fires code 2. valueChanged
 * records the tree selection and fires code 3, or code 4 when the selection is cleared. Each
 * result whose first Node has a UUID is replaced by the full XNode fetched with the VDO_GetXNodes
 * command. Listeners live in an EventListenerList and are called in reverse order of registration.
 */
package com.lanvebex.vpm.extendedAttributes.catlet.model;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovstreamutils.BObjectKeySeqStreamerLT;
import com.lanvebex.enovstreamutils.XNodeSeqStreamerLT;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.extendedAttributes.catlet.event.ExtensionsEvent;
import com.lanvebex.vpm.extendedAttributes.catlet.event.ExtensionsEventListener;
import com.lanvebex.vpm.extendedAttributes.catlet.object.ExtensionTreeNode;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.WhereUsedInfo;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.singleIDL.command.VDQ_GetWhereUsed;

import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * Class ExtendedAttributesModel. This is the model for the Extended Attributes CATlet.
*/
public class ExtendedAttributesModel extends Model
implements TreeSelectionListener, ChangeListener {
	private static Trace CommandTrace = Trace.getInstance("SingleIDLCommands") ;
	
	/*
	 * Variable declaration.
	 */
	private XNode currentOrigin;
	private EventListenerList listenerList = new EventListenerList();
	/**
	 * Static, so all instances share it. getChildren overwrites it with each child it processes
	 * for a node that is not a part instance, so it ends up holding the last one, which may be
	 * null.
	 */
	public static XNode staticXNode=null ;
	/* the selected node */
	private ExtensionTreeNode selectedNode;
	/**
	 * Constructor of the model.
	 * @param VPMHost the server to bind to 
	 * @param VPMHostPort the port of the serever to bind to
	 * @param markerServer the marker server (unused)
	 */
	public ExtendedAttributesModel(String VPMHost, String VPMHostPort, String markerServer) {
		super(VPMHost, VPMHostPort);		
	}

	public void setOrigin(XNode xnode) {
		// A null origin only clears the field and fires no event. An origin equal to the current
		// one does nothing, so the tree is rebuilt only for a new origin. The root node uses that
		// XNode as both its node and its origin.
		if(xnode==null) {
			currentOrigin=null;
		} else if(!xnode.equals(currentOrigin)){
			currentOrigin = xnode;
			ExtensionTreeNode rootNode=new ExtensionTreeNode(currentOrigin, null, currentOrigin);
			// The root is announced before getChildren runs, so listeners have the root before the
			// code-2 event that carries its children.
			fireExtensionsEvent(new ExtensionsEvent(this, rootNode, 1));
			getChildren(rootNode);
		}		
	}

	public XNode getOrigin() {		
		return currentOrigin;
	} 	

	/**
	 * Stores the node selected in the tree and notifies the listeners.
	 * @param event
	 */
	public void valueChanged(TreeSelectionEvent event) {
		// The cast assumes the selection event comes from a JTree. Any other source throws
		// ClassCastException.
		JTree tree = (JTree)event.getSource();
		/* the current selection path */
		TreePath currentSelectionPath = tree.getSelectionModel().getSelectionPath();

		// No selection path means nothing is selected. selectedNode becomes null and event code 4
		// is fired with it.
		if(currentSelectionPath == null) {
			selectedNode = null;
			fireExtensionsEvent(new ExtensionsEvent(this, selectedNode, 4));
		} 
		else {
			selectedNode = (ExtensionTreeNode)currentSelectionPath.getLastPathComponent();
			fireExtensionsEvent(new ExtensionsEvent(this, selectedNode, 3));   		
		}
	}

	public XNode getSelectedNode() {
		// Returns null while nothing is selected.
		return selectedNode == null ? null : selectedNode.getXNode() ;
	}

	public ExtensionTreeNode[] getChildren(ExtensionTreeNode fatherNode) {
		ExtensionTreeNode childTree[] = null;

		XNode fatherXNode = fatherNode.getXNode();

		XNode houxnodeused[] = null; //tableau de where used temporaire
        
		// building the where used criteria
		WhereUsedInfo whereUsedInfo[] = null;        
          
		XNode[] childXNodes = null;
		// where used result of the part built from the instance's two first nodes
		XNode[] partXNodes = null;
        	try {
			whereUsedInfo = new WhereUsedInfo[1];
			// One criterion named "Extensions" with false. The same array is reused for the part
			// query below.
			whereUsedInfo[0] = new WhereUsedInfo("","Extensions",false);
			childXNodes = VDQ_GetWhereUsed.GetWhereUsed(fatherXNode, whereUsedInfo);
			// For a part instance, a second query is built from the father's first two Nodes,
			// named and typed after the second one. The father must therefore have at least two
			// Nodes.
			if (fatherXNode.Type.compareTo("VPMBOPartInstance")==0) {
			
				Object env = null;  
				Node[] nodes = new Node[2];
				nodes[0] = fatherXNode.Nodes[0];
				nodes[1] = fatherXNode.Nodes[1];
			
				// Get the where used
				XNode inputxnode = new XNode(nodes[1].Name, nodes[1].Type, nodes);
				partXNodes = VDQ_GetWhereUsed.GetWhereUsed(inputxnode, whereUsedInfo);
			} else {
				if ( childXNodes != null ) {
					houxnodeused = new XNode[childXNodes.length];
					System.arraycopy( childXNodes, 0, houxnodeused, 0, childXNodes.length );
				} 
			}
          
  		} catch (Exception ex) {
			// Any failure is reported as a message and processing continues with whatever arrays
			// were already set. If the first query fails, for example, both arrays stay null and
			// the result is empty or null.
			CommonSupport.sendNonAckMessage(1, "Problem on server with GetWhereUsed on XNode");
  		}  
         
        	// partXNodes[i] is paired with childXNodes[i] by index; a part entry with no instance
        	// entry at its index (childXNodes null or shorter) is left out.
        	if (fatherXNode.Type.compareTo("VPMBOPartInstance")==0) {
			int tabSize = 0;
			// The number of part results decides how many pairs are tried. Instance results beyond
			// that count are ignored.
			if (partXNodes != null) tabSize = partXNodes.length;
			XNode[] sonxnodes = new XNode[tabSize];
			XNode[] fatherxnodes = new XNode[tabSize];
			for (int i = 0; i < tabSize; i++) {
				fatherxnodes[i] = partXNodes[i];
				// A fetch that returns null turns this entry null, which removes the pair.
				if (fatherxnodes[i] != null) {
					if (fatherxnodes[i].Nodes[0].UUID != null) {
						VpmUtilities.dumpXNode(fatherxnodes[i]) ;
						fatherxnodes[i] = getFirstXNode(fatherxnodes[i]);
					}
				}
				if (childXNodes != null && i < childXNodes.length) {
					sonxnodes[i] = childXNodes[i];
					if (sonxnodes[i] != null) {
						if (sonxnodes[i].Nodes[0].UUID != null) {
							VpmUtilities.dumpXNode(sonxnodes[i]) ;
							sonxnodes[i] = getFirstXNode(sonxnodes[i]);
						}
					}
				}
				// A pair is built only when both sides survived. The combined node uses the part's
				// first Node followed by the instance's first Node, and takes the instance's name,
				// type and environment.
				if (fatherxnodes[i] != null && sonxnodes[i] != null) {
					XNode partxnode=new XNode();
					Node[] nodes = new Node[2];
					nodes[0] = fatherxnodes[i].Nodes[0];
					nodes[1] = sonxnodes[i].Nodes[0];
                                     
                                        partxnode = new XNode(sonxnodes[i].Name, sonxnodes[i].Type, sonxnodes[i].Environment, nodes);
                                    
					if (getOrigin() == null)
					System.out.println("getorigin is null");
					if (fatherXNode == null)
					System.out.println("fatherXNode is null");


					// The array is created only when the first pair qualifies. If none qualifies,
					// the method returns null rather than an empty array, and indexes that were
					// skipped stay null.
					if (childTree == null)
						childTree = new ExtensionTreeNode[tabSize];
					if (partxnode != null) {
						childTree[i] = new ExtensionTreeNode(partxnode, fatherXNode, getOrigin());
					}
					else System.out.println("childXNode is null");
				}
			}
                }
                else {
			int tabSize = 0;
			if (houxnodeused != null) tabSize = houxnodeused.length;
			// In this branch the array is always created with one slot per where-used result. A
			// slot stays null when its fetch gave nothing.
			childTree = new ExtensionTreeNode[tabSize];
			for (int i = 0; i < tabSize; i++) {
				XNode xnode = houxnodeused[i];
				if (xnode != null) {
					if (xnode.Nodes[0].UUID != null) {
						VpmUtilities.dumpXNode(xnode) ;
						xnode = getFirstXNode(xnode);
					}
				}
				staticXNode=xnode ;
				
				if (xnode != null) {
					childTree[i] = new ExtensionTreeNode(xnode, fatherXNode, getOrigin());
				}
			}
                  }
         
          
		// the father updated value is set to true
		fatherNode.updatedWithServer = true;          
		// notify the listeners
		fireExtensionsEvent(new ExtensionsEvent(this, fatherNode, childTree, 2));   
		// The father has already been flagged as updated and the code-2 event has already fired,
		// even when the server calls failed.
		return childTree;
	}
        
        // Returns the first XNode fetched from the server for the given node, or null if none
        private XNode getFirstXNode(XNode xnode) {
		// A null streamer from any failed step, a null result or an empty result all give null.
		// Otherwise only the first XNode is kept.
		XNodeSeqStreamerLT streamer = getXNodeSeqStreamerLT(xnode);
		if (streamer == null) return null;
		XNode[] result = (XNode[]) streamer.getObject();
		return (result == null || result.length == 0) ? null : result[0];
	}

        // Fetches the full XNode of the given node's first Node from the server
        private XNodeSeqStreamerLT getXNodeSeqStreamerLT(XNode xnode2loopon) {
		/* the command factory */
		ENOVAppCommandFactory engine = new ENOVAppCommandFactory();
		/* the new command */
		ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDO_GetXNodes");
		Node objectEnv = xnode2loopon.Nodes[0];
		// The lookup key uses only the Type and UUID of the node's first Node.
		BObjectKey objectKey = new BObjectKey(objectEnv.Type, objectEnv.UUID);                
		BObjectKey[] objectKeys = new BObjectKey[] { objectKey };
		BObjectKeySeqStreamerLT objectKeySeqStreamerLT = new BObjectKeySeqStreamerLT(objectKeys);
		try {
			((ENOVIBaseCommand)command).setParameter("Param0",objectKeySeqStreamerLT);
		} catch (ENOVDefinitionAlreadyExistsException ex) {
			System.out.println(ex.getMessage());
			ex.printStackTrace();
			return null;
		}
		// On execution failure the command's messages are shown in an error dialog. A failure to
		// set the parameter or read "result" is printed instead. All three return null.
		if (!command.execute()) {
			VpmUtilities.displayVPMErrorDialog(command.getMessages());
			return null;
		}
		XNodeSeqStreamerLT xnodeSeqStreamerLT = null;
		try {
			xnodeSeqStreamerLT = (XNodeSeqStreamerLT) ((ENOVIBaseCommand)command).getStreamableResult("result");
		} catch (ENOVNoSuchDefinitionException ex) {
			System.out.println(ex.getMessage());
			ex.printStackTrace();
			return null;
		}
        	return xnodeSeqStreamerLT;
	}
	/**
	 * EventListenerList does not check for duplicates, so a listener added twice is called twice
	 * per event.
	 */
	public void addExtensionsEventListener(ExtensionsEventListener l) {
		// Add, remove and fire use the same Class object, so the keys match.
		listenerList.add(ExtensionsEventListener.class, 
			l);
	}

	public void removeExtensionsEventListener(ExtensionsEventListener l) {
		listenerList.remove(ExtensionsEventListener.class, 
			l);
	}

	public void fireExtensionsEvent(ExtensionsEvent e ) { 
		Object[] listeners = listenerList.getListenerList();
		// The array alternates class and listener, hence the step of 2. Walking from the end calls
		// the most recently added listener first.
		for (int i = listeners.length-2; i>=0; i-=2) { 
 			if (listeners[i]==ExtensionsEventListener.class) {
				((ExtensionsEventListener)listeners[i+1]).extensionsPerformed(e); 
			}
		} 
	} 

	/**
	 * Change events are accepted but have no effect here.
	 */
	public void stateChanged(javax.swing.event.ChangeEvent event) {
	} 


	

}
