/*
 * Shows a configuration matrix table model in a dialog with a row header, plus a menu bar for
 * column-header orientation, sort and find, and an optional identity-card dialog. The constructor
 * builds the menus and the table, labels the row-header columns from the model's row objects and
 * sizes the scroll pane. It then creates the find and sort dialogs and, given a master node, a
 * CfgViewProperties dialog. Selecting a cell pushes the selected index to that identity card and
 * then clears the selection. Column headers start as numbered horizontal labels, and
 * changeColumnsOrientation toggles them between that form and stacked vertical labels.
 */
package com.lanvebex.vpm.config.boxes.matrix;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.config.boxes.find.CfgViewFindInTable;
import com.lanvebex.vpm.config.boxes.sort.CfgViewSortTable;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.xswing.AbstractTableModelFSTRC;
import com.lanvebex.vpm.xswing.AbstractTableModelTRC;
import com.lanvebex.vpm.xswing.ComparableString;
import com.lanvebex.vpm.xswing.JTableTMLRC;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

public class CfgViewMatrix  extends OKCancelCommandDialog implements ActionListener {	
	/**
	 * Menu labels are looked up through CfgNLS once, when the class is loaded.
	 */
	private static final String sEdit = CfgNLS.getNLS("Edit");
	private static final String sSort = CfgNLS.getNLS("Sort");
	private static final String sFind = CfgNLS.getNLS("Find");
	private static final String sSettings = CfgNLS.getNLS("Settings");
	private static final String sOrientation = CfgNLS.getNLS("ColumnOrientation");

	private JMenuItem menuOrientation;
	private JMenuItem miSort;
	private JMenuItem miFind;
	private AbstractTableModelFSTRC tableModel;
 	private JScrollPane scrollPane;
	private JTableTMLRC table;
	/**
	 * Stays null when no master node is given or creating the card threw; every use below checks
	 * for null before touching it.
	 */
	private CfgViewProperties _idCardFrame = null;
	private CfgViewFindInTable _findFrame = null;
	private CfgViewSortTable _sortFrame = null;
	
	private Trace CfgMatrixTrace = Trace.getInstance("CfgMatrix");
	/**
	 * True while headers hold the "d|spec" form set by numberColumnHeaders;
	 * changeColumnsOrientation reads it to pick the direction and then flips it.
	 */
	private boolean colHeadersAreHorizontal = true;
	
	/**
	 * tm is cast to both CfgMatrixTableModel and AbstractTableModelTRC below, so it must be both;
	 * masterNode may be null, in which case no identity card is shown.
	 */
	public CfgViewMatrix(AbstractTableModelFSTRC tm,byte[][] masterUuids, XNode masterNode){	
        // call to super
        super((Component)null ,"Configuration Matrix");
        
        tableModel = tm;  
        
        JMenuBar menuBar = new JMenuBar();
        this.getContentPane().add(menuBar, BorderLayout.NORTH);
        
        JMenu settingsMenu = new JMenu(sSettings);
        menuBar.add(settingsMenu);
        menuOrientation = new JMenuItem(sOrientation);
        settingsMenu.add(menuOrientation);
        menuOrientation.addActionListener(this);
        
        JMenu editMenu = new JMenu(sEdit);
        menuBar.add(editMenu);

        miSort = new JMenuItem(sSort);
        miFind = new JMenuItem(sFind);
        editMenu.add(miSort);
        editMenu.add(miFind);
        miSort.addActionListener(this);
        miFind.addActionListener(this);

        this.addWindowListener( 
        	new WindowAdapter()
        	{
				// Closing the window only hides the helper dialogs; they are disposed in
				// actionPerformed on OK or Cancel.
				public void windowClosing(WindowEvent e) {
				    if( _idCardFrame != null ){			    	
				    	_idCardFrame.setVisible( false );
				    }				    			    				    				    
					_findFrame.setVisible( false );
					_sortFrame.setVisible( false );
				}        		
        	} 
        );
      
	 // call to create a table
      table = new JTableTMLRC(tm);
      
      //add row headings
      int index = 0;
      // The row header's columns are labelled in order with getRowObject(0), getRowObject(1) and
      // so on; CfgViewProperties.updateIdCard later reads these header values back by index.
      Enumeration rhColumns = table.getRowHeader().getColumnModel().getColumns();
      while(rhColumns.hasMoreElements()){
		 TableColumn column = (TableColumn)rhColumns.nextElement();
		 column.setHeaderValue(((CfgMatrixTableModel)tm).getRowObject(index));
		 index++;
	  }	    
 
      // set table select mode and created JScrollPane
      table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);        
      table.setCellSelectionEnabled(true);
      scrollPane = new JScrollPane(table);
      // Must run after the scroll pane exists, because setSize sets the scroll pane's preferred
      // size.
      setSize();
   	 		
