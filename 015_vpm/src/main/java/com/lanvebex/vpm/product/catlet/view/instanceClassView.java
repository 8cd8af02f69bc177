package com.lanvebex.vpm.product.catlet.view;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.swing.CATJBanner;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.Search.view.InsertDefaultPanel;
import com.lanvebex.vpm.base.awt.CATTableTree;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.event.updateAttributListener;
import com.lanvebex.vpm.base.link.IdentityCardMain2;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.command.model.object.descAttr;
import com.lanvebex.vpm.config.boxes.matrix.CfgCmdMatrix;
import com.lanvebex.vpm.config.domain.CfgDomainComboBox;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.beans.propertyItemInstance;
import com.lanvebex.vpm.product.catlet.event.CellTreeListener;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.event.instanceTreeDropTargetListener;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeRoot;
import com.lanvebex.vpm.product.catlet.model.object.customizeEditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;

/**
 * Sub view with the item instance tree on the left of a horizontal split pane and either an
 * attribute sheet or an identity card on the right. It also receives configuration effectivity
 * events.
 */
@SuppressWarnings("serial")
public class instanceClassView extends vpmApplicationSubView implements ViewInterface, ActionListener, PropertyChangeListener,
    java.io.Serializable, CellTreeListener, updateAttributListener, ClipboardOwner, InstanceEventListener,
    com.lanvebex.vpm.config.event.CfgEffectivityListener
{
	
   
    private   Vector                                      Listeners  	 	 = null; // To store listeners
    private   Vector                                      dblListener		 = null; // To store dblListeners
    private   javax.swing.JPanel                       	  attributsTabPanel	 		 ;
    private   java.awt.CardLayout                         cardLayoutTabPanel		 ;
    private   com.lanvebex.catweb.base.swing.CATJBanner myInstanceBanner		 ;
    public    Action 									  withAssemblyAction  = new WithAssemblyAction(this);
	public    Action 									  withoutAssemblyAction    = new WithoutAssemblyAction(this);
	public    Action 									  indentedAction      = new IndentedAction(this);
	public    Action 									  flatAction       = new FlatAction(this);
	private   transient CellTreeRoot                      SheetRootNode 	 = null;	//Node of the sheet view
	public    Action 									  collapseInstance    = new CollapseInstance(this);
	public    Action 									  expandInstance      = new ExpandInstance(this);
	private   XNode                                 	  updatedXNode 		 = null;
	private   CATTableTree                                      treeSheet 		 = null;
	private   CATTableTree[]                              attributsSheet 	 = null;
	private   javax.swing.JPopupMenu                      jpopupmenu 		 = null; 
	private   java.util.Hashtable                         listOfObjects 	 		 ;
	private   propertyItemInstance                        propertyInstance 	 = null;
	private   UUIDObject                                  globalKey 	 		 = new UUIDObject();
	private   descAttr                                    myTempDesc 			 = new descAttr(null, "", null);
	private   ExtendedProperties                          treeProperties 		 = null;
	private   defaultTreeRepresentation                   myTreeRep  			 = null;
	private   java.util.Hashtable                         familiesListSheet   	 = null;
	private   java.awt.Component                    	  selectedComponent   	 = null;
	private   Vector                                      listOfSelection               = new Vector();
	private   Trace                            ViewSelectionTrace;
  	private   Trace                            instancesExpandTrace;
  	Trace								   attributsTrace;
  	private   Trace                            cfgMatrixTrace;
  	private   com.lanvebex.vpm.infra.ENOVTrace                            perfoTrace;
  	Trace 									   splitPaneTrace;
  	private   String                                      saveFamilySelected = com.lanvebex.vpm.base.util.VpmLanguage.VPMInstanceEditorRB.getString("default_family");
  	private   boolean                                     ShowFromContext    = false;
	private   CellTree[]                                  showFromContextCell  = null;
	private   XNode[]                               	  showFromContextSeq = null;
	private   customizeEditor                             myCusto 			 ;
	String[] 		tableInstanceContextLock = { "ENOVIA_VPMItemInstance" , "Context_ENOVIA_VPMItemInstance" } ;
	String[] 		tableInstanceLock = { "ENOVIA_VPMItemInstance" } ;
	
	private CfgDomainComboBox              domainSelector = new CfgDomainComboBox();
	private String                                        currentDomain ;
    JSplitPane                                    separat;
	int                                    defaultTypeRep = -1;
	int                                    expandDocMode = 0xfffffff1;
	boolean                                expandTechPackMode = false;
	boolean                                showStandardPart = true;
    /**
     * Static, so this mode is shared by every instance of the view.
     */
    public static boolean 								instIDMode = true;

	private IdentityCardMain2                   mainIdentityCard = null;
	private defaultBViewRep                     bViewRep = null;
	private CellTree                   lastSelection = null;
	private Vector                                      listAutomaticSelection = null;
	private int                            myDividerLocation = -1;
	private boolean                                     onlyTreeRep = false;
	private Integer                                       myTypeRep = null;
    private boolean   _isRefreshLockActive= false;
	boolean _DocumentBoxVisibility =true;
	protected LogonEvent                    myLogonEvent;
	protected  com.lanvebex.vpm.product.catlet.model.VPMInstanceInterface myModelInterface;
	protected  VPMCurrentConfigContext      currentConfigContext = null;


	private String[]                                      listOfFamilies;
	private boolean                                       _insertMode = false;
	private boolean                                       commandDoc = false;
	private boolean                                       sortDirection = false;
	private Vector                                        FindAllResultTable;
	private javax.swing.JPanel                         myAttrMainPanel = null;
	private CATJBanner                         mySheetBanner = null;
	private Hashtable                                     myModifiedObject = new Hashtable();

	/**
	 * -1 means no location is saved. A saved 0 makes the next restore place the divider 420 pixels
	 * from the right edge. A positive value is restored once and then cleared.
	 */
	private int                                    savedDividerLocation = -1;
	private Font                                  settingsFont = null;
  	private String                                        defaultSheetBannerTitle = " ";
  	private Icon[]                                  defaultSheetBannerIcons = null;
  	private CellTree                   activeInstance = null;
	private XNode[]                               	 retainedTree;
	private instanceTreeDropTargetListener          dtl = null;
	private CfgCmdMatrix                        cfgMatrixCmd = null;
	private javax.swing.JScrollBar                     cfgMatrixVerticalScrollBar = null;
	
	private Vector                                      emptyTreeNodes = null;
  	private GenericContainer                            PEDMUFilterContainer = null;
  	JPopupMenu                                    matrixPopupMenu = new JPopupMenu();
	private JMenuItem                                   refreshMatrixMenuItem = null;
	private JMenuItem                                   changeOrientMenuItem = null;
	private javax.swing.JScrollPane                       cfgMatrixScrollPane = null;
	private javax.swing.JPanel                         matrixPanel = null;
	private int                                    bottomInset = 0;
	private int                                    originalBannerHeight = -1;
	/**
	 * Shared by every view instance. A Swing component has one parent, so placing it in this split
	 * pane detaches it from any other container holding it.
	 */
	private static final JPanel                           EMPTY_JPANEL = new JPanel();
	private boolean                                       isCfgMatrixHeaderVertical = true;	
	private boolean                                       categorySortingIsEnabled = true;	
	private CATTableTree                                  effTable = null;
	private boolean                                       IsTreeExpanded = false;
	public  String                                        refCfgMatrix = com.lanvebex.vpm.base.util.VpmLanguage.VPMInstanceEditorRB.getString("RefreshConfigMatrix"); 
	public  String                                        chgColOrient = com.lanvebex.vpm.base.util.VpmLanguage.VPMInstanceEditorRB.getString("ChangeColumnOrientation");
	private 	javax.swing.plaf.basic.BasicSplitPaneDivider divider = null;

	JPanel 								iiMainPanel = null;
	private boolean emptyMatrixExceptionThrown = false;
	private boolean unConfiguredProductErrorDisplayed = false;
	private boolean nullProductErrorDisplayed = false;
	private boolean configtemp1 ;
	private String MSTCatletname = null;
	private String newstr = null;
    public boolean isPDMRefreshReqd = false;
    private int expandType = 0;
	/**
	 * Each action class below delegates to the view and then announces its command name through
	 * fireAction.
	 */
	protected static class ExpandInstance extends AbstractAction
	{

        protected ExpandInstance(instanceClassView  V)
	   	{
	   		myKtView = V;
	   	}

		public void actionPerformed(ActionEvent e)
		{
			myKtView.functionExpandInstance();
			myKtView.fireAction("expandview");
		}
		private final instanceClassView myKtView;
	}

	protected static class CollapseInstance extends AbstractAction
	{

        protected CollapseInstance(instanceClassView  V)
	   	{
	   		myKtView = V;
	   	}

		public void actionPerformed(ActionEvent e)
		{
			myKtView.functionCollapseInstance();
			myKtView.fireAction("collapseview");
		}
		private final instanceClassView myKtView;
	}

	protected static class WithAssemblyAction extends AbstractAction
	{
		protected WithAssemblyAction(instanceClassView  V)
	   	{
	   		myKtView = V;
	   	}

		public void actionPerformed(ActionEvent e)
		{
			myKtView.functionAssemblyAction(true);
			myKtView.fireAction("withassemblyinview");
		}
		private final instanceClassView myKtView;
	}

	protected static class WithoutAssemblyAction extends AbstractAction
	{
		protected WithoutAssemblyAction(instanceClassView  V)
	   	{
	   		myKtView = V;
	   	}

		public void actionPerformed(ActionEvent e)
		{
			myKtView.functionAssemblyAction(false);
			myKtView.fireAction("withoutassemblyinview");
		}
		private final instanceClassView myKtView;
	}

	protected static class IndentedAction extends AbstractAction
	{
		protected IndentedAction(instanceClassView  V)
	   	{
	   		myKtView = V;
	   	}

		public void actionPerformed(ActionEvent e)
		{
			myKtView.IndentedAction(true);
			myKtView.fireAction("intendedview");
		}
		private final instanceClassView myKtView;
	}

 	protected static class FlatAction extends AbstractAction
	{
		protected FlatAction(instanceClassView  V)
	   	{
	   		myKtView = V;
	   	}

		public void actionPerformed(ActionEvent e)
		{
			myKtView.IndentedAction(false);
			myKtView.fireAction("flatview");
		}
		private final instanceClassView myKtView;
	}

	
	public instanceClassView()
	{
		
		this.setName("instanceClassView");
		ViewSelectionTrace = Trace.getInstance("ItemInstanceView Selection");
		instancesExpandTrace = Trace.getInstance("instancesExpandTrace");
		attributsTrace = Trace.getInstance("Attributs");
		cfgMatrixTrace = Trace.getInstance("Config Matrix");
		perfoTrace = com.lanvebex.vpm.infra.ENOVTrace.getInstance("Performance");
		splitPaneTrace = Trace.getInstance("SplitPane");

		// Registers with the global hookup so that CfgEffectivityPerformed receives effectivity
		// events.
		com.lanvebex.catweb.base.event.Hookup.getGlobalHookup().subscribe( this, "com.lanvebex.vpm.config.event.CfgEffectivityListener" );

		try
		{
			// The tree representation class is named in this properties file. Any load or
			// instantiation failure is only printed and leaves myTreeRep null.
			treeProperties = new ExtendedProperties("CustomProductEditor.properties");
			ViewSelectionTrace.println("Class TreeRep=" + treeProperties.getProperty("classTreeRep"));
			try
			{
				Class myClass = Class.forName(treeProperties.getProperty("classTreeRep"));
				try
				{
					myTreeRep = (defaultTreeRepresentation) myClass.newInstance();
				}
				catch(InstantiationException ex)
				{
					ex.printStackTrace();
				}
				catch(IllegalAccessException ex)
				{
					ex.printStackTrace();
				}
			}
			catch(ClassNotFoundException ex)
			{
				ex.printStackTrace();
			}
		}
		catch(java.io.IOException ex)
		{
			ex.printStackTrace();
		}
		
		if (propertyInstance == null)
		  {
		    propertyInstance = new propertyItemInstance(-1, true, 2);
		  }
		
		domainSelector.setMaximumRowCount(2);
	    // The initial domain is read before the listener is attached, so no matrix refresh runs
	    // for it.
	    currentDomain = (String) domainSelector.getSelectedItem();
	    		
	    domainSelector.addItemListener(new ItemListener()
	    {
	    	public void itemStateChanged(ItemEvent e)
            {
	            // A combo box also reports DESELECTED for the previous item. Acting only on
	            // SELECTED rebuilds the matrix once per change.
	            if (e.getStateChange()==ItemEvent.SELECTED)
	            {
	                cfgMatrixTrace.println("Domain selection changed, recalculating matrix.");
	    			currentDomain = (String) e.getItem();
	    			cfgMatrixTrace.println("Domain " + currentDomain + " selected.");
	    	
	    			resetDataValues();	    				    		
	    			refreshConfigMatrix();
	    	    	resetDataValues();
	    		}
	        }
	    });
	    
	}
  
		
	// Refreshes the identity card when the last selected instance is one of the configured objects
	public void CfgEffectivityPerformed( com.lanvebex.vpm.config.event.CfgEffectivityEvent event )
	{
		// Set before the view type check, so it is true after any effectivity event, including
		// ignored ones. Any view type other than 2 returns without refreshing.
		configtemp1 = true;
		newstr = com.lanvebex.catweb.base.util.CommonSupport.getCurrentCATletName();
	    int type = getPropertiesDatasView().intValue();
	    if (type != 2)
	    {
	      return;
	    }
	    
	    Vector configured = event.getConfigured();
	    CellTree s = lastSelection;

	    if (s != null)
	    {
	    	
	    	XNode n = s.getXNode();
	    	if (n != null)
	    	{
	    		// Only the UUID of the last node in the path is compared with the configured
	    		// objects.
	    		int size = n.Nodes.length;
	    		byte[] ba = n.Nodes[size - 1].UUID;
	    	  
	    		for (int i = 0; i < configured.size(); i++)
	    		{
	    			byte[] uid = ((com.lanvebex.vpm.config.misc.CfgConfigured) (com.lanvebex.vpm.config.misc.CfgConfigured) configured.elementAt(i)).getConfiguredObject().uid;
	    			// An empty configured UUID matches any selection and forces a refresh.
	    			if (uid.length == 0)
	    			{
	    				showIdentityCard(lastSelection);
	    				return;
	    			}
	    			
	    			// Same result as java.util.Arrays.equals: the lengths must match before the
	    			// bytes are compared.
	    			boolean equalsObject = true;
	    	        if (ba.length != uid.length)
                    {
                    	equalsObject = false;
	    	        } else
		    	        for (int ii = 0; ii < uid.length; ii++)
	    	            {
			    	        if (ba[ii] != uid[ii])
			    	        {
			    	          equalsObject = false;
			    	        }
	    	            }
	    	        
	    			if (equalsObject)
	    			{
	    				// Refreshes once and returns, even if later configured objects would also
	    				// match.
	    				showIdentityCard(lastSelection);
	    				return;
	    			}
	    		}
	    	}
	    }
	}

	
	// Places the split pane divider: narrows the left side while attributes are edited, otherwise restores the saved location
	private void resetDividerLocation( boolean attributesEdit )
	{
		Component rightComponent = separat.getRightComponent();
		Component leftComponent = separat.getLeftComponent();
		if(splitPaneTrace.getActive())
		{
			if(rightComponent!=null)
				splitPaneTrace.println("RightComponent: preferred size: " + ((Component)rightComponent).getPreferredSize().toString());
			if(leftComponent!=null)
				splitPaneTrace.println("LeftComponent: preferred size: " + ((Component)leftComponent).getPreferredSize().toString());
		}
		
		// Narrow case: the divider goes to width - 420 at most. With width 1000 and a current 650
		// it moves to 580, while a current 400 stays at 400.
		if (attributesEdit)
	    {	
			// With InsertDefaultPanel on the right, the panes are first reset to preferred sizes,
			// so the saved value reflects that layout.
			if(rightComponent instanceof InsertDefaultPanel)
				separat.resetToPreferredSizes();
			// Saved before moving, so the next call with false can restore it.
			savedDividerLocation = separat.getDividerLocation();
			int newDivLoc = this.getWidth() - 420;
			if (savedDividerLocation < newDivLoc)
	        {
	          newDivLoc = savedDividerLocation;
	        }
			separat.setDividerLocation(newDivLoc);
	    } else if (savedDividerLocation > 0)
	    {
	    	separat.setDividerLocation(savedDividerLocation);
	    	savedDividerLocation = -1;
	    } else if (savedDividerLocation == 0)
	    {
	    	int newDivLoc = this.getWidth() - 420;
	    	separat.setDividerLocation(newDivLoc);
	    	savedDividerLocation = -1;
	    } else {
	      // Here newDivLoc is the width to the right of the divider. If either side is 10 pixels
	      // or less, the panes return to preferred sizes so that neither stays collapsed.
	      int newDivLoc = this.getWidth() - separat.getDividerLocation();
	      if (separat.getDividerLocation() <= 10 || newDivLoc <= 10 )
	      {
	    	  separat.resetToPreferredSizes();	          
	      }
	      savedDividerLocation = -1;
	    }
	  }

	public void setRightComponent( java.awt.Component comp )
	{
		if ( separat.getRightComponent() != null )
	    {
	      separat.remove(separat.getRightComponent());
	    }
		separat.setRightComponent(comp);	
		separat.revalidate();
		splitPaneTrace.println("setRightComponent: preferred size: " + ((Component)comp).getPreferredSize().toString());
	    // Saves the current divider position and narrows the left side for the new component.
	    resetDividerLocation(true);
	    
	    // Size 12 is left alone. Only another settings font size is pushed down the component
	    // tree.
	    if ((settingsFont != null) && 
	        (settingsFont.getSize() != 12) && 
	        ((comp instanceof Container)))
	    {
	      recursivelySetFont((Container)comp, settingsFont);
	    }
	}

	public void setInsertMode( boolean switchToInsertMode )
	{
		ViewSelectionTrace.println("InstanceClassView::setInsertMode("+switchToInsertMode+")");
		_insertMode = switchToInsertMode;
		ViewSelectionTrace.println("InstanceClassView::setInsertMode("+_insertMode+")");
	}

	public boolean getInsertMode()
	{
		return _insertMode;
	}


	public void buildView()
	{


		viewCATAppliView();
		// A single cell, so the split pane added later fills the whole view.
		setLayout(new GridLayout(1, 1));
		

		iiMainPanel = new JPanel(new BorderLayout());
		myInstanceBanner = new CATJBanner();
		myInstanceBanner.setMinimumSize(new Dimension(1, 1));
		// Hidden at first. The 1x1 minimum lets the split pane shrink this side completely.
		myInstanceBanner.setVisible(false);
		 
		iiMainPanel.add(myInstanceBanner,BorderLayout.NORTH);
		// treeSheet must already exist when the view is built.
		iiMainPanel.add(treeSheet,BorderLayout.CENTER);
		Dimension iiMainPanelDim = iiMainPanel.getPreferredSize();
		splitPaneTrace.println("buildView:: iiMainPanel preferred size: " + iiMainPanelDim.toString());
		// Both sides get a preferred width of 300, so resetToPreferredSizes places the divider at
		// 300.
		iiMainPanelDim.width = 300;
		iiMainPanel.setPreferredSize(iiMainPanelDim);		
		iiMainPanel.setMinimumSize(new Dimension(1, 1));
		

		defaultTypeRep = propertyInstance.getTypeView();
		// View type 1 puts the attribute sheet on the right. Every other type puts the identity
		// card there.
		if (defaultTypeRep == 1)
		{
			// Must run first, because it creates myAttrMainPanel, which becomes the right pane.
			initSheetPanel();
		    separat = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, iiMainPanel, myAttrMainPanel);
		    separat.setResizeWeight(0.5);
		    initializeSheetView();
		} else
		{
			getInstanceSubModel().fireInstanceEvent(new InstanceEvent(this, null, 600));
			getInstanceSubModel().fireInstanceEvent(new InstanceEvent(this, null, 700));

		    // Created once and kept across rebuilds. This view listens to its property changes.
		    if (mainIdentityCard == null)
		    {
		    	mainIdentityCard = new IdentityCardMain2(getInstanceSubModel().getMarkerServer(), getInstanceSubModel().getServerHost(), myLogonEvent);
		    	mainIdentityCard.setConfigStatusToTitle(false);		    	
		    	mainIdentityCard.addPropertyChangeListener(this);
		    }
		    
		    Dimension idcdimInit = mainIdentityCard.getUI().getPreferredSize();
		    idcdimInit.width=300;
		    mainIdentityCard.getUI().setPreferredSize(idcdimInit);
		    mainIdentityCard.getUI().setMinimumSize(new Dimension(1, 1));
		    

		    treeSheet.setDisableColumnView(true);
		    if (treeSheet.isDisableVerticalScroll())
		    {
		    	treeSheet.setDisableVerticalScroll(false);
		    }

		    separat = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, iiMainPanel, mainIdentityCard.getUI());
		    separat.setResizeWeight(0.5);
		    // Shows the previous selection in the new identity card.
		    if (lastSelection != null)
		    {
		    	showSelectionInRep(lastSelection);
		    }
		}
	    
		// Assumes a BasicSplitPaneUI. The cast fails for any other split pane UI delegate.
		divider = ((javax.swing.plaf.basic.BasicSplitPaneUI) separat.getUI()).getDivider();
		divider.addMouseListener(new java.awt.event.MouseAdapter()
	    {	  
			
			public void mousePressed(java.awt.event.MouseEvent e)
	        {
				if(splitPaneTrace.getActive())
					splitPaneTrace.println("Entering mousePressed()");
				// Pressing the divider narrows the left side in the standard workflow or in view
				// type 6. Otherwise it restores the saved location.
				resetDividerLocation(propertyInstance.getStandardWorkflow() || propertyInstance.getTypeView() == 6);
				separat.validate();
	        }
      
			@Override
	        public void mouseReleased(java.awt.event.MouseEvent e)
	        {
				if(splitPaneTrace.getActive())
					splitPaneTrace.println("Entering mouseReleased()");
				// The dropped position becomes the saved one. A drop at 0 makes the next restore
				// use width - 420.
				savedDividerLocation = separat.getDividerLocation();
	        }		    
	    });
	    
	    add(separat);	    
	    // Nothing is saved yet, so the panes are reset only if a side is 10 pixels or less.
	    resetDividerLocation(false);
	    
	    setTitle( com.lanvebex.vpm.base.util.VpmLanguage.VPMInstanceEditorRB.getString( "sub_view_title" ) );
		
		if ( propertyInstance.getTypeView() == 6)
	    {
	    	// View type 6 shows only the tree.
	    	showOnlyTree(true);
	    }
		
		// The model receives the document expansion mode only after the view is built.
		getInstanceSubModel().setExpandDocMode(getExpandDocMode());
	}

	private void initSheetPanel()
	{
		// attributsTabPanel must already exist; it becomes the centre of the sheet panel.
		myAttrMainPanel = new JPanel(new BorderLayout());
	    mySheetBanner = new CATJBanner("");
	    myAttrMainPanel.add(mySheetBanner, BorderLayout.NORTH);
	    myAttrMainPanel.add(attributsTabPanel, BorderLayout.CENTER);
	    Dimension myAttrMainPanelDim = myAttrMainPanel.getPreferredSize();
	    // Same preferred width as the tree panel, so a reset to preferred sizes splits them
	    // evenly.
	    myAttrMainPanelDim.width = 300;
	    myAttrMainPanel.setPreferredSize(myAttrMainPanelDim);
	    myAttrMainPanel.setMinimumSize(new Dimension(1, 1));

	}

	public void removeEffectivitySheetPanel()
	{
		if (effTable != null)
	    {
	      // effTable is removed only if it exists. The rest of the column reset always runs.
	      treeSheet.removeChild(effTable);
	    }
	    treeSheet.setExpansionAllowed(true);
	    treeSheet.setDisableVerticalScroll(false);
	    treeSheet.getCorner().setVisible(true);
	    treeSheet.getTitleColumn(3).setResizeTitle(false);
	    // Column 3 is hidden and narrowed to 18 pixels, keeping its current height.
	    treeSheet.getTitleColumn(3).setVisible(false);
	    treeSheet.getTitleColumn(3).setSize(18, treeSheet.getTitleColumn(3).getSize().height);
	    treeSheet.getTitleColumn(4).setResizeTitle(false);
	    treeSheet.getTitleColumn(4).setShowBorders(false);
	    treeSheet.getTitleColumn(4).setShowLeftBorder(false);
	    // Column 4 keeps a blank label with no borders.
	    treeSheet.getTitleColumn(4).setLabel(" ");
	    treeSheet.preferredLayout();

		myAttrMainPanel.removeAll();
		separat.remove(myAttrMainPanel);
		// From here on, myAttrMainPanel is null until initSheetPanel runs again.
		myAttrMainPanel = null;
		// The shared empty panel keeps a non-null right component in the split pane.
		separat.setRightComponent(EMPTY_JPANEL);
		setBannerBottomInset(5, true);
	}
	
}
