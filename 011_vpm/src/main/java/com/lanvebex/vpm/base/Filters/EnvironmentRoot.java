package com.lanvebex.vpm.base.Filters;

import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.PropertyChangeEvent;

/**
 * Root of a navigator tree of filters: its children are the filter nodes the navigator is given.
 * Its user object is the tree model showing it, which the filter nodes use to announce the
 * children they add. The changes fired on it (the navigator's "Add Compounds" / "Delete Compounds")
 * go to its filter nodes.
 */
public class EnvironmentRoot extends filterTreeNode {

  protected final String TREE_NODE_NAME = VpmLanguage.VPMNavigatorRB.getString("EnvironmentRoot.TreeNodeName");

  public EnvironmentRoot() {
    super();
  }

  public void firePropertyChange(String pName, Object pOldValue, Object pNewValue) {
    PropertyChangeEvent event = new PropertyChangeEvent(this, pName, pOldValue, pNewValue);
    for (int i = 0; i < getChildCount(); i++)
      ((filterTreeNode) getChildAt(i)).propertyChange(event);
  }

  public boolean isLeaf() {
    return false;
  }

  public String toString() {
    if ((TREE_NODE_NAME == null) || (TREE_NODE_NAME.length() == 0)) {
      return "Environment";
    }
    return TREE_NODE_NAME;
  }
}
