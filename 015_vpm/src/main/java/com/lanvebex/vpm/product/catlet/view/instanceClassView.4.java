package com.lanvebex.vpm.product.catlet.view;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.CATCell;
import com.lanvebex.vpm.base.awt.CATTableTree;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.event.updateAttributListener;
import com.lanvebex.vpm.base.util.VpmConstants;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.config.boxes.matrix.CfgCmdMatrix;
import com.lanvebex.vpm.config.event.CfgEffectivityListener;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;
import com.lanvebex.vpm.product.catlet.event.CellTreeListener;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeRoot;
import java.awt.Component;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.Vector;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

public class instanceClassView extends vpmApplicationSubView implements ViewInterface,
																		  ActionListener, 
																		  PropertyChangeListener, 
																		  Serializable,
																		  CellTreeListener, 
																		  updateAttributListener, 
																		  ClipboardOwner, 
																		  InstanceEventListener,
																		  CfgEffectivityListener
																		  {
 

	
    private transient CellTreeRoot SheetRootNode = null;
    private CATTableTree treeSheet = null;
    private UUIDObject globalKey = new UUIDObject();    
    private defaultTreeRepresentation myTreeRep =null;
    private Component selectedComponent =null;
    private Vector listOfSelection =new Vector();
	private Trace ViewSelectionTrace;
	private Trace instancesExpandTrace;
	Trace attributsTrace;
	String[] tableInstanceContextLock ={"ENOVIA_VPMItemInstance","Context_ENOVIA_VPMItemInstance"};
	String[] tableInstanceLock ={"ENOVIA_VPMItemInstance"};
	JSplitPane separat ;
	int defaultTypeRep = -1;
	private boolean onlyTreeRep = false;
	private boolean _insertMode =false;
	/** <br><b>Role   : </b>command driving the configuration matrix, may be null */
	private CfgCmdMatrix cfgMatrixCmd =null;
	/** <br><b>Role   : </b>panel containing the configuration matrix, may be null */
	private JPanel matrixPanel = null;
	/** <br><b>Role   : </b>a surrogate replacing a null reference to a matrix panel */
	private static final JPanel EMPTY_JPANEL = new JPanel();
	

  
  class preferredLayout	implements Runnable
  {
    public void run()
    {treeSheet.preferredLayout();}
}
  

  public void addDocumentsInView 	( XNode[] obj )
  {
    int sizeOfTab = obj.length;
    int index = 0;
    int sizeOfRowInTree;
    int indexOfFather=-1;
    // One-element arrays act as out parameters shared by every extractDocuments call; -1 means no
    // father row has been found yet.
    Integer[] sameFather={new Integer(indexOfFather)};
    CellTree[] selection = new CellTree[1];

      while (index < sizeOfTab )
   	  {
        sizeOfRowInTree = obj[index].Nodes.length ;
      	// The last node of each path is the father; the document nodes that follow it in obj
      	// belong to that father.
      	index =  extractDocuments( obj[index].Nodes[sizeOfRowInTree-1].UUID, index+1, obj, sizeOfTab,sameFather ,selection)+1;
      }
      
      if (selection[0] != null)
      {
          int oldIndex =-1;    
            oldIndex = treeSheet.getLineIndex((CATCell)selection[0]);
            myTreeRep.updateRow(selection[0] , treeSheet.getRow(oldIndex));
            // Layout is deferred to the event thread, after the row update.
            SwingUtilities.invokeLater(new preferredLayout());
      }

    } // end addDocumentsInView




  // Collects the documents following posFirst and adds them under every row of the given father
private   final int extractDocuments(byte[] uuid ,int posFirst, XNode[] obj,int sizeOfTab, Integer[] sameFather,CellTree[] selection )
  {
    int index =0;
    boolean another= false;
    Vector docNodes =new Vector();
    for (index = posFirst; (index < sizeOfTab) && (another==false); ++index)
    {
      XNode aNode= (XNode) obj[index];
       if ( aNode.Type.equals("ENOVIA_VPMTPFolderVersion") ||
      	  aNode.Type.equals("ENOVIA_VPMDocumentRevision") ||
      	  aNode.Type.equals("ENOVIA_VPMTOCVersion"))
      {
      	docNodes.addElement(aNode);	
      }
      else another = true ;      
    } 
    // The for loop has already stepped past the non-document node that stopped it, so index-2 is
    // the last document and the caller's +1 lands on that node. Example: posFirst=1, obj[1] and
    // obj[2] documents, obj[3] a part: index ends at 4, 2 is returned, the caller resumes at 3.
    // With no documents, posFirst-1 is returned, so the caller resumes at posFirst.
    if (docNodes.size()==0) return  (index==sizeOfTab ?index:(index-2));
    XNode[] myDocs=new XNode[docNodes.size()];
    docNodes.copyInto(myDocs);
    Vector treeColumn = treeSheet.getColumn(myTreeRep.getIndexOfCellTreeNode());
    
    int indice = -1;

      // globalKey is a shared search key; its UUID is overwritten by every search, so it carries
      // no value between calls.
      globalKey.setUUID(uuid); // just to search !!!
      // The same father can appear on several rows, so the search resumes after each match until
      // indexOf returns -1.
      do {
        indice = treeColumn.indexOf(globalKey, indice+1);
        if (indice != -1)
	 {
          CellTree theFather = (CellTree) treeColumn.elementAt(indice);
          // Keeps the smallest row index across all fathers, so addDocumentsInView refreshes only
          // the topmost matching row.
          if ((sameFather[0].intValue() < 0)||( indice < sameFather[0].intValue()))
          {
            sameFather[0] =  new Integer( indice);
            selection[0] = theFather;
          }
          if (!isCommandDoc() ) theFather.setActionOn(true);
          if (theFather.isActionOn())
          {
            // Collapsed fathers are opened instead of receiving the documents directly, and the
            // action flag is set again after the open.
            if (   !theFather.isExpandedNode())
            {
		      theFather.openCellTree(false);
              theFather.setActionOn(true);
            }
            else{
            addInstanceInView(false,theFather.getXNode(), myDocs); 
           }
          }
        }
      } while (indice != -1);  // end loop on rows
     return (index==sizeOfTab ?index:(index-2));
  }



public  synchronized void addItemInstance( Object   nodes ,  XNode theChildren[])
{

	  if (nodes instanceof  XNode )
	  {
        addInstanceInView( (XNode) nodes, theChildren  ); 
	  }
}

public  synchronized void addItemInstance( Object   nodes ,  XNode theChildren)
{

  if (nodes instanceof  CellTreeNode)
  {
    updateCellTreeNode( (CellTreeNode) nodes, theChildren, true);
  }
  else
  	if (nodes instanceof  XNode )
  	{

   	XNode[] X = new XNode[1];
    X[0] = theChildren;
    	addInstanceInView( (XNode) nodes, X  ); 
  	}
}
private    void updateCellTreeNode ( CellTree mynode ,  XNode theChildren,boolean _first)
{
	int indexOf =0;
	
    XNode myXNode= mynode.getXNode();
	if (myXNode == null ){
		return ;
	}
    int oldsize= myXNode.Nodes.length;


    int newsize= theChildren.Nodes.length;

    attributsTrace.println("Size: myNewNode = "+newsize+", old XNode = "+myXNode.Nodes.length);
    attributsTrace.println("old Xnode");

    if(attributsTrace.getActive()) for (int cpt=0;cpt<oldsize;cpt++) 		  attributsTrace.println(">> old node "+cpt+" UUID = "+UUIDObject.seqToString(myXNode.Nodes[cpt].UUID));
    if(attributsTrace.getActive()) for (int cpt=0;cpt<newsize;cpt++) 	      attributsTrace.println(">> New node "+cpt+" UUID = "+UUIDObject.seqToString(theChildren.Nodes[cpt].UUID));


    // A selected cell leaves the selection list while it is updated; its position is kept so it
    // can be put back at the same place.
    if(	((CATCell) mynode).isSelected())
 	{
 		attributsTrace.println("old is selected => remove from selection");
        indexOf = listOfSelection.indexOf(mynode);
        listOfSelection.removeElement(mynode);
    }

     boolean isNewUuid= false;
     boolean isExpanded= false;
     if (newsize <= oldsize)
     {
        // New nodes take the old levels so the cell keeps its depth in the tree.
        for (int i =0; i < Math.min(oldsize,newsize); ++i)
        {
			theChildren.Nodes[i].Level =  myXNode.Nodes[i].Level;
        }
    
        // Any differing UUID in the common prefix means a different object: its children are cut
        // and its expanded state is kept for re-expansion.
        for (int i = 0; (i < newsize ) && (isNewUuid == false) ; ++i)
        {
			isNewUuid = ! UUIDObject.compareOctetSeq( theChildren.Nodes[i].UUID , myXNode.Nodes[i].UUID);
        }
		attributsTrace.println("UUID object change="+isNewUuid);
			
        
        if (isNewUuid)
        {
          attributsTrace.println("remove old object in ListOfInstancesInModel");
          isExpanded  = mynode.isExpandedNode() ;
          attributsTrace.println("mynode is expanded "+isExpanded);

          attributsTrace.println( "cut All children");
          cutOnlyChildren( mynode);
   	   } // end new uuid
    
       attributsTrace.println( "put new XNode in Cell");
    
	   if (  newsize == oldsize)
       {
	    	if (mynode.isExpandedNode() )
	    	{
	          // Uses the last node, so an empty path throws here.
	          theChildren.Nodes[newsize-1].ExpandedStatus = expandedType.NOTEXPANDED;
          	  attributsTrace.println( "updateCellTreeNode node = NOTEXPANDED");
	    	}
	    	else
	    	{
	          theChildren.Nodes[newsize-1].ExpandedStatus = expandedType.EXPANDED;
              attributsTrace.println( "updateCellTreeNode node = EXPANDED");
	    	}
	
	     mynode.setXNode(theChildren);
	   
       mynode.setNode(theChildren.Nodes[newsize-1]);
       mynode.setModified(this.isModified(theChildren)); 
		// switch between the part types 3 and 4 depending on the children count
        if ((mynode.getType() == 3) && (mynode.getNode().ChildrenCount >0)) 	mynode.setType(4);
        else if ((mynode.getType() == 4) && (mynode.getNode().ChildrenCount ==0)) 	mynode.setType(3);
        else if ((mynode.getType() != 3) && (mynode.getType() != 4)) 	mynode.setType(SheetRootNode.getType(theChildren.Type));
 	   }
	   else
	   {
	      // A shorter path overwrites only the first newsize entries of the existing array; the
	      // old tail stays. Example: old size 4, new size 2 replaces entries 0 and 1 and keeps 2
	      // and 3.
	      for (int cpt =0; cpt< newsize; ++cpt )
	      {
	      	mynode.getXNode().Nodes[cpt]=theChildren.Nodes[cpt];
	      }
	   }
       mynode.setExpandedNode( mynode.isExpandedNode());
    } // end i cannot display more columns than i had !!!
	attributsTrace.println("new Xnode");
	if(attributsTrace.getActive())	for (int cpt =0; cpt< mynode.getXNode().Nodes.length; ++cpt	)
	  {
	    attributsTrace.println("new node "+cpt+" UUID="+UUIDObject.seqToString(mynode.getXNode().Nodes[cpt].UUID));
	  }
    if (mynode.getFather() != null)
	{
	  	if ( mynode.getFather().isActionOn() )	mynode.getFather().setActionOn(false);
    }
    
     ItemInstanceModel instanceSubModel = (ItemInstanceModel)getInstanceSubModel();
	    // Sibling action flags are cleared once, then the model flag is reset so later updates
	    // skip this.
	    if (instanceSubModel.Locktobereset)
	    {
          if (mynode.getFather() != null)
          {
          	CellTreeNode father =null;
            for (int cpt = 0; cpt< mynode.getFather().getNumberOfChildren( true );cpt++)
            {
              father=(CellTreeNode) mynode.getFather().getChildren( cpt );
              if (father != null) father.setActionOn(false);
            }
	      }
	      instanceSubModel.Locktobereset=false;
	    }


      mynode.setActionOn(true);
      int oldIndex = getIndexActionCell(treeSheet.getColumn(myTreeRep.getIndexOfCellTreeNode()));
      int newindex = treeSheet.getLineIndex((CellTreeNode)mynode); 
      ViewSelectionTrace.println( " index ="+oldIndex+"  new index = "+ newindex);	
      if (oldIndex != -1)
      {
	   	myTreeRep.updateRow( mynode,  treeSheet.getRow(oldIndex) );

		 if (defaultTypeRep == 1)	updateLine(  mynode.getXNode(), oldIndex, mynode);
	  }	
      // A re-identified cell that was expanded is expanded again through the model instead of only
      // refreshing the tables.
      if (isExpanded)
      {
	      mynode.setActionOn(true);
	      attributsTrace.println( "updateCellTreeNode EXPAND level="+mynode.getLevel() );
    	  getInstanceSubModel().expand( mynode.getXNode());
      }
	  else 
	  {
	  	if ( selectedComponent != null) ((CATTableTree) selectedComponent).refresh();
	    treeSheet.refresh();
	  }

	if(	((CATCell) mynode).isSelected())
	{
		attributsTrace.println("new is selected => add in selection list");
        // indexOf is still 0 if the cell was not selected on entry.
        listOfSelection.add(indexOf,mynode);
		fireSelection( true,  _first );
	}

}


/**
 * Runs updateCellTreeNode off the event thread at minimum priority; only the first cell passes
 * _first=true to fireSelection.
 */
static  class  threadedCellUpdate extends Thread 
{
  private  CellTree[]  selections;
  private final instanceClassView owner;

  threadedCellUpdate(instanceClassView theOwner,CellTree[] nodes) {
 	owner = theOwner;
 	selections =nodes;
    setPriority(Thread.MIN_PRIORITY);
  }
  /**
   * A Thread can be started only once; a second call throws IllegalThreadStateException.
   */
  public void updateCells(){
    start();
  }
  public void run()
  {
    for (int cpt=0; cpt< selections.length;++cpt)
    {
      boolean _first=false;
      if (cpt ==0) _first=true;

      owner.updateCellTreeNode( selections[cpt],selections[cpt].getXNode(),_first);
    }
  }
}


public void updateStateInTree(CellTree[]  mynode)
{
  int myedNode =mynode.length;
  int indexOfRow=0;
  Vector treeColumn = treeSheet.getColumn(myTreeRep.getIndexOfCellTreeNode());
  for (int cpt = 0; cpt < myedNode; ++cpt )
  {
    // Rows are found by the cell object itself; cells not shown in the column are skipped.
    indexOfRow = treeColumn.indexOf( mynode[cpt]);
    if (indexOfRow != -1)
     myTreeRep.updateRow( (CellTreeNode) mynode[cpt],  treeSheet.getRow(indexOfRow) );
  }
}


public boolean selectObjectInView ( XNode obj )
  { ViewSelectionTrace.println("Entering selectObjectInView(XNode obj)");
    return selectObjectInView(obj,false);
  }
  public boolean selectObjectInView ( XNode obj,boolean _ext )
  { ViewSelectionTrace.println("Entering selectObjectInView(XNode obj)");
    XNode[] peize_obj_XNode={obj};
    return selectInView(peize_obj_XNode ,_ext );
  }
  public boolean selectObjectInView ( XNode[] obj)
    {return selectObjectInView( obj, false);}
  public boolean selectObjectInView ( XNode[] obj,boolean _ext )
  { ViewSelectionTrace.println("Entering selectObjectInView(XNode[] obj)");
    
    
    if ( !onlyTreeRep && !_insertMode)
    {
     // Representation 7 shows the configuration matrix in the right pane, or the shared empty
     // panel when there is no matrix command.
     if (defaultTypeRep == 7)
     {
   		if( treeSheet.isDisableVerticalScroll()) treeSheet.setDisableVerticalScroll(false);
		ViewSelectionTrace.println("selectObjectInView - Config Matrix");
        Component	 jpanel =	separat.getRightComponent();
	 	if (matrixPanel != null)
	 	{
	 		// the right component is reset so that the matrix is displayed again
	        Component toRemove =separat.getRightComponent();
	        if (toRemove != null)
	        		separat.remove(toRemove);
	       	if (this.cfgMatrixCmd != null)
	        {
		    	separat.setRightComponent(matrixPanel);
        		refreshConfigMatrixOnClient();   
	        }	        
	       	else
	       		separat.setRightComponent(EMPTY_JPANEL);
	    }                
	    else
        {
          	// With no matrix panel, the placeholder is set only if something was there to remove.
          	Component toRemove =separat.getRightComponent();
          	if (toRemove != null)
          	{
        		separat.remove(toRemove);
        		separat.setRightComponent(EMPTY_JPANEL);
          	}
        }
         updateBannerHeight ();
     }
         revalidate();repaint();
    }
	// The previous selection is always cleared, even in tree-only or insert mode.
	unselectSelection();
    return selectInView(obj,_ext );
  }

  private boolean selectInView ( XNode[] obj,boolean _ext )
  { ViewSelectionTrace.println("selectInView(XNode[] obj)");
    if ( obj == null)
    {
    	ViewSelectionTrace.println("selectInView::obj is null");
    	return false;
    }
    Vector treeColumn= treeSheet.getColumn(myTreeRep.getIndexOfCellTreeNode());
    if ( treeColumn == null )
    {
    	ViewSelectionTrace.println("selectInView::treeColumn is null");
    	return false;
    }
	int size = obj.length;
    Vector selection = new Vector();
    for (int cpt = 0; cpt < size; ++cpt)
    {
		if (obj[cpt] != null )
		{
	        if (globalKey == null)
	        {
	        	ViewSelectionTrace.println("selectInView::globalKey is null");
	        	return false;
	        }
	        if (obj[cpt] == null)
	        {
	        	ViewSelectionTrace.println("selectInView::obj[i] is null");
	        	return false;
	        }
	        // Returning here drops matches already gathered for earlier entries.
	        if (obj[cpt].Nodes == null)
	        {
	        	ViewSelectionTrace.println("selectInView::obj[i].Nodes is null");
	        	return false;
	        }
	
	        
	        // The last node of the path identifies the object to select.
	        globalKey.setUUID(obj[cpt].Nodes[obj[cpt].Nodes.length -1].UUID);
	        int indexOf = treeColumn.indexOf(globalKey,0); // to begin the search !!!
	        if (indexOf != -1)
	        {
	          selection.addElement((CellTree)treeColumn.elementAt(indexOf));
	          // With _ext every row holding the same UUID is selected, not just the first.
	          if (_ext)
	          {
	            ++indexOf;
	            while(( indexOf > 0)&&(indexOf < treeColumn.size()))
	            {
	              indexOf = treeColumn.indexOf(globalKey,indexOf);
	              if(indexOf != -1)
	              {
	                selection.addElement((CellTree)treeColumn.elementAt(indexOf));
	                ++indexOf;
	              }
	            }        
	          }
	        }
		}
		else
        	if (ViewSelectionTrace.getActive())   ViewSelectionTrace.println( new StringBuffer().append("Object ")
              .append( cpt ).append(" does not contain any information, so I am skipping it!").toString()); 
		
    }
   if (selection.size()> 0)
   {
     ViewSelectionTrace.println("selectInView: selection.size() > 0");
      
    {
       CellTree[] buffer = new CellTree[selection.size()];
       selection.copyInto(buffer);
	   treeSheet.operateSelection(buffer,true,false);		
	   // Scrolls so the last selected cell sits 30 pixels below the top edge.
	   treeSheet.updateVerticalScrollBar(  ((CellTreeNode)buffer[ buffer.length -1 ]).getBounds().y -30 );
    }
  }
  return (selection.size()> 0);
  }

/** Return the types to lock depending on the lock status and the link type.*/
protected String[] getTableLock(BOLockStatus lockStatus, String linkType)
{

   String[] lockTypes = null;
   // Character 2 of substatus is the sibling flag and character 3 the usage flag, "1" meaning set.
   // Example: "xx11" sets both and returns getTypes(linkType). Shorter substatus strings throw
   // StringIndexOutOfBoundsException, and null is returned when no flag applies.
   String lock = lockStatus.substatus.substring( 2, 3);
   boolean lockSibling = false;
   if  (lock.equals("1")) lockSibling = true;

   if (linkType.equals("VPMBOPartInstance") || 
       linkType.equals("VPMBOProductInstance"))
   
   {
      boolean lockUsage = false;
      lock = lockStatus.substatus.substring( 3, 4);
      if  (lock.equals("1")) lockUsage = true;

      if (lockSibling && lockUsage)
      {
      	lockTypes = getTypes(linkType);
      }
      else if (lockUsage)
      {
        if (isContext())
        {
          lockTypes = tableInstanceContextLock;
        }
        else lockTypes = tableInstanceLock;
      }
      else if ( lockSibling)
      {
      	if (linkType.equals("VPMBOPartInstance")) lockTypes = VpmConstants.PartReferences;
      	else lockTypes =VpmConstants.ProductSpecs;
      }
 
   }
  else
   {
    if (lockSibling)
    {
      lockTypes = getTypes(linkType); 
    }
   }
return lockTypes;
}
public void checkInstanceInView(XNode obj)
{
  if (obj != null)
  {
    Node globalNode = obj.Nodes[obj.Nodes.length-1];
    globalKey.setUUID(globalNode.UUID);
    CellTreeNode foundObject =null;
    if (instancesExpandTrace.getActive()) instancesExpandTrace.println("Check node type "+globalNode.Type);

    // Only product roots and generic components are looked up in the root list; a match is dropped
    // from the view.
    if ((globalNode.Type.equals("ENOVIA_VPMProductRootClass"))||(globalNode.Type.equals("ENOVIA_V508GenericComp")))
    {
      foundObject= (CellTreeNode)getInstanceSubModel().getListOfRoot().get(globalKey);
      if (foundObject != null)
      {
        if (instancesExpandTrace.getActive()) instancesExpandTrace.println("It's in List Of Instances");
        
        functionDropRoot((CellTreeNode)foundObject);
        if (instancesExpandTrace.getActive()) instancesExpandTrace.println("I have to droop this instances");
        
      }
    }
      
  }
}


public void addSubstituteInView(XNode masterObjectForSubstitution	, XNode[] substOrProduct)
{
	if (substOrProduct.length == 0) return ;
    CellTree foundObject = getActionCell(masterObjectForSubstitution.Nodes[masterObjectForSubstitution.Nodes.length -1].UUID);
    if (foundObject != null)
    {
    CellTreeNode foundObjectFather = (CellTreeNode)foundObject.getFather() ;
    CellTreeNode[] actionCellSubst = convertListOfPart(	foundObjectFather , substOrProduct, (getInstanceSubModel()).InstancesStates(substOrProduct ));

    if (actionCellSubst.length == 0) 	return;
    for (int cpt=0;cpt < actionCellSubst.length ; cpt++)
    {
		actionCellSubst[cpt].setSubstituteBase(foundObject);
		if ((actionCellSubst[cpt].getType() == 3)||(actionCellSubst[cpt].getType() == 4))
		{
			actionCellSubst[cpt].setTypeIcon("Part_Substitute");
			// The configured flag is read from the first node's attributes; Boolean parsing gives
			// true only for "true" in any case.
			ProductAttribute[] attr = actionCellSubst[cpt].getXNode().Nodes[0].AttributeList;
			for (int i=0;i< attr.length  ;i++)
			{
	    		if (attr[i].Name.equals("V512_IsConfigured"))
	    		{	  
	    			
	    			if (new Boolean(VpmUtilities.convertAnyToString(attr[i].Value)).booleanValue()==true)
	    				actionCellSubst[cpt].setTypeIcon("Configured_Substitute_Part");
	    			
	    			break;
	    		}
			}
	    }
		else if (actionCellSubst[cpt].getType() == 5)	  actionCellSubst[cpt].setTypeIcon("Product_Substitute");

	}

	int index = -1;
    // Without a father the substitutes only get their base and icon; nothing is inserted.
    if ( foundObjectFather != null)
    {
       index = foundObjectFather.indexOf(foundObject);
       // Substitutes go right after the master among its father's children, or are appended when
       // the master is the last child.
       if (index+1 > foundObjectFather.getChildNumber()) insertChildren( foundObjectFather, actionCellSubst, 0, false, false,
    	   																										(boolean) false,(int) (-1),(int) (-1));
       else insertChildren( foundObjectFather, actionCellSubst, 0, false, false,
    											(boolean) true,(int) (index+1),(int) (-1));

       int treeindex = treeSheet.getColumn(myTreeRep.getIndexOfCellTreeNode()).indexOf(foundObject);
       int sheetIndex = treeSheet.getPositionInSheet( new Integer(treeindex) );
       if (sheetIndex != -1)
       {
	    	// Repaints the master's row in the tree and in the selected table.
	    	treeSheet.repaintLines(sheetIndex,sheetIndex);
	    	if ( selectedComponent != null)(( CATTableTree) selectedComponent).repaintLines(sheetIndex,sheetIndex);
       }
    }

    }
}

}
