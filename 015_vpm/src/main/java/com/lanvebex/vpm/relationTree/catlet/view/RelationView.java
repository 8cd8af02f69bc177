/*
 * Shows the relations of one product object as a Swing tree inside a scroll pane, filled lazily
 * from the server. setOrigin builds a root for the object with one child per relation type the
 * model reports. Each type node fetches its related objects on its first expansion, through
 * treeWillExpand and addChildrenFromServer. addRelation, updateRelation and cutRelation go through
 * the model first and change the tree only from the model's result.
 */
package com.lanvebex.vpm.relationTree.catlet.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.editor.event.DblClickListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.view.VpmAppTreeMouseAdapter;
import com.lanvebex.vpm.relationTree.catlet.model.RelationModel;
import com.lanvebex.vpm.relationTree.catlet.object.RelationNode;

import java.awt.Component;
import java.beans.PropertyChangeEvent;

import javax.swing.JScrollPane;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class RelationView  extends JScrollPane implements TreeWillExpandListener, ViewInterface  {
	
    protected VpmJTree 		treeRelation;
    protected RelationModel 	model;
    private VpmAppTreeMouseAdapter  relationMouseAdapter;
    private RelationNode 	   	myRoot;
    /**
     * Static, so all views share the most recently set origin; the cut command reads it to check
     * whether the part may be updated.
     */
    public static XNode         ptroot;
    protected static Trace       relationTrace = Trace.getInstance( "Relations" );


    public RelationView(RelationModel model)
    {
            super();
            this.model = model;
            treeRelation = new VpmJTree();
            treeRelation.addTreeWillExpandListener(this);
            treeRelation.setShowsRootHandles(true);
            treeRelation.setCellRenderer(new RelationRenderer());
            // The adapter gets a popup menu name and the tree. The contextual-menu and
            // double-click listener methods below register on the adapter, not on the tree.
            this.relationMouseAdapter = new VpmAppTreeMouseAdapter("RelationPopupMenu");
            relationMouseAdapter.setPopupManagement(true);
            relationMouseAdapter.setJTree(treeRelation);
            this.getViewport().add(treeRelation);
    }
    
    public RelationModel getModel()
    {
            return model;
    }

    public void setOrigin(XNode ptroot)
    {
            // The root carries the origin object with no relation XNode. The previous root is
            // replaced rather than cleared, so nodes from an earlier origin go with it.
            myRoot = new RelationNode(ptroot,null);
            RelationView.ptroot = ptroot;
            model.setOrigin(ptroot);
            if (model != null)
            {
                    String[] relationTypes = model.getRelationTypes(ptroot);
                    if (relationTypes != null && relationTypes.length > 0)
                    {
                            // Entries come in pairs: index 2i builds the type node and index 2i+1
                            // is its display alias. Four entries give two type nodes, and an odd
                            // last entry is ignored, so five entries still give two.
                            for(int i=0; i < relationTypes.length/2; i++)
                            {			   
                                    RelationNode myFather = new RelationNode(relationTypes[i<<1]);
                                    // A one-element array is passed because the translated alias
                                    // is read back from temp[0] after the call.
                                    String[] temp = new String[1];
                                    temp[0] = relationTypes[(i<<1)+1];
				   // on elimine ici les relations que l'on ne
                                   // souhaite pas voir apparaitre entre les noeuds...
                                   if(temp[0].endsWith("VPMClash")){
                                       continue;
                                   }
				    
				   relationTrace.println("VRO: RelationView.setOrigin - BEFORE translating a relation type = "+temp[0]);
		                VPMNLSUtils.translateAlias(temp);
				   relationTrace.println("VRO: RelationView.setOrigin - AFTER translating a relation type = "+temp[0]);
		                myFather.alias = temp[0];
                                    // Left false so the first expansion of this node triggers the
                                    // server load in treeWillExpand.
                                    myFather.updatedWithServer = false;
                                    myRoot.add(myFather);
                            }		   
                    }
                    else
                    {
                            // Placeholder child, used when the model reports no relation types
                            // (null or empty).
                            RelationNode myNoRel = new RelationNode(" No relations");
                            myRoot.add(myNoRel);
                    }
            }
            ((DefaultTreeModel) treeRelation.getModel()).setRoot(myRoot);
            ((DefaultTreeModel) treeRelation.getModel()).reload();
    }

    public void treeWillCollapse(TreeExpansionEvent tee)
    {
    }

    public void treeWillExpand(TreeExpansionEvent tee)
    {
            relationTrace.println("++++++++++++ Je passe dans treeWillExpand...");
            RelationNode node = (RelationNode) tee.getPath().getLastPathComponent();
            // relation type nodes load their children from the server on first expansion
            if (node != null && node.getNodeType() == 0 && !node.updatedWithServer )
            {
                    this.addChildrenFromServer(node);
            }

    }
    
    public void addChildrenFromServer(RelationNode node)
    {
            relationTrace.println("++++++++++++ J'update le Node " + node + " par rapport au serveur");

            // The query uses the parent's XNode, which for a type node is the origin, plus the
            // node's relation type. The reply is two parallel rows: row 1 holds the related
            // objects, and row 0 gives each child's second constructor argument, the slot
            // addRelation fills with the relation XNode.
            XNode[][] relationNodes = model.getRelationNodes( ((RelationNode)node.getParent()).getXNode(),node.getRelationType());
            if (relationNodes[0] != null)
            {
                    for(int i = 0; i < relationNodes[0].length ; i++)
                    {
                            // Entries whose related object is null are skipped, so the type node
                            // can get fewer children than row 0 has entries.
                            if (relationNodes[1][i] !=null)
                            {
                                    RelationNode myChild = new RelationNode(relationNodes[1][i],relationNodes[0][i]);
                                    node.add(myChild);
                            }
                    }
            }
            // Set even when nothing came back, so an empty relation type is not queried again on
            // later expansions.
            node.updatedWithServer = true;
    }

    public void addRelation(RelationNode node, XNode child)
    {
            // Expanding first runs the lazy server load for an unloaded type node. The node is
            // then marked loaded before the new child is added, so a later expansion does not
            // query and append again.
            treeRelation.expandPath(new TreePath(node.getPath()));
            // on passe le xnode du type de la relation et le xnode du noeud a laguelle on l'ajoute
            XNode myRelXNode = model.addRelation(((RelationNode)node.getParent()).getXNode(), child, node.getRelationType() );
            // On a null result the tree is left unchanged.
            if (myRelXNode != null)
            {
                    RelationNode childNode = new RelationNode(child,myRelXNode);
                    relationTrace.println("++++++++++++ ajout du noeud " + childNode + " au noeud " + node);
                    node.add(childNode);
                    ((DefaultTreeModel) treeRelation.getModel()).reload(node);
                    // Reloading a node collapses its subtree in the JTree, so the path is expanded
                    // again; the same reload-then-expand is repeated for the new child.
                    treeRelation.expandPath(new TreePath(node.getPath()));
                    treeRelation.repaint();
                    ((DefaultTreeModel) treeRelation.getModel()).reload(childNode);
                    treeRelation.expandPath(new TreePath(childNode.getPath()));
                    treeRelation.repaint();
            }
    }

    public void updateRelation(RelationNode node, XNode thisXNode)
    {
            // Only the node's stored relation XNode is replaced with what the model returns; no
            // tree reload happens here.
            XNode myRelXNode = model.updateRelation(thisXNode);
            node.setRelationXNode(myRelXNode);
    }

    public void cutRelation(RelationNode node)
    {
            // The relation is removed, not the related object.
            boolean success = model.cutRelation(node.getRelationXNode());
            // On failure the node stays in the tree; on success the parent subtree is reloaded
            // after removal so the row disappears.
            if(success)
            {
                    RelationNode myParent = (RelationNode) node.getParent();
                    node.removeFromParent();
                    ((DefaultTreeModel) (treeRelation.getModel())).reload(myParent);
            }
    }
    	
    public void cleanView()
    {
            // After this, expanding an unloaded type node no longer fetches its children.
            treeRelation.removeTreeWillExpandListener(this);
    }
    
    public Component getGUI()
    {
            return this;
    }
    public void propertyChange(PropertyChangeEvent evt) {    }
    
    public synchronized void addContextualMenuListener(ContextualMenuListener cmListener)
    {
            relationMouseAdapter.addContextualMenuListener(cmListener);
    }

    public synchronized void removeContextualMenuListener(ContextualMenuListener cmListener)
    {
            relationMouseAdapter.removeContextualMenuListener(cmListener);
    }

    public synchronized void addDblClickListener(DblClickListener dblClickListener)
    {
            relationMouseAdapter.addDblClickListener(dblClickListener);
    }

    public synchronized void removeDblClickListener(DblClickListener dblClickListener)
    {
            relationMouseAdapter.removeDblClickListener(dblClickListener);
    }

    public void addTreeSelectionListener(TreeSelectionListener tsl) 
    {
            treeRelation.addTreeSelectionListener(tsl);
    }
    
    public void removeTreeSelectionListener(TreeSelectionListener tsl) 
    {
            treeRelation.removeTreeSelectionListener(tsl);
    }

}
