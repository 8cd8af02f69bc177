/*
 * Refreshes the product class tree shown in the editor from the server, either from the roots or
 * from the product class that holds the selected node. start opens an OK/Cancel dialog whose radio
 * buttons choose that scope. OK flushes the server cache, fetches children recursively to build
 * the chosen part as a detached tree of fresh nodes, then merges that tree into the live tree
 * model by UUID. The merge keeps matching tree nodes and swaps in their new data, appends new
 * nodes and removes nodes the server no longer returns. Any failed fetch clears a shared status
 * flag, which picks the success or failure status bar message.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.pctree.catlet.view.productClassView;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.model.object.ProductType;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.util.UUIDServices;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.Component;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

import org.omg.CORBA.SystemException;

public class RefreshPCTree extends Command implements java.awt.event.ActionListener
{

  /**
   * Localized labels for the dialog title and the two scope radio buttons, read once when the
   * class loads.
   */
  static final String refreshTitle = ProductClassLanguage.getWidgetsString("refreshTitle");
  static final String selectedNodeTitle = ProductClassLanguage.getWidgetsString("selectedTitle");
  static final String allSelectedNodeTitle = ProductClassLanguage.getWidgetsString("allSelectedTitle");



  private OKCancelCommandDialog dialog = null;
  private JPanel myView = null;
  private JRadioButton allNodesRadioBtn = null;
  private JRadioButton selectedNodeRadioBtn = null;
  /**
   * Live tree and its model, taken from the editor view in initialize; every merge goes through
   * monModel so the tree is told of each insert and removal.
   */
  private JTree   monTree = null;
  private DefaultTreeModel monModel = null;
  /**
   * Last component of the selection path captured in start; when null, only the whole-tree option
   * is enabled. updateSelectedNode may move it up to an ancestor.
   */
  private VpmCorbaNode selectedNode = null;
  private TreePath   selectedTreePath = null;
  /**
   * Starts true and is set false by any failed server call or caught exception; updateSelectedNode
   * reads it to choose the status bar message. No code in this class sets it back to true.
   */
  private boolean bRefreshStatus = true;


  public RefreshPCTree()
  {
  // The slots are filled in initialize: models[0] is the product class model, models[1] is the
  // ConfigModel that myAddConfigTree casts to, and views[0] is the tree view.
  super.models = new com.lanvebex.catweb.base.catlet.model.Model[2];
  super.views = new com.lanvebex.catweb.base.catlet.view.ViewInterface[1];

  }

  public void initialize() 
    {
      super.models[0] = ((PCEditorCATlet)getMasterCATlet()).getProductClassModel();
      super.models[1] = ((PCEditorCATlet)getMasterCATlet()).getConfigModel();
      super.views[0]= ((PCEditorCATlet)getMasterCATlet()).getView();
      // initialize must run before start, since the dialog and the merge code use monTree and
      // monModel.
      monTree = ((productClassView) super.views[0]).getTopComponent();
      monModel=(DefaultTreeModel)monTree.getModel();


        }


//-----------------------------------------------------------------------------
// 		MyGetChildren : Developer redefinition of call to VDPContext.getChildren
//-----------------------------------------------------------------------------
private XNode[] myGetChildren(XNode iPC )
  {
  // Returns the children of iPC through the VDPContextgetChild command, or the roots when iPC is
  // null. It returns null after any failure, having shown the error or printed the exception and
  // cleared bRefreshStatus.
  XNode [] oPCList = null;

  try
  {
	
	XNode [] args;    //argument passed to VDPContext.getChildren
		
	// Set Argument
	if(iPC != null)
	{
	 args = new XNode[]{iPC};
	}
	else
	{
	 // An empty argument sequence requests the roots; myGetRoots relies on this.
	 args = new XNode[0];
	}
	
	// Calling the VDPContext.getChildren command
	// ------------------------------------------  
	ENOVIAppCommand myVDPContextgetChildCommand = ENOVAppCommandFactory.createCommand("VDPContextgetChild");
	// Set the Arguments and execute VDPContextgetChild
	 myVDPContextgetChildCommand.setXNodeSeqParameter("Param0", args);
	 if(myVDPContextgetChildCommand.execute())
	 {
	  oPCList= myVDPContextgetChildCommand.getXNodeSeqResult("result");
	 }
	 else 
	 {
	   VpmUtilities.displayVPMErrorDialog(myVDPContextgetChildCommand.getMessages());
	   bRefreshStatus = false;
	   return oPCList;
	 }
	
  }
  catch (SystemException se)
  {
	bRefreshStatus = false;
	CommonSupport.hideWaitingCursor();
	se.printStackTrace();
	
  }
  catch (Exception e)
  {
  	bRefreshStatus = false;
		CommonSupport.hideWaitingCursor();
	e.printStackTrace();
  }

  return oPCList;
  }
  
  // Return Root list.
