package com.lanvebex.vpm.product.catlet;

import com.lanvebex.catweb.base.beans.BeanAggregateInterface;
import com.lanvebex.catweb.base.catlet.PersistentCATlet;
import com.lanvebex.catweb.base.catlet.PersistentState;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.model.SettingException;
import com.lanvebex.catweb.base.catlet.model.SettingRepository;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovdesktopappli.vdk0appli.interfaces.ENOVIItemInstanceModel;
import com.lanvebex.enovdesktopappli.vdk0appli.interfaces.ENOVIPECATlet;
import com.lanvebex.vpm.base.catlet.EnovJCATlet;
import com.lanvebex.vpm.base.link.ENOVIPESession;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.config.interfaces.IConfig;
import com.lanvebex.vpm.editor.ENOVIReplaceObject;
import com.lanvebex.vpm.event.BOListener;
import com.lanvebex.vpm.event.DocumentEditorListener;
import com.lanvebex.vpm.event.ProductEditorListener;
import com.lanvebex.vpm.event.custoEvent;
import com.lanvebex.vpm.event.custoListener;
import com.lanvebex.vpm.event.custoSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.interfaces.VpmApplicationCATletInterface;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.event.productComponentEventListener;
import com.lanvebex.vpm.product.catlet.model.ENOVItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.ProductComponentModel;
import com.lanvebex.vpm.product.catlet.model.ProductContextModel;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.catlet.objects.PartVerCaptureObject;
import com.lanvebex.vpm.product.catlet.view.VpmApplicationView;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.product.catlet.view.productComponentView;
import com.lanvebex.vpm.searchApp.object.CompoundFilter;
import com.lanvebex.vpm.util.VpmXNodeInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;
import java.io.InvalidClassException;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicComboBoxEditor;

