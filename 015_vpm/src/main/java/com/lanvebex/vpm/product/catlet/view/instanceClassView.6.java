package com.lanvebex.vpm.product.catlet.view;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.CATCell;
import com.lanvebex.vpm.base.awt.CATCellDate;
import com.lanvebex.vpm.base.awt.CATCellList;
import com.lanvebex.vpm.base.awt.CATCellString;
import com.lanvebex.vpm.base.awt.CATCellTitle;
import com.lanvebex.vpm.base.awt.CATTableTree;
import com.lanvebex.vpm.base.awt.Cell;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.CollapseNode;
import com.lanvebex.vpm.base.awt.Selection;
import com.lanvebex.vpm.base.awt.editorInterface;
import com.lanvebex.vpm.base.event.updateAttributEvent;
import com.lanvebex.vpm.base.event.updateAttributListener;
import com.lanvebex.vpm.command.model.object.descAttr;
import com.lanvebex.vpm.config.event.CfgEffectivityListener;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.beans.propertyItemInstance;
import com.lanvebex.vpm.product.catlet.event.CellTreeListener;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeRoot;
import com.lanvebex.vpm.product.catlet.model.object.EmptyCellTreeNode;
import java.awt.Component;
import java.awt.Point;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

import org.omg.CORBA.Any;

