package com.lanvebex.vpm.product.catlet.view;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.AttributComponent;
import com.lanvebex.vpm.base.awt.CATCell;
import com.lanvebex.vpm.base.awt.CATTableTree;
import com.lanvebex.vpm.base.awt.Cell;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.event.updateAttributListener;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.config.event.CfgEffectivityListener;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.beans.propertyItemInstance;
import com.lanvebex.vpm.product.catlet.event.CellTreeListener;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeRoot;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import org.omg.CORBA.Any;

/**
* Display the Graphical representation of IE board 
* 
*/
public class instanceClassView extends vpmApplicationSubView
                  implements ViewInterface, ActionListener,	PropertyChangeListener,
                  Serializable, CellTreeListener,
                  updateAttributListener, ClipboardOwner,InstanceEventListener, CfgEffectivityListener
{

	/**
*  The tabpane which displays different attribut category  
	* 
*/
	private JPanel   attributsTabPanel;

	/**
*  The root of the system.
*/
	private transient CellTreeRoot  SheetRootNode     = null;

	/**
*  The structure Tree representation of the system.
*/
	private CATTableTree         treeSheet         = null;

	/**
*  The Attribut table representation of the system.
*/
	private CATTableTree         attributsSheet[] = null;

	/**
*  The Properties Attribut table representation of the system.
*/
	private propertyItemInstance propertyInstance      = null;

	/**
*  The tree representation.
*/
	private defaultTreeRepresentation myTreeRep          = null;

	/**
*  Which sheet is selected
*/
	private Component               selectedComponent = null;
	// debug
	private Trace					ViewSelectionTrace;	

	private String                 saveFamilySelected = VpmLanguage.VPMInstanceEditorRB
	.getString("default_family");

	// Split pane holding the detail panel
	JSplitPane                        separat;

	// Default representation
	int                            defaultTypeRep = -1;

	// Default divider location
	private int                    myDividerLocation = -1;

	// Mode Selected
	private Integer                myTypeRep = null;

	// Vector for "Find all" Table
	private Vector	FindAllResultTable;


	public Boolean getPropertiesSubstitute()
	{
		Boolean b =  new Boolean(propertyInstance.getSubstituteMode());
		return b;
	}

	public void setPropertiesSubstitute( Boolean val)
	{
		boolean v = val.booleanValue();
		propertyInstance.setSubstituteMode(v);

		// The model's expand status is updated with the panel so both use the same substitute
		// mode. A null val throws NullPointerException.
		getInstanceSubModel().setExpandSubstituteStatus(v) ;

	}

	public  void setModifRenderer(ModifRenderer ren)
	{
		treeSheet.setModifRenderer(ren);
	}
	public  ModifRenderer getModifRenderer()
	{
		return treeSheet.getModifRenderer();
	}

	/***********************
    	Add my attribut to serial command;
	************************/
	public void writeObject(ObjectOutputStream out)
	throws IOException, ClassNotFoundException
	{
		//save class version
		out.writeObject(new String("tag:VPM-IE-002"));

		out.writeObject(saveFamilySelected); // save the family property filtering

		// Keep this sequence in step with readObject, which reads the same entries in the same
		// order.
		out.writeObject(treeSheet.getSize());
		out.writeObject(attributsTabPanel.getSize());
		int currentDivPos = -1;
		if ( separat !=null )
			currentDivPos = separat.getDividerLocation();

		out.writeObject(new Integer(currentDivPos)); // save the current divider location instance position
		out.writeObject(new Integer(defaultTypeRep)); //save default tree representation

		out.writeObject(new Boolean(this.isVisible())); 
	}

	/***********************
    	Call my attribut to serial command;
	************************/
	public void readObject(ObjectInputStream in)
	throws IOException, ClassNotFoundException
	{
		try {
			// Fields are read back in exactly the order writeObject writes them: tag, family, tree
			// size, attribute panel size, divider, representation, visibility. Changing one side
			// without the other shifts every later read.
			String major_version = (String)in.readObject();
			saveFamilySelected = (String)in.readObject(); // read the family property filtering
			
			getInstanceSubModel().fireInstanceEvent(
                new InstanceEvent(instanceClassView.this,
                        saveFamilySelected,
                        220)
            );

			Dimension dimension = (Dimension)in.readObject();
			if (treeSheet!=null)
			{
				treeSheet.setSize(dimension);
				treeSheet.setPreferredSize(dimension);
			}

			Dimension dimension1 = (Dimension)in.readObject();
			if (attributsTabPanel!=null)
			{
				attributsTabPanel.setSize(dimension1);
				attributsTabPanel.setPreferredSize(dimension1);
			}

			// -1 means no split pane existed when saving; a live pane then gets a reset divider
			// instead of a stored position.
			myDividerLocation = ((Integer)in.readObject()).intValue();
			if (separat!=null )
			{
				if ( myDividerLocation != -1 )
					separat.setDividerLocation(myDividerLocation);
				else
					resetDividerLocation(false);
			}

			// The saved default representation goes into myTypeRep, not defaultTypeRep.
			myTypeRep = (Integer)in.readObject(); //read default tree representation

			// The visibility flag is only written with this tag
			if (major_version.equals("tag:VPM-IE-002"))
			{
				java.lang.Boolean visibleInfo = (java.lang.Boolean) in.readObject();
				setShowView(visibleInfo);
			} 
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/******************************************************************
  	Select the treeSheet TitleMappingColumn associate to structureTree
	******************************************************************/
	public final Vector getStructureTree()
	{
		return(treeSheet.getMappingColumn(myTreeRep.getIndexOfCellTreeNode()));
	}

	public final Vector getStructureTree(boolean force)
	{
		return(treeSheet.getMappingColumn(myTreeRep.getIndexOfCellTreeNode(),force));
	}

	/**
*  Export Table into an ascii manner
	*/
	public String[][] exportAsciiDatas()
	{
		// Temporary vector
		Vector myVect = getStructureTree();
		int curLength = myVect.size();

		// Selected sheet
		CATTableTree curSheet = (CATTableTree)selectedComponent;
		// getStructureTree has already been called above, so a missing tree representation fails
		// before this check.
		if (curSheet == null)
			return(new String[1][1]);

		// Visible columns only
		int numColCur = curSheet.getNumColumns();
		Vector vSelCol = new Vector(0);
		for (int j = 0; j < numColCur; j++)
		{
			if (curSheet.getTitleColumn(j).isVisible())
				vSelCol.addElement(new Integer(j));
		}
		int numCol = vSelCol.size();

		// Table creation
		String s[][] = new String[curLength + 1][numCol + 1];

		// Fill Table with Title
		for (int i = 0; i < numCol; i++)
		{
			Integer tInt = (Integer)vSelCol.elementAt(i);
			s[0][i] = curSheet.getTitleColumn(tInt.intValue()).getText();
		}

		// Fill table with data
		for (int i = 0; i < curLength; i++)
		{
			// Treeview
			CATCell c = (CATCell)myVect.elementAt(i);
			// Rows whose tree cell has zero height are left as nulls in the result.
			if (c.getSize().height > 0)
			{
				s[i + 1][0] = c.getString();

				// Other
				for (int j = 0; j < numCol; j++)
				{
					Vector curCol = curSheet.getMappingColumn(((Integer)vSelCol.elementAt(j)).intValue());
					c = (CATCell)curCol.elementAt(i);
					s[i + 1][j + 1] = c.getString();
				}
			}
		}
		return(s);
	}

	/**
*  clear FindAllResultTable
	*/	
	public void clearFindAllResultTable()
	{
		FindAllResultTable = new Vector();
	}


	/**
*  Select the INstance from the pathBranch given.
	* pathBranch is the array of BObjectKey representing the branch of instances,
	* mode the index of the node compared in each XNode.
*/
	public void select(BObjectKey[] pathBranch, int mode)
	{
		// Avoid null pointer, or bad path ...
		if(pathBranch == null || pathBranch.length < 1)
			return;

		int i, j = 0, k;
		Vector v = treeSheet.getColumn(myTreeRep.getIndexOfCellTreeNode());
		int size = v.size();
		Vector resCell = new Vector();
		Vector resCellY = new Vector();

		int startIndex = 0;

		// loop on the pathBranch
		for(i=0;i < pathBranch.length; i++)
		{

			for(j=startIndex; j < size; j++)
			{
				k = treeSheet.getRelativePosition(j);
				Object obj = v.elementAt(k);

				if ( !( obj instanceof CellTreeNode ) )
					continue;

				CellTree cell = (CellTree)v.elementAt(k);

				// Do not consider edge / unexpand  / expand
				if(cell.getType() == 7771 || (!(cell instanceof CellTreeNode)) )
					continue;

				XNode curNode = ((CellTreeNode)cell).getXNode();
				// Cells whose XNode has no entry at index mode are ignored rather than failing.
				if ( !( curNode != null && curNode.Nodes != null && curNode.Nodes.length > mode ) )
					continue;

				if( VpmUtilities.areByteArraysEqual(pathBranch[i].UUID, curNode.Nodes[mode].UUID) )
				{
					// Cells already selected are skipped, so each path element takes the first
					// unselected match.
					if( treeSheet.isSelected((Cell) cell) == false )
					{
						resCell.addElement(cell);
						// Stored per match and applied to the bounds below, so scrolling uses the
						// model-table row even when a sort column has reordered the display.
						resCellY.addElement(treeSheet.getYCoordinate(j));	// Y position in model table
						// The next path element is searched only after this match, so path
						// elements must appear in display order; an element that is not found
						// leaves the search start unchanged.
						startIndex = j + 1;
						break;
					}
				}
			}
		}

		CellTree[] tResCell = new CellTree[resCell.size()];
		for (int l = 0; l < tResCell.length; l++)
		{
			tResCell[l] = (CellTree)resCell.elementAt(l);

			// Update coordinates because of Sort column
			int x = ((Cell)tResCell[l]).getBounds().x;
			int y = ((Integer)resCellY.elementAt(l)).intValue();
			int width = ((Cell)tResCell[l]).getBounds().width;
			int height = ((Cell)tResCell[l]).getBounds().height;

			((Cell)tResCell[l]).setBounds(x, y, width, height);
		}

		treeSheet.operateSelection(tResCell, true, false);
		//Set Scroll bar    
		int scrollTo=30; // space

		if (tResCell.length > 0)
		{
			// Scrolls to the last matched cell with 30 pixels of room above; the attribute sheets
			// get the same offset so their rows stay aligned with the tree.
			treeSheet.updateVerticalScrollBar(
                    ( (CellTreeNode)tResCell[tResCell.length-1]).getBounds().y-scrollTo);

			if(attributsSheet!=null)
			{
				for(i=0;i<attributsSheet.length;i++)
					attributsSheet[i].updateVerticalScrollBar(((CellTreeNode)tResCell[tResCell.length-1]).getBounds().y-scrollTo);
			}
		}
	}




  /**
   *  Select the Instance from the pathBranch given.
   * @return the number of selected cells.
   */
  public int select(XNode[] pathBranch)
  {
    // Avoid null pointer, or bad path ...
    if(pathBranch == null || pathBranch.length < 1)
      return 0;

    int i, j = 0;
    Vector v = treeSheet.getColumn(myTreeRep.getIndexOfCellTreeNode());
    Vector resCell = new Vector();
    for(i=0;i < pathBranch.length; i++)
    {
      // The column may grow when an instance is expanded
      for(j=0; j < v.size(); j++)
      {
        CellTree cell = (CellTree)v.elementAt(treeSheet.getRelativePosition(j));

        // Do not consider edge / unexpand  / expand
        if(cell.getType() == 7771 || (!(cell instanceof CellTreeNode)) )
          continue;

        boolean same;

        XNode curNode = ((CellTreeNode)cell).getXNode();
        if ( curNode != null && curNode.Nodes != null)
        {
          // Only the last node of each XNode is compared; a temporary item instance matches
          // through a relation check instead of an equal UUID. Each pathBranch entry must have at
          // least one node.
          if(curNode.Nodes[curNode.Nodes.length -1].DerivedType.equals("ENOVIA_VPMTempoItemInstance") == true)
            same = VpmUtilities.areTempoIIandIIRelated(pathBranch[i].Nodes[pathBranch[i].Nodes.length -1].UUID, curNode.Nodes[curNode.Nodes.length -1].UUID);
          else
            same = VpmUtilities.areByteArraysEqual(pathBranch[i].Nodes[pathBranch[i].Nodes.length -1].UUID, curNode.Nodes[curNode.Nodes.length -1].UUID);

          if(same == true )
          {
            if(treeSheet.isSelected((Cell) cell) == false)
            {
                if (((CellTreeNode)cell).isViewInTree() == false)
                {
                    // Expanding can make the cell visible; it is kept only if it is shown
                    // afterwards, and contains() keeps a cell from being added twice.
                    functionExpandInstance();
                    if (((CellTreeNode)cell).isViewInTree() == true && !resCell.contains(cell))
                      resCell.addElement(cell);
                }
                else if (!resCell.contains(cell))
                  resCell.addElement(cell);
            }
          }
        }
      }
    }

    CellTree[] tResCell = new CellTree[resCell.size()];
    for (int l = 0; l < tResCell.length; l++)
    {
      tResCell[l] = (CellTree)resCell.elementAt(l);
    }

    treeSheet.operateSelection(tResCell, true, false);

    // Counts only cells that were newly selected in this call.
    return tResCell.length;
  }

  private void printUUID(byte[] uid)
  {
    for(int i = 0; i < uid.length;i++)
    {
      System.out.print(uid[i]);
    }
    System.out.println();
    return;
  }


	public void selectFindAllResultTable(boolean bState)
	{
		// Requires clearFindAllResultTable to have run first, since FindAllResultTable is not
		// created anywhere else here.
		CellTree tCell[] = new CellTree[FindAllResultTable.size()];

		for(int i= 0; i<tCell.length; i++)
		{
			tCell[i] = (CellTree)FindAllResultTable.elementAt(i);
		}

		treeSheet.operateSelection(tCell, bState, false);
	}

	/**
* Set the treeSheet whith cellTree visible
	*/
	public void scrollToTreeNode(CellTreeNode cellTree)
	{
		//Set Scroll bar 
		int treeY = ( (CellTreeNode)cellTree).getBounds().y;

		treeSheet.updateVerticalScrollBar(treeY);

		// The attribute sheets scroll to the same y so their rows stay level with the tree.
		if(attributsSheet!=null)
		{
			for(int i=0;i<attributsSheet.length;i++)
				attributsSheet[i].updateVerticalScrollBar(treeY);
		}

	}


	/**
* find the node in cellTreeNode that match
* with the typeName or attributeName with given filter,
* starting at startIndex.
	* return the index following the match, or -1
	*/
	public int findIn(Vector v,
			String        filter,
			int           startIndex,
			int           type,
			String        typeName,
			String        attributeName,
			short				  filterType,
			boolean       inSelect,
			boolean				caseSensitive,
			boolean				findAll,
			boolean				viewSheet)
	{
		// No vector given, sheet mapped
		boolean globalVector = false;

		if(v == null)
		{
			globalVector = true;
			v = treeSheet.getColumn(myTreeRep.getIndexOfCellTreeNode());
		}
		else
			globalVector = false;

		int tmpTag = 0;

		int i = 0, k = 0, size = v.size();
		for(i=startIndex; i < size; i++)
		{
			ViewSelectionTrace.println ("JDO:in bc loop");		
			// With the sheet column, loop positions are mapped through getRelativePosition; a
			// vector passed in is indexed directly.
			k = (globalVector ? treeSheet.getRelativePosition(i) : i );

			if(((CellTree)v.elementAt(k)).getType() != 7771)
			{
				CellTreeNode cell = (CellTreeNode)v.elementAt(k);
				tmpTag = cell.getType();
				// Type 4 is treated as type 3 when matching the requested type.
				if(tmpTag == 4)
					tmpTag = 3;
				if(tmpTag == type)
				{

					// "*" matches the first cell of the requested type without reading any value.
					if ( filter.equals("*") )
					{
						ViewSelectionTrace.println ("JDO:in if filter = *");		
						if (cell.isSelected() == false)
						{
							if ( findAll )
							{
								// FindAllResultTable must already exist; in this class it is only
								// created by clearFindAllResultTable.
								FindAllResultTable.addElement(cell);
							} else {
								treeSheet.operateSelection((Cell)cell, inSelect,false);
							}
						}
						// Returning the next index lets the caller resume the search there. An
						// already-selected cell still ends the search here but is neither
						// re-selected nor added to the find-all results.
						return(i + 1);
					}

					XNode curNode = cell.getXNode();

					int findType = 0;
					String s_value = null;
					String []  valueLst = null;
					boolean m_caseSensitive = caseSensitive ;
					if ( viewSheet )
					{

						ViewSelectionTrace.println ("instanceClassView.findin()- case VIEWSHEET");
						int numNode=curNode.Nodes.length;
						int ij = 0;
						findType=0;
						// Uses the first node whose Type equals typeName; its attribute list is
						// searched before its context properties.
						while ( ij<numNode && findType==0)
						{
							ViewSelectionTrace.println ("instanceClassView.findin()- xnodeCell.type="+curNode.Nodes[ij].Type+"---");
							if (curNode.Nodes[ij].Type.equals(typeName))
							{
								findType=1;
								break;
							}
							ij++;
						}
						if ( findType!=0 )
						{
							// attr by xnode
							Any attr  = findAttribut(curNode.Nodes[ij].AttributeList,attributeName );
							if (attr == null){
								// contextual values
								attr = findAttribut(curNode.Nodes[ij].ContextPropertiesList,attributeName );
							}

							if ( attr!=null )
							{
								ViewSelectionTrace.println ("valueAttr is not NULL,  attrName="+attributeName);
								// 5: string array attribute
								if (filterType == 5){
									valueLst=VpmUtilities.convertSequenceToStringArray(attr);
									for (int nb=0;nb<valueLst.length;nb++){
										ViewSelectionTrace.println ("instanceClassView.findin()." 
												+"valueLst["+nb+"]="+valueLst[nb]);
									}
								}
								else {
									s_value=VpmUtilities.convertAnyToString(attr);
									ViewSelectionTrace.println ("instanceClassView.findin()."+"s_value="+s_value);
								}
							}
						}
					}
					else
					{	// only from instance value
						// Without the view sheet only the name of the last node is compared.
						int szm = curNode.Nodes.length;
						s_value = curNode.Nodes[szm-1].Name;
						ViewSelectionTrace.println ("instanceClassView.findin()."+"s_value="+s_value);
					}
                    String s_filter=filter;
					if (!m_caseSensitive)
					{
						s_filter=filter.toLowerCase();
					}
					ViewSelectionTrace.println ("s_filter = "+s_filter);
					if ( filterType == 5 )
					{
						boolean isChecked = false;
						int iVal = 0;
                        
						// A missing attribute leaves valueLst null, so the cell does not match and
						// the search goes on. Case-insensitive mode lowercases the list entries in
						// place.
						while ( valueLst != null && iVal<valueLst.length && isChecked ==false)
						{
							if      (!caseSensitive) valueLst[iVal]=valueLst[iVal].toLowerCase();
							ViewSelectionTrace.println ("valueLst["+iVal+"]="+valueLst[iVal]);
							if ( VpmUtilities.isInFilter(valueLst[iVal],s_filter) )
							{
								int res = 1;
								isChecked = true;
								if (cell.isSelected() == false)
								{
									if ( findAll )
									{
										FindAllResultTable.addElement(cell);
									} else {
										treeSheet.operateSelection((Cell)cell, inSelect,false);
									}
								}
								return(i + 1);
							}
							iVal++;
						}
					}
					else
					{
						if ( s_value != null )
						{
							if (!caseSensitive) s_value=s_value.toLowerCase();
							ViewSelectionTrace.println ("s_value = "+s_value);
							// 1: date attribute
							if ( filterType == 1 )
							{
								long dDate = 100000L;
								// Both operands are longs, so the division truncates before the
								// double conversion and Math.round changes nothing; e.g.
								// 1234567890 becomes "12345", so dates differing only in the last
								// five digits compare equal. A non-numeric value or filter throws
								// NumberFormatException.
								double value = Long.parseLong(s_value)/dDate;
								double filterDate = Long.parseLong(s_filter)/dDate;
								
								s_value = Long.toString(Math.round(value));
								s_filter = Long.toString(Math.round(filterDate));
								
								ViewSelectionTrace.println ("s_value for Date fields = "+s_value);
								ViewSelectionTrace.println ("s_filter for Date fields = "+s_filter);
							}
							if ( VpmUtilities.isInFilter(s_value,s_filter) )
							{
								if (cell.isSelected() == false)
								{
									if ( findAll )
									{
										FindAllResultTable.addElement(cell);
									} else {
										treeSheet.operateSelection((Cell)cell, inSelect,false);
									}
								}
								return(i + 1);
							}
						}
					}
				}
			}
		}
		return(-1);
	}

	/**
	 * Returns the value of the first attribute whose name matches exactly, or null when none does,
	 * including for an empty list.
	 */
	private Any findAttribut( ProductAttribute[] attrList, String attrname)
	{
		int ijj = 0;
		int attrNum=attrList.length;
		int attrFound=0;
		Any valueAttr = null;

		// get the Attribut
		while ( ijj<attrNum && attrFound==0)
		{
			if (attrList[ijj].Name.equals(attrname))
			{
				attrFound=1;
			}
			ijj++;
		}
		// get the value of the attr
		
		if ( attrFound!=0 ){
			// The loop advances once more after a match, so the match sits at ijj-1.
			valueAttr = attrList[ijj-1].Value;
		}
		return valueAttr;
	}

	public void resetFilter ( )
	{
		Vector v = treeSheet.getColumn(myTreeRep.getIndexOfCellTreeNode());

		int size = v.size();
		for (int r = 0; r<size; r++)
		{
			CellTreeNode cell = (CellTreeNode)v.elementAt(treeSheet.getRelativePosition(r));
			cell.setInFilter(true);
		}

		// Every cell is put back in the filter before the view type is restored and row heights
		// are recomputed.
		SheetRootNode.setTypeView(1);
		treeSheet.updateHeight();
	}

	public void applyFilter(String txt, int nodeType, AttributComponent compo, boolean caseSensitive)
	{
		Vector v = treeSheet.getColumn(myTreeRep.getIndexOfCellTreeNode());
		int size = v.size();
		int mySize = -1;

		String attrname = "";
		String typename = "";
		String s_filter= txt;
		if(compo != null)
		{
			attrname = compo.getDescribe().attributename;
			typename = compo.getDescribe().objectindex;
		}

		boolean appliFilter = false;

		// The selection is cleared before any cell can be hidden by the filter.
		unselectSelection();

		int i = 0;
		for(i=0;i < size; i++)
		{
			CellTreeNode cell = (CellTreeNode)v.elementAt(treeSheet.getRelativePosition(i));

			int tmpTag = cell.getType();
			
			if(tmpTag == 4)
				tmpTag = 3;
			
			if(tmpTag == nodeType)
			{
				// attr by xnode
				XNode curNode = cell.getXNode();
				int szm=curNode.Nodes.length;
				int findType=0;
				int ij = 0;
				while ( ij<szm && findType==0){
					if (curNode.Nodes[ij].Type.equals(typename)){
						findType=1;
					}
					ij++;
				}
				if (findType!=0 ){

					// ij has already moved past the matching node, hence ij-1.
					Any valueAttr=findAttribut(curNode.Nodes[ij-1].AttributeList,attrname );
					if ( valueAttr == null){
						valueAttr=findAttribut(curNode.Nodes[ij-1].ContextPropertiesList,attrname );
					}
					if ( valueAttr!=null )
					{
						String s_value=VpmUtilities.convertAnyToString(valueAttr);
						if (!caseSensitive)
						{ s_value=s_value.toLowerCase();
						s_filter=txt.toLowerCase();
						}
						if (VpmUtilities.isInFilter(s_value,s_filter) )
						{
							cell.setInFilter(true);
							// A match also re-includes its ancestors, stopping at the first one
							// already in the filter.
							CellTreeNode father = (CellTreeNode)cell.getFather();
							while ( father!=null && father.isInFilter ()==false )
							{
								father.setInFilter(true);
								father = (CellTreeNode)father.getFather();
							}
						}
						else {
							appliFilter = true;
							// Only a failed match hides a cell; a cell of the right type whose
							// type or attribute is missing keeps its previous flag.
							cell.setInFilter(false);

						}
					}
				}
			}
			else
			{
				// Cells of other types always stay visible.
				cell.setInFilter(true);
			}
		}

		// View type 4 is set only when at least one cell was excluded; otherwise the plain view
		// type 1 is restored.
		if (appliFilter)
			SheetRootNode.setTypeView(4);
		else
			SheetRootNode.setTypeView(1);
		treeSheet.updateHeight();
	}

	public XNode[] getTreeXNode(CellTree root)
	{
        Vector xNodes = new Vector();

        getSubTree(root, xNodes, false);

        XNode[] myXNodes = null;
        // Returns null rather than an empty array when nothing is collected.
        if (xNodes!=null && xNodes.size()>0)
        {
            myXNodes = new XNode[xNodes.size()];
            xNodes.copyInto(myXNodes);
        }

	  return myXNodes;
	}

	/**
	 * Depth-first, each cell before its children; originOnly false collects the cell's context
	 * XNodes, true its own XNode only.
	 */
	private void getSubTree(CellTree cell, Vector xNodes, boolean originOnly)
	{
		if (cell!=null)
		{
			if (originOnly)
			{
				xNodes.addElement(cell.getXNode());
			} else {
				XNode[] xrep = cell.getCtxtXRep();
				for (int k=0; k<xrep.length; k++) xNodes.addElement(xrep[k]);
			}
      int nb = cell.getNumberOfChildren(false);
      for(int i=0;i<nb;i++)
      {
         CellTree child = cell.getChildren(i);
         getSubTree(child, xNodes, originOnly);
      }
		}
	}

}
