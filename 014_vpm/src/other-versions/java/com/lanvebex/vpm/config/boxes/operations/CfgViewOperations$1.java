/*
 * Panel that paints a view-region marker for CfgViewOperations. After normal painting it fills two
 * header-coloured bands and draws a black rectangle with an icon centred in it. All geometry is
 * read from the operations object's fields.
 */
package com.lanvebex.vpm.config.boxes.operations;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

final class CfgViewOperations$1
	extends JPanel
{
	private final CfgViewOperations operations;
	
	CfgViewOperations$1(CfgViewOperations operations) {
		this.operations = operations;
	}
	public void paint(Graphics g){
		// A rectangle at (0,0) triggers computeRect(0,0) before anything is drawn.
		if((operations._x == 0) &&(operations._y == 0))
			operations.computeRect(0,0);
		// Painted first so the bands, rectangle and icon are drawn over the panel's own content.
		super.paint(g);
		g.setColor(operations._table.getTableHeader().getBackground());
		// The top band starts at (_xgap, _ygap), is 5 pixels narrower than _corner and _border
		// tall; the left band sits below it from x=5.
		g.fillRect(operations._xgap, operations._ygap, operations._corner.getWidth() - 5, operations._border);
		g.fillRect(5, operations._ygap + operations._border, operations._xgap - 5, operations._corner.getHeight() - 5);
		g.setColor(Color.black);
		g.drawRect(operations._x, operations._y, operations._width, operations._height);
		// The loupe shows while the mouse is up and the translate image while it is pressed. Each
		// is centred by subtracting half its size, e.g. a 20-wide icon with x=10 and width 100
		// starts at 10+50-10=50.
		if(!operations._mousePressed)
			g.drawImage(operations._loupe, operations._x + operations._width / 2 - operations._loupe.getWidth(null) / 2, operations._y + operations._height / 2 - operations._loupe.getHeight(null) / 2, null);
		else
			g.drawImage(operations._translate, operations._x + operations._width / 2 - operations._translate.getWidth(null) / 2, operations._y + operations._height / 2 - operations._translate.getHeight(null) / 2, null);
	}
}
