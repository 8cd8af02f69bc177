/*
 * Backs a writable sheet table in which each row is an XNode tree of server objects, and adds
 * lock, update-permission and dirty-cell tracking to the base sheet model. setLock and
 * setUpdatable query the server and fill per-node maps that isLocked, isUpdatable and
 * isCellEditable read, so a row needs its lock entry before any of its cells can be edited.
 * setValueAt writes edits into the row's attributes and records dirty attribute ids per node.
 * updateModificationsOnServer sends the dirty nodes through the IdentityCardModel and swaps in the
 * returned copies, while cancelModificationsNotUpdatedOnServer reloads them from the server
 * instead. With user exits enabled, add and the save and cancel paths call the attribute manager's
 * user exits and mark cells whose values those exits changed.
 */
package com.lanvebex.vpm.sheeteditor.model;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovstreamutils.BOLockStatusSeqStreamerLT;
import com.lanvebex.vpm.NLSSupport.model.VPMNLSXNodeUtility;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.base.link.model.IdentityCardModel;
import com.lanvebex.vpm.base.util.BOLockStatusUtility;
import com.lanvebex.vpm.base.util.VPMFilterAttributeOrder;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.command.model.object.objectDescription;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.sheeteditor.util.XNodeUtils;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import org.omg.CORBA.ORB;

public class VPMSheetModel2 extends VPMSheetModel
{
	//***********************
	// Private data
	//***********************

	private IdentityCardModel	model = null;

    private boolean				allowAutoUpdateOnServer = false;

	// locked objects
	private Hashtable				lockedObjects 		= null;

	// updatable objects - user access based
    private Hashtable               updatableObjects    = null;
	// updatable objects - using lock status
	private Hashtable               updatableObjects2	 = null;

	/**
	 * Maps each row XNode to a Hashtable of its dirty attribute ids, each id mapped to itself; a
	 * node is a key only while it has at least one unsaved change.
	 */
	private Hashtable				dirtyObjects 		= null;
	/**
	 * Holds the UUID byte arrays of nodes saved successfully, with no duplicates; cancel skips the
	 * user-exit replay for these, and clear does not empty it.
	 */
	private Vector                  appliedObjects 		= null;
	/**
	 * Chooses between the plain base-class add and the user-exit path, and turns the close,
	 * last-process and init exits on or off in save and cancel.
	 */
	private boolean                 performUserExits 	= false;

	public static final String DIRTY         = "Dirty";  
	public static final String UPDATE_OK     = "UpdateOK"; 
	public static final String UPDATE_FAILED = "UpdateFailed";


	//***********************
	// Constructor
	//***********************

	public VPMSheetModel2(AbstractTableModel model)
	{
		super(model, "write");
		// The server-side model is bound to this client's id and server host; every fetch, update
		// and lifecycle transition below goes through it.
		this.model=new IdentityCardModel(CommonSupport.getClientId(), 
										 CommonSupport.getServerHost());
		// Every tracking table is built here, so the lookups and clear never meet a null map.
		lockedObjects    = new Hashtable();
        updatableObjects = new Hashtable();
		updatableObjects2 = new Hashtable();
		dirtyObjects     = new Hashtable();
		appliedObjects   = new Vector();
	}

	//***********************
	// Add methods
	//***********************

