/*
 * Renders rows of the part tree in a JTree, choosing the text, font, icons and tooltip for each
 * value. For partTreeNode values it shows the root as a fixed label. Part version and assembly
 * relation rows get a configured or plain part icon depending on whether the node has a CV, and
 * locked rows get a second, lock icon. Any other value gets an expanded or collapsed icon. Icons
 * are added through the inherited addIcon, so each render first clears them with removeIcons, and
 * images loaded by path through getImageIcon are cached per renderer in imageBank.
 */
package com.lanvebex.vpm.partEditor.objects;

import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Image;
import java.text.MessageFormat;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;

public class partRenderer extends MultiIconTreeCellRenderer {
    private static final String PART_EXPANDED = "Resources/mp_expanded.gif";
    private static final String PART_COLLAPSED = "Resources/mp_collapsed.gif";
    //icons
    private static final String PART_LOCKED = VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMLocked");
    private static final String PART_VERSION = VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMPartVersion");
    private static final String PART_CONFIGURED = VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMPartConfigured");
    private static final String OTHERS_PART_LOCKED = VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMLock_Other");

    /**
     * Static, so all renderers share these colours. The background colour is overwritten from the
     * UIManager on every render call.
     */
    static Color selectedBackgroundColor = new Color(5,51,128);
    static Color selectedForegroundColor = new Color(205,205,205);
    
    private Hashtable imageBank = new Hashtable();
    private Font boldFont;
    private Font defaultFont;
    private Font italicFont;

    /**
     * Static and reassigned on each part row render, so every instance shares the part icon loaded
     * last.
     */
    protected static ImageIcon PartIcon;
    protected static ImageIcon rootIcon;

    //---------------------------------------------------------------------------
    public partRenderer() {
        super();
        initFonts();
    }
    //---------------------------------------------------------------------------
    private void initFonts() {
        defaultFont = new Font("Helvetica", Font.PLAIN, 12);
        boldFont = new Font("Helvetica", Font.BOLD, 12);
        italicFont = new Font("Hevetica", Font.ITALIC, 10);
    }
    //---------------------------------------------------------------------------
    private ImageIcon getImageIcon(String s) {
        ImageIcon imageIcon = (ImageIcon) imageBank.get(s);
        if (imageIcon != null)
            return imageIcon;

        try {
            Image img = ImageLoader.loadImagefromClassRoot(s);
            if (img == null) {
                partEditorModel.partEditorTrace.println("partTreeCellRendering image FAILED.");
                return null;
            }
            imageIcon = new ImageIcon(img);
            imageBank.put(s, imageIcon);
            return imageIcon;            
        } catch (Exception e) {
            partEditorModel.partEditorTrace.println("treeCellRendImgFail");
            e.printStackTrace();
            return null;
        }
    }
    //---------------------------------------------------------------------------  
    public void setIcon(ImageIcon icon){
        addIcon(icon);
    }
    //---------------------------------------------------------------------------  
    private void setPartView(partTreeNode partTreeNode) {
        removeIcons();
        String name = ((VpmCorbaNode) partTreeNode).getNode().Type;

        if ( name.trim().equals("PART_TREE_ROOT") ) {
            setRootView(partTreeNode);
        }
        else {
            if ( name.equals("ENOVIA_VPMPartVersion") ||
                    name.equals("ENOVIA_VPMAssemblyRelation") ) {
                // A node with a CV set gets the configured icon; otherwise it gets the plain
                // version icon.
                if (partTreeNode.getCV()!=null)
                	PartIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot(PART_CONFIGURED)); 
                else
                	PartIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot(PART_VERSION)); 
                
                this.setIcon(PartIcon);
            }
        }
        //locked parts get an additional lock icon
        if (partTreeNode.isLocked()) {
            setLockPartView(partTreeNode);
        } else {
            setText(((VpmCorbaNode) partTreeNode).getXNode().Name);
            this.setFont(defaultFont);
        }
    }

    private void setRootView(partTreeNode partTreeNode) {
        this.setText("Part Tree");
        this.setFont(defaultFont);
    } 

    /**
     * Uses the same text and font as an unlocked row, plus the icon for a lock held by another
     * user or for the other lock state.
     */
    private void setLockPartView(partTreeNode partTreeNode) {
        setText(((VpmCorbaNode) partTreeNode).getXNode().Name);
        this.setFont(defaultFont);
        if (partTreeNode.isLockedbyother())
            setIcon(getImageIcon(OTHERS_PART_LOCKED));
        else
            setIcon(getImageIcon(PART_LOCKED));
    }
    //---------------------------------------------------------------------------
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
    	
    	selectedBackgroundColor = UIManager.getColor("Tree.backgroundSelectionColor");

        this.setText(value.toString());
        String strDate =  "";
        String strUser =  "";
		String strLocation = "";

        // The base renderer runs first, then its icons are cleared so that the icons set below are
        // the only ones on the row.
        super.getTreeCellRendererComponent(tree, value, isSelected, expanded, leaf, row, hasFocus);
        
        // Register the tree with the tree tips manager
        ToolTipManager.sharedInstance().registerComponent(tree);
        removeIcons();
        if (value instanceof partTreeNode) {
            setPartView((partTreeNode) value);
            // Only non-root rows locked by another user get a tooltip. The owner id, uppercased,
            // fills argument 0 of the localized lock_message pattern, so owner abc shows as ABC;
            // an empty owner gives no tooltip.
            if (!((partTreeNode) value).getNode().Type.trim().equals("PART_TREE_ROOT") && ((partTreeNode) value).isLockedbyother()) {
	            String strUserId = ((partTreeNode) value).getLockUser();                  	
	        	String pattern = VpmLanguage.VPMPartEditorRB.getString("lock_message");
	        	Object[] args = {strUserId.toUpperCase()};
	        	String strMessage = MessageFormat.format(pattern, args);
	      	
	        	if (!strUserId.equals(""))
		        {
		        	setToolTipText(strMessage);
		        }
	        	else
	        	{
	        		setToolTipText(null);
	        	}
            } else {
        		setToolTipText(null);
        	}
        } else {
            // A selected row uses the expanded icon even when it is collapsed.
            if (expanded || isSelected){
                this.setIcon(getImageIcon(PART_EXPANDED));
            }else {
                this.setIcon(getImageIcon(PART_COLLAPSED));
            }
        }
        return this;
    }
}
