package com.lanvebex.vpm.searchApp.catlet;

import com.lanvebex.catweb.base.awt.ToolbarContainer;
import com.lanvebex.catweb.base.beans.BeanAggregateInterface;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.JCATletAbstract;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.Search.catlet.SearchFilterCATlet;
import com.lanvebex.vpm.Search.catlet.SearchResultCATlet;
import com.lanvebex.vpm.Search.filtertree.QueryTypeFilter;
import com.lanvebex.vpm.ZoneTree.util.ZoneFilter;
import com.lanvebex.vpm.ZoneTree.view.ZoneFilterView;
import com.lanvebex.vpm.base.Filters.SearchCompound;
import com.lanvebex.vpm.base.Filters.filterTreeNode;
import com.lanvebex.vpm.base.event.NavigatorEvent;
import com.lanvebex.vpm.base.event.NavigatorListener;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.interfaces.ENOVSearchResultAdapter;
import com.lanvebex.vpm.interfaces.GenericSaveInterface;
import com.lanvebex.vpm.interfaces.SearchFilterInterface;
import com.lanvebex.vpm.interfaces.SearchResultInterface;
import com.lanvebex.vpm.interfaces.VPMSearchRepInterface;
import com.lanvebex.vpm.product.command.view.AttributeFilter;
import com.lanvebex.vpm.product.command.view.ConfigFilter;
import com.lanvebex.vpm.product.command.view.DisciplineFilterView;
import com.lanvebex.vpm.product.command.view.VolumeFilterView;
import com.lanvebex.vpm.util.VpmXNodeInterface;
import com.lanvebex.vpmdesktop.vdk0infra.interfaces.ENOVISearchResult;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.beans.PropertyChangeEvent;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class is a JCATlet.
 * It shows the filter and the result representation of the selected
 * navigator node, one above the other.
 */
