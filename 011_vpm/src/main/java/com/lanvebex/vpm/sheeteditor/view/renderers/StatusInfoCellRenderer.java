/*
 * Renders a sheet status column as an icon. A String value of Dirty, UpdateOK or UpdateFailed, in
 * any letter case, shows its matching image centered with no text. An empty string or "unlocked"
 * shows nothing. Any other string is passed to VpmUtilities.getLockIcon as a lock owner.
 */
package com.lanvebex.vpm.sheeteditor.view.renderers;

import com.lanvebex.catweb.base.swing.table.PortalDefaultTableCellRenderer;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmUtilities;

import java.awt.Component;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;

public class StatusInfoCellRenderer extends PortalDefaultTableCellRenderer
{
    /**
     * The images are loaded from the class root once, when the class initializes.
     */
    private static final Image DIRTY_IMG = ImageLoader.loadImagefromClassRoot("Resources/psdirty.gif");
    private static final Image UPDATE_OK_IMG = ImageLoader.loadImagefromClassRoot("Resources/psyes.gif");
    private static final Image UPDATE_FAILED_IMG = ImageLoader.loadImagefromClassRoot("Resources/psno.gif");
    /**
     * Every instance shares this one ImageIcon, and each call swaps its image before handing it to
     * the label. It shows the right image because the table paints the renderer straight after
     * configuring it for a cell.
     */
    private static final ImageIcon ICON = new ImageIcon();
	
	public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int column)
	{
		// The superclass call applies the selection and focus colors first; the branches below
		// then overwrite the text and icon.
		super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
                
		
		// Null or non-String values, such as an Integer, render as a blank cell.
		if (!(value instanceof String))
		{
			((JLabel)this).setText("");
			((JLabel)this).setIcon(null);
			return this;
		}
		
		String status = (String)value;
		
		// The named statuses below ignore case, so "dirty" and "DIRTY" both pick the dirty image.
		if (status.length()==0)
		{
			((JLabel)this).setText("");
			((JLabel)this).setIcon(null);			
		}
		else if (status.equalsIgnoreCase("Dirty"))
		{
			((JLabel)this).setHorizontalAlignment(SwingConstants.CENTER);
			((JLabel)this).setText("");
			ICON.setImage(DIRTY_IMG);
			((JLabel)this).setIcon(ICON);
		}
		else if (status.equalsIgnoreCase("UpdateOK"))
		{
			((JLabel)this).setHorizontalAlignment(SwingConstants.CENTER);
			((JLabel)this).setText("");
			ICON.setImage(UPDATE_OK_IMG);
			((JLabel)this).setIcon(ICON);
		}
		else if (status.equalsIgnoreCase("UpdateFailed"))
		{
			((JLabel)this).setHorizontalAlignment(SwingConstants.CENTER);
			((JLabel)this).setText("");
			ICON.setImage(UPDATE_FAILED_IMG);
			((JLabel)this).setIcon(ICON);
		}
		else if (status.equalsIgnoreCase("unlocked"))
		{
			((JLabel)this).setText("");
			((JLabel)this).setIcon(null);	
		}
		else
		{
			// any other status names a lock owner
			((JLabel)this).setHorizontalAlignment(SwingConstants.CENTER);
			((JLabel)this).setText(null);
			((JLabel)this).setIcon(VpmUtilities.getLockIcon((String)value));
		}
		
		return this;
	}
}