      // add table
 	  this.getContentPane().add(scrollPane,BorderLayout.CENTER);		
    		        	
      // center the frame
      this.centerDialog();

      // If the find or sort dialog cannot be built, the failure is rethrown as a RuntimeException;
      // a failure only from the identity card is printed and the matrix opens anyway.
      try {
            // find in table
            _findFrame = new CfgViewFindInTable(tm, scrollPane);

            // sort selection
            _sortFrame = new CfgViewSortTable(tm, scrollPane);

            if( masterNode != null )
            {
                // show identity card
                _idCardFrame = new CfgViewProperties(masterNode);
                _idCardFrame.show();    
            }    
      } 
      catch (Exception e) { 
        e.printStackTrace();
        if (_findFrame == null || _sortFrame == null)
          throw new RuntimeException(e);
      }
  
      //* add listening mechanism to changes in selection
      
      table.getSelectionModel().addListSelectionListener(new ListSelectionListener() { 
            public void valueChanged(ListSelectionEvent e ){
                    // Intermediate events while a selection is being dragged are skipped, so the
                    // card updates once per finished selection.
                    if(e.getValueIsAdjusting()){
                          return;
                  }
                  ListSelectionModel lsm = (ListSelectionModel)e.getSource();
                    // The empty-selection branch does nothing, so the event fired by
                    // clearSelection below neither updates the card nor clears again.
                    if((lsm.isSelectionEmpty())||(_idCardFrame == null)){
                          // to avoid getting back started after the clearselection (CF below)
                    } else {
                          // The smallest selected index is used as a column index into the row
                          // header's column model, whose header values were set from the model's
                          // row objects.
                          _idCardFrame.updateIdCard(lsm.getMinSelectionIndex(), table.getRowHeader().getColumnModel());
                    }
                    CfgMatrixTrace.println("RPT : clear lsm  :",1);
                    // Clearing after each update lets the same cell be clicked again to refresh
                    // the card; without an identity card the selection is kept.
                    if (_idCardFrame != null)
                          lsm.clearSelection();               
            }     
        });
      	  
      //select the 1st element of the table
      if (_idCardFrame != null)
    	_idCardFrame.updateIdCard(0, table.getRowHeader().getColumnModel());
      
      // Both header passes assume column position j matches the model's spec and category index j.
      setColumnHeaderToolTips();
      
