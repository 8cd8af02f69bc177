/*
 * Expands the item instance tree from one or more start XNodes to a chosen depth. start takes the
 * nodes set through setSelectedXNode, or else those behind the selected product components. It
 * refuses for one view type, stops if the first node is already a tree root, and when roots exist
 * asks before clearing the view. It then expands each node, offers to reload the product component
 * tree if a selection had no instance node, refreshes the config matrix and the sorting, and ends
 * by firing UNSELECTED. Subclasses change the depth by overriding getLevel.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.awt.WarningMessage;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.object.productComponent;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.product.catlet.view.productComponentView;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.util.Hashtable;

import javax.swing.JOptionPane;

public class OpenLevelOnCommand extends Command
{
  XNode[] myXNodes;
  VpmApplicationCATlet theCatlet;
  /** Set when a selected object could not be found in the instance model **/
  boolean deleted = false;
  public OpenLevelOnCommand()
  {
    super();
  }
  
  /**
   * Needs at least one entry in xnode.Nodes; the last entry's Level is set to 0 on the caller's
   * own object before it becomes the only start node.
   */
  public void setSelectedXNode(XNode xnode)
  {
    myXNodes = new XNode[1];
    xnode.Nodes[xnode.Nodes.length-1].Level=0;
    myXNodes[0] = xnode;
  }
  
  public void initialize()
  {
  }
  /**
   * Default depth comes from the catlet; a value of -1 is passed on to expand with its level flag
   * false.
   */
  public int getLevel()
  {
    return theCatlet.getExpandDepth();
  }
  public void start()
  {
    VpmApplicationCATlet theCatlet = (VpmApplicationCATlet) getMasterCATlet();
    start(theCatlet);
  }
  
  public void start(VpmApplicationCATlet theCatlet)
  {
    // Stored in the field because getLevel and getSelectedXNodes read the catlet through it, so it
    // must be set before either of them runs.
    this.theCatlet= theCatlet;
    ItemInstanceModel theInstanceModel = this.theCatlet.getItemInstanceModel();
    instanceClassView view = (instanceClassView) this.theCatlet.getSubView(instanceClassView.class);
    // When the type view is 3, nothing is expanded; the warning is shown and the command ends.
    if (view.getTypeView()==3)
    {
      new WarningMessage(
                           VpmLanguage.VPMProductEditorRB.getString("PDMNoViewChange"),view);
      fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
      return;
    }
    if (myXNodes==null)//by default it is for expand Instance Tree on PCO selection
      myXNodes = getSelectedXNodes();
    // stop if the selected object is already a root of the tree
    Hashtable roots = theInstanceModel.getListOfRoot();
    Object xnodeRoot = null;
    if (roots!=null && !roots.isEmpty() && myXNodes!=null && myXNodes.length>=1 && myXNodes[0]!=null && myXNodes[0].Nodes.length>0 )
    {
      UUIDObject obj = new UUIDObject();
      // The lookup key is the UUID of the last Node in the first XNode only; any other start nodes
      // are not checked against the roots.
      obj.setUUID(myXNodes[0].Nodes[myXNodes[0].Nodes.length-1].UUID);
      xnodeRoot = theInstanceModel.getListOfRoot().get(obj);
      if (xnodeRoot != null)
      {  
        System.out.println("This object is already the root of the tree.");
        fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
        return;
      }
    }
    if (roots!=null && !roots.isEmpty())
    {
      String question = VpmLanguage.VPMProductEditorRB.getString("open_pco_question");
      String title = VpmLanguage.VPMProductEditorRB.getString("open_pco_title");
      // Any answer other than YES, including closing the dialog, ends the command and leaves the
      // current tree as it is.
      int answer = CATJOptionPane.showConfirmDialog(CommonSupport.getMainFrame(),question,title,JOptionPane.YES_NO_OPTION);
      if (answer!=JOptionPane.YES_OPTION)
      {
        fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
        return;
      }
      else 
      {
        view.cleanInstanceClassView();
      }
    }
    boolean isLevel = false;
    int level = getLevel();
    if (level!=-1)
      isLevel=true;
    
    for (int i=0;i< myXNodes.length;i++)
    {
      // Null entries come from selected components that getSelectedXNodes could not resolve, and
      // they are skipped.
      if (myXNodes[i]!=null)
        theInstanceModel.expand(myXNodes[i],isLevel,level);
    }
    
    // getSelectedXNodes sets deleted when a selected component has no instance node or an empty
    // one, so this prompt follows nodes taken from the selection.
    if(deleted){
      String question = VpmLanguage.VPMProductEditorRB.getString("refresh_pco_question");
      String title = VpmLanguage.VPMProductEditorRB.getString("pcos_deleted_title");

      int answer = CATJOptionPane.showConfirmDialog(CommonSupport.getMainFrame(),question,title,JOptionPane.YES_NO_OPTION);

      if (answer==JOptionPane.YES_OPTION) //Ok pressed
      {
        CommonSupport.showWaitingCursor();
        productComponentView pcoView = (productComponentView)theCatlet.getSubView(productComponentView.class); 
        pcoView.reloadPCOTree();
        CommonSupport.hideWaitingCursor();
      }
    }
    // set config matrix if opened in properties
    final instanceClassView instView = (instanceClassView)theCatlet.getSubView(instanceClassView.class);
    // 7 is compared with the properties view setting; on a match the config matrix is shown again
    // and the banner height updated after the expansion.
    if(instView != null && 7 == instView.getPropertiesDatasView().intValue())
    {
      System.out.println("Showing Config Matrix from OpenLevelOnCommand::start()");
      instView.showConfigMatrix();
      instView.updateBannerHeight();
    }
    /** sort the tree again if sorting is already applied **/
    if (theCatlet.getSortView())
    {  
      final instanceClassView theView = (instanceClassView)theCatlet.getSubView(instanceClassView.class);
      theView.sortTree(true);
    }
    // UNSELECTED ends the command; every return path in this method fires it.
    fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
  }
  public void stop() {}
  public void cleanup() {}
  /**
   * suspend only delegates to stop, which does nothing.
   */
  public void suspend() { stop();}
  public void resume() {}
  /** Returns a collection of selected XNodes. **/
  protected XNode[] getSelectedXNodes()
  {
    // The result has one slot per selected component, in selection order. For example, three
    // selected components where the second is unknown to the instance model give {x0, null, x2}
    // and set deleted. An XNode with no Nodes also sets deleted but stays in the array.
    productComponent[] selectedPCO = theCatlet.getProductComponentModel().getAllSelection();
    XNode[] xnodes = new XNode[selectedPCO.length];
    for (int i=0;i<selectedPCO.length;i++)
    {
      xnodes[i] = theCatlet.getItemInstanceModel().getXNode((((VpmCorbaNode)selectedPCO[i]).getNode()).UUID, ((VpmCorbaNode)selectedPCO[i]).getNode().Type);
      if(xnodes[i] == null || xnodes[i].Nodes.length==0){
        deleted=true;
      }
      else{
        // Resets the last Node's Level to 0, the same as setSelectedXNode does.
        xnodes[i].Nodes[xnodes[i].Nodes.length-1].Level=0;
      }
    }
    return xnodes;
  }
}
