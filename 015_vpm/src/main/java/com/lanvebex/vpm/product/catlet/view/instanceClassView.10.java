package com.lanvebex.vpm.product.catlet.view;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.swing.CATJBanner;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.CATTableTree;
import com.lanvebex.vpm.base.awt.WarningMessage;
import com.lanvebex.vpm.base.event.updateAttributListener;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.config.boxes.matrix.CfgCmdMatrix;
import com.lanvebex.vpm.config.boxes.matrix.CfgMatrixTableModel;
import com.lanvebex.vpm.config.boxes.matrix.CfgViewMatrix;
import com.lanvebex.vpm.config.domain.CfgDomainComboBox;
import com.lanvebex.vpm.config.event.CfgEffectivityListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.event.CellTreeListener;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;
import com.lanvebex.vpm.product.catlet.model.object.EmptyCellTreeNode;
import com.lanvebex.vpm.xswing.JTableRC;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.Vector;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.AbstractTableModel;

public class instanceClassView extends vpmApplicationSubView
   implements ViewInterface, ActionListener, PropertyChangeListener, Serializable, CellTreeListener, updateAttributListener, ClipboardOwner, InstanceEventListener, CfgEffectivityListener {

	private CATJBanner             myInstanceBanner;

   private CATTableTree          treeSheet = null;
   private defaultTreeRepresentation myTreeRep = null;

   private Trace ViewSelectionTrace;
   //Configuration Matrix:
   private Trace                 cfgMatrixTrace;
   private CfgDomainComboBox     domainSelector = new CfgDomainComboBox();
   private String                currentDomain;
   JSplitPane                    separat;

	/**
	 * Stays -1 until a rendering is chosen. Matrix code acts only when it is 7.
	 */
	int                        defaultTypeRep = -1;
   private CfgCmdMatrix	cfgMatrixCmd = null;
   private JScrollBar cfgMatrixVerticalScrollBar = null;
	
	/**
	 * Holds every placeholder row inserted into the tree. The list is emptied after those rows are
	 * deleted.
	 */
	private Vector						 emptyTreeNodes	= null;

	//For config. matrix:
	JPopupMenu matrixPopupMenu		= new JPopupMenu();
	private JMenuItem refreshMatrixMenuItem = null;
	private JMenuItem changeOrientMenuItem	= null;
	private JScrollPane cfgMatrixScrollPane	= null;
	private JPanel			matrixPanel					= null;
	private int bottomInset			= 0;
	/**
	 * Stays -1 until the banner height is first measured in createConfigMatrix.
	 */
	private int originalBannerHeight = -1;
	private boolean isCfgMatrixHeaderVertical = true;
	private boolean categorySortingIsEnabled = true;
	
	public	String refCfgMatrix = VpmLanguage.VPMInstanceEditorRB.getString("RefreshConfigMatrix");
	public	String chgColOrient = VpmLanguage.VPMInstanceEditorRB.getString("ChangeColumnOrientation");
	private boolean emptyMatrixExceptionThrown = false;
	private boolean unConfiguredProductErrorDisplayed = false;
	private boolean nullProductErrorDisplayed = false;

	/** Adds the popup menu items (refresh, column orientation) for the config matrix.
	 */
	private void initConfigMatrixMenuItems() {

		// Items and listeners are created once, so repeated calls to showConfigMatrix add no
		// duplicate menu entries.
		if (refreshMatrixMenuItem == null) {
			refreshMatrixMenuItem = new JMenuItem(refCfgMatrix);
			matrixPopupMenu.add(refreshMatrixMenuItem);
			refreshMatrixMenuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt){
					// Placeholder rows from the previous layout are removed before the matrix is
					// rebuilt.
					removeEmptyTreeCellNodes();
					refreshConfigMatrix();
				}
			});
		}

		if (changeOrientMenuItem == null) {
			changeOrientMenuItem = new JMenuItem(chgColOrient);
			matrixPopupMenu.add(changeOrientMenuItem);
			changeOrientMenuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt){
					// Tests the orientation before changeColumnsOrientation flips it, so the flag
					// records the orientation after the flip.
					if (((CfgViewMatrix)(cfgMatrixCmd.getView())).areColumnHeadersHorizontal()){
						isCfgMatrixHeaderVertical = true;
						// The inset scales with the header font. For example, an ascent of 12
						// gives (int)(12 * 9.50) = 114 pixels.
						bottomInset = (int)(((CfgViewMatrix)(cfgMatrixCmd.getView())).getColumnHeaderFontAscent() * 9.50);
						setBannerBottomInset(bottomInset, true);
						((CfgViewMatrix)(cfgMatrixCmd.getView())).setTableHeaderPreferredHeight(myInstanceBanner.getHeight() + 15 + bottomInset);

					}
					else {
						isCfgMatrixHeaderVertical = false;
						// Horizontal headers use the fixed inset of 5, the same value
						// removeConfigMatrix restores.
						setBannerBottomInset(5, true);
						((CfgViewMatrix)(cfgMatrixCmd.getView())).setTableHeaderPreferredHeight(myInstanceBanner.getHeight() + 25 - bottomInset);
					}
					((CfgViewMatrix)(cfgMatrixCmd.getView())).changeColumnsOrientation();
					((AbstractTableModel)(((CfgViewMatrix)(cfgMatrixCmd.getView())).getTable().getModel())).fireTableStructureChanged();
				}
			});
		}
	}

	private void setBannerBottomInset(int theInset, boolean performUpdate){
		if ( myInstanceBanner == null )
	 		return;
		int t = myInstanceBanner.getInsets().top;
		int l = myInstanceBanner.getInsets().left;
		int b = theInset;
		int r = myInstanceBanner.getInsets().right;
		
		myInstanceBanner.setInsets(t,l,b,r);
        if(performUpdate)
		updateBannerHeight();
	}
		/**
		 * Update the Banner height after matrix view is selected
		 *
		 */
		public void updateBannerHeight(){

			// The net divider position is unchanged. The two moves make the split pane lay out its
			// children again, so a changed banner inset takes effect.
			separat.setDividerLocation(separat.getDividerLocation()-1);
			separat.setDividerLocation(separat.getDividerLocation()+1);
		}

	public void showConfigMatrix(){
		// The event is fired before the matrix is built.
		getInstanceSubModel().fireInstanceEvent(new InstanceEvent(this,
																															null,
																															603));
		createConfigMatrix();		

		initConfigMatrixMenuItems();
	}

	//Methods for dealing with configuration matrix.
	public boolean isConfigMatrixCreated() {
		return (cfgMatrixCmd != null);
	}

	public void createConfigMatrix(){
		//Not available in the multimap (5) and map (3) views:
			if (((myTreeRep!=null) && (myTreeRep.getTypeView() == 5))||
				 ((myTreeRep!=null)	&&  (myTreeRep.getTypeView() == 3)))
		{
			new WarningMessage(VpmLanguage.VPMProductEditorRB.getString("NoShowCfgMatrixInOtherViews"), this);
			return;
		}
		// With no expanded instances, or when the rendering is not 7, control falls through to
		// RevertTreeExpansion.
		byte[][] xpnUUID = getExpandedInstances();
		//7 is the config matrix rendering:
		if ((xpnUUID!=null) && (xpnUUID.length!=0) && (defaultTypeRep == 7)){
			// Drops any earlier matrix first, which detaches its property listener and clears the
			// right pane.
			removeConfigMatrix();
			CommonSupport.showWaitingCursor();
			//Panel to hold domain-selector:
			JPanel southPanel = new JPanel(new BorderLayout());
			southPanel.add(new JLabel("Domain:"), BorderLayout.WEST);
			southPanel.add(domainSelector, BorderLayout.CENTER);
			//Build matrix for default domain:	
			cfgMatrixTrace.println("Building matrix for domain "+ currentDomain);
			cfgMatrixCmd = new CfgCmdMatrix(false, xpnUUID, getCurrentConfigContext(), getDMUFilterContainer(), currentDomain, categorySortingIsEnabled);
			//In case of failure:
			if (cfgMatrixCmd.isProductUnconfigured()){
				// Each failure message is sent at most once per view. Nothing here clears these
				// flags.
				if (!unConfiguredProductErrorDisplayed) {
					CommonSupport.sendNonAckMessage(2,
													CfgCmdMatrix.getUnconfiguredProductString());
					unConfiguredProductErrorDisplayed = true;
				} }
			else if (cfgMatrixCmd.isProductNull()){
				if (!nullProductErrorDisplayed) {
					CommonSupport.sendNonAckMessage(2,
													CfgCmdMatrix.getNullProductString());
					nullProductErrorDisplayed = true;
				} }
			else if ((cfgMatrixCmd.getTableModel() == null) && !emptyMatrixExceptionThrown){
				CommonSupport.sendNonAckMessage(2,
												CfgCmdMatrix.getEmptyMatrixString());
					emptyMatrixExceptionThrown = true;
			}
			//Check whether command successfully built view:
			if (((CfgViewMatrix)(cfgMatrixCmd.getView())==null)){
				cfgMatrixTrace.println("Config Matrix View not successfully built.");
				
				JPanel butPanel1 = new JPanel();

				JPanel noComposedPart = new JPanel(new BorderLayout());
				noComposedPart.add(butPanel1, BorderLayout.CENTER);
				noComposedPart.add(southPanel, BorderLayout.SOUTH);
				
                separat.setRightComponent(noComposedPart);
				resetDividerLocation(false);
				cfgMatrixCmd = null;
				CommonSupport.hideWaitingCursor();
				return;
			}
			//Set the preferred size of the column header:
			((CfgViewMatrix)(cfgMatrixCmd.getView())).setTableHeaderPreferredHeight(myInstanceBanner.getPreferredSize().height + 20);
			((CfgViewMatrix)(cfgMatrixCmd.getView())).setTableRowHeight(CellTreeNode.getMaxHeight());

			((JTableRC)(((CfgViewMatrix)(cfgMatrixCmd.getView())).getTable())).setRowHeadersVisible(false);
			((CfgViewMatrix)(cfgMatrixCmd.getView())).getTable().setCellSelectionEnabled(false);
			((CfgViewMatrix)(cfgMatrixCmd.getView())).getTable().setRowSelectionAllowed(true);
			((CfgViewMatrix)(cfgMatrixCmd.getView())).getTable().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
			((CfgViewMatrix)(cfgMatrixCmd.getView())).getTable().addPropertyChangeListener(this);
			cfgMatrixScrollPane = new JScrollPane();
			cfgMatrixScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

			cfgMatrixVerticalScrollBar = cfgMatrixScrollPane.getVerticalScrollBar();
			cfgMatrixScrollPane.setViewportView(((CfgViewMatrix)(cfgMatrixCmd.getView())).getTable());
			cfgMatrixScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

			//Add the scroll pane to a panel.
			matrixPanel = new JPanel(new BorderLayout());
			matrixPanel.add(cfgMatrixScrollPane, BorderLayout.CENTER);
			matrixPanel.add(southPanel, BorderLayout.SOUTH);
			
			// Clears the old right component before the matrix panel replaces it.
			Component comp = separat.getRightComponent();
			if (comp != null)
				separat.remove(comp);

			separat.setRightComponent(matrixPanel);

			//Add table mouse listener:
			final JTable table = ((CfgViewMatrix)(cfgMatrixCmd.getView())).getTable();
			table.addMouseListener(new MouseAdapter(){
				public void mousePressed(MouseEvent e){
					//Check for the popup trigger:
					if (e.isPopupTrigger()){
						matrixPopupMenu.show(e.getComponent(), e.getX(), e.getY());
					}
				}
			});
			refreshConfigMatrixOnClient();
			CommonSupport.hideWaitingCursor();
			//Fine-tune the height of the banner:

			if (((CfgViewMatrix)(cfgMatrixCmd.getView())).areColumnHeadersHorizontal() &&
				isCfgMatrixHeaderVertical){
				//The bottom inset is enlarged/reduced according to the font size
				bottomInset = (int)(((CfgViewMatrix)(cfgMatrixCmd.getView())).getColumnHeaderFontAscent() * 9.50);
				if (originalBannerHeight <= 0){
					originalBannerHeight = myInstanceBanner.getPreferredSize().height;
					setBannerBottomInset(bottomInset, true);
				} else{
					originalBannerHeight = myInstanceBanner.getPreferredSize().height;
					setBannerBottomInset(bottomInset, true);
				}

					((CfgViewMatrix)(cfgMatrixCmd.getView())).setTableHeaderPreferredHeight(originalBannerHeight + 15 + bottomInset);
				((CfgViewMatrix)(cfgMatrixCmd.getView())).changeColumnsOrientation();

				((AbstractTableModel)(((CfgViewMatrix)(cfgMatrixCmd.getView())).getTable()
						                             .getModel())).fireTableStructureChanged();
			}

			separat.resetToPreferredSizes();

			resetDividerLocation(false);
			
			return;
		}

		RevertTreeExpansion();
	}

	private void removeConfigMatrix(){
		if (cfgMatrixCmd != null){
			// The listener is removed only when both the view and its table exist.
			if (((CfgViewMatrix)(cfgMatrixCmd.getView()) != null) && (((CfgViewMatrix)(cfgMatrixCmd.getView())).getTable() != null))
				((CfgViewMatrix)(cfgMatrixCmd.getView())).getTable().removePropertyChangeListener(this);
			Component comp = separat.getRightComponent();
			separat.remove(comp);
			separat.setRightComponent(null);
		    revalidate();
			repaint();
			cfgMatrixCmd = null;
			// Restores the default banner inset of 5 once the matrix is gone.
			setBannerBottomInset(5, true);
		}
	}

	/**
	 * Removes all empty tree cell nodes from the tree.
	 */
	public void removeEmptyTreeCellNodes() {
		// With nothing recorded, the tree is neither changed nor refreshed.
		if ((emptyTreeNodes == null) || (emptyTreeNodes.size() == 0))
			return;
			ViewSelectionTrace.println("Number of empty rows is "+emptyTreeNodes.size());
			try{
			// The first exception ends the deletions. Refresh, tree update and clearing of the
			// list still run below.
			for (int i = 0; i < emptyTreeNodes.size(); i++) {
				treeSheet.deleteRow((Vector)(emptyTreeNodes.elementAt(i)));
				treeSheet.repaintLines(i,i);
			}
			}catch(Exception e){
				System.out.println("LCS caught exception "+e);
			}
			treeSheet.refresh();
			treeSheet.UpdateTree();
			emptyTreeNodes.removeAllElements();
	}

	/**
	 * This method updates the tree, inserting blank rows based on the current
	 * configuration matrix rendering.
	 */
	private void updateTreeBasedOnConfigMatrix() {
		// The table is made visible whenever a matrix exists, even outside matrix rendering.
		if (cfgMatrixCmd != null)
			((CfgViewMatrix)(cfgMatrixCmd.getView())).getTable().setVisible(true);
		//If not current in cfgMatrixRendering mode, this does nothing.
		if ((defaultTypeRep != 7) ||
			(cfgMatrixCmd == null) || (cfgMatrixCmd.getTableModel() == null))
			return;
		//Remove all empty tree-cell nodes:
		removeEmptyTreeCellNodes();
		//Get the visible tree structure.
		//Namely, the visible nodes only (not hidden ones):
		Vector treeVector = getStructureTree(true);
		//Before doing anything, create an entire tree Vector:
		Vector treeVector2 = getStructureTree(false);

		// Without both tree snapshots, no placeholder rows are inserted.
		if (treeVector == null || treeVector2 == null)
			return;

		//Now update the tree to match the rows set in the configuration matrix:
		//insert blank rows below rows in the tree corresponding
		//to part-instances/product-instances which have several rows
		//in the configuration matrix:
        int treeSize = treeVector.size();
        ViewSelectionTrace.println("Size of visible tree in updateTreeBasedOnConfigMatrix() is "+treeSize);

		int treeSize2 = treeVector2.size();
		ViewSelectionTrace.println("Size of entire tree in updateTreeBasedOnConfigMatrix() is "+treeSize2);
		// Walks the visible tree backwards and keeps i at the same node object (reference
		// equality) in the entire tree. Because j and i only decrease and rows are inserted below
		// i, indices not yet visited stay valid.
		int i = treeSize2-1;
		for (int j=treeSize-1;j>=0;--j){

			if (!(treeVector.elementAt(j) instanceof CellTreeNode) ||
				(((CellTreeNode)(treeVector.elementAt(j))).getXNode() == null))
				continue;

			while((i>=0) && ((treeVector.elementAt(j)) != (treeVector2.elementAt(i))))
				--i;

			CellTreeNode cellNode = (CellTreeNode)(treeVector.elementAt(j));
			XNode currentXNode = cellNode.getXNode();
			ViewSelectionTrace.println("The currentXNode Type is "+currentXNode.Type);
			// Only part and product instances get placeholder rows. A node with N matrix rows gets
			// N-1 empty rows right below its position i in the entire tree: 3 rows give empty rows
			// at i+1 and i+2, while 0 or 1 rows give none.
			if ((currentXNode.Type==null) ||
				(!(currentXNode.Type.equals("VPMBOPartInstance") ||
				currentXNode.Type.equals("VPMBOProductInstance"))))
				continue;

			//Get the number of rows from the table model:
			int numRows = ((CfgMatrixTableModel)(cfgMatrixCmd.getTableModel())).getNumRows(
							   cellNode.getXNode().Nodes[cellNode.getXNode().Nodes.length-1].UUID);
			
			//Insert extra rows in the tree
			//to allow for rendering of multiple configurations for this
			//part:
			for (int insInd=1; insInd<numRows; ++insInd)
				insertEmptyTreeCellNode(i+insInd, cellNode);
		}
		//Clear any extra checked rows which could have been added:
		((CfgMatrixTableModel)(cfgMatrixCmd.getTableModel())).setAllRowsChecked(false);
	}

	/**
	 * This method updates the configuration matrix, with respect to the current tree
	 * display.
	 */
	public void updateConfigMatrixBasedOnTree() {
		//If not current in cfgMatrixRendering mode, this does nothing.
		if ((defaultTypeRep != 7) ||
			(cfgMatrixCmd == null) || (cfgMatrixCmd.getTableModel() == null))
			return;
		Vector treeVector = getStructureTree(true);
		ViewSelectionTrace.println("Size of tree in updateConfigMatrixBasedOnTree() is "+treeVector.size());
		((CfgViewMatrix)(cfgMatrixCmd.getView())).getTable().clearSelection();

       //remove all extra rows and add required rows
		((CfgMatrixTableModel)(cfgMatrixCmd.getTableModel())).removeBlankRows();

		//Get all the expanded and re-add them
		byte[][] theInstances = getExpandedInstances();
		if(theInstances != null)
		 {

		  ((CfgMatrixTableModel)(cfgMatrixCmd.getTableModel())).showRows(theInstances);
		 }
		// Tree row i is meant to line up with matrix row i. Objects with no matrix rows of their
		// own get a blank matrix row at i-1 so that the rows below stay aligned.
		for (int i=0;((treeVector!=null) && (i<treeVector.size()));++i){
			if ((treeVector.elementAt(i) instanceof CellTreeNode) &&
				(((CellTreeNode)(treeVector.elementAt(i))).getXNode()!= null)){
				CellTreeNode cellNode = (CellTreeNode)(treeVector.elementAt(i));
				XNode currentXNode = cellNode.getXNode();
				// The root at index 0 gets no blank row.
				if ((i==0) && ((currentXNode.Type.equals("ENOVIA_VPMProductRootClass"))
					|| (currentXNode.Type.equals("ENOVIA_V508GenericComp")) 
					|| (currentXNode.Type.equals("ENOVIA_V508GenericComp"))))
					continue;
				if ((currentXNode.Type==null) ||
					(!(currentXNode.Type.equals("VPMBOPartInstance") ||
					 currentXNode.Type.equals("VPMBOProductInstance")))){
					//Ensure that at least one blank row always exists between
					//rows corresponding to unrecognized objects in the tree
					//and their related rows in the matrix:
					ViewSelectionTrace.println("Inserting blank row for unknown object at index "+i);
				    ((CfgMatrixTableModel)(cfgMatrixCmd.getTableModel())).insertBlankRow(i-1);
					continue;
				}
                int numRows = ((CfgMatrixTableModel)(cfgMatrixCmd.getTableModel())).getNumRows(
                        currentXNode.Nodes[cellNode.getXNode().Nodes.length-1].UUID);
				ViewSelectionTrace.println("The NumRows for Part Inst or Prod Inst is "+numRows);
                // An instance with no configuration rows still takes a tree row, so a blank matrix
                // row is added for it.
                if (numRows == 0){
                	ViewSelectionTrace.println("Inserting blank row for part at index "+i);
                	int insertPos = i-1;
                	System.out.println("Inserting blank row for part at index "+insertPos);
                    ((CfgMatrixTableModel)(cfgMatrixCmd.getTableModel())).insertBlankRow(insertPos);
                }
			}
			else if (!(treeVector.elementAt(i) instanceof EmptyCellTreeNode)) {
				ViewSelectionTrace.println("Tree object is not a CellTreeNode or EmtpyCellTreeNode, inserting blank row.");
				((CfgMatrixTableModel)(cfgMatrixCmd.getTableModel())).insertBlankRow(i-1);
            }
		}
		//Clear any extra checked rows which could have been added:
		((CfgMatrixTableModel)(cfgMatrixCmd.getTableModel())).setAllRowsChecked(false);
	}

	/**
	 * Builds a five-cell placeholder row whose last cell holds cellNode. Each row is recorded in
	 * emptyTreeNodes so removeEmptyTreeCellNodes can delete exactly these rows later.
	 */
	private void insertEmptyTreeCellNode(int i, CellTreeNode cellNode) {
		Vector rowVec = new Vector();
		for (int j=0; j<4; ++j)
			rowVec.addElement(new EmptyCellTreeNode());
		rowVec.addElement(new EmptyCellTreeNode(cellNode));

        ViewSelectionTrace.println("Inserting an empty cell tree node at position "+i);
		treeSheet.insertRow(rowVec, i, true);

		if (emptyTreeNodes == null){
            emptyTreeNodes = new Vector();
		}

		emptyTreeNodes.addElement(rowVec);
	}

	// returns the uuids of the expanded part and product instances of the visible tree
	private byte[][] getExpandedInstances() {
		// Collects the last UUID in each node path of the visible part and product instances, in
		// tree order. If none are found, a zero-length array is returned, not null.
		Vector treeVector = getStructureTree(true);
		Vector nodeVec = new Vector();
		for (int i=0; i<treeVector.size(); ++i){
			if (treeVector.elementAt(i) instanceof CellTreeNode){
				CellTreeNode cellNode = (CellTreeNode)(treeVector.elementAt(i));
				XNode currentXNode = cellNode.getXNode();
				if ((currentXNode!=null) &&
					(currentXNode.Type!=null) &&
					(currentXNode.Type.equals("VPMBOPartInstance") ||
					 currentXNode.Type.equals("VPMBOProductInstance"))){
					nodeVec.addElement(currentXNode.Nodes[currentXNode.Nodes.length-1].UUID);
				}
			}
		}
		byte uuid[][]= new byte[nodeVec.size()][];
		for (int i=0; i<nodeVec.size(); ++i){
		  uuid[i] = (byte[])(nodeVec.elementAt(i));
		}

		return uuid;
	}
	// End Configuration Matrix Section

}
