package com.lanvebex.vpm.sheeteditor.view;

import com.lanvebex.catweb.base.awt.CATJTable;
import com.lanvebex.catweb.base.swing.table.PortalDefaultTableCellRenderer;
import com.lanvebex.catweb.base.util.ClassFactory;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.sheeteditor.model.ColumnDescription;
import com.lanvebex.vpm.sheeteditor.model.VPMSheetFilterModel;
import com.lanvebex.vpm.sheeteditor.model.VPMSheetModel;
import com.lanvebex.vpm.sheeteditor.model.objects.Sort;
import com.lanvebex.vpm.sheeteditor.view.renderers.VPMSheetEditorHeaderRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Implementation of a SheetEditor. This class can be reused by anyone who wishes to
 * display XNodes in a table manner
 * 
 * A sheet editor is based on JTable technology.<br>
 * Only XNodes of a single basic type can be displayed. Clicking a column header sorts
 * on that column, and a right click on a header shows a menu to hide or show columns.
 */
public class VPMSheetEditor extends CATJTable {

   protected String BasicType = null;
   protected VPMSheetFilterModel FilterModel = null;
   /**
    * Anonymous listeners below use this to reach the editor, because inside them "this" means the
    * listener.
    */
   final VPMSheetEditor thisSheetEditor = this;
   /**
    * One renderer instance is shared by every sheet editor, so the alignment set in add() applies
    * to all of them.
    */
   public static final VPMSheetEditorHeaderRenderer HEADER_RENDERER = new VPMSheetEditorHeaderRenderer(); 


   protected static Trace trace = Trace.getInstance("SheetEditor");
   public VPMSheetFilterModel getFilterModel() {
      return FilterModel;
   }

   /**
    * Maps each "show column" menu item to the ColumnDescription it restores. Its size is the
    * number of columns hidden through the menu.
    */
   final Hashtable columnsToShowPopupMenus = new Hashtable();
   final JPopupMenu popupMenu = new JPopupMenu();
   final JMenuItem showAllMenuItem = new JMenuItem(VpmLanguage.VPMSheetEditorRB.getString("Command.ShowAllColumns"));
   private final JMenuItem hideMenuItem = new JMenuItem(VpmLanguage.VPMSheetEditorRB.getString("Command.HideColumn"));
   JSeparator SHOW_SEPARATOR = new JSeparator();

   public Vector hiddenColumnVisibility = null;
   
   /**
     * Sets whether column value is visible or not. 
     * @param hiddenColumnVisibility column value
     */
   public void setHiddenColumnVisibility(Vector hiddenColumnVisibility) {
      this.hiddenColumnVisibility = hiddenColumnVisibility;
   }
   
   /**
     * Clear the column visibility information
     */
   public void clearhiddenColumnVisibility(){
	   // The vector passed to the setter is emptied in place before it is dropped, so the caller's
	   // copy is cleared too.
	   if (this.hiddenColumnVisibility!=null){
		   this.hiddenColumnVisibility.removeAllElements();
		   this.hiddenColumnVisibility=null;
		   }
   }
   /**
     * Clear the Show Popup Menu 
     */
   public void clearcolumnsToShowPopupMenus(){   
	   // Removes every show item and the separator and disables Show All. Nothing happens when no
	   // column is hidden through the menu.
	   if (this.columnsToShowPopupMenus.size() !=0 ) {	   
	   Enumeration itr=this.columnsToShowPopupMenus.keys();
	   while(itr.hasMoreElements())
	   {
	   JMenuItem key =  (JMenuItem)itr.nextElement();
	   popupMenu.remove(key);	   
	   }
	   this.columnsToShowPopupMenus.clear();   
	   this.popupMenu.remove(SHOW_SEPARATOR);   
	   this.showAllMenuItem.setEnabled(false);   
   } 
   }
   /**
     * Sets whether  column value check needs to be performed  
     * @param checkForAttributesInMask column value
     */
public void setCheckForAttributesInMask(boolean checkForAttributesInMask) {
		FilterModel.setCheckForAttributesInMask(checkForAttributesInMask);
	}
  
