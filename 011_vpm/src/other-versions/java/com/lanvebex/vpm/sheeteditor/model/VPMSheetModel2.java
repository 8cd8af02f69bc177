/*
 * Backs a writable sheet of product objects (XNode rows), deciding for each cell whether it may be
 * edited and holding edits until they are sent to the server or thrown away. Four hashtables keyed
 * by row XNode carry the shared state: lock statuses filled by setLock, two updatability tables
 * filled by setUpdatable, and per-row sets of dirty cell keys filled by setValueAt. A row that
 * never went through setLock has no lock entry, so isLocked returns false for all its cells and
 * isCellEditable refuses every one of them. updateModificationsOnServer sends dirty rows through
 * the IdentityCardModel and keeps the failed ones dirty. cancelModificationsNotUpdatedOnServer
 * reloads the dirty rows and clears every dirty mark, and both methods then tell the parent table
 * model that the data changed.
 */
package com.lanvebex.vpm.sheeteditor.model;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovstreamutils.BOLockStatusSeqStreamerLT;
import com.lanvebex.vpm.NLSSupport.model.VPMNLSXNodeUtility;
import com.lanvebex.vpm.base.link.model.IdentityCardModel;
import com.lanvebex.vpm.base.util.BOLockStatusUtility;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import org.omg.CORBA.ORB;

public class VPMSheetModel2 extends VPMSheetModel
{
   /**
    * Server access used to reload single objects, apply transitions and write updates. It is built
    * from the client id and server host.
    */
   private IdentityCardModel model = null;

   private boolean allowAutoUpdateOnServer = false;

   /**
    * Maps a row XNode to the lock status string last stored by setLock. isLocked reads that status
    * against the column's entity.
    */
   private Hashtable lockedObjects = new Hashtable();

   /**
    * Holds the rows whose isUpdatableForEdit check returned a positive value. Key and value are
    * the same XNode, which is why update can find an entry with contains, a search by value.
    */
   private Hashtable updatableObjects = new Hashtable();

   /**
    * Holds the part instance rows whose own isUpdatableForEdit check returned a negative value.
    * For these rows isUpdatable refuses ItemInstance columns.
    */
   private Hashtable updatableInstances = new Hashtable();

   // dirty hashtable - key XNode, value hashtable of key:value = colName:colName
   private Hashtable dirtyObjects = new Hashtable();

   /**
    * When true, init user exits run on rows as they are added or reloaded, and close and
    * last-process exits run around each server update.
    */
   private boolean performUserExits = false;

   public static final String DIRTY = "Dirty";
   public static final String UPDATE_OK = "UpdateOK";
   public static final String UPDATE_FAILED = "UpdateFailed";

   public VPMSheetModel2(AbstractTableModel parentModel)
   {
      // The "write" mode passed here is the same mode string used for every server read and NLS
      // translation in this class.
      super(parentModel, "write");

      this.model = new IdentityCardModel(
           CommonSupport.getClientId(),
           CommonSupport.getServerHost());
            
   }
     
   // run the init user exit on each object added to the model
   public void add(com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode xnode)
   {
      // The exit runs before super.add, so the row enters the list already initialised.
      if (performUserExits)
         AttributeManager.performInitUserExit(xnode);
           
      super.add(xnode);
   }

   public void setPerformUserExits(boolean performUserExits)
   {
      this.performUserExits = performUserExits;      
   }
   
   public void setAutoUpdate(boolean allowed)
   {
      this.allowAutoUpdateOnServer = allowed;      
   }

