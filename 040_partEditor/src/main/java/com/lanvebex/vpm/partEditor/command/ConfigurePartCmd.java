/*
 * Configures each selected part in the part editor tree that is not yet configured, then refreshes
 * the tree selection and ends the command. For each node, the part master entry inside its XNode
 * is checked for a true V512_IsConfigured attribute. If the part is not configured, the master is
 * passed to the config model's addCO and the part model is asked for a CV. That CV is stored on
 * the node before the node's user object is re-read. A failure on one node is reported and the
 * loop moves on, and afterwards the last selected node is reselected through the root.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.awt.ToolbarContainer;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.util.VpmCorbaNode;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class ConfigurePartCmd extends defaultCommandPartEditor
{
    /**
     * Node currently handled by start; after start it holds the last selected node, which is the
     * one whose tree selection is refreshed.
     */
    partTreeNode pNode = null;
    /**
     * The attribute's string form gives true only when it equals "true" ignoring case; a missing
     * master or attribute gives false, and only the first matching attribute counts.
     */
    private boolean isPartConfigured(partTreeNode partNode)
    {
        Node partMaster = getPartMasterNode(partNode);
        boolean returnValue = false;
        if (partMaster != null)
        {
            ProductAttribute[] attrs = partMaster.AttributeList;
            for (int i=0;i<attrs.length;i++)
            {
                if (attrs[i].Name.equals("V512_IsConfigured"))
                {
                    returnValue = (new Boolean(VpmUtilities.convertAnyToString(attrs[i].Value))).booleanValue();
                    break;
                }
            }
        }
        return returnValue;
    }

    /**
     * Returns the first node of type ENOVIA_VPMPartMaster among the XNode's nodes, or null for a
     * null node or when none matches; the cast requires each partTreeNode passed here to also be a
     * VpmCorbaNode.
     */
    private Node getPartMasterNode(partTreeNode partNode)
    {
        if (partNode != null)
        {
            XNode xnode = ((VpmCorbaNode)partNode).getXNode();
            for (int i=0;i<xnode.Nodes.length;i++)
            {
                if (xnode.Nodes[i].Type.equals("ENOVIA_VPMPartMaster"))
                {
                    return xnode.Nodes[i];
                }
            }
        }
        return null;
    }
    public void start()
    {
        partEditorModel.partEditorTrace.println("\n==========ConfigurePartCmd start");
        partTreeNode pNodes[] = super.partCATlet.getTreeSubModel().getSelectedNodes();
        // An empty or missing selection returns at once, without the refresh or the UNSELECTED
        // event.
        if (pNodes == null || pNodes.length <=0)
            return;

        for(int i = 0; i < pNodes.length; i++) {
            pNode = pNodes[i];
            if (pNode != null)
            {
                // An already configured part is only reported on standard output, and its CV is
                // left untouched.
                if (isPartConfigured(pNode))
                    System.out.println(((VpmCorbaNode)pNode).getXNode().Name+" is already configured - no action taken");
                else
                {
                    partEditorModel.partEditorTrace.println("ConfigurePartCmd-start(): going to configure part "+((VpmCorbaNode)pNode).getXNode().Name);
                    com.lanvebex.vpm.product.catlet.model.ConfigModel username = super.partCATlet.GetConfigModel();
                    try
                    {
                        XNode sel_xnodes[] = new XNode[1];
                        Node sel_nodes[]   = new Node[1];
                        // The config model receives a one-element array wrapping only the part
                        // master node, under an XNode with an empty name and the part master type.
                        sel_nodes[0] = getPartMasterNode(pNode);
                        sel_xnodes[0] = new XNode("", "ENOVIA_VPMPartMaster", sel_nodes);
                        username.addCO(sel_xnodes);
                        partEditorModel.partEditorTrace.println("Getting the CV for the part");
                        // A null CV shows the error status message and leaves the node unchanged.
                        XNode cv = super.partModel.getCVForPart(pNode);
                        if (cv != null)
                        {
                            ((ToolbarContainer) super.partCATlet).displayStatusBarMessage(VpmLanguage.VPMPartEditorRB.getString("ConfigurePart.InfoMessage"));
                            // The CV is stored first, then the user object is replaced by a fresh
                            // read of the XNode whose UUID is that of the last entry in the node's
                            // current Nodes array, so the tree can show the part's children.
                            pNode.setCV(cv);
                            /**
                             * Update the node to show the children now 
                             */                        
                            ((DefaultMutableTreeNode)pNode).setUserObject(
                                   super.partModel.getXNode(((VpmCorbaNode)pNode).getXNode().Nodes[((VpmCorbaNode)pNode).getXNode().Nodes.length-1].UUID, "read"));
                        } else
                        {
                            ((ToolbarContainer) super.partCATlet).displayStatusBarMessage(VpmLanguage.VPMPartEditorRB.getString("ConfigurePart.ErrorMessage"));
                        }
                    }
                    catch(ENOVGeneralException iex)
                    {
                        VpmUtilities.displayVPMErrorDialog(iex.getENOVIMessages());
                        ((ToolbarContainer) super.partCATlet).displayStatusBarMessage(VpmLanguage.VPMPartEditorRB.getString("ConfigurePart.ErrorMessage"));
                    }
                    catch(Exception ex)
                    {
                        // Other failures are printed and the error status message is shown, and the
                        // loop continues with the next node.
                        ex.printStackTrace();
                        ((ToolbarContainer) super.partCATlet).displayStatusBarMessage(VpmLanguage.VPMPartEditorRB.getString("ConfigurePart.ErrorMessage"));
                    }
                }
            }
            else
            {
                    System.out.println("Configure Part can NOT be executed, the current display node is NULL");
            }
        }
        // Refresh the last node in the selected tree nodes
        pNode=pNodes[pNodes.length-1];
          // Removing the node's selection, selecting and removing the root, then selecting the
          // node again changes the tree selection so listeners are told about the node even though
          // it was already selected. The waiting cursor is hidden only when this last node is not
          // null.
          if (pNode != null)
          {
              TreePath nodePath = new TreePath(((DefaultTreeModel)super.partCATlet.getTreeSubModel()).getPathToRoot(pNode));
              TreePath rootPath = new TreePath(((DefaultTreeModel)super.partCATlet.getTreeSubModel()).getRoot());
              super.treeView.getTree().removeSelectionPath(nodePath);
              super.treeView.getTree().setSelectionPath(rootPath);
              super.treeView.getTree().removeSelectionPath(rootPath);
              super.treeView.getTree().setSelectionPath(nodePath);
              super.treeView.getTree().repaint();
              CommonSupport.hideWaitingCursor();
          }
        // UNSELECTED is the state that command listeners, such as those in ConfiguredCut, treat as
        // the end of the command.
        fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
    }
    /**
     * The lifecycle methods only delegate to the superclass.
     */
    public void stop()
    {
        super.stop();
    }

    public void cleanup()
    {
        super.cleanup();
    }

    public void suspend()
    {
        super.suspend();
    }

    public void resume()
    {
        super.resume();    
    }
    
}