   /**
     * Constructor that creates an empty sheet editor
     */
   public VPMSheetEditor() {
      this(null);
   }

   /**
     * Constructor that creates an sheet editor based on a specific type of object
     * 
     * @param BasicType The basic type of object that can be displayed by this SheetEditor
     */
   public VPMSheetEditor(String BasicType) {
      super();
      trace.println("VPMSheetEditor constructor");
      this.BasicType = BasicType;
      trace.println("  Basic type affected : " + this.BasicType);
      initializeSheetEditor();
      initializeModel();
   }

   protected void initializeModel() {
      trace.println("VPMSheetEditor::initializeModel()");
      this.FilterModel = new VPMSheetFilterModel();
      this.setModel(this.FilterModel);

   }

   
   private void initializeSheetEditor(){
      this.setRowHeight(25);
      // Automatic resizing is off so widths computed from the header text and widths stored by
      // resizing are kept, and wide sheets scroll sideways.
      this.setAutoResizeMode(this.AUTO_RESIZE_OFF);
      this.setDefaultRenderer(
         Color.class,
         new ColorSheetEditorCellRenderer());   
      this.setDefaultRenderer(ClassFactory.createClassForName("java.util.Date"), new DateSheetEditorCellRenderer());  
      this.getTableHeader().addMouseListener(new SheetEditorMouseAdapter());   
      
   }
   


   private class ColorSheetEditorCellRenderer implements TableCellRenderer {
      private JPanel panel = new JPanel();
      public Component getTableCellRendererComponent(JTable table,
         Object value, boolean isSelected, boolean hasFocus, int row,
         int column) {
         // Color cells are drawn as a panel filled with the cell's color, so the value must be a
         // Color.
         panel.setBackground((Color)value);
         return panel;
      }
   }

   private class DateSheetEditorCellRenderer extends PortalDefaultTableCellRenderer {
	    DateFormat formatter ;
	    private DateSheetEditorCellRenderer(){
		      formatter = DateFormat.getDateInstance();
	    }
	    public void setValue(Object value) {
	        // A null date shows as empty text; others use the default date format of the default
	        // locale.
	        setText( (value == null) ? "" : formatter.format(value));
	      }
   
   }
   
   
  
   private class SheetEditorMouseAdapter extends MouseAdapter {