   /**
    * Adds, replaces or drops the lock entry for one row, using the status from
    * BOLockStatusUtility. Which statuses count depends on the row type: a part version is kept
    * only when ref_locked, a part instance under any of five statuses, and an alternate relation
    * only when locked. Any other status drops the entry. Rows of any other type get an
    * empty-string entry when they have none and are never removed, so isLocked's fallback counts
    * them as locked.
    */
   public void setLock(XNode xnode)
   {
      if (xnode == null)
         return;
         
      BOLockStatus lockStatus = BOLockStatusUtility.getLockStatus(xnode);  
      
      if (xnode.Type.equals("ENOVIA_VPMPartVersion")){            
         if (lockStatus.status.equals("ref_locked"))
         {
            if (!lockedObjects.containsKey(xnode))
               lockedObjects.put(xnode, lockStatus.status);
            else{
               //update status in hashtable
               lockedObjects.remove(xnode);
               lockedObjects.put(xnode, lockStatus.status);
            }
         }
         else{
            if (lockedObjects.containsKey(xnode))
               lockedObjects.remove(xnode);
         }         
      }
      else if (xnode.Type.equals("VPMBOPartInstance")){
         if(lockStatus.status.equals("refpart_locked")||
            lockStatus.status.equals("ref_locked")||
            lockStatus.status.equals("part_locked")||
            lockStatus.status.equals("ref_other_part_locked")||
            lockStatus.status.equals("part_other_ref_locked")) 
         {            
            // A row already present has its status replaced, so isLocked sees, for example,
            // part_locked after an earlier ref_locked.
            if (!lockedObjects.containsKey(xnode)){
               lockedObjects.put(xnode, lockStatus.status);
            }
            else{ 
                   // update value in hashtable
                   lockedObjects.remove(xnode);              
                   lockedObjects.put(xnode, lockStatus.status);
            }
         }         
         else{
            if (lockedObjects.containsKey(xnode)){
               lockedObjects.remove(xnode);
            }
         }
      }
      else if (xnode.Type.equals("ENOVIA_VPMAlternateRelation")){
         if (lockStatus.status.equals("locked")){
            if (!lockedObjects.containsKey(xnode))
               lockedObjects.put(xnode, lockStatus.status);
            else{
                //update status in hashtable
                lockedObjects.remove(xnode);
                lockedObjects.put(xnode, lockStatus.status);
            }              
         }
         else if (lockedObjects.containsKey(xnode))
                 lockedObjects.remove(xnode);               
      } 
      else {
         if (!lockedObjects.containsKey(xnode)){
            lockedObjects.put(xnode, "");
         }                  
      }
   }

   /**
    * A null array does nothing, and the single-node version skips null elements.
    */
   public void setLock(com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode[] xnode)
   {
      if (xnode == null) {
         return;
      }

      for (int i = 0; i < xnode.length; i++)
      {
         setLock(xnode[i]);
      }
   }

   /**
    * Decides updatability for one row and stores the result in updatableObjects, and also in
    * updatableInstances for part instances. Only a strictly positive isUpdatableForEdit result
    * counts; zero or a negative result removes any earlier entry. For a part instance the main
    * result comes from its part reference, built by convertPartToPartRef, while the instance's own
    * check is stored separately for ItemInstance columns.
    */
   public void setUpdatable(XNode xnode)
   {
      if (xnode == null)
         return;
         
      int updatable;
        
      if (xnode.Type.equals("VPMBOPartInstance")) {

         //If the part reference is updatable then the instance also.
         XNode partRef = convertPartToPartRef(xnode);               
         CommonSupport.showWaitingCursor();               
         updatable = VpmModel.isUpdatableForEdit(partRef);
         CommonSupport.hideWaitingCursor();            	

         CommonSupport.showWaitingCursor();                     
         int instanceUpdatable = VpmModel.isUpdatableForEdit(xnode);
         CommonSupport.hideWaitingCursor();
         // A negative instance result marks the instance as not editable in its own ItemInstance
         // columns. Zero or a positive result clears that mark.
         if (instanceUpdatable < 0) {
            if (!updatableInstances.containsKey(xnode))
               updatableInstances.put(xnode, xnode);            
         }
         else{            
               if (updatableInstances.containsKey(xnode))
                  updatableInstances.remove(xnode);
         }
                           
      } else if (xnode.Type.equals("ENOVIA_VPMPartVersion")) { 
      	
         CommonSupport.showWaitingCursor();         
         updatable = VpmModel.isUpdatableForEdit(xnode);      	  	
         CommonSupport.hideWaitingCursor();      
               
      } else { 
                                                                 
         CommonSupport.showWaitingCursor();               
         updatable = VpmModel.isUpdatableForEdit(xnode);         
         CommonSupport.hideWaitingCursor();      	      	
      }

      if (updatable > 0) {      	
         if (!updatableObjects.containsKey(xnode))               
            updatableObjects.put(xnode, xnode);         
      } else {      	                      	
         if (updatableObjects.containsKey(xnode)) 
            updatableObjects.remove(xnode);
      }   
   }

   /**
    * The waiting cursor is shown around the whole loop. Each element is checked on its own, and
    * null elements are skipped.
    */
   public void setUpdatable(XNode[] xnode)
   {
      if (xnode == null) {
         return;
      }

      CommonSupport.showWaitingCursor();

      for (int i = 0; i < xnode.length; i++)
      {
         setUpdatable(xnode[i]);
      }

      CommonSupport.hideWaitingCursor();
   }