public class instanceClassView extends vpmApplicationSubView
       implements ViewInterface, ActionListener,
                  PropertyChangeListener, Serializable,
		  CellTreeListener, updateAttributListener, ClipboardOwner,
		  InstanceEventListener, CfgEffectivityListener
{

  private transient CellTreeRoot SheetRootNode = null;
  private XNode updatedXNode = null;

  private CATTableTree treeSheet = null;
  private CATTableTree attributsSheet[] = null;

  private propertyItemInstance propertyInstance = null;

  // pour ne pas créer un descAttr entre 2 selections
  private descAttr myTempDesc = new descAttr(null,"",null);
  private defaultTreeRepresentation myTreeRep = null;
  private Hashtable familiesListSheet = null;

  private Component selectedComponent = null;
  private Vector listOfSelection = new Vector();

  private Trace ViewSelectionTrace;
  private Trace instancesExpandTrace;

  int defaultTypeRep = -1;

  private CellTree lastSelection = null;

  private JScrollBar cfgMatrixVerticalScrollBar = null;

  private JScrollPane cfgMatrixScrollPane = null;
  private boolean IsTreeExpanded = false;

  private int expandType = 0;

  private final void showProductAttributeSeq(ProductAttribute[] attr, Vector tocks, Node node, CellTree treeCell, int currentLine){

    descAttr myCurrentDesc;
    int index;

    int len = attr.length;


    for (int i=0; i<len; i++){
      // myTempDesc is reused as the search key, so the lookup depends on descAttr.equals with only
      // the key set. Sharing this field means the method cannot run twice at the same time.
      myTempDesc.setKey(attr[i].Name);
      index = tocks.indexOf(myTempDesc);

      int j;
      // Attributes with no description in tocks are skipped.
      if (index == -1) {
	continue;
      }

      myCurrentDesc = (descAttr)tocks.elementAt(index);
      if (myCurrentDesc.singleFamily()) {
	putValueInCell((CATCellTitle)myCurrentDesc.getDefaultRep(),
		      (CATTableTree)familiesListSheet.get(myCurrentDesc.getDefaultFamily()),
		      currentLine,attr[i].Value,treeCell, myCurrentDesc.getDescription(), node.Type);

      }
      else {
	Vector listOfFamily = myCurrentDesc.getListOfFamily();
	Vector listOfRep = myCurrentDesc.getListOfRep();

	int newLen = listOfFamily.size();
	// listOfFamily and listOfRep are parallel, so entry j of one goes with entry j of the other.
	for (j=0; j<newLen; j++){
	  putValueInCell((CATCellTitle)listOfRep.elementAt(j),
			(CATTableTree)familiesListSheet.get(((String)listOfFamily.elementAt(j))),
			currentLine,
			attr[i].Value,
			treeCell,
			myCurrentDesc.getDescription(), node.Type);
	}
      }
    }
  }


  private void showAttribute(XNode xnode , int curLine, CellTree cellTree){

    int i,j;

    if (attributsSheet==null) {
      return;
    }
    int nbSheet = attributsSheet.length;
    // Every attribute sheet gets a row at curLine, so its line numbers stay the same as the tree
    // sheet's. The later lookups in propertyChange depend on this.
    for (i = 0; i < nbSheet; i++) {
      int nbColTemp = attributsSheet[i].getNumColumns();
      Vector myNewVec = new Vector(nbColTemp);
      for (j=0; j<nbColTemp; j++){

	int type = attributsSheet[i].getTitleColumn(j).getAttributType();
	CATCell myCell;
	// The column's attribute type picks the cell class: 1 is a date, 5 is a list, and anything
	// else is text.
	switch (type){
	case 1:
	  myCell = new CATCellDate();
	  break;
	case 5:
	  myCell = new CATCellList();
	  break;
	default: myCell = new CATCellString("");
	}

      myCell.setAttributType(type);
      myCell.setEditable(false);
      myNewVec.addElement(myCell);
      }
      attributsSheet[i].insertRow(myNewVec,curLine,false);
    }

    // The empty row has to exist before updateLine fills it.
    updateLine(xnode,curLine,cellTree);
  }


  private final void putValueInCell(CATCellTitle cellTitle, CATTableTree sheet, int line, Any value, CellTree treeCell, AttributeIDL myAttributeIDL, String familleName) {
    Vector row = sheet.getRow(line);
    // Only visible columns are written. The row at line must already exist in the sheet, which
    // showAttribute makes sure of.
    if (cellTitle.isVisible()) { 
      CATCell cell = (CATCell)row.elementAt(sheet.getColumnIndex(cellTitle));
      cell.setAttributName(myAttributeIDL.attributename,familleName);
      cell.setAnyValue(value);
    }
  }

  /**
   *
   * La methode refreshComponent.
   *
   */
  public void refreshComponent() {
    repaint();
  }

  /**
   *
   *  La methode actionPerformed.
   *  Permet de traiter les evenements (clicks)
   *
   */
  public void actionPerformed(ActionEvent evt) {
    fireAction(evt.getActionCommand());
  }


  /**
   *
   * Methode propertyChange traitant les evenements emis par les feuilles.
   *
   */
 public void propertyChange(PropertyChangeEvent evt) {
    ViewSelectionTrace.println(" instanceClassView / property name = " + evt.getPropertyName());
    if (evt.getPropertyName().equals("modifySuccess")) {

      ViewSelectionTrace.println(" ### evt modifySuccess => Refresh InstanceEditor ### ");

      // lastSelection and updatedXNode must still point at the edited object when this event comes
      // in.
      updateCellTreeNode((CellTreeNode)lastSelection, updatedXNode , true);

      setAsModified(updatedXNode);

    }
    else if(evt.getPropertyName().equals("Double click")){
      fireDblClickEvent();
    }
    else {
	if((evt.getPropertyName().equals("Selection")) && (evt.getSource() == treeSheet)) {
      Vector listOfNode = ((Selection)evt.getNewValue()).getItems();
      int length = (listOfNode!=null) ? listOfNode.size() : 0;
      int step = treeSheet.getNumColumns() - 1;

      int indexOfCellTree = myTreeRep.getIndexOfCellTreeNode();
      listOfSelection.removeAllElements();
      // les items sont ranges ligne par ligne, une cellule par colonne
      for (int i=0; i<length; i+=step, i++) {
	// Empty placeholder rows are left out of the selection passed to fireSelection.
	if (!(listOfNode.elementAt(indexOfCellTree+i) instanceof EmptyCellTreeNode)) {
	  CellTree treeNode = (CellTree)listOfNode.elementAt(indexOfCellTree+i);
	  listOfSelection.addElement(treeNode);
	}
      }
      fireSelection();
	}
    else if ((evt.getPropertyName().equals("Update cell"))) {
      CATCell cell = (CATCell)evt.getNewValue();
      CATTableTree sheet = (CATTableTree)evt.getSource();
      int column = sheet.getColumnIndex(cell);
      // Cells that are not found (index -1) are ignored.
      if (column!=-1) {
	int line = sheet.getLineIndex(cell);
	if (line!=-1) {
	  // The same line in the tree column gives the node that owns the edited cell.
	  CellTreeNode treeNode = (CellTreeNode)treeSheet.getColumn(myTreeRep.getIndexOfCellTreeNode()).elementAt(line);
	  getInstanceSubModel().updateXNode(treeNode,
					new updateAttributEvent(treeNode.getXNode(),
								cell.getTable(),
								cell.getAttributName(),
								cell.getAny()
								)); 
	}
      }
    }
    else if ((evt.getPropertyName().equals("UpdateEditor"))) {
      editorInterface edit = (editorInterface)evt.getOldValue();
      CATCell cell = edit.getCellParent();
      if (cell==null) {
	return;
      }
      CATTableTree sheet = (CATTableTree)evt.getSource();
      int column = sheet.getColumnIndex(cell);
      if (column!=-1) {
	int line = sheet.getLineIndex(cell);
	if (line!=-1) {
	  CellTreeNode treeNode = (CellTreeNode)treeSheet.getColumn(myTreeRep.getIndexOfCellTreeNode()).elementAt(line);
	  getInstanceSubModel().updateXNode(treeNode,
					    new updateAttributEvent(edit, evt.getNewValue()));
	}
      }
    }
    else if ((evt.getPropertyName().equals("UpdateVerticalScroll"))) {
      // Representation 7 only. The matrix follows the tree's vertical position and keeps its
      // horizontal one.
      if(defaultTypeRep == 7) {
	if(cfgMatrixScrollPane != null) {
	  System.out.println("MOK>>>>>setting cfg matrix position == tree position");
	  int verticalValue = ((Integer)evt.getNewValue()).intValue();
	  Point p = cfgMatrixScrollPane.getViewport().getViewPosition();
	  p.y = verticalValue;
	  cfgMatrixScrollPane.getViewport().setViewPosition(p);
	}
      }
    }
    else if ((evt.getPropertyName().equals("ExpandOrCollapseCell"))) {
      if(defaultTypeRep == 7) {
	IsTreeExpanded = true;
	refreshConfigMatrixOnClient();
      }
    }
    else if ((evt.getPropertyName().equals("rowSelection"))) {
      if(defaultTypeRep == 7) {
	 int rowIndex = ((Integer)evt.getNewValue()).intValue();
	 ViewSelectionTrace.println("Heard configMatrixRowSelection event for index " + evt.getNewValue());
	 // The matrix row index is one less than the position in the structure tree vector.
	 rowIndex++;
	 Vector rowVector = this.getStructureTree(true);

	 Cell theCell = null;
	 if(rowVector != null) {
	   theCell = (Cell)rowVector.elementAt(rowIndex);
	   if(theCell != null) {
	     // Only real tree nodes can be selected. The tree's scroll bar is then moved to match the
	     // matrix.
	     if(theCell instanceof CellTreeNode) {
	       treeSheet.operateSelection(theCell, false, false);
	       if(cfgMatrixVerticalScrollBar != null)
		 treeSheet.updateVerticalScrollBar(cfgMatrixVerticalScrollBar.getValue()); // on positionne la scroll bar freewheel
	     }
	   }
	 }
      }
    }

    }
  }


    public void updateAttributPerformed(updateAttributEvent updateAtEvent) {
      // Representation 5 updates the event's own source. Other representations update the last
      // selection, except view type 2, which ignores the event.
      switch (defaultTypeRep){
      case 5 :
	getInstanceSubModel().updateXNode((Object)updateAtEvent.getSource(), updateAtEvent);
	break;
      default : {
        switch(propertyInstance.getTypeView()){
         case 2 :
           {
             break;
           }
         default:
           if (lastSelection!= null) {
             getInstanceSubModel().updateXNode(lastSelection, updateAtEvent);
           }
        }
	break;
      }
    }
  }


  public void refresh(Model model) {}

    /**
     * Methode permettant de repondre a l'interface.
     *
     **/

  public Component getGUI() {
 	 return this;
  }


  private CellTreeNode[] convertListOfPart(CellTree tree, XNode[] xnode, int[] updateStatus) {
    int len = xnode.length;
    if (len!=0) {
      CellTreeNode[] listOfPart = new CellTreeNode[len];
      int i = 0;
      for (i=0; i<len; i++) {
	listOfPart[i] = (CellTreeNode)convertXNode(xnode[i]);

	// When the parent has no root of its own, the parent's node becomes the root of each child.
	if (tree.getRoot()==null) {
	    listOfPart[i].setRoot(tree.getNode());
	}else{
	  listOfPart[i].setRoot(tree.getRoot());
	}

	// When updateStatus is given, it must be at least as long as xnode.
	if(updateStatus!=null){
	  listOfPart[i].setUpdateStatus( updateStatus[i] );
	}
      }
      return listOfPart;
    }
    // An empty input gives null, not an empty array.
    return null;
  }


  public CellTree convertXNode(XNode xNode) {
    int type = SheetRootNode.getType(xNode.Type);
    // un produit qui a des enfants change de type
    if (type==3) {
      // A product (type 3) whose last node has children is shown as type 4. Every XNode must carry
      // at least one Node, because the last one is read.
      if (xNode.Nodes[xNode.Nodes.length-1].ChildrenCount>0) {
	type = 4;
      }
    }
    CellTreeNode cellNode = new CellTreeNode(true, null, xNode.Nodes[xNode.Nodes.length-1], type, null, xNode, getInstanceSubModel());
    cellNode.setModified(isModified(xNode));

    return cellNode;
  }


  private CellTree[] convertListOfPart2(CellTree tree, XNode[] xnode, int[] updateStatus){
    int len = xnode.length;
    if (len!=0){
      return convertXNode2(tree, xnode, updateStatus);
    }
    return null;

  }
  
  public CellTree[] convertXNode2(CellTree tree, XNode[] xNode, int[] updateStatus) {

    Vector vResult= new Vector();
    Vector vCollapseNode = new Vector();
    int len = xNode.length;
    int type ;
    CellTreeNode cellNode;
    CellTree[] ccDemo = null ;
    long topLevel=0 ;
    Node rootNode = tree.getRoot();
    int generic = 0 ;
    if (((CellTree)tree).getXNode().Type.equals("ENOVIA_V508GenericComp"))
      generic = 1;
    
    for (int i=0; i<len; i++) {
      type = SheetRootNode.getType(xNode[i].Type);
      // un produit qui a des enfants change de type
      if (type==3) {
	if (xNode[i].Nodes[xNode[i].Nodes.length-1].ChildrenCount>0) {
	  type = 4;
	}
      }

      Node currentNode = xNode[i].Nodes[xNode[i].Nodes.length-1];
      instancesExpandTrace.println("cellNode.Level = "+currentNode.Level);
      // Pending collapsed nodes are flushed into one CollapseNode as soon as a node sits at a
      // level above the first collapsed one. For example, after levels -2 and -2, a node at level
      // 0 or -1 flushes both.
      if(vCollapseNode.size() >0 && topLevel < currentNode.Level) {
        // Creation du cellnode collapse dans la vResults.
         CollapseNode collapseNode = new CollapseNode(true, null, vCollapseNode);
         vCollapseNode = new Vector();
         topLevel= 0;
       if (rootNode==null) {
         collapseNode.setRoot(tree.getNode());
        }else{
	 collapseNode.setRoot(rootNode);
       }
	if(updateStatus!=null){
	  // The collapse takes the update status of the node that ends the run, not of the nodes it
	  // groups.
	  collapseNode.setUpdateStatus( updateStatus[i] ); 
	}
       vResult.addElement(collapseNode);
      }

     // Nodes with a negative level are held back for collapsing and are not added to the result
     // one by one. They keep the raw type from SheetRootNode, without the product-with-children
     // promotion.
     if(currentNode.Level <0  ) {
       if ( topLevel ==0 ){
	 // topLevel keeps the level of the first node in the current run. It is reset to 0 on each
	 // flush.
	 topLevel=currentNode.Level;
       }
       cellNode = new CellTreeNode(true, null, currentNode, SheetRootNode.getType(xNode[i].Type), currentNode, xNode[i], getInstanceSubModel());
       cellNode.setModified(isModified(xNode[i]));
       vCollapseNode.addElement(cellNode);
     }else{
       cellNode = new CellTreeNode(true, null, xNode[i].Nodes[xNode[i].Nodes.length-1], type, null, xNode[i], getInstanceSubModel());
       cellNode.setModified(isModified(xNode[i]));
       
      // Determine si on doit etendre le noeud
      if (expandType == -1) {
    	  boolean doExpand = true ;
    	  if (cellNode.getXNode().Type.equals("ENOVIA_V508GenericComp"))
    	  	doExpand = false ;
  	  if ((generic == 1) && (cellNode.getXNode().Type.equals("VPMBOProductInstance"))) 
  	  	doExpand = false ;
  	  
  	  if (doExpand) {
  	  	cellNode.setExpandedNode(true);
  	  }
      }
      
      if (rootNode==null) {
         cellNode.setRoot(tree.getNode());
       }else{
	 cellNode.setRoot(rootNode);
       }
	if(updateStatus!=null){
	  cellNode.setUpdateStatus( updateStatus[i] );
	}
       vResult.addElement(cellNode);
     }
    } // End for
    // A run still pending at the end becomes a last CollapseNode and takes the status of the final
    // input element.
    if(vCollapseNode.size() >0 ) {
       instancesExpandTrace.println ("creation en fin d'arbre d'un collapse de taille "+vCollapseNode.size());
       CollapseNode cNode = new CollapseNode(true, null, vCollapseNode);
       if (rootNode==null) {
	 cNode.setRoot(tree.getNode());
       }
       else{
	 cNode.setRoot(rootNode);
       }
       if(updateStatus!=null){
	 cNode.setUpdateStatus( updateStatus[len-1] ); 
       }
       vResult.addElement(cNode);
     }
    len = vResult.size();
    if (len>0){
       ccDemo = new CellTree[len];
       vResult.copyInto(ccDemo);
     }

    // Null when nothing was built, never an empty array.
    return ccDemo ;
  }

  public CellTree formatCell(CellTree treeCell) {
    // Only representations 3 and 5 rebuild the cell. All others return it unchanged.
    switch (defaultTypeRep) {
    case 3 : {
      XNode xNode = defaultPDMRep.buildXNode(treeCell.getXNode(), treeCell.getType());

      // Representation 3 keeps the cell's place in the tree: level, child count and expanded
      // state.
      xNode.Nodes[xNode.Nodes.length-1].Level = treeCell.getNode().Level;
      xNode.Nodes[xNode.Nodes.length-1].ChildrenCount = treeCell.getNode().ChildrenCount;
      xNode.Nodes[xNode.Nodes.length-1].ExpandedStatus = treeCell.getNode().ExpandedStatus;
      // The first node is stored as the user object only once, so formatting the same cell again
      // keeps it.
      if (treeCell.getUserObject()==null) {
	Vector vNode = new Vector(2);
	vNode.addElement(treeCell.getNode());
	treeCell.setUserObject(vNode);
      }
      treeCell.setXNode(xNode);
      treeCell.setNode(xNode.Nodes[xNode.Nodes.length-1]);
      // Product types 3 and 4 become 8, and 5 becomes 9. Other types stay as they are.
      switch(treeCell.getType()) {
      case 3:
      case 4: treeCell.setType(8); break;
      case 5: treeCell.setType(9); break;
      }
      break;
    }
    case 5 : {
      XNode xNode = defaultPDMRep.buildXNode(treeCell.getXNode(), treeCell.getType());

      // Representation 5 flattens the cell to level 1 with no children.
      xNode.Nodes[xNode.Nodes.length-1].Level = 1;
      xNode.Nodes[xNode.Nodes.length-1].ChildrenCount = 0;
      if (treeCell.getUserObject()==null) {
	Vector vNode1 = new Vector(1);
	Vector vNode2 = new Vector(1);
	vNode1.addElement(treeCell.getNode());
	vNode2.addElement(treeCell.getNode());
	// The user object here is a three-slot array: the first node, an empty vector, and the first
	// node again.
	Object[] userObject = new Object[3];
	userObject[0] = vNode1;
	userObject[1] = new Vector(0);
	userObject[2] = vNode2;
	treeCell.setUserObject(userObject);
      }
      treeCell.setXNode(xNode);
      treeCell.setNode(xNode.Nodes[xNode.Nodes.length-1]);
      switch(treeCell.getType()) {
      case 3:
      case 4: treeCell.setType(8); break;
      case 5: treeCell.setType(9); break;
      }
      break;
    }
    }
    return treeCell;

  }


  public void insertChild(CellTree parent, CellTree cell) {
    CellTree[] listOfCellTree = new CellTree[1];
    listOfCellTree[0] = this.formatCell(cell);
    insertChildren(parent, listOfCellTree);
  }

  public void insertChildren(CellTree parent,  CellTree[] listOfCellTree) {
    insertChildren(parent, listOfCellTree, 0, false, false, false, -1, -1);
    // Both the tree sheet and the selected attribute sheet are repainted so they stay in step.
    treeSheet.repaintLines(0,0);
    if (selectedComponent!=null) {
      ((CATTableTree)selectedComponent).repaintLines(0,0);
    }
  }

}
