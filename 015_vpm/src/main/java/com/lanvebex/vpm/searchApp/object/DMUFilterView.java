/*
 * Builds and drives the Swing screen for defining and running a set of DMU filters against the
 * current product configuration context. Each filterTreeNode in the array supplied at construction
 * gets one row: a define button, an activation check box and a label showing its filter string.
 * getGUI builds everything lazily into a card panel that switches between the define screen and
 * the editing panel of one filter. The nested actions write back to the view's state, and
 * getGenericContainerOfChildren packs the defined, active filters for a query. Callers must run
 * getGUI before using the buttons, combo or panels, since all of them are created there.
 */
package com.lanvebex.vpm.searchApp.object;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.swing.CATJCheckBox;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.swing.CATJScrollPane;
import com.lanvebex.catweb.base.swing.CATJSplitPane;
import com.lanvebex.catweb.base.swing.CATJTitle;
import com.lanvebex.catweb.base.swing.CATJZoneSeparator;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.Filters.filterTreeNode;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.DMUFilterPanel;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmMouseAdapter;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.command.view.ConfigFilter;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * View for DMUFilters (View and Controller pattern)
 */
public class DMUFilterView implements com.lanvebex.catweb.base.catlet.view.ViewInterface,
												ClipboardOwner {
	
	/**
	 * Shared trace channel named "DMUFilter"; the build steps and the nested actions log start and
	 * exit lines to it.
	 */
	protected static Trace DMUFilterTrace = Trace.getInstance("DMUFilter");

	// main panel showing the root define filter panel and the current filter panel
	private DMUMainPanel myMainPanel = null;

	// array of children : one node per kind of filter
	private filterTreeNode[] childrenNode;
	
	// select the PRC product
	private JButton selectPRC;
			
	// list of possible config
	private JComboBox myCOList;
	/**
	 * Created in buildProductPanel with the localized default-value text and handed out through
	 * getPRCLabel.
	 */
	private JLabel labelPRC;
	
	private JLabel myCOName;

	/**
	 * Created disabled in buildFiltersPanel; it is placed in the toolbar only when hasFilterOnly
	 * is false.
	 */
	private JButton executeDMUFilter;
	/**
	 * Created disabled in buildFiltersPanel; it is shown in full mode, or in filter-only mode when
	 * withCount is true.
	 */
	private JButton countDMUFilter;

	// count result label
	private JLabel countResultLabel;

	// filter activated
	private CATJCheckBox[] filterActivated;
	
	// one button to define each filter
	private CATJOvalButton[] myDefineFilterButtons;

	// string representation of the filter
	private CATJLabel[] filterStringRep;

	// Expand Options
	private JComboBox myExpandOptions;
	private JLabel labelExpandOptions;

	/**
	 * resultAndCountPanel : panel which will contain the two panels below (result would be displayed or count)
	 */
	private JPanel resultAndCountPanel;
	
	/**
	 * myResultPanel : through setResultRep this panel contains the result tree
	 */
	private JPanel myResultPanel;

	/**
	 * countResultPanel : contains the label showing the number of elements matching the filter
	 */
	private JPanel countResultPanel;

	/**
	 * Source of the current product; whether it is null decides the product row layout, the saved
	 * flag and whether define buttons start enabled.
	 */
	private VPMCurrentConfigContext myCurrentConfigContext;

	// reset all filters
	private JButton resetAll;

	/**
	 * Right-click handler created in the constructor; contextual menu listeners are forwarded to
	 * it, and cleanup releases it.
	 */
	private VpmMouseAdapter myAdapter;

	// only a list of filters, no rendered panel
	private boolean hasFilterOnly = false;
	
	private CATJTitle resultTitle;

	/**
	 * Node whose editing panel is on screen: set by DefineAbstractAction when a define button is
	 * pressed, cleared when that panel fires "End Filter".
	 */
	private filterTreeNode myCurrentFilter = null;
	
	private boolean MKT = true;
	
	/**
	 * Set during buildProductPanel: true when a current product already exists, false when the
	 * find button had to be offered.
	 */
	private boolean savedDMUFilter = false;
    /**
     * Read only in buildFiltersPanel, which runs from getGUI, so setting it after the delegating
     * constructor still takes effect.
     */
    private boolean withCount = false;

	// constructor without filter-only mode
	public DMUFilterView(VPMCurrentConfigContext iCurrentConfigContext,
						 filterTreeNode[] filtersTree) {
		// Delegates with filterOnly false, so the full layout with split panes and a result area
		// is built.
		this(iCurrentConfigContext, filtersTree, false);
		
		DMUFilterTrace.println("DMUFilterView::getDMUQueryButton - --- exit --- filterOnly=false");
	}

	// constructor
	public DMUFilterView(VPMCurrentConfigContext iCurrentConfigContext,
						 filterTreeNode[] filtersTree,
						 boolean filterOnly) {
		
		String start = "DMUFilterView::getDMUQueryButton - ";

		DMUFilterTrace.println(start + "--- start ---");

		// The array is kept as given; its indexes line up with the per-row button, check box and
		// label arrays built in buildFiltersPanel.
		this.childrenNode = filtersTree;
		this.myCurrentConfigContext = iCurrentConfigContext;

		// to manage the right click (menu)
		this.myAdapter = new VpmMouseAdapter();
		myAdapter.setShowEmpty(false) ;

		this.hasFilterOnly = filterOnly;

		DMUFilterTrace.println(start + "--- exit ---");
	}

	public DMUFilterView(VPMCurrentConfigContext iCurrentConfigContext,
			filterTreeNode[] filtersTree,
			boolean filterOnly, boolean withCount) {
		
		// The three-argument constructor runs first, then withCount is set; nothing reads it
		// before getGUI.
		this(iCurrentConfigContext,filtersTree, filterOnly);

		String start = "DMUFilterView:: - withCount";
		DMUFilterTrace.println(start + "--- start ---");

		this.withCount = withCount;
		
		DMUFilterTrace.println(start + "--- exit ---");
	}
	
	public VPMCurrentConfigContext getCurrentConfigContext() {
		return myCurrentConfigContext;
	}

	public void addContextualMenuListener(ContextualMenuListener l) {
		// Listeners are handed to the mouse adapter rather than kept here.
		myAdapter.addContextualMenuListener(l);
	}

	public void removeContextualMenuListener(ContextualMenuListener l) {
		myAdapter.removeContextualMenuListener(l);
	}

	// get the PRC button
	public JButton getPRCButton() {
		// Null until getGUI runs, and stays null when the context already has a current product,
		// because the button is only made in that branch.
		return this.selectPRC;
	}

	public JLabel getPRCLabel() {
		return this.labelPRC;
	}

	// get the list of config
	public JComboBox getCOComboBox() {
		// Null unless buildProductPanel found no current product or a current product whose last
		// node type matched the product-root type.
		return this.myCOList;
	}

	/**
	 * Only buildProductPanel sets this flag.
	 */
	private void setIsSavedDMUFilter(boolean iBoolean) {
		this.savedDMUFilter = iBoolean;
	}

	public boolean getIsSavedDMUFilter() {
		return this.savedDMUFilter;
	}

	// get the DMUQueryButton
	public JButton getDMUQueryButton() {
		
		String start = "DMUFilterView::getDMUQueryButton - ";
		
		DMUFilterTrace.println(start + "--- start ---");
		DMUFilterTrace.println(start + "--- exit ---");
		return executeDMUFilter;
	}

	/**
	 * @return the countDMUFilterButton
	 */
	public JButton getCountDMUButton() {
		
		String start = "DMUFilterView::getCountDMUButton - ";
		
		DMUFilterTrace.println(start + "--- start ---");
		DMUFilterTrace.println(start + "--- exit ---");
		return this.countDMUFilter;
	}

	/**
	 * @return the countResultLabel
	 */
	public JLabel getCountResultLabel() {
		
		String start = "DMUFilterView::getCountResultLabel - ";
		
		DMUFilterTrace.println(start + "--- start ---");
		DMUFilterTrace.println(start + "--- exit ---");
		return this.countResultLabel;
	}

	// get the reset all filters button
	public JButton getResetAllButton() {
		return this.resetAll;
	}
    
	public String getSelectedExpandOption() {
		return null;
	}
	
	public JLabel getCOName() {
		return this.myCOName;
	}

	/**
	 * Non-null only while a filter's editing card is shown; see DefineAbstractAction.
	 */
	public filterTreeNode getCurrentFilter(){
		return myCurrentFilter;
	}

	/**
	 * setResultRep : add iResultRep Component in myResultPanel BorderLayout.Center
	 * @param iResultRep the result representation, generally the result tree of filtered elements  
	 * 
	 */
	public void setResultRep(Component iResultRep) {

		// Needs getGUI to have run so myResultPanel exists; in filter-only mode that panel is
		// built but never added to the screen, so a component placed here is not displayed.
		myResultPanel.add(BorderLayout.CENTER, iResultRep);

	}
    
	public GenericContainer getGenericContainerOfChildren() {

		// The two class-name entries are always set; the "Children" entry is added only when a
		// filter array was supplied.
		GenericContainer genericContainerOfChildren = new GenericContainer();
		
		genericContainerOfChildren.setInTheList("ViewRep", new String("com.lanvebex.vpm.searchApp.object.DMUFilterRoot"));
		genericContainerOfChildren.setInTheList("Extended", new String("com.lanvebex.vpm.searchApp.object.DMUFilterRootExtended"));
		GenericContainer[] containerOfFilters = null;
		
		
		// An absent parameter leaves isConfigTree false; any letter case of "true" turns it on.
		String isConfigAsVirtualTree = CommonSupport.getParameter("ENOVIA_SendConfigFilter");
		boolean isConfigTree = false;
		if (isConfigAsVirtualTree != null) {
			isConfigTree = (isConfigAsVirtualTree.toLowerCase().equals("true")) ? true : false;
		}
		
		// With a null filter array no "Children" entry is written at all, as opposed to an empty
		// array.
		if (childrenNode != null) {
		
			int nbCompatibleFilters = 0;
			for (int i = 0 ; i < this.childrenNode.length ; i++) {
				// && binds tighter than ||, so with the parameter on only ConfigFilter nodes pass,
				// and with it off every node passes; each must also be both defined and activated.
				if (isConfigTree && childrenNode[i] instanceof ConfigFilter || !isConfigTree) {
					if (childrenNode[i].isFilterDefined() && childrenNode[i].isFilterActivated()) {
						nbCompatibleFilters++;
					}
				}
			}
			
			// A first pass counts matches so the array is sized exactly; for example 3 nodes of
			// which 2 are defined and active give a length-2 array filled by the second pass in
			// original order.
			containerOfFilters = new GenericContainer[nbCompatibleFilters];
			
			int indexCompatibleFilter = 0;
			for (int i = 0 ; i < this.childrenNode.length ; i++) {
				if (isConfigTree && childrenNode[i] instanceof ConfigFilter || !isConfigTree) {
					if (childrenNode[i].isFilterDefined() && childrenNode[i].isFilterActivated()) {
						containerOfFilters[indexCompatibleFilter] = childrenNode[i].getGenericContainer();
						indexCompatibleFilter++;
					}
				}
			}
	
			genericContainerOfChildren.setInTheList("Children", containerOfFilters);
		}
		return genericContainerOfChildren;
   }
   


	public Component getGUI() {

		String start = "DMUFilterView::getGUI - ";
		
		DMUFilterTrace.println(start + "--- start ---");

		// Built once; later calls return the same panel, so the filter rows are never rebuilt.
		if (this.myMainPanel == null) {
			DMUFilterTrace.println(start + "creating new DMUMainPanel...");
			this.myMainPanel = new DMUMainPanel(this);
			// The define screen is registered as the "ROOT" card, the first card added and so the
			// one shown initially.
			this.myMainPanel.setDefinePanel(buildDefinePanel());
		}

		DMUFilterTrace.println(start + "--- exit ---myMainPanel=" + ((this.myMainPanel != null) ? "OK" : "KO"));

		return this.myMainPanel;
	}
	
	
	/**
	 * Single-column GridBag layout used in filter-only mode: product, separator, filters, count
	 * result, then a separator and result area that are attached only in full mode.
	 */
	private JPanel buildDefinePanelOld() {

		String start = "DMUFilterView::buildDefinePanelOld - ";

		DMUFilterTrace.println(start + "--- start ---");

		GridBagLayout gridbag = new GridBagLayout();
		JPanel rootPanel = new JPanel(gridbag);
		// One constraints object is reused for every row; GridBagLayout.setConstraints stores a
		// copy, so changing cc afterwards does not move rows already placed.
		GridBagConstraints cc = new GridBagConstraints();
		cc.insets = new Insets(2, 2, 2, 2);
		cc.anchor = GridBagConstraints.WEST;
		cc.gridwidth = 1;
		cc.weightx = 1.0;
		cc.gridx = 0;
		
		// Product
		JPanel rootPanePRC = buildProductPanel();
		// Row counter starts at -1 so the pre-increment gives the product panel row 0, then 1, 2,
		// 3, 4 and 5.
		int i = -1;
		cc.gridy = ++i;
		cc.fill = GridBagConstraints.HORIZONTAL;
		gridbag.setConstraints(rootPanePRC, cc);
		rootPanel.add(rootPanePRC);

		
		// Zone Separator
		CATJZoneSeparator toolbar1 = new CATJZoneSeparator();
		cc.gridy = ++i;
		cc.fill = GridBagConstraints.HORIZONTAL;
		gridbag.setConstraints(toolbar1, cc);
		rootPanel.add(toolbar1);

		
		// Filters
		JPanel rootPaneFilters = buildFiltersPanel();
		cc.gridy = ++i;
		cc.fill = GridBagConstraints.HORIZONTAL;
		
		// In filter-only mode the filters row takes the spare vertical space; because cc is
		// reused, weighty 1 carries into the later rows too.
		if (hasFilterOnly) {
			cc.anchor = GridBagConstraints.NORTHWEST;
			cc.weighty = 1;
		}
		gridbag.setConstraints(rootPaneFilters, cc);
		rootPanel.add(rootPaneFilters);

		
		// This count panel is only local here; countResultPanel and resultAndCountPanel stay unset
		// in this layout, so setVisibleResultPanel is not usable in filter-only mode.
		JPanel rootPaneResult = buildCountResultPanel();
		cc.gridy = ++i;
		cc.fill = GridBagConstraints.HORIZONTAL;
		gridbag.setConstraints(rootPaneResult, cc);
		rootPanel.add(rootPaneResult);
		

		// Zone Separator
		CATJZoneSeparator toolbar2 = new CATJZoneSeparator();
		cc.gridy = ++i;
		cc.fill = GridBagConstraints.HORIZONTAL;
		gridbag.setConstraints(toolbar2, cc);
		if (hasFilterOnly == false) {
			rootPanel.add(toolbar2);
		}

		
		// Assigned to the field even in filter-only mode, so setResultRep still has a target.
		myResultPanel = buildResultPanel();
		cc.gridy = ++i;
		cc.anchor = GridBagConstraints.NORTHWEST;
		cc.fill = GridBagConstraints.BOTH;
		cc.weighty = 1;
		gridbag.setConstraints(myResultPanel, cc);
		if (hasFilterOnly == false) {
			rootPanel.add(myResultPanel);
		}
		
		
		String temp = VpmLanguage.VPMInstanceEditorRB.getString("DMUFiltersTitle.DialogTitle");
		// The content is wrapped in a DMUFilterPanel with a localized banner, and its OK/Cancel
		// commands are hidden.
		DMUFilterPanel dmuFilterPanel = new DMUFilterPanel(DMUFilterPanel.OK_CANCEL,
				DMUFilterPanel.createDMUFilterBanner(temp), rootPanel);
		dmuFilterPanel.setVisibleCommands(false);

		DMUFilterTrace.println(start + "--- exit ---rootPanel=" + ((dmuFilterPanel != null) ? "OK" : "KO"));
		return dmuFilterPanel;
	}
	

	private JPanel buildDefinePanel() {

		String start = "DMUFilterView::buildDefinePanel - ";

		DMUFilterTrace.println(start + "--- start ---");

		DMUFilterPanel dialogDefinePanel = null;

		if (hasFilterOnly) {
			// The cast holds because buildDefinePanelOld always returns a DMUFilterPanel.
			dialogDefinePanel = (DMUFilterPanel) buildDefinePanelOld();
		} else {
			
			JPanel myProductPanel = buildProductPanel();
			JPanel myFilterPanel = buildFiltersPanel();
			
			// These two fields are set only on this path, which setVisibleResultPanel relies on.
			countResultPanel = buildCountResultPanel();
			
			myResultPanel = buildResultPanel();
			
			resultAndCountPanel = new JPanel();
			resultAndCountPanel.setLayout(new BorderLayout());
			// BorderLayout lays out one component per region, so the second CENTER add leaves the
			// result panel in place at start; setVisibleResultPanel swaps the two later.
			resultAndCountPanel.add(countResultPanel, BorderLayout.CENTER);
			resultAndCountPanel.add(myResultPanel, BorderLayout.CENTER);

			// Inner split keeps the product row above the filter rows with a thin fixed divider.
			CATJSplitPane definePanel = new CATJSplitPane(JSplitPane.VERTICAL_SPLIT);
			definePanel.setOneTouchExpandable(false);
			definePanel.setDividerSize(4);
			definePanel.setTopComponent(myProductPanel);
			definePanel.setBottomComponent(myFilterPanel);
			definePanel.setBorder(null);
			
			// Outer split puts the define area above the result or count area; this divider can be
			// collapsed with one touch.
			JSplitPane filterAndResult = new CATJSplitPane(JSplitPane.VERTICAL_SPLIT, definePanel, resultAndCountPanel);			
			filterAndResult.setOneTouchExpandable(true);
			filterAndResult.setDividerSize(5);

			JPanel dialogDefinePanelComps = new JPanel(); 
			dialogDefinePanelComps.setLayout(new BoxLayout(dialogDefinePanelComps, BoxLayout.Y_AXIS));

			dialogDefinePanelComps.add(filterAndResult);

			// Vertical glue takes the leftover height so the split panes keep their preferred size
			// inside the scroll pane.
			dialogDefinePanelComps.add(Box.createVerticalGlue());

			CATJScrollPane scrollDefinePanel = new CATJScrollPane(dialogDefinePanelComps);			

			String temp = VpmLanguage.VPMInstanceEditorRB.getString("DMUFiltersTitle.DialogTitle");
			dialogDefinePanel = new DMUFilterPanel(DMUFilterPanel.OK_CANCEL,
					DMUFilterPanel.createDMUFilterBanner(temp), scrollDefinePanel);
			dialogDefinePanel.setVisibleCommands(false);	
			dialogDefinePanel.revalidate();
		}

		DMUFilterTrace.println(start + "--- exit ---rootPanel="
				+ ((dialogDefinePanel != null) ? "OK" : "KO"));

		return dialogDefinePanel;
	}
	
	public Component getDefinePanel() {
		// Needs getGUI to have run first, as myMainPanel is created there.
		return this.myMainPanel.getDefinePanel();
	}

	
	
	/**
	 * Shows the result tree when iVisible is true and the count label otherwise; only valid in
	 * full mode, where both panels and their holder exist.
	 */
	public void setVisibleResultPanel(boolean iVisible) {
		if (iVisible) {
			// Removing the other panel before adding keeps a single child in the CENTER region.
			this.resultAndCountPanel.remove(this.countResultPanel);
			this.resultAndCountPanel.add(this.myResultPanel, BorderLayout.CENTER);
		}
		else {
			this.resultAndCountPanel.remove(this.myResultPanel);
			this.resultAndCountPanel.add(this.countResultPanel, BorderLayout.CENTER);
		}
		
		this.myResultPanel.setVisible(iVisible);
		this.countResultPanel.setVisible(!iVisible);
		// revalidate makes the layout pick up the swapped child.
		this.resultAndCountPanel.revalidate();
	}
    
	
	// build the top panel with the PRC current context selector
	private JPanel buildProductPanel() {

		String start = "DMUFilterView::buildProductPanel - ";

		DMUFilterTrace.println(start + "--- start ---");

		GridBagLayout gridbag = new GridBagLayout();
		JPanel panel = new JPanel(gridbag);
		GridBagConstraints cc = new GridBagConstraints();
		cc.insets = new Insets(2, 2, 2, 2);

		int i = -1;

		// title Product
		String temp = VpmLanguage.VPMInstanceEditorRB.getString("DMUProductTitle.DialogItem");
		CATJTitle rootLabelTitle = new CATJTitle(temp);

		cc.gridx = 0;
		cc.gridy = ++i;
		cc.anchor = GridBagConstraints.WEST;
		cc.fill = GridBagConstraints.NONE;
		cc.gridwidth = 3;
		cc.weightx = 0;
		gridbag.setConstraints(rootLabelTitle, cc);
		panel.add(rootLabelTitle);

		temp = VpmLanguage.VPMInstanceEditorRB.getString("DMUProductLabel.DialogItem");
		CATJLabel rootLabel = new CATJLabel(temp);
		cc.gridx = 0;
		cc.gridy = ++i;
		cc.gridwidth = 1;

		gridbag.setConstraints(rootLabel, cc);
		panel.add(rootLabel);

		temp = VpmLanguage.VPMInstanceEditorRB.getString("DMUDefaultValue.DialogItem");
		labelPRC = new JLabel(temp);
		cc.gridx = 1;
		gridbag.setConstraints(labelPRC, cc);
		panel.add(labelPRC);

		
		boolean isPRCSelected = false;
		
		// With no current product a find button is offered and the combo is always created; with a
		// product the combo is created only if the product's last node has the product-root type.
		if (this.myCurrentConfigContext.getCurrentProduct() == null) {

			Image img = ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE
					.getProperty("IE_ENOVIA_VPMFind"));
			ImageLoader.waitForImage(img);
			ImageIcon icon = new ImageIcon(img);
			
			// Preferred, minimum and maximum sizes all equal the icon size, so the layout cannot
			// stretch the button.
			selectPRC = new JButton(icon);
			Dimension dimension = new Dimension(icon.getIconWidth(), icon.getIconHeight());
			
			selectPRC.setPreferredSize(dimension);
			selectPRC.setMaximumSize(dimension);
			selectPRC.setMinimumSize(dimension);
			
			cc.gridx = 2;
			cc.weightx = 1;
			gridbag.setConstraints(selectPRC, cc);
			panel.add(selectPRC);

			isPRCSelected = true;
			
			// No current product means the filter is not a saved one; the other branch sets the
			// flag to true.
			setIsSavedDMUFilter(false);
		  
    	}
		else {
			XNode xNode = this.myCurrentConfigContext.getCurrentProduct().getXNode();
			// Reads the type of the last entry in the node path; the array must be non-empty or
			// this throws.
			isPRCSelected = xNode.Nodes[xNode.Nodes.length - 1].Type.equals("ENOVIA_VPMProductRootClass");
			
			setIsSavedDMUFilter(true);
		}		

		// The combo is only created here; callers reach it through getCOComboBox and place it
		// themselves.
		if (isPRCSelected == true ) {

			// Combo list of config
			myCOList = new JComboBox();
		}
		DMUFilterTrace.println(start + "--- exit ---");

		return panel;
	}

	// build the filter panel with reset, apply and count buttons
	// and actions on the children nodes (filters)
	private JPanel buildFiltersPanel() {

		String start = "DMUFilterView::buildFiltersPanel - ";

		DMUFilterTrace.println(start + "--- start ---");

		GridBagLayout gridbag = new GridBagLayout();
		JPanel panel = new JPanel(gridbag);
		GridBagConstraints cc = new GridBagConstraints();
		cc.insets = new Insets(2, 2, 2, 2);

		int i = -1;

		// title 'Filters'
		String temp = VpmLanguage.VPMInstanceEditorRB.getString("DMUFiltersTitle.DialogItem");
		CATJTitle filterLabelTitle = new CATJTitle(temp);
		cc.gridx = 0;
		cc.gridy = ++i;
		cc.anchor = GridBagConstraints.WEST;
		cc.fill = GridBagConstraints.HORIZONTAL;
		cc.gridwidth = 4;
		gridbag.setConstraints(filterLabelTitle, cc);
		panel.add(filterLabelTitle);

		// horizontal bar
		CATJZoneSeparator toolbar = new CATJZoneSeparator();

		
		// reset all filters
		temp = VpmLanguage.VPMInstanceEditorRB.getString("DMUResetAllFilters.DialogButton");
		resetAll = new CATJOvalButton(temp);
		// The reset, apply and count buttons all start disabled; other code must enable them.
		resetAll.setEnabled(false); //initialization

		
		// execute filter as a button
		temp = VpmLanguage.VPMInstanceEditorRB.getString("DMUApplyFilter.DialogButton");
		executeDMUFilter = new CATJOvalButton(temp);
		executeDMUFilter.setEnabled(false); //initialization
		
		String title = VpmLanguage.VPMInstanceEditorRB.getString("DMUCountFilter.DialogButton");			
		DMUFilterTrace.println(start + "adding the Count button");
		this.countDMUFilter = new CATJOvalButton(title);
		this.countDMUFilter.setEnabled(false); //initialization
		DMUFilterTrace.println(start + "... done");
		
		toolbar.add(resetAll); 
		// Full mode shows reset, apply and count; filter-only mode shows reset, plus count only
		// when withCount is true.
		if (!hasFilterOnly) {
			toolbar.add(executeDMUFilter);
			toolbar.add(this.countDMUFilter);
		} else if (this.withCount == true) {
			toolbar.add(this.countDMUFilter);
		}
		
		// add buttons and initialize internal structures depending on the
		// number of filters
		int nbChildren = this.childrenNode.length;
		
		// The filter array must be non-null here; the three arrays share its length, which the
		// index checks in the status methods rely on.
		myDefineFilterButtons = new CATJOvalButton[nbChildren];
		filterActivated = new CATJCheckBox[nbChildren];
		filterStringRep = new CATJLabel[nbChildren];
		
		// Define buttons start enabled only when the context already has a current product.
		boolean bool = !(this.myCurrentConfigContext.getCurrentProduct() == null);
		DMUFilterTrace.println(start + "nbChildren=" + nbChildren);
		// One row per filter: define button in column 0, check box in column 2 and text label in
		// column 3; column 1 is left for the vertical separator added after the loop.
		for (int j = 0; j < nbChildren; j++) {
			
			myDefineFilterButtons[j] = new CATJOvalButton(
						this.childrenNode[j].toString());
			// adding an action on define buttons
			DefineAbstractAction defineAbstractAction = new DefineAbstractAction(
					this, this.childrenNode[j], j);
			myDefineFilterButtons[j].addActionListener(defineAbstractAction);
			
			// filter Activated column
			filterActivated[j] = new CATJCheckBox();
			// The check box starts from the node's own activation state.
			filterActivated[j].setSelected(this.childrenNode[j].isFilterActivated());// initialization
			// adding an action on activate checkbuttons
			ActivateAbstractAction activateAbstractAction = new ActivateAbstractAction(
					this, this.childrenNode[j], j);
			filterActivated[j].addActionListener(activateAbstractAction);

			// filter string representation
			filterStringRep[j] = new CATJLabel();

			// building the layout
			cc.gridwidth = 1;
			cc.gridy = ++i;

			cc.gridx = 0;
			cc.weightx = 0;
			cc.anchor = GridBagConstraints.WEST;
			cc.fill = GridBagConstraints.NONE;
			gridbag.setConstraints(myDefineFilterButtons[j], cc);
			panel.add(myDefineFilterButtons[j]);
	
			cc.gridx = 2;
			cc.weightx = 0;
			cc.anchor = GridBagConstraints.CENTER;
			gridbag.setConstraints(filterActivated[j], cc);
			panel.add(filterActivated[j]);
			
			cc.gridx = 3;
			cc.weightx = 1;
			cc.anchor = GridBagConstraints.WEST;
			cc.fill = GridBagConstraints.HORIZONTAL;
			gridbag.setConstraints(filterStringRep[j], cc);
			panel.add(filterStringRep[j]);

			
			// depends on the selection of the product
			changeDefineStatus(j, bool);
		}
		
		// adding the toolbar to the panel
		cc.gridx = 3;
		// The toolbar goes in the row after the last filter, in the label column.
		cc.gridy = ++i;
		cc.weightx = 1;
		cc.anchor = GridBagConstraints.CENTER;
		cc.fill = GridBagConstraints.HORIZONTAL;
		gridbag.setConstraints(toolbar, cc);
		panel.add(toolbar);

		
		// adding a vertical bar
		CATJZoneSeparator verticalToolbar = new CATJZoneSeparator(
				SwingConstants.VERTICAL);
		cc.gridx = 1;
		// With n filters, rows run title 0, filters 1 to n and toolbar n+1, so i - n is row 1; for
		// n = 3 this gives row 1 with gridheight 3.
		cc.gridy = i - nbChildren;// from the first line
		cc.gridwidth = 1;
		cc.gridheight = nbChildren;
		cc.weightx = 0;
		cc.fill = GridBagConstraints.VERTICAL;
		gridbag.setConstraints(verticalToolbar, cc);
		panel.add(verticalToolbar);

		DMUFilterTrace.println(start + "--- exit ---");

		return panel;
		
	}

	private JPanel buildResultPanel() {
		String start = "DMUFilterView::buildResultPanel - ";
		DMUFilterTrace.println(start + "--- start ---");

		JPanel resultPanel = new JPanel(new BorderLayout());

		DMUFilterTrace.println(start + "--- exit ---");
		return resultPanel;
	}

	private JPanel buildCountResultPanel() {
		String start = "DMUFilterView::buildCountResultPanel - ";
		DMUFilterTrace.println(start + "--- start ---");

		JPanel countPanel = new JPanel(new BorderLayout());
		// The label starts empty and is reached through getCountResultLabel to show the count
		// result.
		countResultLabel = new JLabel("");
		countResultLabel.setFont(new Font("SansSerif", Font.BOLD | Font.ITALIC, 12));
		countPanel.add(countResultLabel, BorderLayout.CENTER);

		DMUFilterTrace.println(start + "--- exit ---");
		return countPanel;
	}


	// change the status of define depending on the product selection
	// for all filters
	public void changeDefineStatus(boolean activated) {
		// Applies the single-row version to every filter row; needs getGUI to have built the
		// button array.
		for (int j = 0; j < myDefineFilterButtons.length; j++) {
			changeDefineStatus(j, activated);
		}
	}

	// change the status of define depending on the product selection
	// for a specified filter
	public void changeDefineStatus(int filterIndex, boolean activated) {
		// Out-of-range indexes are ignored rather than thrown.
		if ((filterIndex < 0) || (filterIndex >= myDefineFilterButtons.length))
			return;
		myDefineFilterButtons[filterIndex].setEnabled(activated);
	}

	// enable or disable the activation check box of a specified filter
	public void setEnabledActivated(int filterIndex, boolean activated) {
		// The bounds come from the define-button array, which has the same length as the check-box
		// array.
		if ((filterIndex < 0) || (filterIndex >= myDefineFilterButtons.length))
			return;
		filterActivated[filterIndex].setEnabled(activated);
	}
	
	// change the activated status of define depending on the user selection
	// for a specified filter
	public void changeActivatedStatus(int filterIndex, boolean activated) {
		// initialize with the current user selections
		if ((filterIndex < 0) || (filterIndex >= filterActivated.length))
			return;
		// Keeps the check box, label state, label text and tooltip in step with the node; the
		// tooltip carries the full string when the label is cut off.
		filterActivated[filterIndex].setSelected(activated);
		filterStringRep[filterIndex].setEnabled(activated);
		String label = this.childrenNode[filterIndex].getFilterString();
		this.filterStringRep[filterIndex].setText(label);
		// to mention the fully filter string representation
		this.filterStringRep[filterIndex].setToolTipText(label);
	}

	// reset the definition of a specified filter defined by its index
	public void resetFilter(int filterIndex) {
		String start = "DMUFilterView::resetFilter - ";
		DMUFilterTrace.println(start + "--- start --- index=" + filterIndex);
		DMUFilterTrace.println(start + "filterStringRep.length=" + filterStringRep.length);

		// Indexes outside the row range do nothing, apart from the trace lines.
		if ((filterIndex >= 0) && (filterIndex < filterStringRep.length)) {
			// Runs first so its label text is then overwritten with a single space, while the
			// tooltip keeps the node's filter string.
			changeActivatedStatus(filterIndex, false);

			this.filterStringRep[filterIndex].setText(" ");
			this.filterActivated[filterIndex].setEnabled(false);

			// Clears the flag on the node itself, so getGenericContainerOfChildren skips this
			// filter afterwards.
			this.childrenNode[filterIndex].setFilterActivated(false);
		}
		DMUFilterTrace.println(start + "--- exit ---");
	}

	public Object[] getSelections() {
		return null;
	}

	public void addListDataListener(javax.swing.event.ListDataListener l) {
	}

	public void removeListDataListener(javax.swing.event.ListDataListener l) {
	}

	public void addListSelectionListener(javax.swing.event.ListSelectionListener l) {
	}

	public void removeListSelectionListener(javax.swing.event.ListSelectionListener l) {
	}
    
    
	public void propertyChange(PropertyChangeEvent evt) {
    }

    
     public void cleanup() {
        // Releases the mouse adapter through which contextual menu listeners were registered.
        myAdapter.cleanMouseAdapter();	
    }

		
    /**
     * This method is called when another application claims ownership of a
     * clipboard that this app believes it own.
     */
    public void lostOwnership(Clipboard clip, Transferable transferableObj) {
    }

	/**
	 * Card panel with two named cards: "ROOT" for the define screen and "FILTER" for the editing
	 * panel of the filter being defined.
	 */
	private static class DMUMainPanel extends JPanel{
		private final DMUFilterView owner;
		
		private Component myDefineComp;
		private Component myFilterComp;
		
		public DMUMainPanel(DMUFilterView owner){
			this.owner = owner;
			setLayout(new CardLayout());
		}
		
		public void showDefinePanel(){
			((CardLayout)getLayout()).show(this, "ROOT");
		}
		
		public void showFilterPanel(){
			((CardLayout)getLayout()).show(this, "FILTER");
		}
		
		/**
		 * Called once from getGUI; the first card added is the one CardLayout shows at start.
		 */
		public void setDefinePanel(Component c){
			myDefineComp = c;
			add(myDefineComp,"ROOT");
		}
		
		public Component getDefinePanel(){
			return myDefineComp;		
		}
		
		/**
		 * Called on each define-button press, adding the chosen filter's panel under the "FILTER"
		 * name.
		 */
		public void setFilterPanel(Component c){
			myFilterComp = c;
			add(myFilterComp,"FILTER");
		}
		
		/**
		 * Matches on Component.getName rather than on the card name; if no child matches, the loop
		 * leaves the last child, and null when there are no children.
		 */
		public Component getFilterPanel(){
			Component filterComp = null;
			for (int i = 0; i < getComponentCount(); i++) {
				filterComp = getComponent(i);
				
				if (filterComp.getName().equals("FILTER")) {
					break;
				}
			}
			return filterComp;
		}
		
	}
	
	/**
	 * Opens a filter's editing panel when its define button is pressed and returns to the define
	 * screen when that panel fires "End Filter".
	 */
	private static class DefineAbstractAction extends AbstractAction implements PropertyChangeListener {
		private final DMUFilterView owner;

		public DefineAbstractAction(DMUFilterView owner, filterTreeNode filterTree, int index) {
			this.owner = owner;
			String start = "DMUFilterView::DefineAbstractAction::DefineAbstractAction - ";

			DMUFilterTrace.println(start + "--- start ---");

			// Node and index are kept in the action's own key-value store under "Filtre" and
			// "Index".
			this.putValue("Filtre", filterTree);
			this.putValue("Index", new Integer(index));

			DMUFilterTrace.println(start + "--- exit ---");
		}

		public void actionPerformed(ActionEvent e) {
			String start = "DMUFilterView::DefineAbstractAction::actionPerformed - ";

			DMUFilterTrace.println(start + "--- start ---");

			owner.myCurrentFilter = (filterTreeNode) (getValue("Filtre"));
			// The node's representation must be a DMUFilterPanel or this cast throws.
			final DMUFilterPanel newPanel = (DMUFilterPanel)owner.myCurrentFilter.getFilterRep(); 
			// Adding the panel as the "FILTER" card and then showing it replaces the define screen
			// in the main card panel.
			owner.myMainPanel.setFilterPanel(newPanel);
			owner.myMainPanel.showFilterPanel();
			newPanel.getCancelButton().setRequestFocusEnabled(true);
			// Focus goes to the panel's cancel button, so the user can leave without changes.
			newPanel.getCancelButton().requestFocus();
			
			// The action listens to the panel so it can react to "End Filter"; it removes itself
			// again when that event arrives.
			newPanel.addPropertyChangeListener(this);
			DMUFilterTrace.println(start + "--- exit ---");
		}

		/* (non-Javadoc)
		 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
		 */
		public void propertyChange(PropertyChangeEvent evt) {
			String start = "DMUFilterView::DefineAbstractAction::propertyChange - ";

			DMUFilterTrace.println(start + "--- start ---");
			DMUFilterTrace.println(start + "evt.getPropertyName()=" + evt.getPropertyName() + ".");

			// Any other property change is only traced.
			if (evt.getPropertyName().equals("End Filter")){

				// The event's new value carries the finished node; a null value still restores the
				// define screen.
				filterTreeNode oldNode =(filterTreeNode)evt.getNewValue();
				if (oldNode != null){
					DMUFilterPanel oldPanel = (DMUFilterPanel)(oldNode).getFilterRep();			
					// Unregistering here balances the listener added in actionPerformed, since a
					// panel can be opened again later.
					oldPanel.removePropertyChangeListener(this);

					if (((DefaultMutableTreeNode)(oldNode)).getParent() != null) {
							((filterTreeNode)(((DefaultMutableTreeNode)(oldNode)).getParent())).getFilterRep();
					} else {
						if (((DefaultMutableTreeNode)(oldNode)).getUserObject() != null) {
							((filterTreeNode)(((DefaultMutableTreeNode) (oldNode)).getUserObject())).getFilterRep();
						}
					}
				}
				// Clearing the current filter before showing the "ROOT" card keeps
				// getCurrentFilter null whenever the define screen is visible.
				owner.myCurrentFilter = null;
				
				owner.myMainPanel.showDefinePanel();
			}
			DMUFilterTrace.println(start + "--- exit ---");
		}		
	}

	/**
	 * Pushes a row's check-box state into its filter node and refreshes that row's label.
	 */
	private static class ActivateAbstractAction extends AbstractAction {
		private final DMUFilterView owner;

		public ActivateAbstractAction(DMUFilterView owner, filterTreeNode filterTree, int index) {
			this.owner = owner;
			String start = "DMUFilterView::ActivateAbstractAction::ActivateAbstractAction - ";

			DMUFilterTrace.println(start + "--- start ---");

			this.putValue("Filtre", filterTree);
			this.putValue("Index", new Integer(index));
			DMUFilterTrace.println(start + "--- exit ---");
		}

		public void actionPerformed(ActionEvent e) {

			String start = "DMUFilterView::ActivateAbstractAction::actionPerformed - ";
			DMUFilterTrace.println(start + "--- start ---");

			filterTreeNode currentDefineFilter = (filterTreeNode) (getValue("Filtre"));
			int index = ((Integer) (getValue("Index"))).intValue();

			// The node is updated first, so changeActivatedStatus then reads the node's new filter
			// string for the label.
			currentDefineFilter.activateFilter(owner.filterActivated[index].isSelected());

			// Passing the check box's own state back leaves the check box unchanged and enables or
			// disables the label to match.
			owner.changeActivatedStatus(index, owner.filterActivated[index].isSelected());
			DMUFilterTrace.println(start + "--- exit ---");
		}		
	}
}
