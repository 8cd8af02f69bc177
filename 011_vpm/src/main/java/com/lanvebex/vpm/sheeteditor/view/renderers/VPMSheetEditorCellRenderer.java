/*
 * Renders cells of the sheet editor table, which must be a VPMSheetEditor2. Each call lets the
 * portal base renderer set defaults, puts a white border on the focused cell, recolors the cell,
 * and then sets its text, icon and tooltip from the value and the column description. The colors
 * come from VPMSheetEditorCustomization.properties, read on the first render. If that read fails,
 * custom coloring stays off and cells keep the base renderer's colors. When colors are loaded,
 * dirty cells get the dirty colors and other unselected editable cells alternate dark and light by
 * view row.
 */
package com.lanvebex.vpm.sheeteditor.view.renderers;

import com.lanvebex.catweb.base.swing.table.PortalDefaultTableCellRenderer;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.sheeteditor.model.ColumnDescription;
import com.lanvebex.vpm.sheeteditor.model.VPMSheetFilterModel2;
import com.lanvebex.vpm.sheeteditor.view.VPMSheetEditor2;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.text.DateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;

public class VPMSheetEditorCellRenderer extends PortalDefaultTableCellRenderer
{
    private static Color editable_row_background_light = null;
    private static Color editable_row_background_dark = null;
    private static Color editable_row_foreground_light = null;
    private static Color editable_row_foreground_dark = null;
    private static Color dirty_cell_background = null;
    private static Color dirty_cell_foreground = null;    
    private static final String COLOR_PROPERTIES_FILE = "VPMSheetEditorCustomization.properties";
    private static boolean colorsLoadAttempted = false;
    private static boolean colorsLoadedOK = false;  
    
    /**
     * ICON and NO_ICON are shared by every instance. Each render resets the image before setting
     * the icon, so the icon shows the image for the cell being painted.
     */
    private static final ImageIcon ICON = new ImageIcon();
    private static final ImageIcon NO_ICON = new ImageIcon();
    private static final Image NO_ICON_IMG = ImageLoader.loadImagefromClassRoot("Resources/no_icon.gif");
    private static final Image BULLET1 = ImageLoader.loadImagefromClassRoot("Resources/bullets_balls_blgr_004.gif");
    private static final Image BULLET2 = ImageLoader.loadImagefromClassRoot("Resources/bullets_balls_green_006.gif");
    private static final Image BULLET3 = ImageLoader.loadImagefromClassRoot("Resources/bullets_balls_oy_007.gif");
    /**
     * The bullets are indexed by column group, wrapping around after three.
     */
    private static final Image[] BULLETS = { BULLET1, BULLET2, BULLET3 };    
    private static final LineBorder LINE_BORDER = new LineBorder( Color.white ,2);    
                
	public VPMSheetEditorCellRenderer()
	{		
	}	
	