	// Add line
	public void add(XNode node)
	{
		// Classics
		if (!performUserExits)
		{
			// The plain path leaves column and row creation to the base class, and no user exit
			// runs.
			super.add(node);
			return;
		}

		//
		// Add with user exits
		//

		trace.println("---->VPMSheetModel2.add", 5);

		// The row is appended first, so ListOfXNodes.size()-1 in the notifications at the end of
		// the method points at this row.
		ListOfXNodes.addElement(node);
		// The copy is taken before the init user exit runs, and it is the baseline that each
		// attribute's returned value is compared with.
		XNode changedInput  = VpmUtilities.deepCopyXNode(node);
		// The description returned by the init user exit supplies the attributes, in view order,
		// together with their post-exit values.
		objectDescription uttt= AttributeManager.performInitUserExit(node);
		VPMFilterAttributeOrder filterAttrOrder = new VPMFilterAttributeOrder(uttt);
		int nb=filterAttrOrder.getAttributeNumber();
		trace.println("VPMSheetModel2::add() number of attributes is "+ nb);
		int lgCurrentCol=0;
		for(int i=0; i<nb; i++)
		{
			AttributeIDL  attr = filterAttrOrder.getAttributeFromViewIndex(i).getAttribut();
			if ( attr!=null) 
			{

				if (attr.enabled) 
				{
					// Only attributes that the row actually carries are compared; the others can
					// never be dirty.
					if (XNodeUtils.getXNodeAttribute(changedInput,attr.objectindex,attr.attributename)!=null)
					{

						trace.println("VPMSheetModel2::add() attribute modified by UE. Type is "+attr.vpmtype);

						// These type codes are compared as exact strings, so any difference,
						// including case or spacing, marks the cell dirty.
						if ( (attr.vpmtype>=10) || (attr.vpmtype==4) || (attr.vpmtype==1)
								|| (attr.vpmtype==7))
						{
							// String type
							String oldVal = changedInput.getExternalStringValue(attr.attributename, attr.objectindex);
							String newVal = attr.getExternalDefaultValue();
							if (!oldVal.equals(newVal))
							{
								trace.println("Old Value = "+oldVal+"and New Value = "+newVal);
								trace.println("VPMSheetModel2::add() Values are Changed from within UserExit");
								// The dirty id joins the alias with the object index; alias "Name"
								// on object index 2 gives "Name2".
								String attrId= attr.alias + attr.objectindex;
								storeDirtyCellInfo(attrId,node);
							}                                              
						}

						else if (attr.vpmtype==8)
						{
							// Float type
							String oldVal = changedInput.getExternalStringValue(attr.attributename, attr.objectindex);
							String newVal = attr.getExternalDefaultValue();
							// The values are compared as numbers, so "1.0" against "1" counts as
							// unchanged. A value that does not parse throws NumberFormatException
							// out of add.
							Double oldDval = Double.parseDouble(oldVal);
							Double newDval = Double.parseDouble(newVal);
							if (oldDval.doubleValue() != newDval.doubleValue()) 
							{
								trace.println("Old Value = "+oldVal+"and New Value = "+newVal);
								trace.println("VPMSheetModel2::add() Float Value is Changed from within UserExit");
								String attrId= attr.alias + attr.objectindex;
								trace.println("VPMSheetModel2::add() attribute is "+ attrId);
								storeDirtyCellInfo(attrId,node);
							} 
						}
						else if (attr.vpmtype==3)
						{
							// Boolean type
							String oldVal = changedInput.getExternalStringValue(attr.attributename, attr.objectindex);
							String newVal = attr.getExternalDefaultValue();

							// The comparison ignores case, so "TRUE" against "true" does not mark
							// the cell.
							if (!oldVal.equalsIgnoreCase(newVal))
							{
								trace.println("Old Value = "+oldVal+"and New Value = "+newVal);
								trace.println("VPMSheetModel2::add() boolean Value is Changed from within UserExit");
								String attrId= attr.alias + attr.objectindex;
								trace.println("VPMSheetModel2::add() attribute is "+ attrId);
								storeDirtyCellInfo(attrId,node);
							} 
						}
						else if (attr.vpmtype==5)
						{
							// Multi type
							String[] oldValMulti = changedInput.getExternalStringArrayValue(attr.attributename, attr.objectindex);
							String[] newValMulti = VpmUtilities.convertSequenceToStringArray(attr.value);
							boolean isstored = false;
							// For multi-value attributes, a change in length marks every new
							// value. With equal lengths, the values are compared as sets, ignoring
							// order and duplicates: old {A,B} and new {B,A} count as unchanged.
							// The dirty id is built from each value plus the object index, not
							// from the alias; an emptied list uses the alias plus the object index.
							if( (oldValMulti.length) != (newValMulti.length))
							{

								for(int iNewVal=0; iNewVal<newValMulti.length ; iNewVal++)
								{
									trace.println("VPMSheetModel2::add() Values for Multivalued attr (size) are Changed from within UserExit");
									String attrId= newValMulti[iNewVal] + attr.objectindex;
									storeDirtyCellInfo(attrId,node);
									isstored=true;
								}
								if (!isstored)
								{
									storeDirtyCellInfo(attr.alias + attr.objectindex, node);
								}
							}
							else
							{
								//Vector containing old+new
								Vector oldNewValMulti = new Vector();
								boolean isfound = true;
								for(int iOldVal=0; iOldVal<oldValMulti.length ; iOldVal++)
								{
									if (!oldNewValMulti.contains(oldValMulti[iOldVal]))
									{
										trace.println("Old Value = "+oldValMulti[iOldVal]);
										oldNewValMulti.add(oldValMulti[iOldVal]);
									}
								}
								// The scan stops at the first new value that is missing from the
								// old set; a single miss is enough to mark every new value.
								for(int iNewVal=0; iNewVal<newValMulti.length && isfound==true; iNewVal++)
								{
									if (!oldNewValMulti.contains(newValMulti[iNewVal]))
									{
										trace.println("New Value = "+newValMulti[iNewVal]+"is not found in the list");
										isfound = false;
									}
								}
								if (!isfound)
								{
									for(int iNewVal=0; iNewVal<newValMulti.length ; iNewVal++)
									{
										trace.println("VPMSheetModel2::add() Values for Multivalued attr (update) are Changed from within UserExit");
										String attrId= newValMulti[iNewVal] + attr.objectindex;
										storeDirtyCellInfo(attrId,node);
										isstored = true;
									}
								}
							}                                              
						}
					}
				}

			}

			// Every attribute in view order that has an IDL gets a column, whether or not it was
			// marked dirty. The previous attribute's name is passed as the column anchor, and it is
			// null for the first attribute or when the previous entry has no IDL.
			if (attr == null)
			{
				continue;
			}
			// The attribute is read from the live row rather than from the pre-exit copy, and it
			// may be null when the row lacks it.
			ProductAttribute prodattr = XNodeUtils.getXNodeAttribute(node, attr.objectindex, attr.attributename);
			String previousAtt = null;
			if(i > 0){
				AttributeIDL  pat = filterAttrOrder.getAttributeFromViewIndex(i - 1).getAttribut();
				if (pat != null)
				{
					previousAtt = pat.attributename;
				}
			}
			super.addColumnForAttribute(node, prodattr, attr, previousAtt);                                                                        
			lgCurrentCol=lgCurrentCol+1;
		}          

		// The insertion event for the new last row comes first, followed by a full data change so
		// that the columns added above are also picked up.
		ParentModel.fireTableRowsInserted(ListOfXNodes.size()-1,ListOfXNodes.size()-1);
		ParentModel.fireTableDataChanged(); 

	}

	/**
	 * This only affects calls made afterwards; rows added earlier keep whatever columns and dirty
	 * marks they already received.
	 */
	public void setPerformUserExits(boolean enabled)
	{ performUserExits = enabled;}

	public void setAutoUpdate(boolean enabled)
	{ allowAutoUpdateOnServer = enabled;}


	//***********************
	// Locking methods
	//***********************

	public void setLock(XNode node)
	{

		// A null node is ignored, which lets the array overload pass arrays that contain null
		// slots.
		if (node== null)
		{
			return;
		}
		// Get the real lock status of the node
		BOLockStatus tmpStatus = BOLockStatusUtility.getLockStatus(node);

		// For a part version, only the "ref_locked" status counts. Any other status removes the
		// node, so a stale lock from an earlier call is dropped.
		if (node.Type.equals("ENOVIA_VPMPartVersion"))
		{
			if(tmpStatus.status.equals("ref_locked"))
			{
				// Both branches leave the node mapped to its current status string, which is what
				// isLocked compares against.
				if(!lockedObjects.containsKey(node)){
					lockedObjects.put(node, tmpStatus.status);
				}
				else
				{
					lockedObjects.remove(node);
					lockedObjects.put(node, tmpStatus.status);
				}
			}
			else
			{
				if(lockedObjects.containsKey(node)){
					lockedObjects.remove(node);
				}
			}
		}
		else if(node.Type.equals("VPMBOPartInstance"))
		{
			// An instance row counts as locked when its reference, its part or both are locked.
			// The stored status lets isLocked decide per column which entity holds the lock.
			if(tmpStatus.status.equals("refpart_locked") || tmpStatus.status.equals("ref_locked") || 
					tmpStatus.status.equals("part_locked") || tmpStatus.status.equals("ref_other_part_locked")||
					tmpStatus.status.equals("part_other_ref_locked"))
			{
				if(!lockedObjects.containsKey(node)){
					lockedObjects.put(node, tmpStatus.status);
				}
				else
				{
					lockedObjects.remove(node);
					lockedObjects.put(node, tmpStatus.status);
				}
			}
			else
			{
				if(lockedObjects.containsKey(node)){
					lockedObjects.remove(node); 
				}
			}
		}
		else if (node.Type.equals("ENOVIA_VPMAlternateRelation"))
		{
			// Alternate relations and document revisions are kept only when their status is
			// exactly "locked".
			if(tmpStatus.status.equals("locked"))
			{
				if(!lockedObjects.containsKey(node)){
					lockedObjects.put(node, tmpStatus.status);
				}
				else
				{
					lockedObjects.remove(node);
					lockedObjects.put(node, tmpStatus.status);
				}
			}
			else
			{
				if(lockedObjects.containsKey(node)){
					lockedObjects.remove(node);
				}
			}
		}
		else if (node.Type.equals("ENOVIA_VPMDocumentRevision"))
		{
			if(tmpStatus.status.equals("locked"))
			{
				if(!lockedObjects.containsKey(node)){
					lockedObjects.put(node, tmpStatus.status);
				}
				else
				{
					lockedObjects.remove(node);
					lockedObjects.put(node, tmpStatus.status);
				}
			}
			else
			{
				if(lockedObjects.containsKey(node)){
					lockedObjects.remove(node);
				}
			}
		}
		else if (!lockedObjects.containsKey(node))
		{
			// Any other type is stored with an empty status and is never removed here. For such
			// rows, isLocked's fallback returns true from this call onward.
			lockedObjects.put(node, ""); 
		}
	}

