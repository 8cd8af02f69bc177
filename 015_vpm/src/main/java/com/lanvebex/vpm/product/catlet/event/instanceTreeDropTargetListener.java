/*
 * Handles drag and drop of ENOVIA nodes onto an instance tree. The constructor registers the
 * listener on the tree's view. dragEnter checks only the leaf type of the first dragged node.
 * dragOver finds the cell under the pointer and runs canDropOn, which leaves its verdict in
 * canDropHere and the cell in currentCell. drop reads those two fields from the last dragOver and
 * calls handleDrop, which pastes, links a PCo to an instance, or opens a level or a new editor.
 * getXNodes caches the decoded nodes, so repeated drag-over events for the same transferable array
 * skip decoding.
 */
package com.lanvebex.vpm.product.catlet.event;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.command.CATCommandEvent;
import com.lanvebex.catweb.base.command.CATCommandListener;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.dnd.DropTarget;
import com.lanvebex.catweb.dnd.DropTargetDragEvent;
import com.lanvebex.catweb.dnd.DropTargetDropEvent;
import com.lanvebex.catweb.dnd.DropTargetEvent;
import com.lanvebex.catweb.dnd.DropTargetListener;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.vpm.base.awt.CATTableTree;
import com.lanvebex.vpm.base.awt.Cell;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeSeqFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeSelection;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.catlet.model.object.productComponent;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.product.catlet.view.productComponentView;
import com.lanvebex.vpm.product.command.OpenLevelOnCommand;
import com.lanvebex.vpm.product.command.PasteUEDialogCommand;
import com.lanvebex.vpm.product.command.util.CmdUtilities;
import com.lanvebex.vpm.util.EnoviaURL;

import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;

/**
 * Custom DropTargetListener for InstanceClassView
 */
