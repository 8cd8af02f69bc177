package com.lanvebex.vpm.pctree.catlet;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.dnd.DropTarget;
import com.lanvebex.catweb.dnd.DropTargetDragEvent;
import com.lanvebex.catweb.dnd.DropTargetDropEvent;
import com.lanvebex.catweb.dnd.DropTargetEvent;
import com.lanvebex.catweb.dnd.DropTargetListener;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeSelection;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.util.AppliUtilities;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.Component;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Drop target on the product class tree. It takes two payloads: XNodes (catalogs and specs),
 * relayed through fireRemoteDropEvent, and a movePRCFlavor vector, relayed to moveAndPastePRC.
 * Without a validity map every source and target type is accepted.
 */
public class PCEditorDropTargetListener implements DropTargetListener
{
	
	//	catlet
	private PCEditorCATlet catlet;
	
	//	tree
	private JTree tree;

	//	tracing
    private Trace    trace = Trace.getInstance("PCEditor_DnD");
	private DropTarget dropTarget;
    
	/**	Map of type to allowable drop targets.	*/
	private Hashtable validityMap;


	/**
	 * The tree is registered as a target here; cleanup() must run to unregister it.
	 */
	public PCEditorDropTargetListener(JTree tree, PCEditorCATlet cat)	{
		this.catlet = cat;
		this.tree = tree;
		
		//	DnD's target
		dropTarget = new DropTarget(this);
		install(tree);

	}
	
	protected void install (Component c) {
		dropTarget.addTargetableComponent(c);
	}

	protected void uninstall (Component c) {
		dropTarget.removeTargetableComponent (c);
	}

	/**
	 * uninstall() uses tree, so it runs before tree is nulled. A second call skips uninstall
	 * because dropTarget is already null.
	 */
	public void cleanup()	{
		//	uninstall dnd/dragsource
		if (dropTarget != null)
			uninstall (tree);
		dropTarget = null;

        //	prc tree
		tree = null;
	
		//	catlet
		catlet = null;
	}




	//	Transferable specific
    
    /**	Cache an Xnode when calls are done sequentially.	*/
	private Transferable [] prevTransferables;
    /**
     * The cache is keyed by array identity (==), not content, so repeated dragOver calls with the
     * same array skip extraction. A failed extraction is not cached and is retried each time.
     */
    private XNode       [] prevXNodes;
    