	/**
	 * The lock status is fetched per node, one server query for each element of the array.
	 */
	public void setLock(XNode[] nodes)
	{

		if (nodes== null)
		{
			return;
		}

		for(int i=0; i<nodes.length; i++)
		{
			setLock(nodes[i]);
		}
	}



	//***********************
	// Update methods
	//***********************

	public void setUpdatable(XNode node)
	{

		if (node== null)
		{
			return;
		}

		int result = 0;


		// For an instance, updatableObjects is decided by the part-reference view built from its
		// first two sub-nodes, while updatableObjects2 is decided by the instance's own result.
		if (node.Type.equals("VPMBOPartInstance"))
		{

			// l'arbre
			XNode nodePart= convertPartToPartRef (node);

			CommonSupport.showWaitingCursor();
			result = VpmModel.isUpdatableForEdit(nodePart);
			CommonSupport.hideWaitingCursor();

			// l'instance
			int instanceResult = 0;
			
			CommonSupport.showWaitingCursor();
			instanceResult = VpmModel.isUpdatableForEdit(node);
			CommonSupport.hideWaitingCursor();

			// A negative result for the instance itself puts it in updatableObjects2, and
			// isUpdatable then refuses the item-instance columns for it.
			if(instanceResult <0)
			{      
				if (!updatableObjects2.containsKey(node))                           
				{
					updatableObjects2.put(node, node);
				}
			} else
			{
				if (updatableObjects2.containsKey(node))
				{
					updatableObjects2.remove(node);
				}
			}                                 
		}

		else if (node.Type.equals("ENOVIA_VPMPartVersion"))
		{
			CommonSupport.showWaitingCursor();
			result = VpmModel.isUpdatableForEdit(node);
			CommonSupport.hideWaitingCursor();
		}
		else 
		{

			CommonSupport.showWaitingCursor();
			result = VpmModel.isUpdatableForEdit(node);
			CommonSupport.hideWaitingCursor();
		}


		// Only a positive result makes the node updatable; zero or a negative value removes any
		// earlier entry.
		if(result > 0)
		{      
			if (!updatableObjects.containsKey(node))                           
			{
				updatableObjects.put(node, node);
			}
		} else
		{
			if (updatableObjects.containsKey(node))
			{
				updatableObjects.remove(node);
			}                                 
		}                                   
	}

	public void setUpdatable(XNode[] nodes)
	{
		if (nodes== null)
		{
			return;
		}

		// The waiting cursor covers the whole batch, and each single call also shows and hides it
		// around its own server query.
		CommonSupport.showWaitingCursor();
		for(int i=0; i<nodes.length; i++)
		{
			setUpdatable(nodes[i]);
		}
		CommonSupport.hideWaitingCursor();
	}


	/**
	 * Returns the type of the first row, or null when the sheet is empty or that row is null.
	 */
	public String getCurrentType()
	{
		if (ListOfXNodes!=null && ListOfXNodes.size() > 0 ){
			XNode ref0 = (XNode)ListOfXNodes.elementAt(0);            
			if (ref0!=null)
			{
				return ref0.Type;
			}
		}
		return null;             
	}

	public void update(XNode newNode)
	{


		if (newNode== null)
		{
			return;
		}

		// The size is read once, so the loop covers the rows that exist at entry; rows are only
		// replaced here, never added.
		int size = ListOfXNodes.size();
		CommonSupport.showWaitingCursor();

		for(int i=0; i<size; i++)
		{
			XNode node = (XNode)ListOfXNodes.elementAt(i);
			// A row matches when its sub-node at the index of the new node's last sub-node has the
			// same UUID, so several rows can match and each one is replaced.
			if (VpmUtilities.areByteArraysEqual(newNode.Nodes[newNode.Nodes.length-1].UUID,
					node.Nodes[newNode.Nodes.length-1].UUID))
			{
				// The replacement is fetched fresh from the server in write mode, using the row's
				// own last UUID, rather than being taken from newNode.
				XNode newCopy= model.getXNode(node.Nodes[node.Nodes.length-1].UUID, "write");
				if(newCopy != null)
				{
					// convert new xnode values to external values
					XNode[] tempArray = new XNode[1];
					tempArray[0] = newCopy;
					VPMNLSXNodeUtility.translateXNodeToExternalValues(tempArray, "write");

					// The old row object is replaced, and the maps keyed by node identity are
					// moved over to newCopy just below.
					ListOfXNodes.setElementAt(newCopy,i);
					setLock(newCopy);

					// Hashtable.contains tests values, not keys; it matches keys here only because
					// every entry in updatableObjects maps a node to itself. The entries are moved to
					// newCopy because the maps are keyed by node instance, and the replaced row
					// object would no longer be found.
					if (updatableObjects.contains(node)){
						updatableObjects.remove(node);
						updatableObjects.put(newCopy, newCopy);
					}
					if (updatableObjects2.containsKey(node)){
						updatableObjects2.remove(node);
						updatableObjects2.put(newCopy, newCopy);
					}
				}
			}
		}
		CommonSupport.hideWaitingCursor();
		// newNode itself also gets a lock entry, even when no row matched it.
		setLock(newNode);

	}

	public void update(XNode[] newNodes)
	{

		if (newNodes== null)
		{
			return;
		}
		for(int i=0; i<newNodes.length; i++)
		{
			update(newNodes[i]);
		}
		// A single full repaint follows the whole batch; the per-node update sends no table event
		// of its own.
		ParentModel.fireTableDataChanged();
	}








	//***********************
	// Cell contents management
	//***********************

	public boolean isCellEditable(int row, int column)
	{
		//if current attribute is an elementary part attribute, do not test 
		//any condition, return false
		if (isElementaryPartAttribute(column))
		{
			return false;
		}

		// check lock
		boolean islocked = isLocked(row,column);
		// check update
		boolean isupdatable = isUpdatable(row,column);

		// A cell is editable only when its row holds a lock entry that fits the column's entity
		// and the row is updatable for that entity; only then does the column's own flag decide.
		if(islocked && isupdatable){
			// check column isEditable via the IDL
			return isColumnEditable(column);
		}

		return false;
	}

