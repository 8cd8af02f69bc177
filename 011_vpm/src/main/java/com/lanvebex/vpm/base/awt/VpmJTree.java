package com.lanvebex.vpm.base.awt;

import com.lanvebex.vpm.interfaces.SortableObjectsInterface;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * JTree with angled lines, per-row heights and single selection. It reorders children through its
 * DefaultTreeModel for SortableObjectsInterface.
 */
public class VpmJTree extends JTree implements SortableObjectsInterface
{
	/**
	 * Set only when the model is a DefaultTreeModel; otherwise it stays null, and the sorting
	 * methods dereference it.
	 */
	private DefaultTreeModel vpmJTreeModel = null;

    public VpmJTree()
    {
        super(new  DefaultMutableTreeNode(""));
        initialize();
    }   // VpmJTree()
    
    public VpmJTree(Object[] arg_oValue)
    {
        super(arg_oValue);
        initialize();
    }   // VpmJTree()
    
    /* Constructors related methods */

    public VpmJTree(Vector arg_vValue)
    {
        super(arg_vValue);
        initialize();
    }   // VpmJTree()

    public VpmJTree(Hashtable arg_Value)
    {
        super(arg_Value);
        initialize();
    }   // VpmJTree()

    public VpmJTree(TreeNode arg_node)
    {
        super(arg_node);
        initialize();
    }   // VpmJTree()

    public VpmJTree(TreeNode arg_node, boolean arg_bShowRoot)
    {
        super(arg_node, arg_bShowRoot);
        initialize();
    }   // VpmJTree()


    public VpmJTree(TreeModel arg_Model)
    {
        super(arg_Model);
        initialize();
   }   // VpmJTree()

    /**
     * This method initializes the tree
     *
     */
    private void initialize()
    {
        // display tree options
        this.putClientProperty("JTree.lineStyle", "Angled");
        // A height of -1 makes each row take its height from its renderer.
        this.setRowHeight(-1);
        this.setScrollsOnExpand(true);

        // set selection model
        this.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

		//getting vpm JTree model
		if(getModel() instanceof DefaultTreeModel)
			vpmJTreeModel = (DefaultTreeModel)getModel();
		}   // initialize()

	public void setModel(TreeModel arg_Model)
	{
		super.setModel(arg_Model);
		vpmJTreeModel = (arg_Model instanceof DefaultTreeModel) ? (DefaultTreeModel)arg_Model : null;
	}

    /**
     * Exposes the toggled descendant paths of the given path
     *
     */
    public Enumeration getDescendantToggledPaths(TreePath arg_path)
    {
        // Makes the protected JTree method public.
        return super.getDescendantToggledPaths(arg_path);
    }

	//implementation of SortableObjectsInterface

	public void updateTree()
	{

	}
	public Object getObjectChildAt(Object arg_oParent, int arg_iIndex)
	{
		return vpmJTreeModel.getChild(arg_oParent,arg_iIndex);
	}
	/*
	@arg_oParent : tree node parent
	@arg_iIndex 1, @arg_iIndex2 : the 2 indixes of the 2 nodes to be swapped inside @oParent
	*/
	public void swapObjects(Object arg_oParent,int arg_iIndex1,int arg_iIndex2)
	{
		// Both children are fetched before either moves, because each move shifts indexes.
		// Swapping 0 and 2 in [A,B,C] gives [C,A,B], then [C,B,A].
		MutableTreeNode absoluteChild1 = (MutableTreeNode)vpmJTreeModel.getChild(arg_oParent,arg_iIndex1);
		MutableTreeNode absoluteChild2 = (MutableTreeNode)vpmJTreeModel.getChild(arg_oParent,arg_iIndex2);

		setChildAt(arg_oParent,absoluteChild2,arg_iIndex1);
		setChildAt(arg_oParent,absoluteChild1,arg_iIndex2);

	}

	/*
	@arg_oParent : tree node parent
	@node : to be placed as indice @arg_iIndex
	@arg_iIndex : index for @node
	*/
	public void setChildAt(Object arg_oParent,MutableTreeNode arg_node,int arg_iIndex)
	{
		//get the path of this node
		TreeNode[] aPath = vpmJTreeModel.getPathToRoot(arg_node);

		//get all expanded nodes of this subtree
		Enumeration enumerate = getExpandedDescendants(new TreePath(aPath));

		//remove the node from its parent
		vpmJTreeModel.removeNodeFromParent(arg_node);
		//insert node
		vpmJTreeModel.insertNodeInto(arg_node,(MutableTreeNode)arg_oParent,arg_iIndex);

		//expand all former expanded branches of arg_node
		if(enumerate != null)
		while (enumerate.hasMoreElements())
			expandPath((TreePath)enumerate.nextElement());
	}
	public int getObjectSize(Object arg_oParent)
	{
		return vpmJTreeModel.getChildCount(arg_oParent);
	}
}
