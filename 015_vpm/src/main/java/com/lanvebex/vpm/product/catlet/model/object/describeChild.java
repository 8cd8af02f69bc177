package com.lanvebex.vpm.product.catlet.model.object;

/**
 * A child type registered in a rootTree: its type code and whether its nodes are shown.
 */
class describeChild {
  private int type;
  private boolean visible;

  describeChild(int type, boolean visible){
    this.type = type;
    this.visible = visible;
  }

  public int getType(){
    return type;
  }

  public boolean isVisible(){
    return visible;
  }

  public void setVisible(boolean visible){
    this.visible = visible;
  }
}
