package com.lanvebex.vpm.product.catlet.view;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.CATTableTree;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.CollapseNode;
import com.lanvebex.vpm.base.event.updateAttributListener;
import com.lanvebex.vpm.base.util.CellTable;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.config.event.CfgEffectivityListener;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVTrace;
import com.lanvebex.vpm.product.catlet.event.CellTreeListener;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeRoot;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.util.Stack;
import java.util.Vector;

public class instanceClassView extends vpmApplicationSubView implements ViewInterface, ActionListener,
  PropertyChangeListener, java.io.Serializable, CellTreeListener, updateAttributListener, ClipboardOwner,
  InstanceEventListener, CfgEffectivityListener
{
  /**
   * Transient: after deserialization this is null, and saving or loading the default tree then
   * does nothing.
   */
  private transient CellTreeRoot SheetRootNode                                     = null;
  private CATTableTree           treeSheet                                         = null;
  private CATTableTree []        attributsSheet                                    = null;
  /**
   * Reused lookup key. Its UUID is overwritten before each search.
   */
  private UUIDObject             globalKey                                         = new UUIDObject();
  private defaultTreeRepresentation myTreeRep                                     = null;
  private Trace                  ViewSelectionTrace, instancesExpandTrace;
  Trace                          attributsTrace;
  private ENOVTrace              perfoTrace                                        = null;
  /**
   * Stays -1 until a representation is set.
   */
  int                            defaultTypeRep                                    = -1;
   
  private boolean              _isRefreshLockActive                         = false;
  private CellTree                activeInstance                               = null;
  private XNode []               retainedTree;
    
  public boolean isPDMRefreshReqd = false;
  private int expandType = 0 ;

  /**
   * Updates the given cells on a low-priority background thread. Only the first cell is updated
   * with first set to true.
   */
  static class threadedCellUpdate extends Thread
  {
    private CellTree [] selections;
    private final instanceClassView view;

    threadedCellUpdate(instanceClassView view, CellTree [] selections)
    {
      this.view = view;
      this.selections = selections;
      setPriority(MIN_PRIORITY);
    }

    public void updateCells()
    {
      // A Thread can be started only once, so each instance serves a single updateCells call.
      start();
    }

    public void run()
    {
      for (int i = 0; i < selections.length; i++)
      {
        boolean first = false;
        if (i == 0)
        {
          first = true;
        }
        view.updateCellTreeNode(selections[i], selections[i].getXNode(), first);
      }
    }
  }

  /**
   * getTreeXNode : get the content of the view as a list of XNode
   * 
   * @return list of XNode object representing the content of the view
   */
 
  public XNode [] getTreeXNode()
  {
    // A default tree stored on the root node takes precedence over the cells on screen.
    XNode [] treeNode = loadDefaultTree();
    if (treeNode != null)
     return treeNode;
    // locked = true applies no lock filter and roots are kept, so every CellTree in the tree
    // column is gathered.
    CellTable myCellTable = getLockedInstances(true, false);
    if (myCellTable != null)
    {
      int nbCells = myCellTable.size();
      Vector retain = new Vector(nbCells);
      int j = 0;
     
      for (int i = 0; i < nbCells; i++)
      {
        XNode [] tmpXNode = myCellTable.elementAt(i).getCtxtXRep();
        int tmpXNodeSize = tmpXNode.length;
        instancesExpandTrace.println("getTreeXNode: tmpXNodeSize=" + tmpXNodeSize);
        for (int k = 0; k < tmpXNodeSize; k++)
        {         
          retain.addElement(tmpXNode[k]);
          j++;
        }
      }
      // The context XNodes of all cells are flattened in cell order. For example, cells holding 3
      // and 1 XNodes give an array of 4.
      treeNode = new XNode[retain.size()];
      retain.copyInto(treeNode);
    }
    return treeNode;
  }

  /**
   * setActiveInstance : set the current active instance of the tree
   * 
   * @param newActiveInstance :
   *                the new active instance
   */
  public void setActiveInstance(CellTree newActiveInstance)
  {
    activeInstance = newActiveInstance;
  }

  /**
   * getActiveInstance : get the current active instance of the tree
   * 
   * @return active instance of the tree
   */
  public CellTree getActiveInstance()
  {
    return activeInstance;
  }

  /**
   * getLockedInstances : get the locked instances of the tree
   * 
   * @param locked :
   *                false to keep only the instances locked by the current user
   * @return the locked instances
   */
  public CellTable getLockedInstances(boolean locked)
  {
    return getLockedInstances(locked, false);
  }

  /**
   * getLockedInstances : get the locked instances of the tree
   * 
   * @param locked :
   *                false to keep only the instances locked by the current user
   * @param withoutRoot :
   *                all instances with our without the root instances
   * @return the locked instances
   */
  public CellTable getLockedInstances(boolean locked, boolean withoutRoot)
  {
    CellTable myCellTable = new CellTable(0);

    Vector myCol = treeSheet.getColumn(myTreeRep.getIndexOfCellTreeNode());
    int Nbvalued = myCol.size();

    for (int i = 0; i < Nbvalued; i++)
    {
      // Row i in display order is mapped to its index in the column, so cells are collected in the
      // order shown.
      int relativeIndex = treeSheet.getRelativePosition(i);
      if (myCol.elementAt(relativeIndex) instanceof CellTree)
      {
        CellTree tstCell = (CellTree) myCol.elementAt(relativeIndex);
        boolean setIt = true;
        if (!locked)
        {
          if (tstCell.getLockStatus() != null)
          {         
            // Lock owner and current user are compared ignoring case, e.g. "USER1" matches
            // "user1". Cells without a lock status are dropped when locked is false.
            if (!tstCell.getLockStatus().owner.toLowerCase()
              .equals(ENOVTypesManager.getCurrentUser().toLowerCase()))
            {

              setIt = false;
            }
          } else
          {
            setIt = false;
          }
        }
        if (withoutRoot)
        {
          // Root instances are the cells at level 0.
          if (setIt && tstCell.getLevel() == 0)
            setIt = false;
        }
        if (setIt)
        {         
          myCellTable.addElement(tstCell);
        }
      }
    }
    return myCellTable;
  }

  /**
   * saveDefaultTree : Save the default XNode tree
   * 
   * @param theXNodeTree : 
   *                the XNode tree to save
   */
  public void saveDefaultTree(XNode [] theXNodeTree)
  {
    if (SheetRootNode != null)
      SheetRootNode.setDefaultXNodeTree(theXNodeTree);
  }

  /**
   * loadDefaultTree : Load the default XNode tree
   * 
   * @return the XNode tree
   */
  public XNode [] loadDefaultTree()
  {
    if (SheetRootNode != null)
    {
      // A null return means no default tree, which tells getTreeXNode to rebuild from the cells.
      if (SheetRootNode.getDefaultXNodeTree() != null)
        return SheetRootNode.getDefaultXNodeTree();
    }
    return null;
  }

  /**
   * setSaveTree : Save the XNode tree when switching between the different in the same model
   * 
   * @param theXNodeTree :
   *                the XNode tree to save
   */
  public void setSaveTree(XNode [] theXNodeTree)
  {
    // A null tree leaves the previously retained tree in place.
    if (theXNodeTree != null )
    {
     ViewSelectionTrace.println(" instanceClassView , setSaveTree");
     retainedTree = new XNode[theXNodeTree.length];
     retainedTree = theXNodeTree ;
    } 
  }

  /**
   * getSaveTree : Get the XNode tree when switching between the different in the same model
   * 
   * @return the XNode tree saved
   */
  public XNode [] getSaveTree()
  {
      
   ViewSelectionTrace.println(" instanceClassView , getSaveTree");
   return retainedTree;
  }

  
  /**
   * <b>Builds the cells for the given XNodes and displays them in the view.</b>
   * 
   * @param treeXNode :
   *                XNode list of the current catlet view
   */
  public final void setTreeIS(XNode [] treeXNode)
  {
     setTreeIS(null, treeXNode);
  }

  
  /**
   * <b>Builds the cells for the given XNodes and displays them in the view.</b>
   * 
   * @param tree : 
   *                selected instance in the view, or null
   * @param treeXNode : 
   *                XNode list of the current catlet view
   */
  public final void setTreeIS(CellTree tree, XNode [] treeXNode)
  {
    // last root node met, kept across the XNodes
    Node tmpNode = null;
    Node cellNode ;

    short level;
    int nodeLevel = 0;
    
    Vector cCells = new Vector();
    short lastCellTreeNodeLevel = 0;
    int lastNodeLevel = 0;    
    // stores the current list of pending CellTreeNodes
    // for a given cellTreeNodes grouping.
     Stack breakCellNodeStack = new Stack();
    // stack for levels corresponding to the pending CellTreeNodes
     Stack breakCellNodeLevels = new Stack();
    
    for (int i = 0; i < treeXNode.length; i++)
    {
     // Only the last Node of each XNode path becomes a cell. The sign of its Level marks a
     // collapsed node (negative) and the absolute value is the depth.
     cellNode = treeXNode[i].Nodes[treeXNode[i].Nodes.length - 1];
     level = cellNode.Level;
     nodeLevel = Math.abs(level);

     instancesExpandTrace.println("cellNode.Level = " + cellNode.Level);
      
     // Depth grows: open a new pending group and record the previous signed level, whose sign
     // later decides where the group goes. Example with levels 0, 1, -2, -2, 1: a group is opened
     // at level 1 (recorded 0) and at -2 (recorded 1). The two -2 nodes fill the top group. At the
     // final 1 that group is popped and emitted, giving [n0, n1, CollapseNode(n2, n3), n4]. The
     // group recorded 0 ends empty and is dropped.
     if( nodeLevel > lastNodeLevel) 
     {
       breakCellNodeStack.push(new Vector());
       breakCellNodeLevels.push(new Integer(lastCellTreeNodeLevel));
     }
     /* If the nodeLevel is less than the last level, 
      * then group break-node hashes to make it a collapsed node.
      */
     else if (nodeLevel < lastNodeLevel)   
     {
       Vector ctnGroup = null;
       // Pop every group opened at a depth at least as deep as the new node. Because this happens
       // before the new node is added, the CollapseNode lands ahead of it in cCells.
       while (!(breakCellNodeStack.empty()) && (Math.abs(((Integer)breakCellNodeLevels.peek()).intValue()) >= nodeLevel))
       {
         ctnGroup = ((Vector)breakCellNodeStack.pop());
         short tmpLevel =  ((Integer)breakCellNodeLevels.pop()).shortValue();
         /* Collapsed node is created only if the group is not empty.
          */
         if (ctnGroup.size() > 0)
         {
           // A group whose recorded level is negative was opened right after a collapsed node, so
           // it is merged into the enclosing pending group instead of becoming a CollapseNode of
           // its own. With no enclosing group it is emitted.
           if ((tmpLevel < 0) && !breakCellNodeStack.empty())
             ((Vector) breakCellNodeStack.peek()).addAll(ctnGroup);
           else
             cCells.addElement(new CollapseNode(true, null, ctnGroup));
         }
       }
     }

     // a negative level marks a collapsed node: its CellTreeNode goes to the pending group
     //
     CellTreeNode ctNode ;
     if (level >= 0)
     {
      if (level == 0)      
        tmpNode = cellNode;
      
      ctNode = new CellTreeNode(true, null, cellNode, SheetRootNode.getType(treeXNode[i].Type), tmpNode, treeXNode[i], getInstanceSubModel());
      ctNode.setModified(isModified(treeXNode[i]));        
      cCells.addElement(ctNode);
     
     }
     else
     {     
      instancesExpandTrace.println("Found a collapsed node");
       
      // A collapsed node with no pending group, for example at the same depth as its predecessor,
      // gets a group so it still has somewhere to go.
      if (breakCellNodeStack.empty())
       {     
        breakCellNodeStack.push(new Vector());
        breakCellNodeLevels.push(new Integer(lastCellTreeNodeLevel));
       }
       
       // A collapsed node is passed as its own root node and goes only to the pending group, never
       // straight into cCells.
       ctNode = new CellTreeNode(true, null, cellNode, SheetRootNode.getType(treeXNode[i].Type), cellNode, treeXNode[i], getInstanceSubModel());
       ctNode.setModified(isModified(treeXNode[i]));        
       ((Vector) breakCellNodeStack.peek()).add(ctNode);
     }
    
      // Setting the current instance here on the CellTreeNode
      if ((activeInstance != null) && (ctNode!= null) && (VpmUtilities.areByteArraysEqual(ctNode.getHashKey(), activeInstance.getHashKey())))
        ctNode.setCurrentInstance(true);

      // The signed level is kept here. The absolute value is kept below for depth comparisons.
      lastCellTreeNodeLevel = level;
      lastNodeLevel = nodeLevel;
    }

    /*
     * Post process the Stack for any elements that need to be still grouped.
     */
    while (!(breakCellNodeStack.empty()))
    {
      Vector ctnGroup = ((Vector)breakCellNodeStack.pop());
      short tmpCellTreeNodeLevel = ((Integer)breakCellNodeLevels.pop()).shortValue();

      /*
       * Only if the grouping is not empty, collapsed node needs to be created for grouping.
       */
      if (ctnGroup.size() > 0)
      {
        if ((tmpCellTreeNodeLevel < 0) && !breakCellNodeStack.empty())
          ((Vector)breakCellNodeStack.peek()).addAll(ctnGroup);
        else
          cCells.addElement(new CollapseNode(true, null, ctnGroup));
      }
    }

   int toBeDisplayed = cCells.size();
    // An empty result displays nothing and only raises isPDMRefreshReqd. This method never resets
    // it.
    if(toBeDisplayed == 0) isPDMRefreshReqd = true;
    else if (toBeDisplayed > 0 )
    {
       CellTree [] tBS = new CellTree[toBeDisplayed];
       cCells.copyInto(tBS);
       displayXnodeInView(tree, tBS, treeXNode);
    }
  }


  /**
   * <b> Invoked when a Clipboard no longer holds a Transferable instance</b>.The window system
   * invokes this method on the ClipboardOwner of the old clipboard contents
   * after a new Transferable instance has been placed on the clipboard
   * 
   * @param c -
   *                the Clipboard
   * @param t -
   *                the Transferable to get from the Clipboard
   */
  public void lostOwnership(Clipboard c, Transferable t)
  {
  }

  /**
   * <b>Reopen the instance with the same level as if expanded</b>
   * 
   * @param myCell :
   *                CellTree to open
   * @param level :
   *                the expand type
   */
  public void reopenCellInTree(CellTree myCell, int level)
  {
    // Remove any empty CellTreeNodes
    removeEmptyTreeCellNodes();

    instancesExpandTrace.println("reopenCellInTree(): myCell = " + myCell.toString() + ", level = " + level);
    // The expand type is remembered for later expansions of this view.
    this.expandType = level;
    boolean localExpandFlag = true;
    
    // check if myCell is already expanded from server
    
    if (myCell.isExpandedFromServer())
    {
      instancesExpandTrace.println("myCell.isExpandedFromServer() is true.");
      // Children already fetched from the server are cut, then re-expanded from the client side
      // only.
      cutOnlyChildren(myCell);
      // set flag so that expandCellTree is invoked with
      // only client side expansion of children
      localExpandFlag = false;
    }
    myCell.reopenCellTree(localExpandFlag, level);
 
   
  }

  /*
   * receives notification that anInstanceEvent was just performed
   * from the modelSource of anInstanceEvent anInstanceEvent :
   * information relative to the event that just occured
   * 
   * @see com.lanvebex.vpm.product.catlet.event.InstanceEventListener#InstancePerformed(com.lanvebex.vpm.product.catlet.event.InstanceEvent)
   */
  public void InstancePerformed(InstanceEvent anInstanceEvent)
  {
    // Events from another model are ignored, except lock events (101), which must reach every view
    // showing the same instances.
    if ((anInstanceEvent.getModelSource() != getInstanceSubModel())
      && (anInstanceEvent.getType() != 101))
      return;

    // Paired with printlnOut after the switch. The early return above comes before this call, so
    // the trace stays balanced.
    perfoTrace.printlnIn("instanceClassView.InstancePerformed");
    int [] sourceStatus = anInstanceEvent.getSourceStatus();
    
    int [] tab = anInstanceEvent.getObjectStatus();
   
    switch (anInstanceEvent.getType())
    {
      case 11 :
        perfoTrace.println("ADD_SUBSTITUTE_IN_VIEW");
        addSubstituteInView((XNode) anInstanceEvent.getSource(), anInstanceEvent.getListOfXNodeSeq());
        // Representation 7 shows a configuration matrix, which is refreshed after each change to
        // the displayed instances.
        if(defaultTypeRep == 7)
          refreshConfigMatrixOnClient();
        break;
         
      case 3 :
      {
        perfoTrace.println("SELECT");
        unselectSelection();
       
        Vector cst = (Vector)anInstanceEvent.getObjectOfInstance();
        int nbC = cst.size();

        CellTree [] st = new CellTree[nbC];
        for (int i = 0; i < st.length; i++)
          st[i] = (CellTree) cst.elementAt(i);
        
        treeSheet.operateSelection(st, true, false);
       
        // The last selected cell is scrolled into view 30 pixels below the top. The vector must
        // hold at least one CellTree.
        int adjVal = 30;
        if (treeSheet.isVerticalScrollBarVisible())
        {
          treeSheet.updateVerticalScrollBar(((CellTreeNode) st[st.length - 1]).getBounds().y - adjVal);
        }

       
        if (attributsSheet != null)
          for (int i = 0; i < attributsSheet.length; i++)
          {
            // Attribute sheets are scrolled by the same offset so their rows stay aligned with the
            // tree.
            attributsSheet[i].updateVerticalScrollBar(((CellTreeNode) st[st.length - 1]).getBounds().y - adjVal);
          }
        break;
      }
     
        
      
      case 8 :
      {
        perfoTrace.println("ADD_XNODE_IN_VIEW");
 
        // The payload is either a single XNode or an array of XNodes.
        if(anInstanceEvent.getObjectOfInstance() instanceof XNode)
          addItemInstance(anInstanceEvent.getSource(),anInstanceEvent.getXNodeObject());
        else
          addItemInstance(anInstanceEvent.getSource(),(XNode [])anInstanceEvent.getObjectOfInstance());
        
        if(defaultTypeRep == 7)
          refreshConfigMatrixOnClient();
      }
       break; 
     
      case 5 : 
      {    
        perfoTrace.println("UNSELECT");
        unselectSelection();
        break ;
      }
      
      case 15 : 
      {    
        perfoTrace.println("CUT_PCO_LINK_XNODE_IN_VIEW");
 
        CellTreeNode cellNode = (CellTreeNode)anInstanceEvent.getObjectOfInstance();
        functionCut(cellNode);
        if(defaultTypeRep == 7)
          refreshConfigMatrixOnClient();
        break ;
        
      }
      
      case 12 : 
      {    
        perfoTrace.println("CUT_XNODE_IN_VIEW");
 
        CellTreeNode cellNode = (CellTreeNode)anInstanceEvent.getObjectOfInstance();
        functionCut(cellNode);
        // Unlike case 15, the cut is also propagated.
        propagateCut(cellNode);
        if(defaultTypeRep == 7)
          refreshConfigMatrixOnClient();
        break ;
        
      }
      
      case 7 :
      {
        perfoTrace.println("DISPLAY_XNODE_IN_VIEW");
        if(anInstanceEvent.getSource() instanceof XNode)
        { 
          System.out.println("-----------------------IN DISPLAy QLA QLA---------- ");
         
          XNode xn = (XNode)anInstanceEvent.getSource();
          checkInstanceInView(xn);
          if (xn != null)
          {
           int numNodesInPath = xn.Nodes.length;        
           Node node = xn.Nodes[numNodesInPath - 1];
           
           CellTree [] selections = new CellTree[1];
           // The cell is found by the UUID of the last Node in the path. Its folder, document and
           // tech pack children are dropped before the instance is added again.
           CellTree aCell = getActionCell(node.UUID);
           selections[0] = aCell; 
           
           if(aCell != null)
           {
             aCell.setActionOn(true);
             dropFolderAndDocument(selections);
             dropTechPacks(selections);
           }
           addInstanceInView(xn, sourceStatus ,anInstanceEvent.getListOfXNodeSeq(), tab);
          }
          if(defaultTypeRep == 7)
            refreshConfigMatrixOnClient();
        }
        break ;
      }
      case 13 :
      {
        perfoTrace.println("EXPAND_ALL_XNODE_IN_VIEW");
        if(anInstanceEvent.getSource() instanceof XNode)
        { 
         XNode xn = (XNode)anInstanceEvent.getSource();
         checkInstanceInView(xn);
         if (xn != null)
         {
          int numNodesInPath = xn.Nodes.length;        
          Node node = xn.Nodes[numNodesInPath - 1];
          
          CellTree [] selections = new CellTree[1];
          CellTree aCell = getActionCell(node.UUID);
          selections[0] = aCell; 
          
          if(aCell != null)
          {
           aCell.setActionOn(true);
           dropFolderAndDocument(selections);
           dropTechPacks(selections);
          }
          addInstanceInView(xn, sourceStatus,anInstanceEvent.getListOfXNodeSeq(), tab);
         }
         if(defaultTypeRep == 7)
            refreshConfigMatrixOnClient();
        }
        break ;
      }
      
  
      case 301 :
      {
        XNode xn = (XNode)anInstanceEvent.getSource();
         
        int numNodesInPath = xn.Nodes.length;
        Node node = xn.Nodes[numNodesInPath - 1];
         
        CellTree [] selections = new CellTree[1];
        CellTree aCell = getActionCell(node.UUID);
        selections[0] = aCell;
         
        if(aCell != null)
        {
         aCell.setActionOn(true);         
         // Only tech pack children are dropped here, and the source is cast without a type check.
         dropTechPacks(selections);
        }
        addInstanceInView((XNode)anInstanceEvent.getSource(),anInstanceEvent.getListOfXNodeSeq());
        if(defaultTypeRep == 7)
         refreshConfigMatrixOnClient();
        break ;
      }

      case 300 :
      {
        perfoTrace.println("DISPLAY_DOCUMENT_IN_VIEW");
        addDocumentsInView((XNode [])anInstanceEvent.getObjectOfInstance());
        if(defaultTypeRep == 7)
         refreshConfigMatrixOnClient();
        break ;
      }
          
      
      case 801 :
      {
        perfoTrace.println("DISPLAY_XNODE_DOCUMENTS_IN_VIEW");
        if(anInstanceEvent.getSource() instanceof XNode)
          {
            XNode xn = (XNode)anInstanceEvent.getSource();
            
            if (xn != null)
            {
             int numNodesInPath = xn.Nodes.length;        
             Node node = xn.Nodes[numNodesInPath - 1];
             
             CellTree [] selections = new CellTree[1];
             CellTree aCell = getActionCell(node.UUID);
             selections[0] = aCell; 
             
             if(aCell != null)
             {
               aCell.setActionOn(true);
              // Only folder and document children are dropped here.
              dropFolderAndDocument(selections);             
             }
             addInstanceInView(xn,anInstanceEvent.getListOfXNodeSeq());            
            }
            if(defaultTypeRep == 7)
             refreshConfigMatrixOnClient();
          }
             
        break ;
      }
      
      case 10 :
      {
        perfoTrace.println("REFRESH_VIEW");
        refreshView((XNode [])anInstanceEvent.getObjectOfInstance());
        if(defaultTypeRep == 7)
          refreshConfigMatrixOnClient();
        break ;
      }
      
      case 101 :        
      {
        perfoTrace.println("XNODE_LOCKED");
       
        /* Event fired by another model */
        if(anInstanceEvent.getModelSource() != getInstanceSubModel())
        {
          attributsTrace.println("AAAAA");
          if(anInstanceEvent.getObjectOfInstance() != null)
          {
            CellTree [] selections = (CellTree [])anInstanceEvent.getObjectOfInstance();
            Vector myCol = treeSheet.getColumn(myTreeRep.getIndexOfCellTreeNode());
            for (int j = 0; j < selections.length; j++)
            {
              if( selections[j] != null)
              { 
                int ind = -1 ;
                // The shared globalKey is reset to the UUID of the last Node of the selection's
                // path and used as the lookup key in the column.
                globalKey.setUUID(selections[j].getXNode().Nodes[selections[j].getXNode().Nodes.length - 1].UUID);
                do    
                {                    
                  // Searching again from ind + 1 visits every row matching the key, not just the
                  // first, until indexOf returns -1.
                  ind = myCol.indexOf(globalKey, ind + 1);
                  if (ind != -1)
                  {                    
                    CellTree aCell = (CellTree)myCol.elementAt(ind);
                    aCell.setLockStatus(selections[j].getLockStatus());
                    boolean first = false;
                    if( j == 0 )
                      first = true;
                    updateCellTreeNode(aCell, aCell.getXNode(), first);
                  } 
                } while (ind != -1);
              }
            }
          }
        }
        else
        {
         attributsTrace.println("BBBBB");
         if(_isRefreshLockActive)
         {
          attributsTrace.println("CCCCC");
          if(anInstanceEvent.getObjectOfInstance() != null)
          {
            CellTree [] sels = (CellTree [])anInstanceEvent.getObjectOfInstance();
            if(sels.length > 0)
            {
              // Fires event 800 on the own model before restoring the selection from the cells'
              // XNodes.
              getInstanceSubModel().fireInstanceEvent(new InstanceEvent(this,null,800));
           
              XNode [] xn = null;
              if (sels != null && sels.length > 0)
              {
                xn = new XNode[sels.length];
                for (int j = 0; j < sels.length; j++)
                  xn[j] = sels[j].getXNode();
              }
              if (xn != null && xn.length > 0)
              {
                attributsTrace.println("++ qla Ccalling restore selection on property setting");
                selectObjectInView(xn);
              }
            }
            else
              showSelectionInRep(null);
          }
         }
         else
         {
          attributsTrace.println("DDDDD");
          CellTree [] selections = (CellTree [])anInstanceEvent.getObjectOfInstance();
       
          if (selections != null)
          {
            // While the catlet closes, cells are updated on the calling thread. Otherwise the work
            // goes to a low-priority thread.
            if(anInstanceEvent.getIsCatletClosing())
            {            
              for (int i = 0; i < selections.length; i++)
              {
                boolean first = false;
                if (i == 0)
                {
                  first = true;
                }
                updateCellTreeNode(selections[i], selections[i].getXNode(), first);
                // following message added for debug purpose only
                attributsTrace.println("For selections[" + i + "]:");
                attributsTrace.println( selections[i].getLockStatus().owner + ":" +
                                        selections[i].getLockStatus().ownerRef + ":" + 
                                        selections[i].getLockStatus().status + ":" + 
                                        selections[i].getLockStatus().substatus);
              }
            }
            else
            {            
              new threadedCellUpdate(this, selections).updateCells();
            }
          }
         }
        }
        break;
      }
        
      case 103 :      
      {    
        perfoTrace.println("REFRESH_LOCK");
      
       CellTree [] cellsToLock = (CellTree [])anInstanceEvent.getObjectOfInstance();
       if(cellsToLock != null)
       {
        int nbSelPath = cellsToLock.length;
       
        for(int i = 0; i < nbSelPath; i++)
        {
          // Unlike the other lock paths, every cell is updated with first set to true.
          updateCellTreeNode(cellsToLock[i], cellsToLock[i].getXNode(), true);
        }
        
        if(defaultTypeRep == 7)
          refreshConfigMatrixOnClient();
       }
       break;
      }
 
      case 14 :
      {
       perfoTrace.println("XNODE_MODIFIED_IN_VIEW");
      
       // The payload may be an XNode or a CellTree. Anything else is ignored.
       if(anInstanceEvent.getObjectOfInstance() instanceof XNode)
        setAsModified((XNode)anInstanceEvent.getObjectOfInstance());
       else if(anInstanceEvent.getObjectOfInstance() instanceof CellTree)
        setAsModified((CellTree)anInstanceEvent.getObjectOfInstance());         
       break;
      }
    }
    perfoTrace.printlnOut();
  }

}
