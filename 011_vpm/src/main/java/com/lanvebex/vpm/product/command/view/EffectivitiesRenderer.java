/*
 * Renders each cell of a configuration tree, choosing text and icon from the type of the node's
 * user object: a Modification, an array of NormalValue effectivities, or any other object as a
 * root or category entry. The three icons are loaded once in the constructor. This single
 * component is reconfigured and returned for every cell.
 */
package com.lanvebex.vpm.product.command.view;

import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.Modification;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;

import java.awt.Component;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Icon and text rendering for a displaying a config tree
 *
 */

public class EffectivitiesRenderer extends DefaultTreeCellRenderer  
{
    /**
     * Icon resources
     */
    protected ImageIcon rootIcon, modifIcon, effIcon;

    /**
     * Stands in for the missing upper bound when a date's toDate.year or a range's toRank is -1.
     */
    private static final String INFINITE = "\u221e" ;
    /**
     * Separates lower and upper bound in the text, for example "3 -> 7".
     */
    private static final String ARROW = "->" ;
    
    /**
     * Default Constructor
     */

    public EffectivitiesRenderer()
    {
       // Loaded once per renderer and shared by every cell: modifIcon for Modification nodes,
       // effIcon for effectivity arrays.
       modifIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/category.gif"));
       effIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/specif.gif"));
       
       // Used for any user object that is neither a Modification nor a NormalValue array.
       rootIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/allCategories.gif"));        
    }

    /**
     * Sets the value of the current tree cell to <code>value</code>.
     * This call is used each time a given cell in the tree's cell needs to be rendered.
     * @param aTree tree
     * @param aTreeNode current line in the tree.
     * @param aBool is the object selected
     * @param anInt is the tree expanded
     * @param aBool1 is the line a leaf
     * @param aBool2 line number
     * @param aBool3 is the line focused
     */
    public Component getTreeCellRendererComponent(JTree aTree,
						 Object aTreeNode,
						 boolean aBool,
						 boolean anInt,
						 boolean aBool1,
						 int aBool2,
						 boolean aBool3)
    {

        // Every node must be a DefaultMutableTreeNode, otherwise the cast throws
        // ClassCastException.
        Object   aUO = ((DefaultMutableTreeNode)aTreeNode).getUserObject();


        // Font and colours are reset on each call because the same component is reused for every
        // cell.
        setFont( aTree.getFont() );
        
        // aBool is the selection flag and picks the selected or unselected text colour.
        if (aBool) setForeground( getTextSelectionColor() );
        else setForeground( getTextNonSelectionColor() );


        // The text is the sign followed by the tag. For example, sign true and tag "A1" gives "+
        // A1". A null tag falls back to the localized NewModif label.
        if (aUO instanceof Modification) {
           Modification   aModif = (Modification)aUO;
           String      aOperator = aModif.sign ? "+" : "-" ;
           String      aName = aModif.tag;

           if ( aName != null ) {
              setText(aOperator + " " + aName);
           }
           else setText(VpmLanguage.VPMConfigRB.getString("NewModif")); //$NON-NLS-1$

           setIcon(modifIcon);
        }
        
        else if (aUO instanceof NormalValue[]) { //Effectivity;
           //expression
           NormalValue[] aExp = (NormalValue[])aUO;

           // More than one value shows the generic Exp label and an empty array shows NewExp. Only
           // a single value is examined further.
           if ( aExp.length > 1) setText(VpmLanguage.VPMConfigRB.getString("Exp")); //$NON-NLS-1$
           else if ( aExp.length == 0) setText(VpmLanguage.VPMConfigRB.getString("NewExp"));  //$NON-NLS-1$
           else {
              //Trim Strings 
               if (aExp[0].optionalSpec.length ==1 && aExp[0].optionalSpec[0].trim().equals("")) {
           	      // A lone blank spec is replaced in the user object itself, so it no longer
           	      // counts toward the single-value total below or on later renders.
           	      aExp[0].optionalSpec = new String[0];
           	   }
	       //Eff. may contain more then one value...
	       if (aExp[0].optionalDate.length+aExp[0].optionalRange.length+aExp[0].optionalSpec.length ==1) {
	          //effectivity has only one value:
                  if ( aExp[0].optionalDate.length == 1) {
                     //Date
                     Date   aDate1 = VpmUtilities.createDate(aExp[0].optionalDate[0].fromDate.year,
                                                             aExp[0].optionalDate[0].fromDate.month,
                                                             aExp[0].optionalDate[0].fromDate.day,
                                                             aExp[0].optionalDate[0].fromDate.hour,
                                                             aExp[0].optionalDate[0].fromDate.min,
                                                             aExp[0].optionalDate[0].fromDate.sec);

                     String aValue;

                     // A year of -1 marks an open end, so only the start date is formatted,
                     // followed by the arrow and INFINITE.
                     if (aExp[0].optionalDate[0].toDate.year == -1) {
                                
                        aValue = new String (VpmUtilities.formatDate(aDate1, VpmUtilities.getDateFormatObject())+" "
                                             + ARROW + " " +INFINITE);
                     }
                     else {
                        // For a closed period, both dates are formatted with the same date format
                        // object.
                        Date aDate2 = VpmUtilities.createDate(aExp[0].optionalDate[0].toDate.year,
                                                              aExp[0].optionalDate[0].toDate.month,
                                                              aExp[0].optionalDate[0].toDate.day,
                                                              aExp[0].optionalDate[0].toDate.hour,
                                                              aExp[0].optionalDate[0].toDate.min,
                                                              aExp[0].optionalDate[0].toDate.sec);
                        
                  	aValue = new String (VpmUtilities.formatDate(aDate1,VpmUtilities.getDateFormatObject()) 
                                           + " " + ARROW + " " 
                                           + VpmUtilities.formatDate(aDate2, VpmUtilities.getDateFormatObject())); 
                     }
                     setText(aValue);
                  }
                  else if ( aExp[0].optionalRange.length == 1) {
                     // A toRank of -1 means open-ended. For example, fromRank 5 with toRank -1
                     // gives "5 -> " plus INFINITE, and with toRank 9 gives "5 -> 9".
                     if ( aExp[0].optionalRange[0].toRank != -1) {
                        setText ( aExp[0].optionalRange[0].fromRank + " " 
                                  + ARROW + " " + aExp[0].optionalRange[0].toRank);
                     }
                     else 
                        setText ( aExp[0].optionalRange[0].fromRank + " " + ARROW + " " + INFINITE);
                  }
                  else {
                  //Spec
                  setText ( aExp[0].optionalSpec[0]);
                  }
               }
               else setText(VpmLanguage.VPMConfigRB.getString("Exp"));
           }

           // effIcon is set for every array case, including empty and multi-value expressions.
           setIcon(effIcon);
        }
        else { 
	   // Uses toString of the user object, so a null user object would throw here.
	   setText(aUO.toString());
           setIcon(rootIcon);
        }

        // The selected field inherited from DefaultTreeCellRenderer controls the selection
        // background when the cell is painted.
        selected = aBool;

        // The same instance is returned for every cell, so callers must not hold it across calls.
        return this;
    }   
}
