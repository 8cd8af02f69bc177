package com.lanvebex.vpm.base.awt;

import com.lanvebex.vpm.base.util.CellTable;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.VpmXNodeInterface;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * A node of the tree shown in the tree column of a CATTableTree. Each node is one line of the
 * sheet; its children are the lines below it. A node whose ancestors are not all expanded, or
 * that is not shown in the tree (setViewInTree false), takes no height, and the sheet then gives
 * its line no room. Opening or closing a node changes the heights of its descendants and asks
 * the sheet (getSheet) to lay its lines out again.
 * <p>
 * The node shows a PDM object: an XNode (the path of Nodes from the context), its last Node, a
 * type code (3 part, 4 product with children, 5 product, 6 place holder, 7 stub, 7771 collapse
 * group…), a lock status and an update status (2 up to date, 5 deleted, other values to be
 * updated).
 */
public abstract class CellTree extends CATCell implements VpmXNodeInterface
{
	/**
	 * Indentation of one level, and size of the open/close box.
	 */
	public static final int INDENT = 16;
	public static final int BOX = 9;
	/**
	 * Height of a shown line.
	 */
	public static final int ROW_HEIGHT = 20;

	protected XNode xnode = null;
	protected Node node = null;
	/**
	 * Node of the top of the expansion the node comes from.
	 */
	protected Node root = null;
	protected int type = -1;
	/**
	 * Level of the node in the structure, as the server gives it (0 for a root).
	 */
	protected int level = 0;
	protected BOLockStatus lockStatus = null;
	protected CellTree father = null;
	protected CellTable children = null;
	protected ImageIcon typeIcon = null;

	protected boolean expanded = false;
	/**
	 * True once the children were asked to the server.
	 */
	protected boolean expandedFromServer = false;
	/**
	 * True while every ancestor is expanded.
	 */
	protected boolean lastOpen = true;
	protected boolean viewInTree = true;
	/**
	 * When the same object is shown on several lines, the line commands act on.
	 */
	protected boolean actionOn = true;
	protected boolean currentInstance = false;
	protected boolean modified = false;
	protected boolean inFilter = false;
	protected int updateStatus = 2;
	/**
	 * Display position, set by the sheet before sorting.
	 */
	protected int weight = 0;
	protected int sortOrder = 0;
	protected String shortKey = null;

	protected CellTree()
	{
		editable = false;
		setSize(INDENT + BOX, ROW_HEIGHT);
	}

	//------------------------------------------------------------ PDM object

	public XNode getXNode()
	{
		return xnode;
	}

	public void setXNode(XNode x)
	{
		xnode = x;
		resizeCell = true;
	}

	public Node getNode()
	{
		return node;
	}

	public void setNode(Node n)
	{
		node = n;
		resizeCell = true;
	}

	public Node getRoot()
	{
		return root;
	}

	public void setRoot(Node r)
	{
		root = r;
	}

	public int getType()
	{
		return type;
	}

	public void setType(int t)
	{
		type = t;
	}

	public int getLevel()
	{
		return level;
	}

	public BOLockStatus getLockStatus()
	{
		return lockStatus;
	}

	public void setLockStatus(BOLockStatus status)
	{
		lockStatus = status;
	}

	public int getUpdateStatus()
	{
		return updateStatus;
	}

	public void setUpdateStatus(int status)
	{
		updateStatus = status;
	}

	/**
	 * UUID of the node shown; lines showing the same object have equal keys.
	 */
	public byte[] getHashKey()
	{
		return (node != null) ? node.UUID : null;
	}

	/**
	 * The XNodes the node stands for when it is sent to the server.
	 */
	public XNode[] getCtxtXRep()
	{
		if (xnode == null) return new XNode[0];
		XNode[] rep = new XNode[1];
		rep[0] = xnode;
		return rep;
	}

	/**
	 * Class of the identity card view of a node that has no XNode; none ("") by default.
	 */
	public String getURLRep()
	{
		return "";
	}

	public void setTypeIcon(ImageIcon icon)
	{
		typeIcon = icon;
	}

	public boolean isFilterObject()
	{
		return inFilter;
	}

	public void setInFilter(boolean b)
	{
		inFilter = b;
	}

	public boolean isActionOn()
	{
		return actionOn;
	}

