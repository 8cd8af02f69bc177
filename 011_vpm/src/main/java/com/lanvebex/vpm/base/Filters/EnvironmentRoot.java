package com.lanvebex.vpm.base.Filters;

import com.lanvebex.vpm.base.util.VpmLanguage;

/**
 * Root of a navigator tree of filters: its children are the filter nodes the navigator is given.
 * Its user object is the tree model showing it, which the filter nodes use to announce the
 * children they add.
 */
public class EnvironmentRoot extends filterTreeNode {

  protected final String TREE_NODE_NAME = VpmLanguage.VPMNavigatorRB.getString("EnvironmentRoot.TreeNodeName");

  public EnvironmentRoot() {
    super();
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
