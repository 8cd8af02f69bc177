/*
 * Mouse listener for the operations table that turns a double click on a column into checking or
 * unchecking the whole column through MyTableModel. It also swaps the status message between the
 * double-click hint and the ready text as the pointer enters and leaves.
 */
package com.lanvebex.vpm.config.boxes.operations;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

final class CfgViewOperations$MyTableModel$2 extends MouseAdapter {
		private final JTable tableView;
		private final CfgViewOperations.MyTableModel model;
		
		CfgViewOperations$MyTableModel$2(CfgViewOperations.MyTableModel model, JTable table) {
			this.model = model;
			tableView = table;
		}
		public void mouseClicked(MouseEvent event) {
	        	int vColIndex = tableView.getColumnModel().getColumnIndexAtX(event.getX());
	        	// Return the column into the model coord
	        	vColIndex = tableView.convertColumnIndexToModel(vColIndex);
	
	        	// -1 means the click landed right of the last column, so nothing happens.
	        	if (vColIndex > -1) {
	        		// A double click without Shift checks the column and one with Shift unchecks
	        		// it; single and triple clicks change nothing.
	        		int shiftDown = (event.getModifiers() & InputEvent.SHIFT_MASK);
	        		if((event.getClickCount() == 2) && (shiftDown == 0))
	        			model.checkColumn(vColIndex);
	        		else if((event.getClickCount() == 2) && (shiftDown != 0))
	        			model.uncheckColumn(vColIndex);
	         	}
		}
		public void mouseEntered(MouseEvent e) {
			 model.operations._cfgMessage.displayMessage(model.operations._doubleClick);
		}
		public void mouseExited(MouseEvent e) {
			model.operations._cfgMessage.displayMessage(model.operations._ReadyString);
		}
	}