	public void setActionOn(boolean b)
	{
		actionOn = b;
	}

	public boolean isCurrentInstance()
	{
		return currentInstance;
	}

	public void setCurrentInstance(boolean b)
	{
		currentInstance = b;
	}

	public void setModified(boolean b)
	{
		modified = b;
	}

	public boolean isModified()
	{
		return modified;
	}

	/**
	 * Called when the object shown was replaced: the label is laid out again.
	 */
	public void initialize()
	{
		resizeCell = true;
	}

	//------------------------------------------------------------ structure

	public CellTree getFather()
	{
		return father;
	}

	public void setFather(CellTree f)
	{
		father = f;
	}

	/**
	 * The direct children, or null when the node never had any.
	 */
	public CellTable getListOfChild()
	{
		return children;
	}

	public CellTree getChildren(int index)
	{
		return children.elementAt(index);
	}

	public int getChildNumber()
	{
		return getNumberOfChildren(false);
	}

	/**
	 * @param all false for the direct children, true for all the descendants
	 */
	public int getNumberOfChildren(boolean all)
	{
		if (children == null) return 0;
		int n = children.size();
		if (all)
		{
			for (int i = children.size() - 1; i >= 0; i--)
				n += children.elementAt(i).getNumberOfChildren(true);
		}
		return n;
	}

	/**
	 * Index of the direct child showing the object of this UUID, or -1.
	 */
	public int indexOf(byte[] uuid)
	{
		if (children == null) return -1;
		for (int i = 0; i < children.size(); i++)
		{
			if (UUIDObject.compareOctetSeq(uuid, children.elementAt(i).getHashKey())) return i;
		}
		return -1;
	}

	/**
	 * Index of the direct child showing the node (same UUID), or -1. With inUserObjects, a child
	 * also matches when the node is one of the nodes its user object keeps (a Vector of Nodes, or
	 * an array of such Vectors), as the lines of the PDM view do for the instances they merge.
	 */
	public int indexOf(Node n, boolean inUserObjects)
	{
		if (children == null || n == null) return -1;
		for (int i = 0; i < children.size(); i++)
		{
			CellTree child = children.elementAt(i);
			if (UUIDObject.compareOctetSeq(n.UUID, child.getHashKey())) return i;
			if (inUserObjects && keeps(child.getUserObject(), n)) return i;
		}
		return -1;
	}

	private static boolean keeps(Object userObject, Node n)
	{
		if (userObject instanceof Object[])
		{
			Object[] parts = (Object[])userObject;
			for (int i = 0; i < parts.length; i++)
				if (keeps(parts[i], n)) return true;
		}
		else if (userObject instanceof Vector)
		{
			Vector v = (Vector)userObject;
			for (int i = 0; i < v.size(); i++)
			{
				Object o = v.elementAt(i);
				if (o instanceof Node && UUIDObject.compareOctetSeq(n.UUID, ((Node)o).UUID)) return true;
			}
		}
		return false;
	}

	/**
	 * Index of the direct child standing for the node, itself or among the nodes it keeps, or -1.
	 */
	public int isChild(Node n)
	{
		return indexOf(n, true);
	}

	/**
	 * Adds a last child. Returns the number of lines between this node's line and the new
	 * child's line (the lines of the previous children and their descendants), so the child's
	 * line goes that many lines plus one below this node.
	 */
	public int addChild(CellTree child)
	{
		int before = getNumberOfChildren(true);
		if (children == null) children = new CellTable(4);
		children.addElement(child);
		child.setFather(this);
		return before;
	}

	/**
	 * Inserts a child at index (at the end when index is past the last child). Returns the
	 * number of lines between this node's line and the new child's line, as addChild.
	 */
	public int insertChild(CellTree child, int index)
	{
		if (children == null) children = new CellTable(4);
		if (index < 0 || index > children.size()) index = children.size();
		int before = 0;
		for (int i = 0; i < index; i++)
			before += 1 + children.elementAt(i).getNumberOfChildren(true);
		children.insertElementAt(child, index);
		child.setFather(this);
		return before;
	}