   /**
    * Only the first row is looked at. The result is null when the list is missing or empty, or
    * when the first element is null.
    */
   public String getCurrentType()
   {
      if (ListOfXNodes != null && ListOfXNodes.size() > 0)
      {
         XNode _xnode = (XNode) ListOfXNodes.elementAt(0);

         if (_xnode != null)
            return _xnode.Type;
         else
            return null;
      }
      else
         return null;
   }

   /**
    * Reloads each row whose last node has the same UUID as xnode, replacing it in the list with a
    * fresh, translated copy from the server. Lock status is then refreshed for each replacement
    * and for xnode itself. Because the hashtables are keyed by the row object, an updatable entry
    * is moved from the old XNode to the new one. Dirty marks are left as they are.
    */
   public void update(XNode xnode)
   {
      if (xnode == null)
         return;
      
      int count = ListOfXNodes.size();

      CommonSupport.showWaitingCursor();               

      for (int i = 0; i < count; i++)
      {
         XNode one = (XNode) ListOfXNodes.elementAt(i);

         if (VpmUtilities.areByteArraysEqual(xnode.Nodes[xnode.Nodes.length - 1].UUID, one.Nodes[xnode.Nodes.length - 1].UUID))
         {
            // refresh attributes from database
            XNode xNodeUpdated = model.getXNode(one.Nodes[one.Nodes.length - 1].UUID, "write");
            // Server values are turned into their external form for display, the opposite of the
            // internal translation done before updateObject.
            VPMNLSXNodeUtility.translateXNodeToExternalValues (new XNode []{xNodeUpdated}, "write");

            if (performUserExits)
               AttributeManager.performInitUserExit(xNodeUpdated);
                                             
            ListOfXNodes.setElementAt(xNodeUpdated, i);

            setLock(xNodeUpdated);

            if (updatableObjects.contains(one)) {
               updatableObjects.remove(one);
               updatableObjects.put(xNodeUpdated, xNodeUpdated);
            }
         }
      }

      CommonSupport.hideWaitingCursor();
              
      setLock(xnode);
   }

   /**
    * The table-data-changed event fires once after all nodes are reloaded, not once for each node.
    */
   public void update(XNode[] xnode)
   {
      if (xnode == null)
         return;
      
      for (int i = 0; i < xnode.length; i++)
      {
         update(xnode[i]);
      }

      ParentModel.fireTableDataChanged();
   }
   
   /**
    * A cell is editable only when three things hold: the row's lock status covers the column's
    * entity, the row is updatable for that entity, and the column description allows updates. For
    * example, an updatable part instance with status part_locked may edit an ItemInstance column
    * but not a PartVersion column.
    */
   public boolean isCellEditable(int rowIndex, int columnIndex)
   {
      // some columns are never editable
      if (isElementaryPartAttribute(columnIndex))
         return false;
         
      boolean isLocked = isLocked(rowIndex, columnIndex);
      boolean isUpdatable = isUpdatable(rowIndex, columnIndex);
      
      if (isLocked && isUpdatable)
         return isColumnEditable(columnIndex);
      else
         return false;
   }
   
   /**
    * @param rowIndexes array of row indexes   
    * @return lock state of each given row in the column
    */
   public boolean[] isLocked(int[] rowIndexes, int columnIndex)
   {
      if (rowIndexes == null)
         return null;
         
      boolean[] isLocked = new boolean[rowIndexes.length];
      
      for (int i = 0; i < rowIndexes.length; i++)
         isLocked[i] = isLocked(rowIndexes[i], columnIndex);
         
      return isLocked;
   }
   
   public boolean isElementaryPartAttribute(int columnIndex)
   {
      // Names are compared without regard to case. isCellEditable refuses these two columns before
      // anything else is checked.
      ColumnDescription columnDesc = getColumnDescription(columnIndex);

      if (columnDesc.getName().equalsIgnoreCase("V511_PartType") ||
         columnDesc.getName().equalsIgnoreCase("V511_ControlledBy"))
         return true;                  
      else
         return false;
   }
   