      numberColumnHeaders();
	}

	/**
	 * OK and Cancel take the same path: the inherited handling runs first, then this dialog and
	 * every helper dialog are disposed. The menu items either toggle header orientation or show
	 * the sort or find dialog.
	 */
	public void actionPerformed(ActionEvent e){
		if (e.getSource().equals(OKButton)){
			super.actionPerformed(e);
			this.dispose();        	
			if( _idCardFrame != null ){			    	
				_idCardFrame.dispose();
			}				    			    				    				    
			_sortFrame.dispose();
			_findFrame.dispose();
		} else if (e.getSource().equals(cancelButton)){
			super.actionPerformed(e);
			this.dispose();
			if( _idCardFrame != null ){			    	
				_idCardFrame.dispose();
			}				    			    				    				    
			_sortFrame.dispose();
			_findFrame.dispose();
		} else if (e.getSource().equals(menuOrientation)){
			changeColumnsOrientation();
		} else if (e.getSource().equals(miSort)){
			_sortFrame.show();
		} else if (e.getSource().equals(miFind)) {
			_findFrame.show();
		}
	}
    
   	/**
   	 * Sizes the viewport to the whole table plus row header, capped at 800 by 600. For example, a
   	 * 1200-wide header plus a 150-wide row header gives 1350, cut to 800, while heights of 300 and
   	 * 40 give 340, which is kept.
   	 */
   	private void setSize()
   	{
   		int width = 0;
      	int height = 0;
      	
      	Dimension headerSize = table.getTableHeader().getPreferredSize();
      	Dimension rhSize = table.getRowHeader().getPreferredSize();
      	width = headerSize.width + rhSize.width;
      	height = rhSize.height + headerSize.height;
      	      	
      	if(width > 800) width = 800;
      	if(height > 600) height = 600;
      	
      	scrollPane.setPreferredSize(new Dimension(width, height));
      	scrollPane.revalidate();
   	}
   	
   	
   	/**
   	 * Keeps the header's current preferred width and replaces only its height; does nothing while
   	 * the table is still null.
   	 */
   	public void setTableHeaderPreferredHeight(int preferredHeight)
   	{
   		if(table != null)
   		{
   			JTableHeader header = table.getTableHeader();
   			Dimension headerSize = header.getPreferredSize();
   			headerSize.height = preferredHeight;
   			header.setPreferredSize(headerSize);
   		}
   	}
   	
   	
   	public void setTableRowHeight(int rowHeight)
   	{
   		if(table != null)
   			table.setRowHeight(rowHeight);
   	}
   	
    public JTable getTable() {
        return table;
    }
   	
	/**
	 * Reads the font ascent of the first column's header renderer only, which must be a non-null
	 * Component; returns 0 when there are no columns.
	 */
	public int getColumnHeaderFontAscent()
	{
		Enumeration tcs;
		TableColumn tc;
		int ascent = 0;

		tcs = ((AbstractTableModelTRC)tableModel).getTableColumnModel().getColumns();
		if(tcs.hasMoreElements())
		{
			tc = (TableColumn)tcs.nextElement();
			ascent = ((Component)tc.getHeaderRenderer()).getFontMetrics(((Component)tc.getHeaderRenderer()).getFont()).getAscent();
		}
		
		return ascent;
	}
   
	/*
	 * Sets the tool tip text of a column header to the category and
	 * specification name associated to the column
	 */
	private void setColumnHeaderToolTips()
	{
		if(tableModel == null)
			return;
		
		Enumeration tcs;
		int j = 0;
		tcs = ((AbstractTableModelTRC)tableModel).getTableColumnModel().getColumns();
		while(tcs.hasMoreElements())
		{
			// Each header renderer must be a JComponent; the tooltip is the category and spec name
			// joined with " | ".
			TableColumn tc = (TableColumn)tcs.nextElement();
	    	String specPath = ((CfgMatrixTableModel)tableModel).getSpecName(j);
	    	String category = ((CfgMatrixTableModel)tableModel).getCategoryName(j);        	
			((JComponent)tc.getHeaderRenderer()).setToolTipText(category + " | " + specPath);        	
			j++;
		}
	}
	
	/**
	 * Sets header j to the last decimal digit of j, a bar and the spec name, so column 13 with
	 * spec ABC becomes "3|ABC". The single digit keeps the bar at index 1, which
	 * changeColumnsOrientation relies on.
	 */
	private void numberColumnHeaders() {
	    Enumeration tcs;
	    int j = 0;
	    tcs = ((AbstractTableModelTRC)tableModel).getTableColumnModel().getColumns();
	    while(tcs.hasMoreElements())
	    {
	    	TableColumn tc = (TableColumn)tcs.nextElement();
	    	String tmpStr = ((CfgMatrixTableModel)tableModel).getSpecName(j);
	    	
	
			tc.setHeaderValue(new ComparableString(
						new Integer(j % 10).toString()
						+ "|" 
						+ tmpStr));
				
		    j++;
		}
	}
	
	// create alternate column header to display the specification name in vertical orientation
	public void changeColumnsOrientation() {
		Enumeration tcs;
	    int j = 0;
	    
	    tcs = ((AbstractTableModelTRC)tableModel).getTableColumnModel().getColumns();
	    while(tcs.hasMoreElements())
	    {
	    	TableColumn tc = (TableColumn)tcs.nextElement();
	    	String tmpStr = ((ComparableString)tc.getHeaderValue()).toString();
	    	// Going back to horizontal rebuilds the "d|spec" label from the model rather than from
	    	// the stacked text, because the vertical form is padded or cut short.
	    	if(!colHeadersAreHorizontal)
	    	{
	    		StringBuffer horizString = new StringBuffer();
	    		String specName = ((CfgMatrixTableModel)tableModel).getSpecName(j);
	    		
	    		tc.setHeaderValue(new ComparableString(
						new Integer(j % 10).toString()
						+ "|" 
						+ specName));
	    	}
	    	else{
	    		int index = tmpStr.indexOf("|");
				
    			// Drops the bar at index 1, so "3|ABC" becomes "3ABC"; the header must still be in
    			// the horizontal form for this to hold.
    			String specName = new StringBuffer(tmpStr.substring(0, 1)).append(tmpStr.substring(2, tmpStr.length())).toString();
    			System.out.println("QRT spec " + specName);
	    		// Short names are padded with spaces to 9 characters and a newline is put between
	    		// each pair, giving 9 lines; "3ABC" becomes 3, A, B, C and five lines holding one
	    		// space each.
	    		if(specName.length() < 10)
    			{
			    System.out.println("Spec name is less than length 10, it's " + specName.length());

    				StringBuffer strBuff = new StringBuffer(specName);

    				while(strBuff.length() != 9)
	    				strBuff.insert(strBuff.length(), " ");

    				specName = strBuff.toString();
			    System.out.println("QRT spec name is now length " + strBuff.length());
    			
					// Inserting from the end backwards keeps the lower positions valid while the
					// buffer grows.
					for(int k = specName.length()-1; k > 0; k--)
		    			strBuff.insert(k, "\n");
							
	    			tc.setHeaderValue(new ComparableString(strBuff.toString()));
    			}
	    		else {
	     		  // Names of 10 or more characters show their first 5 characters, a "..." line and
	     		  // their last 3, one per line; "3ABCDEFGHIJ" gives 3, A, B, C, D, ..., H, I, J.
	     		  StringBuffer strBuff = new StringBuffer(specName.substring(0, 5));

    				  strBuff.insert(4, "\n");
    				  strBuff.insert(3, "\n");
    				  strBuff.insert(2, "\n");
    				  strBuff.insert(1, "\n");

    				  strBuff.append("\n...");

    				  strBuff.append(specName.substring(specName.length()-3, specName.length()));
    				  // Each insert measures from the grown end, so the three inserts land before
    				  // each of the last three characters in turn and leave "..." on its own line.
    				  strBuff.insert(strBuff.length()-3, "\n");
    				  strBuff.insert(strBuff.length()-2, "\n");
    				  strBuff.insert(strBuff.length()-1, "\n");

	    			  tc.setHeaderValue(new ComparableString(strBuff.toString()));
	    		}
	    	} //End else colHeadersAreHorizontal
		   j++;
		}
		// Flipped once after all columns, so every header changes direction together.
		colHeadersAreHorizontal = !colHeadersAreHorizontal; //Gotta flip-flop back and forth...
		
		// The headers have changed shape, so the scroll pane is resized and the dialog is packed
		// to fit.
		setSize();		
		this.pack();
	}
	
	public boolean areColumnHeadersHorizontal(){
		return colHeadersAreHorizontal;
	}
}
