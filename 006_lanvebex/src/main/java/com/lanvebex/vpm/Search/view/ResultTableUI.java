/*
 * Paints the rows of a search result table. Each cell's background comes from the selection, a
 * per-row graphic attribute or an alternating row color. paintRow walks the columns left to right
 * and fills each cell that meets the clip. It hands each such cell to paintCell, which draws the
 * editor or renderer inside the cell margins. A column being dragged in the header is held back
 * and painted last, shifted by the drag distance.
 */
package com.lanvebex.vpm.Search.view;

import com.lanvebex.catweb.base.swing.plaf.portal.PortalTableUI;
import com.lanvebex.vpm.Search.UserExit.UESearchResultGA;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Enumeration;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 *  This is table of query user interface, where is shown the information
*/
public class ResultTableUI extends PortalTableUI 
{
    /**
     * Indexed by row number; a null array or a null entry lets the row fall back to the selection
     * or alternating colors.
     */
    private UESearchResultGA[] myGAs = null;
	/**
	 * Applied to each JComponent renderer in paintCell; false lets the background filled by
	 * paintRow show through the renderer.
	 */
	private boolean myRendererOpacity = false;
    public static ComponentUI createUI(javax.swing.JComponent c)
    {
	// Each call gives a new instance, so attributes and opacity set on one table are not shared
	// with another.
	return new ResultTableUI();
    }

    public void setGraphicsAttributs(UESearchResultGA[] theUESearchResultGA)
    {
        myGAs = theUESearchResultGA;
    }
    public void setRendererOpacity(boolean opacity)
    {
	myRendererOpacity = opacity;
    }

    protected void paintRow(final Graphics g, final int row) 
    {
	boolean showVerticalLines = table.getShowVerticalLines();
	boolean showHorizontalLines = table.getShowHorizontalLines();
	Rectangle rcd = g.getClipBounds();//rectangle for current draw
	int uuuucounter = 0;
	boolean drawn = false;
	int i_draggedColumn = -1;
	Rectangle r_draggedColumn = null;
   
	Dimension spacing = table.getIntercellSpacing();
	JTableHeader header = table.getTableHeader();
	Rectangle cellRect = new Rectangle();
		
	cellRect.height = table.getRowHeight() + spacing.height;
	// All rows are taken as equal in height; with row height 16 and intercell spacing 1, row 3
	// starts at y = 3 * 17 = 51.
	cellRect.y = row * cellRect.height;
		
	Enumeration columns = table.getColumnModel().getColumns();
	int column = -1;
	while (columns.hasMoreElements()) 
	{
	    TableColumn tc = (TableColumn)columns.nextElement();
            column++;

	    cellRect.width = tc.getWidth() + spacing.width;
			
	    if (cellRect.intersects(rcd))	
	    {
		drawn = true;
		if (table.isCellSelected(row, column)) 
		{
		    g.setColor( table.getSelectionBackground() );
		} 
		else if ( myGAs != null && myGAs[row]!=null )//row has its own background from the graphic attributes
		{
		    g.setColor(myGAs[row].getBackground());
		}
		else if (0 < row % 2)//odd rows use the table background
		{
		    g.setColor(table.getBackground());
		} 
		else //even rows use the alternate row color
		{
		    g.setColor(rowColor);
		}
		g.fillRect(cellRect.x, cellRect.y, cellRect.width, cellRect.height);
		if ((null != header) && (tc == header.getDraggedColumn()))
		{
		    // The dragged cell is only recorded here; it is painted after the loop so that no
		    // later cell covers it.
		    r_draggedColumn = new Rectangle(cellRect);
		    i_draggedColumn = uuuucounter;
		}
		else
		{
		    paintCell(g, cellRect, row, uuuucounter);
		}
	    }
	    else 
	    {
		//cel is not visible, if already painted other cell, leave the loop
		if (drawn) 
		{
		    // Columns lie left to right, so once a visible cell was drawn, the first cell outside
		    // the clip means every later one is outside too.
		    break;
		}
	    }
                   
	    cellRect.x += cellRect.width;
	    uuuucounter++;
	}
	if (i_draggedColumn != -1)
	{
	    if (r_draggedColumn!=null)
	    {
		// Moves the cell by the header's drag distance, then clears that area and draws its right
		// and bottom grid lines before the cell content.
		r_draggedColumn.x += header.getDraggedDistance();
		g.setColor(table.getBackground());
		g.fillRect(r_draggedColumn.x, r_draggedColumn.y, r_draggedColumn.width, r_draggedColumn.height);			
		g.setColor(table.getGridColor());
		int myIntValue = 0;
		myIntValue = r_draggedColumn.x;
		int myW = r_draggedColumn.y;
		int myY = myIntValue + r_draggedColumn.width - 1;
		int x2 = myW + r_draggedColumn.height - 1;
		if (showVerticalLines)
		{
		    g.drawLine(myY, myW, myY, x2);
		}
		if (showHorizontalLines)
		{
		    g.drawLine(myIntValue, x2, myY, x2);
		}	
		paintCell(g, r_draggedColumn, row, i_draggedColumn);
	    }
	}
    }
    /**   Paints one cell, either its editor or its renderer, inside the cell margins*/
    protected void paintCell(Graphics g, Rectangle cellRect, int row, int column) 
    {
	// Each margin is split by integer division, so a margin of 3 shifts by 1 and shrinks by 3. The
	// rectangle is restored by the same amounts at the end, which paintRow needs because it
	// advances x by the full cell width.
	int spacingHeight = table.getRowMargin();
	int spacingWidth  = table.getColumnModel().getColumnMargin();
		
	//Don't draw in the margin
	cellRect.setBounds(cellRect.x + spacingWidth / 2, cellRect.y + spacingHeight / 2, cellRect.width - spacingWidth, cellRect.height - spacingHeight);
	if (table.isEditing() && table.getEditingRow()==row && table.getEditingColumn()==column ) 
	{
	    Component component = table.getEditorComponent();
	    component.setBounds(cellRect);
	    component.validate();
	}
	else 
	{
	    TableCellRenderer renderer = table.getCellRenderer(row, column);
	    Component component = table.prepareRenderer(renderer, row, column);

	    // A renderer must sit inside the renderer pane to be painted by it, so it is added once
	    // when it has no parent.
	    if (component.getParent() == null) 
	    {
		rendererPane.add(component);
	    }
	    // a JComponent renderer gets the configured opacity
	    if (component instanceof JComponent)
	    {
		((JComponent)component).setOpaque(myRendererOpacity);
	    }
	    rendererPane.paintComponent(g, component, table, cellRect.x, cellRect.y, cellRect.width, cellRect.height, true);
	}
	//put back the old margin for loop
	cellRect.setBounds(cellRect.x - spacingWidth / 2, cellRect.y - spacingHeight / 2, cellRect.width + spacingWidth, cellRect.height + spacingHeight);
    }
		

}