      Point columnPoint = null;
      private boolean isColumnResize = false;
      private TableColumn colResize = null;
      private Vector showMenuItemVec = new Vector(); 
      private boolean readFromXML = false;
      private boolean atleastOneColumnNotVisible = false;  
      public SheetEditorMouseAdapter() {
         super();
         popupMenu.add(hideMenuItem);
         popupMenu.add(new JSeparator());
         popupMenu.add(showAllMenuItem);
         showAllMenuItem.setEnabled(false);
    
         hideMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
               /*
                * Hides the column under the last right click and adds a menu
                * item that shows it again
                */

               //Get Column
               int changedColumnFromView = columnAtPoint(columnPoint);
               // Names and descriptions are looked up by model index, because the user may have
               // dragged columns into another view order.
               int changedColumnFromModel = convertColumnIndexToModel(changedColumnFromView);
            
               String[] showArgs = { thisSheetEditor.FilterModel.getSheetModel().getColumnName(changedColumnFromModel)};
               String showColumnMessage = MessageFormat.format(
                  VpmLanguage.VPMSheetEditorRB.getString("ContextualMenu.Show"),
                  showArgs);
               final JMenuItem newPopupMenuItem = new JMenuItem(showColumnMessage);
               newPopupMenuItem.addActionListener(new ActionListener() {
                  public void actionPerformed(ActionEvent ae) {
                     // Removing the entry returns the column to restore and lowers the count, so
                     // the separator and Show All go away once the last hidden column is shown
                     // again.
                     ColumnDescription column = (ColumnDescription) columnsToShowPopupMenus.remove(newPopupMenuItem);
                     thisSheetEditor.showColumn(column);
                     //remove the menu from the popupMenu
                     popupMenu.remove(newPopupMenuItem);
                     if(columnsToShowPopupMenus.size() == 0){
                        //Remove the separator in the menu
                        popupMenu.remove( SHOW_SEPARATOR );
                        showAllMenuItem.setEnabled(false);
                     }
                  }
               });
            
               // The description is read before hideColumn runs, while the model index still
               // addresses the clicked column.
               ColumnDescription column = thisSheetEditor.FilterModel.getSheetModel().getColumnDescription(changedColumnFromModel);
               columnsToShowPopupMenus.put(newPopupMenuItem,column);

               // The separator is added only when the first hidden column is entered, so exactly
               // one sits above the show items.
               if(columnsToShowPopupMenus.size() == 1) {
                  //Add a separator in the menu
                  popupMenu.add( SHOW_SEPARATOR );
               }
               popupMenu.add(newPopupMenuItem);

               thisSheetEditor.hideColumn(changedColumnFromModel);
               showAllMenuItem.setEnabled(true);
            }
         });
      
         showAllMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
               thisSheetEditor.showAllColumns();
			   //Resetting popupmenu
			   clearcolumnsToShowPopupMenus();
			   clearhiddenColumnVisibility();	 
            }
         });    
 
      }

      public void mousePressed(MouseEvent e) {
         JTableHeader header = (JTableHeader)e.getSource();
         // getResizingColumn is non-null only when the press lands on a column border, so a
         // release after a plain click stores no width.
         colResize=header.getResizingColumn();
         if (colResize !=null)
            isColumnResize = true;
      }

      public void mouseReleased(MouseEvent e) {
         
         JTableHeader header = (JTableHeader)e.getSource();

         if(isColumnResize && colResize!=null ) {
            int currentWidth = colResize.getWidth();

            Object oName = null;
            for(int i=0 ; i<thisSheetEditor.getSheetModel().getListOfColumns().size(); i++) {
               ColumnDescription columnDescription = (ColumnDescription)thisSheetEditor.getSheetModel().getListOfColumns().elementAt(i);
               // Header columns are matched to descriptions by alias; null descriptions are
               // skipped.
               if(columnDescription==null || !columnDescription.getAlias().equals((String)colResize.getIdentifier()))
                  continue;
                  
               // The width is kept in the description because the structure change fired next
               // recreates the columns, and resetHeaderRenderer reapplies the stored width.
               columnDescription.setWidth(currentWidth);
               thisSheetEditor.FilterModel.fireTableStructureChanged();
               thisSheetEditor.resetHeaderRenderer();
               //MUST set JColumn preferred width because JTable draw columns from preferred width
               break;
            }
            colResize = null;
         }

      }

      public void mouseClicked(MouseEvent event) {

         //Context menu
         if (SwingUtilities.isRightMouseButton(event)) {         
            columnPoint = event.getPoint();
            // columnAtPoint returns -1 when the click is right of the last column; no menu is
            // shown then.
            int notInTable = columnAtPoint(columnPoint);
        	trace.println("VPMSHeetModel::mouseClicked()");
            if(notInTable < 0) {
            	trace.println(" VPMSHeetModel::mouseClicked()   ScreenColumnNumber ["+notInTable+"] negative column; return");
               return;
            }


            //Screen Direct Column number

            int changedColumnFromView = columnAtPoint(columnPoint);    
            int changedColumnFromModel = convertColumnIndexToModel(changedColumnFromView);
            String ColumnName = thisSheetEditor.FilterModel.getSheetModel().getColumnName(changedColumnFromModel);

            String[] hideArgs = { ColumnName };
            String hideColumnMessage = MessageFormat.format(
               VpmLanguage.VPMSheetEditorRB.getString("ContextualMenu.Hide"),
               hideArgs);
         
            hideMenuItem.setText(hideColumnMessage);

            if(thisSheetEditor.FilterModel.getSheetModel().getColumnCount() == 1) { //there is only one column left
            	//the user cannot make that the sheet editor shows NO column
            	//we need to disable the hide menu item
            	hideMenuItem.setEnabled(false);
            } else {
            	hideMenuItem.setEnabled(true);
            }

            // The stored visibility vector is turned into show items only on the first right
            // click. An entry equal to "false" marks that model column as hidden.
            if(hiddenColumnVisibility != null && readFromXML == false){
            	readFromXML = true;
               for(int i=0;i<hiddenColumnVisibility.size();i++){   
            	   
            	   if((hiddenColumnVisibility.elementAt(i))!=null&&(hiddenColumnVisibility.elementAt(i)).equals("false"))
            	   {
            		atleastOneColumnNotVisible = true;   
                     String[] showArgsArray = { thisSheetEditor.FilterModel.getSheetModel().getColumnName(i)};
                     String showColumnMessage = MessageFormat.format(
                     VpmLanguage.VPMSheetEditorRB.getString("ContextualMenu.Show"),
                     showArgsArray);
                      final JMenuItem newPopupMenuItem = new JMenuItem(showColumnMessage);
                      showMenuItemVec.addElement(newPopupMenuItem);
                      ColumnDescription column = thisSheetEditor.FilterModel.getSheetModel().getColumnDescription(i);
                      columnsToShowPopupMenus.put(newPopupMenuItem,column);
                      if(columnsToShowPopupMenus.size() == 1) {
                         //Add a separator in the menu
                         popupMenu.add( SHOW_SEPARATOR );
                      }
                      popupMenu.add(newPopupMenuItem);
                    newPopupMenuItem.addActionListener(new ActionListener() {
                     public void actionPerformed(ActionEvent ae) {
                         ColumnDescription column = (ColumnDescription) columnsToShowPopupMenus.remove(newPopupMenuItem);
                         thisSheetEditor.showColumn(column);
                         //remove the menu from the popupMenu
                         popupMenu.remove(newPopupMenuItem);
                         if(columnsToShowPopupMenus.size() == 0){
                         //Remove the separator in the menu
                          popupMenu.remove( SHOW_SEPARATOR ); 
                          showAllMenuItem.setEnabled(false);
                          }
                        }
                     });	

            	   }
               }
					
               if(atleastOneColumnNotVisible){
                  showAllMenuItem.setEnabled(true);
                   }	
            }
            popupMenu.show(event.getComponent(), event.getX(), event.getY());
            popupMenu.repaint();
         

         } else {        
            //Get Sort Column
            int changedColumnFromView = columnAtPoint(event.getPoint());    
            int changedColumnFromModel = convertColumnIndexToModel(changedColumnFromView);
  
            if(changedColumnFromView < 0) {
               return;
            }
            int SortPosition = thisSheetEditor.getColumnSortPosition(changedColumnFromView);
            // Five sort columns is the limit. Only adding a new one is refused; clicking a column
            // already in the sort (position above 0) still reaches sort().
            if((thisSheetEditor.FilterModel.getSorts().size() == 5) && (SortPosition == 0)){
				//If five columns are already sorted & one more attempt to sort more column is made..throw a warning for limit
                //and return
                new WarningMessage(VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.SortingLimit"), CommonSupport.getMainFrame());
                return;
               	}			    
	
            thisSheetEditor.FilterModel.sort(changedColumnFromModel); 

            // An identity index array 0..rowCount-1 fetches every row in its new display order.
            // The nodes go out as the old value of "sorted" with a null new value, so the event
            // always fires.
            int rowCount = thisSheetEditor.FilterModel.getRowCount();
            int[] rowVec = new int [rowCount];
            for(int i=0; i<rowCount; i++)
               rowVec[i] = i;

            XNode[] sortedXNodes = thisSheetEditor.FilterModel.getSelectedXNodes(rowVec);

            //Notify the changes
            thisSheetEditor.firePropertyChangeEvent("sorted", sortedXNodes, null);

         }

	   

      }

   }


   /**********************************
   **  Adding XNodes **********************
   ********************************** */

   /**
     * Adds a set of XNodes.
     * 
     * This internally adds all the XNodes, one by one, in a loop
     * 
     * @param XNodes an array of XNodes to be added
     * 
     * @return the number of XNodes that could not be added
     */
   public int add(XNode[] XNodes) {
      trace.println("VPMSheetEditor.add(XNodes[])");
      // A null array fails here. An empty array returns 0 and still reapplies the header renderer.
      int xNodeNumber = XNodes.length;
      int errorCount = 0;
      // A node of the wrong type is counted and skipped so that the remaining nodes are still
      // added.
      for(int i = 0; i < xNodeNumber; ++i) {
         try {
            this.add(XNodes[i]);
         } catch (IllegalArgumentException iae) {
            //Then do nothing, since we always want to add all XNodes we can...
           errorCount ++;
         }
      }
      
      /*  Set the header renderer */
      
      HEADER_RENDERER.setHorizontalAlignment(JLabel.CENTER);
      // The shared header renderer is set again on every column, since columns created by the
      // model changes do not carry it.
      TableColumnModel columnModList = getColumnModel() ;
      
      for (int colIndex = 0; colIndex < columnModList.getColumnCount(); colIndex ++ ) {


         TableColumn column = columnModList.getColumn(colIndex );
         column.setHeaderRenderer(HEADER_RENDERER);

      }
      
      return errorCount;
   }


   /**
     * Adds an XNode to the sheet editor
     * @param XNode
     * @exception IllegalArgumentException If the XNode type differs from the basic type
     */
   public void add(XNode XNode) throws IllegalArgumentException {
      trace.println("VPMSheetEditor.add(XNode)");
      // Null nodes are skipped without an exception, so the array form does not count them as
      // errors.
      if (XNode == null) {
         trace.println("VPMSheetEditor.add(XNode) -- node was null");
         return;
      }
      // The first non-null node fixes the basic type when none is set. Every later node must have
      // exactly that type.
      if(this.BasicType == null) {
         this.BasicType = XNode.Type;
      }
      
      if(XNode.Type.equals(this.BasicType)) {
    	  
    	 //Get the header font attributes
         FilterModel.add(XNode);
         FontMetrics  fontMetrics = this.getTableHeader().getFontMetrics(this.getTableHeader().getFont()); 
         TableColumnModel tableHeaderColModList = this.getTableHeader().getColumnModel();   
         TableColumnModel tableColumnModList = this.getColumnModel() ;
		
		 for(int colIndex = 0; colIndex < tableColumnModList.getColumnCount(); colIndex ++ ) 
		   {			
			 TableColumn tableHeaderCol = tableHeaderColModList.getColumn(colIndex);
			 TableColumn tableColumn = tableColumnModList.getColumn(colIndex);
			 String headerVal = (String)tableColumn.getHeaderValue();
			 // Preferred width is the header text width plus 10 pixels of padding, e.g. a 60 pixel
			 // title gives 70. The header value must be a String.
			 int columnLength = fontMetrics.stringWidth(headerVal);
		
			 //Set the new preferred width to the columns     
			 tableHeaderCol.setPreferredWidth(columnLength+10);
			 tableColumn.setPreferredWidth(columnLength+10);
		
			  }

         this.validate();
         this.repaint();
      } else {
         trace.println("  wrong type for this XNode : " + XNode.Type);
         throw new IllegalArgumentException("Wrong type of the XNode");
      }

   }

   /**********************************
   ** Public Model interface ****
   ********************************** */

   /**
     * Clears the sheet editor.
     * BasicType is again set to null
    * A call to the add() methods will set the BasicType again
     */
   public void clear() {
      // With the type reset, the next add() adopts the type of its first node.
      this.BasicType = null;
      FilterModel.clear();
    
      this.validate();
      this.repaint();
   }

   /**
     * Gives read access to the model responsible for the columns to show
     */
   public VPMSheetModel getSheetModel() {
      return FilterModel.getSheetModel();
   }

   /**
     * 
     *  Gives an array of the selected XNodes 
     *  
     */
   public XNode[] getSelectedXNodes() {
      int[] selection = this.getSelectedRows();
      // Returns null rather than an empty array when no row is selected.
      if(selection.length == 0)
         return null;
    
      return FilterModel.getSelectedXNodes(selection);
   }

   public void columnMoved(TableColumnModelEvent e) {
      super.columnMoved(e);
    
      int fromColumnIndex = e.getFromIndex();
      int toColumnIndex = e.getToIndex();
    
      trace.println("VPMSheetEditor::columnMoved() column moved from " + fromColumnIndex + " to " + toColumnIndex);
    
      // Swing also reports a drag that has not crossed into another column, with equal from and to
      // indices; those leave the model list and sorts untouched.
      if(fromColumnIndex != toColumnIndex) {
        
              //Swap the columns in the model
         Vector allSheetEditorModelColumns = getSheetModel().getListOfColumns();
         ColumnDescription aColumnDescription = (ColumnDescription)allSheetEditorModelColumns.elementAt(fromColumnIndex);
         // The two entries are swapped, not shifted, which matches a move only when from and to
         // are neighbours, as they are for each step of a header drag.
         allSheetEditorModelColumns.setElementAt(allSheetEditorModelColumns.elementAt(toColumnIndex), fromColumnIndex);
         allSheetEditorModelColumns.setElementAt(aColumnDescription, toColumnIndex);
			   
         //Fire a model change
         FilterModel.fireTableStructureChanged();

			   
         //Force the Selected Column index to point to the correct new column
         JTableHeader tableHeader = getTableHeader();
         // fireTableStructureChanged rebuilds the TableColumns, so the header's dragged column
         // must point at the new column at the target index or the ongoing drag follows a column
         // no longer in the model.
         tableHeader.setDraggedColumn(getColumnModel().getColumn(toColumnIndex));
			   
         // Update the sort column indices according to new order
         updateSortColumnIndex( fromColumnIndex,  toColumnIndex);

      }
      resetHeaderRenderer ();

   }
  
   /**
    * Returns the 1-based rank of the column in the sort order, or 0 when it is not sorted. The
    * view index is first converted to a model index to match Sort.getColumnIndex().
    */
   public int getColumnSortPosition(int col) {
      int colModelIndex = this.convertColumnIndexToModel(col);
      Vector sortVector = FilterModel.getSorts();            
    
      if(sortVector == null) {
    	 return 0;
      } else {
         int sortNumber = sortVector.size();
       
         for(int i = 0; i < sortNumber; ++i) {
            Sort aSort = (Sort)sortVector.elementAt(i); 
            if(aSort.getColumnIndex() == colModelIndex) {
               return (i + 1);
            }
         }
         //If we did not return here, then no sort is applied to colModelIndex.
       
         return 0;
      }
   }


   /**
    * False both for descending and for an unsorted column, so callers must check
    * getColumnSortPosition first.
    */
   public boolean getColumnSortIsAscending(int col) {
      int colModelIndex = this.convertColumnIndexToModel(col);
      Vector sortVector = FilterModel.getSorts();            
    
      if(sortVector == null) {
         //Then nothing is sorted
         return false;
      } else {
         int sortNumber = sortVector.size();
       
         for(int i = 0; i < sortNumber; ++i) {
            Sort aSort = (Sort)sortVector.elementAt(i); 
            if(aSort.getColumnIndex() == colModelIndex) {
               return aSort.isAscending();
            }
         }
         //If we did not return here, then no sort is applied to colModelIndex.
         return false;
      }
   }
  

   /**
    * Sorts pointing at either position trade places, mirroring the swap in columnMoved. For
    * example, moving 2 to 3 turns a sort on 2 into 3 and a sort on 3 into 2.
    */
   protected void updateSortColumnIndex(int fromColumn, int toColumn) {
   
      Vector sortVector = FilterModel.getSorts();            
    
      if(sortVector == null) {
         //Then nothing is sorted
         return;
      } else {
         int sortNumber = sortVector.size();
       
         for(int i = 0; i < sortNumber; ++i) {
            Sort aSort = (Sort)sortVector.elementAt(i); 
            if(aSort.getColumnIndex() == fromColumn) {
               aSort.setColumnIndex(toColumn);
            } else if (aSort.getColumnIndex() == toColumn) {
               aSort.setColumnIndex(fromColumn);
            }
         }
      }
   }

 
   
   /**
    * Hiding changes the column set, so the header renderer is reapplied to every column.
    */
   public void hideColumn(int column) {
      FilterModel.getSheetModel().hideColumn(column);
      TableColumnModel columnModList = getColumnModel() ;
      for (int colIndex = 0; colIndex < this.getColumnModel().getColumnCount(); colIndex ++ ) {


         TableColumn tcm = columnModList.getColumn(colIndex);
         tcm.setHeaderRenderer(HEADER_RENDERER);
    
      } 
   }
   
   public void showAllColumns() {     
      FilterModel.getSheetModel().showAllColumns();   
      TableColumnModel columnModList = getColumnModel() ;
      for (int colIndex = 0; colIndex < this.getColumnModel().getColumnCount(); colIndex ++ ) {
         TableColumn tcm = columnModList.getColumn(colIndex);
         tcm.setHeaderRenderer(HEADER_RENDERER);
      }  
   }

   public void showColumn(ColumnDescription columnDescription) {
      FilterModel.getSheetModel().showColumn(columnDescription);
      TableColumnModel columnModList = getColumnModel() ;
      for (int colIndex = 0; colIndex < this.getColumnModel().getColumnCount(); colIndex ++ ) {
         TableColumn tcm = columnModList.getColumn(colIndex);
         tcm.setHeaderRenderer(HEADER_RENDERER);
         
      }  
   }
   
   public void removeSorting() {
   	  //Remove Sorting in the filter Model    
      FilterModel.removeSorting();
      
	   //Update UI
		
      int rowCount = FilterModel.getRowCount();
      int[] xNodeIndices = new int [rowCount];
      for(int i = 0; i < rowCount; ++i) {
         xNodeIndices[i] = i;
      }
      XNode[] nodes = FilterModel.getSelectedXNodes(xNodeIndices);
			
			//Notify the listeners of the new order
      firePropertyChangeEvent("sorted", nodes, null);
										
   }
   
	/**
	 * Assumes the visible columns and the model's column list are in the same order. A width of -1
	 * means none was stored and the default is kept.
	 */
	private void resetHeaderRenderer(){
  	   TableColumnModel columnModList = getColumnModel() ;


		for (int colIndex = 0; colIndex < this.getColumnModel().getColumnCount(); colIndex ++ ) {


		 TableColumn tcm = columnModList.getColumn(colIndex);
		 tcm.setHeaderRenderer(HEADER_RENDERER);
		 ColumnDescription columnDescription = ((ColumnDescription)(this.getSheetModel().getListOfColumns().elementAt(colIndex)));
       if(columnDescription.getWidth()!=-1)
	     {
		   columnModList.getColumn(colIndex).setWidth(columnDescription.getWidth());
		   columnModList.getColumn(colIndex).setPreferredWidth(columnDescription.getWidth());
	     }
	   } 
  
   } 
 
   
   public void firePropertyChangeEvent(String aPropName, Object aOldValue,
                                           Object aNewValue) {
	firePropertyChange(aPropName,aOldValue,aNewValue);
   }
   
   
   
}