   /**
    * The column's entity decides which stored statuses count. PartMaster and PartVersion columns
    * accept ref_locked, refpart_locked and ref_other_part_locked. ItemInstance columns accept
    * part_locked, refpart_locked and part_other_ref_locked. An AlternateRelation column accepts
    * any stored status. Any other entity only needs the row to have an entry. For example, status
    * ref_other_part_locked makes the PartVersion columns locked but the ItemInstance columns not.
    */
   public boolean isLocked(int rowIndex, int columnIndex)
   {
      boolean isLocked = false;

      XNode selectedObject = getSelectedXNode(rowIndex);
      String statute = (String) lockedObjects.get(selectedObject);
      String entity = getColumnDescription(columnIndex).getEntity();

      // check which entity the column belongs to

      if (entity.equals("ENOVIA_VPMPartMaster"))
      {
         if (statute != null &&
            (statute.equals("ref_locked") || statute.equals("refpart_locked") || statute.equals("ref_other_part_locked")))           
            isLocked = true;
         else
            isLocked = false;
      }
      
      else if (entity.equals("ENOVIA_VPMPartVersion"))
      {
         if (statute != null &&
            (statute.equals("ref_locked") || statute.equals("refpart_locked") || statute.equals("ref_other_part_locked")))
            isLocked = true;
         else
            isLocked = false;
      }
      
      else if (entity.equals("ENOVIA_VPMItemInstance"))
      {
         if (statute != null &&
            (statute.equals("part_locked") || statute.equals("refpart_locked") || statute.equals("part_other_ref_locked")))
            isLocked = true;
         else
            isLocked = false;
      }
      else if (entity.equals("ENOVIA_VPMAlternateRelation"))
      {
         // Any stored status counts here, because setLock stores an alternate relation only when
         // it is locked.
         if (statute != null)
            isLocked = true;
         else
            isLocked = false;         
      }            
      else // other selected objects : check in hashtable
         isLocked = lockedObjects.containsKey(selectedObject);
                                                               
      return isLocked;
   }

   /**
    * For ItemInstance columns the answer comes from updatableInstances alone: false if the row is
    * in it, true if not. Every other entity needs the row to be in updatableObjects. So a part
    * instance whose reference check failed can still edit its instance columns, as long as its own
    * check was not negative.
    */
   public boolean isUpdatable(int rowIndex, int columnIndex)
   {
      String entity = getColumnDescription(columnIndex).getEntity();
      if (updatableInstances.containsKey(getSelectedXNode(rowIndex)))
      {
         if (entity.equals("ENOVIA_VPMItemInstance"))     
            return false;   
      } else
         if (entity.equals("ENOVIA_VPMItemInstance"))
            return true;
      if (updatableObjects.containsKey(getSelectedXNode(rowIndex))) 
         return true;
      else
         return false;
   }

   public boolean[] isUpdatable(int[] rowIndexes, int columnIndex)
   {
      if (rowIndexes == null)
         return null;
         
      boolean[] isUpdatable = new boolean[rowIndexes.length];
      
      for (int i = 0; i < rowIndexes.length; i++)
         isUpdatable[i] = isUpdatable(rowIndexes[i], columnIndex);
         
      return isUpdatable;
   }

   /**
    * An out-of-range index is caught and printed, and the column is then treated as not editable.
    */
   public boolean isColumnEditable(int columnIndex)
   {
      ColumnDescription columnDesc = null;
      
      try
      {
         columnDesc = getColumnDescription(columnIndex);
      }
      catch (ArrayIndexOutOfBoundsException arEx)
      {
         System.out.println("ArrayIndexOutOfBounds in isColumnEditable with column "+columnIndex);
      }
               
      boolean isEditable = false;
      if (columnDesc != null)
         isEditable = columnDesc.isColumnUpdatable();
      else
         System.out.println("LCS columnDesc is null!");
         
      return isEditable;
   }

   /**
    * As in isColumnEditable, an index that cannot be resolved gives false.
    */
   public boolean isColumnMandatory (int columnIndex)
   {
      ColumnDescription columnDesc = null;
      
      try
      {
         columnDesc = getColumnDescription(columnIndex);
      }
      catch (ArrayIndexOutOfBoundsException arEx)
      {
         System.out.println("ArrayIndexOutOfBounds in isColumnEditable with column "+columnIndex);
      }
               
      if (columnDesc != null)
         return columnDesc.isColumnMandatory();
      else
         return false;
   }

   public IdentityCardModel getIdentityCardModel()
   {
      return model;
   }

