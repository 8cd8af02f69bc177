package com.lanvebex.vpm.product.catlet.model.object;

import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.vpm.base.awt.CATTableTree;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.BOLockStatusUtility;
import com.lanvebex.vpm.base.util.CellTable;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;
import com.lanvebex.vpm.interfaces.ENOVITreeNode;
import com.lanvebex.vpm.product.catlet.model.VPMInstanceInterface;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * A line of the product editor's instance tree: an object of the product structure (part or
 * product instance, PRC, PCO, folder, document, tech pack…) with the instance model it comes
 * from. Opening it the first time asks the model to expand it on the server; the model then
 * announces the children, which the view inserts under it.
 * <p>
 * Its XNode is light (partly read) until the view reads the full one on selection. In the PDM
 * view (view type 3 of the tree root) a node merged into another one is hidden, and the node
 * kept counts the instances it stands for.
 */
public class CellTreeNode extends CellTree implements ENOVITreeNode {

  private VPMInstanceInterface model;
  private boolean lightXNode = true;
  private boolean pastable = false;
  private String longName = null;
  private String computedEffectivity = null;
  /**
   * Quantity given by the server for the PDM view; 0 while unknown.
   */
  private int quantity = 0;
  /**
   * Number of identical instances the line stands for once instances are grouped.
   */
  private int numberOfInstance = 1;
  private boolean viewInPDMView = true;
  private boolean affiliated = true;
  private CellTree substituteBase = null;

  /**
   * @param shown  whether the line is shown (its ancestors open)
   * @param father the node it hangs under, or null for a root
   * @param node   the Node shown (the last one of the XNode)
   * @param type   the type code given by the tree root
   * @param root   the Node of the top of the expansion, or null
   * @param xnode  the path of the object from the context
   * @param model  the instance model the node comes from
   */
  public CellTreeNode(boolean shown, CellTree father, Node node, int type, Node root, XNode xnode,
      VPMInstanceInterface model) {
    super();
    this.father = father;
    this.node = node;
    this.type = type;
    this.root = root;
    this.xnode = xnode;
    this.model = model;
    if (node != null)
      level = node.Level;
    // a node the server sent with its children (as a tree is opened) is expanded from the server
    expandedFromServer = node != null && node.ExpandedStatus == expandedType.EXPANDED;
    lastOpen = shown;
    // the lock the server gives in the XNode's lockUser attributes
    if (xnode != null)
      lockStatus = BOLockStatusUtility.getLockStatus(xnode);
    if (xnode != null && xnode.Type != null && VpmUtilities.customPE != null)
      setTypeIcon(VpmUtilities.getPEIcon(xnode.Type));
    updateHeight();
  }

  /**
   * Sets the model the node asks; null when the view is disposed.
   */
  public void putInstanceClassModel(VPMInstanceInterface model) {
    this.model = model;
  }

  /**
   * Sets the icon named in the editor's icon settings ("IE_" + name).
   */
  public void setTypeIcon(String name) {
    if (VpmUtilities.customPE != null)
      setTypeIcon(VpmUtilities.getPEIcon(name));
  }

  /**
   * Height of a line of the tree.
   */
  public static int getMaxHeight() {
    return ROW_HEIGHT;
  }

  //------------------------------------------------------------ ENOVITreeNode

  public void setXNode(XNode x) {
    super.setXNode(x);
    longName = null;
  }

  public boolean isLightXNode() {
    return lightXNode;
  }

  public void setIsLightXNode(boolean light) {
    lightXNode = light;
  }

  /**
   * Asks the model whether something may be pasted under the node.
   */
  public void computePastability() {
    pastable = (model != null && xnode != null) && model.isPastable(xnode, 0);
  }

  public boolean isPastable() {
    return pastable;
  }

  /**
   * The full XNode and the long name are read again the next time they are needed.
   */
  public void reset() {
    lightXNode = true;
    pastable = false;
    longName = null;
  }

  public String getLockType(LogonEvent logon) {
    if (lockStatus == null)
      return null;
    BOLockStatus[] status = new BOLockStatus[1];
    status[0] = lockStatus;
    return VpmUtilities.getLockType(status, logon);
  }