//-------------------
private XNode[] myGetRoots()
{
   return  myGetChildren(null);
}



private void myAddConfigTree(productClass iFatherPC)
{
// Product root classes get their children from the config model rather than the VDPContext
// command: first the root's own children, then the children of each ProductType among them.
ConfigModel JavacatModel = (ConfigModel) models[1];
   
JavacatModel.getPRCChildren(iFatherPC);
// The count is read after getPRCChildren, so it includes the children that call added.
int nb = iFatherPC.getChildCount();
 for (int ind=0;ind<nb;ind++)
 {
  VpmCorbaNode pNode = (VpmCorbaNode)iFatherPC.getChildAt(ind);
  if (pNode instanceof ProductType)
  {
   JavacatModel.getPTChildren((ProductType)pNode);
  }
 }
}

//---------------------------------------------------------------
// myAddPCchildren : Add children to the product class in parameters
//---------------------------------------------------------------

private VpmCorbaNode myAddPCchildren(XNode [] iXList)
{

  // A fresh parent with no server node serves as a scratch root for the top-level product classes.
  productClass pc = new productClass(null);
  return myAddPCchildren(iXList,pc);
}

private VpmCorbaNode myAddPCchildren(XNode [] iXList,productClass pc)
{
  int index;
  productClass pcChild = null;
  // Marks that this node's child list came from a successful fetch; updateChildren merges a
  // product class without this flag only by keeping its live children.
  pc.isChildrenTreePresent=true;

  for(index=0;index<iXList.length;index++)
  {
    // Get the production class Child
    pcChild = new productClass(iXList[index].Nodes[0]);
    // buildChildTree fetches the child's own children and may call back here, so the whole subtree
    // is built before the child is attached.
    buildChildTree(pcChild);
    pc.add(pcChild);
  }

  return pc;
}

  private void buildChildTree(productClass pc)
  {
    // Only two node types are expanded: product classes recursively through the server, and
    // product root classes through the config model. Any other type is left without children.
    if(((VpmCorbaNode)pc).getNode().Type.equals("ENOVIA_VPMProductClass"))
    {
      XNode [] oXList;
      oXList=myGetChildren(pc.getXNode());
      // On a null result the node keeps isChildrenTreePresent false, so the later merge leaves its
      // live children untouched.
      if(oXList!=null)
        myAddPCchildren(oXList,pc);
    }
    else if(((VpmCorbaNode)pc).getNode().Type.equals("ENOVIA_VPMProductRootClass"))
    {
        myAddConfigTree(pc);
    }
  }


