/*
 * Holds the display state of a product tree view: several on/off flags, a view type, the default
 * XNode list and the active sheet. It also keeps a two-way mapping between integer child types and
 * string child keys. add registers each key once, with a describeChild that starts visible.
 * enableType and disableType reach that describeChild through the reverse map to switch its
 * visibility, and isEnableType reads it back.
 */
package com.lanvebex.vpm.product.catlet.model.object;

import com.lanvebex.vpm.base.awt.CATTableTree;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.view.defaultTreeRepresentation;

import java.util.Hashtable;

class rootTree{

  private boolean collapseInstance = false;
  private defaultTreeRepresentation sheetActif = null;
  private boolean viewTreeStructure = true;
  /**
   * Child key to describeChild, which holds the type and a visibility flag.
   */
  private Hashtable typeChild = new Hashtable(10);
  /**
   * Reverse lookup from type to key; if two keys share a type, the key added last wins.
   */
  private Hashtable reverseKey = new Hashtable(10); // cle type, valeur string
  /**
   * -1 until setTypeView is called.
   */
  private int typeView = -1;
  private XNode[] defaultTreeRep = null;
  private boolean filterMode;
  private boolean enableNode = true;

  /**
   * Resets the collections, the default node list and the active sheet, but leaves the flags and
   * typeView as they are.
   */
  public void removeAllElements(){
  	defaultTreeRep = null;
  	typeChild.clear();
  	reverseKey.clear();
  	sheetActif = null;
  }

  public void setSheetActif(defaultTreeRepresentation sheet){
    sheetActif = sheet;
  }

  public CATTableTree getSheetActif(){
    // Requires setSheetActif to have been called with a non-null sheet.
    return sheetActif.getTreeSheet();
  }

  public void add(int aType, String idxchild){
    // A key that is already present keeps its first type and current visibility.
    if(!typeChild.containsKey(idxchild)){
      typeChild.put(idxchild, new describeChild(aType,true));
      reverseKey.put(new Integer(aType),idxchild);
    }
  }

  public int getType(String idxChild){
  	int type = -1;
  	describeChild child = (describeChild)typeChild.get(idxChild);
  	if(child!=null)
  		type = child.getType();
  	return type;
  }

  public int getTypeView(){
    return typeView;
  }

  public void setTypeView(int type){
    typeView = type;
  }

  public void setCollapseInstance(boolean onOff){
    collapseInstance = onOff;
  }

  public boolean isCollapseInstance(){
    return collapseInstance;
  }

  public boolean isEnableType(int type){
  	String idxChild = (String)reverseKey.get(new Integer(type));
  	// Types never registered through add count as enabled.
  	boolean enable = true;
  	if(idxChild!=null){
 	 	describeChild child = (describeChild)typeChild.get(idxChild);
  		if(child!=null){
  			enable = child.isVisible();
  		}
  	}
  	return enable;
  }

  
  public void setEnableNode(boolean enable){
  	enableNode = enable;
  }
  
  public boolean isEnableNode(){
  	return enableNode;
  }

  public void disableType(int type){
  	String idxChild = (String)reverseKey.get(new Integer(type));
  	// An unregistered type leaves everything unchanged.
  	if(idxChild!=null){
 		 describeChild child  = (describeChild)typeChild.get(idxChild);
  		if(child!=null){
  			child.setVisible(false);
  			typeChild.put(idxChild, child);
  		}
  	}
  }

  public void enableType(int type){
  	String idxChild = (String)reverseKey.get(new Integer(type));
  	if(idxChild!=null){
 		 describeChild child  = (describeChild)typeChild.get(idxChild);
  		if(child!=null){
  			child.setVisible(true);
  			typeChild.put(idxChild, child);
  		}
  	}
  }

  public void setTreeStructure(boolean onOff){
  	viewTreeStructure = onOff;
  }

  public boolean getTreeStructure(){
  	return viewTreeStructure;
  }

  public void setDefaultXNodeTree(XNode[] list){
  	this.defaultTreeRep = list;
  }

  public XNode[] getDefaultXNodeTree(){
  	return defaultTreeRep;
  }

  public void setFilterMode(boolean mode){
    filterMode = mode;
  }

  public boolean isFilterMode(){
    return filterMode;
  }
}