   /**
    * Hands out the inherited AttributeManager, the same object that runs every user exit in this
    * class.
    */
   public AttributeUtility getAttributeUtility()
   {
      return AttributeManager;
   }

   /**
    * Applies the named transition to each node on the server and swaps each returned node into the
    * table, then refreshes its lock and updatability. nodes must not be null. The returned flag
    * reflects only the last node, so an earlier failure followed by a success still gives true.
    */
   public boolean applyTransition(XNode[] nodes, String transitionName)
   {
      boolean b = false;

      CommonSupport.showWaitingCursor();

      for (int i = 0; i < nodes.length; i++)
      {
         XNode updated = model.applyTransition(nodes[i], transitionName);
         VPMNLSXNodeUtility.translateXNodeToExternalValues (new XNode []{updated}, "write");

         if (updated != null)
         {
            updateXNode(updated);
            setLock(updated);

            // The entry for the node before the transition is dropped, because the row now holds
            // updated, which setUpdatable evaluates again.
            if (updatableObjects.containsKey(nodes[i])) {
               updatableObjects.remove(nodes[i]);
            }

            setUpdatable(updated);
            ParentModel.fireTableDataChanged();
            b = true;
         }
         else
         {
            b = false;
         }
      }

      CommonSupport.hideWaitingCursor();

      return b;
   }

   /**
    * Sends every dirty row to the server and returns the nodes that were stored. When user exits
    * are on, the close exit may stop the call and the last-process exit may reject the result.
    * Only a row that passes both and gets a non-null reply loses its dirty mark. Every other row
    * stays dirty, ready for another call or for cancelModificationsNotUpdatedOnServer.
    */
   public Vector updateModificationsOnServer()
   {
      int count = dirtyObjects.size();

      System.out.println("Updating "+count+" on server");
      
      Vector result = new Vector(count);

      CommonSupport.showWaitingCursor();

      Enumeration entries = dirtyObjects.keys();
      while (entries != null && entries.hasMoreElements())
      {
         XNode xNode = (XNode) entries.nextElement();
         
         boolean performCloseUserExit = true;
         
         // A false result from the close exit skips the server call, so the row stays dirty.
         if (performUserExits)
            performCloseUserExit = AttributeManager.performCloseUserExit(xNode);

         boolean success = true;
         XNode updated = null;
         
         if (performCloseUserExit)
         {                  
            XNode[] temp = new XNode[1];
            temp[0] = xNode;
            // Values are sent in their internal form. Afterwards the node is turned back into
            // external form whether or not the update worked, so the sheet goes on showing values
            // the user can read.
            VPMNLSXNodeUtility.translateXNodeToInternalValues (temp, "write");
               
            updated = model.updateObject(xNode);
   
            if (updated != null)
            {
               temp[0] = updated;
                  VPMNLSXNodeUtility.translateXNodeToExternalValues (temp, "write");                    
               setLock(updated);
               setUpdatable(updated);
               updateXNode(updated);
            }
            else
               VPMNLSXNodeUtility.translateXNodeToExternalValues (temp, "write");

            if (performUserExits)
               success = AttributeManager.performLastProcessUserExit(updated);
         }
            
         // A row enters the result and leaves dirtyObjects only when all three conditions hold.
         if (updated != null && success && performCloseUserExit)
         {
            if (performUserExits)
               AttributeManager.performInitUserExit(updated);
                                                            
            result.addElement(updated);
            dirtyObjects.remove(xNode);
         }
      }
      
      CommonSupport.hideWaitingCursor();

      ParentModel.fireTableDataChanged();

      return result;
   }

