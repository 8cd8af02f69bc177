package com.lanvebex.vpm.product.catlet.model.object;

import com.lanvebex.vpm.base.awt.CellTree;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * A blank cell of a placeholder row of the instance tree, inserted so that the tree keeps one
 * line per row of the configuration matrix. The cell of the tree column holds the node whose
 * extra matrix rows the line stands for.
 */
public class EmptyCellTreeNode extends CellTree {

  private CellTreeNode owner = null;

  public EmptyCellTreeNode() {
    super();
    updateHeight();
  }

  public EmptyCellTreeNode(CellTreeNode owner) {
    this();
    this.owner = owner;
  }

  /**
   * Shown while the node it stands for is shown.
   */
  public boolean isShown() {
    return (owner == null) || owner.isShown();
  }

  public boolean isExpandable() {
    return false;
  }

  public String toString() {
    return "";
  }

  public void paint(Graphics g, Rectangle r) {
    if (r.height <= 0) return;
    g.setColor(background);
    g.fillRect(r.x, r.y, r.width, r.height);
  }
}