	/**
	 * Returns null for a null array; otherwise it returns one flag per requested row, all checked
	 * against the same column.
	 */
	public boolean[] isLocked(int[] rows, int column)
	{
		if (rows== null)
		{
			return null;
		}
		boolean[] result = new boolean[rows.length];
		for (int i=0; i<rows.length;i++)
		{
			result[i] = isLocked(rows[i],column);
		}

		return result;           
	}

	public boolean isElementaryPartAttribute(int column)
	{
		ColumnDescription columnDesc = getColumnDescription(column);
		// The two names are matched without regard to case, and these columns are never editable.
		if (columnDesc.getName().equalsIgnoreCase("V511_PartType") || columnDesc.getName().equalsIgnoreCase("V511_ControlledBy"))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean isLocked(int row, int column)
	{
		boolean result = false;
		XNode      currentNode;
		String     lockKey = null;

		currentNode=getSelectedXNode(row);


		// A null lockKey means setLock never stored the row, or removed it, so every
		// entity-specific branch below then yields false.
		lockKey= (String)lockedObjects.get(currentNode);


		// Identify the object concerned by the attribute
		String objectType = getColumnDescription(column).getEntity();

		// Part master and part version columns accept the same statuses; each one involves the
		// reference side of the lock.
		if (objectType.equals("ENOVIA_VPMPartMaster"))
		{
			result = (lockKey!=null && (   lockKey.equals("ref_locked")    || lockKey.equals("refpart_locked") || lockKey.equals("ref_other_part_locked")));
		}
		else if (objectType.equals("ENOVIA_VPMPartVersion"))
		{
			result = (lockKey!=null && (    lockKey.equals("ref_locked")   || lockKey.equals("refpart_locked") || lockKey.equals("ref_other_part_locked")));
		}
		else if (objectType.equals("ENOVIA_VPMItemInstance"))
		{
			// Item-instance columns need a status that involves the part side, for example
			// "part_locked" or "refpart_locked", but not "ref_locked".
			result = (lockKey!=null && (    lockKey.equals("part_locked")  || lockKey.equals("refpart_locked") || lockKey.equals("part_other_ref_locked")));
		}
		else if (objectType.equals("ENOVIA_VPMAlternateRelation"))
		{
			// For alternate relations, any stored status counts, and setLock stores only "locked"
			// for that type.
			result = (lockKey!=null);
		}
		else {
			// Other entities count as locked whenever the row has any entry, including the empty
			// status stored for unlisted types.
			result = lockedObjects.containsKey(currentNode);
		}

		return result;           
	}
	
	/**
	 * Test if the object is updatable, according to its type and the attribute
	 * related entity
	 * @param row		    the selected row
	 * @param column	    the selected column
	 */
	public boolean isUpdatable(int row, int column)
	{
		// Identify the object concerned by the attribute
		String objectType = getColumnDescription( column).getEntity();

		// get current XNode
		XNode currentNode = getSelectedXNode( row);

		// Item-instance columns are judged only by updatableObjects2: a row listed there is
		// refused, and a row not listed is allowed even without any setUpdatable call.
		if ( updatableObjects2.containsKey(currentNode))
		{
			// instances marked as not updatable by their own status
			if ( objectType.equals("ENOVIA_VPMItemInstance"))
			{
				return false;
			}
		}
		else if ( objectType.equals("ENOVIA_VPMItemInstance"))
		{
			return true;
		}

		// get current XNode
		currentNode = getSelectedXNode( row);

		// check if currentNode is updatable o my side
		return updatableObjects.containsKey( currentNode);
	}

	/**
	 * Mirrors the array form of isLocked: a null array gives null, and each row is checked against
	 * the same column.
	 */
	public boolean[] isUpdatable(int[] rows, int column)
	{
		if (rows== null)
		{
			return null;
		}
		boolean[] result = new boolean[rows.length];
		for (int i=0; i<rows.length;i++)
		{
			result[i] = isUpdatable(rows[i],column);
		}
		return result;
	}

	public boolean isColumnEditable(int column)
	{
		// Editing the V511_PartType and V511_ControlledBy columns are not allowed.
		if (isElementaryPartAttribute(column))
		{
			return false;
		}
		ColumnDescription columnDesc = null;
		// An out-of-range column is logged and leaves columnDesc null, which makes the result
		// false.
		try
		{
			columnDesc = getColumnDescription( column);
		}
		catch(ArrayIndexOutOfBoundsException e)
		{
			System.out.println("ArrayIndexOutOfBounds in isColumnEditable with " +
							"column " + column);
		}

		boolean result = false;

		if (columnDesc!=null)
		{
			result = columnDesc.isColumnUpdatable();
		}
		else
		{
			System.out.println("LCS columnDesc is null!");
		}

		return result;
	}
	
	/**
	 * Follows the same pattern as isColumnEditable: an out-of-range column is logged and reported
	 * as not mandatory.
	 */
	public boolean isColumnMandatory(int column)
	{
		ColumnDescription columnDesc = null;
		try
		{
			columnDesc = getColumnDescription( column);
		}
		catch(ArrayIndexOutOfBoundsException e)
		{
			System.out.println("ArrayIndexOutOfBounds in isColumnEditable with " +
							"column " + column);
		}

		boolean result = false;

		if (columnDesc!=null)
		{
			result = columnDesc.isColumnMandatory();
		}
		return result;
	}

	//*****************************
	// Access to the IdentityCardModel
	//*****************************

	public IdentityCardModel getIdentityCardModel()
	{
		return model;
	}
	/**
	 * Exposes the base class's attribute manager, which is the object that runs the user exits.
	 */
	public AttributeUtility getAttributeUtility()
	{
		return AttributeManager;
	}

	//*****************************
	// Lifecycle management
	//*****************************

	public boolean applyTransition(XNode[] nodes, String toState)
	{
	
		// True only when every node was changed; one failure makes the whole result false. An
		// empty array gives false and a null one throws.
		boolean result = (nodes.length > 0);
		CommonSupport.showWaitingCursor();
		for( int i=0; i<nodes.length; i++)
		{
			// The server returns the object in its new state, or null when the transition failed
			// for this node.
			XNode updatedObject = model.applyTransition(nodes[i],toState);
			// convert new xnode values to external values
			XNode[] tempArray = new XNode[1];
			tempArray[0] = updatedObject;
			VPMNLSXNodeUtility.translateXNodeToExternalValues(tempArray, "write");

			// A failed node leaves its row, lock and update entries as they were, and only clears
			// the overall result.
			if (updatedObject!=null)
			{
				updateXNode(updatedObject);
				setLock(updatedObject);
				// The old node's permission entry is dropped before setUpdatable recomputes it for
				// the returned object, so the permission reflects the new lifecycle state.
				if(updatableObjects.containsKey(nodes[i]))
				{
					updatableObjects.remove(nodes[i]);
				}
				setUpdatable( updatedObject); 
				ParentModel.fireTableDataChanged();         	
			}
			else
			{
				result = false;

			}
		}

		CommonSupport.hideWaitingCursor();
		return result;            
	}



	//*******************************
	// Save / Cancel
	//*******************************

	public Vector updateModificationsOnServer()
	{
		// The count is taken before any node is removed, and it only sizes the result vector.
		int i = dirtyObjects.size();
		System.out.println(  "Updating " +i+ " on server");
		Vector updatedXNodes = new Vector(i);                                     

		CommonSupport.showWaitingCursor();
		// The Enumeration from Hashtable.keys is not fail-fast, so removing the current key inside
		// this loop does not throw.
		Enumeration dirtyIds = dirtyObjects.keys();


		while ( dirtyIds!=null && dirtyIds.hasMoreElements() )
		{
			boolean bOk = true;
			XNode originalXNode = (XNode)dirtyIds.nextElement();

			trace.println("originalXNode: ");
			VpmUtilities.dumpXNode(originalXNode);
			// A false result from the close user exit skips the server update for this node, and
			// the node stays dirty.
			if (performUserExits)
			{
				bOk = AttributeManager.performCloseUserExit(originalXNode);
			}

			XNode[] tmpNodes = new XNode[1];
			tmpNodes[0] = originalXNode;
			boolean bOk2 =  true ;
			XNode updatedXNode = null;  
			if ( bOk )
			{
				// convert xnode values to internal values
				VPMNLSXNodeUtility.translateXNodeToInternalValues(tmpNodes, "write");

				// The XNode was converted to internal values in place just before this call, so
				// the row object itself now holds internal values.
				updatedXNode = model.updateObject(originalXNode);
				trace.println("updatedXNode: ");
				VpmUtilities.dumpXNode(updatedXNode);

				// On success, the row is replaced by the returned node after its lock and update
				// permission are refreshed; on failure, the original row is converted back so the
				// sheet shows external values again.
				if (updatedXNode!=null)
				{
					// convert new xnode values to external values
					tmpNodes[0] = updatedXNode;
					VPMNLSXNodeUtility.translateXNodeToExternalValues(tmpNodes, "write");

					setLock(updatedXNode);
					setUpdatable(updatedXNode);
					updateXNode(updatedXNode);
				}
				else
				{
					// convert the row back to external values
					VPMNLSXNodeUtility.translateXNodeToExternalValues(tmpNodes, "write");
				}

				// The last-process user exit also runs when the server update failed, and it then
				// receives a null node.
				if (performUserExits){
					bOk2 = AttributeManager.performLastProcessUserExit(updatedXNode);
				}
			}


			// A node leaves the dirty map only when the server update and both user exits
			// succeeded; a failure leaves it for another save or a cancel.
			if ( ( (updatedXNode!=null) &&  ( bOk2==true) ) && (bOk==true) )
			{
				updatedXNodes.addElement(updatedXNode);
				dirtyObjects.remove(originalXNode);
				boolean bExists=false;

				// The UUID is recorded only once, compared byte by byte, because the same object
				// can be saved several times in one session.
				for(int ii=0; bExists==false && ii<appliedObjects.size() ; ii++)
				{
					byte[] toUUID=(byte[])appliedObjects.get(ii);
					if(VpmUtilities.areByteArraysEqual(toUUID, updatedXNode.getUUID()))
					{
						bExists=true;
					}
				}

				if (!bExists)
					appliedObjects.addElement(updatedXNode.getUUID());
			}
		}

		CommonSupport.hideWaitingCursor();
		ParentModel.fireTableDataChanged();

		return updatedXNodes;

	}

	public Vector cancelModificationsNotUpdatedOnServer()
	{
		// The dirty nodes are captured before the map is cleared, since the loop below can mark
		// reloaded nodes dirty again through the user exits.
		Vector dirtyXNodes = getDirtyXNodes();
		int dirtyNodesCount = dirtyXNodes.size();
		Vector canceledXNodes  = new Vector( dirtyNodesCount);

		CommonSupport.showWaitingCursor();

		dirtyObjects.clear();
		// for each "dirty nodes"
		for ( int ii=0; ii<dirtyNodesCount; ii++)
		{
			XNode dirtyNode = (XNode)dirtyXNodes.elementAt( ii);                        
			byte uuidVpmrefToCancel[] = dirtyNode.Nodes[dirtyNode.Nodes.length-1].UUID;
			// reload it from the server
			XNode updatedNode = model.getXNode( uuidVpmrefToCancel, "write");

			if (updatedNode==null)
			{
				// The first node the server does not return ends the loop, so the later nodes in
				// the snapshot are neither reloaded nor replaced.
				break;
			}

			XNode changedInput  = VpmUtilities.deepCopyXNode(updatedNode);
			boolean bExists=false;
			for(int iii=0; bExists==false && iii<appliedObjects.size() ; iii++)
			{
				byte[] toUUID=(byte[])appliedObjects.get(iii);
				if(VpmUtilities.areByteArraysEqual(updatedNode.getUUID(), toUUID))
				{
					bExists=true;
				}
			}

			// The user-exit comparison is replayed only for objects never saved in this session.
			// It follows the same type rules as add, but it marks the freshly reloaded node
			// instead.
			if ( (performUserExits) && (!bExists))
			{
				// User Exits
				objectDescription uttt= AttributeManager.performInitUserExit(updatedNode);
				VPMFilterAttributeOrder filterAttrOrder = new VPMFilterAttributeOrder(uttt);
				int nb = filterAttrOrder.getAttributeNumber();
				for(int i=0; i<nb; i++)
				{
					AttributeIDL  attr = filterAttrOrder.getAttributeFromViewIndex(i).getAttribut();
					if ( attr!=null)
					{
						if (attr.enabled) 
						{

							if(XNodeUtils.getXNodeAttribute(changedInput,attr.objectindex,attr.attributename)!=null)
							{

								trace.println("cancelModificationsNotUpdatedOnServer:: attribute modified by UE. Type is "+attr.vpmtype);

								if ( (attr.vpmtype>=10) || (attr.vpmtype==4) || (attr.vpmtype==1) 
										|| (attr.vpmtype==7))
								{
									// String type
									String oldVal = changedInput.getExternalStringValue(attr.attributename, attr.objectindex);
									String newVal = attr.getExternalDefaultValue();
									if (!oldVal.equals(newVal))
									{
										trace.println("Old Value = "+oldVal+"and New Value = "+newVal);
										trace.println("cancelModificationsNotUpdatedOnServer:: Values are Changed from within UserExit");
										String attrId= attr.alias + attr.objectindex;
										trace.println("cancelModificationsNotUpdatedOnServer:: attribute is "+ attrId);
										storeDirtyCellInfo(attrId,updatedNode);
									}                                              
								}

								else if (attr.vpmtype==8)
								{
									// Float type
									String oldVal = changedInput.getExternalStringValue(attr.attributename, attr.objectindex);
									String newVal = attr.getExternalDefaultValue();
									Double oldDval = Double.parseDouble(oldVal);
									Double newDval = Double.parseDouble(newVal);
									if (oldDval.doubleValue() != newDval.doubleValue()) 
									{
										trace.println("Old Value = "+oldVal+"and New Value = "+newVal);
										trace.println("cancelModificationsNotUpdatedOnServer:: Float Value is Changed from within UserExit");
										String attrId= attr.alias + attr.objectindex;
										trace.println("cancelModificationsNotUpdatedOnServer:: attribute is "+ attrId);
										storeDirtyCellInfo(attrId,updatedNode);
									} 
								}
								else if (attr.vpmtype==3)
								{
									// Boolean type
									String oldVal = changedInput.getExternalStringValue(attr.attributename, attr.objectindex);
									String newVal = attr.getExternalDefaultValue();

									if (!oldVal.equalsIgnoreCase(newVal))
									{
										trace.println("Old Value = "+oldVal+"and New Value = "+newVal);
										trace.println("cancelModificationsNotUpdatedOnServer:: boolean Value is Changed from within UserExit");
										String attrId= attr.alias + attr.objectindex;
										trace.println("cancelModificationsNotUpdatedOnServer:: attribute is "+ attrId);
										storeDirtyCellInfo(attrId,updatedNode);
									} 
								}
								else if (attr.vpmtype==5)
								{
									// Multi type
									String[] oldValMulti = changedInput.getExternalStringArrayValue(attr.attributename, attr.objectindex);
									String[] newValMulti = VpmUtilities.convertSequenceToStringArray(attr.value);

									if( (oldValMulti.length) != (newValMulti.length))
									{
										for(int iNewVal=0; iNewVal<newValMulti.length ; iNewVal++)
										{
											trace.println("cancelModificationsNotUpdatedOnServer: Values for Multivalued attr (size) are Changed from within UserExit");
											String attrId= newValMulti[iNewVal] + attr.objectindex;
											storeDirtyCellInfo(attrId,updatedNode);
										}
										// An emptied multi-value list leaves no value to build an
										// id from, so the alias plus the object index is marked
										// instead.
										if (newValMulti.length == 0)
										{
											storeDirtyCellInfo(attr.alias + attr.objectindex, updatedNode);
										}
									}
									else
									{
										//Vector containing old+new
										Vector oldNewValMulti = new Vector();
										boolean isfound = true;
										for(int iOldVal=0; iOldVal<oldValMulti.length ; iOldVal++)
										{
											if (!oldNewValMulti.contains(oldValMulti[iOldVal]))
											{
												trace.println("Old Value = "+oldValMulti[iOldVal]);
												oldNewValMulti.add(oldValMulti[iOldVal]);
											}
										}
										for(int iNewVal=0; iNewVal<newValMulti.length && isfound==true; iNewVal++)
										{
											if (!oldNewValMulti.contains(newValMulti[iNewVal]))
											{
												trace.println("New Value = "+newValMulti[iNewVal]+"is not found in the list");
												isfound = false;
											}
										}
										if (!isfound)
										{
											for(int iNewVal=0; iNewVal<newValMulti.length ; iNewVal++)
											{
												trace.println("cancelModificationsNotUpdatedOnServer:: Values for Multivalued attr (update) are Changed from within UserExit");
												String attrId= newValMulti[iNewVal] + attr.objectindex;
												storeDirtyCellInfo(attrId,updatedNode);
											}
										}
									}                                              
								}
							}
						}
					}
				}
			}

			int l = 0;
			while( l<ListOfXNodes.size() )
			{
				// check if it's the node to revert
				XNode nodeInList = (XNode)ListOfXNodes.elementAt(l);
				// Rows are matched on their last sub-node's UUID, and every matching row receives
				// the same reloaded node object.
				if ( VpmUtilities.areByteArraysEqual(nodeInList.Nodes[nodeInList.Nodes.length-1].UUID, uuidVpmrefToCancel) )
				{
					// change list element
					ListOfXNodes.setElementAt(updatedNode,l);
					setLock(updatedNode);
					setUpdatable(updatedNode);
					// One entry is added per matching row, so a node that appears in several rows
					// is returned several times.
					canceledXNodes.addElement(updatedNode);

				}
				l++;
			}
		}

		CommonSupport.hideWaitingCursor();
		ParentModel.fireTableDataChanged();

		return canceledXNodes;
	}

	/**
	 * True while any node still has an unsaved change that has not been saved or cancelled.
	 */
	public boolean isDirty(){
		return (dirtyObjects.size() >0 );
	}

	public boolean isDirty(int row, int column){
		ColumnDescription columnDesc = getColumnDescription(column);
		// The id is the alias followed by the entity, the form that setValueAt and updateAll
		// store. For alias "Desc" on "ENOVIA_VPMPartVersion" it is "DescENOVIA_VPMPartVersion".
		String attributeId = columnDesc.getAlias() + columnDesc.getEntity();
		XNode currentNode = getSelectedXNode(row);

		if (dirtyObjects.containsKey(currentNode)){
			Hashtable verifHash = (Hashtable)dirtyObjects.get(currentNode);
			return verifHash.containsKey(attributeId);
		}
		else {
			return false;
		}

	}

	/**
	 * Returns a snapshot of the dirty nodes in Hashtable key order, which is unspecified; later
	 * changes to the map do not alter the vector.
	 */
	public Vector getDirtyXNodes()
	{
		Vector dirtyXNodes = new Vector(dirtyObjects.size());

		Enumeration dirtyEnum = dirtyObjects.keys();
		while( dirtyEnum!=null && dirtyEnum.hasMoreElements() )
		{
			XNode dirtyNode = (XNode)dirtyEnum.nextElement();
			dirtyXNodes.addElement( dirtyNode );
		}
		return dirtyXNodes;
	}

	//*****************************
	// Cell Editor
	//*****************************

	/**
	 * Method to modify the value stored at a row , column
	 * location in ListOfXNodes with the value of the parameter value
	 * and to set the update status of this cell 
	 * to the dirty 
	 * @param value a String to indicate the new value
	 * @param row, line in the sheet
	 * @param column, column in the sheet
	 */
	public void setValueAt(Object value, int row, int column)
	{
		// The column description must be known, since its entity and names pick the attribute
		// inside the row's tree.
		XNode node = getSelectedXNode(row);
		ColumnDescription columnDesc = null;
		try
		{
			columnDesc = getColumnDescription(column);
		}
		catch(ArrayIndexOutOfBoundsException e)
		{
			System.out.println("ArrayIndexOutOfBounds in isColumnEditable with " +
							"column " + column);
		}
		String attrShortName = columnDesc.getName();
		String attrLongName  = columnDesc.getAttributeName();

		// The label lets the first matching attribute end both loops, so when two sub-nodes share
		// the entity and name, only the first is edited.
		boolean found = false;m:
			for(int i=0; i<node.Nodes.length ; i++)
			{
				// Only sub-nodes whose type equals the column's entity are searched, and an
				// attribute matches by either its short or its long name.
				if (node.Nodes[i].Type.equals(columnDesc.getEntity()))
				{
					for (int j=0; j<node.Nodes[i].AttributeList.length; j++)
					{
						String curAttr = node.Nodes[i].AttributeList[j].Name;
						if (curAttr.equals(attrShortName) || curAttr.equals(attrLongName))
						{
							found = true;

							if (columnDesc.isList())
							{
								// List columns stand for a single value, the column alias: the
								// localized Select option adds the alias to the list and Unselect
								// removes it. Any other value leaves the list as it is.
								if (((String)value).equals(VpmLanguage.VPMSheetEditorRB.getString("ComboOption.Select")))
								{
									// add value to value list
									addListValue(node.Nodes[i].AttributeList[j],columnDesc.getAlias());
								}
								else if (((String)value).equals(VpmLanguage.VPMSheetEditorRB.getString("ComboOption.Unselect")))
								{
									// remove value from value list
									removeListValue(node.Nodes[i].AttributeList[j],columnDesc.getAlias());
								}

								// Part master and part version data is shared by every row that
								// holds the same object, so the change is copied into those rows
								// and marks them dirty as well.
								if (node.Nodes[i].Type.equals("ENOVIA_VPMPartVersion") ||
										node.Nodes[i].Type.equals("ENOVIA_VPMPartMaster"))
								{
									String attributeId= columnDesc.getAlias() + columnDesc.getEntity();
									updateAll(node.Nodes[i].UUID,i,j,node.Nodes[i].AttributeList[j],attributeId);
								}
							}
							else
							{
								// A plain column stores the edited text directly in the
								// attribute's value.
								node.Nodes[i].AttributeList[j].Value.insert_string((String)value);

								if (node.Nodes[i].Type.equals("ENOVIA_VPMPartVersion") ||
										node.Nodes[i].Type.equals("ENOVIA_VPMPartMaster"))
								{
									String attributeId= columnDesc.getAlias() + columnDesc.getEntity();
									updateAll(node.Nodes[i].UUID,i,j,(String)value,attributeId);
								}

							}

							// The edited row is marked dirty under the alias-plus-entity id that
							// isDirty(row, column) looks up.
							String attributeId= columnDesc.getAlias() + columnDesc.getEntity();
							storeDirtyCellInfo(attributeId,node);
							ListOfXNodes.setElementAt(node,row);
							setLock(node);
							if(updatableObjects.containsKey(node))
							{
								updatableObjects.remove(node);
								updatableObjects.put(node,node);
							}                                     
							// The lock status is refetched after the edit, and the search ends at
							// the first matching attribute.
							break m;
						}
					}
				}
			}

		// When no sub-node attribute matches, the context properties of the first sub-node are
		// searched instead, and only these are marked dirty; no other rows are updated.
		if (!found) // this searches for context properties of the object
		{
			Node lastNode = node.Nodes[0];

			boolean attrFound = false;
			for (int i=0 ; i < lastNode.ContextPropertiesList.length && attrFound==false ; i++)
			{
				ProductAttribute vpmAttr = lastNode.ContextPropertiesList[i];
				String localAttrName = vpmAttr.Name;
				if((attrLongName.equals(localAttrName)) || ((attrShortName.equals(localAttrName))))
				{
					attrFound = true;
					if (columnDesc.isList())
					{
						if (((String)value).equals(VpmLanguage.VPMSheetEditorRB.getString("ComboOption.Select")))
						{
							// add value to value list
							addListValue(vpmAttr,columnDesc.getAlias());
						}
						else if (((String)value).equals(VpmLanguage.VPMSheetEditorRB.getString("ComboOption.Unselect")))
						{
							// remove value from value list
							removeListValue(vpmAttr,columnDesc.getAlias());
						}
					}
					else
					{

						// Context properties take their value from the string conversion helper,
						// rather than from insert_string as in the attribute branch.
						vpmAttr.Value = VPMNLSUtils.convertStringToAny((String)value);
					}
					String attributeId= columnDesc.getAlias() + columnDesc.getEntity();
					storeDirtyCellInfo(attributeId,node);
				}
			}
		}

		// A cell-updated event is fired even when no attribute or property matched the column.
		ParentModel.fireTableCellUpdated(row,column);
	}


	/**
	 * Adds one dirty id under a node and creates the node's id table on first use; an id that is
	 * already present is ignored, so repeated edits keep a single entry.
	 */
	private void storeDirtyCellInfo(String attributeId,XNode currentNode)
	{         
		Hashtable verifHash = (Hashtable)dirtyObjects.get(currentNode);
		if (verifHash != null)
		{
			if (!verifHash.containsKey(attributeId)){
				// XNode is already on dirty hash table and need to add more attribues
				verifHash.put(attributeId,attributeId);
			}
		}
		else
		{
			// Hashtable does not contain XNodes and this is a new one
			verifHash = new Hashtable();
			verifHash.put(attributeId, attributeId);
			dirtyObjects.put(currentNode,verifHash);
		}
	}

	public void clear()
	{
		dirtyObjects.clear();
		updatableObjects.clear();
		updatableObjects2.clear();
		lockedObjects.clear();
		// The per-row maps are emptied before the base class clears its rows, while appliedObjects
		// is kept.
		super.clear();
	}


	/**
	 * Assumes every row has the same tree shape, with a sub-node at index i carrying an attribute
	 * at index j, since the same indices are used for every row.
	 */
	private void updateAll(byte[] UUID, int i, int j, String attrValue, String attributeId)
	{
		XNode currentNode;
		byte[] equal;
		// update all node simmilar to current node
		int totalNodes = ListOfXNodes.size();

		for (int k=0; k<totalNodes ; k++)
		{
			currentNode = (XNode)ListOfXNodes.elementAt(k);
			equal = currentNode.Nodes[i].UUID;
			// The edited row matches as well and has its value written a second time; every
			// matching row is marked dirty under the same id.
			if(VpmUtilities.areByteArraysEqual(UUID, equal))
			{
				currentNode.Nodes[i].AttributeList[j].Value.insert_string(attrValue);
				storeDirtyCellInfo(attributeId,currentNode);
			}
		}
		ParentModel.fireTableDataChanged();
	}

	private void updateAll(byte[] UUID, int i, int j, ProductAttribute vpmAttr, String attributeId)
	{
		XNode currentNode;
		byte[] equal;
		// update all node simmilar to current node
		int totalNodes = ListOfXNodes.size();

		for (int k=0; k<totalNodes ; k++)
		{
			currentNode = (XNode)ListOfXNodes.elementAt(k);
			equal = currentNode.Nodes[i].UUID;
			if(VpmUtilities.areByteArraysEqual(UUID, equal))
			{
				// Every matching row is given the same ProductAttribute object rather than a copy,
				// so later changes to it appear in all of those rows.
				currentNode.Nodes[i].AttributeList[j] = vpmAttr;
				storeDirtyCellInfo(attributeId,currentNode);
			}
		}                                             
		ParentModel.fireTableDataChanged();
	}

	/**
	 * Appends a value to a list attribute without checking for duplicates. For example [] or [""]
	 * become [X], and [A,B] becomes [A,B,X].
	 */
	private void addListValue(ProductAttribute vpmAttr, String valueToAdd)
	{

		System.out.println("LCS adding " + valueToAdd);
		String[] tmp = VpmUtilities.convertSequenceToStringArray(vpmAttr.Value); 
		String[] result=null;


		// A list that converts to null or to no values is treated as empty.
		if (tmp == null || tmp.length==0)
		{
			// empty array
			result = new String[1];                            
			result[0] = valueToAdd;
		}
		else if(tmp.length == 1 && tmp[0].equals(""))
		{
			// case where the value array contains one empty string
			tmp[0] = valueToAdd;
			result = tmp;
		}
		else
		{
			// tmp array is not empty
			// copy tmp array and add new value
			result = new String[tmp.length + 1];                            
			for(int i=0; i<tmp.length; i++)
			{
				System.out.println("LCS storing "+ tmp[i]);
				result[i] = tmp[i];
			}
			// add new value to array
			result[result.length - 1] = valueToAdd;
		}

		org.omg.CORBA.ORB orb = ORB.init();
		orb.create_any();
		// The attribute receives a new value built from the result array; the earlier value object
		// is not modified.
		vpmAttr.Value = VpmUtilities.convertStringSeqToAny(result);


	}

	/**
	 * Removes every occurrence of a value: [A,X,B,X] without X becomes [A,B], [X] becomes [], and
	 * [A] without X is left untouched by the early return.
	 */
	private void removeListValue(ProductAttribute vpmAttr, String valueToRemove)
	{
		String[] tmp = VpmUtilities.convertSequenceToStringArray(vpmAttr.Value); 
		String[] result=null;

		// An empty or null list is written back as it is.
		if(tmp == null || tmp.length == 0)
		{
			result = tmp;
		}
		else if(tmp.length == 1 && tmp[0]!=null && tmp[0].equals(valueToRemove))
		{
			result = new String[0];                                                        
		}
		else if(tmp.length>1)
		{
			// The first pass counts the values that are kept, so that the second pass can fill an
			// array of exactly that size.
			int count = 0;
			for(int i=0; i<tmp.length; i++)
			{
				if (!tmp[i].equals(valueToRemove))
				{
					count++;
				}
			}
			result = new String[count];
			int j = 0;
			for(int i=0; i<tmp.length; i++)
			{
				if (!tmp[i].equals(valueToRemove))
				{
					result[j] = tmp[i];
					j++;
				}

			}
		}
		else
		{
			// tmp contains one value and this value is
			// not the value to remove
			return;
		}

		org.omg.CORBA.ORB orb = ORB.init();
		orb.create_any();
		vpmAttr.Value = VpmUtilities.convertStringSeqToAny(result);

	}


	/**
	 * Builds a part-version view from the first two sub-nodes of an instance tree, sharing those
	 * Node objects rather than copying them; the input must have at least two sub-nodes.
	 */
	private XNode convertPartToPartRef(XNode partXNode)
	{
		XNode xNodePartRef = null;
		if (partXNode == null)
		{
			return null;
		}
		// the transformed tree
		xNodePartRef = new XNode();
		// The type is set so the server check treats the view as a part version, not an instance.
		xNodePartRef.Type = "ENOVIA_VPMPartVersion";
		Node listNodesPartRef[] = new Node[2];

		//the first node
		listNodesPartRef[0] = partXNode.Nodes[0];
		//the second node
		listNodesPartRef[1] = partXNode.Nodes[1];
		//tree refpart modified
		xNodePartRef.Nodes = listNodesPartRef;

		return xNodePartRef;
	}

	/**
	 * Returns one lock status per input node from a single server command, or null when the
	 * command fails or throws.
	 */
	public BOLockStatus[] get_LockStatus(XNode[] xnArray)
	{
		BOLockStatus[] lockStatusArray = null;
		CommonSupport.showWaitingCursor();
		try
		{

			BObjectKey [] bOkArray = new BObjectKey[xnArray.length];
			for(int i=0; i<xnArray.length; i++){
				// Each key pairs the node's type with the UUID of its last sub-node, the same
				// object identity used for row matching elsewhere.
				bOkArray[i] = new BObjectKey(xnArray[i].Type, xnArray[i].Nodes[xnArray[i].Nodes.length-1].UUID);
			}
			ENOVIAppCommand cmdGetLockStatus = ENOVAppCommandFactory.createCommand("VDPGetLockStatus2");
			cmdGetLockStatus.setBObjectKeySeqParameter("Param0",bOkArray);
			// When execute returns false, the command's messages are shown in an error dialog and
			// the method returns null.
			if(cmdGetLockStatus.execute())
			{
				
				BOLockStatusSeqStreamerLT result = (BOLockStatusSeqStreamerLT)cmdGetLockStatus.getStreamableResult("Result");
				lockStatusArray = result.getObject();
			}
			else
			{
				// there was an error with the execution command, display error dialog
				VpmUtilities.displayVPMErrorDialog(cmdGetLockStatus.getMessages());
			}
		}
		catch(Exception e)
		{
			// Any exception is printed and reported to the user through a message, and the method
			// returns null.
			CommonSupport.hideWaitingCursor();
			e.printStackTrace();
			CommonSupport.sendNonAckMessage(1,VpmLanguage.VPMInstanceEditorRB.getString("ServerError.ErrMessage"));
		}
		CommonSupport.hideWaitingCursor();


		return lockStatusArray;
	}

} //VPMSheetModel2