public class instanceTreeDropTargetListener
  implements DropTargetListener
{
  //== Common stuff
  protected Trace trace = Trace.getInstance("instanceDnD");
  /**
   * Tree whose view receives drops; install and cleanup reach its inner view component through it.
   */
  protected CATTableTree tree;
  /**
   * Created by install and set to null by cleanup, so its null check tells whether the listener is
   * still registered.
   */
  protected DropTarget dropTarget;

  //== Enforce instance-specific valid types on dropped features/reps
  private int dragActions = DnDConstants.ACTION_COPY_OR_MOVE;
  /**
   * Checked by isValidType against the leaf type of the first dragged node; setting it to null
   * through setValidTypes accepts every type.
   */
  private String[] validTypes = new String[]{
    "ENOVIA_ENOVStdPartVersion",
    "ENOVIA_VPMPartVersion",
    "ENOVIA_V508GenericComp",
    "ENOVIA_VPMProductRootClass",
    "ENOVIA_VPMDocumentRevision",
    "ENOVIA_VPMDocumentRevision",
    "ENOVIA_VPMDocFile",
	"ENOVIA_VPMProductSpecification"
  };

  /**
   * Cache key for getXNodes, compared by reference, so a new array with equal contents is decoded
   * again.
   */
  private Transferable[] prevTransferables;
  /**
   * Nodes decoded from prevTransferables; they are only replaced when every transferable decodes
   * successfully.
   */
  private XNode[] prevXNodes;
  /**
   * Written by canDropOn on every dragOver and read by drop, which does no checks of its own.
   */
  private boolean canDropHere = false;
  /**
   * Cell under the pointer at the last dragOver; drop reuses it instead of locating the drop point
   * again.
   */
  private Cell currentCell = null;

  //== Catlet-specific
  private  VpmApplicationCATlet catlet = null;

  //-----------------------------------------------------------------

  /**
   * Tree-specific Constructor
   */
  public instanceTreeDropTargetListener(CATTableTree tree, JCATlet cat)
  {
    trace.println("- in the constructor for instanceTreeDropTargaetListener");
    this.tree = tree;
    catlet =  (VpmApplicationCATlet)cat; 
    // Must run after tree is assigned, because install reads tree.getView().
    install();
  }

  protected void install()
  {
    // Passes this listener to the DropTarget so that it receives the drag and drop callbacks.
    dropTarget = new DropTarget(this); 

    // DEBT -- Directly accessing 'view' to make addTargetableComponent calls.
    dropTarget.addTargetableComponent(tree.getView().getView()); 
  }

  /**
   * Unregisters the view and detaches the listener; the null check makes later calls do nothing.
   */
  public void cleanup()
  {
    if (dropTarget != null) {
      dropTarget.removeTargetableComponent(tree.getView().getView());
      dropTarget.setDropTargetListener(null);
      dropTarget = null;
    }
  }

  public void setValidTypes(String[] validTypes)
  {
    this.validTypes = validTypes;
  }

  /**
   * Ignores the transferables and returns the configured actions, which default to copy or move.
   */
  protected int getDragActions(Transferable[] tbles)
  {
    return dragActions;
  }

  public void setDragActions(int dragActions)
  {
    this.dragActions = dragActions;
  }

  //-----------------------------------------------------------------
  //              Custom Methods 
  //-----------------------------------------------------------------

  /**
   * Extracts the XNodes carried by the transferables, reusing the
   * result of the previous call for the same transferables.
   */
  protected XNode[] getXNodes(Transferable[] tbles)
  {
    trace.println("AbstractTreeDropTargetListener::getXNodes");
    if ((tbles == null) || (tbles.length == 0)) {
      trace.println("- no transferables");
      return null;
    }
    // Reference comparison: during one drag the same array is passed on each event, so later calls
    // return the cached nodes.
    if (prevTransferables == tbles) {
      return prevXNodes;
    }
    XNode[] nodes = new XNode[tbles.length];
    for (int i = 0; i < tbles.length; i++) {
      try {
        Transferable tble = tbles[i];
        // Any single transferable that fails a check makes the whole batch return null, and the
        // cache is left untouched.
        if (!(tble.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor))) {
          trace.println("- data flavor not supported [" + i + "]");
          return null;
        }
        Object data = tble.getTransferData(VPMDatasFlavor.XnodeFlavor);
        if (!(data instanceof XNodeFlavor)) {
          if (data != null) {
            trace.println("- transfer data [" + i + "] == " + data.getClass().getName());
          } else {
            trace.println("- transfer data [" + i + "] == null");
          }
          return null;
        }
        // A null result from toXNode also rejects the whole batch.
        nodes[i] = ((XNodeFlavor) data).toXNode();
        if (nodes[i] == null) {
          trace.println("- xnode [" + i + "] is null");
          return null;
        }
      } catch (Exception exc) {
        exc.printStackTrace();
        return null;
      }
    }
    // The cache is written only after all transferables have decoded.
    prevTransferables = tbles;
    prevXNodes = nodes;
            
    if (trace.getActive()) {
      for (int i = 0; i < nodes.length; i++) {
        VpmUtilities.dumpXNode(nodes[i]);
      }
    }
    return nodes;
  }

  /**
   * Is the type valid?
   */
  protected boolean isValidType(String type)
  {
    // A null list disables type filtering.
    if (validTypes == null) {
      return true;
    }
    for (int i = 0; i < validTypes.length; i++) {
      // A null type never matches here, since equals is called on the list entry.
      if (validTypes[i].equals(type)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Is the current drag over transferable allowed to drop 
   */
  protected boolean canAccept(Transferable[] tbles)
  {
    XNode[] nodes = getXNodes(tbles);
    trace.println("instanceTreeDropTargetListener::canAccept");
    if ((nodes == null) || (nodes.length == 0)) {
      trace.println("- zero xnodes, cannot accept drop");
      return false;
    }
    // Only the first dragged node is checked; its type is read from the last element of its Nodes
    // array, the leaf.
    XNode onode = nodes[0];
    String type = onode.Nodes[onode.Nodes.length - 1].Type;
    if (!isValidType(type)) {
      trace.println("- type not valid: " + type + ", cannot accept drop");
      return false;
    }
    trace.println("- drop can be accepted");
    return true;
  }

  //-----------------------------------------------------------------

  /**
   * Can we drop the current selection here?
   */
  protected boolean canDropOn(Transferable[] tbles, Cell cell)
  {
    trace.println("instanceTreeDropTargetListener::canDropOn");
    // Reset first, so every early return leaves drop disabled instead of keeping an earlier true.
    canDropHere = false;
    XNode[] nodes = getXNodes(tbles);
    if (nodes == null || nodes.length == 0) {
      trace.println("- zero xnodes!!  This is unexpected!");
      return false;
    }
    
    if ((cell != null ) && (cell instanceof  CellTree)) {
      // A tree row with no XNode refuses the drop.
      XNode onode = ((CellTree) cell).getXNode();
      if (onode == null) {
        return false;
      }
      trace.println(" - current drag over info(XNode): ");
      if (trace.getActive()) {
        VpmUtilities.dumpXNode(onode);
      }
      
      // Dragged parts, documents and specifications may land on a root class, part instance or
      // generic component row, but only when CmdUtilities.maybeControlledByEV5 accepts the target
      // node.
      if (nodes[0].Type.equals("ENOVIA_ENOVStdPartVersion") || nodes[0].Type.equals("ENOVIA_VPMPartVersion") || nodes[0].Type.equals("ENOVIA_VPMDocumentRevision")|| nodes[0].Type.equals("ENOVIA_VPMDocumentRevision")|| nodes[0].Type.equals("ENOVIA_VPMDocFile")|| nodes[0].Type.equals("ENOVIA_VPMProductSpecification"))
      {
        // DropTarget is a geometry or instance.
        String oType = onode.Type;
        if (oType.equals("ENOVIA_VPMProductRootClass")  ||
            oType.equals("VPMBOPartInstance") || oType.equals("ENOVIA_V508GenericComp")){
          if(CmdUtilities.maybeControlledByEV5(onode))
            canDropHere = true;
        }
      }else if (nodes[0].Type.equals("ENOVIA_V508GenericComp"))
      {
        // DropTarget is an instance.
        String oType = onode.Type;
        // A dragged generic component may land only on a part or product instance row.
        if (oType.equals("VPMBOPartInstance") || oType.equals("VPMBOProductInstance"))
        {
          canDropHere = true;
        }            
      }
    } else { //revision and type pco: handle drop on editor or empty tree
      // Off any tree row, only single-node drags are considered.
      if (nodes.length == 1) {
        if (nodes[0].Type.equals("ENOVIA_V508GenericComp")) {
          // The PCo must come from the current product root class.
          String pcoOrigin = "";
          // The origin is read only from an XNodeSelection; the PCo is accepted only when the
          // current product root class exists and its toString equals that origin.
          if (tbles[0] instanceof XNodeSelection)
          {
            pcoOrigin = ((XNodeSelection)tbles[0]).getOrigin();
            trace.println("XNodeSelection.origin = " + pcoOrigin);
          }

          productClass prc = catlet.getCurrentProductRootClass();

          if((prc != null) && prc.toString().equals(pcoOrigin))
            canDropHere = true;
          else
            trace.println("This GCO is coming in from another PRC - can't use.");

        } else if (nodes[0].Type.equals("ENOVIA_VPMProductRootClass")) {
          // Drop PRC, launch new editor instance.
          canDropHere = true;
        }
      }
    }
    // An unmatched combination of dragged and target types keeps the false set at the start.
    return canDropHere;
  }
    
  //-----------------------------------------------------------------

  /**
   * deal with drop event, signal to the context model for further
   * dialog etc. 
   */
  protected boolean handleDrop(Transferable[] tbles, Cell cell)
  {
    trace.println("- in the handleDrop() method");
    
    XNode[] nodes = getXNodes(tbles);
    if ((nodes == null) || (nodes.length == 0)) {
      return false;
    }
    
    XNode oNode = nodes[0];
    // Document files are converted before dispatch, but oNode still holds the original first node,
    // so the type tests below see the pre-conversion type.
    if (oNode.Nodes[nodes[0].Nodes.length - 1].Type.equals("ENOVIA_VPMDocFile"))
    {
      nodes = DocumentModel.packBo2fromBo5(nodes);
      trace.println("DOCUMENT_FILE drag data turned into DOCUMENT_VERSION data.");
    }
    
    // Decide behavior based on what's dropped on.
        
    if ((cell != null ) && (cell instanceof  CellTree)) {
      // Same null guard as canDropOn: a row without an XNode ends the drop with false.
      XNode onode = ((CellTree) cell).getXNode();
      if (onode == null) {
        return false;
      }
          
      //accept drop on editor, copy the data 
      String oType = onode.Type;
      // These type pairs match the first branch of canDropOn, so a paste runs exactly where
      // dragOver allowed it.
      if ((oType.equals("ENOVIA_VPMProductRootClass") ||
           oType.equals("VPMBOPartInstance") ||
           oType.equals("ENOVIA_V508GenericComp")) && 
          (oNode.Type.equals("ENOVIA_VPMPartVersion") || oNode.Type.equals("ENOVIA_ENOVStdPartVersion") || oNode.Type.equals("ENOVIA_VPMDocumentRevision")|| oNode.Type.equals("ENOVIA_VPMDocumentRevision") ||
           oNode.Type.equals("ENOVIA_VPMDocFile") || oNode.Type.equals("ENOVIA_VPMProductSpecification"))) {
        // doPaste starts its commands asynchronously, so true here only means they were started.
        doPaste(tbles, nodes, (CellTree) cell, onode);
        return true;
      } else if (
                 ((oType.equals("VPMBOPartInstance") || 
                oType.equals("VPMBOProductInstance")))&&
                (oNode.Type.equals("ENOVIA_V508GenericComp"))
               ) 
        {
            // if pcoDropOn instance, do the same thing than on instanceView: affiliated
          doLinkPCoToII(oNode, onode, (CellTreeNode) cell);
        }
    } else { //revision and type pco: handle drop on editor or empty tree
      // Matches the no-cell branch of canDropOn: one node only, either a generic component or a
      // product root class.
      if (nodes.length == 1) {
        if (nodes[0].Type.equals("ENOVIA_V508GenericComp") ||
            nodes[0].Type.equals("ENOVIA_VPMProductRootClass")
            ) {
          doAddInInstanceView(nodes[0]);
        } 
      }
    }
    // Also returns true when no branch acted; drop ignores the returned value.
    return true;
  }

  //-----------------------------------------------------------------
  //                 DropTargetListener interface
  //-----------------------------------------------------------------

  /**
   * DropTargetListener interface method - What we do when drag enters
   */
  public void dragEnter(DropTargetDragEvent dtde) {
      trace.println("AbstractTreeDropTargetListener::dragEnter");
    Transferable[] tbles = dtde.getTransferables();
    // Checks the type only; whether the pointer is over a suitable row is decided later in
    // dragOver.
    if (canAccept(tbles)) { //only check for now the validType..
      dtde.acceptDrag(getDragActions(tbles));
    } else {      
      trace.println("- data cannot be dropped anywhere in this tree");
    }
  }

  /**
   * DropTargetListener interface method - What we do when drag is
   * current
   */
  public void dragOver(DropTargetDragEvent dtde) {
    trace.println("AbstractTreeDropTargetListener::dragOver");
    
    Transferable[] tbles = dtde.getTransferables();
    
    // Determine the current location & Cell of the drop
    Point point = dtde.getLocation(); 
    // Stored so drop can reuse the cell without locating the drop point again.
    currentCell = tree.getCell(point);
    
    if (!canDropOn(tbles, currentCell)) {
      // No highlighting.
      trace.println("- nothing to drop data on (i.e. not dropped on tree node)");
      // Accepting with no actions refuses the drag at this point, so the row is not highlighted.
      dtde.acceptDrag(0);
    } else {
      dtde.acceptDrag(getDragActions(tbles));
    }    
   }

  /**
   * DropTargetListener interface method - for doing any special
   * things when the user changes a drag gesture.
   */
  public void dropActionChanged(DropTargetDragEvent dtde) {
    trace.println("AbstractTreeDropTargetListener::dropActionChanged");
  }

    /**
     * DropTargetListener interface method - called when the drag leaves
     * the drop target.
     */
    public void dragExit(DropTargetEvent dte) {
      trace.println("AbstractTreeDropTargetListener::dragExit");
    }

  /**
   * DropTargetListener interface method 
   * Called if the user has dropped onto a dragenabled drop target.
   */
  public void drop(DropTargetDropEvent dtde) {
    trace.println("AbstractTreeDropTargetListener::drop");
    
    boolean success = false;
    try {
        // Relies on the verdict from the last dragOver; no fresh check is made here.
        if (canDropHere) {
	      Transferable[] tbles = dtde.getTransferables();
	      handleDrop(tbles, currentCell);
	      // When the instance class view reports type view 7, its configuration matrix is rebuilt
	      // after the drop.
	      instanceClassView icv = (instanceClassView)catlet.getSubView(com.lanvebex.vpm.product.catlet.view.instanceClassView.class);
	      if (icv.getTypeView() == 7 ) { 
              icv.createConfigMatrix();
          }
	      success = true;
        }
    } catch (Exception exc) {
      exc.printStackTrace();
    }
    // Always called; success stays false when no drop was allowed or when any step above threw an
    // Exception.
    dtde.dropComplete(success);
  }
  
  //-----------------------------------------------------------------
  //      -- Catlet-specific Drop management
  //-----------------------------------------------------------------

  private void doPaste(Transferable[] tbles, XNode[] nodes, 
                       CellTree cell, XNode onode)
  {
    trace.println("instanceTreeDropTargetListener::doPaste");
    // For each transferable the matching node, paired by index, is copied into the model, and a
    // paste dialog command is started.
    ItemInstanceModel iiModel = catlet.getItemInstanceModel(); 
    for(int i=0; i<tbles.length; i++) {
        iiModel.copy(nodes[i]);
        VpmUtilities.dumpXNode(nodes[i]);
        PasteUEDialogCommand pcmd = new PasteUEDialogCommand(tbles[i], onode, cell, catlet);
        pcmd.addCommandListener(new CATCommandListener() {
          public void onCommandCanceled(CATCommandEvent cmdEvent) 
          {
                // Cancel and failure callbacks return the catlet to its ready state.
                catlet.setReady();
          }
                public void onCommandException(CATCommandEvent cmdEvent, Exception e)
                {
                    catlet.setReady();
                }
          public void onCommandExecuted(CATCommandEvent cmdEvent) {
            PasteUEDialogCommand cmd = (PasteUEDialogCommand) cmdEvent.getSource();
            // A non-successful execution status is handled like a cancel.
            if (cmd.getExecutionStatus() !=  CATCommandListener.COMMAND_SUCCESSFUL) { 
                                catlet.setReady();
                                return;
            }                    
            // On success the catlet is repainted and the document is marked modified.
            catlet.repaint();
            catlet.setModifiedDocumentMode(true);
                        
           // The model flag is cleared before openLevel, so a pending open request on the PCo runs
           // only once.
           boolean btemp = ((ItemInstanceModel)(cmd.getApplicationModel())).boolCMenuOnPco ;
           if(btemp == true) {
                    ((ItemInstanceModel)(cmd.getApplicationModel())).boolCMenuOnPco = false ;
                    catlet.openLevel(((ItemInstanceModel)(cmd.getApplicationModel())).nodeCMenuOnPco );
                    }

          }
        });
        pcmd.start();
      }
  }
    
  /**
   * Links a PCo to the instance it was dropped on.
   *
   * @param pcoNode
   * @param instanceXNode
   * @param cell
   */
  private void doLinkPCoToII(XNode pcoNode, 
                             XNode instanceXNode, 
                             CellTreeNode cell)
  {
    trace.println("instanceTreeDropTargetListener::doLinkPCoToII()");
        
    ItemInstanceModel iiModel = catlet.getItemInstanceModel(); 
    try
    {
        // The instance is copied into the model before the PCo node is pasted onto it.
        iiModel.copy(instanceXNode);
        iiModel.paste(pcoNode, null, 1, false);

        productComponentView pModel = (productComponentView)catlet.
                getSubView(com.lanvebex.vpm.product.catlet.
                view.productComponentView.class);
        
        // A productComponent built from the first element of the PCo's Nodes gives the string key
        // that locatePCo searches for.
        productComponent pco = new productComponent(null, pcoNode.Nodes[0]);
        productComponent pcoFind = pModel.locatePCo(null, pco.toString());
        if(pcoFind!=null)
            pcoFind.setAffiliated(true);
        // Repainted so the affiliated mark shows in the product component view.
        pModel.getTopComponent().repaint();

        // Update Instance Tree, so command redone can locate
        cell.setAffiliated(true);
        // The instance tree is refreshed after the cell is marked affiliated.
        instanceClassView icv = (instanceClassView)catlet.
            getSubView(com.lanvebex.vpm.product.catlet.view.instanceClassView.class);
        icv.refreshComponent();
    }
    catch(Error err)
    {        
            // Only java.lang.Error is caught here; an Exception propagates to drop, which reports
            // failure and skips the clipboard reset below.
            System.out.println("\t Pb on Paste");
            catlet.displayStatusBarMessage(VpmLanguage.VPMProductComponentRB.getString("PCoPasteFailed"));
            // paste failed
    }

   // Vider le clipboard
   QueryXNodeSeqFlavor xClip = new QueryXNodeSeqFlavor(null);
   // Replaces the clipboard with an empty QueryXNodeSeqFlavor after the link succeeds or an Error
   // is caught.
   VPMClipboard.clipboard.setContents(xClip,null);
   
  }
    
  /*
   * litteraly add the product id dropped in the instance view 
   */
  private void doAddInInstanceView(XNode xnode) {
      trace.println("instanceTreeDropTargetListener::doAddInInstanceView()");
      // For a product root class, compares the UUIDs of the leaf nodes to see whether it is the
      // one already open.
      if (xnode.Type.equals("ENOVIA_VPMProductRootClass")) {
          // Check the dragged product root class against the current one.
          boolean isSamePrc = false;
          productClass cplPrc = (catlet.getCurrentProductRootClass());            
          // With no current root class, isSamePrc stays false and the dropped class is opened as
          // new.
          if (cplPrc != null) 
          {
              XNode closedPrcXNode = cplPrc.getXNode();
              isSamePrc = VpmUtilities.areByteArraysEqual( 
                      closedPrcXNode.Nodes[closedPrcXNode.Nodes.length-1].UUID,
                      xnode.Nodes[xnode.Nodes.length-1].UUID);
          }
          // A different root class is opened through a portal URL built from its XNode instead of
          // being added to this session.
          if(!isSamePrc) {
              trace.println("A new PRC has been dropped in this PrE session.");
              PortalURL[] urls = new PortalURL[1];
              try {
                  urls[0] = new PortalURL(EnoviaURL.CreateURLfromXNode(xnode));
                  // handle new PRC
              } catch (Exception exc) {
                  exc.printStackTrace();
                  // If the URL cannot be built, the drop does nothing further.
                  return;
              }
              catlet.handlePortalURL(urls);
              return;
          }
          // otherwise, add
      }
      // Reached for a generic component or for the root class already open; opens a level on the
      // dropped node.
      OpenLevelOnCommand cmd = new OpenLevelOnCommand();
      cmd.setSelectedXNode(xnode);
      cmd.start(catlet); 
  }
   
}