	@Override
	public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int column)
	{
		// This component is reused for every cell. Clearing explicit colors before the superclass
		// call stops the dirty or editable colors of the previous cell from carrying over.
		if ( colorsLoadedOK ){
			setBackground( null );
			setForeground( null );
		}
		super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
		
		// The focused cell gets a 2-pixel white line border in place of the border the superclass
		// chose.
		if ( hasFocus ){
			setBorder( LINE_BORDER );
		}
                
                // The flag is set even when loading fails, so a failed load is not retried on
                // every cell.
                if ( !colorsLoadAttempted ){
                    loadCustomizedColors();                  
                }                
                if ( colorsLoadedOK ){        
                    setColors(table, isSelected, row, column);
                }
                
		setTextAndIcon(table,value,column);
		
		setToolTipText(table,column);
                                                
                return this;
	}	
        
        /**
         * Reads six colors, each from three integer keys: the color name followed by Red, Green or
         * Blue. colorsLoadedOK becomes true only after all six are built. An exception from any
         * read, or from the Color constructor (which rejects components outside 0 to 255), leaves
         * custom coloring off.
         */
        private void loadCustomizedColors(){
            // The flag is set before reading, so the attempt counts even if a read throws.
            colorsLoadAttempted = true;
            try { 
                ExtendedProperties props = new ExtendedProperties(COLOR_PROPERTIES_FILE);                      

                int red = props.getIntProperty("EditableLightRowBackgroundRed");                        
                int green = props.getIntProperty("EditableLightRowBackgroundGreen");    
                int blue = props.getIntProperty("EditableLightRowBackgroundBlue");                        
                editable_row_background_light = new Color(red, green, blue);           
                
                red = props.getIntProperty("EditableLightRowForegroundRed");                        
                green = props.getIntProperty("EditableLightRowForegroundGreen");    
                blue = props.getIntProperty("EditableLightRowForegroundBlue");                        
                editable_row_foreground_light = new Color(red, green, blue);

                red = props.getIntProperty("EditableDarkRowBackgroundRed");                        
                green = props.getIntProperty("EditableDarkRowBackgroundGreen");    
                blue = props.getIntProperty("EditableDarkRowBackgroundBlue");                        
                editable_row_background_dark = new Color(red, green, blue);    

                red = props.getIntProperty("EditableDarkRowForegroundRed");                        
                green = props.getIntProperty("EditableDarkRowForegroundGreen");    
                blue = props.getIntProperty("EditableDarkRowForegroundBlue");                        
                editable_row_foreground_dark = new Color(red, green, blue);    

                red = props.getIntProperty("DirtyCellBackgroundRed");                        
                green = props.getIntProperty("DirtyCellBackgroundGreen");    
                blue = props.getIntProperty("DirtyCellBackgroundBlue");                        
                dirty_cell_background = new Color(red, green, blue);                               

                red = props.getIntProperty("DirtyCellForegroundRed");                        
                green = props.getIntProperty("DirtyCellForegroundGreen");    
                blue = props.getIntProperty("DirtyCellForegroundBlue");                        
                dirty_cell_foreground = new Color(red, green, blue);                               

                colorsLoadedOK = true;
            }
            catch (Exception e){
                System.out.println("EXCEPTION LOADING CUSTOMIZED SHEET COLORS " + e.getMessage() );     
                e.printStackTrace();   
            }            
        }
        
        /**
         * The model is queried with the sorted row index from the filter model, while striping
         * uses the view row. Dirty takes precedence over editable. Selected cells, and unselected
         * non-editable cells, keep the colors the superclass gave them.
         */
        private void setColors(JTable table, boolean isSelected, int row, int column){
            
           int trueRowIdx = ((VPMSheetFilterModel2)((VPMSheetEditor2)table).getFilterModel()).getSortedRowIndex(row);            
           if ( ((VPMSheetEditor2)table).getSheetModel2().isDirty(trueRowIdx, column) && !isSelected ){
               setBackground( dirty_cell_background );
               setForeground( dirty_cell_foreground );
           }
           else if ( !isSelected && ((VPMSheetEditor2)table).getSheetModel().isCellEditable(trueRowIdx, column) ) {
                // Striping follows view rows, so it stays regular after sorting: rows 0 and 2 are
                // dark, and rows 1 and 3 are light.
                if ( row % 2 == 0 ){
                    setBackground( editable_row_background_dark );
                    setForeground( editable_row_foreground_dark );
                }
                else {
                    setBackground( editable_row_background_light );
                    setForeground( editable_row_foreground_light );
                }
            }                                 
        
        }
        
        /**
         * Strings keep the text the superclass set and only get left alignment and the blank icon.
         * Booleans show an icon and no text. Dates use the default-locale date format, and Vectors
         * show their toString form, such as "[a, b]". Every case except TRUE ends with the NO_ICON
         * placeholder.
         */
        private void setTextAndIcon(JTable table, Object value, int column){
		if (value instanceof String)
		{
			((JLabel)this).setHorizontalAlignment(SwingConstants.LEFT);
			NO_ICON.setImage(NO_ICON_IMG);
			((JLabel)this).setIcon(NO_ICON);
		}		
		// Both Boolean checks compare identity, so only the shared Boolean.TRUE and Boolean.FALSE
		// instances match. Any other Boolean object falls through to the final branch.
		if (value instanceof Boolean && value==Boolean.TRUE)
		{
			ColumnDescription desc = ((VPMSheetEditor2)table).getSheetModel().getColumnDescription(column);

			int idx = desc.getGroup();

			// A negative group uses the first bullet.
			if  (idx<0)
			{
				idx = 0;
			}

			((JLabel)this).setHorizontalAlignment(SwingConstants.CENTER);
			// Larger groups wrap around: group 4 gives 4 % 3 = 1, which is the second bullet.
			ICON.setImage(BULLETS[idx % BULLETS.length]);
			((JLabel)this).setIcon(ICON);
			((JLabel)this).setText("");
		}
		else if (value instanceof Boolean && value==Boolean.FALSE)
		{
			((JLabel)this).setHorizontalAlignment(SwingConstants.CENTER);
			NO_ICON.setImage(NO_ICON_IMG);
			((JLabel)this).setIcon(NO_ICON);
			((JLabel)this).setText("");
		}
		else if (value instanceof Date)
		{
			((JLabel)this).setHorizontalAlignment(SwingConstants.LEFT);
			((JLabel)this).setText(DateFormat.getDateInstance().format(value));
			NO_ICON.setImage(NO_ICON_IMG);
			((JLabel)this).setIcon(NO_ICON);
		}
		else if (value instanceof Vector)
		{
			((JLabel)this).setHorizontalAlignment(SwingConstants.LEFT);
			((JLabel)this).setText(value.toString());
			NO_ICON.setImage(NO_ICON_IMG);
			((JLabel)this).setIcon(NO_ICON);
		}
		else
		{
			((JLabel)this).setHorizontalAlignment(SwingConstants.LEFT);
			NO_ICON.setImage(NO_ICON_IMG);
			((JLabel)this).setIcon(NO_ICON);
		}
        }
        
        /**
         * Tooltips follow a priority of mandatory, then integer, then float. A column that is both
         * mandatory and integer shows only the mandatory text. The texts come from the
         * VPMSheetEditorRB resource bundle.
         */
        private void setToolTipText(JTable table, int column){
			ColumnDescription desc = ((VPMSheetEditor2)table).getSheetModel().getColumnDescription(column);

			// With no column description, the tooltip is removed.
			if (desc == null)
			{
				setToolTipText(null);
				return;
			}

			if (desc.isColumnMandatory())
			{
				setToolTipText(VpmLanguage.VPMSheetEditorRB.getString("Tooltip.Mandatory"));
			}
			else if (desc.isInteger())
			{
                setToolTipText(VpmLanguage.VPMSheetEditorRB.getString("Tooltip.Integer"));
			}
			else if (desc.isFloat())
			{
                setToolTipText(VpmLanguage.VPMSheetEditorRB.getString("Tooltip.Float"));
			}
			else
			{
				setToolTipText(null); // remove tool tip
			}        
        
        }
}
