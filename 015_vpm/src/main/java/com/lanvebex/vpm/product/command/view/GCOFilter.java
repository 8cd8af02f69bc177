/*
 * Shows a filter page that lists, as a tree, the nodes returned by the VDPContextGetAllPCOs
 * command for the current product, and lets the user pick some of them as the GCO selection.
 * getFilterRep builds the panel once. On each later call it snapshots the container and the
 * activation flag, and Cancel restores them. The OK, Reset and Cancel buttons go through
 * DMUFilterAction, which turns the selected tree paths into the Node objects kept in theSelection.
 * The checkbox goes through activateFilterAction. The filter counts as defined only while the
 * panel exists and theSelection is non-empty, and the checkbox and OK paths only activate it in
 * that case.
 */
package com.lanvebex.vpm.product.command.view;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.Filters.filterTreeNode;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.DMUFilterPanel;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.product.catlet.model.TemplateComponentSubModel;
import com.lanvebex.vpm.product.catlet.model.object.productComponent;
import com.lanvebex.vpm.product.catlet.view.templateComponentView;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.tree.TreePath;

public class GCOFilter extends filterTreeNode 
{
	public static Trace DMUFilterTrace = Trace.getInstance("DMUFilter");
	
	/**
	 * Localized default name; toString returns it, so it is also the banner text of the built
	 * panel.
	 */
	protected final String TITLE = VpmLanguage.VPMProductEditorRB.getString("gcoFilter");
	/**
	 * Built at most once by getFilterRep; null means no widgets exist yet, and several methods
	 * test it before touching actifCheck or tree.
	 */
	private DMUFilterPanel myMainPanel = null;
	private JPanel warningPanel = null;
	private JCheckBox actifCheck = null;
	/**
	 * Snapshot taken by getFilterRep each time the page is requested after the first build and put
	 * back by Cancel. It stays null until then, so a Cancel on the first opening only clears the
	 * tree.
	 */
	private GenericContainer mySaveFilter;
	private boolean myFilterActivated;	
	private XNode PRC;
	private JTree tree;
	
	/**
	 * Nodes read from the tree at the last OK or Cancel; null when nothing was selected.
	 */
	private Node[] theSelection = null;
	
	private TreePath[] treeSelections = null;
    /**
     * Tree paths read at the last OK or Cancel; displayCurrentFilter restores exactly these, and
     * treeSelections receives the same array.
     */
    private TreePath[] selections = null;
    
	public GCOFilter()
	{
		super();
		setFilterType("GCOFilter");
		this.setDefaultName(TITLE);
	}
	
	//-----------------------------------------------------------------------------------------------------** Public Methodes Section
	public String toString()
	{
		return super.defaultName;
	}
	
	/**
	* Overridden : @see com.lanvebex.vpm.base.Filters.filterTreeNode#getFilterString()
	*/
	public String getFilterString() 
	{
		return computeFilterString(true);
	}

	public void setPRC(XNode xnode)
	{
		PRC = xnode;
	}
	
	/**
	 * Returns the GCO nodes selected when the filter was last validated
	 * @return the array
	 */
	public Node []  getGCOs()
	{		
		// Returns the live array, not a copy, so resetFilterView's nulling of its entries is
		// visible to callers that kept it.
		return theSelection;
	}

