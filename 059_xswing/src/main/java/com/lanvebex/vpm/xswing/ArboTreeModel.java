/*
 * Builds a sorted tree from ItfArboable objects, one tree level per level element, and maps each
 * object to the leaf node where its path ends. Adds and removes go through recursiveAdd and
 * recursiveRemove, which create shared ancestors and prune emptied ones. A count of selected
 * leaves drives noMoreObject notifications to registered listeners. The flag is true when the
 * first object arrives or when selection falls back from all leaves, and false when every leaf is
 * selected or the last node is pruned.
 */
package com.lanvebex.vpm.xswing;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.event.EventListenerList;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class ArboTreeModel extends DefaultTreeModel 
{
    protected Hashtable leafObject = new Hashtable ();
    /**
     * Hides the inherited field of the same name, so only ArboTreeModelListeners live here; tree
     * model listeners stay in the superclass list.
     */
    protected EventListenerList listenerList = new EventListenerList ();

    private int selectedCount = 0;
    /**
     * Set once every mapped leaf is selected, so a later deselection can announce that objects are
     * available again.
     */
    private boolean maxReached = false;


    public ArboTreeModel ()
    {
        this (new ArboMutableTreeNodeHeader ());
    }

    public ArboTreeModel (ArboMutableTreeNode root)
    {
        super (root);
    }

    public Object getElement (ArboMutableTreeNode amtn)
    {
    	Object o = null;
    	o = leafObject.get (amtn);
    	
    	return o;
    }
    
    /**
     * Hashtable order, not tree order.
     */
    public Vector getElements ()
    {
    	Vector leaves = new Vector ();
    	Enumeration children = leafObject.elements ();    	
			
			while (children.hasMoreElements ())
      {
        leaves.addElement (children.nextElement ());
      }
      
      return leaves;        
    }
    
    /**
     * Tree order comes from recurseForLeaves and is reversed when asc is false. An empty tree
     * yields one null entry, because the root itself is then a leaf.
     */
    public Vector getSortedElements (boolean asc)
    {
    	Vector leaves = new Vector ();
    	recurseForLeaves (leaves, root);
			
			if (! asc)
			{
				Vector tmp = new Vector ();
				
				for (int i = (leaves.size () - 1); i >= 0; i--) tmp.addElement (leaves.elementAt (i)); 
				
				return tmp;
			}
      
      return leaves;        
    }     
        
    public Vector getVectorLeaves ()
    {
        Vector leaves = new Vector ();

        recurseForLeaves (leaves, root);

        return leaves;
    }


    public Enumeration getLeaves ()
    {
        return leafObject.keys ();
    }

    public ArboMutableTreeNode add (ItfArboable ia)
    {
        return add (ia, true);
    }

    public ArboMutableTreeNode add (ItfArboable ia, boolean asc)
    {
        // Fires true only when the root is a leaf before this add.
        if (root.isLeaf ()) fireNoMoreObject (new ArboTreeModelEvent (this, true));

        return recursiveAdd ((ArboMutableTreeNode) root, ia, 0, asc);
    }

    public void remove (ArboMutableTreeNode amtn)
    {
        // Counts down only for a node that was mapped and selected. The mapping is dropped before
        // recursiveRemove, which detaches only unmapped nodes.
        if (leafObject.remove (amtn) != null && amtn.isSelected ()) selectedCount--;

        if (leafObject.isEmpty ()) maxReached = false;

        recursiveRemove (amtn);
    }

    /**
     * Scans objects in hashtable order until one matches at every level by compareTo. Running past
     * the last element throws and ends the scan, so an empty model returns false.
     */
    public boolean contains (ItfArboable ia)
    {
        boolean equal = false;
        Vector leaves = getElements ();
        try
        {

            for (int i = 0; equal == false; i++)
            {
                ItfArboable temp = (ItfArboable) leaves.elementAt (i);
                equal = true;

                for (int j = 0; j < ia.getLevelCount (); j++)
                    equal = equal && (temp.getLevelElement (j).compareTo (ia.getLevelElement (j)) == 0);
            }
        }
        catch (ArrayIndexOutOfBoundsException aioobe)
        {
        }
        return equal;
    }

    public void selectNode (ArboMutableTreeNode asc, boolean b)
    {
        // Counts change only when the flag really changes, so repeated calls do not skew
        // selectedCount.
        if (asc.isSelected () != b)
        {
            asc.setSelected (b);

            if (b)
            {
                selectedCount++;

                if (selectedCount == leafObject.size ())
                {
                    fireNoMoreObject (new ArboTreeModelEvent (this, false));

                    maxReached = true;
                }
            }
            else
            {
                selectedCount--;

                if (maxReached)
                {
                    fireNoMoreObject (new ArboTreeModelEvent (this, true));

                    maxReached = false;
                }
            }
        }
    }

    public void clear ()
    {
        Enumeration keys = getLeaves ();

        while (keys.hasMoreElements ())
        {
            ArboMutableTreeNode amtnh = (ArboMutableTreeNode) keys.nextElement ();

            remove (amtnh);
        }
    }
    

    public void addArboTreeModelListener (ArboTreeModelListener arboTreeModelListener)
    {
        listenerList.add (ArboTreeModelListener.class, arboTreeModelListener);
    }

    /**
     * Descends one level per call, reusing an equal child except at the last level, where a new
     * node is always made, so equal objects get separate leaves. Levels A, B go root, A, then a
     * fresh B leaf mapped to ia. A null level element stops the descent and returns the current
     * node without mapping.
     */
    private ArboMutableTreeNode recursiveAdd (ArboMutableTreeNode amtn, ItfArboable ia, int index, boolean asc)
    {
        ArboMutableTreeNode newAmtn = null;

        ItfComparable ic = ia.getLevelElement (index);

        if (ic != null)
        {
            if (((newAmtn = amtn.getChildEqual (ic)) == null) || ((newAmtn != null) && (index + 1) == ia.getLevelCount ()))
            {
                newAmtn = new ArboMutableTreeNodeHeader (ic);

                // Sorted insert when asc is true; otherwise the node is placed first.
                if (asc)
                {
                    dichoInsertNodeInto (newAmtn, amtn);
                }
                else
                    insertNodeInto (newAmtn, amtn, 0);
            }

            if ((index + 1) < ia.getLevelCount ())
            {
                return recursiveAdd (newAmtn, ia, index + 1, asc);
            }
            else
            {
                leafObject.put (newAmtn, ia);
                return newAmtn;
            }
        }

        return amtn;
    }

    /**
     * Binary search over the children's user objects narrows min toward the slot, then inserts
     * before the child at min if that child is greater, otherwise after it. Children 1, 3, 5 with
     * new 4: index 1 compares 3 below 4, min becomes 2, and 5 above 4 puts 4 at 2. An equal value
     * lands after its match.
     */
    private void dichoInsertNodeInto (ArboMutableTreeNode newAmtn, ArboMutableTreeNode son)
    {
        Vector childrens = son.getChildrens ();

        if (childrens == null)
        {
            insertNodeInto (newAmtn, son, 0);
        }
        else
        {
            int max = childrens.size () - 1;
            if (max < 0)
            {
                insertNodeInto (newAmtn, son, 0);
            }
            else
            {
                ItfComparable icNewAmtn = (ItfComparable) newAmtn.getUserObject ();
                int min = 0;
                int index;
                int comp;

                while (max > min)
                {
                    index = (max + min) / 2;

                    comp = ((ItfComparable) ((ArboMutableTreeNode) childrens.elementAt (index)).getUserObject ()).compareTo (icNewAmtn);

                    if (comp < 0)
                    {
                        if (index < max)
                        {
                            min = index + 1;
                        }
                        else
                        {
                            min = max;
                        }
                    }
                    else if (comp > 0)
                    {
                        max = index;
                    }
                    else
                    {
                        min = index;
                        max = index;
                    }
                }

                if (0 < ((ItfComparable) ((ArboMutableTreeNode) childrens.elementAt (min)).getUserObject ()).compareTo (icNewAmtn))
                    insertNodeInto (newAmtn, son, min);
                else
                    insertNodeInto (newAmtn, son, min + 1);
            }
        }
    }

    /**
     * Detaches the node if it no longer carries an object, then climbs while parents are left
     * childless; reaching a root that is a leaf fires false.
     */
    private void recursiveRemove (ArboMutableTreeNode amtnh)
    {
        if (amtnh.isRoot ())
        {
            if (amtnh.isLeaf ())
            {
                fireNoMoreObject (new ArboTreeModelEvent (this, false));
            }

            return;
        }

        ArboMutableTreeNode father = (ArboMutableTreeNode) amtnh.getParent ();

        if (!leafObject.containsKey (amtnh))
        {
            removeNodeFromParent (amtnh);
        }
        
        if (father.getChildCount () == 0)
        {
            recursiveRemove (father);
        }

    }

    private void recurseForLeaves (Vector leaves, TreeNode node)
    {
        if (node.isLeaf ())
        {
            leaves.addElement (getElement ((ArboMutableTreeNode) node));

            return;
        }

        Enumeration children = node.children ();

        while (children.hasMoreElements ())
        {
            recurseForLeaves (leaves, (ArboMutableTreeNode) children.nextElement ());
        }
    }

    private void fireNoMoreObject (ArboTreeModelEvent arboTreeModelEvent)
    {
        Object [] listeners = listenerList.getListenerList ();

        // The array holds class and listener pairs, read from the last pair back.
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if (listeners [i] == ArboTreeModelListener.class)
            {
                ((ArboTreeModelListener) listeners [i + 1]).noMoreObject (arboTreeModelEvent);
            }
        }
    }

    
    
}