   /**
    * Throws away local edits by reloading each dirty object from the server and replacing every
    * row that has its last-node UUID. Lock status and updatability are then refreshed for each new
    * row. If one reload returns null, the loop stops and later objects are not reloaded, but every
    * dirty mark is still cleared afterwards.
    */
   public Vector cancelModificationsNotUpdatedOnServer()
   {
      Vector xNodes = getDirtyXNodes();
      int count = xNodes.size();
      Vector result = new Vector(count);

      CommonSupport.showWaitingCursor();

      for (int i = 0; i < count; i++)
      {
         XNode xNode =  (XNode) xNodes.elementAt(i);
         byte[] buid = xNode.Nodes[xNode.Nodes.length - 1].UUID;

         // refresh attributes from database
         XNode newValue = model.getXNode(buid, "write");

         if (newValue == null)
            break;

         VPMNLSXNodeUtility.translateXNodeToExternalValues (new XNode []{newValue}, "write");

         if (performUserExits)
            AttributeManager.performInitUserExit(newValue);

         int subCount = ListOfXNodes.size();

         for (int j = 0; j < subCount; j++)
         {
            XNode modelObject = (XNode) ListOfXNodes.elementAt(j);

            // Several rows can share the object, so newValue may appear in the result once for
            // each matching row.
            if (VpmUtilities.areByteArraysEqual(modelObject.Nodes[modelObject.Nodes.length - 1].UUID, buid))
            {
               // refresh attributes from database
               ListOfXNodes.setElementAt(newValue, j);
               setLock(newValue);
               setUpdatable(newValue);
               result.addElement(newValue);
            }
         }
      }

      CommonSupport.hideWaitingCursor();

      dirtyObjects.clear();

      ParentModel.fireTableDataChanged();

      return result;
   }

   public boolean isDirty()
   {
      // True as soon as any row has at least one dirty cell.
      return (dirtyObjects.size() > 0);
   }

   /**
    * tells if a model cell is dirty
    */
   public boolean isDirty(int rowIndex, int columnIndex)
   {
      // Cells are identified by the column alias followed by its entity, the same key that
      // setValueAt stores. For example, alias "Desc" with entity ENOVIA_VPMPartMaster gives
      // "DescENOVIA_VPMPartMaster".
      ColumnDescription columnDesc = getColumnDescription(columnIndex);
      String key = columnDesc.getAlias()+columnDesc.getEntity();

      XNode xNode = getSelectedXNode(rowIndex);
      if (dirtyObjects.containsKey(xNode))
         return ((Hashtable) dirtyObjects.get(xNode)).containsKey(key);
      else
         return false;
   }

   /**
    * Builds a new Vector of the dirty row XNodes in Hashtable enumeration order. Later changes to
    * dirtyObjects do not change it.
    */
   public Vector getDirtyXNodes()
   {
      Vector result = new Vector(dirtyObjects.size());

      Enumeration entries = dirtyObjects.keys();
      while (entries != null && entries.hasMoreElements())
      {
         XNode nextXNode = (XNode) entries.nextElement();
         result.addElement(nextXNode);
      }

      return result;
   }

   /**
    * Writes an edited cell into the row's XNode. It finds the first node whose type equals the
    * column's entity and, in it, the first attribute named after the column name or attribute
    * name. aValue must be a String. If nothing matches, only the cell-updated event is fired.
    */
   public void setValueAt(Object aValue, int rowIndex, int columnIndex)
   {
      XNode xNodeToUpdate = getSelectedXNode(rowIndex);

      ColumnDescription columnDesc = null;
      
      try
      {
         columnDesc = getColumnDescription(columnIndex);
      }
      catch (ArrayIndexOutOfBoundsException arEx)
      {
         System.out.println("ArrayIndexOutOfBounds in isColumnEditable with column "+columnIndex);
      }
            
      
      String columnName = columnDesc.getName();
      String columnAttributeName = columnDesc.getAttributeName();

      int indexNode = 0;
      int indexAttribute = 0;
                  
      for (int i = 0; i < xNodeToUpdate.Nodes.length; i++)
      {
         if (xNodeToUpdate.Nodes[i].Type.equals(columnDesc.getEntity()))
         {
            for (int j = 0; j < xNodeToUpdate.Nodes[i].AttributeList.length; j++)
            {
               String _attrName = xNodeToUpdate.Nodes[i].AttributeList[j].Name;

               if (_attrName.equals(columnName) || _attrName.equals(columnAttributeName))
               {
                  indexNode = i;
                  indexAttribute = j;

                  // For list columns, aValue is the localized Select or Unselect option, which
                  // adds or removes the column alias in the attribute's string list. Any other
                  // value leaves the list as it is, but the cell is still marked dirty.
                  if(columnDesc.isList()){
                     if(((String)aValue).equals(VpmLanguage.VPMSheetEditorRB.getString("ComboOption.Select")))
                        addListValue(xNodeToUpdate.Nodes[i].AttributeList[j],columnDesc.getAlias());
                     else if(((String)aValue).equals(VpmLanguage.VPMSheetEditorRB.getString("ComboOption.Unselect")))
                        removeListValue(xNodeToUpdate.Nodes[i].AttributeList[j],columnDesc.getAlias());
                     
                     // Part version and part master nodes can appear in several rows. updateAll
                     // copies the change to every row holding a node with the same UUID at the
                     // same position.
                     if (xNodeToUpdate.Nodes[i].Type.equals("ENOVIA_VPMPartVersion") ||
                        xNodeToUpdate.Nodes[i].Type.equals("ENOVIA_VPMPartMaster"))
                     {
                        String key = columnDesc.getAlias()+ columnDesc.getEntity();
                        updateAll(xNodeToUpdate.Nodes[i].UUID, i, j, xNodeToUpdate.Nodes[i].AttributeList[j], key);
                     }
                  }
                  else{
                     xNodeToUpdate.Nodes[i].AttributeList[j].Value.insert_string((String)aValue);
                     if (xNodeToUpdate.Nodes[i].Type.equals("ENOVIA_VPMPartVersion") ||
                        xNodeToUpdate.Nodes[i].Type.equals("ENOVIA_VPMPartMaster"))
                     {
                        String key = columnDesc.getAlias()+ columnDesc.getEntity();
                        updateAll(xNodeToUpdate.Nodes[i].UUID, i, j, (String) aValue, key);
                     }                     
                  }

                  // The row is marked dirty even when the new value equals the old one.
                  storeDirtyCellInfo(columnDesc.getAlias()+columnDesc.getEntity(), xNodeToUpdate);

                  ListOfXNodes.setElementAt(xNodeToUpdate, rowIndex);
                  setLock(xNodeToUpdate);
                  // The updatable entry is removed and put back under the same row object.
                  if(updatableObjects.containsKey(xNodeToUpdate)){
                     updatableObjects.remove(xNodeToUpdate);
                     updatableObjects.put(xNodeToUpdate, xNodeToUpdate);
                  }
                  ParentModel.fireTableCellUpdated(rowIndex, columnIndex);
                  
                  return;
               }
            }
         }
      }

      ParentModel.fireTableCellUpdated(rowIndex, columnIndex);
   } 