	/**
	 * Overridden : @see com.lanvebex.vpm.base.Filters.filterTreeNode#getFilterRep()
	 */
	public Component getFilterRep()
	{
		// Without a current product there is nothing to list, unless a generic container exists and
		// the panel is already built. A fixed warning panel is returned instead, built once and reused.
		String me = "GCOFilter::getFilterRep - ";
		DMUFilterTrace.println(me + "--- start ---");
		
		//check context...
		if( (super.myGenericContainer == null || myMainPanel == null) && (super.myCurrentConfigContext.getCurrentProduct() == null) ) {
			if (warningPanel == null) {
				warningPanel = new JPanel();				
				warningPanel.add(new JLabel("Select on DMU Node a Product Root Class"));	
			}
			return warningPanel;
		}

		getFilterModel();

		if (myMainPanel == null) {
			myMainPanel = buildGCOFilterView();
			try {
				// First build: a reset requested before the panel existed (filter_reset) takes
				// priority over restoring the stored paths.
				if (!super.filter_reset)
					displayCurrentFilter();
				else
					resetFilterView();
		        // On this first build theSelection is still null, because DMUFilterAction only
		        // exists once the panel is built. isFilterDefined is therefore false, and
		        // activation is switched off even if filter_activated was true.
		        filterActived( isFilterDefined() && super.filter_activated );		        
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// getGenericContainer returns a fresh container holding only two class-name entries,
			// so this snapshot carries no selected nodes.
			mySaveFilter        = getGenericContainer();
			myFilterActivated   = isFilterActivated();
		}
		DMUFilterTrace.println(me + "--- exit ---");
		return myMainPanel;
	}
	
	/**
	 * Permet de construire les composants visuels
	 * @return le panneau correspondant a l'interface de DMU
	 */
	protected DMUFilterPanel buildGCOFilterView()
	{
		String me = "GCOFilter::buildGCOFilterView - ";
		DMUFilterTrace.println(me + "--- start ---");
		
		// activated filter
		Box hBox = new Box(BoxLayout.X_AXIS);
		actifCheck = new JCheckBox("Filter activated");
        actifCheck.addActionListener(new activateFilterAction(this));
		hBox.add(actifCheck);
		hBox.add(Box.createHorizontalGlue());
		
		Border lineborder = BorderFactory.createEtchedBorder();

		Box hBox3 = null;		
		Box vBox3 = null;

		// Products
		XNode [] nodes = getPCOs();
		productComponent [] pCompArray = productComponent.buildFromList(nodes);
		
		// Only the first element of the built component array becomes the tree's root.
		tree = new JTree(pCompArray[0]);

		JPanel MyPanel = new JPanel(new BorderLayout());
		MyPanel.setBorder(lineborder);
	
		TemplateComponentSubModel myTemplateComponentSubModel = new TemplateComponentSubModel();
		new templateComponentView(myTemplateComponentSubModel);
		JPanel graphicView = new JPanel(new BorderLayout());
		JScrollPane sp3 =  new JScrollPane(tree);
		sp3.setBorder(BorderFactory.createLineBorder(Color.black));
		graphicView.add(sp3,BorderLayout.CENTER);
		MyPanel.add(graphicView,BorderLayout.CENTER);

		//Build Final panel
		DMUFilterPanel gcoFilterPanel = new DMUFilterPanel(DMUFilterPanel.RESET_OK_CANCEL, 
		DMUFilterPanel.createDMUFilterBanner(this.toString()), MyPanel);

		//Add listener
		DMUFilterAction buttonListener = new DMUFilterAction(this);
		gcoFilterPanel.getOKButton().addActionListener(buttonListener);
		gcoFilterPanel.getOKButton().setEnabled(true);
		gcoFilterPanel.getCancelButton().addActionListener(buttonListener);
		gcoFilterPanel.getCancelButton().setEnabled(true);
		gcoFilterPanel.getResetButton().addActionListener(buttonListener);
		gcoFilterPanel.getResetButton().setEnabled(true);
				
		// A left-button double-click that reaches graphicView acts like pressing OK, closing the
		// page with the current selection.
		graphicView.addMouseListener
		(
			new MouseAdapter()
			{
				public void mouseClicked(MouseEvent e)
				{
					if(e.getButton() == MouseEvent.BUTTON1  && e.getClickCount() ==2 )
					{
						gcoFilterPanel.getOKButton().doClick();
					}
				}
			}
		);

		DMUFilterTrace.println(me + "--- exit ---");		
		return gcoFilterPanel;		
	}

	private XNode [] getPCOs()
	{
		String me = "GCOFilter::getPCOs - ";
		DMUFilterTrace.println(me + "--- start ---");
		
		DMUFilterTrace.println(me + "Getting PRCUUID...");
	//PRC
		int nbNodes = super.myCurrentConfigContext.getCurrentProduct().getXNode().Nodes.length;

    //Last node is the PRC
		byte [] PRCUUID = super.myCurrentConfigContext.getCurrentProduct().getXNode().Nodes[nbNodes-1].UUID;

		DMUFilterTrace.println(me + "... got it");

    // Get all PCOs of the PRC
		BObjectKey myPRCKey = new BObjectKey("", PRCUUID);
		XNode [] myMCORes = null;
	    try
	    {
	    	ENOVIAppCommand PPGetInitInstance = ENOVAppCommandFactory.createCommand("VDPContextGetAllPCOs");
	    	PPGetInitInstance.setBObjectKeyParameter("Param0", myPRCKey);
	      /*Execute command*/
	    	if (!PPGetInitInstance.execute())
	    	{
	    		VpmUtilities.displayVPMErrorDialog(PPGetInitInstance.getMessages());
	    	}
	    	/*Get the result*/
	    	myMCORes = PPGetInitInstance.getXNodeSeqResult("result");
	    }
	    catch (Exception e)
	    {
	    	// Exceptions are only printed, and the method then returns null.
	    	System.err.println("Exception : "+e.getMessage());
	    	e.printStackTrace();
	    }

		DMUFilterTrace.println(me + "--- exit ---");
	    return myMCORes;		
	}
	
	/**
	* Specifies whether the filter is activated or not
	* @param activate true to activate the filter, false otherwise
	*/	
	public void filterActived(boolean activate)
	{
		String me = "GCOFilter::filterActived - ";
		DMUFilterTrace.println(me + "--- start ---");
		
		// actifCheck exists only once the panel is built; before that, only the inherited flag
		// changes.
		if (myMainPanel != null)
			actifCheck.setSelected(activate);
		
		super.filter_activated = activate;
		
		DMUFilterTrace.println(me + "--- exit ---");
	}
	
	/**
	* Returns true if a filter is defined, false otherwise
	*/	
	public boolean isFilterDefined()
	{
		String me = "GCOFilter::isFilterDefined - ";
		DMUFilterTrace.println(me + "--- start ---");
		
		boolean rc = false;
		// Example: with the panel built and two nodes chosen at OK, this gives true. With the
		// panel not built, or after an OK with nothing selected (theSelection null), it gives
		// false.
		if (myMainPanel != null)
			if (theSelection != null)
				rc = (theSelection.length > 0) ? true : false;
		
		DMUFilterTrace.println(me + "--- exit --- rc=" + rc);
		return rc;
	}

	/** 
	* Resets the view components and the current selection,
	* or marks the filter for reset if the view is not built yet.
	*/	

	public void resetFilterView()
	{		
		String me = "GCOFilter::resetFilterView - ";
		DMUFilterTrace.println(me + "--- start ---");
		
		if (myMainPanel != null)
		{
			/*
			 * Initialize the filter
			 */
			super.filter_reset = false;
			super.filter_activated = false;
			 
			/*
			 * Unselect the filter
			 */
			actifCheck.setSelected(false);
			tree.clearSelection();
			
			/*
			 * Reset the current Selection
			 */
			if (theSelection != null)
			{
				// Entries are nulled before the array is dropped, so any holder of the array
				// returned by getGCOs sees nulls as well.
				for (int i = 0; i < theSelection.length; i++)
					theSelection[i] = null;
				theSelection = null;
			}
		}
		else
		{			
			// Defers the reset: getFilterRep checks filter_reset on the first build and calls this
			// method again once the widgets exist.
			super.filter_reset = true;
		}		

		DMUFilterTrace.println(me + "--- exit ---");		
	}

	/** 
	* Notifies the model that it can apply or not a filter
	*/	
	public void activateFilter(boolean status)
	{
		String me = "GCOFilter::activateFilter - ";
		DMUFilterTrace.println(me + "--- start ---");
				
		// Passes status straight through without checking isFilterDefined, unlike the checkbox
		// path.
		filterActived(status);

		DMUFilterTrace.println(me + "--- exit ---");		
	}
	
	/** 
	* Apply the reset action on the filter
	*/	
	public void applyReset()
	{
		String me = "GCOFilter::applyReset - ";
		DMUFilterTrace.println(me + "--- start ---");
		
		DMUFilterTrace.println(me + "*** Attention: pourquoi cette methode ne fait-elle rien ?");
		DMUFilterTrace.println(me + "--- exit ---");		
	}
	
	/** 
	* Applies the filter by delegating to applyReset
	*/	

	public void setFilter()
	{
		String me = "GCOFilter::setFilter - ";
		DMUFilterTrace.println(me + "--- start ---");
		
		applyReset();
		DMUFilterTrace.println(me + "--- exit ---");		
	}
	
	/**
	* Overridden : @see com.lanvebex.vpm.base.Filters.filterTreeNode#getQueryObject()
	*/
	public CompoundQueryObject getQueryObject()
	{
		return null;
	}
		
	/**
	 * Setup the interface with current values when it's selected
	 */
   	public void displayCurrentFilter() throws Exception 
	{
		String me = "GCOFilter::DMUFilterAction::displayCurrentFilter - ";
		DMUFilterTrace.println(me + "--- start ---");
		
		// Select the previously chosen nodes
		if (selections != null)
		{
			// Requires the tree from buildGCOFilterView, so it is only valid after the panel has
			// been built.
			tree.setSelectionPaths(selections);
		}
		else
		{
			tree.clearSelection();
		}
		
       	DMUFilterTrace.println(me + "--- exit ---");
	}

	/**
	* Overridden : @see com.lanvebex.vpm.base.Filters.filterTreeNode#getGenericContainer()
	*/
	public GenericContainer getGenericContainer()
	{
		String me = "GCOFilter::getGenericContainer - ";
		DMUFilterTrace.println(me + "--- start ---");
			
		GenericContainer container = new GenericContainer();
		// Only these two class names go into the container; the selection and the activation state
		// are not stored.
		container.setInTheList("ViewRep", new String("com.lanvebex.vpm.product.command.view.GCOFilter"));
        container.setInTheList("Extended", new String("com.lanvebex.vpm.product.command.view.GCOFilterExtended"));

		DMUFilterTrace.println(me + "--- exit ---");
		return container;
 	}

	//-----------------------------------------------------------------------------------------------------** Private Methodes Section
	private String computeFilterString(boolean b)
	{
		String me = "GCOFilter::computeFilterString - ";
		DMUFilterTrace.println(me + "--- start ---");
		
		String strFilter = "";
		
		// The boolean argument is not used; the text depends only on the inherited activation
		// flag, not on whether any node is selected.
		if (isFilterActivated())
			strFilter = VpmLanguage.VPMProductEditorRB.getString("gcoFilterDefined");
		else
			strFilter = VpmLanguage.VPMProductEditorRB.getString("gcoFilterNotDefined");
				
		DMUFilterTrace.println(me + "--- exit --- strFilter="+strFilter+".");
		return strFilter;
	}
	/**
	 * @param newCurrentConfigContext VPMCurrentConfigContext
	 */
	public void resetCurrentConfigContext(VPMCurrentConfigContext newCurrentConfigContext) 
	{
		super.myCurrentConfigContext = newCurrentConfigContext;
		// Rebuilds for the new context only when no selection is defined, so an existing selection
		// keeps the old tree. A rebuild also replaces tree and actifCheck.
		if (myMainPanel != null && !isFilterDefined())	
			myMainPanel = buildGCOFilterView();
	}
	
	//---------------------------------------------------------------------------------------------------** Nested Classes Section
	static class activateFilterAction extends AbstractAction 
	{
		private final GCOFilter gcoFilter;
    	activateFilterAction(GCOFilter myGCOFilter)
    	{ 
    		gcoFilter = myGCOFilter ;
    	}
        /**
		 * Method used to manage the action of the Filter Page.
		 */
		public void actionPerformed(ActionEvent e) 
		{
			String me = "GCOFilter::activateFilterAction::actionPerformed - ";
			DMUFilterTrace.println(me + "--- start ---");
			// Ticking the box with no defined selection passes false, and filterActived then
			// unticks the box again, so the checkbox cannot enable an empty filter.
			gcoFilter.filterActived((gcoFilter.actifCheck.isSelected()) && gcoFilter.isFilterDefined() ? true : false);
			DMUFilterTrace.println(me + "--- exit ---");
		}
	}

	// Nested Class Responsible to analyze the actions done by button on the interface
	private class DMUFilterAction implements ActionListener
	{
		private filterTreeNode myFilter = null;

		public DMUFilterAction(filterTreeNode myFilterCopy)
		{
			String me = "GCOFilter::DMUFilterAction::DMUFilterAction - ";
			DMUFilterTrace.println(me + "--- start ---");
			myFilter = myFilterCopy;
			DMUFilterTrace.println(me + "--- exit ---");
		}

		private Node []  getSelections()
		{			
			String me = "GCOFilter::DMUFilterAction::getSelections - ";
			DMUFilterTrace.println(me + "--- start ---");

			// Stored in the outer fields so that displayCurrentFilter can later restore exactly
			// this selection.
			selections = tree.getSelectionPaths();					
			treeSelections = selections;			 
			Node [] selMCO = null;
			productComponent [] templateComponent = null;
			
			if(selections!=null)
			{
				int nbSelectedObjects = selections.length;
				
				selMCO = new Node[nbSelectedObjects];
				templateComponent = new productComponent[nbSelectedObjects];
				
				for (int i=0;i< nbSelectedObjects;i++)
				{
					// Each selected tree node must be a productComponent that is also a
					// VpmCorbaNode, and its Node fills the same index. When nothing is selected,
					// the result is null rather than an empty array.
					templateComponent[i] = (productComponent) selections[i].getLastPathComponent();
					selMCO[i] = ((VpmCorbaNode) templateComponent[i]).getNode();
				} 
			}
			DMUFilterTrace.println(me + "--- exit ---");
			return selMCO;			
		}
		
	   	public void actionPerformed(ActionEvent actionEvent)
	   	{
			String me = "GCOFilter::DMUFilterAction::actionPerformed - ";
			DMUFilterTrace.println(me + "--- start ---");
			
			if (actionEvent.getSource() == myMainPanel.getOKButton())
			{
				// Example: with three nodes selected, theSelection gets three Nodes and the filter
				// is activated; with none selected, it is deactivated. 'End Filter' then passes
				// this filter as the new value to the panel's listeners.
				theSelection = getSelections();
				filterActived(isFilterDefined());
				myMainPanel.firePropertyChange("End Filter", null, myFilter);
			}
			else if (actionEvent.getSource() == myMainPanel.getResetButton())
			{
				// Reset clears the page but fires no 'End Filter', so the page stays open.
				resetFilterView();
			}
			else if (actionEvent.getSource() == myMainPanel.getCancelButton())
			{
				if (mySaveFilter != null)
				{
	            	// Cancel puts back the snapshot, re-selects the stored paths, reads them back
	            	// into theSelection and restores the activation flag saved when the page was
	            	// requested.
	            	myFilter.setCurrentContainer(mySaveFilter);
					try
					{
	                	displayCurrentFilter();
						theSelection = getSelections();
	                	filterActived(myFilterActivated);
					}					
					catch (Exception e)
					{
	                    e.printStackTrace();
	                    CommonSupport.sendNonAckMessage(0, e.getMessage());
					}
				}
				else
				{
					tree.clearSelection();
				}
				myMainPanel.firePropertyChange("End Filter", null, myFilter);
			}
			
			DMUFilterTrace.println(me + "--- exit ---");
	   	}
	}	
}
