package com.lanvebex.vpm.product.catlet.view;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.CATCell;
import com.lanvebex.vpm.base.awt.CATTableTree;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.WarningMessage;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.event.updateAttributListener;
import com.lanvebex.vpm.base.link.IdentityCardMain2;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.config.boxes.matrix.CfgCmdMatrix;
import com.lanvebex.vpm.config.boxes.matrix.CfgMatrixTableModel;
import com.lanvebex.vpm.config.boxes.matrix.CfgViewMatrix;
import com.lanvebex.vpm.config.event.CfgEffectivityListener;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.beans.propertyItemInstance;
import com.lanvebex.vpm.product.catlet.event.CellTreeListener;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeRoot;
import com.lanvebex.vpm.product.catlet.model.object.customizeEditor;
import java.awt.Component;
import java.awt.Point;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;

/**
 * This class is the Graphic View of the Class Product Instance
 */

public class instanceClassView extends vpmApplicationSubView implements ViewInterface, ActionListener,
                                          PropertyChangeListener, Serializable, CellTreeListener, updateAttributListener, ClipboardOwner, InstanceEventListener,  CfgEffectivityListener
{
	private transient CellTreeRoot SheetRootNode = null;  // Modele Root tree 
   	private CATTableTree treeSheet = null;                // Feuille table tree
	private CATTableTree[] attributsSheet = null;         // Feuille de table attribut associée a la sheetTree
    private JPopupMenu jpopupmenu = null;
    private propertyItemInstance propertyInstance = null; //For handle properties
    
    private UUIDObject globalKey = new UUIDObject();
    
    private JPanel attributsTabPanel;  // Panel de tabs d'attributs
    
    private defaultTreeRepresentation myTreeRep = null; // Model du tree
    private Hashtable familiesListSheet = null; // For storing families of attributs list
    private Component selectedComponent = null; // For storing tree or attributs sheet having a selection
    
    private Vector listOfSelection = new Vector();   // pour gestion de slection multi
    private Trace ViewSelectionTrace;
	private customizeEditor myCusto;
	JSplitPane separat;
	int defaultTypeRep=-1;
	int expandDocMode=-15;
	boolean expandTechPackMode=false;
	
	boolean showStandardPart =true;
	public static boolean instIDMode=true;
	
	private IdentityCardMain2 mainIdentityCard=null;	
    private CellTree lastSelection=null;	
	private boolean onlyTreeRep=false ;
    protected VPMCurrentConfigContext currentConfigContext=null; 		
	private boolean _insertMode=false;
    private boolean commandDoc=false;	
	
    private boolean sortDirection=false;  
    private CfgCmdMatrix cfgMatrixCmd = null;
    
   private boolean IsTreeExpanded = false;  
    
  public void selectAllFoldersAndDocuments() {
	   
      // Select all documents but not folders , to allow deletion
	  
	  Vector  treeColumn = treeSheet.getColumn( myTreeRep.getIndexOfCellTreeNode() );
	  int nbChild = treeColumn.size();
	  CellTreeNode child = null;
	  for (int j=0; j< nbChild; j++)
	  {	  
		   child = (CellTreeNode) treeColumn.elementAt(j);
		   if (child.isSelected()==false) {
		      // Only unselected rows whose node type is ENOVIA_VPMDocumentRevision are added to
		      // the selection. Other rows keep their state.
		      if((child.getXNode().Type).equals("ENOVIA_VPMDocumentRevision")) {
				 // The point gives the row j; column -1 is passed.
				 treeSheet.operateSelection(new Point (-1,j), true, false);
			  }
			  
		  }	   	   
	  }

  }
   
  private final void functionDropRoot(CellTree mynode) {

    // Clean node 
    removeChild ( mynode , false);
	
	// Empty nodes are removed only when rows are left in the tree.
	if (treeSheet.getLines().size()>0) {
		 removeEmptyTreeCellNodes();	
	}

	listOfSelection.removeAllElements();
  	
  	updateDeleteRow(0);
    
    // Only a node with no father is taken out of the root list, keyed by its hash key.
    if(mynode.getFather()== null) {
       globalKey.setUUID(mynode.getHashKey());
       getInstanceSubModel().getListOfRoot().remove(globalKey);             
    }
  	
  }
  
  public void cutOnlyChildren(CellTree mynode ) {
  	  // The loop ends only when cutting child 0 lowers the child count. Otherwise it never stops.
  	  while ( mynode.getNumberOfChildren(false) != 0) {
  	    cutChild( mynode.getChildren(0) );
   	  }
  }

  public void cutChild(CellTree mynode ) {
	Vector  treeColumn = treeSheet.getColumn( myTreeRep.getIndexOfCellTreeNode() );

	while ( mynode.getNumberOfChildren(false) != 0) {
  	    cutChild( mynode.getChildren(0) );
		listOfSelection.removeElement(mynode);	   
	} 	  
   	// The index is read only after the children's rows are gone, so it is the node's current row
   	// and not a stale one.
   	int index = treeColumn.indexOf(mynode);

	ViewSelectionTrace.println("cutChild : indexOf(mynode)="+index);
    // Nodes of type 7771 are looked up again by reference, because indexOf matches by equals and
    // another row with an equal key may come first.
    if(mynode.getType() == 7771) {
		ViewSelectionTrace.println("cutChild : mynode is a CollapseNode->search for its index in treeColumn");	
		ViewSelectionTrace.println("cutChild : treeColumn.size()="+treeColumn.size());
		boolean found=false;
		for(int i=0;i<treeColumn.size()&&!found;i++) {
			if(mynode==(CellTree)treeColumn.elementAt(i)) {
				ViewSelectionTrace.println("cutChild : mynode found at index"+i);	
				index=i;
				found=true;
			}
		}
    }

	int nbAttrTab=0;
	if ( attributsSheet != null)
	   nbAttrTab=attributsSheet.length;
	   
	// Every attribute sheet loses the same row index as the tree, which keeps the rows of all
	// sheets aligned. An index of -1 means the node has no row, and nothing is deleted.
	for (int i=0 ;i < nbAttrTab && index != -1; i++)
      attributsSheet[i].deleteRow(index, false);
   // remove the node's own row
	if ( index != -1 )
	  treeSheet.deleteRow(index, false);
	mynode.detachChildren();
	//  end of cutChild for mynode
  }
  
  private void removeChild(CellTree mynode, boolean refreshAttrSheet) {

  	// Clean node and children
    while (mynode.getNumberOfChildren(false) != 0) {
   	  removeChild( mynode.getChildren(0), refreshAttrSheet );
    }
  	 mynode.detachChildren();
	 listOfSelection.removeElement(mynode);
     mynode.setActionOn(false);
  	 int index = treeSheet.getColumn( myTreeRep.getIndexOfCellTreeNode() ).indexOf(mynode);

	 int nbAttrTab=0;
	 if ( attributsSheet != null)
	   nbAttrTab=attributsSheet.length;
  	 for (int i=0 ;i < nbAttrTab && index != -1; i++)
      attributsSheet[i].deleteRow(index, false);
  	  
     // remove the node's own row
	 if ( index != -1 )
	  treeSheet.deleteRow(index, false);

	  //  end of removeChild for mynode
  }
  
  public void functionCloseRoot(XNode[] newnodes) {
	 
	 int max = newnodes.length;

	 Vector  treeColumn = treeSheet.getColumn( myTreeRep.getIndexOfCellTreeNode() );
	   	   
	  for (int i=0; i < max; i++) {
	   XNode myxnode = newnodes[i]; 
       // The last entry of Nodes is taken as the root, so each XNode needs at least one Node.
       Node myroot = myxnode.Nodes[myxnode.Nodes.length-1] ;

	   globalKey.setUUID(myroot.UUID);
       int index = -1;
       // Several rows can carry the same root UUID, so the search resumes after the last match
       // until none is left. globalKey is one shared lookup object and is overwritten on each
       // call.
       do  {
          index = treeColumn.indexOf(globalKey, index+1);
	   		   
	      if (index != -1) {

             CellTree mynode = (CellTree) treeColumn.elementAt(index);
			functionDropRoot(mynode);

	      }
		}while ( index != -1);

	  }
	  
	//  end of functionCloseRoot for mynode
  } 

  /**
   * Switch Expand/flat instance in view
   */
  
  // Function to Expand instance
  protected static class ExpandInstance extends AbstractAction 
  {
  	private final instanceClassView outer;
     protected ExpandInstance(instanceClassView outerView)
	 {
		 super();
		outer=outerView;
	 }


     public void actionPerformed(ActionEvent e)
	 {
		outer.functionExpandInstance();
		// Each action runs the view function first and then fires its action name.
		outer.fireAction("expandview");
	 }

  }

  protected static class CollapseInstance extends AbstractAction 
  {
  	private final instanceClassView outer;
     protected CollapseInstance(instanceClassView outerView)
	 {
		outer=outerView;
	 }

	 
     public void actionPerformed(ActionEvent e)
	 {
		outer.functionCollapseInstance();
		outer.fireAction("collapseview");
	 }

  }

  protected static class WithAssemblyAction extends AbstractAction 
  {
  	private final instanceClassView outer;
     protected WithAssemblyAction(instanceClassView outerView)
	 {
		outer=outerView;
	 }

     public void actionPerformed(ActionEvent e) { 
		outer.functionAssemblyAction(true);
		outer.fireAction("withassemblyinview");
	}

  }

  protected static class WithoutAssemblyAction extends AbstractAction
  {
      	private final instanceClassView outer;

     protected WithoutAssemblyAction(instanceClassView outerView)
	 {
		outer=outerView;
	 }

     public void actionPerformed(ActionEvent e) {	
    	outer.functionAssemblyAction(false);
		outer.fireAction("withoutassemblyinview");
	}
  }
  
  protected static class IndentedAction extends AbstractAction
  {
      	private final instanceClassView outer;

     protected IndentedAction(instanceClassView outerView)
	 {
		outer=outerView;
	 }

     public void actionPerformed(ActionEvent e) {	
    	
		// true gives the indented view and false the flat view, both through the same method.
		outer.IndentedAction(true);
		outer.fireAction("intendedview");
	}
  }
  
  
  protected static class FlatAction extends AbstractAction {
    private final instanceClassView outer;

     protected FlatAction(instanceClassView outerView) {
		outer=outerView;
	 }

     public void actionPerformed(ActionEvent e) {  
        outer.IndentedAction(false);
		outer.fireAction("flatview");
	}
  }
  
  
  
  /**
   * sort
   * in configuration mode ,in order to be sure filter works with identical tree order as client one, 
   * it's necessary to remove empty TreeCellNode()
   * @param tab : table holding the sort column
   * @param column : number of column, -1 for none
   * @param sortOrder :  sort direction
  */
  public final void sortTree(CATTableTree tab , int column , boolean sortOrder) {

     // In view 7 the matrix selection is cleared before the sort.
     if (defaultTypeRep==7) {
        //in order to be sure filter works with identical tree order as client
        //its necessary to remove empty TreeCellNode()
        removeEmptyTreeCellNodes();
		//Unselect the matrix
		if (cfgMatrixCmd != null && (CfgViewMatrix) (Object) cfgMatrixCmd.getView() != null && ((CfgViewMatrix) (Object) cfgMatrixCmd.getView()).getTable() != null){
            ((CfgViewMatrix) (Object) cfgMatrixCmd.getView()).getTable().clearSelection();	
		}
     }
	 
     //necessary update to have correct display of text and key for sort
     if (defaultTypeRep == 1) {
       repaint();
     }
	 
      Vector  columnKey=null; 
      // When column is not -1, tab must not be null. With no column, every row gets its own text
      // as key.
      if (column != -1)
        columnKey=tab.getColumn(column);
      Vector treeColumn = treeSheet.getColumn( myTreeRep.getIndexOfCellTreeNode() );
      int nb = 0;

      if (columnKey!=null) 
	    nb = columnKey.size();
      else 
	    nb = treeColumn.size();	  

      //loop on column
      for (int i=0; i< nb; i++) {
    	// The loop index is a display position. getRelativePosition maps it to the stored row
    	// index used in both columns.
    	int index1=0;
      	if (tab !=null)  
      	  index1 = tab.getRelativePosition(i);
      	else  
      	  index1 = treeSheet.getRelativePosition(i);
	
        CATCell cell1 = null;
        if (columnKey!=null)  
            cell1 = (CATCell) columnKey.elementAt(index1);
		
        CellTree treecell1 = (CellTree) treeColumn.elementAt(index1);
		//use the cell text as sort key, else the node's own text
        if(cell1 != null && cell1.getString().trim().length()!=0) 
           treecell1.setShortKey(cell1.getString());
        else   
           treecell1.setShortKey( treecell1.toString());
      }
      
      //set the sort order
      sortTree(sortOrder);
	  
      // In view 7 the matrix model is sorted from the expanded instances, so its rows follow the
      // new tree order.
      if (defaultTypeRep==7) {
			if (cfgMatrixCmd != null && cfgMatrixCmd.getTableModel()!= null) {
                ((CfgMatrixTableModel) cfgMatrixCmd.getTableModel()).sort(getExpandedInstances());
				refreshConfigMatrixOnClient();				
			}	
	  }
  }

  
  public final void sortTree(boolean sortOrder) {
	// The direction is kept for getSortDirection. true sorts with 1, false with -1.
	this.sortDirection = sortOrder;
	
    if(sortOrder)
      treeSheet.Sort(1);
    else  
      treeSheet.Sort(-1);
  }

  public final void resetSort(Object[] routesID, boolean caseSensitive) {
	treeSheet.resetSort(routesID, caseSensitive);
  }
  
  public final boolean getSortDirection() {
	return this.sortDirection;
  }
  
  /**
   * myTreeRep must be set before this is called, and it is null after disposeAllElements.
   */
  public final void setTypeView(int value) {
	defaultTypeRep=value;
	myTreeRep.setTypeView(defaultTypeRep);
  }

  public final int getTypeView() { return defaultTypeRep;}
  
  /**
   * Function for Applying View
   */
  public final void applyView(CellTree mytrees[], int typeView) {
   
    setTypeView(typeView);
	// Only views 1 and 3 fire an event first, 900 and 901 respectively.
	if (typeView==1) {
		getInstanceSubModel().fireInstanceEvent( new InstanceEvent(this, null, 900 ) );
	}else if  (typeView==3) {
		getInstanceSubModel().fireInstanceEvent( new InstanceEvent(this, null, 901 ) );
	}

    treeSheet.deselectSelection();
    // All rows and the root list are cleared before inserting, so repeated calls do not duplicate
    // rows.
    treeSheet.removeAllRows(true);
  	if ( attributsSheet != null) {
	  for (int i=0; i<attributsSheet.length; i++) {
        attributsSheet[i].removeAllRows(true);
  	  }
  	}
	getInstanceSubModel().getListOfRoot().clear();
    listOfSelection.removeAllElements();
    insertChildren(null, mytrees, 0, true, false, false, -1, -1);
    showSelectionInRep(null);

    treeSheet.repaintLines(0,0);
			        
	if(selectedComponent!=null) {
	   ((CATTableTree) selectedComponent).repaintLines(0,0);
	}
	
  
  }
  /**
   * Refreshes the view from the given nodes
   */
  public void refreshView(XNode[] winXNode) {
		 // Event 900 is fired on every refresh, whatever the current view.
		 getInstanceSubModel().fireInstanceEvent( new InstanceEvent(this, null, 900 ) );
   	     removeAllRows();
   	     setTreeIS(winXNode);
		 showSelectionInRep(null);

		 if (defaultTypeRep==7) {
  	    	refreshConfigMatrixOnClient();
	     }
  }
  /**
   * Method used to refresh configuration matrix
   */
  public boolean refreshConfigMatrix() {
    // The expanded flag is cleared, so the next client refresh takes the incremental path.
    if(IsTreeExpanded)
	IsTreeExpanded=false;
	
	// The matrix is rebuilt only in view 7. The return value tells whether that happened.
	if(defaultTypeRep==7) { 	   
	   createConfigMatrix();
	   if(lastSelection != null) 
        showSelectionInRep(lastSelection); // Show the last saved selection		   	   
	   return true;
   	 }
	 return false;
  }
  
  /**
   * Refreshes the configuration matrix on the client side
   */
  
  public boolean refreshConfigMatrixOnClient() {
   		   	  
      if (defaultTypeRep==7) {	
		 // In insert mode nothing is refreshed and false is returned.
		 if(!_insertMode){
            // A full rebuild is done when there is no matrix command or model, or the tree was
            // expanded. Otherwise the tree and matrix are synchronised in place.
            if((cfgMatrixCmd == null || cfgMatrixCmd.getTableModel() == null || IsTreeExpanded)) {
			 	
		 	   	refreshConfigMatrix();
			   return true;
		       		
		    }else{
			 // Empty nodes go first, then the tree follows the matrix, then the matrix follows the
			 // tree.
			 removeEmptyTreeCellNodes();
			 updateTreeBasedOnConfigMatrix();
			 updateConfigMatrixBasedOnTree();
			 if(lastSelection != null) 
                showSelectionInRep(lastSelection); // Show the last saved selection	
			 return true;	
			}
		 }	  
   	 }
	 return false;   
  }
  
  // For clearing all instance 
  private void removeAllRows() {
	treeSheet.deselectSelection();
	treeSheet.removeAllRows(true);
	if (attributsSheet != null) {
	  for (int i=0; i<attributsSheet.length; i++) {
   	    attributsSheet[i].removeAllRows(true);
   	  }
	}
	// The root list is cleared only when the model has one.
	if( getInstanceSubModel().getListOfRoot()!=null){
    	getInstanceSubModel().getListOfRoot().clear();
	}
  }
  
  /**
   * disposeAllElements()
  */
  
  public void disposeAllElements() {
	
    if (attributsTabPanel != null) attributsTabPanel.removeAll();
	
	if (mainIdentityCard != null)	 {
      mainIdentityCard.removePropertyChangeListener(this);
	  mainIdentityCard.removeAll();
	}
	
    if (separat!=null) separat.removeAll();
	removeAll();
	selectedComponent = null;
   	
	if ( treeSheet != null) {
  	  Vector treeCellNodeColumn = treeSheet.getColumn( myTreeRep.getIndexOfCellTreeNode() ); // gets TreeCellNode only in order to avoid a casting
  	  int nb = treeCellNodeColumn.size();
  	  for (int i=0; i<nb; i++) {
  	  	// Rows that are not CellTreeNode throw ClassCastException and are skipped. Their nodes are
  	  	// released here, before the rows are removed.
  	  	try {
        	((CellTreeNode)treeCellNodeColumn.elementAt(i)).putInstanceClassModel(null); //disposes instance stored into node
  	  	} catch (ClassCastException e) {
  	  	}
  	  }
  	
  	treeSheet.removeAllRows(false);
  	treeSheet.removePropertyChangeListener(this);
	treeSheet.removeAllListeners();
	treeSheet.removeAllChildren();
	treeSheet.setActifChild(null);
	}
	
   	if (jpopupmenu != null)  {
	  jpopupmenu.setInvoker(null);
  	  jpopupmenu = null;
  	}
	
  	if ( attributsSheet != null) {
	int nbAttrSheet = attributsSheet.length;
  	for (int i=0; i<nbAttrSheet; i++)  {
	  attributsSheet[i].removeAllRows(false);
  	  attributsSheet[i].removePropertyChangeListener(this);
  	  attributsSheet[i].removeAllListeners();
	  attributsSheet[i].setMasterSheet(null);
  	  attributsSheet[i] = null;
	}
	}
	
  	attributsSheet = null;
    treeSheet = null;	
	

	if ( SheetRootNode != null) {
		SheetRootNode.disposeClass();
		SheetRootNode = null;
	}
	if (myCusto != null) {
		myCusto.releaseCustomizeEditor();
		myCusto = null;
	}
	myTreeRep = null;
	
	if ( familiesListSheet != null) 
		familiesListSheet.clear();
	currentConfigContext=null;
	// The shared clipboard is reset only while this view owns it, so another owner is left alone.
	if(VPMClipboard.clipboard.getOwner() == this) {
	  VPMClipboard.clipboard.resetOwner();
	}
	listOfSelection.removeAllElements();
	lastSelection=null;
      
  }
  
  public Integer getPropertiesItemInstance() {
		return new Integer(propertyInstance.getTypeLock());
  }
  
  public void setPropertiesItemInstance(Integer mode) {
	propertyInstance.setTypeLock(mode);
  }
  public boolean isCommandDoc() {
	return commandDoc;
  }
  public void setCommandDoc(boolean commandDoc) {
	this.commandDoc = commandDoc;
  }
  
  public Integer getExpandDocMode() {
    return (new Integer(expandDocMode));
  }
  
  /**
   * The mode is stored here and also passed on to the submodel.
   */
  public void setExpandDocMode(Integer expDocMode) {
  	expandDocMode=expDocMode.intValue();
    getInstanceSubModel().setExpandDocMode(expandDocMode);

  }
  public Boolean getExpandTechPackMode() {
    return (new Boolean(expandTechPackMode));
  }
  
  public void setExpandTechPackMode(Boolean expTechPackMode) {
  	expandTechPackMode=expTechPackMode.booleanValue();

  }  
  
  public boolean getShowStandardPart() {
	return showStandardPart;
  }
  
  /**
   * The new value is also pushed to the submodel.
   */
  public void setShowStandardPart(boolean mode) {
	showStandardPart=mode;
	getInstanceSubModel().setShowStandardPart(showStandardPart);
  }
  
  public boolean getInstIDMode() {
	return instIDMode;
  }
  
  /**
   * instIDMode is static, so the value is shared by all views. Only this view's submodel is told
   * of the change.
   */
  public void setInstIDMode(boolean mode) {
  	instanceClassView.instIDMode=mode;
	getInstanceSubModel().setInstIDMode(instIDMode);
  } 
  
  public Integer getPropertiesDatasView() {
		return new Integer(propertyInstance.getTypeView());
  }
  
  public void setPropertiesDatasView(Integer mode) {

	ViewSelectionTrace.println("Inside setPropertiesDatasView()");
	
	// The new mode is stored before the PDM check, so it is kept even when the view switch is
	// refused.
	propertyInstance.setTypeView(mode);  
	// with the new PDM view enabled, the view cannot be changed while the PDM view is shown:
	// warn the user
	if((CommonSupport.getParameter("ENOVIA_NewPDMView") != null) 
		&& (CommonSupport.getParameter("ENOVIA_NewPDMView").equalsIgnoreCase("true") == true)	
		&& (getTypeView()==3))  
	{
		new WarningMessage(VpmLanguage.VPMProductEditorRB.getString("PDMNoViewChange"), (Component)this);
		 return;	
    }
	
	// Modes other than 6, 2 and 1 leave the layout as it is. Mode 7 is handled after the refresh
	// below.
	switch (mode.intValue()) {

      // User defined View	
      case	6: 	
		removeConfigMatrix();
	  	defaultTypeRep = 6;

	  	onlyTreeRep=true;		
showOnlyTree(true);
  	  	getInstanceSubModel().fireInstanceEvent( new InstanceEvent(this, null, 602 ));
		getInstanceSubModel().setExpandSheetMode(false);
break;

	// Sheet view	
  	  case 2: 
		removeConfigMatrix();
	  	defaultTypeRep = 2;
	  	onlyTreeRep=false;

showAttributsTabPanel();
	  	getInstanceSubModel().fireInstanceEvent( new InstanceEvent(this, null, 600 ));
		getInstanceSubModel().setExpandSheetMode(false);
		setBannerBottomInset(5, true);
  	  	break;

  	  case 1: 
	  	removeConfigMatrix();
	    // Event 800 is fired while defaultTypeRep still holds the previous view. Event 601 follows
	    // once it is set to 1.
	    getInstanceSubModel().fireInstanceEvent( new InstanceEvent(this, null, 800 ) );
  	  	defaultTypeRep = 1;

	  	onlyTreeRep=false;
showAttributsTabPanel(); 
		getInstanceSubModel().fireInstanceEvent( new InstanceEvent(this, null, 601 ));
        getInstanceSubModel().setExpandSheetMode(true);    
		setPopupMenuInView("InstancePopupMenu");
		setBannerBottomInset(5, true);
	  	break;

     default :
		break;
      
    }

	
   	// Event 700 is fired for every accepted mode, including modes the switch ignores.
   	getInstanceSubModel().
				fireInstanceEvent( new InstanceEvent ( this, null, 700 ) );

	if(lastSelection != null){
   		showSelectionInRep(lastSelection);
   	}
    // Mode 7 skips this refresh. It is shown through the matrix below, after defaultTypeRep is set
    // to 7.
    if (mode.intValue()!=7)   {
		refreshView(getTreeXNode());
    }
      
  	if (mode.intValue()==7) {
  	  	ViewSelectionTrace.println("Showing config matrix");
	  	onlyTreeRep=false;
  	  	defaultTypeRep = 7;  	  	
		getInstanceSubModel().setExpandSheetMode(false);
		treeSheet.setDisableColumnView(true);

showOnlyTree(false); 		    
        
	showConfigMatrix();
	//Repaint the vertical divider
	
		if(separat.getDividerLocation()>10){
		  separat.setDividerLocation(separat.getDividerLocation()-1);
		  separat.setDividerLocation(separat.getDividerLocation()+1);
		 }
		
		resetDividerLocation(false);

		getInstanceSubModel().fireInstanceEvent( new InstanceEvent(this, null, 603 ));
	}else {
	   // Every mode but 7 ends by removing empty tree nodes.
	   removeEmptyTreeCellNodes();
   }
}

}
