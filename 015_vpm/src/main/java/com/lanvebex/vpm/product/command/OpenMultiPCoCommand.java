/*
 * Expands into the instance tree every product component under the last selected one, that one
 * included, to the catlet's expand depth. initialize must run before start: the constructor only
 * allocates the one-slot models and views arrays, initialize fills them, and start reads models[0]
 * as the product component model. The walk is depth first. Each node that has an XNode gets a new
 * single-Node XNode built from its Node and passed to the instance model, and then its children
 * follow in order.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ProductComponentModel;
import com.lanvebex.vpm.util.VpmCorbaNode;

import javax.swing.tree.DefaultMutableTreeNode;

public class OpenMultiPCoCommand extends Command
{
 
  /**
   * Looked up once when the command object is built, then returned by getName.
   */
  private final String TITLE = VpmLanguage.VPMInstanceEditorRB.getString("OpenMultiPcoTitle");
  public OpenMultiPCoCommand()
  {
    super();
    super.models = new Model[1];
    super.views =  new ViewInterface[1];
  }
  public String getName()
  {
     return TITLE;
  }
  public void initialize()
  {
    views[0]= getMasterCATlet().getView();
    models[0] = ((VpmApplicationCATlet)getMasterCATlet()).getProductComponentModel();
  }
  public boolean isDeletable()
  {
    return false;
  }
  
  public void start()
  {
    expandAllPcoChild(((ProductComponentModel)models[0]).getLastSelection(),((VpmApplicationCATlet)(getMasterCATlet())).getExpandDepth());
    fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
  }
  
  private void expandAllPcoChild(VpmCorbaNode node,int max)
  {
    // A node without an XNode is not expanded itself, but its children are still visited.
    if (node.getXNode()!=null)
      expandProductComponent(node,max);
    int nb = ((DefaultMutableTreeNode) node).getChildCount();
    for (int i = 0;i<nb;i++)
       expandAllPcoChild((VpmCorbaNode)((DefaultMutableTreeNode) node).getChildAt(i),max);
  }
  
  
  private void expandProductComponent(VpmCorbaNode node,int max)
   {
     XNode XNodeTmp=null;
     Node theNode = node.getNode();
     Node[] Nodes = new Node[1];
      // Copies the Node with level 0 and NOTEXPANDED state, so the expansion starts from a fresh
      // copy instead of the node's own XNode.
      Nodes[0] = new Node(theNode.UUID,theNode.Ref,theNode.Name,theNode.AttributeList,theNode.ContextPropertiesList,theNode.Type,theNode.DerivedType,(short)0,
                                theNode.ChildrenCount,expandedType.NOTEXPANDED);
      XNodeTmp = new XNode(theNode.Name,theNode.Type,Nodes);
    ((VpmApplicationCATlet)(getMasterCATlet())).getItemInstanceModel().expand(XNodeTmp,max!=-1,max);
   }
  
  public void stop()
  {
    
  }
  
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
