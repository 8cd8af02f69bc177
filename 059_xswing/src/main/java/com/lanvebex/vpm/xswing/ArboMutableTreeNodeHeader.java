/*
 * Header tree for a table with grouped column headers: each node owns a TableColumnML drawn by a
 * multi-line renderer, and the columns of the leaves, in tree order, are the table's real columns.
 * The root builds and caches that column model on the first getTableColumnModel call. add and
 * remove then edit the cached model in place so it keeps matching the leaves, and they renumber
 * model indices to column positions. Node sizes and the alternating shading read the same tree.
 */
package com.lanvebex.vpm.xswing;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

public class ArboMutableTreeNodeHeader extends ArboMutableTreeNode
{
	protected int margin = 0;
  protected TableColumnML tableColumn;
  /**
   * Cache filled by getTableColumnModel; add and remove consult only the root's copy and leave
   * columns alone while it is null.
   */
  protected TableColumnModel columnModel = null;

  public ArboMutableTreeNodeHeader ()
  {
      this ("Default Name");
  }

  public ArboMutableTreeNodeHeader (Object headerValue)
  {
      this (headerValue, true);
  }

  public ArboMutableTreeNodeHeader (Object headerValue, boolean allowsChildren)
  {
      super (headerValue);
      MultiLineHeaderRenderer mlhr = new MultiLineHeaderRenderer ();

      tableColumn = new TableColumnML ();
      tableColumn.setHeaderRenderer (mlhr);
      tableColumn.setHeaderValue (headerValue);
  }

	/**
	 * Only header-node children receive the margin; other children are skipped.
	 */
	public void setColumnMargin (int margin)
	{
		this.margin = margin;
		
		Enumeration children = children ();
		
		while (children.hasMoreElements ())
		{
			Object tempNode = children.nextElement ();

			if (tempNode instanceof ArboMutableTreeNodeHeader)
			{
				((ArboMutableTreeNodeHeader) tempNode).setColumnMargin (margin);
			}
		}		    
	}

  public TableColumn getTableColumn()
  {
      return tableColumn;
  }

  /**
   * Model index equals leaf position: leaves a1 and a2 under A, plus B under the root, give
   * indices 0, 1 and 2. The root's own column is left out, so a root with no children yields an
   * empty model.
   */
  public TableColumnModel getTableColumnModel ()
  {
      if (columnModel == null)
      {
          columnModel = new DefaultTableColumnModel ();

          Vector leaves = getLeaves ();

          TableColumn tc = ((ArboMutableTreeNodeHeader) getRoot ()).getTableColumn ();

          for (int i = 0; i < leaves.size (); i++)
          {
              TableColumn mtc = ((ArboMutableTreeNodeHeader) leaves.elementAt (i)).getTableColumn ();
              
              mtc.setModelIndex (i);
	      		  mtc.setCellRenderer (new GrisnessTableCellRenderer ());

              if (mtc != tc) columnModel.addColumn (mtc);
          }
      }

      return columnModel;
  }

  /**
   * Collects leaves left to right; every descendant must be a header node or the cast throws.
   */
  public Vector getLeaves ()
  {
      Vector leaves = new Vector ();

      Enumeration children = depthFirstEnumeration ();
      ArboMutableTreeNodeHeader amtnh = null;

      while (children.hasMoreElements ())
      {
          amtnh = (ArboMutableTreeNodeHeader) children.nextElement ();

          if (amtnh.isLeaf ()) leaves.addElement (amtnh);
      }

      return leaves;
  }

  public ArboMutableTreeNodeHeader getLeafAt (int i)
  {
      Vector leaves = getLeaves ();

      ArboMutableTreeNodeHeader amtnh = null;

      amtnh = (ArboMutableTreeNodeHeader) leaves.elementAt (i);
			
      return amtnh;
  }

  public Object getHeaderValue ()
  {
      return tableColumn.getHeaderValue ();
  }

  public TableCellRenderer getHeaderRenderer ()
  {
      return tableColumn.getHeaderRenderer ();
  }

