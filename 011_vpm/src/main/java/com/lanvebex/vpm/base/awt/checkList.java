package com.lanvebex.vpm.base.awt;

import java.awt.Dimension;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Multiple-interval JList in a 100x150 scroll pane. Add the component from getUI, not the bare
 * list.
 */
public class checkList { 
	private JList list;
	private JScrollPane myScroll;
	private DefaultListModel myModel = null;
	
	public checkList(Object o[]){
		
		myModel = new DefaultListModel();
		
		// Values go into the model before the list is built on it. A null array throws at
		// o.length.
		setValues(o);
		
		list = new JList(myModel);
		list.setModel(myModel);
		
		list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		list.setCellRenderer(new DefaultListCellRenderer());
				
		myScroll = new JScrollPane(list);
		myScroll.setMinimumSize(new Dimension(100, 150));
		myScroll.setPreferredSize(new Dimension(100, 150));	
	}
	/**
	 * Appends the specified elements to the end of this list.
	 */
	public void setValues(Object o[]){
		
		// Appends without clearing, so to replace contents call removeAllElements first.
		int size = o.length;
		for (int i=0;i<size;i++){
			myModel.addElement(o[i]);
		}
		
	}
	/**
	 * Removes all of the elements from this list.  The list will
	 * be empty after this call returns.  This method will also update its UI.
	 */
	public void removeAllElements(){
		
		if (myModel != null) 
			myModel.clear();
			
	}
	public JList getJList(){
		return list;
	}
	
    public  JComponent getUI() {
        return myScroll;
    }
    
}