  /**
   * The long name of the object as the server gives it, read once.
   */
  public String getLongName() {
    if (longName == null && model != null && xnode != null)
      longName = model.getLongName(this);
    return longName;
  }

  /**
   * The configuration the node is seen in: its computed effectivity, or null.
   */
  public String getConfigTitleName() {
    return computedEffectivity;
  }

  //------------------------------------------------------------ PDM view and grouping

  public int getQuantity() {
    return quantity;
  }

  public void setQuantity(int q) {
    quantity = q;
  }

  public String getComputedEffectivity() {
    return computedEffectivity;
  }

  public void setComputedEffectivity(String effectivity) {
    computedEffectivity = effectivity;
  }

  public boolean isInPDMView() {
    return viewInPDMView;
  }

  public void setViewInPDMView(boolean b) {
    viewInPDMView = b;
    updateHeight();
  }

  public void increaseNumberOfInstance() {
    numberOfInstance++;
    resizeCell = true;
  }

  public void initializeNumberOfInstance() {
    numberOfInstance = 1;
    resizeCell = true;
  }

  /**
   * False when the node is an instance that no PCO of its product is affiliated to; it is then
   * drawn in red.
   */
  public void setAffiliated(boolean b) {
    affiliated = b;
  }

  public boolean isInFilter() {
    return inFilter;
  }

  //------------------------------------------------------------ substitutes

  /**
   * True when the instance is a substitute of another one (V_issubstitute).
   */
  public boolean isSubstitute() {
    if (node == null)
      return false;
    String value = VpmUtilities.getAttributeValue("V_issubstitute", node);
    return value != null && value.equalsIgnoreCase("true");
  }

  /**
   * The instance this substitute stands in for.
   */
  public void setSubstituteBase(CellTree base) {
    substituteBase = base;
  }

  //------------------------------------------------------------ structure

  /**
   * Index of the direct child, or -1.
   */
  public int indexOf(CellTree child) {
    CellTable list = getListOfChild();
    for (int i = 0; list != null && i < list.size(); i++) {
      if (list.elementAt(i) == child)
        return i;
    }
    return -1;
  }

  /**
   * A node showing the same object, not attached to the tree.
   */
  public Object copyObject() {
    CellTreeNode copy = new CellTreeNode(lastOpen, null, node, type, root, xnode, model);
    copy.lockStatus = lockStatus;
    copy.updateStatus = updateStatus;
    copy.lightXNode = lightXNode;
    copy.quantity = quantity;
    copy.computedEffectivity = computedEffectivity;
    copy.userObject = userObject;
    copy.typeIcon = typeIcon;
    return copy;
  }

  /**
   * Hidden in the PDM view when merged into another line.
   */
  public boolean isShown() {
    if (!super.isShown())
      return false;
    rootTree tree = CellTreeMaster.listOfRootTree.get(model);
    return viewInPDMView || tree == null || tree.getTypeView() != 3;
  }

  /**
   * Asks the model to expand the node depth levels below its children; the model announces them
   * and the view inserts them under the node.
   */
  protected boolean expandFromServer(int depth) {
    if (model == null || xnode == null)
      return false;
    XNode[] children = model.expand(xnode, false, depth + 1);
    expandedFromServer = (children != null);
    return true;
  }

  /**
   * The sheet of the tree of the model.
   */
  protected CATTableTree getSheet() {
    rootTree tree = CellTreeMaster.listOfRootTree.get(model);
    if (tree instanceof CellTreeRoot) {
      CATTableTree sheet = ((CellTreeRoot) tree).getSheet();
      if (sheet != null)
        return sheet;
    }
    return super.getSheet();
  }

  /**
   * The name, with the number of instances when several are grouped on the line.
   */
  public String toString() {
    String label = super.toString();
    if (numberOfInstance > 1)
      label += " (" + numberOfInstance + ")";
    return label;
  }

  public void paint(Graphics g, Rectangle r) {
    if (!affiliated && !selected)
      foreground = Color.red;
    super.paint(g, r);
  }
}