   /**
    * Adds key to the row's set of dirty cells, creating the set on the first edit of that row. A
    * key that is already there is not added again.
    */
   private void storeDirtyCellInfo(String key, XNode xNode)
   {
      Hashtable dirtyCell = (Hashtable) dirtyObjects.get(xNode);

      if (dirtyCell != null)
      {
         if (!dirtyCell.containsKey(key))
            dirtyCell.put(key, key);
      }
      else
      {
         Hashtable newDirtyCell = new Hashtable();
         newDirtyCell.put(key, key);
         dirtyObjects.put(xNode, newDirtyCell);
      }
   }

   public void clear()
   {
      // All four tables are emptied before the parent clears its rows, so no state survives for
      // rows that are gone.
      dirtyObjects.clear();      
      updatableObjects.clear();
      updatableInstances.clear();
      lockedObjects.clear();

      super.clear();
   }

   // update all harmonized model changes
   private void updateAll(byte[] buid, int i, int j, String value, String key)
   {
      int count = ListOfXNodes.size();

      for (int k = 0; k < count; k++)
      {
         XNode xNode = (XNode) ListOfXNodes.elementAt(k);

         if (VpmUtilities.areByteArraysEqual(buid, xNode.Nodes[i].UUID))
         {
            xNode.Nodes[i].AttributeList[j].Value.insert_string(value);
            storeDirtyCellInfo(key, xNode);
         }
      }

      ParentModel.fireTableDataChanged();
   }
   
   /**
    * Puts the same ProductAttribute object into every matching row. From then on those rows share
    * it, so a change made in place to it shows in all of them.
    */
   private void updateAll(byte[] buid, int i, int j, ProductAttribute pa , String key)
   {
      int count = ListOfXNodes.size();

      for (int k = 0; k < count; k++)
      {
         XNode xNode = (XNode) ListOfXNodes.elementAt(k);

         if (VpmUtilities.areByteArraysEqual(buid, xNode.Nodes[i].UUID))
         {
            xNode.Nodes[i].AttributeList[j] = pa;
            storeDirtyCellInfo(key, xNode);
         }
      }

      ParentModel.fireTableDataChanged();
   }
   
   
   /**
    * Appends the alias to the attribute's string list. An empty list and the one-element list [""]
    * both become [alias]. ["B"] becomes ["B", alias]. An alias already in the list is added again.
    */
   private void addListValue(ProductAttribute attr, String columnAlias)
   {
      System.out.println("LCS adding "+columnAlias);
      String[] value=VpmUtilities.convertSequenceToStringArray(attr.Value);
      String[] finalValue=null;
            
      if(value==null || value.length == 0){
         finalValue=new String[1];
         finalValue[0]=columnAlias;
      }         
      else if(value.length == 1 && value[0].equals("")){
         value[0]=columnAlias;
         finalValue=value;
      }
      else{
         finalValue=new String[value.length+1];
         for(int l=0; l<value.length; l++){
            System.out.println("LCS storing "+value[l]);
            finalValue[l]=value[l];
         }
         finalValue[finalValue.length-1]=columnAlias;
      }
      ORB.init().create_any();

      attr.Value=VpmUtilities.convertStringSeqToAny(finalValue);
   }
   
