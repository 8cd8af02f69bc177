package com.lanvebex.vpm.product.catlet.view;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.swing.CATJBanner;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.CATCellString;
import com.lanvebex.vpm.base.awt.CATTableTree;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.CollapseNode;
import com.lanvebex.vpm.base.event.updateAttributListener;
import com.lanvebex.vpm.base.link.IdentityCardMain2;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.config.boxes.matrix.CfgCmdMatrix;
import com.lanvebex.vpm.config.boxes.matrix.CfgMatrixTableModel;
import com.lanvebex.vpm.config.boxes.matrix.CfgViewMatrix;
import com.lanvebex.vpm.config.event.CfgEffectivityListener;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVTrace;
import com.lanvebex.vpm.product.catlet.beans.propertyItemInstance;
import com.lanvebex.vpm.product.catlet.event.CellTreeListener;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeRoot;
import com.lanvebex.vpm.product.catlet.model.object.EmptyCellTreeNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.Vector;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

public class instanceClassView extends vpmApplicationSubView implements ViewInterface,
										ActionListener,
										PropertyChangeListener,
                                        Serializable, CellTreeListener, updateAttributListener, ClipboardOwner,
                                        InstanceEventListener, CfgEffectivityListener {
	
	private CATJBanner myInstanceBanner;
	/**
	 * Not serialized; after deserialization this is null until set again.
	 */
	private transient CellTreeRoot SheetRootNode = null;
    private CATTableTree treeSheet = null;
    private propertyItemInstance propertyInstance = null;
    private defaultTreeRepresentation	myTreeRep			= null;

    private Vector		listOfSelection			= new Vector();
    private Trace		            ViewSelectionTrace;
    private Trace                   cfgMatrixTrace;
 	private ENOVTrace					perfoTrace;
  
    JSplitPane separat;
    /**
     * -1 forces no representation; 3, 5 and 7 select the special paths below.
     */
    int                             defaultTypeRep = -1;

    private IdentityCardMain2			mainIdentityCard		= null;
    private CellTree				lastSelection			= null;
    
    private boolean					onlyTreeRep				= false;

    protected LogonEvent myLogonEvent;
    
    protected VPMCurrentConfigContext currentConfigContext = null;

    private boolean _insertMode = false;

    private JPanel myAttrMainPanel = null;
    private CATJBanner mySheetBanner = null;
	private String defaultSheetBannerTitle = " ";
	private Icon[] defaultSheetBannerIcons = null;
 
	private CfgCmdMatrix cfgMatrixCmd = null;
    private GenericContainer PEDMUFilterContainer = null;
	private JPanel matrixPanel = null;
    /**
     * One placeholder shared by every instance of this view.
     */
    private static final JPanel EMPTY_JPANEL = new JPanel();

    private boolean categorySortingIsEnabled    = true;
    
    private CATTableTree effTable = null;
    
    /**
     * Builds a one-column table of computed effectivities and attaches it to treeSheet as its
     * active child. treeSheet must already exist, since its font and title columns are used. A
     * null array leaves the view unchanged, and entries that are not CellTreeNode are skipped.
     */
    public void initEffectivitySheetPanel(CellTree[] effectivityNodes) {
        
        if (effectivityNodes == null)
            return;

        myAttrMainPanel = new JPanel(new BorderLayout());
        
        
        mySheetBanner = new CATJBanner("");
        myAttrMainPanel.add(mySheetBanner, BorderLayout.NORTH);
		
		effTable = new CATTableTree(VpmLanguage.VPMProductEditorRB.getString("ComputedEffectivity"));
		effTable.getTitleColumn(0).setShowBorders(true);

		// The column is at least 120 pixels wide, or the widest text plus 30. An effectivity 150
		// pixels wide gives 180.
		int maxColumnWidth = 120;
        for (int i = 0; i < effectivityNodes.length; i++) {
            
            if (effectivityNodes[i] instanceof CellTreeNode) {

                String effectivity  = ((CellTreeNode)effectivityNodes[i]).getComputedEffectivity();
                CATCellString rowCell0 = new CATCellString(" "+effectivity);
                rowCell0.setEditable(false);
                ((CATCellString)rowCell0).setSize(80, 19);
                Vector<CATCellString> fatherLine              = new Vector<CATCellString>(1);
                fatherLine.addElement(rowCell0);
                effTable.addRow(fatherLine);
                
                // Text is measured with the tree's font so the column width matches what the tree
                // displays.
                FontMetrics fMetrics = myAttrMainPanel.getFontMetrics(treeSheet.getFont());
                int stringWitdh = SwingUtilities.computeStringWidth(fMetrics, effectivity);
                if (stringWitdh+30 > maxColumnWidth)
                    maxColumnWidth = stringWitdh+30;
            }
        }

        effTable.useSheetAsTree = false;
        effTable.setSelectionMode(1);
                
        effTable.setLineFixed(true);
        effTable.setLineTitleVisible(false);

		effTable.setMasterSheet(treeSheet);
        
        treeSheet.setChild(effTable);
        treeSheet.setExpansionAllowed(false);
        
        treeSheet.setDisableColumnView(true);

        treeSheet.setPropagationInChildren(true);
    
		treeSheet.setActifChild(effTable);
                
                
        treeSheet.setDisableVerticalScroll(true);
		treeSheet.getTitleColumn(2).setResizeTitle(true);
		treeSheet.getTitleColumn(2).setVisible(true);
		treeSheet.getTitleColumn(2).setLabel(" Qty ");
		treeSheet.getTitleColumn(2).setShowBorders(true);
        treeSheet.getTitleColumn(2).setShowLeftBorder(true);
		treeSheet.getTitleColumn(4).setResizeTitle(true);
		treeSheet.getTitleColumn(4).setVisible(true);
		treeSheet.getTitleColumn(4).setLabel(" Part Name ");
		treeSheet.getTitleColumn(4).setShowBorders(true);
        treeSheet.getTitleColumn(4).setShowLeftBorder(true);
		treeSheet.setDisableColumnView(false);
		treeSheet.setColumnTitleVisible(true);
		treeSheet.getCorner().setVisible(false);
		
		treeSheet.getTitleColumn(3).setResizeTitle(true);
		treeSheet.getTitleColumn(3).setVisible(false);
		// Column 3 is hidden and also given zero width, keeping its height.
		treeSheet.getTitleColumn(3).setSize(0, treeSheet.getTitleColumn(3).getSize().height);
                
        treeSheet.preferredLayout();
        effTable.setMinimumSize(new Dimension(100, 100));
    
        
        // The column and every title line get the same width.
        effTable.getTitleColumn(0).setSize(maxColumnWidth, treeSheet.getTitleColumn(0).getSize().height);
		int nbLines = effTable.getTitleLinesSize();
		for (int i=0;i<nbLines;i++) {
			effTable.getTitleLine(i).setSize(maxColumnWidth,20);
		}

				
        myAttrMainPanel.add(effTable, BorderLayout.CENTER);
        
        setRightComponent(myAttrMainPanel);

        setBannerBottomInset(5, true);
    }
    
	/**
	 * The array always has length 1, even if the label has no icon, so the banner is then shown.
	 */
	public void updateBanner(CATJLabel label){
		Icon icons[] = new Icon[1];
		icons[0] = label.getIcon();
		updateBanner(label.getText(),icons);
	}
	/**
	 * The banner stays visible while there is a title or at least one icon; a null title with null
	 * or empty icons hides it.
	 */
	public void updateBanner(String title, Icon[] icons){
		myInstanceBanner.setText(title);
		myInstanceBanner.setIcons(icons);
		myInstanceBanner.setVisible(title != null || icons!= null && icons.length > 0);
		
		// Defaults are remembered only once the sheet banner exists; titles set before that are
		// not restored by showAttributsTabPanel.
		if (mySheetBanner != null) {
			mySheetBanner.setText(title);
			mySheetBanner.setIcons(icons);
			
			defaultSheetBannerTitle = title;
			defaultSheetBannerIcons = icons;
		}
	}
	
	public void setDMUFilterContainer(GenericContainer Container){
		PEDMUFilterContainer = Container;
	}
	private GenericContainer getDMUFilterContainer(){
		return PEDMUFilterContainer;
	}
	
    /**
     * The context is passed on to the identity card only if one already exists.
     */
    public void setCurrentConfigContext(VPMCurrentConfigContext currentContext) {
        currentConfigContext = currentContext;
        if(mainIdentityCard != null)
            mainIdentityCard.setCurrentConfigContext(currentConfigContext);
    }
    
    /**
     * Changing the flag refreshes the config matrix at once.
     */
    public void setCategorySortingIsEnabled(boolean _categorySortingIsEnabled) {
        categorySortingIsEnabled = _categorySortingIsEnabled;
        refreshConfigMatrix();
    }
    public VPMCurrentConfigContext getCurrentConfigContext() {
        return currentConfigContext;
    }
    
    /**
     * The logon event is passed on to the tree representation only if one already exists.
     */
    public void setLogonEvent(LogonEvent lo) {
        myLogonEvent = lo;
        if(myTreeRep != null)
        	myTreeRep.setLogonEvent(myLogonEvent);
    }

    /**
     * The divider is reset only after the component has been added to a displayable parent.
     */
    public void addNotify() {
        super.addNotify();
        resetDividerLocation(false);
        revalidate();
    }

    public void showAttributsTabPanel() {
    	
    	ViewSelectionTrace.println("InstanceClassView::showAttributsTabPanel()");

        // Nothing changes in tree-only mode or in insert mode.
        if(onlyTreeRep)
            return;
        
        ViewSelectionTrace.println("InstanceClassView::showAttribut("+_insertMode+")");
        
        if(_insertMode)
        	return;

        // Type 5 takes precedence over the view type of propertyInstance.
        switch (defaultTypeRep){
            case 5:
                treeSheet.setPropagationInChildren(false);
                showTypeBRep(lastSelection);
                revalidate();
                repaint();
                return;
        }
        
        switch (propertyInstance.getTypeView()) {
            case 1:
                                    initializeSheetView();

                                    treeSheet.setPropagationInChildren(true);

                                    Component comp = separat.getRightComponent();
                                    // The sheet panel is rebuilt whenever the right side is not a
                                    // CATTableTree. The banner falls back to the defaults stored
                                    // by updateBanner unless a node with an XNode is selected.
                                    if (!(comp instanceof CATTableTree)) {
                                            if (comp != null)
                                                    separat.remove(comp);

                                            if (myAttrMainPanel == null) {
                                                    initSheetPanel();
                                            }

                                            // The banner is taken out here and put back at NORTH
                                            // only after its title and icons have been set.
                                            myAttrMainPanel.remove(mySheetBanner);
                                            String tmpTitle = defaultSheetBannerTitle;
                                            
                                            mySheetBanner.setText(tmpTitle);
                                            mySheetBanner.setIcons(defaultSheetBannerIcons);
                                            
                                            if ((lastSelection != null) && (lastSelection.getXNode() != null)) {
                                                    
                                                    BOLockStatus lockStatus[] = new BOLockStatus[1];
                                                    lockStatus[0] = lastSelection.getLockStatus();
                                                    XNode xNode = lastSelection.getXNode();
                                                    
                                                    ImageIcon icons[] = new ImageIcon[2];
                                                    icons[0] = VpmUtilities.getLockIcon(lockStatus, myLogonEvent);
                                                    icons[1] = VpmUtilities.getPEIcon(xNode.Type);
                                                    // The banner title is the name of the last element
                                                    // of the path, which is the selected node itself.
                                                    tmpTitle = xNode.Nodes[xNode.Nodes.length-1].Name;
                                                    
                                                    mySheetBanner.setText(tmpTitle);
                                                    mySheetBanner.setIcons(icons);
                                            }
                                            else if ((lastSelection != null) && (lastSelection.getType() == 7771)) {
                                                    CollapseNode collapse = (CollapseNode)lastSelection;
                                                    CellTreeNode collapseMember = null;							
                                                    Vector<CellTreeNode> collapseNodes = collapse.getCollapseNode();
                                                    
                                                    // The collapse node is refilled only when it holds
                                                    // at most one member. The father is expanded one
                                                    // level, and the old members are cleared only if the
                                                    // expand returned something.
                                                    if (collapseNodes.size() <= 1) {
                                                        CellTreeNode father = (CellTreeNode)lastSelection.getFather();
                                                        XNode XNodeSelected = father.getXNode();
                                                        XNode[] XNodes = ((ItemInstanceModel)getInstanceSubModel()).expand(XNodeSelected, false, 1, false);

                                                        CommonSupport.hideWaitingCursor();

                                                        if (XNodes.length > 0) {
                                                                if (! collapseNodes.isEmpty()) {
                                                                        collapseNodes.removeAllElements();
                                                                }
                                                        }
                                                            
                                                    // Each expanded entry that is neither a visible
                                                    // child nor held by another collapse node becomes a
                                                    // new member of this collapse node.
                                                    for (int i= 0; i < XNodes.length; i++) {
                                                        boolean found = false;
                                                        int total = father.getNumberOfChildren(false);
                                                        
                                                        for (int z = 0; z < total; z++) {
                                                            CellTree vCellTreeNode = father.getChildren(z);
                                                            
                                                            if (vCellTreeNode != null && vCellTreeNode.getType() != 7771) {
                                                                XNode vXNode = vCellTreeNode.getXNode();
                                                                
                                                                // When the expanded node is already a visible child
                                                                // (same UUID on the last path element), its
                                                                // descendants are skipped: i moves past every
                                                                // following entry with a deeper Level, then steps
                                                                // back one because the for loop adds one. With
                                                                // levels [1, 2, 3, 1] and a match at index 0, i ends
                                                                // at 2, and the loop resumes at index 3.
                                                                if (UUIDObject.compareOctetSeq(vXNode.Nodes[vXNode.Nodes.length-1].UUID, XNodes[i].Nodes[XNodes[i].Nodes.length-1].UUID)) {
                                                                    found = true;
                                                                    
                                                                    // Skip the deeper nodes that belong to this child's subtree
                                                                    short tmpLevel = XNodes[i].Nodes[XNodes[i].Nodes.length-1].Level;
                                                                    i += 1;
                                                                    
                                                                    while((i < XNodes.length) && (tmpLevel < XNodes[i].Nodes[XNodes[i].Nodes.length-1].Level)) {
                                                                        i += 1;
                                                                    }
                                                                    
                                                                    i -= 1;
                                                                    break;
                                                                }
                                                            }
                                                            else if(vCellTreeNode.getType() == 7771) {
                                                                if(((CollapseNode)vCellTreeNode).containsObject(XNodes[i].Nodes[XNodes[i].Nodes.length-1].UUID)) {
                                                                    found = true;
                                                                    break;
                                                                }
                                                            }
                                                        }

                                                        if (! found) {
                                                                collapseMember = new CellTreeNode(true, null, XNodes[i].Nodes[XNodes[i].Nodes.length-1], SheetRootNode.getType(XNodes[i].Nodes[XNodes[i].Nodes.length-1].Type), XNodes[i].Nodes[XNodes[i].Nodes.length-1], XNodes[i], getInstanceSubModel());
                                                                collapseNodes.addElement(collapseMember);

                                                                if (collapseMember != null) {
                                                                    // Collapsed members carry a negated level
                                                                    short nodeLevel = collapseMember.getXNode().Nodes[collapseMember.getXNode().Nodes.length-1].Level;
                                                                        // Collapsed members carry a negated level, so 3
                                                                        // becomes -3. Levels that are already negative are
                                                                        // left alone, so they are never flipped back.
                                                                        if (nodeLevel > -1) {
                                                                            short tmpLevel = (short)(-1 * nodeLevel);

                                                                            collapseMember.getXNode().Nodes[collapseMember.getXNode().Nodes.length-1].Level = tmpLevel;
                                                                            System.out.println("showIdentityCard - tmpLevel="+tmpLevel);
                                                                        }
                                                                }
                                                            }
                                                        }
                                                    }
                                            }

                                            myAttrMainPanel.add(mySheetBanner, BorderLayout.NORTH);

                                            separat.setRightComponent(myAttrMainPanel);
                                            treeSheet.setDisableColumnView(false);
                                            // While the attribute sheet is shown, the tree's own
                                            // vertical scroll stays off. The matrix case and
                                            // hideAttributsTabPanel turn it back on.
                                            if (! treeSheet.isDisableVerticalScroll()) {
                                                treeSheet.setDisableVerticalScroll(true);
                                            }
                                            resetDividerLocation(false);
                                    }

                                    revalidate();
                                    repaint();
                                    return;

            case 7:
                if (treeSheet.isDisableVerticalScroll())
                    treeSheet.setDisableVerticalScroll(false);
                
                ViewSelectionTrace.println("showAttributesTabPanel() with Config Matrix");
            	
            	// The matrix panel is shown only when a matrix command exists; otherwise the
            	// shared empty placeholder takes the right side.
            	if (matrixPanel != null){
            		Component comp1 = separat.getRightComponent();
                    if (comp1 != null)
                        separat.remove(comp1);
                    
                    if(cfgMatrixCmd != null) {
                    	separat.setRightComponent(matrixPanel );
                    	refreshConfigMatrixOnClient();
                    }else{
                    	separat.setRightComponent(EMPTY_JPANEL);
                    }
            	}else{
            		// Without a matrix panel, the placeholder replaces the right side only if
            		// something was there; an empty right side stays empty.
            		Component comp1 = separat.getRightComponent();
                    if (comp1 != null){
                    	separat.remove(comp1);
                        separat.setRightComponent(EMPTY_JPANEL);
                    }
            	}
            	
                updateBannerHeight();
            	revalidate();
            	repaint();
            	
            	return;

            default:
                treeSheet.setPropagationInChildren(false);
                showIdentityCard(lastSelection);
                revalidate();
                repaint();
                return;
        }
    }
    /**
     * Returns true when only the tree is shown.
     */
    public boolean isAttributViewVisible() {
        return onlyTreeRep;
    }

     public void showOnlyTree(boolean _showAlone) {
         onlyTreeRep = _showAlone;
         if (onlyTreeRep)
             hideAttributsTabPanel();
         else
             showAttributsTabPanel();
     }
    
    /**
     * Empties the right side and re-enables the tree's vertical scroll. The divider is reset with
     * true, as opposed to the false used when a panel is shown.
     */
    public void hideAttributsTabPanel(){
        if(separat.getRightComponent() != null) {
            separat.remove(separat.getRightComponent());
        }
        treeSheet.setDisableColumnView(true);
        if (treeSheet.isDisableVerticalScroll()) {
            treeSheet.setDisableVerticalScroll(false);
        }
        resetDividerLocation(true);
        revalidate();
        repaint();
    }

    /**
     * In tree-only mode only the pastability is recomputed.
     */
    private void showSelectionInRep(CellTree cellSelected) {
        if(onlyTreeRep) {
            if (cellSelected instanceof CellTreeNode ) {
                ((CellTreeNode)cellSelected).computePastability();
            }
            return;
        }
        
        perfoTrace.printlnIn("instanceClassView.showSelectionInRep");

        // With ENOVIA_NewPDMView set to "true" (any case) and representation type 3, nothing is
        // shown on the right.
        if  (
             (CommonSupport.getParameter("ENOVIA_NewPDMView") != null && (CommonSupport.getParameter("ENOVIA_NewPDMView").equalsIgnoreCase("true")))
             && defaultTypeRep == 3 )
            return;

        switch (defaultTypeRep){
            case 5:
                    perfoTrace.println("TYPEBVIEW"); 
                    showTypeBRep(cellSelected);
                    break;
            default:
                switch (propertyInstance.getTypeView()) {
                    case 2:
                            perfoTrace.println("VIEWIDENTITYCARD"); 
                            showIdentityCard(cellSelected);
                            perfoTrace.printlnOut();
                            return;

                    case 7:
                        perfoTrace.println("VIEWCONFIGMATRIX");
                        if ( cellSelected instanceof CellTreeNode ) {
                            ((CellTreeNode)cellSelected).computePastability();
                        }
                        
                        // A matrix row follows the tree only when exactly one object is selected.
                        if ((listOfSelection != null) && (listOfSelection.size() == 1))
                            selectConfigMatrixRow(cellSelected);
                        perfoTrace.printlnOut();
                        return;

                    
                    default:
                        perfoTrace.println("default");
                        if ( cellSelected instanceof CellTreeNode ) {
                            ((CellTreeNode)cellSelected).computePastability();
                        }
                        showAttributsTabPanel();
                        perfoTrace.printlnOut();
                        return;
                }
        }
        perfoTrace.printlnOut();
    }
    
    /**
     * Acts only in matrix representation (type 7) and only when the matrix view and its table
     * exist.
     */
    private void selectConfigMatrixRow(CellTree cellSelected) {
    	ViewSelectionTrace.println("cellSelected  is "+cellSelected);
    	int row = 0, rowCount = 1;
    	if ((defaultTypeRep == 7) && (cfgMatrixCmd != null) && ((CfgViewMatrix)cfgMatrixCmd.getView()) != null && 
        ((CfgViewMatrix)cfgMatrixCmd.getView()).getTable() != null) {
	    	if ((cellSelected != null) && (!(cellSelected instanceof EmptyCellTreeNode))){
				((CfgViewMatrix)cfgMatrixCmd.getView()).getTable().removePropertyChangeListener(this);

				if (cellSelected instanceof CellTreeNode) {
					// Tree rows are 20 pixels high
					row = ((CellTreeNode)cellSelected).getBounds().y/20;
					rowCount = getNumberOfMatrixRowsPerTreeRow((CellTreeNode)cellSelected);
				}
				row--;
				
				cfgMatrixTrace.println("Index of selected tree object on screen is "+row);
				if (row >= 0 && listOfSelection != null && listOfSelection.size()==1)
					((CfgViewMatrix)cfgMatrixCmd.getView()).getTable().setRowSelectionInterval(row,row+rowCount-1);
				else
					((CfgViewMatrix)cfgMatrixCmd.getView()).getTable().clearSelection();
				
				((CfgViewMatrix)cfgMatrixCmd.getView()).getTable().addPropertyChangeListener(this);
	    	}
	    	else{
	    		((CfgViewMatrix)cfgMatrixCmd.getView()).getTable().clearSelection();
	    	}	    		
    	}
    }
    
    /**
     * Part and product instances may span several matrix rows, looked up by the UUID of the last
     * path element. Other types take one row, and counts below 1 are raised to 1. All row checks
     * in the matrix model are also cleared here.
     */
    private int getNumberOfMatrixRowsPerTreeRow( CellTreeNode cellSelected ){
        
    	int rowCount = 1;
		XNode currentXNode = cellSelected.getXNode();
		ViewSelectionTrace.println("The currentXNode Type is "+currentXNode.Type);

        if (currentXNode.Type != null && 
			(currentXNode.Type.equals("VPMBOPartInstance") ||
			 currentXNode.Type.equals("VPMBOProductInstance")))
        		rowCount = ((CfgMatrixTableModel)cfgMatrixCmd.getTableModel()).getNumRows(cellSelected.getXNode().Nodes[cellSelected.getXNode().Nodes.length-1].UUID);
        
		((CfgMatrixTableModel)cfgMatrixCmd.getTableModel()).setAllRowsChecked(false);

		if ( rowCount < 1 )
			rowCount = 1;

        return rowCount;
    }
    
}