public class VpmApplicationCATlet extends EnovJCATlet implements DocumentEditorListener, 
		ProductEditorListener, InstanceEventListener ,productComponentEventListener,
		PersistentState, ContextualMenuListener, PersistentCATlet, VPMCurrentConfigContext,
		BOListener,BeanAggregateInterface, ComponentListener,VpmApplicationCATletInterface, IConfig
		,PortalURLHandler
		, ENOVIReplaceObject
		, ENOVIPECATlet
		, PropertyChangeListener,
		ENOVIPESession, custoListener, custoSource
{
	/**
	 * Combo editor used by the expand-depth combo box; it only narrows the text field.
	 */
	private static class ExpandComboEditor extends BasicComboBoxEditor {
    private final VpmApplicationCATlet owner;
		public ExpandComboEditor(VpmApplicationCATlet _owner){
			super();
			owner = _owner;
			// Keeps the editor's text field three columns wide.
			editor.setColumns(3);
		}
  }	
  
  /**
   * @semantics Recalculates the expand depth when the value is changed
   * @semantics Fires a property change with the new expand depth
   **/
  protected class ExpandListener implements ItemListener {
		public void itemStateChanged(ItemEvent event) {
			// Selecting an item also deselects the previous one, and the DESELECTED event is
			// ignored, so depth is computed once per change.
			if (event.getStateChange() == ItemEvent.SELECTED) {
				// Start from depth 1 so that any value that is neither "All" nor a number ends up
				// as depth 1.
				myExpandDepth = 1;
				String val = myExpandCombo.getSelectedItem().toString();
				if (val != null) {
					// "All" is compared in the current language and maps to -1, which stands for
					// unlimited depth.
					if (val.equals(VpmLanguage.VPMInstanceEditorRB.getString("All")))
						myExpandDepth = -1;
					else {
						try {
							myExpandDepth = Integer.parseInt(val, 10);
						} catch (NumberFormatException nfe) {
							myExpandDepth = 1;
						}
					}
				}
				// The old value is always 0 and the new depth is never 0 here, so the change
				// always reaches listeners even when the same depth is chosen again.
				firePropertyChange("Expand Depth", 0, myExpandDepth);
			}
		}
	}			
	static public final String PRC_PROPERTY = "Product Initialisation";
	static public final String PRC_FILTER = "Product Filter Initialisation";
	static public final String NEW_REFERENCE = "Replace Reference";
	static public final String BASE_LINE_PROPERTY = "BaseLine";
	static public final String CONTEXT_SAVED = "Saved Context";
	static public final String SAVE_SESSION_PROPERTY = "Save As Icon Property";
	static public final  String PRODUCT_CLASS_EDITOR = "Product Class";
	
	private JComboBox myExpandCombo;
	private ExpandListener myExpandListener;
	/**
	 * Depth 1 by default; -1 means expand all levels, as set by ExpandListener.
	 */
	private int myExpandDepth = 1;
	private JPanel titlePanel;
	private JPanel expandPanel = null;
	private boolean chooseFilter = true;
	private IdentificationPanel myIdPanel_ = null;
	private ImageIcon filterSymbol;
	private Vector subViewFactoryVector = new Vector();
	private Vector subViewVector = null;
	private Vector subModelVector = null;
	private Vector layoutsVector = new Vector(3);
	private String lastLayoutSelected = "";
	private vpmApplicationSubPanelFactory subViewInstanceEditor = null;
	private SettingRepository layoutSettings = null;
	private String lastStatusBarMsg = "";
	private static final String CATletsName = VpmLanguage.VPMProductEditorRB.getString("catletName.MainTitle");
	static final String pastedDocWarning = VpmLanguage.VPMInstanceEditorRB.getString("pastedDocWarning");
	static final String TITLE = VpmLanguage.VPMInstanceEditorRB.getString("warning_title");
	private XNode _currentdocumentNode = null;
	private productClass PRC;
    private String actionName;
	private String  CHName;
	private String myECName;
	private String  displayActionName;
    private XNode   newReference;
	private Node    PSNode;
    private XNode   actionXNode = null;
	private boolean didpaint = false;
	private boolean myactionSelection = true;
	private Boolean categorySortingIsEnabled=new Boolean(true );

	/**
	 * Static flags are shared across all instances.
	 */
	private static boolean isUserActionSelection_ = false;
	private static boolean createConfiguredPartRefs_  = false;
	private static boolean isDMUFilterSelection_ = false;

    protected LogonEvent myLogonEvent;
    protected String markerServer;
    protected VpmXNodeInterface tmpConfigurableObject = null;
    protected XNode tmpCurrentAction = null;
    private byte[] currentContextID = null;
    
    CompoundFilter PECompoundFilter = null;
    GenericContainer PEDMUFilterContainer = null;
    protected instanceClassView myView;
    private Boolean presort = new Boolean (false);
    private boolean alreadyOpened = false;

    static final Trace VPMAppCATletTrace = Trace.getInstance("VPMApplicationCATlet");

	private boolean isPCoViewSettingOn = true;
	private Font settingsFont = null;
	private XNode partcreatedxnode = null;
	private Vector autoCaptureVector = null;
	private String priorActName;
	/**
	 * Static, so the auto-capture settings are shared by every instance of this CATlet.
	 */
	private static boolean autoCapturePartVer = false;
	private static boolean autoCaptureDocCreate = false;
	private boolean loadedFromPS = false;
	private String shortPSName = null;
	private Hashtable colWidths;
	private Hashtable w_colWidths;
	/**
	 * Static table shared by all instances, unlike colWidths and w_colWidths.
	 */
	private static Hashtable local_wColWidths = new Hashtable();
	private boolean isActive = false;
	private boolean IsCopsLoaded= false;
	
	private XNode PSXNode;
	
	private boolean bHandleServerRestart = false;

	private static final int BACKGROUND = 0;
	private static final int FOREGROUND = 1;


	public VpmApplicationCATlet(){
		super(false);
	   	setLayout(new BorderLayout(5,5));

		w_colWidths = new Hashtable();
		colWidths = new Hashtable();

		// Fixed slots: 0 and 1 are filled only when connected, and 3 holds the item instance
		// model; other slots stay null here.
		models = new Model[9];
	    views = new ViewInterface[2];
		views[0] = new VpmApplicationView();
		StartingModel smodel = new StartingModel(getClientID(), getServerHost());
		markerServer = smodel.getMarkerServer();
		
		// register as event publisher and listen to customization events
		Hookup.addPublisher(this);
		Hookup.subscribe(this, "com.lanvebex.vpm.event.custoListener");
		
		// The product component subview is created first and outside the try, so prcv below is
		// looked up even when the instance editor fails.
		createSubView(new productComponentSubPanelFactory(this));
		// If the factory class cannot be loaded or cast, the error is printed and construction
		// continues without models[3] or the instance editor subview. The capture and lock methods
		// cast models[3] and then cannot work.
		try{
			subViewInstanceEditor = (vpmApplicationSubPanelFactory) Class.forName(
			new ExtendedProperties("CustomProductEditor.properties").getProperty("classInstanceEditorFactoryRep")).newInstance();
	     	models[3] = new ItemInstanceModel(getClientID(), getServerHost(), markerServer);
			((ItemInstanceModel)models[3]).setCatlet(this);
			((ItemInstanceModel)models[3]).addInstanceEventListener(this);
			((ItemInstanceModel)models[3]).startThread();
			this.addPropertyChangeListener(this);
			subViewInstanceEditor.setVpmApplicationCATlet(this);
			createSubView(subViewInstanceEditor);
		}catch(Exception e){
		  	e.printStackTrace();
		}
		createSubView(new ImageViewSubPanelFactory(this));
		
		setName(CATletsName);

		if (smodel.isConnected()) { 
		  	models[0] = new ProductContextModel(getClientID(), getServerHost(), markerServer);
		  	models[1] = new ProductComponentModel(getClientID(), getServerHost(), markerServer);
		}
	    subscribeSubViews();
	    setMenubarVisible(true);
	    setStatusBarVisible(true);
		productComponentView prcv;
	
		prcv = (productComponentView)getSubView(productComponentView.class);
			
		autoCaptureVector = new Vector();
		priorActName ="";
		prcv.setPCoTreeDraggable();
		
		layoutSettings = SettingRepository.getRepository("ProductEditorRepository");
		if ( layoutSettings != null ){
				try{
						// The ReadColWidths event is sent only when both reads succeed. If the
						// second read fails, layoutsVector keeps what was read while colWidths
						// keeps its empty default.
						layoutsVector = (Vector)layoutSettings.readSetting("LayoutsSettings");
						colWidths = (Hashtable)layoutSettings.readSetting("ColumnWidthSettings");						
						firecustoEvent(new custoEvent(colWidths, "ReadColWidths", 0));
				}catch(SettingException se){
				}catch(InvalidClassException ice)
				{
				}
		}  
	   
		Hookup.subscribe(this, "com.lanvebex.vpm.event.ProductEditorListener");
		Hookup.subscribe(this, "com.lanvebex.vpm.event.BOListener");
		Hookup.subscribe(this, "com.lanvebex.vpm.event.DocumentEditorListener");		
		instanceClassView instView = ((instanceClassView) getSubView(instanceClassView.class));
		// The subview is missing when its factory failed to load above.
		if(instView != null){
			instanceClassView ivw = ((instanceClassView) getSubView(instanceClassView.class));
			ivw.setLogonEvent(myLogonEvent);
			ivw.implementDragAndDrop(this);
		}
		
		setBackground((Color)javax.swing.UIManager.get("Panel.background"));

		titlePanel = new JPanel(new BorderLayout());
		myIdPanel_ = new IdentificationPanel(this);
		titlePanel.add("West", myIdPanel_.getAFLId());
		titlePanel.add("East",buildExpandPanel());
		titlePanel.add("South",myIdPanel_.getProductId());
		add("North", titlePanel);
		
		// The title panel goes north and the main view takes the centre of the BorderLayout.
		add("Center",views[0].getGUI());
    }

	private JPanel buildExpandPanel(){
	   
		JLabel expandLabel = new JLabel(VpmLanguage.VPMInstanceEditorRB.getString("ExpandDepth.DialogItem"));
		// Order matters: index 0 is the default depth of 1, and the last entry is the only one
		// mapped to -1.
		String[] items = {"1", "2", VpmLanguage.VPMInstanceEditorRB.getString("All")};
		myExpandCombo = new JComboBox(items);
		myExpandCombo.setName("ExpandComboBox");
		myExpandCombo.setEditor(new ExpandComboEditor(this));
		myExpandListener = new ExpandListener();
		myExpandCombo.addItemListener(myExpandListener);
		myExpandCombo.setOpaque(true);
		myExpandCombo.setEditable(false);
		// Index 0 is already selected when the combo is built, so this triggers no item event; the
		// explicit fire below announces the initial depth of 1.
		myExpandCombo.setSelectedIndex(0);
		firePropertyChange("Expand Depth", 0, 1);
				
		expandPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		expandPanel.add(expandLabel);
		expandPanel.add(myExpandCombo);
		return expandPanel;
	}

	public void setPartCreatedXnode(XNode xnode)
	{
	   this.partcreatedxnode = xnode;
	}

	public boolean captureDocCreation(XNode xnode)
	{
	VPMAppCATletTrace.println("in VPMApplicationCATlet::captureDocCreation");
      // b is true when the model did NOT capture the creation. Then a background capture object is
      // started and false is returned. Otherwise true is returned.
      boolean b = !((ItemInstanceModel)models[3]).capturePartOrDocCreation(xnode , _currentdocumentNode);
	  if(b)
	  {
	  	(new PartVerCaptureObject(this,true)).start();
		return false;
	  }
	  else
	   return true;
	}

     public void setCurrentDocument(XNode node)
     {
	 	_currentdocumentNode = node;
	 }

	public boolean capturePartCreation( XNode xnode )
	{
	VPMAppCATletTrace.println("in VPMApplicationCATlet::capturePartCreation");
	// Uses the node stored by setPartCreatedXnode, which is null until that setter is called.
	return ((ItemInstanceModel)models[3]).capturePartOrDocCreation(xnode, partcreatedxnode);
	}

	public Boolean getPropertiesAutoDocCreateCapture()
	{
    VPMAppCATletTrace.println("in VPMApplicationCATlet::getPropertiesAutoDocCreateCapture");
	return new Boolean(autoCaptureDocCreate);
	}

	public void setPropertiesAutoDocCreateCapture( Boolean b )
	{	
	VPMAppCATletTrace.println("in VPMApplicationCATlet::setPropertiesAutoDocCreateCapture");
	// A null argument throws here. The value is stored statically, so it affects all instances.
	autoCaptureDocCreate = b.booleanValue();
	}
	

	public Boolean getPropertiesAutoPartVerCapture()
	{
	VPMAppCATletTrace.println("in VPMApplicationCATlet::getPropertiesAutoPartVerCapture" , 5);
	return new Boolean(autoCapturePartVer);
	}

	public void setPropertiesAutoPartVerCapture( Boolean b )
	{
	VPMAppCATletTrace.println("in VPMApplicationCATlet::setPropertiesAutoPartVerCapture",5);
	autoCapturePartVer = b.booleanValue();
	}

	public void setAutoCaptureVector( Vector v )
	{
	VPMAppCATletTrace.println("in VPMApplicationCATlet::setAutoCaptureVector");
	// Replaces the whole list. It must not be null, because xnodeexists calls size() on it.
	autoCaptureVector = v;
	}

	public void deleteAutoCaptureVector( XNode xn )
	{
	VPMAppCATletTrace.println("in VPMApplicationCATlet::deleteAutoCaptureVector");
	// Membership is decided by Name only, so two nodes with equal names count as the same entry.
	if(xnodeexists(xn.Name))
	  autoCaptureVector.remove(xn);
	}
      
	public void setAutoCaptureVector( XNode xn )
	{
	VPMAppCATletTrace.println("in VPMApplicationCATlet::setAutoCaptureVector");
	// Adding a node whose Name is already listed does nothing, so the list has no duplicate names.
	if(!xnodeexists(xn.Name))
	  autoCaptureVector.addElement(xn);
	}


	public Vector getAutoCaptureVector()
	{
	VPMAppCATletTrace.println("in VPMApplicationCATlet::getAutoCaptureVector");
	return autoCaptureVector;
	}


	public void setLockInstanceOnCreate( Boolean boo )
	{
		((ItemInstanceModel)getItemInstanceModel()).setLockInstanceOnCreate(boo.booleanValue());
	}

	public Boolean getLockInstanceOnCreate()
	{
		return new Boolean(
		((ItemInstanceModel)getItemInstanceModel()).getLockInstanceOnCreate());
	}
	
	public void setExportEffectivity( Boolean boo )
	{
		((ItemInstanceModel)getItemInstanceModel()).setExportEffectivity(boo.booleanValue());
	}
	
	public Boolean getExportEffectivity()
	{
		return new Boolean(
		((ItemInstanceModel)getItemInstanceModel()).getExportEffectivity());
	}		
	
	public void setCategorySortingIsEnabled( Boolean boo )
	{
		// A null argument is stored and then throws when unwrapped for the view.
		this.categorySortingIsEnabled = boo;
		((instanceClassView) getSubView(instanceClassView.class)).setCategorySortingIsEnabled(categorySortingIsEnabled.booleanValue());
	}

	public Boolean getCategorySortingIsEnabled()
	{
		return this.categorySortingIsEnabled;
	}

	/**
	 * Linear scan comparing xnname with each entry's Name. A null xnname throws.
	 */
	private boolean xnodeexists(String xnname)
	{
	VPMAppCATletTrace.println("in VPMApplicationCATlet::xnodeexists");
	int vsize = autoCaptureVector.size();
	for(int i=0;i<vsize;i++)
	{
	  XNode xn = (XNode)autoCaptureVector.elementAt(i);
	  if(xnname.equals(xn.Name))
		return true;
	}
	return false;
	}

	public void setPriorActionName( String name )
	{
	priorActName = name;
	}

	public String getPriorActionName()
	{
	return priorActName;
	}


    public ENOVIItemInstanceModel getItemInstanceModelIF(){
		// A new wrapper is built on every call around the current item instance model.
		ENOVItemInstanceModel enovItemInstanceModel = new ENOVItemInstanceModel(getItemInstanceModel());
		return enovItemInstanceModel;
    }

    public int getExpandDepth(){
		return myExpandDepth;
    }

	public String getMarkerServer(){
		return markerServer;
	}

	public LogonEvent getLogonEvent(){
		// When the "Script" system property is set, the shared logon event from CommonSupport
		// replaces this instance's own.
		if (System.getProperty("Script")!= null) 
            	return CommonSupport.getLogonEvent();
		else	
			return myLogonEvent;
	}
	public void myFirePropertyChange(String s, Object first, Object second){
		firePropertyChange(s, first, second);
	}

	public void paint(Graphics g) {
		super.paint(g);

		// Only the first paint switches layout. invokeLater defers the switch until the current
		// paint has finished, instead of re-laying out during painting.
		if( ! didpaint ){
			SwingUtilities.invokeLater( new Runnable() {
				public void run() {
					VpmApplicationCATlet.this.switchToReviewLayout();
				}
			});

			didpaint = true;
		}
	}
}