public class JSearchCatlet extends JCATlet implements 
		NavigatorListener,
		VPMCurrentConfigContext,
		BeanAggregateInterface, GenericSaveInterface {

	// special name for search dialog box to be consumed by generic save
    protected final static String WORKSHOP_NAME = "VPMGenericSave.workshop";

	// Fields
	protected VpmXNodeInterface     myProduct = null;
	
	protected VpmXNodeInterface     myConfigurableObject = null;
	protected XNode                 myAction = null;
	
	protected JSearchCATletView		myView;
	
	protected Object[]				myBeans = new Object[0];
	
    private filterTreeNode source;
    /** Simple bookmark is allowed or not */
	private boolean myNoSimpleBookmark = false ;
	/**
	 * Every selected node is appended once, repeats skipped. cleanup() walks this list, so each
	 * selected node is processed once there.
	 */
	private Vector handleNavigatorSelected=new Vector();
	

	public void updateViews(Vector myBagOfCopyObjects){
		// Requires a node selected since construction or the last cleanup(); cleanup() sets source
		// to null.
		filterTreeNode treeRoot=(filterTreeNode) (((DefaultMutableTreeNode)source).getRoot());
		treeRoot.updateViews(myBagOfCopyObjects);
    }
  
    public GenericContainer getGenericContainer(){
        // Same precondition as updateViews: source must be set.
        return source.getGenericContainer();
    }
        
	/**
	 **
	 * (Default) Constructor
	 */


     public JSearchCatlet() {
        super(false);
        
        // Define the Model for this CATlet
        models = new Model[1];
        // No model is kept; everything shown comes from the selected filter node.
        models[0] = null;
        
        // Define the View for this CATlet 
        views = new ViewInterface[1];
        // myView and views[0] are the same object, so myView.removeAll and addComponent change
        // what this panel shows.
        views[0] = myView = new JSearchCATletView(this);

        // Add the View to the CATlet panel 
        setLayout(new BorderLayout());
        add(BorderLayout.CENTER, views[0].getGUI());

        // Liens avec le NavigatorCatlet
        Hookup.subscribe (this,"com.lanvebex.vpm.base.event.NavigatorListener");
	
		final String NAME = "ENOVIA_NoSimpleBookmark";
        final String DEFVAL = "";
        final String TRUE = "true" ;
        String value;

		// Only the exact, case-sensitive value "true" sets myNoSimpleBookmark. A missing parameter
		// or any other value leaves it false.
		value = CommonSupport.getParameter(NAME);
        if (value != null)
        {
            myNoSimpleBookmark = value.compareTo(TRUE) == 0;
        }		

	}
	
	
	
	/**
	 **
	 * Returns the current Project context.
	 *
	 * @return byte[]   Context identifier for current request
	 */
	public byte[] getCurrentContextID() {
		// No project context is provided; callers always get null.
		return null;
	}

	
	public void activate() {
	}

	public void deactivate() {
	}

	/**
	 * Removes all the EventListeners.
	 */
	public void cleanup() {
		
		Hookup.unsubscribe (this,"com.lanvebex.vpm.base.event.NavigatorListener");		
		
		
		
			// The loop reuses the source field for each stored node, then clears it afterwards.
			for (int i=0  ; i < handleNavigatorSelected.size() ; i++) {
				
				source = (filterTreeNode)handleNavigatorSelected.elementAt(i);
				if (source.isFilterDefined()) {
					// Retrieve the filter (And set if needed)
					SearchCompound searchComp = source.getCompoundRep();
				
					if(searchComp != null) {
						// This detaching mirrors the two wiring branches in
						// handleNavigatorNodeSelected; both places must stay in step.
						if(searchComp.getResultRep() instanceof SearchResultInterface ) {
							System.out.println("RSS:JSearchCatlet::cleanup()");
							SearchResultInterface result = (SearchResultInterface) searchComp.getResultRep();
							if(result != null)
								searchComp.getFilterRep().removePropertyChangeListener(result);
							SearchFilterInterface filterSearch = searchComp.getFilterRep();
							if(filterSearch != null)
								result.removePropertyChangeListener(filterSearch);
						}
						else if(searchComp.getResultRep() instanceof ENOVISearchResult) {
							System.out.println("RSS:JSearchCatlet::cleanup()-->ENOVISearchResult");
							ENOVSearchResultAdapter resultAdapter = searchComp.getResultAdapter();
							searchComp.getFilterRep().removePropertyChangeListener(resultAdapter);
						}
					}
				}
				
				// Protection against null pointer
				if( !(source instanceof AttributeFilter)
						      &&!((Object) source instanceof com.lanvebex.vpm.product.command.view.ConfigFilter)
						      &&!(source instanceof VolumeFilterView)
						      &&!(source instanceof DisciplineFilterView)
						      &&!((Object) source instanceof ZoneFilter)
						      &&!((Object) source instanceof ZoneFilterView)) {
						// The six filter types listed above never get cleanup() here. The same
						// list drives the bookmark rule in handleNavigatorNodeSelected.
						source.cleanup();
				}
			}
			handleNavigatorSelected.removeAllElements();
			// After this the list is empty and source is null, until the next node selection.
			source = null;
	}

	public String getWorkshopFilename() {
		return WORKSHOP_NAME;
	}


	
	/**
	 **
	 * Manipulate the master and detail view when a node is selected.
	 *
	 * @param ne  Navigator event whose source is the selected node.
	 */
	public void handleNavigatorNodeSelected( NavigatorEvent ne ) {
		
		CommonSupport.activateCATlet(this);
		
		// The previous node's filter and result are unlinked first, so its filter stops driving
		// its result once the view switches.
		if (source != null) {
			SearchCompound searchComp = source.getCompoundRep();
			if(searchComp != null) {
				// Remove all listener before reconstuction
				VPMSearchRepInterface filterRep = searchComp.getFilterRep();
				if(filterRep != null) {
					if(searchComp.getResultRep() instanceof SearchResultInterface) {
						SearchResultInterface result = (SearchResultInterface) searchComp.getResultRep();
						if(result != null)
							filterRep.removePropertyChangeListener(result);
						SearchFilterInterface filterSearch = searchComp.getFilterRep();
						if(filterSearch != null)
							result.removePropertyChangeListener(filterSearch);
					}
					else if(searchComp.getResultRep() instanceof ENOVISearchResult) {
						ENOVISearchResult result = (ENOVISearchResult) searchComp.getResultRep();
						filterRep.removePropertyChangeListener(searchComp.getResultAdapter());
					}
				}
			}
		}
	    // The event source must be a filterTreeNode; any other source throws ClassCastException
	    // here.
	    source= (filterTreeNode)ne.getSource();
	    if (!handleNavigatorSelected.contains(source))
	        handleNavigatorSelected.addElement(source);
	    
		SearchCompound searchComp = source.getCompoundRep();
		
		//if simple bookmark is not allowed then disable it otherwise enable it
		if (myNoSimpleBookmark ){
			// With the parameter set, these six types disable the bookmark and every other node
			// enables it. Without the parameter no event fires.
			if (source instanceof AttributeFilter
				  ||(Object) source instanceof com.lanvebex.vpm.product.command.view.ConfigFilter
				  ||source instanceof VolumeFilterView
				  ||source instanceof DisciplineFilterView
				  ||(Object) source instanceof ZoneFilter
				  ||(Object) source instanceof ZoneFilterView) 
			
				firePropertyChange("Enable Bookmark", true, false);
			else
				firePropertyChange("Enable Bookmark", false, true);
		}		
		   // The current node may be a filterTreeNode which has no isFolder property,
		   // so first test if the current node is a folder
		   boolean isFolder = false;
		   try {
		      // Any node that is not a QueryTypeFilter fails the cast and counts as a folder, so
		      // it gets the filter-only layout.
		      QueryTypeFilter sourceQT = (QueryTypeFilter) (Object) source;
		      if (sourceQT!=null && sourceQT.isFolder())
		         isFolder = true;
		   } catch (ClassCastException cce) {
		      isFolder = true;
		   }


		// Folders and nodes without a compound take the else branch: filter rep only, no bottom
		// pane.
		if ( (searchComp != null) && ! isFolder )
		{
			// Qryfirst filters
			searchComp.setCurrentConfigContext(this);

			// Remplace tous les composants par defaut
			myView.removeAll();
			VPMSearchRepInterface filterRep = searchComp.getFilterRep();
			// A null filter rep returns with the view already emptied and without the revalidate
			// and repaint below.
			if(filterRep == null)
				return;
				// myBeans[1] stays null when the result rep is neither handled type. The bottom
				// pane then stays empty after removeAll.
				myBeans = new Object[2];
				myBeans[0] = filterRep.getRep();
				
				if(searchComp.getResultRep() instanceof SearchResultInterface) {
					SearchResultInterface result = (SearchResultInterface) searchComp.getResultRep();
					if(result != null) {
						myBeans[1] = result.getRep();
						searchComp.getFilterRep().addPropertyChangeListener(result);
					}
				SearchFilterInterface filterSearch = searchComp.getFilterRep();
					if(filterSearch != null)
						result.addPropertyChangeListener(filterSearch);
				}
				else if(searchComp.getResultRep() instanceof ENOVISearchResult) {
					ENOVISearchResult result = (ENOVISearchResult) searchComp.getResultRep();
					myBeans[1] = result.getRep();
					ENOVSearchResultAdapter resultAdapter = searchComp.getResultAdapter();
					searchComp.getFilterRep().addPropertyChangeListener(resultAdapter);
				}
		
				// With both components present the divider goes to 0.6, giving the filter 60
				// percent of the height.
				myView.addComponent((Component)myBeans[0] , (Component)myBeans [1] );
			
				
				if(myBeans[1] instanceof SearchResultCATlet)
					((SearchResultCATlet) myBeans[1]).fireTypeSwitch();
				
				
		}
		
		else
		{
			myView.removeAll();
			// In the folder case getBeans returns a one-element array.
			myBeans = new Object[1];
			myBeans[0] = source.getFilterRep();	
			myView.addComponent((Component)myBeans[0], null);
		}
		
		revalidate();
		repaint();
		
		/*
		** pour demander le focus sur la table des filtres
		*/
		if(myBeans[0] instanceof SearchFilterCATlet){
			((SearchFilterCATlet)myBeans[0]).setFilterTableFocus();
		}
		
	} 


	public Object[] getBeans() {
		return myBeans;
	}

	public XNode  getAction() {
		return myAction;
	}

	public void   setAction(XNode action) {
		myAction = action;
	}
	
	public VpmXNodeInterface getConfigurableObject() {
		return myConfigurableObject;
	}
	
    public void setConfigurableObject(VpmXNodeInterface configurableObject) {
		myConfigurableObject = configurableObject;
    }
	
    public Object getCurrentConfig() {
        return null;
    } 
    
    public Object getCurrentContext() {
        return null;
    }

	public VpmXNodeInterface getCurrentProduct() {
		return myProduct;
	}
    
    public void setCurrentProduct(VpmXNodeInterface product) {
		myProduct = product;
	}

	/**
	 **
	 * Visual component that holds 2 components one above the other and defines the
	 * location of the divider between both. 
	 *                                                     
	 */
	private static class JSearchCATletView extends JPanel implements ViewInterface {
		
		// Splitter dividing pannel into master and detail view
		protected JSplitPane mySplit;
		

		/**
		 * Kept as a reference to the owning catlet; nothing in this view reads it.
		 */
		private final JSearchCatlet catlet;
		
		
		public JSearchCATletView(JSearchCatlet catlet) {
			super(new BorderLayout());
			this.catlet = catlet;
		
			// Add a splitter with top and bottom components
			mySplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
			
			mySplit.setOneTouchExpandable(false);
			
			// A thin 4-pixel divider; one-touch expansion is switched off above.
			mySplit.setDividerSize(4);
			
			// Add split to host panel
			add(BorderLayout.CENTER, mySplit);
		}

	
     	/**
     	 * A null argument leaves that pane as it is. The divider moves only when both panes are
     	 * given, e.g. 500 px height puts it near 300 px.
     	 */
     	public void addComponent (Component top, Component bottom) {
			if (top != null)
			mySplit.setTopComponent(top);
		
			if (bottom != null)
				mySplit.setBottomComponent(bottom);
			
			if ( top != null && bottom != null)
				mySplit.setDividerLocation(0.6);

		} 	
		

		/**
		 * This replaces JPanel.removeAll. Only the split's two panes are cleared; the split itself
		 * stays in this panel.
		 */
		public void removeAll() {
			if (mySplit.getTopComponent() != null)
				mySplit.remove(mySplit.getTopComponent());
			if (mySplit.getBottomComponent() != null)
				mySplit.remove(mySplit.getBottomComponent());
		}

		/**
		 ** Answer the GUI for this View part
		 */
		public Component getGUI() {
			return this;
		}

		/**
		 * Property changes are only logged; the view does not react to them.
		 */
		public void propertyChange(PropertyChangeEvent evt) {
			System.err.println("JSearchCATletView receives " + evt);
		}

	}
	
	public String getCHName() {
		// No name is kept; the setter below ignores its argument.
		return null;
	}
	
	public void setCHName(String chName) {
	} 
	
	public boolean getIsCopsLoaded() {
		// Always reports not loaded, and the setter ignores its argument.
		return false;
	}
	
	public void setIsCopsLoaded(boolean isCopsLoaded) {
	}	

	
} // End of JSearchCatlet