  /**
   * Height comes from the renderer's preferred size for this header, and width is the sum of the
   * leaf column widths below, so a leaf reports its own column width.
   */
  public Dimension getSize (JTable table)
  {
      Component comp = getHeaderRenderer ().getTableCellRendererComponent (table, getHeaderValue (), false, false, -1, -1);
      int height = comp.getPreferredSize ().height;
      int width = 0;

      Vector leaves = getLeaves ();

      for (int i = 0; i < leaves.size (); i++)
      {
          width += ((ArboMutableTreeNodeHeader) leaves.elementAt (i)).getTableColumn ().getWidth ();
      }

      return new Dimension (width, height);
  }

  /**
   * Climbs to the ancestor directly under the root and shades when its index there is odd, so
   * top-level groups alternate.
   */
  public boolean isGrisnessed ()
  {
      TreeNode child = this;
      TreeNode parent = getRoot ();

      while (child.getParent () != parent) child = child.getParent ();

      int i = parent.getIndex (child);

      if (i % 2 != 0) return true;
      else return false;
  }

  /**
   * When the column model exists, the new leaves' columns go right after this node's last leaf
   * column. If this node was a leaf, its own column is removed first so they take its place.
   * Example: columns x, y, z and two leaves p, q added under leaf y give x, p, q, z, renumbered 0
   * to 3.
   */
  public void add (MutableTreeNode node)
  {
  	int i = 0;

      TableColumnModel tcm = ((ArboMutableTreeNodeHeader) getRoot ()).columnModel;

      if (tcm != null)
      {
      	ArboMutableTreeNodeHeader predecess = (ArboMutableTreeNodeHeader) getLastLeaf ();
      	
      	try
      	{
	      	i = tcm.getColumnIndex (predecess.getTableColumn ().getIdentifier ());
      	}
      	catch (IllegalArgumentException iae)
      	{
      		i = 0;	// On ne devrait pas venir ici
      	} 
      	
	      if (isLeaf ())
	      {
		      	tcm.removeColumn (getTableColumn ());		            
		      }
		      else i++;
      	
          Vector leaves = ((ArboMutableTreeNodeHeader) node).getLeaves ();

          for (int j = 0; j < leaves.size (); j++)
          {
              TableColumn mtc = ((ArboMutableTreeNodeHeader) leaves.elementAt (j)).getTableColumn ();

              tcm.addColumn (mtc);
              tcm.moveColumn (tcm.getColumnCount () - 1, i);
		      			i++;              
          }

          for (i = 0; i < tcm.getColumnCount (); i++)
          {
              TableColumn mtc = tcm.getColumn (i);
              
              mtc.setModelIndex (i);
          }
      }

      // Attaching after the column work keeps getLastLeaf pointing at existing leaves, not at the
      // incoming node.
      super.add (node);

      Vector leaves = ((ArboMutableTreeNodeHeader) node).getLeaves ();

      // Sizes each incoming leaf column once it is in the tree.
      for (i = 0; i < leaves.size (); i++)
      {
          TableColumnML mtc = (TableColumnML) ((ArboMutableTreeNodeHeader) leaves.elementAt (i)).getTableColumn ();

          mtc.autoSize ();
      }
  }

  public void remove (MutableTreeNode node)
  {
      // Drops the columns of every leaf under the removed node, then renumbers the rest. A node
      // left without children gets back, in their place, its own column that add replaced.
      TableColumnModel tcm = ((ArboMutableTreeNodeHeader) getRoot ()).columnModel;

      if (tcm != null)
      {
          Vector leaves = ((ArboMutableTreeNodeHeader) node).getLeaves ();

          // Removing the only child of a non-root node turns it back into a leaf, so its column
          // returns at the position of the first removed leaf column before those columns are
          // dropped.
          if (getChildCount () == 1 && !isRoot ())
          {
              tcm.addColumn (getTableColumn ());
              tcm.moveColumn (tcm.getColumnCount () - 1, tcm.getColumnIndex (((ArboMutableTreeNodeHeader) leaves.elementAt (0)).getTableColumn ().getIdentifier ()));
          }

          for (int i = 0; i < leaves.size (); i++)
          {
              TableColumn mtc = ((ArboMutableTreeNodeHeader) leaves.elementAt (i)).getTableColumn ();

              tcm.removeColumn (mtc);
          }
          
          for (int i = 0; i < tcm.getColumnCount (); i++)
          {
              TableColumn mtc = tcm.getColumn (i);
              
              mtc.setModelIndex (i);
          }          
      }
      
      super.remove (node);
  }
}