   /**
    * Takes the column out of the attribute's string list. A one-element list holding only the
    * column becomes [""], the same empty marker that addListValue looks for. ["A","B","C"] without
    * "B" becomes ["A","C"]. If the column is not in a longer list, the copy would overflow, so the
    * method returns at the k check and leaves the attribute unchanged. A one-element list with
    * some other value is also left unchanged.
    */
   private void removeListValue(ProductAttribute attr, String column)
   {
      String[] usageValue=VpmUtilities.convertSequenceToStringArray(attr.Value);
      String[] finalUsageValue=null;
      
      if(usageValue==null || usageValue.length == 0)
         finalUsageValue=usageValue;
      else if(usageValue.length == 1 && usageValue[0]!=null && usageValue[0].equals(column)){
         usageValue[0]="";
         finalUsageValue=usageValue;   
      }
      else if(usageValue.length > 1){
         finalUsageValue= new String[usageValue.length-1];
         int k=0;
         for(int l=0; l<usageValue.length; l++){
            if(!usageValue[l].equals(column)){
                     if (k == finalUsageValue.length)
                        return;
                     finalUsageValue[k]=usageValue[l];
                     k++;
            }
         }
      }
      else
         return;
            
      ORB.init().create_any();

      attr.Value=VpmUtilities.convertStringSeqToAny(finalUsageValue);
   } 

   /**
    * Builds a two-node part-version XNode that reuses the instance's first two Node objects. It is
    * used only to ask for updatability, and the instance must have at least two nodes.
    */
   private XNode convertPartToPartRef(XNode partInstance)
   {
      if (partInstance == null)
         return null;
         
      XNode refPart = new XNode();
      refPart.Type = "ENOVIA_VPMPartVersion";
      
      Node[] nN = new Node[2];
      nN[0] = partInstance.Nodes[0];
      nN[1] = partInstance.Nodes[1];
      
      refPart.Nodes = nN;
      
      return refPart;
   }
   
   /**
    * 
    * @param xNodes
    * @return lock statuses fetched from the server via a streamer, or null on failure
    */
   public BOLockStatus[] get_LockStatus(XNode[] xNodes)
   {    
      BOLockStatus[] lockStatus = null;

      CommonSupport.showWaitingCursor();

      try
      {
      	 // Each key is built from the node's type and the UUID of its last node, the same identity
      	 // used elsewhere in this class.
      	 BObjectKey[] keys = new BObjectKey[xNodes.length];
      	 
      	 for (int i = 0; i < xNodes.length; i++) 
      	    keys[i] = (new BObjectKey(xNodes[i].Type, xNodes[i].Nodes[xNodes[i].Nodes.length-1].UUID));
         
         ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPGetLockStatus2");
         
         command.setBObjectKeySeqParameter("Param0", keys);
                  
         // On success the statuses come back through the streamer stored under "Result". On
         // failure the server messages are shown and null is returned.
         if (command.execute())
         {
            BOLockStatusSeqStreamerLT result = (BOLockStatusSeqStreamerLT) command.getStreamableResult("Result");	
            lockStatus = (BOLockStatus []) result.getObject();
         }
         else
         {            
            VpmUtilities.displayVPMErrorDialog(command.getMessages());       
         }
      }
      catch (Exception e)
      {
         // Any exception is printed and reported with a generic server error message, and null is
         // returned.
         CommonSupport.hideWaitingCursor();
         e.printStackTrace();
         CommonSupport.sendNonAckMessage(1, VpmLanguage.VPMInstanceEditorRB.getString("ServerError.ErrMessage"));
      }

      CommonSupport.hideWaitingCursor();
                           
      return lockStatus;
   }
}