	/**
	 * Takes the node out of the tree: it leaves its father's children, and forgets its own. The
	 * owner removes the lines.
	 */
	public void detachChildren()
	{
		if (father != null && father.children != null)
		{
			CellTable brothers = father.children;
			for (int i = 0; i < brothers.size(); i++)
			{
				if (brothers.elementAt(i) == this)
				{
					brothers.removeElementAt(i);
					break;
				}
			}
		}
		father = null;
		if (children != null) children.removeAllElements();
		expandedFromServer = false;
	}

	/**
	 * The nodes from the top of the tree down to this one.
	 */
	public CellTree[] getCellTreePath()
	{
		Vector path = new Vector();
		for (CellTree t = this; t != null; t = t.father)
			path.insertElementAt(t, 0);
		CellTree[] result = new CellTree[path.size()];
		path.copyInto(result);
		return result;
	}

	public CellTree[] getPath()
	{
		return getCellTreePath();
	}

	/**
	 * Depth in the displayed tree (0 for a node without father).
	 */
	protected int getDepth()
	{
		int d = 0;
		for (CellTree t = father; t != null; t = t.father) d++;
		return d;
	}

	//------------------------------------------------------------ expansion and visibility

	public boolean isExpandedNode()
	{
		return expanded;
	}

	public boolean isExpandedFromServer()
	{
		return expandedFromServer;
	}

	/**
	 * Opens or closes the node: its descendants are shown or hidden.
	 */
	public void setExpandedNode(boolean b)
	{
		expanded = b;
		if (children != null)
		{
			for (int i = 0; i < children.size(); i++)
				children.elementAt(i).modifyLastOpen(expanded);
		}
	}

	/**
	 * Tells the node whether its father is open; it is shown only when all its ancestors are.
	 * The change is passed on to its descendants.
	 */
	public void modifyLastOpen(boolean fatherOpen)
	{
		lastOpen = fatherOpen && (father == null || father.lastOpen);
		updateHeight();
		if (children != null)
		{
			for (int i = 0; i < children.size(); i++)
				children.elementAt(i).modifyLastOpen(expanded);
		}
	}

	public boolean isViewInTree()
	{
		return viewInTree;
	}

	public void setViewInTree(boolean b)
	{
		viewInTree = b;
		updateHeight();
	}

	/**
	 * True when the node's line is shown.
	 */
	public boolean isShown()
	{
		return lastOpen && viewInTree;
	}

	/**
	 * The line height follows isShown.
	 */
	protected void updateHeight()
	{
		setSize(getWidth(), isShown() ? ROW_HEIGHT : 0);
	}

	/**
	 * Whether the node can be opened: it has children, or the server says it has some that were
	 * not asked yet.
	 */
	public boolean isExpandable()
	{
		if (getNumberOfChildren(false) > 0) return true;
		return !expandedFromServer && node != null && node.ChildrenCount > 0;
	}

	/**
	 * Asks the server for the children, depth levels below the first one. Returns false when
	 * the node has no server to ask; the node is then opened with the children it has. A node
	 * that asks gets its children through its owner, which inserts them and opens the node.
	 */
	protected boolean expandFromServer(int depth)
	{
		return false;
	}

	/**
	 * Click on the open/close box: closes an open node, opens a closed one, asking the server
	 * for the children the first time.
	 *
	 * @param depth levels to expand below the children (0 for the children only)
	 */
	public void openCellTree(int depth)
	{
		if (expanded)
		{
			setExpandedNode(false);
		}
		else if (expandedFromServer || !expandFromServer(depth))
		{
			setExpandedNode(true);
		}
		refreshSheet();
	}

	/**
	 * Closes an open node, opens a closed one; with fromServer the children are asked to the
	 * server when they were not yet, otherwise the node is opened with the children it has.
	 */
	public void openCellTree(boolean fromServer)
	{
		if (expanded)
		{
			setExpandedNode(false);
		}
		else if (!fromServer || expandedFromServer || !expandFromServer(0))
		{
			setExpandedNode(true);
		}
		refreshSheet();
	}

	/**
	 * Opens the node again after its children were cut, asking the server for level levels.
	 *
	 * @param local true when the node had not been expanded from the server before
	 */
	public void reopenCellTree(boolean local, int level)
	{
		expandedFromServer = false;
		expanded = false;
		if (!expandFromServer(level))
		{
			setExpandedNode(true);
		}
		refreshSheet();
	}

