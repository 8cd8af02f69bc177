package com.lanvebex.vpm.product.catlet.model.object;

import java.util.Hashtable;

/**
 * Keeps the root of the tree shown for each instance model, so that the nodes of a model reach
 * the settings of its tree (types shown, view type, active sheet, filter mode).
 */
public class CellTreeMaster {

  /**
   * The roots of all the instance trees, by model.
   */
  public static final CellTreeMaster listOfRootTree = new CellTreeMaster();

  private Hashtable roots = new Hashtable(4);

  synchronized void put(Object model, rootTree root){
    roots.put(model, root);
  }

  synchronized void remove(Object model, rootTree root){
    if (roots.get(model) == root)
      roots.remove(model);
  }

  /**
   * The root of the tree of the model, or null.
   */
  synchronized rootTree get(Object model){
    return (model != null) ? (rootTree) roots.get(model) : null;
  }

  /**
   * Tells the tree of the model whether a filter is applied. A model with no tree is ignored.
   */
  public void setFilterMode(Object model, boolean mode){
    rootTree root = get(model);
    if (root != null)
      root.setFilterMode(mode);
  }
}
