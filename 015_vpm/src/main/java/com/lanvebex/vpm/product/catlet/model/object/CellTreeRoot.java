package com.lanvebex.vpm.product.catlet.model.object;

import com.lanvebex.vpm.base.awt.CATTableTree;
import com.lanvebex.vpm.product.catlet.view.defaultTreeRepresentation;

/**
 * Root of the instance tree of one model: the type code of each XNode type, the view type, the
 * assembly and indentation modes and the sheet showing the tree. It is registered in
 * CellTreeMaster under its model until disposeClass.
 */
public class CellTreeRoot extends rootTree {

  private Object model;
  private defaultTreeRepresentation sheet = null;

  public CellTreeRoot(Object model){
    this.model = model;
    CellTreeMaster.listOfRootTree.put(model, this);
  }

  /**
   * Registers the type code of the nodes of an XNode type.
   */
  public void addTypeChild(int type, String xnodeType){
    add(type, xnodeType);
  }

  public void setSheetActif(defaultTreeRepresentation sheet){
    super.setSheetActif(sheet);
    this.sheet = sheet;
  }

  /**
   * The tree sheet, or null while no representation is set.
   */
  CATTableTree getSheet(){
    return (sheet != null) ? sheet.getTreeSheet() : null;
  }

  /**
   * true for the indented tree, false for the flat list.
   */
  public void setViewTree(boolean onOff){
    setTreeStructure(onOff);
  }

  public boolean getViewTree(){
    return getTreeStructure();
  }

  /**
   * Forgets the types and the sheet and leaves CellTreeMaster.
   */
  public void disposeClass(){
    removeAllElements();
    sheet = null;
    CellTreeMaster.listOfRootTree.remove(model, this);
  }
}