	/**
	 * Shows the node: it and its ancestors are put back in the tree, and the ancestors opened.
	 */
	public void expandPath()
	{
		CellTree[] path = getCellTreePath();
		for (int i = 0; i < path.length; i++)
		{
			path[i].viewInTree = true;
			if (i < path.length - 1 && !path[i].expanded) path[i].setExpandedNode(true);
			path[i].updateHeight();
		}
		// The node's own line had no height yet: the sheet is laid out again from the top.
		CATTableTree sheet = getSheet();
		if (sheet != null) sheet.updateHeight();
	}

	/**
	 * The sheet the node is shown in, used to lay its lines out again; the father's by default.
	 */
	protected CATTableTree getSheet()
	{
		return (father != null) ? father.getSheet() : null;
	}

	/**
	 * Lays out again the lines of the sheet from this node's line down.
	 */
	protected void refreshSheet()
	{
		CATTableTree sheet = getSheet();
		if (sheet != null && getBounds().height > 0)
		{
			sheet.setUpdateTreeHeightPosition(this);
		}
		else if (sheet != null)
		{
			sheet.updateHeight();
		}
	}

	//------------------------------------------------------------ sorting

	public void setWeight(int w)
	{
		weight = w;
	}

	public int getWeight()
	{
		return weight;
	}

	public void setSorted(int order)
	{
		sortOrder = order;
	}

	public void setShortKey(String key)
	{
		shortKey = key;
	}

	/**
	 * The text the node is sorted on: the key set for the sort, else its label.
	 */
	public String getShortKey()
	{
		return (shortKey != null) ? shortKey : toString();
	}

	/**
	 * Compares the sort keys, ignoring case, then the display positions.
	 */
	public int compareTo(CellTree other)
	{
		int c = getShortKey().compareToIgnoreCase(other.getShortKey());
		if (c != 0) return c;
		return weight - other.weight;
	}

	//------------------------------------------------------------ display

	public String toString()
	{
		if (node != null && node.Name != null) return node.Name;
		if (xnode != null && xnode.Name != null) return xnode.Name;
		return "";
	}

	public String getString()
	{
		return toString();
	}

	/**
	 * Selection click: false when the point (in sheet coordinates) is on the open/close box of
	 * an expandable node, so the sheet opens or closes it; true otherwise.
	 */
	public boolean selectCellTree(Point p)
	{
		Rectangle r = getBounds();
		int boxX = r.x + getDepth() * INDENT + 2;
		if (isExpandable() && p.x >= boxX - 2 && p.x <= boxX + BOX + 2) return false;
		return true;
	}

	public Dimension getPreferredSize()
	{
		int w = getDepth() * INDENT + INDENT + 4 + textWidth(toString());
		if (typeIcon != null) w += typeIcon.getIconWidth() + 3;
		return new Dimension(w, isShown() ? ROW_HEIGHT : 0);
	}

	public void paint(Graphics g, Rectangle r)
	{
		if (r.height <= 0) return;
		g.setColor(background);
		g.fillRect(r.x, r.y, r.width, r.height);
		int x = r.x + getDepth() * INDENT + 2;
		if (isExpandable())
		{
			int y = r.y + (r.height - BOX) / 2;
			g.setColor(Color.white);
			g.fillRect(x, y, BOX - 1, BOX - 1);
			g.setColor(Color.gray);
			g.drawRect(x, y, BOX - 1, BOX - 1);
			g.setColor(Color.black);
			g.drawLine(x + 2, y + BOX / 2, x + BOX - 3, y + BOX / 2);
			if (!expanded) g.drawLine(x + BOX / 2, y + 2, x + BOX / 2, y + BOX - 3);
		}
		x += INDENT;
		if (typeIcon != null && typeIcon.getIconWidth() > 0)
		{
			typeIcon.paintIcon(this, g, x, r.y + (r.height - typeIcon.getIconHeight()) / 2);
			x += typeIcon.getIconWidth() + 3;
		}
		String label = toString();
		int w = textWidth(label) + 4;
		if (selected)
		{
			g.setColor(SELECTION_BACKGROUND);
			g.fillRect(x - 2, r.y + 1, w, r.height - 2);
		}
		// The current instance is written in bold.
		Font f = getFont();
		Font keep = font;
		if (currentInstance && f != null) font = f.deriveFont(Font.BOLD);
		drawText(g, r, label, x, modified);
		font = keep;
	}
}