    /****
     *** getXNodes()
     **/
	private XNode [] getXNodes (Transferable[] transferables)
	{
		trace.println("PCEditorDropTargetListener::getXNodes");

		//	no transferables
		if (transferables == null || transferables.length == 0)	{
			trace.println("- no transferables");
			return null;
		}

        //  same as before ? 
        if (prevTransferables == transferables)
            return prevXNodes;
        
		//	find transferable supporting XNodeFlavor
        try
        {
            //  allocate, find
            XNode [] xnodes = new XNode[transferables.length];
            
            // All or nothing: if any transferable lacks the flavor or yields a null XNode, the
            // whole set is null.
            for (int k = 0; k < transferables.length; k++)
            {
                //  get the transferable
                Transferable xfer = transferables[k];
                
                //  check flavor support
                if (xfer.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor) == false) 
                {
                    trace.println("- Data flavor \"XnodeFlavor\" not supported");
                    return null;
                }

                //  get the flavor
                Object flavor = xfer.getTransferData(VPMDatasFlavor.XnodeFlavor);

                //  check flavor type
                if ((flavor instanceof XNodeFlavor) == false)  
                {
                    trace.println("- transfer data not of type XNodeFlavor");
                    return null;
                }

                //  pick out the XNode
                xnodes[k] = ((XNodeFlavor)flavor).toXNode();

                //  check for valid node
                if (xnodes [k] == null) 
                {
                    trace.println("- data returned null XNode");
                    return null;
                }
            }

            //  cache 
            prevTransferables = transferables;
            prevXNodes        = xnodes;
            
            //  return
    		return xnodes;
		}
		catch (Exception e) 
        {
			e.printStackTrace();
			return null;
		}
	}

	
    /**
     * Each pass overwrites trefVector, so only the last transferable's vector is returned. The
     * result is null if any transferable lacks movePRCFlavor.
     */
    private Vector getVector(Transferable[] transferables)	{
		trace.println("PCEditorDropTargetListener::getVector");

		//	no transferables
		if (transferables == null || transferables.length == 0)	{
			trace.println("- no transferables");
			return null;
		}

		//	find transferable supporting movePRCFlavor
        Vector trefVector = null;
        try
        {
            
            for (int k = 0; k < transferables.length; k++)
            {
                //  get the transferable
                Transferable xfer = transferables[k];
                
                //  check flavor support
                if (xfer.isDataFlavorSupported(VPMDatasFlavor.movePRCFlavor) == false) 
                {
                    trace.println("- Data flavor \"movePRC\" not supported");
                    return null;
                }

                //  get the flavor
                 trefVector = (Vector) xfer.getTransferData(VPMDatasFlavor.movePRCFlavor);

            }

            
            //  return
    		return trefVector;
		}
		catch (Exception e) 
        {
			e.printStackTrace();
			return null;
		}
	}	

	
	
	//	Validity specifics
	public void addValidityMap (String sourceType, String targetType)	{
		//	create the validity map if necessary
		if (validityMap == null)
			validityMap = new Hashtable (5);

		//	find/create source list
		Vector targets = (Vector) validityMap.get (sourceType);
		// The first target for a source type creates its list; registering the same pair again
		// leaves one entry.
		if (targets == null)	{
			targets = new Vector (3);
			validityMap.put (sourceType, targets);
		}

		//	store target type
		if (targets.indexOf(targetType) == -1)
			targets.addElement (targetType);
	}

	/**
	 * Only checks that the source type is a key; target acceptance is decided in canDropOn.
	 */
	protected boolean isValidSourceType (String type)	{
		//	entering
		trace.println("PCEditorDropTargetListener::isValidSourceType");
		
		//	no map -> any type is valid
		if (validityMap == null)
			return true;

		//	check key presence
		return validityMap.containsKey (type);
	}

	
	/**
	 * Example with map {"A" -> ["B"]}: source "A" over target "B" is allowed, "A" over "C" is
	 * refused, and unknown source "X" is refused.
	 */
	protected boolean canDropOn (XNode[] nodes, TreePath path)	{
		trace.println("PCEditorDropTargetListener::canDropOn");
		
		//	no validity map -> any gesture is valid
		if (validityMap == null)
			return true;

		//	need a target
		if (path == null)
			return false;

		Object obj = path.getLastPathComponent();

		//	Target node must be VpmCorbaNode	with a valid node 
		if (obj instanceof VpmCorbaNode == false)	{
			trace.println("- tree node not a VpmCorbaNode");
			return false;
		}

		Node node = ((VpmCorbaNode) obj).getNode();
		if (node == null || node.Type == null)	{
			trace.println("- node not valid");
			return false;
		}
		// The target type comes from the node under the cursor. The source type below comes from
		// the last Node of the first XNode only, so other dragged XNodes are not checked.
		String targetType = node.Type;

		//	need a source ?
		if (nodes == null || nodes.length == 0 || 
			nodes[0].Nodes == null || nodes[0].Nodes.length == 0)	{
			trace.println("- no source XNodes!");
			return false;
		}

		//	extract source type
		String srcType = nodes[0].Nodes[nodes[0].Nodes.length - 1].Type;


        trace.println("- srcType: " + srcType);
        trace.println("- targetType: " + targetType);	

		//	find source type in our table
		Vector targets = (Vector) validityMap.get (srcType);

		//	check target acceptance
		if (targets == null || targets.indexOf(targetType) == -1)	{
			trace.println("- invalid type map, drop not allowed");	
			return false;
		}

		//	valid !
		return true;
	}
	
	/**
	 * The target's XNode is taken from the tree node; a null path or a non-VpmCorbaNode target
	 * drops silently.
	 */
	protected void handleDrop(String origin, XNode[] nodes, TreePath path) {
		if (path == null)
			return;

		Object obj = path.getLastPathComponent();

		//	target node must be VpmCorbaNode
		if (obj instanceof VpmCorbaNode == false)	{
			return;
		}
		XNode xnode = ((VpmCorbaNode) obj).getXNode();
		
		//	relay to the catlet
		catlet.fireRemoteDropEvent (origin, nodes, xnode);
	}

	
	 protected void handleDrop(String origin, Vector trf, TreePath path) {
		if (path == null)
			return;

		Object obj = path.getLastPathComponent();

		//	target node must be VpmCorbaNode
		if (obj instanceof VpmCorbaNode == false)	{
			return;
		}
 
		// A VpmCorbaNode that is not a productClass throws ClassCastException here, which drop()
		// catches and answers with rejectDrop.
		productClass node = (productClass) obj;
		
		//	get the product class model and relay to the catlet
		catlet.getProductClassModel().moveAndPastePRC(node, trf);
	
	}
	
	/**
	 * Returns "" when there is nothing to read or the first transferable is not an XNodeSelection.
	 */
	protected String getOrigin (Transferable [] transferables)	{
		if (transferables == null || transferables.length == 0)
			return "";

		Transferable trf = transferables[0];
		if (trf instanceof XNodeSelection == false)
			return "";

		return ((XNodeSelection) trf).getOrigin();
	}

	
	//	DropTargetListener interface
	/**
	 *	Drag enter.
	 *	Accept drops of transferables supporting XNodeFlavor.
	 */
	public void dragEnter(DropTargetDragEvent dtde) {
		trace.println("PCEditorDropTargetListener::dragEnter");
		
		//	check if data is acceptable
		Transferable[] transferables = dtde.getTransferables();
		trace.println("dragEnter: transferables = " + transferables);
		if ( transferables!= null)
		trace.println("dragEnter: transferables length= " + transferables.length);
		XNode [] nodes = null;
		if(transferables[0].isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor))
		{
			nodes = getXNodes(transferables);
			trace.println("dragEnter: xnodes = " + nodes);
		}
		else if(transferables[0].isDataFlavorSupported(VPMDatasFlavor.movePRCFlavor))
		{
			//We have one node as the source
			AppliUtilities.createXNode(AppliUtilities.createNode("PRC_NAME","ENOVIA_VPMProductRootClass"));
		}
			
		// Only the source type is checked on entry; target acceptance follows the cursor in
		// dragOver.
		if (nodes != null) {
			//	valid type ?
			XNode node = nodes[0];
			String srcType     = node.Nodes[node.Nodes.length - 1].Type;
			
			if (isValidSourceType (srcType))
				dtde.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
		}
	} 

	/**
	 * Called on every mouse move; the identity cache in getXNodes keeps repeat extraction cheap.
	 */
	public void dragOver(DropTargetDragEvent dtde) {
		//	check the tree path for potential DnD acceptance
		Transferable[] transferables = ((DropTargetEvent) dtde).getTransferables();
		XNode  [] nodes = this.getXNodes(transferables);
		Point        p = ((DropTargetEvent) dtde).getLocation();
		TreePath path  = tree.getPathForLocation(p.x, p.y);
		
		if (canDropOn(nodes, path))
			dtde.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
		else
			dtde.acceptDrag(DnDConstants.ACTION_NONE);
	} 

	public void drop(DropTargetDropEvent dtde) {
		
		//	get nodes and rebuild tree path
		Transferable[] transferables = ((DropTargetEvent) dtde).getTransferables();
		XNode  [] nodes = this.getXNodes(transferables);
		// XNodes are required even for a move, so move payloads must also offer XnodeFlavor, as
		// PRCSource does.
		if (nodes == null)	{
			dtde.rejectDrop();
			return;
		}
		
		// Null unless every transferable offers movePRCFlavor; it is used only on the move branch.
		Vector trf = getVector(transferables);
		
		Point        p = ((DropTargetEvent) dtde).getLocation();
		TreePath path  = tree.getPathForLocation(p.x, p.y);
		
		//	can drop on path ?
		if (!canDropOn(nodes, path))	{
			//	no
			dtde.rejectDrop();
			return;
		}

		//	accept the drop
		try {
			//	retrieve origin/source and handle the drop
			String origin = getOrigin (transferables);
			//	If the drop was a `copy'
			if(transferables[0].isDataFlavorSupported(VPMDatasFlavor.movePRCFlavor) == false){
				// The first transferable's flavors pick the branch: without movePRCFlavor the
				// XNodes go to fireRemoteDropEvent, with it the vector goes to moveAndPastePRC.
				trace.println("Calling handleDrop using XNodes - for Cats and Specs");
				handleDrop(origin, nodes, path);
			}
			else {
				//	If the drop was a `move'
				trace.println("Invoking Move PRC using the Vector - for PRC on PC");
	    		handleDrop(origin, trf, path);
	    		}
			//	notify drop was successful
			dtde.acceptDrop (DnDConstants.ACTION_COPY);	
			// Accepted as ACTION_COPY on both branches; the move itself is done by
			// moveAndPastePRC.
			dtde.dropComplete(true);
		}
		catch (Exception e) {
			e.printStackTrace();
			// Any exception from either handler turns the drop into a reject.
			dtde.rejectDrop();
		}

	} 

	public void dropCancelled(DropTargetEvent dte) {} 

    public void dragExit(DropTargetEvent dte) {} 

    /** UNUSED   */
    public void dropActionChanged(DropTargetDragEvent dtde) {} 


}
