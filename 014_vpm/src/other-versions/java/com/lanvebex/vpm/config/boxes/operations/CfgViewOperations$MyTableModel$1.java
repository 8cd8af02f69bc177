/*
 * Mouse-motion listener for the operations table that shows the hovered column's action name and
 * base-object name on two lines in _actionNameLabel. It then sizes the label to the wider line.
 * The screen x goes to a view column, then a model column, then an XBaseObject via
 * getXBaseObjectAt.
 */
package com.lanvebex.vpm.config.boxes.operations;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

final class CfgViewOperations$MyTableModel$1
        extends MouseMotionAdapter {
		private final JTable tableView;
		private final CfgViewOperations.MyTableModel model;
		
		CfgViewOperations$MyTableModel$1(CfgViewOperations.MyTableModel model, JTable table) {
			this.model = model;
			tableView = table;
		}
        public void mouseDragged(MouseEvent event) {
        }

        public void mouseMoved(MouseEvent event) {
          // The column is located through the operations' _table but converted through tableView,
          // so both must share the same column order for the index to be right.
          int vColIndex = model.operations._table.getColumnModel().getColumnIndexAtX(event.getX());
          // Return the column into the model coord
          vColIndex = tableView.convertColumnIndexToModel(vColIndex);

          // Past the last column the index is -1, and converting keeps it -1, so the label keeps
          // its previous text.
          if (vColIndex > -1) {
        	  CfgViewOperations.XBaseObject objAt = model.operations.getXBaseObjectAt(vColIndex);
        	  String actionLine = new String("Act. : " + objAt.getActionName());
        	  String effLine = new String("Eff. : " + objAt.getBaseObject().name);
        	  model.operations._actionNameLabel.setText(actionLine + "\n" + effLine);
        	  FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(model.operations._actionNameLabel.getFont());
        	  int width = SwingUtilities.computeStringWidth(fm, actionLine);
        	  int width2 = SwingUtilities.computeStringWidth(fm, effLine);	  
        	  // The wider line sets the size, e.g. 80 and 120 pixels give a preferred width of
        	  // 125; the height stays 50.
        	  if(width < width2) 
        		  width = width2;
        	  model.operations._actionNameLabel.setPreferredSize(new Dimension(width + 5, 50));
          }
        }
      }
