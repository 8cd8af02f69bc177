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
import com.lanvebex.catweb.base.event.CommandEvent;
import com.lanvebex.catweb.base.event.CommandListener;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.swing.CATJBanner;
import com.lanvebex.catweb.base.swing.CATJComboBox;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.Filters.filterTreeNode;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.CATTableTree;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.base.awt.WarningMessage;
import com.lanvebex.vpm.base.awt.checkList;
import com.lanvebex.vpm.base.util.CellTable;
import com.lanvebex.vpm.base.util.VpmConstants;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.base.util.VpmUtilsLanguage;
import com.lanvebex.vpm.config.command.DefaultCfgFiltrable;
import com.lanvebex.vpm.config.command.DefaultConfigurable;
import com.lanvebex.vpm.config.command.model.CfgModel;
import com.lanvebex.vpm.config.interfaces.CfgFiltrable;
import com.lanvebex.vpm.config.interfaces.Configurable;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.editor.object.SendToEditorObject;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.event.BOEvent;
import com.lanvebex.vpm.event.DocumentEditorEvent;
import com.lanvebex.vpm.event.PEEvent;
import com.lanvebex.vpm.event.PEListener;
import com.lanvebex.vpm.event.ProductEditorEvent;
import com.lanvebex.vpm.extendedAttributes.catlet.view.ExtendedAttributesView;
import com.lanvebex.vpm.filter.CompoundContainer;
import com.lanvebex.vpm.filter.PredicatServices;
import com.lanvebex.vpm.idl_interfaces.BaseObject;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDL;
import com.lanvebex.vpm.idl_interfaces.GeneralPredicate;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.interfaces.ItemInstanceModelInterface;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.model.AliasModel;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.model.EnvironmentModel;
import com.lanvebex.vpm.product.catlet.model.FilterModel;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeMaster;
import com.lanvebex.vpm.product.catlet.model.object.ConfigurableObject;
import com.lanvebex.vpm.product.catlet.model.object.ProductType;
import com.lanvebex.vpm.product.catlet.model.object.productComponent;
import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;
import com.lanvebex.vpm.product.catlet.view.ImageView;
import com.lanvebex.vpm.product.catlet.view.ModifRenderer;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;
import com.lanvebex.vpm.product.command.SelectCurrentAction;
import com.lanvebex.vpm.searchApp.object.DMUFilterRoot;
import com.lanvebex.vpm.util.EnoviaURL;
import com.lanvebex.vpm.util.QueryStorage;
import com.lanvebex.vpm.util.VpmCorbaNode;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.NotSerializableException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The catlet is its own listener for product editor, business object, document editor and
 * customization events through Hookup, and also listens to its own property changes. views[0] is
 * the main VpmApplicationView holding the sub views; views[1] holds a user view only while
 * displayUserView has replaced the main one. Most methods assume the models and sub views built by
 * the constructor exist and cast sub views straight to their concrete classes.
 */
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
	 * Combo box editor for the expand depth selector; the only change from the basic editor is a
	 * text field narrowed to three columns, enough for the digit choices.
	 */
	private static class ExpandComboEditor extends BasicComboBoxEditor {
    private final VpmApplicationCATlet owner;
		public ExpandComboEditor(VpmApplicationCATlet _owner){
			super();
			owner = _owner;
			editor.setColumns(3);
		}
  }	
  
  /**
   * @semantics Recalculates the expand depth when the value is changed
   * @semantics Fires a property change with the new expand depth
   **/
  protected class ExpandListener implements ItemListener {
		/**
		 * Only SELECTED events are handled, so the DESELECTED event Swing sends for the previous
		 * item does not recompute the depth.
		 */
		public void itemStateChanged(ItemEvent event) {
			if (event.getStateChange() == ItemEvent.SELECTED) {
				// Depth is reset to 1 first, so a null item or one that fails to parse leaves the
				// one-level default.
				myExpandDepth = 1;
				String val = myExpandCombo.getSelectedItem().toString();
				if (val != null) {
					// The localized "All" label maps to -1; "1" and "2" parse to their numbers.
					// Example: picking "2" sets myExpandDepth to 2 and fires 0 -> 2.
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
				// The old value is always 0 while the new one is 1, 2 or -1, so the values never
				// match and the change event always reaches listeners.
				firePropertyChange("Expand Depth", 0, myExpandDepth);
			}
		}
	}			
	/**
	 * Property names passed to firePropertyChange. Several methods below fire the same names as
	 * literal strings instead of these constants, so renaming one means changing those literals
	 * too.
	 */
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
	 * Current expand depth returned by getExpandDepth: 1 by default, 2 for the second choice, -1
	 * for "All".
	 */
	private int myExpandDepth = 1;
	private JPanel titlePanel;
	private JPanel expandPanel = null;
	private boolean chooseFilter = true;
	private IdentificationPanel myIdPanel_ = null;
	private ImageIcon filterSymbol;
	/**
	 * Factories of the sub views in creation order; cleanup, hideAllViews, getSubViews and
	 * setSubViewVisible walk this list.
	 */
	private Vector subViewFactoryVector = new Vector();
	/**
	 * GUI sub views in creation order, created lazily by createSubView; getSubView searches it by
	 * exact runtime class.
	 */
	private Vector subViewVector = null;
	/**
	 * Sub models of the factories that supply one; factories without a sub model add nothing here,
	 * so its indexes do not line up with subViewVector.
	 */
	private Vector subModelVector = null;
	/**
	 * LayoutStorage entries for user layouts; replaced by the "LayoutsSettings" setting in the
	 * constructor and by loadState, and written back to the settings repository in cleanup.
	 */
	private Vector layoutsVector = new Vector(3);
	/**
	 * Name of the last applied layout: "", a user layout name, or one of privateReview, privateDmu
	 * and privateDesigner. Each switch method does nothing when asked for the layout already
	 * recorded here.
	 */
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
	/**
	 * Mirrors the sorting flag pushed to the instance view by setCategorySortingIsEnabled.
	 */
	private Boolean categorySortingIsEnabled=new Boolean(true );

	/**
	 * Static, so a change made through one editor instance is seen by all others in the same JVM.
	 */
	private static boolean isUserActionSelection_ = false;
	private static boolean createConfiguredPartRefs_  = false;
	private static boolean isDMUFilterSelection_ = false;

    protected LogonEvent myLogonEvent;
    protected String markerServer;
    protected VpmXNodeInterface tmpConfigurableObject = null;
    protected XNode tmpCurrentAction = null;
    /**
     * Identifier of the loaded context; set by loadContext and setCurrentContextID, cleared by
     * clearCATlet. Each set through setCurrentContextID fires "Saved Context".
     */
    private byte[] currentContextID = null;
    
    /**
     * Compound filter built from the container received by loadFromPart or
     * loadARMImpacted_Impacting; cleared by clearCATlet.
     */
    CompoundFilter PECompoundFilter = null;
    /**
     * DMU filter container last set through setDMUFilterContainer; saveState writes it only when
     * it is non-null and handleServerRestart and doLoadContext re-apply it.
     */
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
	 * Static capture switches shared by all instances; the document one is read by
	 * documentEditorPerformed before starting a capture.
	 */
	private static boolean autoCapturePartVer = false;
	private static boolean autoCaptureDocCreate = false;
	private boolean loadedFromPS = false;
	private String shortPSName = null;
	/**
	 * Column widths read from the "ColumnWidthSettings" setting and broadcast once to
	 * customization listeners as "ReadColWidths".
	 */
	private Hashtable colWidths;
	/**
	 * Column widths received through the "WriteColWidths" customization event; these, not
	 * colWidths, are written back to settings in cleanup.
	 */
	private Hashtable w_colWidths;
	private static Hashtable local_wColWidths = new Hashtable();
	/**
	 * Activation flag read and written through getActivationStatus and setActivationStatus by
	 * activate, deactivate and serverRestarted.
	 */
	private boolean isActive = false;
	private boolean IsCopsLoaded= false;
	
	private XNode PSXNode;
	
	/**
	 * Set by serverRestarted and cleared at the end of handleServerRestart. While it is set,
	 * cleanup keeps the server context instead of removing it.
	 */
	private boolean bHandleServerRestart = false;

	private static final int BACKGROUND = 0;
	private static final int FOREGROUND = 1;


	/**
	 * Construction order matters: the main view must exist before createSubView adds panels to it,
	 * model slot 3 before the instance editor factory, and models 0 and 1 before
	 * subscribeSubViews.
	 */
	public VpmApplicationCATlet(){
		super(false);
	   	setLayout(new BorderLayout(5,5));

		w_colWidths = new Hashtable();
		colWidths = new Hashtable();

		// Slots used below: 0 context, 1 product component, 2 config, 3 item instance, 4 filter, 5
		// CfgModel, 6 environment, 7 alias.
		models = new Model[9];
	    views = new ViewInterface[2];
		views[0] = new VpmApplicationView();
		// The starting model supplies the marker server passed to each server-bound model created
		// afterwards, and its connection state decides whether slots 0 and 1 get models at all.
		StartingModel smodel = new StartingModel(getClientID(), getServerHost());
		markerServer = smodel.getMarkerServer();
		
		// register as event publisher and listen to customization events
		Hookup.addPublisher(this);
		// Subscribing to customization events lets custoPerformed receive the column widths
		// written by other components.
		Hookup.subscribe(this, "com.lanvebex.vpm.event.custoListener");
		
		// The product component panel is created first so it is the first entry of the factory and
		// sub view lists.
		createSubView(new productComponentSubPanelFactory(this));
		// If the factory class cannot be loaded or cast, the error is printed and construction
		// continues without the instance editor subview. models[3] is created before the factory
		// is loaded, so it is still available then.
		try{
	     	// The item instance model is started and the catlet registered as its instance
	     	// listener before the optional factory is loaded.
	     	models[3] = new ItemInstanceModel(getClientID(), getServerHost(), markerServer);
			((ItemInstanceModel)models[3]).setCatlet(this);
			((ItemInstanceModel)models[3]).addInstanceEventListener(this);
			((ItemInstanceModel)models[3]).startThread();
			// Registering as its own property change listener makes propertyChange see the
			// "Product Initialisation" events this class fires.
			this.addPropertyChangeListener(this);
			// The factory class name is read from the classInstanceEditorFactoryRep key of
			// CustomProductEditor.properties and instantiated by reflection through its
			// no-argument constructor.
			subViewInstanceEditor = (vpmApplicationSubPanelFactory) Class.forName(
			new ExtendedProperties("CustomProductEditor.properties").getProperty("classInstanceEditorFactoryRep")).newInstance();
			subViewInstanceEditor.setVpmApplicationCATlet(this);
			createSubView(subViewInstanceEditor);
		}catch(Exception e){
		  	e.printStackTrace();
		}
		// The image view factory is added even when the instance editor factory failed to load.
		createSubView(new ImageViewSubPanelFactory(this));
		
		setName(CATletsName);

		// When not connected, slots 0 and 1 stay null and the getters for the context and
		// component models return null.
		if (smodel.isConnected()) { 
		  	models[0] = new ProductContextModel(getClientID(), getServerHost(), markerServer);
		  	models[1] = new ProductComponentModel(getClientID(), getServerHost(), markerServer);
		}
	    subscribeSubViews();
	    setMenubarVisible(true);
	    setStatusBarVisible(true);
		productComponentView prcv;
	
		// Looked up by exact class and used without a null test; the product component factory
		// added above provides this view.
		prcv = (productComponentView)getSubView(productComponentView.class);
			
		autoCaptureVector = new Vector();
		priorActName ="";
		prcv.setPCoTreeDraggable();
		
		// If either read throws, the remaining steps are skipped and the fields keep what they
		// had; the first read may already have replaced layoutsVector before the second fails.
		layoutSettings = SettingRepository.getRepository("ProductEditorRepository");
		if ( layoutSettings != null ){
				try{
						layoutsVector = (Vector)layoutSettings.readSetting("LayoutsSettings");
						colWidths = (Hashtable)layoutSettings.readSetting("ColumnWidthSettings");						
						// Sends the stored widths to customization listeners under the label
						// "ReadColWidths".
						firecustoEvent(new custoEvent(colWidths, "ReadColWidths", 0));
				}catch(SettingException se){
				}catch(InvalidClassException ice)
				{
				}
		}  
	   
		// From here on the catlet receives product editor, business object and document editor
		// events published through Hookup.
		Hookup.subscribe(this, "com.lanvebex.vpm.event.ProductEditorListener");
		Hookup.subscribe(this, "com.lanvebex.vpm.event.BOListener");
		Hookup.subscribe(this, "com.lanvebex.vpm.event.DocumentEditorListener");		
		// The instance view exists only when the reflective factory load above succeeded, hence
		// the null test before wiring logon and drag and drop.
		instanceClassView instView = ((instanceClassView) getSubView(instanceClassView.class));
		if(instView != null){
			instanceClassView ivw = ((instanceClassView) getSubView(instanceClassView.class));
			ivw.setLogonEvent(myLogonEvent);
			ivw.implementDragAndDrop(this);
		}
		
		// Goes through the overridden setBackground, which also paints banner components with a
		// darker shade of this color.
		setBackground((Color)javax.swing.UIManager.get("Panel.background"));

		// Title layout: action panel on the west, expand depth selector on the east, product label
		// below both.
		titlePanel = new JPanel(new BorderLayout());
		myIdPanel_ = new IdentificationPanel();
		titlePanel.add("West", myIdPanel_.getAFLId());
		titlePanel.add("East",buildExpandPanel());
		titlePanel.add("South",myIdPanel_.getProductId());
		add("North", titlePanel);
		
		add("Center",views[0].getGUI());
    }

	/**
	 * Builds the expand depth selector: choices "1", "2" and the localized "All", wired to
	 * ExpandListener and starting on the first choice.
	 */
	private JPanel buildExpandPanel(){
	   
		JLabel expandLabel = new JLabel(VpmLanguage.VPMInstanceEditorRB.getString("ExpandDepth.DialogItem"));
		String[] items = {"1", "2", VpmLanguage.VPMInstanceEditorRB.getString("All")};
		myExpandCombo = new JComboBox(items);
		myExpandCombo.setName("ExpandComboBox");
		myExpandCombo.setEditor(new ExpandComboEditor(this));
		myExpandListener = new ExpandListener();
		myExpandCombo.addItemListener(myExpandListener);
		myExpandCombo.setOpaque(true);
		myExpandCombo.setEditable(false);
		myExpandCombo.setSelectedIndex(0);
		// Announces the initial depth of 1 to property listeners registered so far.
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

	/**
	 * The result equals the capture result; only when capture fails is a PartVerCaptureObject
	 * started before returning false.
	 */
	public boolean captureDocCreation(XNode xnode)
	{
	VPMAppCATletTrace.println("in VPMApplicationCATlet::captureDocCreation");
      // The document set by setCurrentDocument or documentEditorPerformed is passed alongside the
      // new node.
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

	/**
	 * Uses the node stored by setPartCreatedXnode, so that setter must run first.
	 */
	public boolean capturePartCreation( XNode xnode )
	{
	VPMAppCATletTrace.println("in VPMApplicationCATlet::capturePartCreation");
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
	autoCaptureVector = v;
	}

	/**
	 * Presence is tested by Name, but removal uses Vector.remove, which relies on the XNode's
	 * equals.
	 */
	public void deleteAutoCaptureVector( XNode xn )
	{
	VPMAppCATletTrace.println("in VPMApplicationCATlet::deleteAutoCaptureVector");
	if(xnodeexists(xn.Name))
	  autoCaptureVector.remove(xn);
	}
      
	/**
	 * A node is added only when no entry with the same Name exists, so two nodes sharing a name
	 * keep only the first.
	 */
	public void setAutoCaptureVector( XNode xn )
	{
	VPMAppCATletTrace.println("in VPMApplicationCATlet::setAutoCaptureVector");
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
		getItemInstanceModel().setLockInstanceOnCreate(boo.booleanValue());
	}

	public Boolean getLockInstanceOnCreate()
	{
		return new Boolean(
		getItemInstanceModel().getLockInstanceOnCreate());
	}
	
	public void setExportEffectivity( Boolean boo )
	{
		getItemInstanceModel().setExportEffectivity(boo.booleanValue());
	}
	
	public Boolean getExportEffectivity()
	{
		return new Boolean(
		getItemInstanceModel().getExportEffectivity());
	}		
	
	public void setCategorySortingIsEnabled( Boolean boo )
	{
		this.categorySortingIsEnabled = boo;
		((instanceClassView) getSubView(instanceClassView.class)).setCategorySortingIsEnabled(categorySortingIsEnabled.booleanValue());
	}

	public Boolean getCategorySortingIsEnabled()
	{
		return this.categorySortingIsEnabled;
	}

	private boolean xnodeexists(String xnname)
	{
	VPMAppCATletTrace.println("in VPMApplicationCATlet::xnodeexists");
	int vsize = autoCaptureVector.size();
	// Linear scan comparing names with equals; the first match ends the search.
	for(int i=0;i<vsize;i++)
	{
	  XNode xn = (XNode)autoCaptureVector.elementAt(i);
	  if(xnname.equals(xn.Name))
		return true;
	}
	return false;
	}

	/**
	 * Opens one level under the node in the instance tree (as OpenLevelOnCommand).
	 */
	public void openLevel(XNode node)
	{
		// Runs the same command used for opening one level, preset with the given node and this
		// catlet.
		com.lanvebex.vpm.product.command.OpenLevelOnCommand cmd = new com.lanvebex.vpm.product.command.OpenLevelOnCommand();
		cmd.setSelectedXNode(node);
		cmd.start(this);
	}

	public void setPriorActionName( String name )
	{
	priorActName = name;
	}

	public String getPriorActionName()
	{
	return priorActName;
	}


    /**
     * A new wrapper is built on each call around the same item instance model.
     */
    public ENOVIItemInstanceModel getItemInstanceModelIF(){
		return new ENOVItemInstanceModel(getItemInstanceModel());
    }

    public int getExpandDepth(){
		return myExpandDepth;
    }

	public String getMarkerServer(){
		return markerServer;
	}

	/**
	 * When the "Script" system property is set to any value, the shared CommonSupport logon event
	 * is returned instead of the one recorded by logonPerformed.
	 */
	public LogonEvent getLogonEvent(){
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

		// Only the first paint schedules the review layout, on the event dispatch thread after
		// this paint returns; later paints leave the layout alone.
		if( ! didpaint ){
			SwingUtilities.invokeLater( new Runnable() {
				public void run() {
					VpmApplicationCATlet.this.switchToReviewLayout();
				}
			});

			didpaint = true;
		}
	}

	
	/**
	 * Reset variables and instance class view
	 */
	public void clearCATlet(){
		// The order matters: the filter reset reads PRC, so it runs before PRC is nulled. If PRC
		// is already null the reset throws, the catch prints it, and the remaining resets are
		// skipped, which is why callers test PRC before calling.
		try {
			actionName = null;
			displayActionName = null;
			myECName = null;
			CHName = null;
			PSNode = null;
			// Resets the filter of the product being closed on the filter model.
			getFilterModel().resetFilter(PRC.getXNode());
			setFilter(false);
			PECompoundFilter = null;
			setDMUFilterContainer(null);

			getProductComponentModel().setProductRootClass(null);

			if (getSubView(instanceClassView.class) != null) {
				((instanceClassView)getSubView(instanceClassView.class)).cleanInstanceClassView();
			}

			// The context model is reset after the component model and instance view have been
			// emptied.
			PRC = null;
			getProductContextModel().resetCurrent();

			currentContextID = null;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the new newReference
	 */
	public XNode getNewReference() {
		return newReference;
	}

	/**
	 * Sets the newReference
	 * @param newReference The newReference to set
	 */
	public void setNewReference(XNode newReference) {
		this.newReference = newReference;
	}

	/** Returns the current Configuration Hierarchy name */
	public String getCurrentCHName() {
		return CHName;
	}

	/** Set the Configuration Hierarchy name */
	public void setCurrentCHName(String m_chName) {
		CHName = m_chName;
	}

	/**
	 * Does nothing in this editor.
	 */
	public void sendToCV5() {
	}

	/**
	 * Does nothing in this editor.
	 */
	public void setObjectsForCV5(Vector vector) {
	}

	/** 
	 * sets the view name to be combined with the icon
	 * @param viewName the name shown in the identification panel
	 */
	public void setInstanceViewTitle(String viewName){
		// The panel is null only after cleanup has run.
		if (myIdPanel_ != null) {
			myIdPanel_.setAFLId(viewName);
		}
	}

	/**
	 * The identification panel is refreshed first because the banner text and icon are read back
	 * from its product label.
	 */
	public void changeIdentification() {
		myIdPanel_.updateIdentification();
		validate();
		String text = myIdPanel_.getProductId().getText();		
		// Banner icons are the product label icon, which is the filter icon or null, followed by
		// the root class icon.
		Icon icons[] = { myIdPanel_.getProductId().getIcon(), VpmUtilities.getPEIcon("ENOVIA_VPMProductRootClass")};

		((instanceClassView)getSubView(instanceClassView.class)).updateBanner(text,icons);
	}

	private final ImageIcon getFilterIcon() {
		// Loaded once from the image path configured under IE_ENOVIA_VPMConfigFilter and cached
		// for later calls.
		if (filterSymbol == null) {
			Image image = ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMConfigFilter"));
			filterSymbol = new ImageIcon(image);
		}
		return filterSymbol;
	}

	/**
	 * Sets the filter
	 */
	public void setFilter(boolean boolfilter) {
		// The filter mode is pushed to the root tree list for this item instance model before the
		// panel icon and tooltip are updated.
		if (getItemInstanceModel() != null) {
			CellTreeMaster.listOfRootTree.setFilterMode(getItemInstanceModel(),boolfilter);
		}

		myIdPanel_.setFilter(boolfilter);
		validate();
	}

	/**
	 * Returns the filter
	 */
	public boolean getFilter() {
		return myIdPanel_.getFilter();
	}

	/**
	 * This method sets on the server the current CH and PS.
	 */
	private void setConfigOnServer() {

		// Only non-null values are sent, so a null CH or PS leaves the server-side value from an
		// earlier call in place.
		if (CHName != null) {
			getProductContextModel().setCurrentCH(CHName);
		}
		if (PSNode != null) {
			getProductContextModel().setCurrentPS(PSNode);
		}
	}

	public productClass getPRC() {
		return PRC;
	}


	/**
	 * Forwards "Product Initialisation" to PE listeners as a PEEvent carrying the base catlet name
	 * and the PRC XNode; other property names are ignored.
	 */
	public void propertyChange(PropertyChangeEvent event) {

		VPMAppCATletTrace.println("---->VpmApplicationCATlet: propertyChange " + event.getPropertyName(),5);

		if (event.getPropertyName().equals("Product Initialisation")){
			VPMAppCATletTrace.println("caught Product Initialisation");

			// Skipped when no product is loaded, since the event needs the PRC XNode.
			if (PRC != null)
				firePEEvent(new PEEvent(this, getBaseCATletName(), getCurrentProductRootClass().getXNode(),null, 3));

		} 
	}

	/**
	 * Three cases: a root class with a configurable object is built here with its CH and PS
	 * activated; a root class without one goes through putCurrentPRC; a context UUID goes through
	 * loadContext, with an optional action given by name.
	 */
	public void productEditorInitialized(ProductEditorEvent CATE)
	{

		VPMAppCATletTrace.println(" ==> productEditorInitialized : Instance Name = " + CATE.getInstanceName()+ ", CATlet Name = " + getCATletName());


		// In case of multiple instance in the same editor area, if this
		// is not my GO that is concerned let's leave.
		if (!CATE.getInstanceName().equals(getCATletName()))
			return;
		// Set only for events aimed at this instance.
		alreadyOpened = true;
		// clear previous CATlet infos
		if (PRC != null)
			clearCATlet();

		// The root class branch returns early after loadCurrentPRC, which fires its own
		// initialization event.
		if (CATE.getProductRootClass() != null) {

			Node NPRC = CATE.getProductRootClass();
			// With a configurable object the product is marked configured and the filter checkbox
			// is set whenever a CH or PS arrives.
			if (CATE.getCV() != null) {

				PRC = new productClass(NPRC);
				getProductContextModel().setCurrentPRC(NPRC);

				Node CVNode = CATE.getCV();
				PRC.setCO(new ConfigurableObject(CVNode));

				// Activating the CH on the config model and recording its name must both happen
				// before setConfigOnServer below.
				if (CATE.getCH() != null) {
					CHName = CATE.getCH();
					// Activate this CH
					if (getConfigModel() != null)
						getConfigModel().activateCH(PRC.getNode(),CATE.getCV(), CATE.getCH());

					// Check filter checkbox
					setFilter(true);

				}
				if (CATE.getPS() != null) {
					PSNode = CATE.getPS();
					// Activate this PS
					if (getConfigModel() != null)
						getConfigModel().activatePS(PRC.getNode(),CATE.getCV(), CATE.getPS());

					// Check filter checkbox
					setFilter(true);
				}

				// Send configuration settings to Server
				setConfigOnServer();

				getProductComponentModel().setProductRootClass(PRC);

			} else {
				// Loads the product children and resets the filter, leaving the product
				// unconfigured on the server.
				putCurrentPRC(NPRC, true);
			}
			actionName=null;
			displayActionName=null;
			try {
				// Re-applies the current catlet name; a veto is ignored.
				setCATletName(getCATletName());
			} catch (PropertyVetoException pve) {}

			changeIdentification();

			// Set specific view depending on existence of PCO(s)
			productComponentView subView = (productComponentView)getSubView(productComponentView.class);
			// The component view is shown only when the setting is on and more than one PCo
			// exists, per arePCOsDefined.
			if (isPCoViewSettingOn()) {
				if (arePCOsDefined()) 
					subView.setShowView(new Boolean(true));
				else
					subView.setShowView(new Boolean(false));
			}
			else
				subView.setShowView(new Boolean(false));

			// Runs the action prompt, DMU filter or display and the initialization event for the
			// root class case.
			loadCurrentPRC();
			return;
		} else if (CATE.getContextUUID() != null) {

			// Loading a context sets PRC through doLoadContext; on failure PRC may stay null and
			// the check below returns.
			loadContext(CATE.getContextUUID());
			if (CATE.getAction() != null && CATE.getAction().length() != 0) {				
				// The action is rebuilt from its name alone, with the action type and an empty
				// node path.
				Node[] Cath = new Node[0];							
				XNode ActionXNode = new XNode(CATE.getAction(), "ENOVIA_AFLAction", Cath);					
				getItemInstanceModel().setCurrentAction(ActionXNode);
			}

		}

		// The context could not be opened: there is no product to tell the listeners about.
		if (PRC == null)
			return;

		// Updates the catlet title from the action now set on the item instance model.
		refreshActionsName();

		// Notify all Listeners of Initialisation from Context
		firePropertyChange("Product Initialisation", null, PRC);
		changeIdentification();

	}

	private void loadCurrentPRC() {

		// Clears any previous action before prompting; promptForAction returns at once for an
		// unconfigured product.
		if (getPropertiesUserActionSelect()) {
			// Ask user an action

			actionName=null;
			displayActionName=null;
			setCurrentActionXNode(null);
			promptForAction();
		}
		// When the DMU filter option is on and neither CH nor PS is set, the filter event is fired
		// and display is left to its listeners; the product is not expanded here.
		if (getPropertiesShowDMUFilter() && CHName==null && PSNode==null ) {
			firePropertyChange("Product Filter Initialisation", PRC,null);
			// Sort View Button in toolbar
			setSortView(Boolean.FALSE);
			return;
		}
		// DMU Filter is not to be displayed

		displayPRC(PRC.getXNode());
		// Fired after display so listeners see the expanded product.
		firePropertyChange("Product Initialisation", null, PRC);

	}

	/**
	 * Method to know if current product contains PCO(s)
	 * @return boolean  
	 */
	public boolean arePCOsDefined() {
		// Returns true only for more than one entry. Example: null or a list of one gives false, a
		// list of two gives true.
		XNode listOfPCO[] = getProductComponentModel().getListOfPCo();	
		return (listOfPCO!=null?listOfPCO.length>1:false);	
	}

	/**
	 * Display the xnode
	 * @param EF the node to display
	 */
	public void displayPRC(XNode EF) {

		// Delegates with expansion enabled.
		displayPRC(EF,false);

	}

	/**
	 * Display the xnode
	 * @param EF the node to display
	 * @param expandingBLABLA true to skip expanding the node when there is no PCO
	 */
	public void displayPRC(XNode EF, boolean expandingBLABLA)
	{
		// Expands EF when no PCo view takes over, unless expandingBLABLA is true.
		checkPCoViewVisibility(EF,expandingBLABLA);


		// Sorting is applied only with presort on and the PCo view setting off.
		if(getSortView() && !isPCoViewSettingOn()) {


			myView = (instanceClassView)getSubView(instanceClassView.class);
			myView.sortTree(true);
		}

	}

	/**
	 * Check viewer Visibility
	 * @param EF the node to expand
	 */
	private void checkPCoViewVisibility(XNode EF) {

		checkPCoViewVisibility(EF,false);
	}

	/**
	 * Without PCos the component view is emptied and EF is expanded unless expandingBLABLA is
	 * true; with PCos, EF is expanded only while the component view is hidden.
	 */
	private void checkPCoViewVisibility(XNode EF, boolean expandingBLABLA) {
		int cptPRC = 0;
		int cptPCO = 0;

		productComponentView subView = (productComponentView) getSubView(productComponentView.class);

		if (!arePCOsDefined()) {
			if (subView != null) {
				subView.setShowView(new Boolean(false));// empty the product
														// component

				if (EF != null && !expandingBLABLA) {
					// Expands the node in the instance tree through the item instance model.
					getItemInstanceModel().expand(EF);
				}
			}
		}
		else if (!subView.isVisible()) {
			// A null EF, as passed by BOInitialized and handlePortalURL, skips the expansion.
			if (EF != null) {
				getItemInstanceModel().expand(EF);
			}
		}
	}


	public boolean isPCoViewSettingOn() {
		return this.isPCoViewSettingOn;
	}

	/**
	 * Loads the configurable object of the current PRC when it is not known yet
	 */
	public void refreshCurrentPRC() {
		// Only fills the configurable object when it is missing; an already configured PRC is left
		// alone.
		VPMAppCATletTrace.println("Inside VpmApplicationCATlet::refreshCurrentPRC()");		
		if (PRC != null) {
			// getPRCChildren may set the configurable object, which is then sent to the context
			// model by name.
			if (PRC.getCO() == null) {
				getConfigModel().getPRCChildren(PRC);
				if (PRC.getCO() != null)
					getProductContextModel().setCurrentCO(PRC.getCO().getNode().Name);
			}
		}
	}

	/**
	 * Load currently selected product
	 *  */
	public void putCurrentPRC(Node PRCNode, boolean expand) {

		// Replaces the current product without clearing it first; callers such as loadFromPRC call
		// clearCATlet beforehand.
		PRC = new productClass(PRCNode);

		// Loading children is what sets the configurable object tested below.
		if (expand)
			getConfigModel().getPRCChildren(PRC);

		// Tell server to activate this PRC
		getProductContextModel().setCurrentPRC(PRC.getNode());
		// getFilterModel creates the filter model on first use, so this test always passes.
		if (getFilterModel() != null)
			getFilterModel().resetFilter(PRC.getXNode());

		// Check filter checkbox
		setFilter(false);

		// Send the configuration when the PRC has a configurable object
		if (PRC.getCO() != null)
		{
			// Sends CH and PS only for a configured product.
			setConfigOnServer();
		}

		// Update the component view.
		getProductComponentModel().setProductRootClass(PRC);

	}

	/**
	 * Load the PRC referenced by XNode Node
	 *  */
	public void loadFromPRC(XNode Node) {

		// The product must be cleared before putCurrentPRC replaces PRC, while the old node is
		// still available.
		if (PRC != null)
			clearCATlet();

		boolean expand = true;

		if (getIsCopsLoaded()) {
			setIsCopsLoaded(false);
		}

		// The last node of the XNode path is the root class node. Example: a path of three nodes
		// uses Nodes[2].
		putCurrentPRC(Node.Nodes[Node.Nodes.length-1],expand);
		loadCurrentPRC();
		changeIdentification();

	}

	/** Called to load PRC referenced by XNode Node, and set xnode Action on Root Node
	 * @param Node
	 * @param Action
	 */
	public void loadFromPRC(XNode Node, XNode Action) {

		if (PRC != null)
			clearCATlet();

		boolean expand = true;

		// Loads children, resets filters and runs loadCurrentPRC before the given action is set.
		putCurrentPRC(Node.Nodes[Node.Nodes.length-1],expand);
		loadCurrentPRC();
		// Setting the action after loadCurrentPRC means this action is what remains set, whatever
		// the prompt in loadCurrentPRC did.
		setCurrentAction(Action);
		changeIdentification();

	}

	protected void loadFromContext(XNode Node) {


		VPMAppCATletTrace.println("In loadFromContext()");

		if (PRC != null)
			clearCATlet();

		// The UUID of the last node identifies the stored context passed to loadContext.
		loadContext(Node.Nodes[Node.Nodes.length-1].UUID);

		if (getIsCopsLoaded()) {
			setIsCopsLoaded(false);
		}

		refreshActionsName();
		// Unlike other fires of this property, the old value is the string "isContext" instead of
		// null.
		firePropertyChange("Product Initialisation", "isContext", PRC);
		changeIdentification();

	}

	public java.util.Vector loadFromPart(XNode[] XNObjs,
			VPMCurrentConfigContext CCC,
			CompoundContainer FilterAttr,
			GenericContainer DMUFilterAttr
	)
	{
		// Null entries are dropped while keeping the order of the rest.
		Vector vloadFromPartVector  = new Vector();
		for (int it=0; it<XNObjs.length;it++)
		{
			if(XNObjs[it] != null) vloadFromPartVector.add(XNObjs[it]);
		}

		XNode []toLoad1= new XNode[vloadFromPartVector.size()];

		for (int it=0; it<vloadFromPartVector.size();it++)
			toLoad1[it] = (XNode)vloadFromPartVector.elementAt(it);

		// Check the number of parts sent to an already opened editor against the configured maximum
		if (alreadyOpened){
			// A missing property makes new Integer(null) throw NumberFormatException as well, so
			// both a missing and a malformed value give the default of 9999.
			String maxPartsProperty = VpmUtilities.customPE.getProperty("send_to_max_parts");
			Integer maxParts = null;
			try{
				maxParts = new Integer(maxPartsProperty);
			}
			catch(NumberFormatException nfe){
				maxParts = new Integer(9999);
				//use default value
			}

			// Example: limit 50 and 60 parts. With stop_on_max_parts of 1, missing or malformed,
			// an error dialog ends the load with null; with any other number a yes/no dialog lets
			// the user continue.
			if (toLoad1.length > maxParts.intValue() ){
				String stopPropertyValue = VpmUtilities.customPE.getProperty("stop_on_max_parts");
				Integer stopProperty = null;
				try{
					stopProperty = new Integer(stopPropertyValue);
				}
				catch (NumberFormatException nfe){
					stopProperty = new Integer(1);
					//use default val
				}

				StringBuffer warningMsg = new StringBuffer();
				warningMsg.append(VpmLanguage.VPMProductEditorRB.getString("max.parts.exceeded.msg.main"));
				warningMsg.append(" "); warningMsg.append(maxParts.intValue()); warningMsg.append(".");


				int answer = -1;
				if (stopProperty.intValue() == 1){
					StringBuffer stopMessage = new StringBuffer(warningMsg.toString());
					stopMessage.append(VpmLanguage.VPMProductEditorRB.getString("max.parts.exceeded.msg.terminate"));
					CATJOptionPane.showMessageDialog(this,stopMessage.toString(),VpmLanguage.VPMProductEditorRB.getString("max.parts.exceeded.title"), JOptionPane.ERROR_MESSAGE);
					return null;
				}
				else{
					StringBuffer contMessage = new StringBuffer(warningMsg.toString());
					contMessage.append(VpmLanguage.VPMProductEditorRB.getString("max.parts.exceeded.msg.continue"));
					answer = CATJOptionPane.showConfirmDialog(this,contMessage.toString(),VpmLanguage.VPMProductEditorRB.getString("max.parts.exceeded.title"), JOptionPane.YES_NO_OPTION);
					if (answer == JOptionPane.NO_OPTION){
						return null;
					}

				}
			}
		}

		XNode []toHighlightV = new XNode[0];
		Vector filteredResults = new Vector();
		XNode []newContextOn = null;
		XNode []contextParts = null, objsToHighlight = null ;

		// For an already opened editor, ordinary objects are appended to the existing context,
		// while a clash or a penetration action, judged by the first object only, replaces it.
		try
		{
			//if Clash, no need to create new object
			if(  alreadyOpened	 && 
					( !toLoad1[0].Type.equals("ENOVIA_V509VPMClash") ) 
					&& ( !toLoad1[0].Type.equals("ENOVIA_AFLAction") || 
							( toLoad1[0].Type.equals("ENOVIA_AFLAction") && 
									!toLoad1[0].Nodes[ toLoad1[0].Nodes.length-1 ].DerivedType.equals( VpmConstants.GetPenetrationType() ) ) ) 
			)
			{ 

				// Example: an existing context of 3 objects plus 2 new ones gives a combined array
				// of 5, old objects first.
				newContextOn = getProductContextModel().getContextOn();
				if( newContextOn != null )
				{
					XNode []temp2= new XNode[newContextOn.length+toLoad1.length];
					System.arraycopy(newContextOn,0,temp2,0,newContextOn.length);
					System.arraycopy(toLoad1,0,temp2,newContextOn.length,toLoad1.length);

					newContextOn=temp2;
				}
			}

			if (newContextOn == null)   {
				VPMAppCATletTrace.println("Using parts");
				// A null result from the context model aborts the load with null.
				contextParts = getProductContextModel().putContextOn(toLoad1);
				if( contextParts == null ) return null ;
				
				// The undeduplicated copy feeds the list passed to setObjectsForCV5, while the
				// deduplicated array drives highlighting; in the combined-context path
				// objsToHighlight stays null, so that list is empty.
				objsToHighlight = new XNode[contextParts.length];
				System.arraycopy(contextParts,0, objsToHighlight, 0, contextParts.length);
				toHighlightV = VpmUtilities.removeDuplicates(contextParts);
			}
			else  {
				VPMAppCATletTrace.println("Using newContextOn");
				toHighlightV = getProductContextModel().putContextOn(newContextOn);

				if(toHighlightV == null) return null ;
			}

			if( toHighlightV == null) return null ;

			VPMAppCATletTrace.println("Cleaning instance class view");
			((instanceClassView)getSubView(instanceClassView.class)).cleanInstanceClassView();

			// A first open always rebuilds PRC from the server's current root class. A later open
			// keeps PRC, unless it is null, in which case it is rebuilt and the load is treated as
			// a first open again, which also enables the prompts further down.
			if(alreadyOpened == false)  {
				VPMAppCATletTrace.println("Already opened == false");
				PRC = new productClass(getProductContextModel().getCurrentPRC());        
			}
			else if(alreadyOpened == true)  {
				VPMAppCATletTrace.println("Already opened == true");
				if (PRC == null) {
					alreadyOpened = false;
					PRC = new productClass(getProductContextModel().getCurrentPRC());
				}
			}

			//Filter
			if (FilterAttr!=null) {
				if(getFilterModel()!=null)
				{
					getFilterModel().resetAllFilters(PRC.getXNode());
				}
				// The compound expression is set as a predicate filter on the PRC, then kept as
				// PECompoundFilter for getCompoundFilter.
				getFilterModel().setPredicateFilter(FilterAttr.getFiltersExpression(), PRC.getXNode());
				PECompoundFilter = 
					new CompoundFilter( FilterAttr.getCompoundName(), FilterAttr.getFiltersExpression() );
			}

			else if (DMUFilterAttr!=null) {	
				setDMUFilterContainer(DMUFilterAttr);
				applyDMUFilterContainer(getDMUFilterContainer());	
					
			}

			//Configuration 	 
			if(CCC != null && CCC.getConfigurableObject() != null) {
				VPMAppCATletTrace.println("CCC!=null && CCC.getConfigurableObject()!=null");
				PRC.setCO(new ConfigurableObject(CCC.getConfigurableObject().getNode()));
				CCC.getConfigurableObject().getNode();

				CHName = getProductContextModel().getCurrentCH();
				PSNode=getProductContextModel().getCurrentPS();
				setConfigOnServer();
			}

			// Loads the PRC children and then the children of each product type, so that
			// configuration data is available below.
			getConfigModel().getPRCChildren(PRC); 

			int numberPRC = PRC.getChildCount();
			for (int i = 0; i < numberPRC; i++) {
				VpmCorbaNode node = (VpmCorbaNode)PRC.getChildAt(i);
				if (node instanceof ProductType) {
					getConfigModel().getPTChildren((ProductType) node);
				}
			}

			// Prompts and the filter view choice only happen on a first open of a configured
			// product.
			if (alreadyOpened == false) {

				if(PRC.isConfigured() )
				{	
					// Turns off the static DMU filter option, which also affects other instances
					// of this editor.
					setPropertiesShowDMUFilter(new Boolean(false));
					if(getPropertiesUserActionSelect()){
						if(PRC.getCO()!=null){
							setConfigOnServer();
						}
						promptForAction();
					}


					// The filter view dialog is shown only while chooseFilter is true, which
					// BOInitialized clears for a No_ActionSelection action.
					if (chooseFilter == true && PRC.getChildCount()>=1)
						// Stop loading when the view filter choice is cancelled
						if(!chooseFilterViewPopUp() ) {	
							return null;
						}
				}
			}

			// An action carried by CCC is applied after the prompts, and the title is refreshed
			// only when the model accepts it.
			if(CCC!=null)

				if(CCC.getAction()!=null)   {
					if( getItemInstanceModel().setCurrentAction(CCC.getAction()))
						refreshActionsName();
				}

			// The component model gets the product and then the PCo tree held by the context
			// model.
			getProductComponentModel().setProductRootClass(PRC);
			getProductComponentModel().setListOfPCo(getProductContextModel().getPCoTree());

			if (getFilterModel() != null)
				setFilter(getFilterModel().isFilterDefined(PRC));

			// Work on the highlight only if the instance class view is available
			if(((instanceClassView)getSubView(instanceClassView.class)) != null ) {
				// The instance tree comes from the context model with its filters applied, and
				// replaces the instance view content.
				XNode [] tree = getProductContextModel().getIITreeFromFilters();

				// With the substitute option on, substitute instances are added to the tree before
				// it is shown.
				if(getPropertiesSubstitute())		   
					tree=((instanceClassView)getSubView(instanceClassView.class)).getInstanceSubModel().showSubstituteInstances(tree);

				((instanceClassView)getSubView(instanceClassView.class)).setTreeIS( tree );

				int numObjDocuments = 0;
				int sizeObjsFromIS = tree.length;

				// For a clash or penetration input the comparison tree is rebuilt: only tree[0] is
				// kept, followed by the documents of every part instance among the objects to
				// highlight.
				if( toLoad1[0].Type.equals("ENOVIA_V509VPMClash") ||
						(	toLoad1[0].Type.equals("ENOVIA_AFLAction") && 
								toLoad1[0].Nodes[ toLoad1[0].Nodes.length-1 ].DerivedType.equals( VpmConstants.GetPenetrationType() )
						) )
				{							
					VPMAppCATletTrace.println("***objsToHighlight size before expansion= "+toHighlightV.length);
					Vector allObjectsVector = new Vector();

					for(int it=0; it< 1; it++){
						allObjectsVector.addElement(tree[it]);
					}
					VPMAppCATletTrace.println("allObjectsVector.size()="+allObjectsVector.size());
					XNode []partx = new XNode[1];

					for (int it=0;  it < toHighlightV.length; it++)
					{
						if( VPMAppCATletTrace.getActive()) VPMAppCATletTrace.println("Analyzing object2highlight["+it+"] ("+toHighlightV[it].Name +" / "+toHighlightV[it].Type+")");

						if (toHighlightV[it].Type.equals("VPMBOPartInstance"))
						{
							if( VPMAppCATletTrace.getActive()) VPMAppCATletTrace.println("objsToHighlight["+it+"] is a Part. Getting all its documents...");
							partx[0] = toHighlightV[it];
							// Reads the documents of one part instance through the item instance
							// model.
							XNode []documentsForIS = getItemInstanceModel().expandDocument(partx,"",15,0);
							if( VPMAppCATletTrace.getActive()) VPMAppCATletTrace.println("***# of documents from II"+it+" = "+documentsForIS.length);
							for(int ilk=0; ilk<documentsForIS.length; ilk ++ ){
								allObjectsVector.addElement( documentsForIS[ilk]);
							}
						}
					}
					VPMAppCATletTrace.println("allObjectsVector.size()="+allObjectsVector.size());

					// The rebuilt tree replaces the one used for matching below.
					tree = new XNode[ allObjectsVector.size()];
					allObjectsVector.copyInto(tree); 
					sizeObjsFromIS = tree.length;
				}

				boolean [] highLightResults = new boolean[ toHighlightV.length];
				Vector vInsToHighlight = new Vector();

				//Debug
				if( VPMAppCATletTrace.getActive()){ 
					VPMAppCATletTrace.println("Number of objsToHighlight is "+toHighlightV.length);
					VPMAppCATletTrace.println(" \t #######printing what the server brought back");
					for(int ipr=0; ipr< sizeObjsFromIS; ++ipr){
						VPMAppCATletTrace.println("\t Name = "+tree[ipr].Nodes[tree[ipr].Nodes.length-1 ].Name);
					}
					VPMAppCATletTrace.println(" \t #######end printing what the server brought back");

					VPMAppCATletTrace.println(" \t #######printing what needs to be hightlighted");
					for(int ipr=0; ipr< toHighlightV.length; ++ipr){
						VPMAppCATletTrace.println("\t Name = "+toHighlightV[ipr].Nodes[ toHighlightV[ipr].Nodes.length-1 ].Name);
					}
					VPMAppCATletTrace.println(" \t #######end printing what needs to be hightlighted");
				}
				//end  Debug


				filteredResults  = filterX(tree,toHighlightV);

				// Same matching with the undeduplicated context result, used for the list below.
				Vector XNodeVectok = filterX(tree, objsToHighlight);

				Vector XNodeVectsk = (Vector)XNodeVectok.clone();

				// Clash inputs are added to that list even when they are not in the tree.
				for(int ilk=0; ilk<toLoad1.length; ilk++)
				{	if( toLoad1[ilk].Type.equals("ENOVIA_V509VPMClash") ) XNodeVectsk.addElement( toLoad1[ilk]  ); } 

				setObjectsForCV5(XNodeVectsk);
			}      	 	     

			// Lets the compound filter read this catlet's configuration context.
			if (PECompoundFilter  != null)
				PECompoundFilter.setCurrentConfigContext(this);

			sendToCV5();
			changeIdentification();
		}
		catch(OutOfMemoryError oe){
			// The user is told about the memory error, and the method still returns whatever
			// filteredResults holds at that point.
			CommonSupport.sendNonAckMessage(1,VpmLanguage.VPMProductEditorRB.getString("outofmemory.Dialog"));
		}	   		
		// Null is returned on early exits; otherwise the objects to highlight that were found in
		// the tree, as filtered by filterX.
		return filteredResults;
	}


	/**
     * Launch the PRC edition on the received objects
     * @param parts Contains the nodes to be edited along with their context path
     */
	public Vector loadARMImpacted_Impacting(	 XNode[] parts, 
												 VPMCurrentConfigContext CCC,
												 CompoundContainer PECompFilterContainer, GenericContainer genCont)
	{
		// No parts means nothing to load.
		if(parts.length < 1)
			return null;
		if(VPMAppCATletTrace.getActive())
			VPMAppCATletTrace.println(" Going to figure out first if the current tree Root is a PRC or a GCO");
		// Figures out whether the instance tree root is the PRC or a GCO: the PRC is the root when
		// the item instance model's list of roots holds an entry for a key built from the PRC
		// UUID.
		Hashtable hashtable = new Hashtable(2);
		UUIDObject key = new UUIDObject();
		Object object = null;
		int rootOfTree_is_PRC = 0;
		UUIDObject PRCGlobalKey = new UUIDObject();

		// Without a PRC the key gets no UUID from it.
		if (this.getPRC() != null)
			PRCGlobalKey.setUUID( this.getPRC().getNode().UUID );

		byte pRCGlobalKeyUUID[]=PRCGlobalKey.getUUID();
		
		if(VPMAppCATletTrace.getActive())
		{
			if(pRCGlobalKeyUUID!=null)
			{
				VPMAppCATletTrace.println(" PRC UUID: "+UUIDObject.seqToString(pRCGlobalKeyUUID));
			}
			else
			{
				VPMAppCATletTrace.println(" PRC globalKey is NULL");
			}
		}
		
		Object objectValueFromHash = null;
		this.myView = (instanceClassView) getSubView(com.lanvebex.vpm.product.catlet.view.instanceClassView.class);	
		
		if (this.myView !=null)
		{
			
			if(VPMAppCATletTrace.getActive())
			{
				VPMAppCATletTrace.println(" Attempting to retrieve Root Object using PRC key");
				VPMAppCATletTrace.println(" The Root HashTable contains the following: ");
				VPMAppCATletTrace.println(" "+this.getItemInstanceModel().getListOfRoot().toString());
				
				if(this.getItemInstanceModel().getListOfRoot().isEmpty())
					{VPMAppCATletTrace.println(" HASHTABLE IS EMPTY");}
				else
					{VPMAppCATletTrace.println(" HASTABLE IS NOT EMPTY");}
			}
			// The lookup is skipped when the key has no UUID, which selects the GCO path below.
			objectValueFromHash = (pRCGlobalKeyUUID != null) ? this.getItemInstanceModel().getListOfRoot().get(PRCGlobalKey) : null;
			if(objectValueFromHash != null)
			{
				rootOfTree_is_PRC = 1;
			}
			else
			{
				rootOfTree_is_PRC = 0;
			}		
		}
		else
		{
			VPMAppCATletTrace.println("myView is null");
		}
		// Prompt a dialog box when the number of objects exceeds a limit.
		Integer numMax;
		// Unlike loadFromPart, the size limit here applies whether or not the editor was already
		// opened; the defaults are again 9999 parts and stop value 1.
		String name = VpmUtilities.customPE.getProperty("send_to_max_parts");
		// In case we fail at converting the max size to an Integer, make it default
		try
		{
            numMax = new Integer(name);
        }
        catch(NumberFormatException e){
			numMax = new Integer(9999);
		}
		if(parts.length > numMax.intValue()){
			// Get the stop popup preference from the custom PE properties
			Integer stopPopupPreference = null;
			String stopPopupPreferenceStr = VpmUtilities.customPE.getProperty("stop_on_max_parts");
			try
			{
				stopPopupPreference = new Integer(stopPopupPreferenceStr);
			}
			catch(NumberFormatException e){
				stopPopupPreference = new Integer(1);
			}
			// Message
			String message = VpmLanguage.VPMProductEditorRB.getString("max.parts.exceeded.msg.main");
			message+=" "+numMax.intValue()+".";
			// A stop value of 1 ends the load with an error dialog; other values ask whether to
			// continue, and NO ends it with null.
			if(stopPopupPreference.intValue() == 1){
				message+= VpmLanguage.VPMProductEditorRB.getString("max.parts.exceeded.msg.terminate");
				int answer = -1;
				CATJOptionPane.showMessageDialog(	this,
													message,
													VpmLanguage.VPMProductEditorRB.getString("max.parts.exceeded.title"),
													JOptionPane.ERROR_MESSAGE);
				return null;
			}else{
				message+= VpmLanguage.VPMProductEditorRB.getString("max.parts.exceeded.msg.continue");
				int answer = CATJOptionPane.showConfirmDialog(	this,
																message,
																VpmLanguage.VPMProductEditorRB.getString("max.parts.exceeded.title"),
																JOptionPane.YES_NO_OPTION);
				if (answer == JOptionPane.NO_OPTION) {
					return null;
				}
			}
		}
		Vector filteredResults = new Vector();
		Vector xnodeVector = new Vector();
		try { 
        XNode[] objsToHighlight = null;

        XNode[] newContextOn = null;
        
			
			if(!(
					(parts[0].Type.equals("ENOVIA_V509VPMClash")) ||
					((parts[0].Type.equals("ENOVIA_AFLAction")) && parts[0].Nodes[parts[0].Nodes.length-1].DerivedType.equals(VpmConstants.GetPenetrationType()))
				)
			)
			{
				// We are in Range of Objects generic case
				XNode[] currentContextOn = null;
				
				if(currentContextOn != null)
				{
					if(VPMAppCATletTrace.getActive())
					{
						VPMAppCATletTrace.println(" XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
						VPMAppCATletTrace.println(" XNode [] currentContextOn = getProductContextModel().getContextOn(); ");
						VPMAppCATletTrace.println(" Results: ");
						for (int b=0;b<currentContextOn.length ;b++)
						{
							VPMAppCATletTrace.println(" currentContextOn["+b+"].Name = "+currentContextOn[b].Name);
						}
						VPMAppCATletTrace.println(" XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
					}
				}
			}
			XNode[]parts4ContextOn = null;
			
			if(newContextOn == null)
			{	
 			  	VPMAppCATletTrace.println("Using parts");
  				// The parts are sent to the context; the raw result is kept as parts4ContextOn for
  				// the CV5 list, while a deduplicated copy drives highlighting.
  				XNode[] partsActualContextOn  = this.getProductContextModel().putContextOn(parts);
				
				if(VPMAppCATletTrace.getActive())
				{
					if(partsActualContextOn != null)
					{
						VPMAppCATletTrace.println(" XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
						VPMAppCATletTrace.println(" objsToHighlight = getProductContextModel().putContextOn(parts); ");
						VPMAppCATletTrace.println(" Results: ");
						for (int a=0;a<partsActualContextOn.length ;a++)
						{
							VPMAppCATletTrace.println(" objsToHighlight["+a+"].Name = "+partsActualContextOn[a].Name);
						}
						VPMAppCATletTrace.println(" XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
					}
				}
				if( partsActualContextOn == null )
				    return null;
				// Copied before removing duplicates, so it keeps every occurrence returned by the
				// server.
				parts4ContextOn = new XNode[partsActualContextOn.length];
				System.arraycopy(partsActualContextOn,0,parts4ContextOn,0,partsActualContextOn.length);
				// Remove duplicate occurrences
				objsToHighlight = VpmUtilities.removeDuplicates( partsActualContextOn );
				if( objsToHighlight == null )
				    return null;
			}
			else
			{
				VPMAppCATletTrace.println("Using newContextOn");
				objsToHighlight = this.getProductContextModel().putContextOn(newContextOn);
				if( objsToHighlight == null )
				    return null;
			}
			if( objsToHighlight == null )
			    return null;

			// The instance view is emptied before the new tree is set.
			VPMAppCATletTrace.println("Cleaning instance class view");
			
			//Get the subView
			((instanceClassView) getSubView(com.lanvebex.vpm.product.catlet.view.instanceClassView.class)).cleanInstanceClassView();

			
			XNode[] treeIS=null;
			
				VPMAppCATletTrace.println("Already opened == true");
				// An existing PRC is always kept here; one is built from the server only when none
				// is loaded.
				if(PRC==null)
				{
					alreadyOpened=false;
					PRC = new productClass(this.getProductContextModel().getCurrentPRC());
				}
				
				
                // PECompoundFilter init
				if(PECompFilterContainer != null)
				{
					if(this.getFilterModel() != null)
					{
          			  this.getFilterModel().resetAllFilters(PRC.getXNode());
          			}

					// Set the multiple filters as a condition expression.
					this.getFilterModel().setPredicateFilter(PECompFilterContainer.getFiltersExpression(), PRC.getXNode());
					// Kept so getCompoundFilter can return it and so it gets this catlet as
					// configuration context below.
					PECompoundFilter = new CompoundFilter(PECompFilterContainer.getCompoundName(),PECompFilterContainer.getFiltersExpression());
				}
					else
					{
							// The DMU container is applied only when no compound filter container
							// was passed.
							if( genCont != null )
							{
								// set it and apply it
								setDMUFilterContainer(genCont);
								applyDMUFilterContainer( getDMUFilterContainer() );
							}               
					
					}

				// The CH and PS are read back from the context model, not from CCC.
				if (CCC!=null){
					if (CCC.getConfigurableObject()!=null)
					{
						VPMAppCATletTrace.println("CCC!=null && CCC.getConfigurableObject()!=null");
					
						PRC.setCO(new ConfigurableObject(CCC.getConfigurableObject().getNode()));
						
						Node PCONode = CCC.getConfigurableObject().getNode();
						
						CHName = this.getProductContextModel().getCurrentCH();

						PSNode =this.getProductContextModel().getCurrentPS();

						this.setConfigOnServer();
					}
				}

				// Only the PRC level is loaded here; product type children are not expanded as
				// they are in loadFromPart.
				this.getConfigModel().getPRCChildren(PRC); 
				// The title is refreshed only when the item instance model accepts the action.
				if((CCC != null)&& (CCC.getAction() != null))
				{
					if(this.getItemInstanceModel().setCurrentAction(CCC.getAction()))
					{
						this.refreshActionsName();
					}
				}
				this.getProductComponentModel().setProductRootClass(PRC);
				this.getProductComponentModel().setListOfPCo(this.getProductContextModel().getPCoTree());
				
				if (this.getFilterModel()!=null){
				
					boolean filter = this.getFilterModel().isFilterDefined(PRC);
					this.setFilter(filter);
				}
			
					
				if( (instanceClassView) getSubView(com.lanvebex.vpm.product.catlet.view.instanceClassView.class) != null)
				{
					// The earlier root check picks the tree: the IS tree for a GCO root, the
					// filtered instance tree for a PRC root.
					if( objectValueFromHash==null && rootOfTree_is_PRC==0)
					{
						// Option 1: GCO case
						VPMAppCATletTrace.println(" Current Tree ROOT is a GCO");
						treeIS = this.getProductContextModel().getISXTree();
					}
					else
					{
						// Option 2: PRC case
						VPMAppCATletTrace.println(" Current Tree ROOT is a PRC");
						treeIS = this.getProductContextModel().getIITreeFromFilters();
					}
					
					((instanceClassView) getSubView(com.lanvebex.vpm.product.catlet.view.instanceClassView.class)).setTreeIS(treeIS);

					int IisSize = treeIS.length;

					XNode[] partsMixed;

					// Clash or penetration inputs rebuild the tree from treeIS[0] plus the
					// documents of each part instance to highlight, as in loadFromPart.
					if(    
									parts[0].Type.equals("ENOVIA_V509VPMClash") ||
									(parts[0].Type.equals("ENOVIA_AFLAction") && parts[0].Nodes[parts[0].Nodes.length-1].DerivedType.equals(VpmConstants.GetPenetrationType()))
								)
					{
							VPMAppCATletTrace.println("***objsToHighlight size before expansion= "+objsToHighlight.length);
					
							Vector allObjectsVector = new Vector();
							for (int ic=0; ic < 1; ic++){

 											allObjectsVector.addElement(treeIS[ic]);	
							}
							
						VPMAppCATletTrace.println("allObjectsVector.size()="+allObjectsVector.size());

			            // Add the documents of each part to highlight
			            for (int ic2=0; ic2 < objsToHighlight.length ;ic2++)
						{
            				 VPMAppCATletTrace.println("Analyzing object2highlight["+ic2+"] ("+objsToHighlight[ic2].Name+" / "+objsToHighlight[ic2].Type+")");
						
							if ( objsToHighlight[ic2].Type.equals("VPMBOPartInstance") )
							{
						
										VPMAppCATletTrace.println("objsToHighlight["+ic2+"] is a Part. Getting all its documents..."); 
										XNode[] tmpObjs=new XNode[1];
										tmpObjs[0] = objsToHighlight[ic2];
					
										XNode[] documentsIntoIT = getItemInstanceModel().expandDocument( 
													tmpObjs, 
													"", 
													15,
                                					0);
										
        								VPMAppCATletTrace.println("***# of documents from II"+ic2+" = "+documentsIntoIT.length);
											for (int ic3=0; ic3 < documentsIntoIT.length; ic3++){
													
								                             allObjectsVector.addElement(documentsIntoIT[ic3]);
											}
							}
		
						}				
						
			            VPMAppCATletTrace.println("allObjectsVector.size()="+allObjectsVector.size());
			 			                        
			 			// Transform this vector into an array of objects
						treeIS = new XNode[allObjectsVector.size()];
						allObjectsVector.copyInto(treeIS);

                        IisSize = treeIS.length;
					}

			 			boolean hasToBeHighlighted[] = new boolean[objsToHighlight.length];

			 			Vector listOfResults = new Vector();

						if(VPMAppCATletTrace.getActive())
						{
							VPMAppCATletTrace.println("Number of objsToHighlight is "+objsToHighlight.length);
							VPMAppCATletTrace.println(" \t #######printing what the server brought back");
							for (int h=0; h<IisSize ;h++)
							{
									VPMAppCATletTrace.println("\t Name = "+treeIS[h].Nodes[treeIS[h].Nodes.length-1].Name);
							}
							VPMAppCATletTrace.println(" \t #######end printing what the server brought back");

							VPMAppCATletTrace.println(" \t #######printing what needs to be hightlighted");
							for (int h=0; h<objsToHighlight.length ;h++)
							{
									VPMAppCATletTrace.println("\t Name = "+objsToHighlight[h].Nodes[objsToHighlight[h].Nodes.length-1].Name);
							}
							VPMAppCATletTrace.println(" \t #######end printing what needs to be hightlighted");
						}
					
						// Highlight results use the deduplicated array.
						filteredResults = filterX(treeIS, objsToHighlight);
						partsMixed = parts4ContextOn;

						// Matching uses the raw context result, cloned so clash parts can be
						// appended without touching the filtered vector.
						Vector partsNoCV5 = (Vector)filterX(treeIS, partsMixed).clone();

						for( int k=0; k<parts.length; k++ )
						{
							if( parts[k].Type.equals("ENOVIA_V509VPMClash")  )
								partsNoCV5.addElement( parts[k] );
						}
						// Clash inputs are always included in the list.
						setObjectsForCV5(partsNoCV5);
				}
				
				if(PECompoundFilter!=null)
				{
					PECompoundFilter.setCurrentConfigContext(this);
				}

			sendToCV5();
			changeIdentification();
		}
        catch( OutOfMemoryError e )
        {
            String  sMsg = VpmLanguage.VPMProductEditorRB.getString("outofmemory.Dialog");
            CommonSupport.sendNonAckMessage(1, sMsg);
        }
        // filteredResults is empty when the instance view is missing.
        return filteredResults;
       }

		/**
		 * Returns the preselected objects that are found in allObjects (its first entry excluded).
		 * A single preselected object is always returned.
		 */
		private Vector filterX(XNode[] allObjects, XNode[] preObjects) {

			// Names of the unmatched objects are gathered in allowedObjName; only allowedObj is
			// returned.
			Vector allowedObj = new Vector();
			Vector allowedObjName = new Vector();
			// no preselected objects: nothing to return
			if (preObjects==null){
				return allowedObj;
			}

			int uncertainTreeSize=preObjects.length;
			int certainTreeSize=allObjects.length;
			int K=1;
			boolean allowed;

			// Example: allObjects [root, A, B] and preObjects [B, C]. B matches allObjects[2], so
			// allowed turns false and B is returned; C matches nothing, stays allowed and is not
			// returned. Result: [B].
			for (int i=0; i<uncertainTreeSize ; i++)
			{
				// The index starts at 1, so allObjects[0] never counts as a match.
				int j=1;
	      		allowed =true;
				// With one preselected object, allowed starts false, the inner loop does not run,
				// and that object is returned without checking.
				if( uncertainTreeSize == 1 )
				{
					allowed=false;
				}
				
				// The loop stops at the first match because allowed becomes false.
				for (; j<certainTreeSize && allowed ; j++)
				{
					VPMAppCATletTrace.println(" filtreX before compare "+ allowed);
					// Objects are compared by the UUID of the last node of each path.
					allowed &=	!((UUIDObject.compareOctetSeq(allObjects 	[j].Nodes[allObjects[j].Nodes.length-1].UUID,
														preObjects	[i].Nodes[ preObjects[i].Nodes.length-1].UUID)));			
					VPMAppCATletTrace.println("Object Name: " + preObjects[i].Nodes[preObjects[i].Nodes.length-1].Name);
				    VPMAppCATletTrace.println(" filtreX after compare "+ allowed);
				}

				if (allowed){
					boolean allowedCopy = allowed;
						allowedObjName.addElement(preObjects[i].Nodes[preObjects[i].Nodes.length-1].Name);
				}else{
							allowedObj.addElement(preObjects[i]);
				}
				
			}

			return allowedObj;
		}

  
  /**
   * Returns how many of the given objects are found, by the UUID of the last node of their paths,
   * in the filtered instance tree read after those objects were sent to the context; returns 0
   * when the size limit stops the load, for null or empty input, for a null server result, or when
   * there is no instance view.
   */
  public long computeLocatePartCount(XNode[] objsToHighlight) 
  {
     long locatePartCount = 0;
     Vector commonObj = new Vector();
        // The size limit is checked only for an already opened editor, with the same defaults of
        // 9999 parts and stop value 1 as the load methods.
        if (alreadyOpened)
          {
            String consolidatedPartlib = VpmUtilities.customPE.getProperty("send_to_max_parts");
        Integer consoolidatedPartlibInt;
            try
            {
              consoolidatedPartlibInt = new Integer(consolidatedPartlib);
        }
            catch (NumberFormatException ne)
            {
              consoolidatedPartlibInt = new Integer(9999);
            }
            if (objsToHighlight != null && objsToHighlight.length > consoolidatedPartlibInt.intValue())
            {
              String stop_flag = 
                 VpmUtilities.customPE.getProperty("stop_on_max_parts");
          Integer stop_flagInt;
              try
              {
                stop_flagInt = new Integer(stop_flag);
              }
              catch (NumberFormatException ne)
              {
                stop_flagInt = new Integer(1); //default is to stop on > max
              }
              String str = 
                 VpmLanguage.VPMProductEditorRB.getString("max.parts.exceeded.msg.main");
              str += " "+consoolidatedPartlibInt.intValue()+".";
              if (stop_flagInt.intValue()==1)
              {
                str += VpmLanguage.VPMProductEditorRB.getString("max.parts.exceeded.msg.terminate");
                CATJOptionPane.showMessageDialog(this,
                             str,
                             VpmLanguage.
                             VPMProductEditorRB.
                             getString("max.parts.exceeded.title"),
                             JOptionPane.ERROR_MESSAGE);
                return locatePartCount;
              }
              else
              {
            str += VpmLanguage.VPMProductEditorRB.getString("max.parts.exceeded.msg.continue");
                int intval = CATJOptionPane.showConfirmDialog(this,
                             str,
                             VpmLanguage.
                             VPMProductEditorRB.
                             getString("max.parts.exceeded.title"),
                             JOptionPane.YES_NO_OPTION);
                if (intval==JOptionPane.NO_OPTION)
                  return locatePartCount;
              }
            }
          }
    // Tested after the limit check, so a null array with an already opened editor still reaches
    // the property read above.
    if (objsToHighlight == null || objsToHighlight.length == 0)
      return locatePartCount;
  try
  {
      XNode[] newContextOn = null;
      // Append the new objects to the existing context, except for
      // clashes and penetrations.
      if (alreadyOpened &&
              !objsToHighlight[0].Type.equals("ENOVIA_V509VPMClash") &&
              !(objsToHighlight[0].Type.equals("ENOVIA_AFLAction") &&
                objsToHighlight[0].Nodes[objsToHighlight[0].Nodes.length - 1].DerivedType.
        equals(VpmConstants.GetPenetrationType())))
      {
        // Ordinary objects are appended to the existing context; a clash or a penetration action
        // as first object replaces it.
        XNode[] oldContextOn = 
       getProductContextModel().getContextOn();
        if (oldContextOn != null)
        {
          newContextOn = 
             new XNode[oldContextOn.length +objsToHighlight.length];
          System.arraycopy(oldContextOn,0,newContextOn,0,oldContextOn.length);
          System.arraycopy(objsToHighlight,0,newContextOn,oldContextOn.length,objsToHighlight.length);
        }
      }

      XNode[] iiTree = null;
      // A null context result gives a count of 0.
      if (newContextOn == null)
      {
        VPMAppCATletTrace.println("Using parts");
        iiTree = 
           getProductContextModel().putContextOn(objsToHighlight);
        if (iiTree == null)
          return locatePartCount;
      }
      else
      {
        VPMAppCATletTrace.println("Using newContextOn");
        iiTree = 
           getProductContextModel().putContextOn(newContextOn);
        if (iiTree == null)
          return locatePartCount;
      }
      if (iiTree == null)
        return locatePartCount;
      // PRC follows the same rules as loadFromPart: rebuilt on a first open, kept afterwards
      // unless null.
      if (alreadyOpened == false)
      {
        VPMAppCATletTrace.println("Already opened == false");
        PRC = 
           new productClass(getProductContextModel().getCurrentPRC());
      }
      else if (alreadyOpened == true)
      {
        VPMAppCATletTrace.println("Already opened == true");
        if (PRC == null)
        {
          alreadyOpened = false;
          PRC = 
             new productClass(getProductContextModel().getCurrentPRC());
        }
      }
      if ((instanceClassView)getSubView(com.lanvebex.vpm.product.catlet.view.instanceClassView.class) 
       != null)
        {
          // Read without argument-less defaults: the false flag is passed to getIITreeFromFilters,
          // and the result must be non-null for the length read below.
          XNode[] oldIITree = 
             getProductContextModel().getIITreeFromFilters(false);
          int oldIITreeLength = oldIITree.length;

        /*
          For each node of incoming objsToHighlight
          {
          For each node of cached iiTree
      {
      look for match of VPMReference/Part UUID;
      if found 
      {
      increment locatePartCount
      break;
      } 
      }
      }
        */

          VPMAppCATletTrace.println("Number of objsToHighlight is "+objsToHighlight.length);
          VPMAppCATletTrace.println(" \t #######printing what the server brought back");
          if (VPMAppCATletTrace != null)
            {
              for (int i=0;i<oldIITreeLength;i++)
                {
                  VPMAppCATletTrace.println("\t Name = "+oldIITree[i].Nodes[oldIITree[i].Nodes.length-1].Name);
                }
            }
          VPMAppCATletTrace.println(" \t #######end printing what the server brought back");
          VPMAppCATletTrace.println(" \t #######printing what needs to be hightlighted");
          if (VPMAppCATletTrace != null)
            {
              for (int i=0;i<objsToHighlight.length;i++)
                {
                  VPMAppCATletTrace.println("\t Name = "+objsToHighlight[i].Nodes[objsToHighlight[i].Nodes.length-1].Name);
                }
            }
          VPMAppCATletTrace.println(" \t #######end printing what needs to be hightlighted");

          if (objsToHighlight.length > 0) 
            {
              
              // Example: three objects whose UUIDs match tree entries for two of them give a count
              // of 2.
              for (int i=0;i<objsToHighlight.length;i++)
                {
                  boolean toContinue = false;
                  // Unlike filterX, the scan starts at index 0 and stops at the first match, so
                  // each object counts at most once.
                  for (int j=0;j<oldIITree.length;j++)
                    { 
                      toContinue = 
                   UUIDObject.compareOctetSeq(objsToHighlight[i].Nodes[objsToHighlight[i].Nodes.length-1].UUID,
                             oldIITree[j].Nodes[oldIITree[j].Nodes.length-1].UUID);
                      if (toContinue)
                        {
                          VPMAppCATletTrace.println("Object found: "+oldIITree[j].Nodes[oldIITree[j].Nodes.length-1].Name);
                          break;
                        }
                    }
                  if (toContinue)
                    locatePartCount++;
                }
                VPMAppCATletTrace.println("LocatePartCount="+locatePartCount);
            }
        }
      }
    catch (OutOfMemoryError err)
      {
  CommonSupport.sendNonAckMessage (1, VpmLanguage.VPMProductEditorRB.getString ("outofmemory.Dialog"));
      }
    return locatePartCount;
  }


  /**
   * Maps an option pane value to an index. Null, as when the dialog is closed, gives -1; without
   * custom options an Integer value is returned as is, so OK in an OK/CANCEL pane gives 0; with
   * custom options ["A", "B"], "B" gives 1 and any unknown value -1.
   */
  private int returnCode(Object o, Object[] choices)
  {
    if (o == null)
      return -1; 
    if (choices == null)
      {
        if (o instanceof Integer)
          return ((Integer)o).intValue();
        return -1;
      }

    int i;
    int length = choices.length;

    for (i = 0; i < length; i++)
      {
        if (choices[i].equals(o))
          return i;
      }
    return -1;
  }



  /**
   * Loads a stored context by identifier, offers to send some of its objects to an editor plug-in,
   * then restores the catlet state through doLoadContext. Errors are reported, yet the update
   * notice, the cursor reset and the status message removal always run.
   */
  private void loadContext(byte[] inBuffer)
  {
    Trace oTrace = com.lanvebex.vpm.base.util.VpmUtilities.getTimeTrace();

    // Stockage du context courant
    setCurrentContextID(inBuffer);

    // The waiting cursor and status message shown here are removed at the end of the method on
    // every path, since the catch blocks do not return.
    CommonSupport.showWaitingCursor();
    displayStatusBarMessage(VpmLanguage.VPMProductEditorRB.getString("loadMsg.InfoMessage"));

    try
    {
      // Chargement du Contexte Stocke (Load Context Object Command)
      getProductContextModel().loadContext(inBuffer);

  // Objects marked by the context for sending are offered only when there is at least one.
  XNode sendToCATIAObjects[] = getProductContextModel().getSendToCATIAObjects();
  if ((sendToCATIAObjects != null) && (sendToCATIAObjects.length > 0))
      if (CATJOvalButtonPane.showConfirmDialog(
              this,
              "Do you want to send objects to CATIA",
              "Confirm",
              JOptionPane.YES_NO_OPTION,
              JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION)
      {
          // Each object is expected to have at least two nodes: Nodes[0] gives the raw object and
          // Nodes[1] its origin.
          EnovDataSource rawObjects[] = new EnovDataSource[sendToCATIAObjects.length];
    for (int i = 0; i < sendToCATIAObjects.length; i++) 
    {
        VPMAppCATletTrace.println("Dump CATIA Object :" + i);
        VpmUtilities.dumpXNode(sendToCATIAObjects[i]);
        Node rawNodes[] = new Node[1];
        rawNodes[0] = sendToCATIAObjects[i].Nodes[0];
        
        String rawType = sendToCATIAObjects[i].Nodes[0].Type;
        
        // Part and product instance types are rewritten in place to the generic item instance type
        // on the node, while the XNode built below keeps the original type. Example: a part
        // instance node gets the item instance type, and rawObject.Type stays the part instance
        // type.
        if (sendToCATIAObjects[i].Nodes[0].Type.equals("VPMBOPartInstance"))
        {
        sendToCATIAObjects[i].Nodes[0].Type = "ENOVIA_VPMItemInstance";
        rawType = "VPMBOPartInstance";
        }
        else if (sendToCATIAObjects[i].Nodes[0].Type.equals("VPMBOProductInstance"))
        {
        sendToCATIAObjects[i].Nodes[0].Type = "ENOVIA_VPMItemInstance";
        rawType = "VPMBOProductInstance";
        }
        
        XNode rawObject = 
      new XNode(sendToCATIAObjects[i].Nodes[0].Name, 
          rawType, 
          rawNodes);
        VPMAppCATletTrace.println("------> Dumping Original Object :" + i);
        VpmUtilities.dumpXNode(rawObject);
        
        // The origin node goes through the same type rewrite as the raw node.
        Node originNodes[] = new Node[1];
        originNodes[0] = sendToCATIAObjects[i].Nodes[1];
        String originType = sendToCATIAObjects[i].Nodes[1].Type;
        if (sendToCATIAObjects[i].Nodes[1].Type.equals("VPMBOPartInstance"))
        {
        sendToCATIAObjects[i].Nodes[1].Type = "ENOVIA_VPMItemInstance";
        originType = "VPMBOPartInstance";
        }
        else if (sendToCATIAObjects[i].Nodes[1].Type.equals("VPMBOProductInstance"))
        {
        sendToCATIAObjects[i].Nodes[1].Type = "ENOVIA_VPMItemInstance";
        originType = "VPMBOProductInstance";
        } 

        XNode originObject = 
      new XNode(sendToCATIAObjects[i].Nodes[1].Name, 
          originType, 
          originNodes);
        VPMAppCATletTrace.println("------> Dumping Origin Object :" + i);
        VpmUtilities.dumpXNode(originObject);
        // The data source pairs raw and origin objects and carries the raw type.
        rawObjects[i] = new EnovDataSource(rawObject, originObject, rawObject.Type);
    }
    // All objects are sent together after the loop, with the plug-in class and target given here.
    SendToEditorObject sedi = new SendToEditorObject();
    sedi.sendTo(rawObjects, 
          "com.lanvebex.vpm.editor.PlugIn", 
          "CATIAV5");
    }
      // Restored only after the optional send, so the state is read from the context just loaded.
      doLoadContext();
    }
    catch (VPMServerException ae)
    {
      // Server errors go to the error dialog; other exceptions are only printed.
      VpmUtilities.displayVPMErrorDialog(ae);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    // Informer l'utilisateur qu'il y a eu une mise a jour sur les parts du context apres avoir demande un update du context
    if (getProductContextModel().getUpdateCtxRequired())
    {
      // Shown once; the flag is reset so the notice does not repeat.
      CommonSupport.sendNonAckMessage (2, VpmLanguage.VPMProductEditorRB.getString("updateCtx.InfoMessage"));
      getProductContextModel().setUpdateCtxRequired(false);
    }

    oTrace.println("FIN de loadContext");
    CommonSupport.hideWaitingCursor();
    hideStatusBarMessage(VpmLanguage.VPMProductEditorRB.getString("loadMsg.InfoMessage"));
  }

  /**
   * Restores the catlet from the binary data of the loaded context: a gzip stream holding one
   * serialized byte array, as written by setViewInCtxt. That inner array is the saveState format
   * read by loadState. Then PRC, configuration, DMU filter, PCos, filter flag, IS tree and layout
   * are taken from the context model.
   */
  private void doLoadContext() throws java.lang.Exception
  {
    Trace oTrace = com.lanvebex.vpm.base.util.VpmUtilities.getTimeTrace();
    oTrace.println("get Binary datas ... ");
    byte[] outBuffer = getProductContextModel().getBinaryData();
    byte[] stateBuffer = null;

    // Without binary data nothing is restored, and PRC keeps its previous value.
    if (outBuffer == null)
      return;

    oTrace.println("LoadSessionCommand Nb octets remontes " + outBuffer.length);
    oTrace.println("Decompression .....");
    
    ByteArrayInputStream byte_in = null;
    GZIPInputStream gzip_in = null;
    ObjectInputStream in = null;
    try
    {
      try
      {
        // The stream chain is bytes, then gzip decompression, then Java deserialization.
        byte_in = new ByteArrayInputStream(outBuffer);
        gzip_in = new GZIPInputStream(byte_in);  // gzip_in est un inputstream comme ByteArrayInputStream donc ont peut le chainer
        in = new ObjectInputStream(gzip_in)
        {
          protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
          {
            // Only the byte array class may be resolved; any other class name in the stream raises
            // InvalidClassException, which as an IOException is caught below and leaves
            // stateBuffer null.
            if (!byte[].class.getName().equals(desc.getName()))
              throw new InvalidClassException(desc.getName(), "unexpected class in context data");
            return super.resolveClass(desc);
          }
        };
        stateBuffer = (byte[])in.readObject();
      }
      finally 
      {
        // Closing the outermost stream opened also closes those it wraps, so only one close is
        // needed.
        if (in != null) 
        {
          in.close();  // close la concatenation des streams 
        }
        else if (gzip_in != null)
        {
          gzip_in.close(); // comme le gzip_in n'a pas encore ete close on le close
        }
        else if (byte_in != null)
        {
          byte_in.close(); // comme le byte_in n'a pas encore ete close on le close
        }  
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    oTrace.println("Decompression OK");
    
    // This is skipped when decompression failed, in which case stateBuffer is null. The restored
    // state must be loaded before the PRC, variant, filters and IS below are taken from the
    // context model.
    if (stateBuffer != null)
      loadState(stateBuffer);
    oTrace.println("Catlet loaded OK");

    // Mettre a jour la PRC en cours
    PRC = new productClass(getProductContextModel().getCurrentPRC());

    // Mettre a jour la Variant en cours (si non vide)
    String currentCO = getProductContextModel().getCurrentCO();
    // Configuration is restored only when the context holds a non-empty configurable object name.
    if ((currentCO != null) && (currentCO.length() > 0))
    {
      getConfigModel().getPRCChildren(PRC);
      // CH and PS come from the context model and are then sent back through setConfigOnServer.
      CHName = getProductContextModel().getCurrentCH();
    PSNode = getProductContextModel().getCurrentPS();
      setConfigOnServer();
    }
    // The container may have been restored by loadState just above.
    oTrace.println("Restauration d'un DMU filter = " + (PEDMUFilterContainer != null));
    // Applied with setConfigFilterOnly false, so every filter of the container is applied, not
    // just the configuration one.
    if (PEDMUFilterContainer != null) applyDMUFilterContainer(getDMUFilterContainer(), false);

    // Mettre a jour les PCo
    getProductComponentModel().setListOfPCo(getProductContextModel().getPCoTree());
    // PCos are restored after the PRC so the component model works on the new product.
    oTrace.println("Restauration des PCos OK");

    // Mettre a jour les filtres
    if (getFilterModel() != null) setFilter(getFilterModel().isFilterDefined(PRC));

    // Mettre a jour les IS
    if ((instanceClassView)getSubView(com.lanvebex.vpm.product.catlet.view.instanceClassView.class) 
     != null)
    ((instanceClassView)getSubView(com.lanvebex.vpm.product.catlet.view.instanceClassView.class))
      .setTreeIS(getProductContextModel().getISXTree());

    // Layout du contexte
        filterTreeNode[] dmuFilterTreeRoot = null;
        // A DMU filter root is built with this catlet as configuration context and merged with the
        // restored container when there is one.
        dmuFilterTreeRoot = new filterTreeNode[1];
        dmuFilterTreeRoot[0] = new DMUFilterRoot(true);
        dmuFilterTreeRoot[0].setCurrentConfigContext(this);

        GenericContainer dmuFilterContainer = getDMUFilterContainer();
        if (dmuFilterContainer != null)
        {
            ((DMUFilterRoot)dmuFilterTreeRoot[0]).mergeGenericContainerWithFilter(dmuFilterContainer);
            // Applies the merged filter on the root.
            dmuFilterTreeRoot[0].setFilter();
        }
    ((instanceClassView)getSubView(com.lanvebex.vpm.product.catlet.view.instanceClassView.class))
      .getTreeRep().getTreeSheet().preferredLayout();

    oTrace.println("Restauration des IS OK");
  }

  public productClass getCurrentProductRootClass()
  {
      return PRC;
  }
  
  public void setCurrentProduct(VpmXNodeInterface fathernode)
  {
        
  }

  public String getBaseCATletName()
  {
    String BaseCATletName = "";
    XNode tmpXNode = getItemInstanceModel().getCurrentAction();
    // The base name differs from the catlet name only when an action with a non-empty name is
    // current.
    if ((tmpXNode != null) && (tmpXNode.Name.length() != 0))
    {
      String act = tmpXNode.Name;
      String tmp = getCATletName();
      // Strips the " (" suffix added by refreshActionsName. Example: "Editor ( A1 )" gives
      // "Editor"; when no " (" is present the result stays "".
      int ind = tmp.indexOf(" (");
      if (ind >= 0)
        BaseCATletName = tmp.substring(0,ind);
    }
  else
      BaseCATletName = getCATletName();

    VPMAppCATletTrace.println("Base CATlet name is "+BaseCATletName);
    return BaseCATletName;
  }

  public XNode getAction()
  {
    XNode tmpXNode = null;
    if (getItemInstanceModel() != null)
    {
      tmpXNode = getItemInstanceModel().getCurrentAction();
      // An action with an empty name is reported as no action.
      if (tmpXNode.Name.length() == 0)
        tmpXNode = null;
    }
    return tmpXNode;
  }

  /**
   * Stores into tmpCurrentAction only; the item instance model is not changed.
   */
  public void setAction(XNode xnode)
  {
      tmpCurrentAction = xnode;
  }

  public String getCurrentAction()
  {
    return actionName;
  }

  public String getCurrentMod()
  {
          return myIdPanel_.getCurrentModName();
  }

  public XNode getCurrentActionXNode()
  {
    return actionXNode;
  }

  public void setCurrentActionXNode(XNode node)
  {
    actionXNode = node; 
  }

	/**
	 * Handle a restart of the server:
	 * retrieve current Action and context
	 * resets filter
	 */
	private void handleServerRestart() {
		VPMAppCATletTrace.println("handleServerRestart");

		XNode myXNode = null;
		// Only when an action is set is its XNode read again from the restarted server.
		String myAction = getCurrentAction();
		if (myAction != null && !myAction.equals("")) {
			VPMAppCATletTrace.println("handle current action: " + myAction);
			XNode myActionXNode = getCurrentActionXNode();
			// With just a name, the action is queried by name; otherwise it is re-read by the UUID
			// of the last node of the stored XNode.
			if (myActionXNode == null) {
				VPMAppCATletTrace.println("No actionXnode, just action name -- get it from server via query by name");
				myXNode = getItemInstanceModel().getActionXNode(myAction);
			} else {
				VPMAppCATletTrace.println("actionXnode already stored in catlet.");
				myXNode = getItemInstanceModel().getXNode(
						myActionXNode.Nodes[myActionXNode.Nodes.length - 1].UUID, "", false);
			}

			myIdPanel_.setToolTipText();
		}
		VPMAppCATletTrace.println("establish new context id");
		// A new context identifier is made with the action, which is null when no action was set.
		getProductContextModel().newContextID(myXNode);

		// Re-applies every filter of the stored DMU container on the new context.
		if (PEDMUFilterContainer != null) {
			VPMAppCATletTrace.println("reset the filters");
			applyDMUFilterContainer(getDMUFilterContainer(), false);
		}

		// Fires "Saved Context" only when a context is loaded.
		if (null !=  getProductContextModel().getCurrentContextXNode()) {
			VPMAppCATletTrace.println("reset the context name on Save Context icon");
			firePropertyChange("Saved Context", null, null);
		}

		// Cleared last, so cleanup removes the context again from now on.
		bHandleServerRestart = false;
	}

	/**
	 * If it is already active, handle the server restart.
	 * If not, wait till activated to handle server restart.
	 */
	public void serverRestarted() {
		// The restart is handled now only when active; otherwise activate handles it later.
		super.serverRestarted();
		VPMAppCATletTrace.println("serverRestarted");
		bHandleServerRestart = true;
		// must wait till activated to handle server restart
		if (getActivationStatus()) {
			handleServerRestart();
		}
	}

	/** Activates the Catlet view */
	public void activate() {
		// A pending restart is handled instead of the plain setCurrent call.
		setActivationStatus(true);

		if (bHandleServerRestart) {
			handleServerRestart();
		} else {
			getProductContextModel().setCurrent();
		}
	}

	/** Deactivates the Catlet view */
	public void deactivate() {
		// Marks the context as no longer current on the context model.
		setActivationStatus(false);

		getProductContextModel().unsetCurrent();
	}

	/**
	 * Returns the filter model
	 *
	 * @return FilterModel
	 */
	public FilterModel getFilterModel() {
		// Created on first use; the same lazy pattern is used for slots 2, 5, 6 and 7.
		if (models[4] == null)
			models[4] = new FilterModel(getClientID(), getServerHost(), markerServer);

		return (FilterModel) models[4];
	}

	/**
	 * Returns the context model
	 *
	 * @return ProductContextModel
	 */
	public ProductContextModel getProductContextModel() {
		// Null when the starting model was not connected at construction.
		return (ProductContextModel) models[0];
	}

	/**
	 * Returns the product component model
	 *
	 * @return ProductComponentModel
	 */
	public ProductComponentModel getProductComponentModel() {
		return (ProductComponentModel) models[1];
	}

	/**
	 * Returns the config model
	 *
	 * @return ConfigModel
	 */
	public ConfigModel getConfigModel() {
		// Built without client or server arguments, unlike the server-bound models.
		if (models[2] == null)
			models[2] = new ConfigModel();

		return (ConfigModel) models[2];
	}

	/**
	 * Returns the item instance model
	 *
	 * @return ItemInstanceModel
	 */
	public ItemInstanceModel getItemInstanceModel() {
		// Built in the constructor, so available even when the instance editor factory fails.
		return (ItemInstanceModel) models[3];
	}

	/**
	 * Returns the item instance model as its interface
	 *
	 * @return ItemInstanceModelInterface
	 */
	public ItemInstanceModelInterface getItemInstanceModelInterface() {
		return (ItemInstanceModelInterface) models[3];
	}

	/**
	 * Returns the environnement model
	 *
	 * @return EnvironmentModel
	 */
	public EnvironmentModel getEnvironmentModel() {
		if (models[6] == null) {
			models[6] = new EnvironmentModel(getClientID(), getServerHost());
		}

		return (EnvironmentModel) models[6];
	}

	/**
	 * Returns the alias model
	 *
	 * @return AliasModel
	 */
	public AliasModel getAliasModel() {
		if (models[7] == null)
			models[7] = new AliasModel(getClientID(), getServerHost());

		return (AliasModel) models[7];
	}

	/** Returns whether the context data changed; if not, unsets the current instance */
	public boolean isDirty() {
		// Besides answering, a clean state also unsets the current instance on the item instance
		// model.
		boolean isDirty = getProductContextModel().isDatasChanged();
		if (!isDirty) {
			if (getItemInstanceModel() != null)
				getItemInstanceModel().unsetCurrentInstance(false);
		}
		return isDirty;
	}

	/** Asks for confirmation, saves the session and closes the CATlet */
	public void save() {
		// The question names the editor through its localized title.
		String leaveArgs[] = { VpmLanguage.VPMProductEditorRB.getString("catletName.MainTitle") };
		String leaveQuestion = MessageFormat.format(
				VpmLanguage.VPMProductEditorRB.getString("leaveCommitMsg.DialogItem"), leaveArgs);
		String labels[] = { VpmLanguage.VPMInstanceEditorRB.getString("str_OK"),
				BaseLanguage.getWidgetsString("Button_Cancel") };
		Image image = ImageLoader
				.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMSave"));
		ImageIcon icon = new ImageIcon(image);
		int answer = CATJOvalButtonPane.createCATJOvalButtonPanel(this, labels, 0, JOptionPane.QUESTION_MESSAGE, JOptionPane.DEFAULT_OPTION, leaveQuestion,
				VpmLanguage.VPMProductEditorRB.getString("warningTitle.DialogTitle"), icon);
		// Index 0 is the OK label.
		if (answer == 0) {
			VPMAppCATletTrace.println("Saving session information");
			// saveSession returns 3 when the user cancels the unlock dialog, which keeps the
			// catlet open.
			if (saveSession() != 3) {
				CommonSupport.closeCATlet(this, false);
			}
		}
	}

	/**
	 * @see InstanceEventListener
	 */
	public void InstancePerformed(InstanceEvent evt) {
		instanceClassView iCV = null;
		switch (evt.getType()) {
		// Handled by the inherited displayWorkshops.
		case InstanceEvent.REFRESH_WORKSHOP:
			displayWorkshops();
			break;

		// Sends the tree XNodes to the server for refresh and shows the returned result; the
		// waiting cursor is hidden on each path.
		case InstanceEvent.ASK_UPDATE_WITH_ATTRIBUTS:
			try {
				CommonSupport.showWaitingCursor();
				iCV = (instanceClassView) getSubView(instanceClassView.class);
				XNode[] instAndRoot = iCV.getTreeXNode();
				XNode[] result = getProductContextModel().refreshInstances(instAndRoot, false, false);
				CommonSupport.hideWaitingCursor();
				((instanceClassView) getSubView(instanceClassView.class)).refreshView(result);
			} catch (VPMServerException e) {
				CommonSupport.hideWaitingCursor();
				VpmUtilities.displayVPMErrorDialog(e);
			} catch (Exception eEx) {
				CommonSupport.hideWaitingCursor();
				eEx.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * @see productComponentEventListener
	 */
	public void productComponentActionPerformed(VpmNodeEvent evt) {
		// The node of every event is expected to be a productComponent.
		productComponent pc = (productComponent) evt.getVpmNode();
		Node temp[] = new Node[1];
		temp[0] = pc.getNode();
		switch (evt.getType()) {
		// select a product component
		case VpmNodeEvent.NODE_SELECTED:
			// Selection runs under the waiting cursor; unselection does not.
			CommonSupport.showWaitingCursor();
			pc = (productComponent) evt.getVpmNode();
			getProductComponentModel().changeSelection(pc, true);
			CommonSupport.hideWaitingCursor();
			break;

		// unselect a product component
		case VpmNodeEvent.NODE_UNSELECTED:
			getProductComponentModel().changeSelection(pc, false);
			break;

		default:
			break;
		}
	}

	/**
	 * @see DocumentEditorListener
	 */
	public void documentEditorPerformed(DocumentEditorEvent evt) {

		switch (evt.getCurrentType()) {
		/* for Paste */
		case DocumentEditorEvent.ADD_DOCUMENT:
			// The paste warning is handled once per event; setWasHeard marks it so other listeners
			// skip it.
			if (!evt.wasHeard())
			{
				// The warning shows only when the father type is not a part version, the event
				// asks for it, the current catlet name does not contain "Product Class", and
				// paste_doc_warning returns false.
				if (evt.getFather() != null && evt.getFather().Type != null)
					if (!evt.getFather().Type.equals("ENOVIA_VPMPartVersion") && evt.displayWarning()
							&& CommonSupport.getCurrentCATletName().indexOf("Product Class") == -1)
						if (!evt.paste_doc_warning()) {
							new WarningMessage(pastedDocWarning, CommonSupport.getMainFrame());
						}
				evt.setWasHeard(true);
			}
			// Auto capture only reacts to documents added from this catlet, with the static
			// capture option on and no current action.
			if (getCATletName().equals(evt.getParentCatletName()))
				if (getPropertiesAutoDocCreateCapture()) {
					if (actionName == null) {
						_currentdocumentNode = evt.getDoc();
						PartVerCaptureObject createAndCapture = new PartVerCaptureObject(this, true);
						createAndCapture.start();
					}
				}
			break;
		// Re-runs activate only when this catlet is already active.
		case DocumentEditorEvent.DOCUMENT_CATLET:
			// Re-activate when the catlet is active
			if (getActivationStatus())
				activate();
			break;
		default:
			break;
		}

	}

	/**
	 * @see PersistentCATlet
	 */
	public void doCleanup()
	{
		VPMAppCATletTrace.println("VpmApplicationCATlet:  doCleanup");

		// The PE event is fired before the inherited cleanup runs.
		firePEEvent(new PEEvent(this, getBaseCATletName(), 2));

		super.doCleanup();
	}

	/**
	 * Releases listeners, views and models of the CATlet.
	 */
	public void cleanup() {
		VPMAppCATletTrace.println("JDO CLEANUP CALLED");

		// Stops all Hookup subscriptions made in the constructor.
		Hookup.unsubscribe(this, "com.lanvebex.vpm.event.ProductEditorListener");
		Hookup.unsubscribe(this, "com.lanvebex.vpm.event.BOListener");
		Hookup.unsubscribe(this, "com.lanvebex.vpm.event.DocumentEditorListener");
		// Rename catlet custo
		Hookup.unsubscribe(this, "com.lanvebex.vpm.event.custoListener");

		// Remove expand combobox
		myExpandCombo.removeItemListener(myExpandListener);
		// The listener is removed before the items so no item events reach it while emptying.
		myExpandCombo.removeAllItems();
		myExpandCombo = null;
		myExpandListener = null;

		// If server has restarted, context will be reused
		if (!bHandleServerRestart)
			getProductContextModel().removeContext();

		// Remove item instance model listeners
		getItemInstanceModel().removeInstanceEventListener(this);

		// instance class view cleanup
		instanceClassView InstanceSViewEditor = (instanceClassView) getSubView(instanceClassView.class);
		// The instance view exists only when the reflective factory load succeeded.
		if (InstanceSViewEditor != null) {
			InstanceSViewEditor.cleanInstanceClassView();
			InstanceSViewEditor.removeDragAndDrop();
		}

		// Subview factory cleanup
		vpmApplicationSubPanelFactory factory;
		// Each factory drops this catlet as component listener, unsubscribes, disposes its view
		// and lets go of the catlet.
		for (int i = 0, size = subViewFactoryVector.size(); i < size; i++) {
			factory = (vpmApplicationSubPanelFactory) subViewFactoryVector.elementAt(i);
			factory.getGUI().removeComponentListener(this);
			factory.unsubscribeSubView();
			factory.disposeSubView();
			factory.setVpmApplicationCATlet(null);
		}

		// Remove listener on product component model
		getProductComponentModel().removeProductComponentEventListener(this);

		// Main view cleanup
		((Container) views[0].getGUI()).removeAll();
		// The main view is emptied and then removed from this panel.
		remove(views[0].getGUI());

		// remove self from all the listener lists
		Hookup.removePublisher(this);

		subViewFactoryVector.removeAllElements();

		// Save layouts settings
		if (layoutSettings != null) {
			// Layouts and the widths received through "WriteColWidths" are written back before the
			// fields are nulled below.
			try {
				layoutSettings.writeSetting("LayoutsSettings", layoutsVector);
				if (w_colWidths != null)
					layoutSettings.writeSetting("ColumnWidthSettings", w_colWidths);
				layoutSettings.saveRepository();
			} catch (NotSerializableException e) {
				e.printStackTrace();
			}
		}

		((VpmApplicationView) views[0]).disposeVpmApplicationView();
		// The factory list is emptied a second time before being nulled.
		subViewFactoryVector.removeAllElements();
		if (subViewVector != null)
			subViewVector.removeAllElements();
		if (subModelVector != null)
			subModelVector.removeAllElements();
		// From here on fields are dropped; after views is nulled the layout and view methods can
		// no longer be called on this catlet.
		PRC = null;

		subViewFactoryVector = null;
		subViewVector = null;
		subModelVector = null;

		lastLayoutSelected = null;
		myLogonEvent = null;
		presort = null;

		settingsFont = null;

		viewersWorkshop = null;
		workarea = null;

		ui = null;

		// Clean up the identification panel and its parts
		myIdPanel_.CleanUp();
		// Its parts were detached by CleanUp above.
		myIdPanel_ = null;

		titlePanel.removeAll();
		titlePanel = null;
		layoutsVector = null;
		layoutSettings = null;
		subViewInstanceEditor = null;
		markerServer = null;
		expandPanel = null;
		views = null;
		// Remote models cleanup
		if (models[3] != null) {
			// The item instance model drops its listener and sub model subscription and is removed
			// as Hookup publisher.
			if (models[3] instanceof ItemInstanceModel) {
				((ItemInstanceModel) models[3]).removeInstanceEventListener(this);
				((ItemInstanceModel) models[3]).unsubscribeSubModel();
				Hookup.removePublisher(models[3]);
			}
		}
	}

	/**
	 * Display the Product Editor view
	 */
	public void displayPEView() {
		// The user view, if any, is removed and the main view returns to the center.
		if ((views[1] != null) && (views[1].getGUI() != null))
			remove(views[1].getGUI());
		views[1] = null;
		add("Center", views[0].getGUI());
		views[0].getGUI().repaint();
	}

	/**
	 * The main view is removed first so the user view takes the center alone.
	 */
	public void displayUserView(ViewInterface userView) {
		remove(views[0].getGUI());
		views[1] = userView;
		add("Center", userView.getGUI());
	}

	/**
	 * Return the names of the subViews of the JDO Catlet.
	 */
	public String[] getSubViewsNames() {
		// Titles follow factory creation order.
		int size = subViewFactoryVector.size();
		String[] subViewsNames = new String[size];

		for (int i = 0; i < size; i++)
			subViewsNames[i] = ((vpmApplicationSubPanelFactory) subViewFactoryVector.elementAt(i)).getGUI().getTitle();

		return subViewsNames;
	}

	/**
	 * Return the subViews of the JDO Catlet.
	 */
	public vpmApplicationSubView[] getSubViews() {
		int size = subViewFactoryVector.size();
		vpmApplicationSubView[] subViewsNames = new vpmApplicationSubView[size];

		for (int i = 0; i < size; i++) {
			subViewsNames[i] = ((vpmApplicationSubPanelFactory) subViewFactoryVector.elementAt(i)).getGUI();
		}

		return subViewsNames;
	}

	/**
	 * to notify change event to all listeners that have registered interest for notification on this event type.
	 */
	public void notifyChange() {
		// Sent to ChangeListeners, which are notified of layout changes by the layout methods too.
		ChangeEvent changeEvent = new ChangeEvent(this);
		fireChangeEvent(changeEvent);
	}

	/**
	 * forwards the given notification event to all listeners that have registered interest for notification on this
	 * event type.
	 */
	protected void fireChangeEvent(ChangeEvent event) {
		// The list is created lazily by addChangeListener, so it may still be null.
		if (listenerList == null)
			return;
		// Entries come in pairs of listener class and listener, hence the step of 2 starting at
		// length - 2.
		Object[] listeners = listenerList.getListenerList();// listenerList is a field in the super class
		// Process the listeners last to first, notifying
		// those that are interested in this event.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ChangeListener.class)
				((ChangeListener) listeners[i + 1]).stateChanged(event);
		}
	}

	/**
	 * Adds a ChangeListener to this ChangeListenerManager's list.
	 */
	public void addChangeListener(ChangeListener l) {
		// Created here when no listener was added before.
		if (listenerList == null)
			listenerList = new EventListenerList(); // listenerList is a field in the super class
		listenerList.add(ChangeListener.class, l);
	}

	/**
	 * Removes a ChangeListener from this ChangeListenerManager's list.
	 */
	public void removeChangeListener(ChangeListener l) {
		if (listenerList == null)
			return;
		listenerList.remove(ChangeListener.class, l);
	}

	/**
	 * Sets the visibility of the subView with the given name.
	 */
	public void setSubViewVisible(String subViewName, boolean newState) {
		vpmApplicationSubPanelFactory factory;
		vpmApplicationSubView subView = null;
		// Every sub view with that title changes state, not just the first.
		for (int i = 0, size = subViewFactoryVector.size(); i < size; i++) {
			factory = (vpmApplicationSubPanelFactory) subViewFactoryVector.elementAt(i);
			subView = factory.getGUI();
			if (subView.getTitle().equals(subViewName))
				subView.setVisible(newState);
		}
	}

	/**
	 * Gets a view which is an instance of the given class
	 */
	public vpmApplicationSubView getSubView(Class myClass) {
		// Before the first createSubView there is no list and the answer is null.
		if (null == subViewVector)
			return null;

		int nSubviews = 0;
		nSubviews = subViewVector.size();
		for (int i = 0; i < nSubviews; i++) {
			// Matching is on exact runtime class, so a subclass of the requested class is not
			// found.
			if (myClass.equals(subViewVector.elementAt(i).getClass()))
				return (vpmApplicationSubView) subViewVector.elementAt(i);
		}

		return null;
	}

	
	/**
	 * Same exact-class lookup as getSubView, over the sub models.
	 */
	public vpmApplicationSubModel getSubModel(Class c ) {
		if (subModelVector == null) return null;
		for (int i=0 ; i < subModelVector.size() ; i++) {
			if (c.equals(subModelVector.elementAt(i).getClass()))
				return ((vpmApplicationSubModel) subModelVector.elementAt(i));
		}
		return null;
	}
	
	/*
	 * Method called to create an optional view and to add it to the main view. 
	 */
	private void createSubView(vpmApplicationSubPanelFactory subView) {
		// The factory must be listed before createSubView so cleanup and hideAllViews can reach
		// it.
		subViewFactoryVector.addElement(subView);
		// The factory's GUI exists only after this call; then it is added to the main view at the
		// position the factory reports.
		subView.createSubView();
		((VpmApplicationView) views[0]).addSubView(subView.getViewPosition(), subView.getGUI());
		if (subViewVector == null) subViewVector = new Vector<>(1);
		subViewVector.addElement(subView.getGUI());
		// The catlet relayouts the main view whenever this sub view is shown or hidden.
		subView.getGUI().addComponentListener(this);
		if (subView.getSubModel() != null) {
		    if (subModelVector == null) subModelVector = new Vector<vpmApplicationSubModel>(1);
		    subModelVector.addElement(subView.getSubModel());
		}		
	}
	
	// Triggers subscription to model for each optional panel
	private void subscribeSubViews() {
		// Called once from the constructor, after the models the sub views subscribe to exist.
		vpmApplicationSubPanelFactory subView; 
		for (int i=0 ; i < subViewFactoryVector.size() ; i++) {
			subView = (vpmApplicationSubPanelFactory) subViewFactoryVector.elementAt(i);
			if (subView != null) {
				subView.subscribeSubView();
			}
		}	    
	}

  
    /**
     * Fills the contextual menu whose creation is asked
     */
    public void contextualMenuCreationAsked(ContextualMenuEvent event) {
        // A provided popup menu is filled either with the default items or with those of the named
        // menu.
        if(event.getPopupMenu() != null )
        {
            if(event.getCtxMenuName() == null)
                // Add items to contextual menu
                fillContextualMenu(event.getPopupMenu());
            else
                fillContextualMenu(event.getPopupMenu(), event.getCtxMenuName());
        }
        else if (event.getContextualObject() != null && !(event.getSource() instanceof CATTableTree)){
            // Without a popup menu, the contextual object is used as the menu with the
            // "GenericComponentPopup" items, except for table tree sources.
            fillContextualMenu((JPopupMenu)event.getContextualObject(), "GenericComponentPopup");
        }
    }

    public void contextualMenuDisplayAsked(ContextualMenuEvent event) {
    }

    public void contextualMenuSelected(ContextualMenuEvent event) {
    }

	/**
	 * adds a user layout
	 */
	 public void storeLayout(String name) {
		 // The current layout of the main view is stored under the name; storing the same name
		 // twice keeps two entries.
		 LayoutStorage myLayout = new LayoutStorage(name, ((VpmApplicationView) views[0]).getLayoutInformation());
		 layoutsVector.addElement(myLayout);
		 lastLayoutSelected = name;
		 fireChangeEvent(new ChangeEvent(this));
	 }
	 
	/**
	 * removes a user layout
	 */
	 public void removeLayout(String name) {
		 // Forgets the selection when the removed layout is the current one.
		 if (lastLayoutSelected.equals(name)) lastLayoutSelected = "";
		 for (int i=0 ; i < layoutsVector.size() ; i++) {
			 // Every entry with the name is removed; decrementing i after a removal rechecks the
			 // entry that moved into that slot. Example: [A, B, B] without B gives [A].
			 if (((LayoutStorage) layoutsVector.elementAt(i)).getName().equals(name))
				 layoutsVector.removeElementAt(i--);
		 }
		 fireChangeEvent(new ChangeEvent(this));
	 }
	 
	/**
	 * swithes to a user layout
	 */
	 public void switchToUserLayout(String name) {
		 // Nothing happens when the name is already the current layout.
		 if (!name.equals(lastLayoutSelected)) {
			 for (int i=0 ; i < layoutsVector.size() ; i++) {
				 // Each matching entry is applied, so with duplicate names the last one wins.
				 if (name.equals(((LayoutStorage) layoutsVector.elementAt(i)).getName())) {
					((VpmApplicationView) views[0]).setLayoutInformation(((LayoutStorage) layoutsVector.elementAt(i)).getVectorOfDimensions());
				 }
			 } 
			 // The name is recorded even when no stored layout matches it.
			 lastLayoutSelected = name;
			 fireChangeEvent(new ChangeEvent(this));
		 }
	 }
	 
	/**
	 * returns the list of the available user layouts names
	 */
	 public String[] getUserLayoutsNames() {
	 	String[] names = new String[layoutsVector.size()];
	 	for (int i=0 ; i < layoutsVector.size() ; i++) {
	 		names[i] = ((LayoutStorage) layoutsVector.elementAt(i)).getName();
	 	}
	 	return names;
	 }
	 
	/**
	 * swithes to the review layout
	 */
	 public void switchToReviewLayout() {
		 // Lays out the product view on a quarter of the width and the instance editor on three
		 // quarters.
		 if (!lastLayoutSelected.equals("privateReview")) {
			 // keep the current visibility of the product structure
			 vpmApplicationSubView productView = getSubView(productComponentView.class);
			 // With no product view, the value defaults to true; a product view without
			 // first-level children is treated as hidden.
			 boolean productViewDisplayed = (productView == null) ?  true : productView.isVisible();
			// don't display the product structure when it is empty
                if(productViewDisplayed &&
                    (productView != null)&&
                     ((productComponentView)productView).getNumFirstLevelChildNodes()<=0 )
                    productViewDisplayed = false;
			 hideAllViews();
			 
			 int vposition;
			 VpmApplicationView mV = (VpmApplicationView) views[0];
			 // A size of 0 by 0 happens before the main view is realized; the 800 by 450 default
			 // is used then.
			 int width = mV.getGUI().getSize().width;
			 int height = mV.getGUI().getSize().height;

			// set the dimension in case the component is not well initialized
			 if(width == 0  &&  height == 0 )  {
        			// set the dimension to the default one
				 mV.getGUI().setSize(new Dimension(800, 450));
        			// set the bounds to the default one
        			 mV.getGUI().setBounds(new Rectangle(0,0,800,450));
        			//resets the dimension and the position
        			 width   = 800;
        			 height  = 450;
			 }
			 
			 if (productView != null) {
				 productView.setVisible(productViewDisplayed);
				// leave a margin on the left of the screen
                 vposition = 10;
                 // Example: a width of 1010 becomes 1000 after the margin, so the product view
                 // gets 1000 >> 2 = 250 and the instance editor 750. With the 800 default, 790
                 // gives 197 and 592.
                 width    -= vposition; 
                 productView.setSize(new Dimension(width >> 2, height));
                 productView.setPreferredSize(new Dimension(width >> 2, height));
                 productView.setBounds(new Rectangle(0,0,width >> 2,height));
			 }
			 
			 if (subViewInstanceEditor != null) {
				 subViewInstanceEditor.getGUI().setVisible(true);
				 // Three quarters of the width left after the margin.
				 subViewInstanceEditor.getGUI().setSize(new Dimension(width * 3 / 4, height));
				 subViewInstanceEditor.getGUI().setPreferredSize(new Dimension(width * 3 / 4, height));
			 }
			 

			 // Sizes are set on the sub views first; updateLayout then applies them to the main
			 // view.
			 mV.updateLayout();
			 lastLayoutSelected = "privateReview";
			 fireChangeEvent(new ChangeEvent(this));
		 }
	 }
	 
	/**
	 * swithes to the DMU layout
	 */
	 public void switchToDMULayout() {
		 if (!lastLayoutSelected.equals("privateDmu")) {
			 VpmApplicationView mV = (VpmApplicationView) views[0];
			 hideAllViews();
			 int width = mV.getGUI().getSize().width;
			 int height = mV.getGUI().getSize().height;
			  
			 // Only the instance view is shown, on three quarters of the current width, with no
			 // default for a zero size.
			 vpmApplicationSubView subView =getSubView(instanceClassView.class);
			 if (subView != null) {
				 subView.setVisible(true);
				 subView.setSize(new Dimension(width * 3 / 4, height));
				 subView.setPreferredSize(new Dimension(width * 3 / 4, height));
			 }
			 
			 mV.updateLayout();
			 lastLayoutSelected = "privateDmu";
			 fireChangeEvent(new ChangeEvent(this));
		 }
	 }
	 
	/**
	 * switches to the Designer layout
	 */
	 public void switchToDesignerLayout() {
		 if (!lastLayoutSelected.equals("privateDesigner")) {
			 hideAllViews();
			 // Shows the instance view alone; it must exist for this layout.
			 vpmApplicationSubView viewersView = getSubView(instanceClassView.class);
			 viewersView.setVisible(true);
			 ((VpmApplicationView) views[0]).updateLayout();
			 lastLayoutSelected = "privateDesigner";
			 fireChangeEvent(new ChangeEvent(this));
		 }
	 }
	 
	 /**
	  * Hides all the attached views (auxiliary views)
	  */
	 private void hideAllViews() {
		 // Hides every factory sub view before a layout shows the ones it needs.
		 for (int i=0 ; i < subViewFactoryVector.size() ; i++) {
			 ((vpmApplicationSubPanelFactory) subViewFactoryVector.elementAt(i)).getGUI().setVisible(false);
		 }
	 }
		 
	 public int getSeparatorSize() {
		 return ((VpmApplicationView) views[0]).getSeparatorSize();
	 }
	 
	 public void setSeparatorSize(int size) {
		((VpmApplicationView) views[0]).setSeparatorSize(size);
	 }
	 
	 /**
	  * Sets the font after a short delay, on a separate thread
	  */
	 private void setFontDelayed(final Font font) {
		// The font is applied on a new thread after a 500 millisecond pause.
		Runnable r = new Runnable() {
			public void run() {
				try {
					Thread.sleep(500);
					setFont(font);
				} catch (Exception e) {}
			}
		};
		
		Thread delay = new Thread(r);
		delay.start();
	 }

	 /**
	  * Overridden to also set the fonts of the components inside this class,
	  * with a size limited to 18
	  */
	 public void setFont(Font font) {
		// Sizes above 18 are clamped to 18, keeping name and style. Example: a 24 point bold font
		// becomes 18 point bold.
		if (font.getSize() > 18) {
			final int FONT_SIZE = 18;
			int style = font.getStyle();
			String name = font.getName();
			
			font = new Font(name, style, FONT_SIZE);
		}
		
		super.setFont(font);
		// Applies to every nested component, with banners getting a larger bold font.
		recursivlySetFont(this, font);
		// Kept so the instance view and handlePortalURL can reuse the chosen font.
		settingsFont = font;
		if ((instanceClassView)getSubView(instanceClassView.class)!=null)
			((instanceClassView)getSubView(instanceClassView.class)).setSettingsFont(settingsFont);
	 }
	 
	 private void recursivlySetFont(Container c, Font f) {
	 	Component[] components = c.getComponents();
		for (int i = 0; i < components.length; ++i) {
	 	 	components[i].setFont(f);
	 	 	
		 	// A banner and its content use a bold Dialog font six points larger. Example: 12
		 	// becomes 18, and a banner nested in a banner grows again to 24.
		 	if (components[i] instanceof CATJBanner) {
		 		// banners get a bigger bold font
		 		recursivlySetFont((Container) components[i], new Font("Dialog", Font.BOLD, f.getSize() + 6));
		 	} else if (components[i] instanceof Container) {
		 		recursivlySetFont((Container) components[i], f);
		 	}
		}	
	}
	 
	/**
	 * Overwritten to change the Banner color
	 */
	public void setForeground(Color color) {
		// Banners always get a white foreground, whatever color was passed.
		super.setForeground(color);
		setBannerColor(this, false, Color.white, 1);
	}
		
	/**
	 * Overwritten to change the Banner background color
	 */
	public void setBackground(Color color) {
		// Banners get the passed color made darker twice.
		super.setBackground(color);
		setBannerColor(this, false, color.darker().darker(), 0);
	}

	private void setBannerColor(Container c, boolean isInBanner, Color color, int choice) {
		Component[] components = c.getComponents();
		 for (int i = 0; i < components.length; ++i) {
		 	// Inside a banner every descendant is colored, not just banners.
		 	if (components[i] instanceof CATJBanner || isInBanner)
		 	{
			 	if (choice == 0)//background color
		 	 		components[i].setBackground(color);
		 	 	else if (choice == 1)//foreground color
		 	 		components[i].setForeground(color);
		 	 	
		 	 	setBannerColor((Container) components[i], true, color, choice);
		 	}
		 	// Each container is also walked with isInBanner false, so banner descendants are
		 	// visited twice and nested banners outside a banner are still found.
		 	if (components[i] instanceof Container)
		 	 	setBannerColor((Container) components[i], false, color, choice);
		 }
	}
    
      
	/**
	 * Reads the state written by saveState, in the same order: last layout name, layout count, one
	 * name and dimension vector pair per layout, the main view's context, then the DMU filter
	 * container.
	 */
	public void loadState(byte[] state) {
		try {
            ByteArrayInputStream bis = new ByteArrayInputStream(state);
            ObjectInputStream ois = new ObjectInputStream(bis);
            // Only the classes saveState writes may be read: the layouts, the view's context and
            // the DMU filter container with the values its filters put in it. Any other class is
            // refused before an instance of it is created, as an InvalidClassException.
            ois.setObjectInputFilter(ObjectInputFilter.Config.createFilter(
                "java.lang.String;java.lang.Number;java.lang.Integer;java.lang.Double;java.lang.Boolean;"
                + "java.lang.Object;java.util.Vector;java.util.Hashtable;java.util.Map$Entry;java.awt.Dimension;"
                + "com.lanvebex.vpm.base.util.GenericContainer;com.lanvebex.vpm.util.QueryStorage;"
                + "com.lanvebex.vpm.util.AttributeFilterSerialize;com.lanvebex.vpm.util.NormalValueSerialize;"
                + "com.lanvebex.vpm.util.volumeType;!*"));
			
            // Example: two layouts give a count of 2 followed by name1, vector1, name2, vector2.
            lastLayoutSelected = (String) ois.readObject();
            int layouts = ((Integer) ois.readObject()).intValue();
            layoutsVector = new Vector(layouts);
            for (int i=0 ; i < layouts ; i++){
                String name = (String) ois.readObject();
                Vector VectorOfDimensions = (Vector) ois.readObject();
				layoutsVector.addElement(new LayoutStorage(name,VectorOfDimensions));
            }
            
			((VpmApplicationView) views[0]).loadContext(ois);
			// When saveState wrote no container, this read fails with an IOException and the catch
			// below fires the change event without touching the container.
			setDMUFilterContainer((GenericContainer)ois.readObject());
			
			// Tells change listeners the layouts changed.
			fireChangeEvent(new ChangeEvent(this));
		} catch (IOException e) {
			fireChangeEvent(new ChangeEvent(this));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes the state read by loadState, in the same order; returns null when writing fails.
	 */
	public byte[] saveState() {
        try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(lastLayoutSelected);
			// The count comes before the pairs so loadState knows how many to read.
			oos.writeObject(new Integer(layoutsVector.size()));
			for (int i=0 ; i < layoutsVector.size() ; i++){
				oos.writeObject(((LayoutStorage) layoutsVector.elementAt(i)).getName());
				oos.writeObject(((LayoutStorage) layoutsVector.elementAt(i)).getVectorOfDimensions());
			}
            ((VpmApplicationView) views[0]).saveContext(oos);
			// Written only when set, which makes it the last, optional item of the stream.
			if (PEDMUFilterContainer != null) oos.writeObject(getDMUFilterContainer());
			// The stream is not closed explicitly; the bytes are taken from the array stream as
			// they are.
			return bos.toByteArray();
 		} catch (IOException e) {
			e.printStackTrace();
			return null;
 		}
	}
	
	
	/**
	 * Returns the current product
	 */
	public VpmXNodeInterface getCurrentProduct()
	{
		return PRC;
	}
	
	/**
	 * Returns  configurable objects
	 */
	public VpmXNodeInterface getConfigurableObject() {
		// The configurable object, or null without a product.
		if(PRC != null)
			return PRC.getCO();
		return null;
	}
		
	/**
	 * Sets the configurable object passed by drap and drop
	 */
	public void setConfigurableObject( VpmXNodeInterface configurableObject ) {
		// a simple save to a temporary member variable
		this.tmpConfigurableObject = configurableObject;
	}
	
	/**
	 * set configuration variant data to the current model.
	 */
	public boolean setConfigurableObject() {

		// Expects a configured PRC; the configurable object is sent by name to the context model.
		if(VPMAppCATletTrace.getActive()) {
			ConfigurableObject currentCV_Model = PRC.getCO();
			VPMAppCATletTrace.println("Setting CV "+currentCV_Model.getNode().Name);
		}
		
		getProductContextModel().setCurrentCO(PRC.getCO().getNode().Name);
		setConfigOnServer();
		changeIdentification();
		return true;
	}
	
	/**
	 * The configuration here is the config model.
	 */
	public Object getCurrentConfig() {
		return this.getConfigModel();
	}
	
	/**
	 * Gets the current Context Model, which may be null before the <code>init</code> method
	 */
	public Object getCurrentContext() {
		// Slot 0 is null when not connected.
		if (models != null && models.length > 0)
			return models[0];
		return null;
	}
	
	/**
	 * Gets the current Context number
	 */
	public byte[] getCurrentContextID() {
		return currentContextID;
	}

	/**
	 * Sets the current Context number
	 */
	public void setCurrentContextID(byte[] id) {
		// The ID is replaced before "Saved Context" fires so listeners read the new value.
		currentContextID = id;
		
		// Notify listeners that the context was saved
		firePropertyChange("Saved Context", null, null);
	}
	
	/**
	 * Records the logon event so it can be consulted by sub-components of the Applet
	 */
	public void logonPerformed(LogonEvent e) {
		// Stored before the inherited handling so sub components asking getLogonEvent see it.
		myLogonEvent = e;
		super.logonPerformed(e);
	}

	/**
	 * Handles business objects sent to this catlet: resolves blank and tech pack inputs, loads
	 * part-like selections through loadFromPart and selects the results, or loads a single object
	 * through loadFromSingleBO; then fires the filter or product initialization event.
	 */
	public void BOInitialized(BOEvent evt) {
		VPMAppCATletTrace
				.println(new StringBuffer()
						.append(" ==> BOInitialized : Instance Name = ")
						.append(evt.getInstanceName()).append(
								", CATlet Name = ").append(getCATletName())
						.toString());
		// Events aimed at another instance are ignored.
		if (!(evt.getInstanceName().equals(getCATletName())))
			return;

		if (evt.getBOs() == null)
			return;

		XNode[] bos = null;
		Vector partFoundObjects = null;

		// The current config context may hold the action chosen by the user.
		if(evt.getCurrentConfigContext()!=null)
		{
			XNode nodeAction = evt.getCurrentConfigContext().getAction();
			// An action with a null type named "No_ActionSelection" turns off action selection and
			// the filter view choice for this load.
			if (nodeAction!=null && nodeAction.Type==null) {
				if (nodeAction.Name.equals("No_ActionSelection")){
					VPMAppCATletTrace.println(" # No_ActionSelection # ");
					setPropertiesActionSelection(false);

					evt.getCurrentConfigContext().setAction(null);

					chooseFilter = false;
				}
			} else if (nodeAction!=null)
			{
				// Any other action is cleared from the context.
				evt.getCurrentConfigContext().setAction(null);
			}
		}

		XNode[] dMUFilterBos = null;

		dMUFilterBos = evt.getBOs();
		// Nodes without a name are read again from the model
		for (int i = 0; i < dMUFilterBos.length; i++) {
			// Objects with a blank name are read again from the item instance model by UUID.
			if ((dMUFilterBos[i].Name.trim()).compareTo("") == 0) {
				dMUFilterBos[i] = ((ItemInstanceModel) models[3]).getXNode(
						dMUFilterBos[i].getUUID(), "");
			}
		}

		// Only the first object's type decides the path; the remaining objects follow it.
		if(dMUFilterBos[0]!=null && dMUFilterBos[0].Type.equals("ENOVIA_V514TechPackVersion"))
		{
			CommonSupport.showWaitingCursor();
			dMUFilterBos = handleInputTechPacks(dMUFilterBos);
			CommonSupport.hideWaitingCursor();
			// No usable input: a catlet not yet opened is closed, an opened one stays as it is.
			if (dMUFilterBos == null)
			{
				// Do not close if the CATlet was already opened
				if (!alreadyOpened)
					CommonSupport.closeCATlet(this,false);
				return;
			}
		}

		// Part or product instances, clashes and penetration actions go through loadFromPart; any
		// other type loads the first object only.
		if (dMUFilterBos[0] != null
				&& (dMUFilterBos[0].Type.equals("VPMBOPartInstance")
						|| dMUFilterBos[0].Type.equals("VPMBOProductInstance")
						|| dMUFilterBos[0].Type.equals("ENOVIA_V509VPMClash")
						|| (dMUFilterBos[0].Type.equals("ENOVIA_AFLAction")
						&& dMUFilterBos[0].Nodes[dMUFilterBos[0].Nodes.length - 1].DerivedType
								.equals(VpmConstants.GetPenetrationType()))))
		{
			partFoundObjects = loadFromPart(dMUFilterBos, evt
					.getCurrentConfigContext(), evt.getCompoundContainer(),
					evt.getDMUFilter());

			// Marked as opened even when loadFromPart returned null.
			alreadyOpened = true;

			// Do not select the associated action
			setPropertiesActionSelection(false);

			// Found objects are deduplicated and selected in the instance view.
			if (partFoundObjects != null && partFoundObjects.size() > 0) {
				bos = new XNode[partFoundObjects.size()];
				partFoundObjects.copyInto(bos);

				boolean isMultipleSelection = true;
				boolean isSecond = false;

				instanceClassView instanceclass =
					(instanceClassView) getSubView(instanceClassView.class);
				if (isMultipleSelection && isSecond && bos.length != dMUFilterBos.length
						&& CATJOptionPane.showConfirmDialog(instanceclass,
								VpmLanguage.VPMInstanceEditorRB
										.getString("warning_resetFilter"), "",
								0) == 0) {

					if (getFilterModel() != null)
						getFilterModel().resetAllFilters(PRC.getXNode());

					// Load the selected objects again with the filters reset
					partFoundObjects = loadFromPart(dMUFilterBos, evt
							.getCurrentConfigContext(), evt
							.getCompoundContainer(), evt.getDMUFilter());

					alreadyOpened = true;

					setPropertiesActionSelection(false);

					if (partFoundObjects.size() > 0) {
						bos = new XNode[partFoundObjects.size()];
						partFoundObjects.copyInto(bos);
					}
				}

				// eliminate the duplicates (if any)
				XNode[] finalXNodes;
				// Removes duplicates before selecting.
				finalXNodes = VpmUtilities.removeDuplicates(bos);

				instanceclass.updatePreferredColumnWidth();
				instanceclass.selectObjectInView(finalXNodes);
			}
			// Null is passed, so only the component view visibility is updated and nothing is
			// expanded.
			checkPCoViewVisibility(null);
		}
		else // Only one object selected
		{
			loadFromSingleBO(dMUFilterBos[0], evt.getCurrentConfigContext(),
					evt.getCompoundContainer(), evt.getDMUFilter());
		}

		// Shows the config matrix when the instance view's data view property equals 7.
		if ((instanceClassView) getSubView(instanceClassView.class) != null && 7 == (((instanceClassView) getSubView(instanceClassView.class))
				.getPropertiesDatasView()).intValue()) {
			VPMAppCATletTrace
					.println("Showing Config Matrix from VpmApplicationCATlet::BOInitialized()");
			((instanceClassView) getSubView(instanceClassView.class))
					.showConfigMatrix();
		}
		// The static DMU filter option decides which initialization event is sent.
		if (getPropertiesShowDMUFilter()) {
			firePropertyChange("Product Filter Initialisation", PRC, null);
		} else {
			firePropertyChange("Product Initialisation", null, PRC);
		}
	}

	/**
	 * Prints the current call stack.
	 */
	public void printStack() {
		StringWriter sw = new StringWriter();
		PrintWriter out = new java.io.PrintWriter(sw);

		Throwable t = new Throwable();
		t.printStackTrace(out);

		String s = sw.toString();
		System.out.println(s);
		System.out.flush();
	}

	/**
	 * Resolves a send-to UUID; a substitute part or product instance is replaced by its primary
	 * instance.
	 */
	private XNode getXNodeForSendTo(byte[] uuid) {
		XNode node1, node2 = null;
		node1 = ((ItemInstanceModel) models[3]).getXNode(uuid, "");
		if (node1 != null
				&& (node1.Type.equals("VPMBOPartInstance") || node1.Type
						.equals("VPMBOProductInstance"))) {
			String isSub = VpmUtilities.getAttributeValue("V_issubstitute",
					node1.Nodes[node1.Nodes.length - 1]);
			// The substitute attribute is compared to "true" without regard to case.
			if (isSub != null && isSub.equalsIgnoreCase("true")) {
				VPMAppCATletTrace
						.println("A substitute instance; get its primary for SendTo!");
				node2 = ((ItemInstanceModel) models[3])
						.GetPrimaryInstanceXNode(uuid);
			} else {
				VPMAppCATletTrace.println("Not a substitute instance!");
				node2 = node1;
			}
		} else
			node2 = node1;
		return node2;
	}

	/**
	 * Handles objects sent by portal URL: root classes load the product with optional action and
	 * filter choice, part-like objects go through loadFromPart, other types through
	 * loadFromSingleBO; the editor is then marked opened and display settings applied.
	 */
	public void handlePortalURL(PortalURL[] portalURLS) {
		XNode[] xnodes = null;
		boolean filterOnMultipleSelection = false;

		// Action selection is allowed at the start of each URL request.
		myactionSelection=true;
		
		if (portalURLS != null && portalURLS.length > 0) {
			VPMAppCATletTrace
					.println("About to get the arguments!!!");
			String[] argList = portalURLS[0].getArgumentList();

			// If the first URL carries any of the four named arguments with a real value, the
			// request is left to BOInitialized.
			for (int i = 0; i < argList.length; i++) {
				boolean isCurrentConfigContext = argList[i].compareTo("currentconfigcontext") == 0;
				boolean isCompoundFilter = argList[i].compareTo("compoundfilter") == 0;
				boolean isGenericFilter = argList[i].compareTo("genericfilter") == 0;
				boolean isMultipleSelection = argList[i].compareTo("multipleselection") ==0;
				// The non-short-circuit | evaluates every comparison; the result is the same as
				// ||.
				if ((isCurrentConfigContext | isCompoundFilter | isGenericFilter |isMultipleSelection)
						&& !(portalURLS[0].getValueOfArgument(argList[i]))
								.equals("PortalURLArgWithNullValue")) {
					VPMAppCATletTrace
							.println("\t Nothing done in handlePortalURL ==> to BOInitialized ...");
					return;
				}
			}
			xnodes = new XNode[portalURLS.length];
			for (int i = 0; i < portalURLS.length; i++) {
				// One XNode per URL, taken from its UUID and replaced by the primary instance for
				// substitutes.
				xnodes[i] = getXNodeForSendTo(EnoviaURL.getUUID(portalURLS[i]));
			}

		// Tech packs are mapped to the instances under a root class; on failure the catlet closes
		// unless already opened.
		if(xnodes[0]!=null && xnodes[0].Type.equals("ENOVIA_V514TechPackVersion"))
		{
			CommonSupport.showWaitingCursor();
			xnodes= handleInputTechPacks(xnodes);
			CommonSupport.hideWaitingCursor();
			if (xnodes == null)
			{
				if (!alreadyOpened)
					CommonSupport.closeCATlet(this,false);
				return;
			}
		}

			VPMAppCATletTrace.println("QRT in HandlePortalURL");
			XNode actionNode=null;
			// The action is taken from the origin UUID of the first URL when that object is an
			// action.
			actionNode = checkForAssociatedAction(portalURLS[0]);
			// A root class takes this path only when user action selection, the DMU filter option
			// or an associated action asks for more than a plain load.
			if (xnodes[0] != null
					&& (xnodes[0].Type
							.equals("ENOVIA_VPMProductRootClass")
							&& (getPropertiesUserActionSelect() ||getPropertiesShowDMUFilter() || actionNode!=null) )){

			if (PRC != null){
				clearCATlet();
			}
			// The root class is put in the context and PRC is rebuilt from the server's current
			// root class.
			getProductContextModel().putContextOn(xnodes);
			PRC = new productClass(
					getProductContextModel().getCurrentPRC());
			
			getConfigModel().getPRCChildren(PRC);
			ProductType prc = null;
			productClass pcprc = PRC;
			VpmCorbaNode currentProductTypeNode = null;
			// Product type children are loaded too, so configuration data is complete.
			for (int i = 0; i < pcprc.getChildCount(); i++) {
				currentProductTypeNode = (VpmCorbaNode) pcprc
						.getChildAt(i);
				if ((Object) currentProductTypeNode instanceof ProductType) {
					prc = (ProductType) (Object) currentProductTypeNode;
					getConfigModel().getPTChildren(prc);
				}
			}
			if (PRC.getCO() != null)
				setConfigOnServer();
			String locCO = getProductContextModel().getCurrentCO();

			VPMAppCATletTrace.println("locCO = " + locCO);
			VPMAppCATletTrace.println("object configured = "
					+ PRC.isConfigured());
			
			VPMAppCATletTrace
			.println("QRT firing Property Change in HandlePortalURL");

			FilterModel filterModel = getFilterModel();
			// an associated action lets the user choose the filter view
			if(PRC.getChildCount() >= 1  && actionNode != null){
				// Cancelling the filter view dialog closes the catlet and ends here.
				if(!chooseFilterViewPopUp()){
					return ;
				}
				changeIdentification();
				if (getFilterModel() != null) {
					setFilter(getFilterModel().isFilterDefined(PRC));
				}
			}

			// Empties the instance view, updates identification and refreshes the component view.
			helperHandlePortalURL();
			// An associated action wins over prompting the user.
			if(actionNode!=null)
			{
				setCurrentAction(actionNode);
			}
			else if (getPropertiesUserActionSelect()) {
				// Clean up the action name
				if (actionName != null) {
					actionName=null;
					displayActionName =null;
					setCurrentActionXNode(null);
				}
				promptForAction();
				// The static user selection option is switched off once the prompt has run.
				setPropertiesUserActionSelect(Boolean.FALSE);
			}
			// With the DMU filter option on and no filter defined, the product is reloaded through
			// loadFromPRC and the method ends there.
			if (getPropertiesShowDMUFilter() && filterModel != null
					&& !filterModel.isFilterDefined(PRC)) {
				firePropertyChange("Product Initialisation", null, PRC);
				if(actionNode!=null)
				{
					// loadFromPRC clears and rebuilds PRC, so the fired event used the previous
					// object.
					loadFromPRC(PRC.getXNode(),actionNode);
					VPMAppCATletTrace
					.println(" After overridden loadFromPRC function called");
				}
				else
				{
					loadFromPRC(PRC.getXNode());
				}
				firePropertyChange("Save As Icon Property", null, PRC);
				VPMAppCATletTrace.println("after load PRC ");
				alreadyOpened = true;
				return;
			}

			// Otherwise the product is displayed directly.
			firePropertyChange("Product Initialisation", null, PRC);
			displayPRC(PRC.getXNode());
			alreadyOpened = true;
			return;
		} else if (xnodes[0] != null
				&& (xnodes[0].Type.equals("VPMBOPartInstance")
						|| (xnodes[0].Type.equals("ENOVIA_V509VPMClash")) ||
						          (xnodes[0].Type
						          		.equals("ENOVIA_AFLAction") 
						          			&& xnodes[0].Nodes[xnodes[0].Nodes.length-1].DerivedType
						          				.equals(VpmConstants.GetPenetrationType())))) {

			/*
			 * A penetration request is only valid if one of its affected
			 * objects is a clash; otherwise the user gets an error message.
			 */
			if(xnodes[0].Type.equals("ENOVIA_AFLAction") 
					&& xnodes[0].Nodes[xnodes[0].Nodes.length-1].DerivedType
						.equals(VpmConstants.GetPenetrationType()))
			{
				// A penetration request is checked through the V_type attributes of the first
				// affected object's nodes.
				boolean isPenetrationPresent = false;
				XNode[] xActionsInfo = ((ItemInstanceModel)models[3]).getAllAffectedObjects(xnodes);
				if(xActionsInfo != null)
				{
				 for (int i = 0; i < xActionsInfo[0].Nodes.length; i++) {
					VpmUtilities.dumpNode(xActionsInfo[0].Nodes[i]);
					String type = VpmUtilities.getAttributeValue(
							"V_type", xActionsInfo[0].Nodes[i]);
					if (type != null && type.equals("ENOVIA_V509VPMClash")) {
						isPenetrationPresent = true;
						break;
					}
				}
			}	
				// A null list or no clash among them rejects the request.
				if(xActionsInfo == null || !isPenetrationPresent)
				{
					VPMAppCATletTrace.println(" Not a valid Penetration Request. No Clash Object found");
					CommonSupport.sendNonAckMessage(1,VpmLanguage.VPMProductEditorRB
						.getString("sendtoerror.PenetrationReq"));
					return;
				}
			}
			
			// Action selection stays on during the load and is turned off afterwards.
			setPropertiesActionSelection(true);
			Vector partFoundObjects = loadFromPart(xnodes, null, null, null);

			// A null result means the load stopped; the editor is marked opened without the
			// display steps below.
			if (partFoundObjects == null) {
				alreadyOpened = true;
				return;
			}

			// Do not select the associated action
			setPropertiesActionSelection(false);

			// select all the objects found for the multiple send to
			if(partFoundObjects.size() >0){
				XNode[] finalXNodes=new XNode[partFoundObjects.size()];
				for(int i=0;i<partFoundObjects.size();i++){
						finalXNodes[i]=(XNode)partFoundObjects.elementAt(i);
				}

				// Duplicates are removed before selection.
				finalXNodes=VpmUtilities.removeDuplicates(finalXNodes);
	
				(
				(instanceClassView) getSubView(instanceClassView.class)).selectObjectInView(finalXNodes);
			
			}
			
			checkPCoViewVisibility(null);
		} else if (xnodes[0] != null) {
			// Any other type loads the first object alone.
			loadFromSingleBO(xnodes[0], null, null, null);
		}

		// Reached after the part and single-object paths; the root class path returned earlier.
		alreadyOpened = true;

        /* The font size set in the settings is applied in a delayed
         * manner, since it is not always taken into account at opening.
         */
         if( settingsFont !=null && settingsFont.getSize() != 12 )
	    {
        	setFontDelayed(settingsFont);
	     }

			// Now Transforming the view in configuration view
			EnovJCATlet topV = this;
			// Same config matrix rule as in BOInitialized.
			if ((instanceClassView) getSubView(instanceClassView.class) != null && 7 == (((instanceClassView) getSubView(instanceClassView.class))
					.getPropertiesDatasView()).intValue()) {
				((instanceClassView) getSubView(instanceClassView.class))
						.showConfigMatrix();
			}

			// Only shows the component view here; it is never hidden on this path.
			if (isPCoViewSettingOn()) {
				productComponentView subView = (productComponentView) topV
						.getSubView(productComponentView.class);
				{
					if (arePCOsDefined()) {
						subView.setShowView(new Boolean(true));
					}
				}
			}
			// Sent last so listeners see the loaded product.
			firePropertyChange("Save As Icon Property", null, PRC);
		} else {
			VPMAppCATletTrace
					.println("\t Nothing in handlePortalURL");
			alreadyOpened = true;
		}
	}

	private XNode checkForAssociatedAction(PortalURL portalURL){
		XNode actionNode ;
		byte origineUUID[];
		ItemInstanceModel modelImp = ((ItemInstanceModel) models[3]);
		// Without an origin UUID there is no associated action.
		origineUUID = EnoviaURL.getOrigineUUID(portalURL);
		if (origineUUID != null) {

			// The origin object counts only when it is an action.
			actionNode = modelImp.getXNode(origineUUID, "");
			if (actionNode != null && actionNode.Type.equals("ENOVIA_AFLAction")){
				return actionNode;

			}
		}
			return null;
	}

	/**
	 * Asks whether to associate an action with a configured product and, on yes, starts the action
	 * selection command; unconfigured products are skipped.
	 */
	private void promptForAction() {
		if (!PRC.isConfigured())
			return;

		Object[] objs = new Object[] { PRC.toString() };

		// yes/no option (0) with a question message (3)
		int res = CATJOvalButtonPane.showConfirmDialog(this,
				MessageFormat.format(VpmLanguage.VPMProductEditorRB
						.getString("askAssociate.DialogItem"), objs),
				VpmLanguage.VPMProductEditorRB
						.getString("associateAction.DialogTitle"),
				0,
				3);

		// Anything but the first button is a refusal.
		if (res != 0)
			return;

		SelectCurrentAction sca = new SelectCurrentAction();

		sca.addCommandListener(new CommandListener() {
			public void commandStarted(CommandEvent e) {
				Object result = e.getResult();
				VPMAppCATletTrace.println("*** Result = " + result);
			}

			public void commandInProgress(CommandEvent e) {
			}

			public void commandActivated(CommandEvent e) {
			}

			// Before the command runs, it is given the first node of the PRC XNode, which is
			// filled with the PRC node when the XNode has none.
			public void commandInitRequested(CommandEvent e) {
				VPMAppCATletTrace
						.println("*** Command Initialization Requested");
				if (e.getCommand() instanceof SelectCurrentAction) {
					SelectCurrentAction sca = (SelectCurrentAction) e
							.getCommand();

					if (PRC.getXNode().Nodes == null)
						PRC.getXNode().Nodes = new Node[] { PRC.getNode() };

					sca.setCurrentPRC(PRC.getXNode().Nodes[0]);
				}

				// Lets the command proceed after setup.
				e.doit();
			}

			public void commandFinishRequested(CommandEvent e) {
			}

			public void commandFinished(CommandEvent e) {
				Object result = e.getResult();
				VPMAppCATletTrace.println("*** Result = " + result);
			}
		});

		// The command gets this catlet as master before initialize and start.
		sca.setMasterCATlet(this);
		sca.initialize();
		sca.start();
	}

   

 public void helperHandlePortalURL()
  {
  
       
              // The instance view is emptied before identification and the component view are
              // refreshed.
              instanceClassView myView = (instanceClassView)getSubView(instanceClassView.class);
              if(myView != null)
              {
                      myView.cleanInstanceClassView();
              }   
        
        
            changeIdentification();
        getProductComponentModel().setProductRootClass(PRC);
        
        productComponentView pcoView = (productComponentView)getSubView(productComponentView.class);
        
        // The component view follows the same rule as in productEditorInitialized: shown only with
        // the setting on and more than one PCo.
        if(isPCoViewSettingOn())
        {
            if(arePCOsDefined())
            {
                pcoView.setShowView(new Boolean(true));
            }
            else
            {
                pcoView.setShowView(new Boolean(false));
            }
        }
        else
        {
            pcoView.setShowView(new Boolean(false));
        }
  

  }


    private XNode[] handleInputTechPacks(XNode[] myTechPacks){
        
        // Finds the root classes holding instances of the tech packs.
        XNode[] PRCNodeArray= ItemInstanceModel.getPRCsForTechPacks(myTechPacks);
                
        // No root class means there is nothing to open; the user is told and null is returned.
        if(PRCNodeArray == null || PRCNodeArray.length == 0)
        {
            String unAssocPRC=VpmLanguage.VPMProductEditorRB.getString("NoIIsForTechPack");
            CATJOptionPane.showMessageDialog(this,unAssocPRC,BaseLanguage.getWidgetsString("Messages_Information"),   JOptionPane.INFORMATION_MESSAGE);
           VPMAppCATletTrace.println ("There are no PRCs (because there are no ii\'s) associated with the input tech pack(s).");

            return null;
            
        }
        else
        {
            int j;
            XNode PRCNode = null;
            
            // With a product loaded, that product must be among the root classes found, compared
            // by the UUID of the first node.
            if(PRC != null && PRC.getXNode() != null){
                
                byte[] PRCuuid = PRC.getXNode().Nodes[0].UUID;
                for( j=0; j<PRCNodeArray.length; j++) {
                    if( UUIDObject.compareOctetSeq( PRCuuid, PRCNodeArray[j].Nodes[0].UUID)) {
                        VPMAppCATletTrace.println("current PRC found in list of PRC's");
                        PRCNode = PRC.getXNode(); //found one for the current PRC
                        break;
                    }
                } // End of for

                // The loop ran to its end without a match.
                if(j == PRCNodeArray.length)
                {
                   VPMAppCATletTrace.println("This PRC is not in the list of PRCs associated with this techpack.");
                                // There is no PRC associated with this TechPack in this context.
                         return null;
                }    
             
            } else if( PRC == null && PRCNodeArray.length > 1) {
                
                // Without a product and with several root classes, the user picks one from a
                // single-choice list.
                Object PRCList[] = new Object[PRCNodeArray.length];
                for( j=0; j<PRCNodeArray.length; j++)
                    PRCList[j]=PRCNodeArray[j].Name;    // create list of PRC's associated with the tech pack(s)
                final JList jlist = new JList( PRCList);        // create display list
                jlist.setSelectedIndex(0);
                jlist.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                // Visible rows are the count, capped at 3. Example: 2 root classes show 2 rows, 5
                // show 3.
                if( PRCNodeArray.length < 3)
                    jlist.setVisibleRowCount(PRCNodeArray.length);
                else
                    jlist.setVisibleRowCount(3);

                final JScrollPane jscroll = new JScrollPane(jlist);
                jscroll.setBorder(BorderFactory.createLineBorder(Color.black));

                CATJOptionPane catpane = new CATJOptionPane( jscroll , JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION, null, null, null);                
                catpane.setPreferredSize(new Dimension(500, 200));
                JDialog dialog = catpane.createDialog( this, VpmLanguage.VPMProductEditorRB.getString("choosePRCtitle") );  
                dialog.pack();
                dialog.show();

                // The choice counts only as OK_OPTION; closing or cancelling returns null.
                int userChoice = returnCode(catpane.getValue(), catpane.getOptions());
                if( userChoice != JOptionPane.OK_OPTION) {
                    VPMAppCATletTrace.println("User canceled out of PRC selection.");
                                // user canceled out of PRC selection
                                return null;
                }
                
                int selectedindex = jlist.getSelectedIndex();
                
                if(selectedindex < 0){
                    // user didn't select a PRC
                    VPMAppCATletTrace.println("User selected no PRC.");
                                return null;
                }
                
                
                // The selected row indexes the same array the names came from.
                PRCNode = PRCNodeArray[selectedindex];  // This is the PRC the user picked 
            } else if ( PRC == null && PRCNodeArray.length == 1) {
                PRCNode = PRCNodeArray[0];  // there is only one to choose
            }

        
            // Reached with null when a product is loaded but has no XNode.
            if(PRCNode == null) {
                return null;
            }
             
            VPMAppCATletTrace.println("The PRC to be opened is "+PRCNode.Name);
        
            Vector logicalPathsFound = new Vector();
        
          // PRCNode is the XNode corresponding to the Product Root Class we need.
          for(int i = 0; i< myTechPacks.length; i++){
              
              XNode[] PathNode = null;
              // The logical paths of each tech pack under the chosen root class are gathered.
              PathNode = ItemInstanceModel.getTechPackLogicalPaths(myTechPacks[i] , PRCNode);
                if(PathNode != null){
                      for(int iii=0;iii<PathNode.length;iii++) {
                          logicalPathsFound.addElement(PathNode[iii]);
                      }
            
                }
            }
            
            XNode[] InputiiPacks = null;
            if(logicalPathsFound.size() > 0){
                InputiiPacks = new XNode[logicalPathsFound.size()];
                logicalPathsFound.copyInto(InputiiPacks);
            }
            
            // Null when no path was found.
            return InputiiPacks;
            
        }
    }

                    
                    
//----------------------------------

        /**
        * Stores the DMU filter container and passes it on to the instance view.
        */
        public void setDMUFilterContainer (GenericContainer gc)
        {
            // The instance view gets the same container; it must exist.
            PEDMUFilterContainer = gc;
            instanceClassView myView=(instanceClassView)getSubView(instanceClassView.class);
            myView.setDMUFilterContainer (gc);
        }
//----------------------------------
        public GenericContainer getDMUFilterContainer ()
        {
            return PEDMUFilterContainer;
        }
        
 /**
  * Defaults to applying only the configuration filter of the container.
  */
 public void applyDMUFilterContainer (GenericContainer gc)
        {
                applyDMUFilterContainer (gc, true);
        }

 public void applyDMUFilterContainer (GenericContainer gc, boolean setConfigFilterOnly)
        {
                applyDMUFilter (gc, setConfigFilterOnly);
        }
        

//----------------------------------
        private void applyDMUFilter (GenericContainer gc, boolean setConfigFilterOnly)
        {
                VPMAppCATletTrace.println("$$$$$applyDMUFilter() - setConfigFilterOnly = "+setConfigFilterOnly);
                                
                                // Nothing is applied without a product.
                                if ( PRC != null )
                                {
                                        // True applies only the configuration filter values; false
                                        // applies every filter of the container.
                                        if (setConfigFilterOnly == true)
                                        {
                                                PredicatServices service = new PredicatServices (null);
                                                FilterValue is[] = service.getConfigFilterFromGC (gc);
                                                        
                                                if (is != null)
                                                {
                                                        getFilterModel().setFilterOnPRC(PRC.getXNode(), is);
                                                }
                                        }
                                        else 
                                        {
                                                // Splits the container into configuration, attribute
                                                // and predicate filters.
                                                applyFiltersFromGC (gc);
                                        }
                                        // Check that the filter is really defined
                                        setFilter( getFilterModel().isFilterDefined(PRC));      
                                }
        }

//----------------------------------
        public CompoundFilter getCompoundFilter ()
        {
                return PECompoundFilter;        
        }
//----------------------------------
private void loadFromSingleBO( XNode singleNode, VPMCurrentConfigContext currentContext, CompoundContainer compoundContainer, GenericContainer dMUFilterContainer)
{
  // Only configurable object, handler and specification loads leave buildTree true for the
  // expansion below.
  boolean buildTree = true;
   VPMAppCATletTrace.println(" loadFromSingleBO = "+singleNode.Type);


  // Contexts and root classes build their trees inside their own load methods.
  if(singleNode.Type.equals("ENOVIA_VPMContext"))  
  {
           loadFromContext(singleNode);
           buildTree = false;
  }
  else if(singleNode.Type.equals("ENOVIA_VPMProductRootClass"))  
  {
           loadFromPRC(singleNode);
           buildTree = false;
  }
  else if ((singleNode.Type.equals("VPMBOPartInstance")) || 
                (singleNode.Type.equals("VPMBOProductInstance")) ||
                    (singleNode.Type.equals("ENOVIA_V509VPMClash")) ||
                    (singleNode.Type.equals("ENOVIA_AFLAction") && singleNode.Nodes[singleNode.Nodes.length-1].DerivedType.equals(VpmConstants.GetPenetrationType()))
                ) 

  {
      // A single part-like object goes through loadFromPart as a one-element array.
      XNode input[] = new XNode[1]; 
      input[0] = singleNode;
      loadFromPart(input,currentContext,compoundContainer,dMUFilterContainer);
      //don't need to rebuild tree informations already : done in loadfrompart itself.
      alreadyOpened=true;
      buildTree = false;
  }
  else if(singleNode.Type.equals("ENOVIA_CFGABLE_OBJECT"))  
  {
           // Loads the PRC and configurable object reached from this object.
           loadFromCV(singleNode);
  }
  else if(singleNode.Type.equals("ENOVIA_CFHANDLER"))  
  {
           loadFromCH(singleNode);
  }
    else if((singleNode.Type.equals("ENOVIA_VPMProductSpecification")) || (singleNode.Type.equals("ENOVIA_PRODUCTTYPE")))  
  {
           loadFromPS(singleNode);
  }
  else 
  {
           buildTree = false;
  }
 
    // A clone of the PRC XNode is passed for the expansion.
    if ( buildTree && PRC != null && PRC.getXNode() != null )
    {
        XNode TmpXNode = (XNode)PRC.getXNode().clone();
        checkPCoViewVisibility(TmpXNode);
    }
    
    // After a (*lazy*) load we need to re-sort (*sortTree()*)
    // if so desired.
    if( getSortView() ) {
        // Sorting follows the presort flag.
        myView=(instanceClassView)getSubView(instanceClassView.class);
        myView.sortTree(true);
    }   

}

   protected void loadFromCV(XNode cvNode) {

	Node outputPRCNode = null;

	try {
		// An exception is printed and treated like a null result.
		outputPRCNode = getConfigModel().getPRCFromCV(cvNode.Nodes[cvNode.Nodes.length - 1]);
	} catch (Exception e) {
		e.printStackTrace();
	}

	// Without a root class nothing is changed.
	if (outputPRCNode == null) {
		VPMAppCATletTrace.println("Returned null frm getPRCFromCV().");
		return;
	}

	// A result of another type is reported with its name and type, and nothing else is changed.
	if (!outputPRCNode.Type.equals("ENOVIA_VPMProductRootClass")) {
		String[] inputStr = new String[2];
		inputStr[0] = outputPRCNode.Name;
		inputStr[1] = outputPRCNode.Type;
		CommonSupport.sendNonAckMessage(1,
				MessageFormat.format(VpmLanguage.VPMProductEditorRB.getString("invalidobjectforPrE"), inputStr));
		return;
	}

	if (PRC != null)
		clearCATlet();

	// The configurable object is the last node of the given path.
	PRC = new productClass(outputPRCNode);        
	PRC.setCO(new ConfigurableObject(cvNode.Nodes[cvNode.Nodes.length - 1]));
		
	// The server is told the PRC before the filter reset and configuration.
	getProductContextModel().setCurrentPRC(PRC.getNode());

	// Reset the filter if it's not null 
	if (getFilterModel() != null)
		getFilterModel().resetFilter(PRC.getXNode());

	// Disable the filter
	setFilter(false);
	// on applique la config sur le serveur 
	setConfigOnServer();
	getProductComponentModel().setProductRootClass(PRC);
	// Clears the carry-over flag.
	if (getIsCopsLoaded()) {
		setIsCopsLoaded(false);
	}

	// Sends the initialization event with the new PRC.
	firePropertyChange("Product Initialisation", null, PRC);
	changeIdentification();
}
//----------------------


   /**
    * Load PRC and CV from Configuration Handler.
      */
    protected void loadFromCH(XNode handlerNode) {

        // The current product is cleared only after the lookup. If the lookup fails, the error
        // is printed and the current product stays loaded.
        
        // get PRC and CV nodes associated to the CH.
        Node[] outputNodes = null;
        try{
            // Element 0 is the root class and element 1 the configurable object.
            outputNodes = getConfigModel().getPRCAndCVFromCH(handlerNode.Nodes[handlerNode.Nodes.length-1]);

            if (PRC != null) {
                clearCATlet();
            }

            // Create PRC
            PRC = new productClass(outputNodes[0]);
        
            // Create CV
            PRC.setCO(new ConfigurableObject(outputNodes[1]));
        } catch (Exception e){
            e.printStackTrace();
            return;
        }
        
        getProductContextModel().setCurrentPRC(PRC.getNode());

        
        // The CH name is taken from the handler's XNode name.
        CHName = handlerNode.Name;
        if(getIsCopsLoaded()){
            setIsCopsLoaded(false);
        } 

        // getConfigModel creates the model on demand, so this test always passes.
        if( getConfigModel() != null ){
            getConfigModel().activateCH( this.PRC.getNode(), this.PRC.getCO().getNode(), CHName);
        }
      
        // The filter checkbox is set because a handler is active.
        setFilter( true);                
        setConfigOnServer();
        getProductComponentModel().setProductRootClass(PRC);
        
        // The prompt runs only for configured products.
        if (getPropertiesUserActionSelect()){
            promptForAction();        
        }
        // the event carries the PRC as new value
        firePropertyChange("Product Initialisation",null, PRC);
        changeIdentification();
    }
    //----------------------

   /**
    * Load PRC and CV from Product Specification . 
    * <br> 
    */
    protected void  loadFromPS(XNode handlerNode) 
    {
        // These are set first; updateProductId reads loadedFromPS later and clears it.
        loadedFromPS=true;
        PSXNode=handlerNode;
        
        // The old product is cleared before the lookup.
        if (PRC != null)
        {
            clearCATlet();
        }
        // get PRC and CV nodes associated to the PS.
        Node[] outputNodes=null;
        try
        {
            outputNodes = getConfigModel().getPRCAndCVFromPS(handlerNode.Nodes[handlerNode.Nodes.length-1]);
            // A single result is a plain root class, loaded through loadFromPRC.
            if (outputNodes.length == 1)
            {
                // only a PRC: load it directly
                Node[] nds = new Node[1];
                nds[0] = outputNodes[0];
                XNode xnd = new XNode(outputNodes[0].Name,outputNodes[0].Type, nds);
                loadFromPRC(xnd);
                return;
            }
            else
            {
                // Create PRC
                PRC = new productClass(outputNodes[0]);
                // Create CV
                PRC.setCO(new ConfigurableObject(outputNodes[1]));
                
                getProductContextModel().setCurrentPRC(PRC.getNode());
               
            }
        
            // A product type only sets the filter and configuration.
            if (handlerNode.Type.equals("ENOVIA_PRODUCTTYPE"))
            {
                setFilter( true);                
                setConfigOnServer();
                getProductComponentModel().setProductRootClass(PRC);
            }
        
            if (handlerNode.Type.equals("ENOVIA_VPMProductSpecification"))
            {
            
                // The PS node is the last node of the given path.
                PSNode = handlerNode.Nodes[handlerNode.Nodes.length-1];

                    if( getConfigModel() != null )
                {
                    getConfigModel().activatePS( this.PRC.getNode(), this.PRC.getCO().getNode(), PSNode); 
                        }
            
                // Calcul du CH needed pour PS
                String myCHNames[] = getFilterModel().getCHNames( PRC.getXNode(), PRC.getCO().getXNode() );
                // The specification's name is used to find the matching CH.
                String CHnames = handlerNode.Name;
            
                if(CHnames != null )
                {  
                    // parsePSName strips the PRC name prefix from the specification name.
                    shortPSName = parsePSName(handlerNode.Name);
                }
                    
                // The first CH name contained in the specification name is chosen; a null entry
                // ends the list.
                for (int i = 0; i < myCHNames.length; i++)
                {
                    if (myCHNames[i] == null ) break;                
                    if (null != CHnames && CHnames.indexOf(myCHNames[i]) != -1)
                    {
                        CHName=myCHNames[i];
                        break;
                    }
                }
                    // With loadedFromPS set at the top of this method and a non-null name, CHName
                    // ends as the short specification name.
                    if (loadedFromPS && CHnames != null )CHName = shortPSName;

                // Pour les carryOver, le CH est vide
                if ( null != handlerNode && getConfigModel().isCarryOver(handlerNode) ){
                
                    // For a carry-over specification the CH name is emptied and the carry-over
                    // flag set.
                    setIsCopsLoaded(true);
                    CHName="";
                }
            
                setFilter( true);
                setConfigOnServer();
                getProductComponentModel().setProductRootClass(PRC);
            
                if (getPropertiesUserActionSelect())
                {
                    promptForAction();        
                }        
            }
            // Fired for both product types and specifications.
            firePropertyChange("Product Initialisation",null, PRC);
            changeIdentification();
            return;
        }
        catch (Exception e)
        {
            // Exceptions end the load after printing.
            e.printStackTrace();
            return;
        }
    }
//----------------------

    public boolean getIsCopsLoaded() {
    return IsCopsLoaded;
  }


    public void setIsCopsLoaded(boolean State) {
    IsCopsLoaded = State;
  }
  
  
  
      public Object[] getBeans()
  {
    // The beans are the sub views, in creation order.
    if (subViewVector == null) return new Object[0];
    Object[] ret = new Object[subViewVector.size()];
    for (int i=0 ; i<subViewVector.size() ; i++){
      ret[i] = subViewVector.elementAt(i);
    }
    return ret;
  }

  /**
   * Any sub view that is hidden or shown triggers a relayout of the main view.
   */
  public void componentHidden(ComponentEvent e) {
    ((VpmApplicationView) views[0]).updateLayout();
  }

  public void componentMoved(ComponentEvent e) {
  }

  public void componentResized(ComponentEvent e) {
  }

  public void componentShown(ComponentEvent e) {
    ((VpmApplicationView) views[0]).updateLayout();
  }

  //interface implementation for filter dialog
// <interface: CfgModelCallbacks>

        public CfgModel GetCfgModel() {
                // the config model is kept in slot 5 of the models array
                if (models[5] == null) 
                        models[5] = new CfgModel();
                return (CfgModel) models[5];
        }
// </interface: CfgModelCallbacks>

// <interface: IConfig>

        public BaseObject getCurProdCtxModelModif() {
                // The current configuration modification from the context model.
                return getProductContextModel().getCurrentCfgModif();
        }
        
        /**
         * Cette methode renvoie les objects selectionnes.
         */
        public CfgFiltrable[] GetCurrentSelection() {

            // Null when nothing is selected.
            CfgFiltrable[] res = null;

            CellTree[] SelectedNodes = null;

            if(getItemInstanceModel().getCurrentSelection() != null){
                SelectedNodes = getItemInstanceModel().getCurrentSelection();

                int iNbOfSelectedNodes = SelectedNodes.length;

                res = new CfgFiltrable[iNbOfSelectedNodes];

                for(int i = 0; i < iNbOfSelectedNodes; i++){

CellTree currentCellTree = SelectedNodes[i];
XNode currentSelectedNode = currentCellTree.getXNode();
                    
                    // Each selection becomes a filtrable built from the name and UUID of the last
                    // node of its path.
                    Node currentSelectedLastNode = currentSelectedNode.Nodes[currentSelectedNode.Nodes.length-1];

                    // Creating vpm object
                    res[i] = new DefaultCfgFiltrable(currentSelectedLastNode.Name, currentSelectedLastNode.UUID);

            }
        }

            return res;
        }
        
        /**
         * Cette methode renvoi en general la racine de 
         * l'arbre d'instance.
         */
        public Configurable[] GetRoot() {

            // Null when the product has no configurable object.
            Configurable res[] = null;

            productClass mPRC = getCurrentProductRootClass();

            if (mPRC.getCO() == null)
                return res;
            
            res = new Configurable[1];
            
            Node currentNode = mPRC.getCO().getNode();

            // The single root combines the PRC name with the configurable object's UUID and name.
            res[0] = new DefaultConfigurable(mPRC.getXNode().Name, currentNode.UUID,
                    currentNode.Name);

            return res;
        }
        
        /**
         * The static value is wrapped in a new Boolean on each call.
         */
        public Boolean getPropertiesUserActionSelect() 
        {
                return new Boolean(isUserActionSelection_);
        }

        public void setPropertiesUserActionSelect(Boolean propertiesAction) 
        {
                isUserActionSelection_ =propertiesAction.booleanValue();
        }
        
//---------------------------------------------
// DMU Filter Selection properties
//---------------------------------------------        
        public Boolean getPropertiesShowDMUFilter() 
        {
                return new Boolean( isDMUFilterSelection_);
        }

        public void setPropertiesShowDMUFilter(Boolean propertiesDMUFilter) 
        {
                isDMUFilterSelection_ = propertiesDMUFilter.booleanValue();

        }

// </interface: IConfig>
//----------------------


    public Boolean getPropertiesConfiguredPartRefs() { 
        return new Boolean(createConfiguredPartRefs_);  
    }
  
    public void setPropertiesConfiguredPartRefs(Boolean b) {
        createConfiguredPartRefs_ = b;
    }
  
    public boolean getPropertiesActionSelection() {
        return myactionSelection;
    }
  
    public void setPropertiesActionSelection(boolean n) {
        myactionSelection= n;
    }

    /* Copy Instance IS Tree view from Tree to CtxTree for future save
     */
    public boolean setViewInCtxt()
    {
        // Saves the current view into the context model: state bytes, PCo tree, visible IS rows,
        // and compressed state; returns false only without a product.
        boolean stat = true;
        // Taken first, before the context model is updated.
        byte[] BinaryData = saveState();
        Node[] ViewToSave = new Node[1];
        productClass dfclass = getCurrentProductRootClass();
        if (dfclass == null) return false;
        ViewToSave[0] = dfclass.getNode();

        // set PCo view
        getProductContextModel().setPCoTree(getProductComponentModel().getListOfPCo());

        // set IS Tree
        instanceClassView dfv = (instanceClassView)getSubView(instanceClassView.class);
        CellTable viewToSave = new CellTable(0);
        int i;
        // Rows are read in display order through getRelativePosition.
        Vector table = dfv.getTree().getColumn(dfv.getTreeRep().getIndexOfCellTreeNode());
        int size = table.size();
        int ii;
        CellTree instance;

        for(i=0;i<size;i++)
        {
            ii = dfv.getTree().getRelativePosition(i);
            // Only cell tree rows shown in the tree are kept.
            if (table.elementAt(ii) instanceof CellTree)
            {
                instance = (CellTree)table.elementAt(ii);
                if (instance != null && instance.isViewInTree()) viewToSave.addElement(instance);
            }
        }
		/*
		 * For each CellTree viewed in the tree, retrieve ctxtXNode
		 */
        XNode[] nodes = null;
        if (viewToSave != null)
        {
            int s = viewToSave.size();
            CellTree sel;
            XNode[] elemNode;
            Vector elems = new Vector(s);
            int nbElem = 0, k;
            for(i=0; i<s; i++) {
                sel = viewToSave.elementAt(i);
                // Each kept row contributes the context XNodes from its representation.
                elemNode = sel.getCtxtXRep();
                for (k=0; k<elemNode.length; k++) {
                    elems.addElement(elemNode[k]);
                    nbElem++;
                }
            }
            nodes = new XNode[elems.size()];
            elems.copyInto(nodes);
        }

        // The context IS tree is set to an empty array; the XNodes are stored as the IS X tree.
        byte[] viewIS = new byte[0];
        getProductContextModel().setCtxtISTree(viewIS);
        if (nodes != null) getProductContextModel().setISXTree(nodes);


        if ( BinaryData != null )
        {
            try
            {
                ByteArrayOutputStream byteOut = null;
                GZIPOutputStream gzipOut      = null;
                ObjectOutputStream objOut     = null;

                try
                {
                    // creation des objets
                    byteOut = new ByteArrayOutputStream();
                    // Written as gzip around a serialized byte array, the format doLoadContext
                    // reads.
                    gzipOut = new GZIPOutputStream(byteOut);
                    objOut  = new ObjectOutputStream(gzipOut);

                    // ecriture et fermeture
                    objOut.writeObject(BinaryData);
                    // Closing before reading the bytes completes the gzip stream; without it the
                    // trailer would be missing.
                    objOut.close();

                    // recuperation 
                    BinaryData = byteOut.toByteArray();
                    // Stored as binary data on the context model.
                    getProductContextModel().setBinaryData(BinaryData);
                }
                finally
                {
                    if (objOut != null)
                        objOut.close();
                    else if (gzipOut != null)
                        gzipOut.close();
                    else if(byteOut != null)
                        byteOut.close();
                }
            }
            catch(IOException e)
            {
                e.printStackTrace();
            }
        }

        return stat;
    }

	/**
	 * Commit action:
	 */
    public int saveSession() {
	    // Offer to unlock the instances locked in the session
		// get lockedInstance from model
        instanceClassView dfv = (instanceClassView)getSubView(instanceClassView.class);
		// Offers to unlock locked instances, then saves. Returns the dialog option: 3 for cancel
		// or a closed dialog, 0 unlock selected, 1 unlock all, 2 unlock none, which is also
		// returned when nothing is locked.
		CellTree[] unlockInst= dfv.getLockedInstances(false).buildArray();
		int option=2;	// No by default

		if(unlockInst.length>0){
			checkList unlockChkbx = new checkList(unlockInst);
			String options[]={VpmLanguage.VPMInstanceEditorRB.getString("unlock_opt_0"),VpmLanguage.VPMInstanceEditorRB.getString("unlock_opt_1"),VpmLanguage.VPMInstanceEditorRB.getString("unlock_opt_2"),VpmLanguage.VPMInstanceEditorRB.getString("cancel_button")};
			String message= VpmLanguage.VPMInstanceEditorRB.getString("command_unlock");
			// The default button is option 2.
			option=CATJOptionPane.showOptionDialog(this,unlockChkbx.getUI(),message,JOptionPane.DEFAULT_OPTION,JOptionPane.INFORMATION_MESSAGE,null,options,options[2]);
            // CLOSED_OPTION is -1, treated as cancel.
            if(option==3 || option==JOptionPane.CLOSED_OPTION){	//	cancel
				return 3;
			}else if(option==0){ // Yes, Unlock the Selected Instances
				Object[] unlockedVector=unlockChkbx.getJList().getSelectedValues();
			    // Choosing unlock with nothing checked warns and asks again through a recursive
			    // call.
			    if(unlockedVector.length==0){
					new WarningMessage(VpmLanguage.VPMInstanceEditorRB.getString("no_instance_selected.ErrMessage"),this);
					unlockChkbx.removeAllElements();
					unlockChkbx.getUI().remove(unlockChkbx.getJList());
					unlockChkbx= null;
					return saveSession();
				}
				CellTree[] unlockedInstances=new CellTree[unlockedVector.length];
				for(int i=0;i<unlockedVector.length;i++){
					unlockedInstances[i]=(CellTree)unlockedVector[i];
				}
				// Unlocks the checked instances.
				getItemInstanceModel().unlock(unlockedInstances);
				unlockChkbx.removeAllElements();
				unlockChkbx.getUI().remove(unlockChkbx.getJList());
				unlockChkbx= null;
			}else if(option==1){ // Unlock All of them
				getItemInstanceModel().unlock(unlockInst);
				unlockChkbx.removeAllElements();
				unlockChkbx.getUI().remove(unlockChkbx.getJList());
				unlockChkbx= null;
			}
		}
		
        // Set Curor to wait
        CommonSupport.showWaitingCursor();

        // save the session
        boolean stat = true;
        String msg   = null;
        msg = VpmUtilsLanguage.getWidgetsString("Commit.InfoMessage");

        try {
            // Save the binary of the component associated to the context
            // => if a context is opened
            int overwrite = 0;
            // A context is loaded when the context model has an identifier.
            byte[] curCtxt = getProductContextModel().getCurrentContextXNode();
            XNode ctxtNode = null;
            if (curCtxt != null) {
                ItemInstanceModel ItemInstModel = (ItemInstanceModel)models[3];
                // A missing context is forgotten so a later save does not use it.
                ctxtNode = ItemInstanceModel.getXNode(curCtxt, "ENOVIA_VPMContext", false);
                // Context may have been deleted (or the current context seems to be null) 
                // avoid NPE
                if (ctxtNode == null) {
                    VPMAppCATletTrace.println("Current context xnode is null, probably was deleted.");
                    setCurrentContextID(null);
                    getProductContextModel().setCurrentContext(null);
                } else {
                    if ((ctxtNode != null) && (ctxtNode.Nodes.length != 0)) {
                        // Have to ask user for updating context
                        String dialogMessage = VpmLanguage.VPMInstanceEditorRB.getString("warning_updateCtxt");
                        // An existing context is overwritten only on the user's yes.
                        if (CATJOvalButtonPane.showConfirmDialog((instanceClassView)getSubView(instanceClassView.class),dialogMessage, TITLE, JOptionPane.YES_NO_OPTION ) == JOptionPane.YES_OPTION) {
                            overwrite = 1;
                        } else {
                            overwrite = 0;
                        } 
                    }
                }
            }
            // The view is copied into the context before saving.
            if ( overwrite == 1 ) { 
                setViewInCtxt();
            }
            if ( overwrite == 1 ) {
                // set context view in binary
                if (null == getProductContextModel().saveContext()) {
                    stat = false;
                } else // Save worked
                    msg = VpmLanguage.VPMProductEditorRB.getString("str_ctx_saved");
            } else {
                // Without an overwrite, a plain session save runs.
                stat = getProductContextModel().saveSession();
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }

        // A failure is reported; success shows the message and notifies the context model's
        // listeners.
        if ( !stat )
            CommonSupport.sendNonAckMessage(1, VpmUtilsLanguage.getWidgetsString("Commit.ErrMessage"));
        else {
            displayStatusBarMessage(msg);
            getProductContextModel().firePropertyChange();
        }

        // Activate back normal cursor
        CommonSupport.hideWaitingCursor();
        return option;
    }


  //------------------------------------------------------------------------------------
  // Set Action step
  //------------------------------------------------------------------------------------
    public Vector getModifsForAction(String action) {
        // The modification lookup needs the action name and the UUID of the PRC's configurable
        // object.
        BaseObject del1 = new BaseObject(action, "ENOVIA_AFLAction", "", new byte[0]);
        BaseObject del2 = new BaseObject("", "ENOVIA_CFGABLE_OBJECT", "No info", PRC.getCO().getNode().UUID);

        return GetCfgModel().getGroupMod(del1, del2);
    }

    /**
     * Sets the current action.
     *
     * @param action node of the action
     *
     * @return boolean : true if no error occurred
     *
     */
    public boolean setCurrentAction(XNode action) {
        // Sets an action: the name comes from the V_name attribute of the last node, the displayed
        // name from the XNode name. The previous values are restored on failure.
        VPMAppCATletTrace.println("VPMApplicationCATlet::setCurrentAction()");

        String  currentstrActionName = getCurrentAction();
        String  currentDisplayActionName = displayActionName;
        XNode currentActionXNode = getCurrentActionXNode();

        actionName = VpmUtilities.getAttributeValue("V_name", action.Nodes[action.Nodes.length-1]);
        displayActionName= action.Name;

        // An action without modifications is rejected with a message.
        Vector proposal = getModifsForAction(actionName);
        if ((proposal == null) || (proposal.size() == 0)) {
            CommonSupport.sendNonAckMessage(0, VpmLanguage.VPMProductEditorRB.getString("SetActionCmd.NoModifsError"));
            actionName = currentstrActionName;
            displayActionName = currentDisplayActionName;
            return false;
        }

        VPMAppCATletTrace.println("VPMApplicationCATlet::setCurrentAction - ensure current context.");
        // Makes the context current before changing the action.
        activate();
        // Call instance Model Method for set action
        boolean stat = getItemInstanceModel().setCurrentAction(action);
        if (stat) {
            // A failure here only restores the action name; the display is still refreshed and the
            // action XNode set.
            stat = getProductContextModel().setCurrentCfgModif(null);
            if ( !stat )
                actionName = currentstrActionName;
            // updating IHM
            refreshActionsName();

          changeIdentification();

            setCurrentActionXNode(action);
        } else {
            // A model refusal restores all three values.
            actionName = currentstrActionName;
            displayActionName= currentDisplayActionName;
            setCurrentActionXNode(currentActionXNode);
        }

        // send back status
        return stat;
    }

  //------------------------------------------------------------------------------------------
    public void refreshModifications() {
        // Only a visible action panel is refreshed.
        if (myIdPanel_.getAFLId().isVisible()) {
            myIdPanel_.updateCfgMod();
        }
    }

  //------------------------------------------------------------------------------------------
    public void refreshActionsName(){
      VPMAppCATletTrace.println("=====================> refreshActionsName");
      // Renames the catlet as "base ( action )" when an action is set, or to the base name
      // otherwise.
      XNode currentaction= getItemInstanceModel().getCurrentAction();
      String baseCATletName = getCATletName();
      if ( (currentaction != null)  && (currentaction.Name.length() != 0) ){
          XNode action;
          try{
              action = getItemInstanceModel().getActionXNode(currentaction.Name);
              actionName = currentaction.Name;
              displayActionName= action.Name;
              String curAction= action.Name;
              // Example: "Editor ( Old )" with action "New" becomes "Editor ( New )".
              int pos = baseCATletName.indexOf(" (") ; 
              if (pos >= 0 ) {
                baseCATletName = getCATletName().substring(0, pos) ;
              }
              setCATletName( baseCATletName + " ( " + curAction + " )");
          } catch (PropertyVetoException e1){
          VPMAppCATletTrace.println("PropertyVetoException in refreshActionsName(): "+baseCATletName);
        }
      } else{
        try{
          int pos = baseCATletName.indexOf(" (") ; 
          if (pos >= 0 ) {
            baseCATletName = getCATletName().substring(0, pos) ;
          }
          setCATletName( baseCATletName );
        } catch (PropertyVetoException e1){
          VPMAppCATletTrace.println("PropertyVetoException in refreshActionsName(): " +baseCATletName);
        }
      }
    }    
  
  //------------------------------------------------------------------------------------------
  // PE event management
  //------------------------------------------------------------------------------------------
    public void addPEListener(PEListener l) {
        // Added to the list in the superclass.
        listenerList.add(PEListener.class, l);
    }
    public void removePEListener(PEListener l) {
        listenerList.remove(PEListener.class, l);
    }
    protected void firePEEvent(PEEvent e) {
        Object[] listeners = listenerList.getListenerList();
        VPMAppCATletTrace.println(
            "+++++++++ Listeners for PEEvents. Nb=" +
            listeners.length
        );
        // Notifies PE listeners from last to first.
        for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i]==PEListener.class) {
                ((PEListener)listeners[i+1]).PEPerformed(e);
            }
        }
    }


  //------------------------------------------------------------------------------------------
  // New event management
  //------------------------------------------------------------------------------------------
  
    public void addcustoListener(custoListener l) {
      listenerList.add(custoListener.class, l);
    }
    public void removecustoListener(custoListener l) {
      listenerList.remove(custoListener.class, l);
    }
    /**
     * Same loop as firePEEvent, for customization listeners.
     */
    public void firecustoEvent(custoEvent e) {
        Object[] listeners = listenerList.getListenerList();
        VPMAppCATletTrace.println("+++++++++ Listeners for custoEvents. Nb=" + listeners.length );
        for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i]==custoListener.class) {
                ((custoListener)listeners[i+1]).custoPerformed(e);
            }
        }
    }
    /**
     * Only "WriteColWidths" is handled; its source is the width table.
     */
    public void custoPerformed(custoEvent e) {
        String label = e.getObjectName();
        if (label.equals("WriteColWidths")) {
            w_colWidths = (Hashtable)e.getSource();
        }
    }
  
  //--------------------------------------------------------------------------------------
  // To manage Replace command
  //--------------------------------------------------------------------------------------
    public void replaceObject(XNode[] po, XNode[] ni) {
        // Forwards to the instance view when present.
        instanceClassView dfv = (instanceClassView)getSubView(instanceClassView.class);
        if (dfv != null) {
            dfv.replaceObject(po, ni);
        }
    }

  //-----------------------------------------------------------------------------------------------
  // View handling for application properties !!
  //-----------------------------------------------------------------------------------------------
    public Boolean getShowComponentView() {
        productComponentView pcov = (productComponentView)getSubView(productComponentView.class);
        return pcov.getShowView();
    }

    public void setShowComponentView(Boolean bb) {
        // Stored so display and load methods honor it.
        isPCoViewSettingOn = bb;
        productComponentView pcov = (productComponentView)getSubView(productComponentView.class);
        pcov.setShowView(bb);
        // Hiding the component view with an empty tree expands the PRC so the tree is not left
        // empty.
        if (bb == false) {
            // PCo view hidden => Have to populate class tree view if empty !!
            instanceClassView dfv = (instanceClassView)getSubView(instanceClassView.class);
            if (dfv != null && (dfv.getTree().getLength() == 0)) {
                if (PRC != null) {
                    getItemInstanceModel().expand(PRC.getXNode());
                }
            }
        }
    }

    
    /**
     * Forwards to the instance view, which must exist; the accessors that follow do the same.
     */
    public Boolean getShowInstanceView() {
        return ((instanceClassView) (getSubView(instanceClassView.class))).getShowView();
    }

    public void setShowInstanceView(Boolean value) {
        ((instanceClassView) (getSubView(instanceClassView.class))).setShowView(value);
    }

    public Integer getPropertiesItemInstance() {
        return ((instanceClassView) (getSubView(instanceClassView.class))).getPropertiesItemInstance();
    }

    public void setPropertiesItemInstance(Integer value) {
        ((instanceClassView) (getSubView(instanceClassView.class))).setPropertiesItemInstance(value);
    }

    public Boolean getPropertiesSubstitute() {
        return ((instanceClassView) (getSubView(instanceClassView.class))).getPropertiesSubstitute();
    }

    public void setPropertiesSubstitute(Boolean value) {
        ((instanceClassView) (getSubView(instanceClassView.class))).setPropertiesSubstitute(value);
    }

    public Boolean getExpandTechPackMode() {
        return ((instanceClassView) (getSubView(instanceClassView.class))).getExpandTechPackMode();
    }

    public void setExpandTechPackMode(Boolean value) {
        ((instanceClassView) (getSubView(instanceClassView.class))).setExpandTechPackMode(value);
    }

    public Integer getExpandDocMode() {
        return ((instanceClassView) (getSubView(instanceClassView.class))).getExpandDocMode();
    }

    public void setExpandDocMode(Integer value) {
        ((instanceClassView) (getSubView(instanceClassView.class))).setExpandDocMode(value);
    }

    public Integer getPropertiesDatasView() {
        return ((instanceClassView) (getSubView(instanceClassView.class))).getPropertiesDatasView();
    }

    /**
     * Also registers this catlet for contextual menu events from the instance view.
     */
    public void setPropertiesDatasView(Integer value) {
        ((instanceClassView) (getSubView(instanceClassView.class))).setPropertiesDatasView(value);
        ((instanceClassView) (getSubView(instanceClassView.class))).addContextualMenuListener(this);
    }

    public Boolean getPropertiesRefreshLock() {
        return ((instanceClassView) (getSubView(instanceClassView.class))).getPropertiesRefreshLock();
    }

    public void setPropertiesRefreshLock(Boolean value) {
        ((instanceClassView) (getSubView(instanceClassView.class))).setPropertiesRefreshLock(value);
    }

    public void setModifRenderer(ModifRenderer props) {
        ((instanceClassView) (getSubView(instanceClassView.class))).setModifRenderer(props);
    }

    public ModifRenderer getModifRenderer() {
        return ((instanceClassView) (getSubView(instanceClassView.class))).getModifRenderer();
    }
    
    public Boolean getShowImageView() {
        return ((ImageView) (getSubView(ImageView.class))).getShowView();
    }

    public void setShowImageView(Boolean value) {
        ((ImageView) (getSubView(ImageView.class))).setShowView(value);
    }

    /**
     * Read by displayPRC and loadFromSingleBO to decide whether to sort.
     */
    public Boolean getSortView() {
        return presort;
    }

    public void setSortView(Boolean value) {
        presort = value;
    }

    public boolean getShowStandardPart() {
        return ((instanceClassView) (getSubView(instanceClassView.class))).getShowStandardPart();
    }

    public void setShowStandardPart(boolean value) {
        ((instanceClassView) (getSubView(instanceClassView.class))).setShowStandardPart(value);
    }

    public boolean getInstIDMode() {
        return ((instanceClassView) (getSubView(instanceClassView.class))).getInstIDMode();
    }

    public void setInstIDMode(boolean value) {
        ((instanceClassView) (getSubView(instanceClassView.class))).setInstIDMode(value);
    }
    public boolean getExpandExtMode() {
        // The mode is static on the extended attributes view.
        return ExtendedAttributesView.getExpandExtMode();    }

    public void setExpandExtMode(boolean value) {
        ExtendedAttributesView.setExpandExtMode(value);    }
    public int getTreeRepresentation() {
        return ((instanceClassView) (getSubView(instanceClassView.class))).getTreeRepresentation();
    }  
   

    public void firePropertyChange(String propertyName, Object oldValue,
            Object newValue) {
        // Public so other classes can fire events on this catlet.
        super.firePropertyChange(propertyName, oldValue, newValue);
    }
 
    ///////////////////////////////////////////////
    //                                           //
    //  Filter & Search Controller               //
    //                                           //
    ///////////////////////////////////////////////
  		
    /**
     * Applies the config, attribute and predicate filters stored in the given container.
     */
    protected void applyFiltersFromGC(GenericContainer gco) {
    	// Nothing happens without a container.
    	if (gco == null) {
    		VPMAppCATletTrace.println("No filter to apply");
    		return;
    	}
        PredicatServices pservice = new PredicatServices(null);
        GeneralPredicate aPredicate = null;
        Vector v = null;
        
        // With children, config and attribute filters are applied directly; the others are kept
        // for the predicate.
        GenericContainer[] children = (GenericContainer[]) gco.getInTheList("Children");
        if(children != null) {      
            // A copy of the children restores the container after the predicate is built.
            GenericContainer[] childrenBack = new GenericContainer[children.length];
            System.arraycopy(children, 0, childrenBack, 0, children.length);
            int len = children.length;
            v = new Vector();
            for(int i = 0; i < len; i++) {
            	GenericContainer gc = children[i];
            	if(gc != null) {
            		if(pservice.checkForConfigFilter(gc)) {
            			VPMAppCATletTrace.println("Setting Config Filter");
            			// The configuration values are read from the parent container.
            			FilterValue[] fValue = pservice.getConfigFilterFromGC(gco);

                        // Set Config Filter
                        if (fValue != null) 
                        {
                            this.getFilterModel().setFilterOnPRC(PRC.getXNode(), fValue);
                        }                            
            		}
            		else if(pservice.checkForAttributeFilter(gc)) {
            			VPMAppCATletTrace.println("Setting Attribute Filter");
                                        //Set AttributeFilter before Predicate filter
                                        QueryStorage qs = (QueryStorage) gc.getInTheList("QueryStorage");
                                        // Attribute filters missing their query, compound or
                                        // description fall back to the predicate list.
                                        if (qs == null) {
                    		    	v.addElement(gc);
                                    	continue;
                                        }
                                        CompoundQueryObject cqo = qs.myCompound;
                                        if (cqo == null) {
                    		    	v.addElement(gc);
                                    	continue;
                                        }

                                        DescriptionFilterIDL[] attrFilter = 
                                                pservice.getAttrFilterDesc(gc);
                                        if (attrFilter == null) {
		            				    	v.addElement(gc);
		        			    	continue;
                                        }
                                        // The filter header comes from the type of the filter
                                        // descriptions.
                                        int header = SearchController.getTypeFilterIDL(attrFilter);
                                        this.getFilterModel().setAttributeFilter(PRC.getXNode(), attrFilter, header, cqo);
            		}
            		else {
            			VPMAppCATletTrace.println("It is neither ConfigFilter nor Attribute filter");
                        	v.addElement(gc);
            		}
            	}
            }           
            // Example: children [config, attribute, other] give a predicate built from [other].
            GenericContainer[] newChildren =
                    new GenericContainer[v.size()];
            v.copyInto(newChildren);
        	// The reduced list replaces the children only while the predicate is computed.
        	gco.setInTheList("Children", newChildren);
        	
        	
            if ((aPredicate = pservice.getCurrentGeneralPredicate(gco)) != null) {
        	VPMAppCATletTrace.println("$$$$$$$$aPredicate = "+aPredicate.toString());
        	this.getFilterModel().setPredicateFilter(aPredicate,PRC.getXNode());
            }
        	
            // Restoring the original contents
            gco.setInTheList("Children", childrenBack);  
        }               
        
        else {
        	// Without children, the predicate and configuration come straight from the container.
        	if ((aPredicate = pservice.getCurrentGeneralPredicate(gco)) != null) {
	        	VPMAppCATletTrace.println("$$$$$$$$aPredicate1 = "+aPredicate.toString());
	        	this.getFilterModel().setPredicateFilter(aPredicate,PRC.getXNode());
	        }
        	FilterValue[] fValue = pservice.getConfigFilterFromGC(gco);
            // Set Config Filter
            if (fValue != null) {
            	this.getFilterModel().setFilterOnPRC(PRC.getXNode(), fValue);
            }
        }
    	
    	
    }
 		    
    public String getCHName() {
        return CHName;
    }
    public void setCHName(String value) {
        CHName = value;
    }

    /* 
     * Accessor for Product view of current action   
     */
    public Node GetProductViewOfAction(){

        VPMAppCATletTrace.println("VpmApplicationCATlet::GetProductViewOfAction");

        XNode action = null;
        Node leaf = null;
        // Requires a product; the action is looked up only when a name is set.
        XNode root = this.getCurrentProductRootClass().getXNode();
        String currentAction = this.getCurrentAction();

        if (currentAction != null && !currentAction.equals("")){
            //get action XNode
            action = this.getItemInstanceModel().getActionXNode(this.getCurrentAction());
        }

        //get product of action view from ItemInstanceModel      
        leaf =this.getItemInstanceModel().getProductViewOfAction(root,action);
        // Returns the product view of the action, or of no action.
        return leaf;
    }
    
    /* 
     * Accessor for list of Nodes selected in the GCO or Instance Views
     */
    public Node[] GetPESelections(){

        VPMAppCATletTrace.println("VpmApplicationCATlet::GetPESelections");
        Node[] nodes = null;
        // Instance selections take precedence over the GCO view.
        CellTree[] instances = this.getItemInstanceModel().getCurrentSelection();
        productComponent[] gcos = this.getProductComponentModel().getAllSelection();

        // instance view selections take precedence over the gco view
        if (instances != null && instances.length > 0){
            // Each selection yields the last node of its path.
            int count = instances.length;
            int index = 0;
            if (count > 0){
                nodes = new Node[count];
                while( index < count){
                    nodes[index] = instances[index].getXNode().Nodes[instances[index].getXNode().Nodes.length - 1];
                    index++;
                } // end while
                VPMAppCATletTrace.println("# of selections in the Instance View is " + nodes.length);
            } // end if count
        } // end instances

        // gco view
        else if (gcos != null && gcos.length > 0){
            // GCO selections give their own nodes.
            int count = gcos.length;
            int index = 0;
            if (count > 0){
                nodes = new Node[count];
                while( index < count){
                    nodes[index] = gcos[index].getNode();
                    index++;
                } // end while
                VPMAppCATletTrace.println("# of selections in the Instance View is " + nodes.length);
            } // end if count
            if (nodes == null){
                VPMAppCATletTrace.println("Nothing selected in Instance or GCO View");
            }
        } // end gcos
        // Null when nothing is selected.
        return nodes;
    }
    
    /*
     * Accessor to update Status bar
     */
    public void displayStatusBarMessage(String msg){
		// The previous message is hidden before a new one is shown.
		if (!this.lastStatusBarMsg.equals("")){
			this.hideStatusBarMessage(this.lastStatusBarMsg);
		}
		// A null message only hides the previous one.
		if (null != msg) {
			this.lastStatusBarMsg = msg;
			super.displayStatusBarMessage(msg);
		}
    }

    /*
     * clear the status bar
     */
	public void clearStatusBarMessage() {
		// Passing "" records an empty message.
		this.displayStatusBarMessage("");
	}

	public String parsePSName(String zexePSName)
		{
			VPMAppCATletTrace.println("VpmApplicationCATlet.parsePSName");
			// Example: PRC "P1" and specification "P1 CH-1" give "CH-1".
			return zexePSName.substring(PRC.getNode().Name.length()).trim();
		}

	protected boolean getActivationStatus()
		{
			return isActive;
		}

	protected void setActivationStatus(boolean i)
		{
			isActive = i;
		}
	
	
	/**
	 * Layout name and dimension vector pair; saveState writes the two fields separately rather
	 * than the object.
	 */
	private class LayoutStorage implements Serializable
		{
			private String name;
			private Vector VectorOfDimensions;
			
			public LayoutStorage(String ZEXEname, Vector ZEXEVectorOfDimensions)
				{
					name = ZEXEname;
					VectorOfDimensions = ZEXEVectorOfDimensions;
				}
			
			public String getName()
				{
					return name;
				}
			
			public void setName (String aName)
				{
					name = aName;
				}
			
			public Vector getVectorOfDimensions()
				{
					return VectorOfDimensions;
				}
			
			public void setVectorOfDimensions(Vector aVector)
				{
					VectorOfDimensions = aVector;
				}
			
			/**
			 * Dimensions are written before the name, and readObject reads them in that order.
			 */
			private void writeObject(ObjectOutputStream ZEXEOutputStream) throws IOException
				{
					ZEXEOutputStream.writeObject(VectorOfDimensions);
					ZEXEOutputStream.writeObject(name);
				}
			
			
			
			private void readObject(ObjectInputStream ZEXEInputStream) throws IOException
				{
					try {
					VectorOfDimensions = (Vector)ZEXEInputStream.readObject();
					name = (String)ZEXEInputStream.readObject();					
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}

				}
		}

	/**
	 * Holds the product label and the action panel with its modification combo and EC label; the
	 * label and panel are added to the title panel individually.
	 */
	private class IdentificationPanel extends CATJPanel implements ItemListener
		{
			private CATJLabel ProductId_;
			private CATJPanel AFLId_;
			private CATJLabel actionLabel_;		
			private CATJComboBox ModCombo_;
			private CATJLabel ECNameLabel_;

			
			
			/**
			 * Shown for a missing product, CH or specification.
			 */
			private final String NONE = "None";
			
			/**
			 * Wraps a modification for the combo box, shown by name.
			 */
			private class ENOBaseObject {
				
				public BaseObject myBO_;
				
				ENOBaseObject(BaseObject ZEXEBaseObject)
					{
					myBO_ = ZEXEBaseObject;
					}
			
				public String toString(){
						return myBO_.name;
				}
			
			public boolean equals(Object o)
				{
					if (o == null)
						return false;
					
					// Equality by name lets setSelectedItem pick the listed entry whose name
					// matches.
					if ((myBO_.name.equals((( ENOBaseObject ) o).myBO_.name)))
					{
						return true;
					}
					return false;
				}
		}
			
			/** To store whether a filter is defined so it can be displayed
			 * on the JComponent. */
			private boolean filterDefined_ = false;
			
			IdentificationPanel()
				{
					ProductId_ = null;
					AFLId_ = null;
					actionLabel_ = null;
					

					ModCombo_ = null;
					ECNameLabel_ = null;


					CATJPanel leftFichePanel =  new CATJPanel(new FlowLayout(FlowLayout.LEFT));
					
					ProductId_  = new CATJLabel();
					leftFichePanel.add(ProductId_);					
					
					AFLId_  = new CATJPanel(new FlowLayout( FlowLayout.LEFT ));
					
					actionLabel_ = new CATJLabel();
					AFLId_.add(actionLabel_);					
					
		
					ModCombo_ = new CATJComboBox();
					ModCombo_.setOpaque(true);
					ModCombo_.setEditable(false);
					// Preselects the current modification.
					ModCombo_.setSelectedItem(getProductContextModel().getCurrentCfgModif());	
					ModCombo_.addItemListener(this);
					AFLId_.add(ModCombo_);


					ECNameLabel_  = new CATJLabel();
					AFLId_.add(ECNameLabel_);	
					
		
					// Both parts start hidden until an action or product is shown.
					AFLId_.setVisible(false);
				
					ProductId_.setVisible(false);
				}

			public String getCurrentModName()
				{
					ENOBaseObject ZEXEBaseObject = null;
					// Returns the name of the selected modification.
					ZEXEBaseObject = ( ENOBaseObject )ModCombo_.getSelectedItem();
					return ZEXEBaseObject.toString();
				}
			
			public CATJPanel getAFLId()
				{
					return AFLId_;
				}

			public CATJLabel getProductId()
				{
					return ProductId_;
				}

			public void CleanUp()
				{
					ModCombo_.removeItemListener(this);
					AFLId_.removeAll();
					removeAll();
				}

			public void setFilter(boolean status)
				{
					// The icon changes only when the state changes; the tooltip is always rebuilt.
					if (filterDefined_ != status) {
						filterDefined_ = status;
						if (filterDefined_) {
							ProductId_.setIcon(getFilterIcon());
						} else {
							ProductId_.setIcon(null);
						}						
					}
					setToolTipText();
				}

			public boolean getFilter()
				{
					return filterDefined_;
				}

			private void setToolTipText() {
				StringBuffer strbuf = new StringBuffer();
				// Example: with a filter and label "P1 - Configured", the tooltip reads "(FILTER
				// DEFINED) - P1 - Configured".
				if (filterDefined_) {
					strbuf.append("(FILTER DEFINED) - ");
				}
				strbuf.append(ProductId_.getText());
				ProductId_.setToolTipText(strbuf.toString());

				if (actionLabel_ != null) {
					StringBuffer strbuf2 = new StringBuffer();
					strbuf2.append(actionLabel_.getText());
					// The action tooltip adds the modification name and the EC name when set.
					if (getProductContextModel().getCurrentCfgModif() != null) {
						strbuf2.append(".");
						strbuf2.append(getProductContextModel().getCurrentCfgModif().name);
					}
					if (myECName != null){
						if (myECName.length() > 0){
							strbuf2.append("  < EC : " + myECName + " >");
						}
					}
					AFLId_.setToolTipText(strbuf2.toString());	
				}
			}

			public void updateProductId()
				{
					//Like "GTP01 - Configured | CH-1"
					String PRC_Name = (PRC != null) ? PRC.toString() : NONE;
					// Builds the label from the PRC, its configured state, and its CH or
					// specification name.
					StringBuffer pID = new StringBuffer(PRC_Name);
					if (PRC != null) {
						String isConfigured = (PRC
								.getCO() != null)
								? VpmLanguage.VPMIdentityCardRB
								.getString("IdentityCardBanner.Configured")
								: VpmLanguage.VPMIdentityCardRB
								.getString("IdentityCardBanner.Unconfigured");
						String ZEXECH = (CHName == null || CHName.length() <= 0)
						? NONE
								: CHName;

						String PS_Name = NONE;
						if (PSNode != null) {
							PS_Name = (shortPSName != null) ? shortPSName : PSNode.Name;
							VPMAppCATletTrace.println("The PS_Name is [" + PS_Name + "]");
						}

						pID.append(" - " + isConfigured);

						// The CH is shown unless the product was loaded from a specification.
						if (!ZEXECH.equals(NONE) && !loadedFromPS) {
							pID.append(" | " + ZEXECH);
							if (getIsCopsLoaded()) {
								setIsCopsLoaded(false);
							}
						} 
						else if (!PS_Name.equals(NONE) && loadedFromPS){
							// The specification name is shown once; the flag is then cleared.
							pID.append(" | " + PS_Name);
							loadedFromPS = false;
						}
						else if (!PS_Name.equals(NONE)) {
							// Otherwise the specification is shown and the carry-over flag set
							// when applicable.
							pID.append(" | " + PS_Name);
							if (!getIsCopsLoaded() && (null != PSXNode) && (getConfigModel().isCarryOver(PSXNode))){
								setIsCopsLoaded(true);													
							}
						}
					}

					// The filter icon is set again to match the flag.
					ProductId_.setText(pID.toString());
					if (filterDefined_) {
						ProductId_.setIcon(getFilterIcon());
					} else {
						ProductId_.setIcon(null);
					}	

				}

			public void updateIdentification()
				{
					updateProductId();
					updateAFLId();
					setToolTipText();
					validate();
				}


			public void updateEC()
				{
					// The EC label is shown only when the model has an EC.
					myECName=  getItemInstanceModel().getCurrentEC();
					if (myECName != null) {
						ECNameLabel_.setVisible(true);
						ECNameLabel_.setText(myECName);
					}
					else {
						ECNameLabel_.setVisible(false);
					}
				}
			
			public void updateCfgMod()
				{
					boolean isModifValid = false;
					// Removing items fires selection events through itemStateChanged.
					ModCombo_.removeAllItems();
					Vector modifs;

					
					///To handle BackUpLastActiveModif
					BaseObject LastActiveModif = getProductContextModel().getCurrentCfgModif();
					
					// The modifications come from element 1 of the result, which needs more than
					// one element.
					modifs = getModifsForAction(actionName);
					if((modifs != null) && (modifs.size() > 1)) {
						ModCombo_.setVisible(true);
						BaseObject[] mods = (BaseObject[])modifs.elementAt(1);
						if(mods.length > 0) {
							for(int i=0; i<mods.length; i++) {
								ENOBaseObject ZEXEBaseObject = new ENOBaseObject(mods[i]);
								ModCombo_.addItem(ZEXEBaseObject);
								if (VPMAppCATletTrace.getActive()){
									if (mods[i] != null)
										{
											VPMAppCATletTrace.println("%%%%%mods[i].name " + mods[i].name);
											VPMAppCATletTrace.println("%%%%%mods[i].type " + mods[i].type);
											VPMAppCATletTrace.println("%%%%%mods[i].info " + mods[i].info);
											VPMAppCATletTrace.println("%%%%%mods[i].uuid " + mods[i].uid);
										}
								}
								
								// The last active modification is kept only when listed by name.
								if ((LastActiveModif != null))
									{
										if (LastActiveModif.name.equals(mods[i].name))
										{
											isModifValid = true;											
										}
									}
								
							}

							// Otherwise the first one becomes active.
							if (mods.length > 0) {
								if ((LastActiveModif == null) || (!isModifValid)) {
									VPMAppCATletTrace.println("##DEV - Setting CfgMode to default [0].");
									LastActiveModif = mods[0];
								}
							}
							
							// A new wrapper selects the listed entry through its name equality.
							ENOBaseObject ZEXEBaseObject = new ENOBaseObject(LastActiveModif);
							ModCombo_.setSelectedItem(ZEXEBaseObject);
						}
					} else {
						// Without modifications, the action and combo are hidden and cleared, and
						// the configurable object is sent again by name.
						ModCombo_.setVisible(false);
						AFLId_.setVisible(false);
						if (LastActiveModif != null){
								VPMAppCATletTrace.println("VpmApplicationCATlet::resetting the action and mod to null.");
							LastActiveModif = null;
							actionName = null;
							displayActionName = null;
							getProductContextModel().setCurrentCO(PRC.getCO().getNode().Name);
						}
					}
					
					// Only a non-null modification is pushed to the context model.
					if (LastActiveModif != null){
					getProductContextModel().setCurrentCfgModif(LastActiveModif);
					}
					
					// Selection listeners receive the current selection again with the PRC node.
					XNode CONodes[] = new XNode[1];
					CONodes[0] = PRC.getXNode();
					
					ItemInstanceModel model = getItemInstanceModel();
					CellTree[] selTreeNodes;
					if ((model != null) &&
							((selTreeNodes = model.getCurrentSelection()) != null)) {
						model.fireInstanceSelectedEvent(new InstanceSelectedEvent( this,
								null,
								CONodes,
								1,
								null,
								selTreeNodes));
					}				
				}

			public void updateCfgModToNULL()
				{
					// The modification is always reset to null.
					ModCombo_.removeAllItems();
					
					BaseObject LastActiveModif = getProductContextModel().getCurrentCfgModif();
					BaseObject myBaseObject = LastActiveModif;
					
					ModCombo_.setVisible(false);
					AFLId_.setVisible(false);
					if (myBaseObject != null){
						VPMAppCATletTrace.println("VpmApplicationCATlet::resetting the action and mod to null.");
						myBaseObject = null;
						actionName = null;
						displayActionName = null;	
					}
					
					getProductContextModel().setCurrentCfgModif(myBaseObject);
					
				}	
			
			public void updateAFLId()
				{
					// An empty action hides the panel and clears the modification.
					if ((actionName == null)||(actionName.equals(""))) {
						AFLId_.setVisible(false);
						updateCfgModToNULL();
					} else {
						AFLId_.setVisible(true);
						actionLabel_.setText(" " + VpmLanguage.VPMActionRB.getString("str_action")+ " : " + displayActionName.toString());
						updateCfgMod();
						updateEC();						
					}
					// Also renames the catlet to match the action.
					refreshActionsName();
				}
			
			/**
			 * Shows the label alone, hiding the combo.
			 */
			public void setAFLId(String AFL)
				{
					AFLId_.setVisible(true);
					ModCombo_.setVisible(false);
					actionLabel_.setText( AFL );
				}
			
		
			public void itemStateChanged(ItemEvent e)
				{
					// Adding the first item to an empty combo selects it, so this also runs during
					// updateCfgMod.
					if (e.getStateChange() == ItemEvent.SELECTED) {
						BaseObject selectedModif = ((ENOBaseObject)e.getItem()).myBO_;

						getProductContextModel().setCurrentCfgModif(selectedModif);

					}
				}
		}
	

	/**
	 * Choose the PPRc filter corresponding view.
	 */
	public boolean chooseFilterViewPopUp()
		{
			// Shows the PRC tree and lets the user pick a filter view; OK returns true, cancel
			// closes the catlet and returns false.
			boolean start = true;
			instanceClassView pprcInstanceClassView =
				(instanceClassView) getSubView(instanceClassView.class);
			
			// The instance view is emptied before the dialog.
			if(pprcInstanceClassView != null)
				pprcInstanceClassView.cleanInstanceClassView();
			BaseObject ActionClass = null;
			
			Object NClass = PRC;
			VpmJTree dataTree_ = new VpmJTree(PRC);
			dataTree_.setMinimumSize(new Dimension(150,250));
			JScrollPane scrollSelector = new JScrollPane(dataTree_);
			Dimension dimTree ;
			

			
			CATJOptionPane chooseFilterViewOptionPane = new CATJOptionPane(scrollSelector,
					JOptionPane.QUESTION_MESSAGE,
					JOptionPane.OK_CANCEL_OPTION,
					null,null,null);

			dimTree = chooseFilterViewOptionPane.getPreferredSize();
			dimTree.width += 5;
			dimTree.height += 2;
					
			chooseFilterViewOptionPane.setPreferredSize(dimTree);
			JDialog chooseFilterViewDialog = chooseFilterViewOptionPane.createDialog(this, VpmLanguage.VPMInstanceEditorRB.getString("title_choose_filter_view"));
			chooseFilterViewDialog.pack();
			chooseFilterViewDialog.show();
			
			Object result = chooseFilterViewOptionPane.getValue();
			// OK is 0; any other value counts as cancel.
			int answer = returnCode(result, chooseFilterViewOptionPane.getOptions());
			
			if(answer == JOptionPane.OK_OPTION) {
				DefaultMutableTreeNode dataNode = (DefaultMutableTreeNode)dataTree_.getLastSelectedPathComponent();
				// Only a node that is neither the PRC nor the root sets the CH.
				if((dataNode!= null) && !((Object) dataNode instanceof productClass) && !dataNode.isRoot())
				{
					CHName = dataNode.toString();
					String[] avCHs = getFilterModel().getCHNames(PRC.getXNode(),PRC.getCO().getXNode());
					{
						String searchedKey = CHName;
						// Example: with PRC "P1", node "P1 CH-1" maps to the listed CH "CH-1".
						for(int i=0 ; i < avCHs.length && avCHs[i]!=null; i ++  ) {
							if(searchedKey.equals(PRC.toString() + " " + avCHs[i]) )
							{
								CHName = avCHs[i];
								break;
							}
						}
					}
					
					getProductContextModel().setCurrentCH(CHName);
					getProductContextModel().isFilterApplied = true;
				}
				// With any node selected, the CH and PS are read back and the CH activated.
				if((NClass instanceof productClass) && (dataNode != null))
				{
					CHName = getProductContextModel().getCurrentCH();
					PSNode = getProductContextModel().getCurrentPS();
					getConfigModel().activateCH(PRC.getNode(),PRC.getCO().getNode() , CHName);
					setConfigOnServer();
				}
				return start;
			}
			
			else
			{
				// Cancel closes the catlet and resets the cursor.
				CommonSupport.closeCATlet(this, false);
				CommonSupport.hideWaitingCursor();
				return false;
			}
		}
}