private void updateChildren(VpmCorbaNode sourceParent, VpmCorbaNode targetParent)
{
  // Merge the children of sourceParent into targetParent; target children without a match in the source are removed
  // A product class whose children could not be read keeps the children it shows.
  if(sourceParent instanceof productClass && !((productClass)sourceParent).isChildrenTreePresent
     && sourceParent.getNode().Type.equals("ENOVIA_VPMProductClass"))
    return;
  // found[i] starts as i and becomes -1 once target child i is matched; entries that are still not
  // -1 afterwards mark target children to remove.
  int c=monModel.getChildCount(targetParent);
  int found[]=new int[c];
  for(int i=0;i<c;i++)
    found[i]=i;

  // The loop runs from the last child down because insertNodeInto moves an unmatched source child
  // out of sourceParent, which shifts only the later indices. Example: with target A,B,C and
  // source C,D, D is appended as the fourth target child and C matches index 2. found ends as
  // 0,1,-1, so A and B are removed, leaving C,D.
  for(int i=((DefaultMutableTreeNode)sourceParent).getChildCount()-1;i>=0;i--)
    mergeChild((VpmCorbaNode)((DefaultMutableTreeNode)sourceParent).getChildAt(i),targetParent,c,found);

  // Targets are collected before any removal because each removal shifts the indices that getChild
  // uses.
  Vector v=new Vector();
  for(int i=0;i<c;i++)
    if(found[i]!=-1)
      v.addElement((MutableTreeNode)monModel.getChild(targetParent,i));
  MutableTreeNode[] toRemove=new MutableTreeNode[v.size()];
  v.toArray(toRemove);
  for(int i=0;i<toRemove.length;i++)
    monModel.removeNodeFromParent(toRemove[i]);
}

  private void mergeChild(VpmCorbaNode sourceChild, VpmCorbaNode targetParent, int count, int found[])
  {
    // Only the first count target children are searched, so nodes appended during this merge are
    // never matched again.
    byte[] uuid=sourceChild.getNode().UUID;
    for(int i=0;i<count;i++)
    {
      VpmCorbaNode targetChild=(VpmCorbaNode)((DefaultMutableTreeNode)targetParent).getChildAt(i);
      // On a UUID match the existing tree node is kept and only its XNode is replaced, then its
      // children are merged recursively.
      if(UUIDServices.compareOctetSeq(uuid,targetChild.getNode().UUID))
      {
        ((DefaultMutableTreeNode)targetChild).setUserObject(sourceChild.getXNode());
        found[i]=-1;
        updateChildren(sourceChild, targetChild);
        return;
      }
    }
    // With no match, the whole source subtree is attached at the end of the target, which takes it
    // out of its source parent.
    monModel.insertNodeInto(sourceChild,targetParent,monModel.getChildCount(targetParent));
  }

  /**
   * Start method
   * from Command.java 
   * @see com.lanvebex.catweb.base.catlet.command.Command#start()
   */


  public void start()
  {
    // The selection is captured when the command starts; changes made while the dialog is open are
    // not seen.
    selectedTreePath = monTree.getSelectionPath();
    if(selectedTreePath!=null)
    {
      selectedNode = (VpmCorbaNode)selectedTreePath.getLastPathComponent();
    }

    myView = new JPanel();
    myView.setLayout(new BoxLayout(myView,  BoxLayout.X_AXIS));
    
    allNodesRadioBtn = new JRadioButton(allSelectedNodeTitle);
    selectedNodeRadioBtn = new JRadioButton(selectedNodeTitle);

    // With no selection, only the whole-tree scope can be chosen.
    if(selectedNode==null)
    {
      selectedNodeRadioBtn.setEnabled(false);
      allNodesRadioBtn.setSelected(true);
    }
    else
      selectedNodeRadioBtn.setSelected(true);

    myView.add(allNodesRadioBtn);
    myView.add(selectedNodeRadioBtn);

    myView.setAlignmentX(Component.LEFT_ALIGNMENT);
	myView.setAlignmentY(Component.TOP_ALIGNMENT);

    // The button group makes the two scopes mutually exclusive, so updateSelectedNode needs to
    // test only allNodesRadioBtn.
    ButtonGroup bg = new ButtonGroup();
    bg.add(allNodesRadioBtn);
    bg.add(selectedNodeRadioBtn);

    dialog = new OKCancelCommandDialog((java.awt.Component) getMasterCATlet(), refreshTitle);
    dialog.OKButton.setEnabled(true);
    dialog.add(java.awt.BorderLayout.CENTER, myView);
	dialog.stopCommandOnClose(this);
    dialog.OKButton.addActionListener(this);
    dialog.linkToComponent((java.awt.Component)getMasterCATlet());
    dialog.centerDialog();
    dialog.show();

  }

  /**
   * Refreshes the tree when the OK button of the dialog is pressed
   */
  public void actionPerformed(java.awt.event.ActionEvent e)
  {
    // Only the OK button is handled; the finally block hides the wait cursor even if the refresh
    // throws.
    if (e.getSource() == dialog.OKButton)
    {
      try
      {
        CommonSupport.showWaitingCursor();
        updateSelectedNode();
      }
      finally 
      {
        CommonSupport.hideWaitingCursor();
      }
    }
}

  private void updateSelectedNode()
  {
    try
      {
        // The server cache is flushed before any fetch. If the command reports failure, its
        // messages are shown and nothing is refreshed; an exception only clears bRefreshStatus,
        // and the refresh still runs.
        ENOVIAppCommand VDSFlushCacheCmd = ENOVAppCommandFactory.createCommand("VDSFlushCache");
        if (VDSFlushCacheCmd.execute() == false) 
        {
          VpmUtilities.displayVPMErrorDialog(VDSFlushCacheCmd.getMessages());
	      return;
        }
      }
      catch (SystemException se)
      {
    	bRefreshStatus = false;
		CommonSupport.hideWaitingCursor();
        se.printStackTrace();
      }
      catch (Exception ee)
      { 
    	bRefreshStatus = false;
  	      CommonSupport.hideWaitingCursor();
        ee.printStackTrace();
      }
  
    productClass newNode=null;
    boolean bChildrenLoaded=true;
    if(!allNodesRadioBtn.isSelected())
    {
      // Climbs from the selected node to the nearest productClass ancestor, so selecting a product
      // type refreshes the class above it.
      while(!(selectedNode instanceof productClass))
        selectedNode=(VpmCorbaNode)((DefaultMutableTreeNode)selectedNode).getParent();
      // A new detached node with the same server node is built out, so the live node changes only
      // through the merge.
      newNode=new productClass(selectedNode.getNode());
      
      buildChildTree(newNode);
      monTree.updateUI();
    }
    else
    {
      // In whole-tree scope the merge target is the tree root; a null root list skips the merge so
      // that a failed fetch does not empty the tree.
      selectedNode=(VpmCorbaNode)monModel.getRoot();
      XNode [] roots=myGetRoots();
      bChildrenLoaded=(roots!=null);
      newNode=bChildrenLoaded ? (productClass)myAddPCchildren(roots) : new productClass(null);
    }
    if(bChildrenLoaded)
      updateChildren(newNode,selectedNode);
    // Detaches the scratch children that matched existing nodes; unmatched ones were already moved
    // into the live tree.
    newNode.removeAllChildren();
    PCEditorCATlet catlet = (PCEditorCATlet)getMasterCATlet();
    // One of four messages is shown: whole tree or node scope, each with success or failure taken
    // from bRefreshStatus.
    if ( allNodesRadioBtn.isSelected() )
    {
    	if ( bRefreshStatus == true)
    		((PCEditorCATlet)getMasterCATlet()).displayStatusBarMessage(ProductClassLanguage.getWidgetsString("SBRefreshTreeS"));
    	else
    		((PCEditorCATlet)getMasterCATlet()).displayStatusBarMessage(ProductClassLanguage.getWidgetsString("SBRefreshTreeF"));
    }
    else
    {
	 	if ( bRefreshStatus == true)
			((PCEditorCATlet)getMasterCATlet()).displayStatusBarMessage(ProductClassLanguage.getWidgetsString("SBRefreshTreeNodeS"));
		else
			((PCEditorCATlet)getMasterCATlet()).displayStatusBarMessage(ProductClassLanguage.getWidgetsString("SBRefreshTreeNodeF"));

    }
  }


  public void stop()
  {
    // Removing and then setting the same path makes the selection change twice, so selection
    // listeners run again for the restored path.
    if(selectedTreePath!=null)
    {
      monTree.removeSelectionPath(selectedTreePath);
      monTree.setSelectionPath(selectedTreePath);
    }
	// myView is set only in start, so the dialog is disposed only when start has run.
	if (myView != null)
	{
      dialog.OKButton.removeActionListener(this);
      dialog.unlinkToComponent((java.awt.Component)getMasterCATlet());
      dialog.dispose();
	}

  }

  /**
   * Cleanup method
   * from Command.java 
   * @see com.lanvebex.catweb.base.catlet.command.Command#cleanup()
   */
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
