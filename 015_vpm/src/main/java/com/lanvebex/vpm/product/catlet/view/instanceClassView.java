/*
 * Shows a product structure as a tree sheet on the left of a split pane, and on the right an
 * identity card, attribute sheets, a type-B view, an effectivity table or a configuration matrix,
 * chosen by defaultTypeRep and by the view type in propertyInstance. The model fires
 * InstanceEvents into InstancePerformed, which turns XNode arrays into CellTreeNode and
 * CollapseNode cells (convertXNode2, setTreeIS) and places them in treeSheet and the attribute
 * sheets through insertChildren. Selection runs the other way: a "Selection" property change
 * rebuilds listOfSelection, then fireSelection calls showSelectionInRep and sets the popup menus.
 * Many lookups share one reusable search key, globalKey, and a per-cell action flag that a caller
 * sets so that getActionCell or getIndexActionCell can find that cell again. setInstanceSubModel
 * must run before buildView or any insertion, because both use the model and SheetRootNode.
 */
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

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.awt.AttributComponent;
import com.lanvebex.vpm.base.awt.CATCell;
import com.lanvebex.vpm.base.awt.CATCellDate;
import com.lanvebex.vpm.base.awt.CATCellList;
import com.lanvebex.vpm.base.awt.CATCellString;
import com.lanvebex.vpm.base.awt.CATCellTitle;
import com.lanvebex.vpm.base.awt.Cell;
import com.lanvebex.vpm.base.awt.CollapseNode;
import com.lanvebex.vpm.base.awt.Selection;
import com.lanvebex.vpm.base.awt.WarningMessage;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.editorInterface;
import com.lanvebex.vpm.base.event.attributEvent;
import com.lanvebex.vpm.base.event.updateAttributEvent;
import com.lanvebex.vpm.base.util.CellTable;
import com.lanvebex.vpm.base.util.VpmConstants;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.command.UEDialogPanel;
import com.lanvebex.vpm.command.model.object.basicObject;
import com.lanvebex.vpm.config.boxes.matrix.CfgMatrixTableModel;
import com.lanvebex.vpm.config.boxes.matrix.CfgViewMatrix;
import com.lanvebex.vpm.config.event.CfgEffectivityListener;
import com.lanvebex.vpm.editor.CatiaV4Editor;
import com.lanvebex.vpm.editor.event.DblClickListener;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;
import com.lanvebex.vpm.infra.ENOVTrace;
import com.lanvebex.vpm.interfaces.ENOVITreeNode;
import com.lanvebex.vpm.product.catlet.event.CellTreeEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.VPMInstanceInterface;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;
import com.lanvebex.vpm.product.catlet.model.object.EmptyCellTreeNode;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;
import com.lanvebex.vpm.util.UUIDServices;
import com.lanvebex.vpm.xswing.JTableRC;
import java.awt.CardLayout;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;
import java.util.Enumeration;
import java.util.Stack;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import org.omg.CORBA.Any;

@SuppressWarnings("serial")
public class instanceClassView extends vpmApplicationSubView implements ViewInterface, ActionListener, PropertyChangeListener,
    java.io.Serializable, CellTreeListener, updateAttributListener, ClipboardOwner, InstanceEventListener,
    com.lanvebex.vpm.config.event.CfgEffectivityListener
{
	
   
    /**
     * Created on the first addActionListener call; fireAction sends each command to a clone of
     * this vector, so listeners may register or unregister while an event is being delivered.
     */
    private   Vector                                      Listeners  	 	 = null; // To store listeners
    /**
     * Created on the first addDblClickListener call; fireDblClickEvent walks it in order and
     * returns at once while it is still null.
     */
    private   Vector                                      dblListener		 = null; // To store dblListeners
    /**
     * Built in viewCATAppliView with cardLayoutTabPanel as its layout; the customize editor fills
     * it with one attribute table per family, and initSheetPanel places it under the sheet banner.
     */
    private   javax.swing.JPanel                       	  attributsTabPanel	 		 ;
    private   java.awt.CardLayout                         cardLayoutTabPanel		 ;
    /**
     * Banner above the tree. It stays hidden until updateBanner gets a title or icons, and
     * setBannerBottomInset grows its bottom inset so the tree's first row lines up with a tall
     * configuration matrix header.
     */
    private   com.lanvebex.catweb.base.swing.CATJBanner myInstanceBanner		 ;
    /**
     * The six public Action fields each wrap this view; each one calls its view method and then
     * fireAction with its own command string, so menus and other listeners hear about the change.
     */
    public    Action 									  withAssemblyAction  = new WithAssemblyAction(this);
	public    Action 									  withoutAssemblyAction    = new WithoutAssemblyAction(this);
	public    Action 									  indentedAction      = new IndentedAction(this);
	public    Action 									  flatAction       = new FlatAction(this);
	/**
	 * Created by setInstanceSubModel. It maps XNode type strings to the integer cell types used
	 * all through this class, and holds the view flags (enabled nodes, indented tree, collapsed
	 * instances, type view) that the assembly, indent, collapse, expand and filter methods read
	 * and set.
	 */
	private   transient CellTreeRoot                      SheetRootNode 	 = null;	//Node of the sheet view
	public    Action 									  collapseInstance    = new CollapseInstance(this);
	public    Action 									  expandInstance      = new ExpandInstance(this);
	/**
	 * Set by myUEDialogPanel.execute from the model's updateXNode result; the "modifySuccess"
	 * property change then writes it into lastSelection's cell and marks it modified.
	 */
	private   XNode                                 	  updatedXNode 		 = null;
	/**
	 * Taken from myTreeRep in viewCATAppliView. The column at myTreeRep.getIndexOfCellTreeNode()
	 * holds one tree cell per row, and most searches in this class run over that column.
	 */
	private   CATTableTree                                      treeSheet 		 = null;
	/**
	 * Attribute sheets from the customize editor. Their rows run parallel to treeSheet rows:
	 * showAttribute inserts, and cutChild and removeChild delete, the same row index in every
	 * sheet.
	 */
	private   CATTableTree[]                              attributsSheet 	 = null;
	private   javax.swing.JPopupMenu                      jpopupmenu 		 = null; 
	/**
	 * Object descriptions from the customize editor, keyed by name; isContext checks two context
	 * keys and updateLine reads the sheet-mode entry.
	 */
	private   java.util.Hashtable                         listOfObjects 	 		 ;
	/**
	 * View properties: the view type chooses the right-hand pane, and the lock type and substitute
	 * mode are read and set through the property accessors further down.
	 */
	private   propertyItemInstance                        propertyInstance 	 = null;
	/**
	 * One shared search key. Methods set its UUID and pass it to Vector.indexOf or Hashtable
	 * lookups over the tree column or the root table; every search overwrites it, so a caller must
	 * set it again after any call that may search.
	 */
	private   UUIDObject                                  globalKey 	 		 = new UUIDObject();
	/**
	 * Reused descriptor whose key showProductAttributeSeq sets to each attribute name before
	 * indexOf, so one object serves every lookup.
	 */
	private   descAttr                                    myTempDesc 			 = new descAttr(null, "", null);
	/**
	 * Loaded from CustomProductEditor.properties; the classTreeRep entry names the class the
	 * constructor instantiates into myTreeRep.
	 */
	private   ExtendedProperties                          treeProperties 		 = null;
	/**
	 * Tree representation created by reflection in the constructor. It supplies treeSheet, the
	 * index of the tree column and the row builder; if loading fails it stays null and
	 * viewCATAppliView cannot build the view.
	 */
	private   defaultTreeRepresentation                   myTreeRep  			 = null;
	/**
	 * Family name to attribute CATTableTree, taken from the customize editor; getListOfTitles and
	 * showProductAttributeSeq look tables up by family.
	 */
	private   java.util.Hashtable                         familiesListSheet   	 = null;
	/**
	 * The attribute table refreshed and repainted together with treeSheet; it defaults to the
	 * customize editor's default table and is cast to CATTableTree wherever it is used.
	 */
	private   java.awt.Component                    	  selectedComponent   	 = null;
	/**
	 * Tree cells of the current selection in row order, rebuilt on every "Selection" event.
	 * fireSelection reads it from the end, so lastSelection becomes its last element.
	 */
	private   Vector                                      listOfSelection               = new Vector();
	private   Trace                            ViewSelectionTrace;
  	private   Trace                            instancesExpandTrace;
  	Trace								   attributsTrace;
  	private   Trace                            cfgMatrixTrace;
  	private   com.lanvebex.vpm.infra.ENOVTrace                            perfoTrace;
  	Trace 									   splitPaneTrace;
  	/**
  	 * Selected attribute family; starts at the localized default, is serialized by writeObject and
  	 * restored and re-announced by readObject.
  	 */
  	private   String                                      saveFamilySelected = com.lanvebex.vpm.base.util.VpmLanguage.VPMInstanceEditorRB.getString("default_family");
  	/**
  	 * Set when displayXnodeInView must wait for the customize editor; showInitializeView then
  	 * inserts showFromContextCell and showFromContextSeq and clears all three fields.
  	 */
  	private   boolean                                     ShowFromContext    = false;
	private   CellTree[]                                  showFromContextCell  = null;
	private   XNode[]                               	  showFromContextSeq = null;
	private   customizeEditor                             myCusto 			 ;
	/**
	 * Lock table lists returned by getTableLock when only the usage flag is set, the first one
	 * when a context key exists in listOfObjects.
	 */
	String[] 		tableInstanceContextLock = { "ENOVIA_VPMItemInstance" , "Context_ENOVIA_VPMItemInstance" } ;
	String[] 		tableInstanceLock = { "ENOVIA_VPMItemInstance" } ;
	
	/**
	 * Domain chooser shown under the configuration matrix; a new selection rebuilds the matrix for
	 * currentDomain.
	 */
	private CfgDomainComboBox              domainSelector = new CfgDomainComboBox();
	private String                                        currentDomain ;
    /**
     * Split pane created in buildView, tree on the left; most methods here call it without a null
     * check, so they need buildView to have run.
     */
    JSplitPane                                    separat;
	/**
	 * Current representation, -1 until buildView reads it from propertyInstance. Code here tests 1
	 * (attribute sheet), 3 and 5 (other representations) and 7 (configuration matrix).
	 */
	int                                    defaultTypeRep = -1;
	/**
	 * Document expand mode passed unchanged to the model by buildView and setExpandDocMode.
	 */
	int                                    expandDocMode = 0xfffffff1;
	boolean                                expandTechPackMode = false;
	boolean                                showStandardPart = true;
    /**
     * Static, so every view of this class shares one value; setInstIDMode changes it for all of
     * them but tells only its own model.
     */
    public static boolean 								instIDMode = true;

	/**
	 * Identity card shown in the right pane; created on first need in buildView or
	 * showIdentityCard, with this view registered as its property listener.
	 */
	private IdentityCardMain2                   mainIdentityCard = null;
	private defaultBViewRep                     bViewRep = null;
	/**
	 * Last cell chosen by fireSelection; the right-hand pane, attribute updates and the matrix row
	 * selection all work on it.
	 */
	private CellTree                   lastSelection = null;
	/**
	 * Cells gathered by the tech-pack and folder selection methods; automaticSelection selects
	 * them later on the event thread and then empties it.
	 */
	private Vector                                      listAutomaticSelection = null;
	/**
	 * Divider position kept by showTypeBRep across right-pane swaps and restored by readObject; -1
	 * means no stored value.
	 */
	private int                            myDividerLocation = -1;
	/**
	 * True while only the tree is shown; showAttributsTabPanel and showSelectionInRep then leave
	 * the right pane alone.
	 */
	private boolean                                     onlyTreeRep = false;
	/**
	 * Representation read by readObject; applyViewFromContext fires the matching apply action once
	 * and then clears it.
	 */
	private Integer                                       myTypeRep = null;
    /**
     * When true, an XNODE_LOCKED event from this view's own model re-selects the locked cells
     * instead of refreshing them.
     */
    private boolean   _isRefreshLockActive= false;
	boolean _DocumentBoxVisibility =true;
	protected LogonEvent                    myLogonEvent;
	protected  com.lanvebex.vpm.product.catlet.model.VPMInstanceInterface myModelInterface;
	protected  VPMCurrentConfigContext      currentConfigContext = null;


	private String[]                                      listOfFamilies;
	/**
	 * While true, showAttributsTabPanel and showIdentityCard return at once, so nothing replaces
	 * the insert panel.
	 */
	private boolean                                       _insertMode = false;
	private boolean                                       commandDoc = false;
	private boolean                                       sortDirection = false;
	private Vector                                        FindAllResultTable;
	private javax.swing.JPanel                         myAttrMainPanel = null;
	private CATJBanner                         mySheetBanner = null;
	/**
	 * Modified XNodes keyed by their last node's UUID byte array. Arrays hash by identity, so
	 * isModified compares every key's bytes instead of calling get.
	 */
	private Hashtable                                     myModifiedObject = new Hashtable();

	/**
	 * Divider position saved while attributes are edited: -1 none saved, 0 makes
	 * resetDividerLocation use width minus 420 pixels, and a positive value is restored.
	 */
	private int                                    savedDividerLocation = -1;
	private Font                                  settingsFont = null;
  	/**
  	 * Title and icons last given to the sheet banner by updateBanner; showAttributsTabPanel falls
  	 * back to them when the selection has no XNode.
  	 */
  	private String                                        defaultSheetBannerTitle = " ";
  	private Icon[]                                  defaultSheetBannerIcons = null;
  	/**
  	 * Cell marked as the current instance; setTreeIS flags any new cell with the same hash key.
  	 */
  	private CellTree                   activeInstance = null;
	private XNode[]                               	 retainedTree;
	private instanceTreeDropTargetListener          dtl = null;
	/**
	 * Matrix command; not null only while a matrix view is built, cleared by removeConfigMatrix
	 * and when the view cannot be built.
	 */
	private CfgCmdMatrix                        cfgMatrixCmd = null;
	private javax.swing.JScrollBar                     cfgMatrixVerticalScrollBar = null;
	
	/**
	 * Filler rows (each a Vector of five EmptyCellTreeNode) put into the tree so that parts with
	 * several matrix rows line up; removeEmptyTreeCellNodes deletes them all.
	 */
	private Vector                                      emptyTreeNodes = null;
  	private GenericContainer                            PEDMUFilterContainer = null;
  	/**
  	 * Matrix popup menu; initConfigMatrixMenuItems adds its two items once, and a mouse listener
  	 * on the matrix table shows it on the popup trigger.
  	 */
  	JPopupMenu                                    matrixPopupMenu = new JPopupMenu();
	private JMenuItem                                   refreshMatrixMenuItem = null;
	private JMenuItem                                   changeOrientMenuItem = null;
	private javax.swing.JScrollPane                       cfgMatrixScrollPane = null;
	private javax.swing.JPanel                         matrixPanel = null;
	/**
	 * Banner bottom inset used for vertical matrix headers; the orientation toggle subtracts it
	 * when switching back.
	 */
	private int                                    bottomInset = 0;
	private int                                    originalBannerHeight = -1;
	/**
	 * Shared placeholder put in the right pane when there is nothing to show there.
	 */
	private static final JPanel                           EMPTY_JPANEL = new JPanel();
	private boolean                                       isCfgMatrixHeaderVertical = true;	
	private boolean                                       categorySortingIsEnabled = true;	
	private CATTableTree                                  effTable = null;
	/**
	 * Set by an "ExpandOrCollapseCell" event in matrix mode so that refreshConfigMatrixOnClient
	 * rebuilds the whole matrix; refreshConfigMatrix clears it.
	 */
	private boolean                                       IsTreeExpanded = false;
	public  String                                        refCfgMatrix = com.lanvebex.vpm.base.util.VpmLanguage.VPMInstanceEditorRB.getString("RefreshConfigMatrix"); 
	public  String                                        chgColOrient = com.lanvebex.vpm.base.util.VpmLanguage.VPMInstanceEditorRB.getString("ChangeColumnOrientation");
	private 	javax.swing.plaf.basic.BasicSplitPaneDivider divider = null;

	JPanel 								iiMainPanel = null;
	/**
	 * One-time flags so each matrix error message shows once; resetDataValues clears them on a
	 * domain change.
	 */
	private boolean emptyMatrixExceptionThrown = false;
	private boolean unConfiguredProductErrorDisplayed = false;
	private boolean nullProductErrorDisplayed = false;
	/**
	 * Set by CfgEffectivityPerformed together with newstr; showIdentityCard uses it once,
	 * comparing newstr with MSTCatletname to decide whether to leave the where-used tab.
	 */
	private boolean configtemp1 ;
	private String MSTCatletname = null;
	private String newstr = null;
    /**
     * Set by setTreeIS when the given XNodes produce no cell at all.
     */
    public boolean isPDMRefreshReqd = false;
    /**
     * Expand level stored by reopenCellInTree; when it is -1, convertXNode2 marks the new cells
     * expanded.
     */
    private int expandType = 0;

	/**
	 * Collapses duplicate instances through functionCollapseInstance, then tells the listeners
	 * with the "collapseview" command.
	 */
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

	/**
	 * Shows assemblies again through functionAssemblyAction(true), then fires
	 * "withassemblyinview".
	 */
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

	/**
	 * Hides assemblies through functionAssemblyAction(false), then fires "withoutassemblyinview".
	 */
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

 	/**
 	 * Switches to the flat layout through IndentedAction(false), then fires "flatview".
 	 */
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

	
	/**
	 * Sets up traces, subscribes to effectivity events, loads the tree representation class by
	 * reflection and wires the domain selector. A load failure only prints a stack trace and
	 * leaves myTreeRep null. No Swing layout happens here; buildView does that.
	 */
	public instanceClassView()
	{
		
		this.setName("instanceClassView");
		ViewSelectionTrace = Trace.getInstance("ItemInstanceView Selection");
		instancesExpandTrace = Trace.getInstance("instancesExpandTrace");
		attributsTrace = Trace.getInstance("Attributs");
		cfgMatrixTrace = Trace.getInstance("Config Matrix");
		perfoTrace = com.lanvebex.vpm.infra.ENOVTrace.getInstance("Performance");
		splitPaneTrace = Trace.getInstance("SplitPane");

		// Registers this view with the global hookup under the effectivity listener name so that
		// CfgEffectivityPerformed gets configuration changes.
		com.lanvebex.catweb.base.event.Hookup.getGlobalHookup().subscribe( this, "com.lanvebex.vpm.config.event.CfgEffectivityListener" );

		try
		{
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
		    // Starts with lock type -1, the second flag true and the identity card view, the
		    // defaults that buildView reads.
		    propertyInstance = new propertyItemInstance(-1, true, propertyItemInstance.VIEWIDENTITYCARD);
		  }
		
		// Shows two domains at a time; the first selected item becomes the domain for the first
		// matrix build.
		domainSelector.setMaximumRowCount(2);
	    currentDomain = (String) domainSelector.getSelectedItem();
	    		
	    // A combo box fires DESELECTED for the old item as well, so only SELECTED triggers work.
	    // The error flags are cleared before and after the rebuild so that a message may show once
	    // for the new domain and once more later.
	    domainSelector.addItemListener(new ItemListener()
	    {
	    	public void itemStateChanged(ItemEvent e)
            {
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
		// Records that an effectivity event came and the name of the current catlet;
		// showIdentityCard later compares that name with the configuration context's name.
		configtemp1 = true;
		newstr = com.lanvebex.catweb.base.util.CommonSupport.getCurrentCATletName();
	    // Acts only for view type 2, the value setPropertiesDatasView answers by showing the
	    // identity card.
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
	    		// Takes the UUID of the last node in the selected cell's path. The card is
	    		// refreshed when a configured object's uid has the same bytes, or when a uid is
	    		// empty; for example uid {1,2} against {1,2} matches, {1,2} against {1,3} does
	    		// not.
	    		int size = n.Nodes.length;
	    		byte[] ba = n.Nodes[size - 1].UUID;
	    	  
	    		for (int i = 0; i < configured.size(); i++)
	    		{
	    			byte[] uid = ((com.lanvebex.vpm.config.misc.CfgConfigured) configured.elementAt(i)).getConfiguredObject().uid;
	    			if (uid.length == 0)
	    			{
	    				showIdentityCard(lastSelection);
	    				return;
	    			}
	    			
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
		// Both sides are read only for the trace; the work below depends on attributesEdit and
		// savedDividerLocation.
		Component rightComponent = separat.getRightComponent();
		Component leftComponent = separat.getLeftComponent();
		if(splitPaneTrace.getActive())
		{
			if(rightComponent!=null)
				splitPaneTrace.println("RightComponent: preferred size: " + rightComponent.getPreferredSize().toString());
			if(leftComponent!=null)
				splitPaneTrace.println("LeftComponent: preferred size: " + leftComponent.getPreferredSize().toString());
		}
		
		// When editing, saves the divider and moves it left so the right side is at least 420
		// pixels, but never to the right of the saved place. Width 1000 with divider 700 gives
		// 580; with divider 500 it stays at 500.
		if (attributesEdit)
	    {	
			// An insert panel is first laid out at its preferred size, so the saved location
			// reflects that layout.
			if(rightComponent instanceof InsertDefaultPanel)
				separat.resetToPreferredSizes();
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
	      // With nothing saved, the sizes are reset only when either side has shrunk to 10 pixels
	      // or less, for example divider 5 or right side 8 pixels.
	      int newDivLoc = this.getWidth() - separat.getDividerLocation();
	      if (separat.getDividerLocation() <= 10 || newDivLoc <= 10 )
	      {
	    	  separat.resetToPreferredSizes();	          
	      }
	      savedDividerLocation = -1;
	    }
	  }

	/**
	 * Puts comp in the right pane, moves the divider as for editing, and applies settingsFont to
	 * the new component unless it is the 12-point size.
	 */
	public void setRightComponent( java.awt.Component comp )
	{
		if ( separat.getRightComponent() != null )
	    {
	      separat.remove(separat.getRightComponent());
	    }
		separat.setRightComponent(comp);	
		separat.revalidate();
		splitPaneTrace.println("setRightComponent: preferred size: " + comp.getPreferredSize().toString());
	    resetDividerLocation(true);
	    
	    if ((settingsFont != null) && 
	        (settingsFont.getSize() != 12) && 
	        ((comp instanceof Container)))
	    {
	      recursivelySetFont((Container)comp, settingsFont);
	    }
	}

	/**
	 * Switches insert mode, which suppresses the right-pane updates; the two traces show the value
	 * asked for and the value stored.
	 */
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


	/**
	 * Builds the visible layout. viewCATAppliView must run first because it sets treeSheet, which
	 * goes into the left panel. View type 1 builds the attribute sheets; any other type builds the
	 * identity card. The model must already be set, since this calls getInstanceSubModel.
	 */
	public void buildView()
	{


		viewCATAppliView();
		setLayout(new GridLayout(1, 1));
		

		// Left panel: banner on top, tree in the middle.
		iiMainPanel = new JPanel(new BorderLayout());
		myInstanceBanner = new CATJBanner();
		myInstanceBanner.setMinimumSize(new Dimension(1, 1));
		myInstanceBanner.setVisible(false);
		 
		iiMainPanel.add(myInstanceBanner,BorderLayout.NORTH);
		iiMainPanel.add(treeSheet,BorderLayout.CENTER);
		Dimension iiMainPanelDim = iiMainPanel.getPreferredSize();
		splitPaneTrace.println("buildView:: iiMainPanel preferred size: " + iiMainPanelDim.toString());
		// Both sides get a preferred width of 300 and a 1-pixel minimum, so with resize weight 0.5
		// the divider starts in the middle and can move almost to either edge.
		iiMainPanelDim.width = 300;
		iiMainPanel.setPreferredSize(iiMainPanelDim);		
		iiMainPanel.setMinimumSize(new Dimension(1, 1));
		

		// The representation is fixed here from the stored view type.
		defaultTypeRep = propertyInstance.getTypeView();
		if (defaultTypeRep == 1)
		{
			initSheetPanel();
		    separat = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, iiMainPanel, myAttrMainPanel);
		    separat.setResizeWeight(0.5);
		    initializeSheetView();
		} else
		{
			// The model is told that the identity card view is active and that the workshop needs
			// a refresh before the card exists.
			getInstanceSubModel().fireInstanceEvent(new InstanceEvent(this, null, InstanceEvent.SHOW_IDENTITYCARD_VIEW));
			getInstanceSubModel().fireInstanceEvent(new InstanceEvent(this, null, InstanceEvent.REFRESH_WORKSHOP));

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
		    

		    // In the identity card layout the tree hides its extra columns and scrolls by itself.
		    treeSheet.setDisableColumnView(true);
		    if (treeSheet.isDisableVerticalScroll())
		    {
		    	treeSheet.setDisableVerticalScroll(false);
		    }

		    separat = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, iiMainPanel, mainIdentityCard.getUI());
		    separat.setResizeWeight(0.5);
		    // A selection made before the build is shown straight away.
		    if (lastSelection != null)
		    {
		    	showSelectionInRep(lastSelection);
		    }
		}
	    
		// Assumes a basic split pane UI to reach the divider component for the mouse listener.
		divider = ((javax.swing.plaf.basic.BasicSplitPaneUI) separat.getUI()).getDivider();
		divider.addMouseListener(new java.awt.event.MouseAdapter()
	    {	  
			
			public void mousePressed(java.awt.event.MouseEvent e)
	        {
				if(splitPaneTrace.getActive())
					splitPaneTrace.println("Entering mousePressed()");
				// Pressing the divider re-applies the layout rule: the editing width for the
				// standard workflow or with no right view, the saved place otherwise.
				resetDividerLocation(propertyInstance.getStandardWorkflow() || propertyInstance.getTypeView() == propertyItemInstance.VIEWNONE);
				separat.validate();
	        }
      
			@Override
	        public void mouseReleased(java.awt.event.MouseEvent e)
	        {
				if(splitPaneTrace.getActive())
					splitPaneTrace.println("Entering mouseReleased()");
				// Releasing keeps the position the user dragged to, so the next
				// resetDividerLocation(false) restores it.
				savedDividerLocation = separat.getDividerLocation();
	        }		    
	    });
	    
	    add(separat);	    
	    resetDividerLocation(false);
	    
	    setTitle( com.lanvebex.vpm.base.util.VpmLanguage.VPMInstanceEditorRB.getString( "sub_view_title" ) );
		
		// With no right view, the right pane is removed and only the tree stays.
		if ( propertyInstance.getTypeView() == propertyItemInstance.VIEWNONE)
	    {
	    	showOnlyTree(true);
	    }
		
		// Passes the current document expand mode to the model.
		getInstanceSubModel().setExpandDocMode(getExpandDocMode());
	}

	/**
	 * Builds the right-hand attribute panel: a sheet banner on top and the card panel of attribute
	 * tables below, 300 pixels wide by preference. Needs attributsTabPanel from viewCATAppliView.
	 */
	private void initSheetPanel()
	{
		myAttrMainPanel = new JPanel(new BorderLayout());
	    mySheetBanner = new CATJBanner("");
	    myAttrMainPanel.add(mySheetBanner, BorderLayout.NORTH);
	    myAttrMainPanel.add(attributsTabPanel, BorderLayout.CENTER);
	    Dimension myAttrMainPanelDim = myAttrMainPanel.getPreferredSize();
	    myAttrMainPanelDim.width = 300;
	    myAttrMainPanel.setPreferredSize(myAttrMainPanelDim);
	    myAttrMainPanel.setMinimumSize(new Dimension(1, 1));

	}

	/**
	 * Undoes initEffectivitySheetPanel: the effectivity table is detached, the tree may expand and
	 * scroll again, column 3 is hidden at 18 pixels, and column 4 loses its border and label.
	 */
	public void removeEffectivitySheetPanel()
	{
		if (effTable != null)
	    {
	      treeSheet.removeChild(effTable);
	    }
	    treeSheet.setExpansionAllowed(true);
	    treeSheet.setDisableVerticalScroll(false);
	    treeSheet.getCorner().setVisible(true);
	    treeSheet.getTitleColumn(3).setResizeTitle(false);
	    treeSheet.getTitleColumn(3).setVisible(false);
	    treeSheet.getTitleColumn(3).setSize(18, treeSheet.getTitleColumn(3).getSize().height);
	    treeSheet.getTitleColumn(4).setResizeTitle(false);
	    treeSheet.getTitleColumn(4).setShowBorders(false);
	    treeSheet.getTitleColumn(4).setShowLeftBorder(false);
	    treeSheet.getTitleColumn(4).setLabel(" ");
	    treeSheet.preferredLayout();

		// myAttrMainPanel becomes null, so the next sheet display builds a fresh panel through
		// initSheetPanel.
		myAttrMainPanel.removeAll();
		separat.remove(myAttrMainPanel);
		myAttrMainPanel = null;
		separat.setRightComponent(EMPTY_JPANEL);
		setBannerBottomInset(5, true);
	}
    
    /**
     * Builds a one-column table of computed effectivities and attaches it to the tree as a child,
     * so its rows follow the tree's rows. Returns at once on null input.
     */
    public void initEffectivitySheetPanel(CellTree[] effectivityNodes) {
        
        if (effectivityNodes == null)
            return;

        myAttrMainPanel = new JPanel(new BorderLayout());
        
        
        mySheetBanner = new CATJBanner("");
        myAttrMainPanel.add(mySheetBanner, BorderLayout.NORTH);
		
		effTable = new CATTableTree(VpmLanguage.VPMProductEditorRB.getString("ComputedEffectivity"));
		effTable.getTitleColumn(0).setShowBorders(true);

		// Column width is the widest effectivity text plus 30 pixels, at least 120; a 150-pixel
		// text gives 180.
		int maxColumnWidth = 120;
        for (int i = 0; i < effectivityNodes.length; i++) {
            
            // Only CellTreeNode entries add a row, so other entries leave no line in the table.
            if (effectivityNodes[i] instanceof CellTreeNode) {

                String effectivity  = ((CellTreeNode)effectivityNodes[i]).getComputedEffectivity();
                CATCellString rowCell0 = new CATCellString(" "+effectivity);
                rowCell0.setEditable(false);
                rowCell0.setSize(80, 19);
                Vector<CATCellString> fatherLine              = new Vector<CATCellString>(1);
                fatherLine.addElement(rowCell0);
                effTable.addRow(fatherLine);
                
                // Text is measured in the tree's font, the font the rows are drawn in.
                FontMetrics fMetrics = myAttrMainPanel.getFontMetrics(treeSheet.getFont());
                int stringWitdh = SwingUtilities.computeStringWidth(fMetrics, effectivity);
                if (stringWitdh+30 > maxColumnWidth)
                    maxColumnWidth = stringWitdh+30;
            }
        }

        effTable.useSheetAsTree = false;
        effTable.setSelectionMode(CATTableTree.LINE);
                
        effTable.setLineFixed(true);
        effTable.setLineTitleVisible(false);

		// The tree becomes the master sheet and the table its active child, with propagation on,
		// so the child follows the tree.
		effTable.setMasterSheet(treeSheet);
        
        treeSheet.setChild(effTable);
        treeSheet.setExpansionAllowed(false);
        
        treeSheet.setDisableColumnView(true);

        treeSheet.setPropagationInChildren(true);
    
		treeSheet.setActifChild(effTable);
                
                
        // While the child is attached the tree's own vertical scroll is off;
        // removeEffectivitySheetPanel turns it back on.
        treeSheet.setDisableVerticalScroll(true);
		// Column 2 is shown as quantity and column 4 as part name; column 3 is hidden at width 0.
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
		treeSheet.getTitleColumn(3).setSize(0, treeSheet.getTitleColumn(3).getSize().height);
                
        treeSheet.preferredLayout();
        effTable.setMinimumSize(new Dimension(100, 100));
    
        
        // The column and every title line get the computed width.
        effTable.getTitleColumn(0).setSize(maxColumnWidth, treeSheet.getTitleColumn(0).getSize().height);
		int nbLines = effTable.getTitleLinesSize();
		for (int i=0;i<nbLines;i++) {
			effTable.getTitleLine(i).setSize(maxColumnWidth,20);
		}

				
        myAttrMainPanel.add(effTable, BorderLayout.CENTER);
        
        // The panel goes to the right pane through setRightComponent, which also moves the divider
        // and applies the font.
        setRightComponent(myAttrMainPanel);

        setBannerBottomInset(5, true);
    }
    
	/**
	 * Uses the label's text and icon as the banner title and its only icon.
	 */
	public void updateBanner(CATJLabel label){
		Icon icons[] = new Icon[1];
		icons[0] = label.getIcon();
		updateBanner(label.getText(),icons);
	}
	/**
	 * The instance banner shows only when there is a title or at least one icon.
	 */
	public void updateBanner(String title, Icon[] icons){
		myInstanceBanner.setText(title);
		myInstanceBanner.setIcons(icons);
		myInstanceBanner.setVisible(title != null || icons!= null && icons.length > 0);
		
		// The sheet banner exists only after initSheetPanel; it also remembers the values for
		// showAttributsTabPanel.
		if (mySheetBanner != null) {
			mySheetBanner.setText(title);
			mySheetBanner.setIcons(icons);
			
			defaultSheetBannerTitle = title;
			defaultSheetBannerIcons = icons;
		}
	}
	
	/**
	 * Stores the filter container that createConfigMatrix passes to the matrix command.
	 */
	public void setDMUFilterContainer(GenericContainer Container){
		PEDMUFilterContainer = Container;
	}
	private GenericContainer getDMUFilterContainer(){
		return PEDMUFilterContainer;
	}
	
    /**
     * Stores the context and gives it to an identity card that already exists; showIdentityCard
     * gives it again to a card created later.
     */
    public void setCurrentConfigContext(VPMCurrentConfigContext currentContext) {
        currentConfigContext = currentContext;
        if(mainIdentityCard != null)
            mainIdentityCard.setCurrentConfigContext(currentConfigContext);
    }
    
    /**
     * Stores the flag and rebuilds the matrix, which does something only in matrix mode.
     */
    public void setCategorySortingIsEnabled(boolean _categorySortingIsEnabled) {
        categorySortingIsEnabled = _categorySortingIsEnabled;
        refreshConfigMatrix();
    }
    public VPMCurrentConfigContext getCurrentConfigContext() {
        return currentConfigContext;
    }
    
    /**
     * Stores the logon event and passes it to the tree representation when one was loaded.
     */
    public void setLogonEvent(LogonEvent lo) {
        myLogonEvent = lo;
        if(myTreeRep != null)
        	myTreeRep.setLogonEvent(myLogonEvent);
    }

    /**
     * Once the component is in a displayed hierarchy its width is known, so the divider rule is
     * applied again before the relayout.
     */
    public void addNotify() {
        super.addNotify();
        resetDividerLocation(false);
        revalidate();
    }

    /**
     * Refreshes the right pane for the current view. Tree-only and insert modes leave it
     * untouched; the type-B representation (5) takes priority; otherwise the sheet, matrix or
     * identity card branch runs according to the view type.
     */
    public void showAttributsTabPanel() {
    	
    	ViewSelectionTrace.println("InstanceClassView::showAttributsTabPanel()");

        if(onlyTreeRep)
            return;
        
        ViewSelectionTrace.println("InstanceClassView::showAttribut("+_insertMode+")");
        
        if(_insertMode)
        	return;

        switch (defaultTypeRep){
            case 5:
                // Type-B view: the tree stops passing changes to child sheets and the right pane
                // shows the representation for lastSelection.
                treeSheet.setPropagationInChildren(false);
                showTypeBRep(lastSelection);
                revalidate();
                repaint();
                return;
        }
        
        switch (propertyInstance.getTypeView()) {
            case propertyItemInstance.VIEWSHEET:
                                    // Sheet view: the customize editor is built on first use, and
                                    // the pane is rebuilt only when the right component is not
                                    // already a table.
                                    initializeSheetView();

                                    treeSheet.setPropagationInChildren(true);

                                    Component comp = separat.getRightComponent();
                                    if (!(comp instanceof CATTableTree)) {
                                            if (comp != null)
                                                    separat.remove(comp);

                                            if (myAttrMainPanel == null) {
                                                    initSheetPanel();
                                            }

                                            // The banner is taken out here and put back north at
                                            // the end, after its text and icons are set.
                                            myAttrMainPanel.remove(mySheetBanner);
                                            String tmpTitle = defaultSheetBannerTitle;
                                            
                                            mySheetBanner.setText(tmpTitle);
                                            mySheetBanner.setIcons(defaultSheetBannerIcons);
                                            
                                            // A cell with an XNode shows its lock icon, its type
                                            // icon and the name of the last node in its path.
                                            if ((lastSelection != null) && (lastSelection.getXNode() != null)) {
                                                    
                                                    BOLockStatus lockStatus[] = new BOLockStatus[1];
                                                    lockStatus[0] = lastSelection.getLockStatus();
                                                    XNode xNode = lastSelection.getXNode();
                                                    
                                                    ImageIcon icons[] = new ImageIcon[2];
                                                    icons[0] = VpmUtilities.getLockIcon(lockStatus, myLogonEvent);
                                                    icons[1] = VpmUtilities.getPEIcon(xNode.Type);
                                                    tmpTitle = xNode.Nodes[xNode.Nodes.length-1].Name;
                                                    
                                                    mySheetBanner.setText(tmpTitle);
                                                    mySheetBanner.setIcons(icons);
                                            }
                                            else if ((lastSelection != null) && (lastSelection.getType() == CollapseNode.COLLAPSE_TYPE)) {
                                                    CollapseNode collapse = (CollapseNode)lastSelection;
                                                    CellTreeNode collapseMember = null;							
                                                    Vector<CellTreeNode> collapseNodes = collapse.getCollapseNode();
                                                    
                                                    // A collapse node with at most one member is filled
                                                    // again by expanding its father one level on the
                                                    // server.
                                                    if (collapseNodes.size() <= 1) {
                                                        CellTreeNode father = (CellTreeNode)lastSelection.getFather();
                                                        XNode XNodeSelected = father.getXNode();
                                                        XNode[] XNodes = ((ItemInstanceModel)getInstanceSubModel()).expand(XNodeSelected, false, 1, false);

                                                        CommonSupport.hideWaitingCursor();

                                                        // The old members are dropped only when the expand
                                                        // returned something, so an empty answer keeps them.
                                                        if (XNodes.length > 0) {
                                                                if (! collapseNodes.isEmpty()) {
                                                                        collapseNodes.removeAllElements();
                                                                }
                                                        }
                                                            
                                                    // Each returned XNode that is neither a direct child
                                                    // already in the tree nor held by another collapse
                                                    // node becomes a new member.
                                                    for (int i= 0; i < XNodes.length; i++) {
                                                        boolean found = false;
                                                        int total = father.getNumberOfChildren(false);
                                                        
                                                        for (int z = 0; z < total; z++) {
                                                            CellTree vCellTreeNode = father.getChildren(z);
                                                            
                                                            if (vCellTreeNode != null && vCellTreeNode.getType() != CollapseNode.COLLAPSE_TYPE) {
                                                                XNode vXNode = vCellTreeNode.getXNode();
                                                                
                                                                if (UUIDObject.compareOctetSeq(vXNode.Nodes[vXNode.Nodes.length-1].UUID, XNodes[i].Nodes[XNodes[i].Nodes.length-1].UUID)) {
                                                                    found = true;
                                                                    
                                                                    // Skip the deeper nodes that belong to this child's subtree
                                                                    short tmpLevel = XNodes[i].Nodes[XNodes[i].Nodes.length-1].Level;
                                                                    // After a match the returned entries of that child's
                                                                    // subtree are skipped: i moves past entries with a
                                                                    // deeper Level and then steps back one because the
                                                                    // for loop adds one. Levels [1,2,2,1] with a match
                                                                    // at 0 move i to 3, back to 2, and the loop resumes
                                                                    // at 3.
                                                                    i += 1;
                                                                    
                                                                    while((i < XNodes.length) && (tmpLevel < XNodes[i].Nodes[XNodes[i].Nodes.length-1].Level)) {
                                                                        i += 1;
                                                                    }
                                                                    
                                                                    i -= 1;
                                                                    break;
                                                                }
                                                            }
                                                            else if(vCellTreeNode.getType() == CollapseNode.COLLAPSE_TYPE) {
                                                                // A collapse node that already holds this UUID also
                                                                // counts as found.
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
                                                                        // Only a level of 0 or more is negated: 2 becomes -2
                                                                        // and 0 stays 0.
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

                                            // The sheet panel replaces the old pane; the tree then
                                            // shows its extra columns and its own vertical scroll
                                            // is off.
                                            separat.setRightComponent(myAttrMainPanel);
                                            treeSheet.setDisableColumnView(false);
                                            if (! treeSheet.isDisableVerticalScroll()) {
                                                treeSheet.setDisableVerticalScroll(true);
                                            }
                                            resetDividerLocation(false);
                                    }

                                    revalidate();
                                    repaint();
                                    return;

            // Matrix view: the tree scrolls by itself, and the matrix panel is shown again only
            // while a matrix command exists; otherwise the empty placeholder is used.
            case propertyItemInstance.VIEWCONFIGMATRIX:
                if (treeSheet.isDisableVerticalScroll())
                    treeSheet.setDisableVerticalScroll(false);
                
                ViewSelectionTrace.println("showAttributesTabPanel() with Config Matrix");
            	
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
            		Component comp1 = separat.getRightComponent();
                    if (comp1 != null){
                    	separat.remove(comp1);
                        separat.setRightComponent(EMPTY_JPANEL);
                    }
            	}
            	
                // Nudges the divider so the banner and matrix header are laid out again.
                updateBannerHeight();
            	revalidate();
            	repaint();
            	
            	return;

            default:
                // Any other view type shows the identity card for lastSelection.
                treeSheet.setPropagationInChildren(false);
                showIdentityCard(lastSelection);
                revalidate();
                repaint();
                return;
        }
    }
    /**
     * Returns true when only the tree is shown, that is while the right pane is hidden.
     */
    public boolean isAttributViewVisible() {
        return onlyTreeRep;
    }

     /**
      * Stores the mode, then hides or rebuilds the right pane to match.
      */
     public void showOnlyTree(boolean _showAlone) {
         onlyTreeRep = _showAlone;
         if (onlyTreeRep)
             hideAttributsTabPanel();
         else
             showAttributsTabPanel();
     }
    
    /**
     * Removes the right pane, hides the tree's extra columns, lets it scroll by itself, and moves
     * the divider as for editing.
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
     * Shows one cell in the right pane. In tree-only mode only its pastability is computed. With
     * the new PDM view parameter set and representation 3 nothing is shown.
     */
    private void showSelectionInRep(CellTree cellSelected) {
        if(onlyTreeRep) {
            if (cellSelected instanceof CellTreeNode ) {
                ((CellTreeNode)cellSelected).computePastability();
            }
            return;
        }
        
        perfoTrace.printlnIn("instanceClassView.showSelectionInRep");

        if  (
             (CommonSupport.getParameter("ENOVIA_NewPDMView") != null && (CommonSupport.getParameter("ENOVIA_NewPDMView").equalsIgnoreCase("true")))
             && defaultTypeRep == 3 )
            return;

        // Type-B view wins; otherwise the view type picks identity card, matrix row selection, or
        // a full attribute pane refresh.
        switch (defaultTypeRep){
            case 5:
                    perfoTrace.println("TYPEBVIEW"); 
                    showTypeBRep(cellSelected);
                    break;
            default:
                switch (propertyInstance.getTypeView()) {
                    case propertyItemInstance.VIEWIDENTITYCARD:
                            perfoTrace.println("VIEWIDENTITYCARD"); 
                            showIdentityCard(cellSelected);
                            perfoTrace.printlnOut();
                            return;

                    case propertyItemInstance.VIEWCONFIGMATRIX:
                        perfoTrace.println("VIEWCONFIGMATRIX");
                        if ( cellSelected instanceof CellTreeNode ) {
                            ((CellTreeNode)cellSelected).computePastability();
                        }
                        
                        // The matrix row follows the tree only when exactly one cell is selected.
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
     * Selects the matrix rows matching a tree cell. The table's property listener is removed
     * during the change so the resulting "rowSelection" event does not select the tree again.
     */
    private void selectConfigMatrixRow(CellTree cellSelected) {
    	ViewSelectionTrace.println("cellSelected  is "+cellSelected);
    	int row = 0, rowCount = 1;
    	if ((defaultTypeRep == 7) && (cfgMatrixCmd != null) && ((CfgViewMatrix)cfgMatrixCmd.getView()) != null && 
        ((CfgViewMatrix)cfgMatrixCmd.getView()).getTable() != null) {
	    	if ((cellSelected != null) && (!(cellSelected instanceof EmptyCellTreeNode))){
				((CfgViewMatrix)cfgMatrixCmd.getView()).getTable().removePropertyChangeListener(this);

				// Rows are 20 pixels high and one is subtracted: a cell at y=60 gives row 2. With
				// 3 matrix rows for that cell, rows 2 to 4 are selected.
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
     * Counts the matrix rows for a cell: the model's count for part and product instances, 1 for
     * others and never less than 1. It also clears every row's checked flag in the matrix model.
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


    /**
     * Shows the type-B representation. The current divider place is kept before the pane is
     * removed and restored after the new pane is set.
     */
    protected void showTypeBRep(CellTree selection) {
        Component right = separat.getRightComponent();
        if (right != null) {
            // Divider location:
            myDividerLocation = separat.getDividerLocation();
            separat.remove(right);
            right = null;
        }

        if (bViewRep == null) {
            bViewRep = new defaultBViewRep(this);
        }
        // With no selection or a root cell the representation is reset.
        if ((selection == null) || (selection.getFather() == null)) {
            bViewRep.resetView();
        } else {
            // A cell of type "LevelType" is used itself; any other cell uses its father.
            CellTree root = selection;
            if (!selection.getXNode().Type.equals("LevelType")) {
                root = selection.getFather();
            }
            // The row is found by the Ref of the last node, not its UUID, and may be null when no
            // row carries it.
            globalKey.setUUID(root.getXNode().Nodes[root.getXNode().Nodes.length - 1].Ref);
            Vector c = treeSheet.getColumn(myTreeRep.getIndexOfCellTreeNode());
            int i = c.indexOf(globalKey, 0);
            CellTree r = null;
            if (i != -1) {
                r = (CellTree) c.elementAt(i);
            }
            bViewRep.setColumn(root, r);
        }
        separat.setRightComponent(bViewRep.getUI());
        if (myDividerLocation != -1) {
            separat.setDividerLocation(myDividerLocation);
        } else {
            resetDividerLocation(false);
        }
    }

    /**
     * Sets the font applied to the components of this view.
     *
     * @param font The font to apply.
     */
    public void setSettingsFont(Font font) {
        // Stored only; setRightComponent and showIdentityCard apply it when its size is not 12.
        settingsFont = font;
    }

    /**
     * Recursively set the Font.
     */
    private void recursivelySetFont(Container container, Font font) {

        // Every component gets the font. Banners and their children get a bold Dialog font 6
        // points larger, so 14 becomes 20 there.
        Component[] components = container.getComponents();
        for (int i = 0; i < components.length; i++) {
            components[i].setFont(font);
            if (components[i] instanceof CATJBanner) {
                recursivelySetFont((Container) components[i],
                                   new Font("Dialog", Font.BOLD, font.getSize()+6));
            } else {
                if (components[i] instanceof Container) {
                    recursivelySetFont((Container) components[i], font);
                }
            }
        }
    }

    /**
     * Returns -1 before the model is set or for a null type string.
     */
    public int getType(String xnodeType) {
        if ((SheetRootNode != null) && (xnodeType != null)) {
            return SheetRootNode.getType(xnodeType);
        }
        return -1;
    }

    /**
     * Shows a cell in the identity card. It keeps the current tab title so the same tab can be
     * chosen after the rebuild, creates the card when needed, resolves light XNodes to full ones,
     * and chooses between a full rebuild and an update. In insert mode it returns at once.
     */
    private final synchronized void showIdentityCard(CellTree cellSelected) {
        Trace myTrace = Trace.getInstance("ShowIdentityCard");
        myTrace.println("instanceClassView.showIdentityCard - _insertMode = "+_insertMode);

        if (_insertMode)
            return;

        perfoTrace.printlnIn("instanceClassView.showIdentityCard");
        CommonSupport.showWaitingCursor();
        int indexTab = -1;
        if (mainIdentityCard != null) {
            indexTab = mainIdentityCard.getCurrentView();
        }
        String currentTabTitle = "";
        if (indexTab >= 0) {
          currentTabTitle = mainIdentityCard.getTabTitleAt(indexTab);
          perfoTrace.println("*****  Current Tab Title: " + currentTabTitle);
        }
        // The identity card layout needs the tree's extra columns hidden and its own vertical
        // scroll on.
        if (treeSheet != null && !treeSheet.isDisableColumnView()) {
            treeSheet.setDisableColumnView(true);
        }
        if (treeSheet != null && treeSheet.isDisableVerticalScroll()) {
            treeSheet.setDisableVerticalScroll(false);
        }

        Component right = separat.getRightComponent();
        if (mainIdentityCard == null) {
            myTrace.println("instanceClassView.showIdentityCard - mainIdentityCard is null, create a new");
            perfoTrace.println("showIdentityCard - mainIdentityCard is null, create a new");
            mainIdentityCard = new IdentityCardMain2(
                                getInstanceSubModel().getMarkerServer(),
                                getInstanceSubModel().getServerHost(),
                                myLogonEvent);
            mainIdentityCard.addPropertyChangeListener(this);
        }

        perfoTrace.println("showIdentityCard - call setCurrentConfigContext on the IDcard");
        mainIdentityCard.setCurrentConfigContext(currentConfigContext);

        // The configuration context must be a JCATlet here; its name is compared later with the
        // name kept by CfgEffectivityPerformed.
        MSTCatletname =((JCATlet) currentConfigContext).getName();
        // Any tabbed pane already on the right is kept as the card; any other component is
        // replaced by the card.
        if ((right != null) && !(right instanceof JTabbedPane)) {
            separat.remove(right);
            right = null;
        }
        if (right == null) {
            separat.setRightComponent(mainIdentityCard.getUI());
        }

        int index = mainIdentityCard.getCurrentView();

        // default to the first tab
        if (index == -1) {
            index = 0;
        }

        // No selection empties the card.
        if (cellSelected == null) {
            myTrace.println("instanceClassView.showIdentityCard -- selection is null, removeAll()");

            mainIdentityCard.removeAll();
        } else {
            myTrace.println("instanceClassView.showIdentityCard - call getXNode on cellSelected");
            perfoTrace.println("showIdentityCard - call getXNode on cellSelected");
            if (cellSelected.getXNode() != null) {
                ENOVITreeNode selectedItem = null;
                if (cellSelected instanceof ENOVITreeNode) {
                    selectedItem = (ENOVITreeNode) cellSelected;
                }
                if (selectedItem != null) {
                    XNode theXNode = null;

                    selectedItem.computePastability();
                    // A light node is replaced by the full XNode from the model, found by the
                    // cell's hash key; the full node keeps the light node's expand status.
                    if (selectedItem.isLightXNode()) {
                        // get the light XNode
                        XNode lightXNode = selectedItem.getXNode();
                        if (lightXNode != null) {
                            theXNode = getInstanceSubModel().getXNode(
                                    cellSelected.getHashKey(), lightXNode.Type);
                            if ((theXNode != null) && (theXNode.Nodes != null)) {
                                int lightNodesLengthMinusOne = lightXNode.Nodes.length - 1;
                                // keep the expand status of the light XNode on the full XNode
                                theXNode.Nodes[theXNode.Nodes.length - 1].ExpandedStatus =
                                    lightXNode.Nodes[lightNodesLengthMinusOne].ExpandedStatus;
                                XNode xNodeLight = cellSelected.getXNode();
                                int xNodeLightNodesLength = xNodeLight.Nodes.length;
                                int lengthOfNodes = theXNode.Nodes.length;
                                // copy the node levels from the light XNode into the full XNode
                                if (lengthOfNodes <= xNodeLightNodesLength) {
                                    int nLoopLength =
                                        Math.min(xNodeLightNodesLength, lengthOfNodes);
                                    for (int i = 0; i < nLoopLength; i++) {
                                        theXNode.Nodes[i].Level = xNodeLight.Nodes[i].Level;

                                    }

                                }

                                selectedItem.setXNode(theXNode);
                                // the node now holds the full XNode
                                selectedItem.setIsLightXNode(false);

                            } else {
                                // Without a full XNode nothing can be shown; the cursor is reset
                                // here because this return skips the end of the method.
                                CommonSupport.hideWaitingCursor();
                                // we can't show anything...
                                return;
                            }
                        } else {
                             CommonSupport.hideWaitingCursor();
                             // we can't show anything...
                             return;
                        }
                    } else {
                        theXNode = selectedItem.getXNode();
                    }

                    if (theXNode != null) {

                       CompoundQueryObject identityCardCompoundQueryObject =
                           mainIdentityCard.getCompoundQueryObject();
                        CompoundQueryObject theCompoundQueryObject = theXNode.
                            convertToCompoundQueryObject();

                        boolean isEditing = false;

                        // Retrieve the current editor mode from the IdentityCardMain
                        UEDialogPanel idCardUEDialogPanel = mainIdentityCard.getUEDialogPanel();
                        if (idCardUEDialogPanel != null) {
                            isEditing = idCardUEDialogPanel.isEditMode();
                        }

                        myUEDialogPanel uEDialogPanel = null;

                        boolean isSameCompound = false;
                        // In edit mode the card is always rebuilt with a new dialog panel whose
                        // unupdatable attributes are set, so the edit starts from the new node.
                        if (isEditing == true) {
                            //Retrieve current Marker keys...
                            String currentMarker = getInstanceSubModel().getMarkerServer();
                            String serverHost    = getInstanceSubModel().getServerHost();

                            myUEDialogPanel editDialogPanel = new myUEDialogPanel(
                                         this,
                                         currentMarker,
                                         serverHost);

                            editDialogPanel.setUnupdatableAttribut(getUnupdatableAttrTypes(theXNode));

                            mainIdentityCard.InitializeIdentityCard(editDialogPanel, theXNode,
                                                                    cellSelected.getXNode().Type,
                                                                    "CATVpmVDAModify",
                                                                    VpmConstants.getTypeObjectCall(
                                                                        cellSelected.
                                                                        getType()));
                            mainIdentityCard.setPreviewInfo(cellSelected.getXNode());
                        } else {

                            // Outside edit mode an equal compound query reuses the tabs:
                            // uEDialogPanel stays null and isSameCompound tells updateFromTreeNode
                            // to update only.
                            if ((identityCardCompoundQueryObject != null) &&
                                (identityCardCompoundQueryObject.equals(theCompoundQueryObject))) {
                                // No Need to rebuild the Tab UI
                                perfoTrace.println("same CompoundQueryObject - just update");
                                isSameCompound = true;
                            }else{

                                //Retrieve current Marker keys...
                                String currentMarker = getInstanceSubModel().getMarkerServer();
                                String serverHost    = getInstanceSubModel().getServerHost();

                                uEDialogPanel = new myUEDialogPanel( this,
                                                                     currentMarker,
                                                                     serverHost);

                                uEDialogPanel.setUnupdatableAttribut(getUnupdatableAttrTypes(theXNode));

                            }

                            perfoTrace.println("calling updateFromTreeNode");
                            mainIdentityCard.updateFromTreeNode(selectedItem, uEDialogPanel,
                                                                cellSelected.getXNode().Type,
                                                                "CATVpmVDAModify",
                                                                VpmConstants.getTypeObjectCall(
                                cellSelected.getType()), isSameCompound);
                            perfoTrace.println("updateFromTreeNode done...");
                            mainIdentityCard.setPreviewInfo(cellSelected.getXNode());

                        }
                    } else {
                        // When the model returns no XNode the card is cleared, the cell gets
                        // status 5 and no lock, and its action flag makes getIndexActionCell find
                        // its row for the redraw.
                        mainIdentityCard.removeAll();
                        cellSelected.setLockStatus(null);
                        cellSelected.setUpdateStatus(5);
                        cellSelected.setActionOn(true);

                        int indexCol = getIndexActionCell(treeSheet.getColumn(myTreeRep.getIndexOfCellTreeNode()));
                        if (indexCol != -1) {
                            myTreeRep.updateRow(cellSelected, treeSheet.getRow(indexCol));
                        }
                        if (selectedComponent != null) {
                            ((CATTableTree) selectedComponent).refresh();
                        }
                        treeSheet.refresh();
                    }
                } else {
                    XNode selectedXNode = cellSelected.getXNode();
                    XNode theXNode;
                    // Root class nodes are cloned locally; every other type is fetched from the
                    // model.
                    if (selectedXNode.Type.equals("ENOVIA_VPMProductRootClass")) {
                      theXNode = (XNode) selectedXNode.clone();
                    } else {
                      theXNode = getInstanceSubModel().getXNode(
                        cellSelected.getHashKey(), selectedXNode.Type);
                    }

                    if (theXNode != null) {

                        //Retrieve current Marker keys...
                        String currentMarker = getInstanceSubModel().getMarkerServer();
                        String serverHost    = getInstanceSubModel().getServerHost();

                        perfoTrace.println("no tree node - creating a new DialogPanel");
                        myUEDialogPanel uEDialogPanel = new myUEDialogPanel(this,
                                                            currentMarker,
                                                            serverHost);
                        uEDialogPanel.setUnupdatableAttribut(getUnupdatableAttrTypes(theXNode));

                        perfoTrace.println("no tree node - initializing the ID card");
                        mainIdentityCard.InitializeIdentityCard(uEDialogPanel, theXNode,
                                                                cellSelected.getXNode().Type,
                                                                "CATVpmVDAModify",
                                                                VpmConstants.getTypeObjectCall(
                                                                    cellSelected.
                                                                    getType()));

                        perfoTrace.println("no tree node - setPreviewInfo");
                        mainIdentityCard.setPreviewInfo(cellSelected.getXNode());
                    } else {
                        mainIdentityCard.removeAll();
                        cellSelected.setLockStatus(null);
                        cellSelected.setUpdateStatus(5);
                        cellSelected.setActionOn(true);

                        int indexCol = getIndexActionCell(treeSheet.getColumn(myTreeRep.getIndexOfCellTreeNode()));
                        if (indexCol != -1) {
                            myTreeRep.updateRow(cellSelected, treeSheet.getRow(indexCol));
                        }
                        if (selectedComponent != null) {
                            ((CATTableTree) selectedComponent).refresh();
                        }
                        treeSheet.refresh();
                    }
                }
            } else {
                perfoTrace.println("showIdentityCard - Collapse from JDO ??");

                mainIdentityCard.removeAll();

                // 7771 is the collapse node type
                if (cellSelected.getType() != CollapseNode.COLLAPSE_TYPE) {
                    // A cell without an XNode that is not a collapse node shows its own custom
                    // view.
                    mainIdentityCard.InitializeWithCustomView(cellSelected.getURLRep(),
                                                              cellSelected,
                                                              cellSelected.toString(), null);
                } else {

                    CollapseNode sw = (CollapseNode) cellSelected;

                    CellTree localCellObject;
                    Vector collapseNode = sw.getCollapseNode();
                    // A collapse node with at most one member is filled from a one-level expand of
                    // its father, with substitutes added when the model expands them; existing
                    // members are replaced only when the expand returned something.
                    if (collapseNode.size() <= 1) {
                        // Expansion
                        CellTreeNode fatherCellNode = (CellTreeNode) cellSelected.getFather();

                        XNode curNode = fatherCellNode.getXNode();
                        ItemInstanceModel instMod = (ItemInstanceModel)getInstanceSubModel();
                        XNode[] selNodes = instMod.expand(curNode, false, 1, false);
                        if (instMod.getExpandSubstituteStatus()) {
                          selNodes = instMod.showSubstituteInstances(selNodes);
                        }
                        CommonSupport.hideWaitingCursor();

                        if ((selNodes.length > 0) && (!collapseNode.isEmpty())) {
                            collapseNode.removeAllElements();
                        }
                        for (int i = 0; i < selNodes.length; i++) {
                            int nbChildren = fatherCellNode.getNumberOfChildren(false);
                            boolean goodUUID = false;
                            // Look in the children list if the node already exists
                            for (int j = 0; j < nbChildren; j++) {
                                localCellObject = fatherCellNode.getChildren(j);
                                if ((localCellObject != null) &&
                                    (localCellObject.getType() != CollapseNode.COLLAPSE_TYPE)) {
                                    goodUUID =
                                            UUIDObject.compareOctetSeq(
                                                    localCellObject.getXNode().Nodes[localCellObject.getXNode().
                                                    Nodes.length-1].UUID,
                                                    selNodes[i].Nodes[selNodes[i].Nodes.length-1]
                                                            .UUID);
                                    if (goodUUID) {
                                        // It's an icon from the collapse node => Do not
                                        // reinsert it.
                                        goodUUID = true;

                                        short tmpLevel = selNodes[i].Nodes[selNodes[i].Nodes.length-1].Level;

                                        // we jump over all the children
                                        int cpt = 0;
                                        int k;
                                        // When a direct child matches, its subtree entries are
                                        // skipped: with levels [1,2,3,1] and a match at 0, k stops
                                        // at 3, i becomes 2 and the next pass starts at 3. Setting
                                        // j to nbChildren ends the child search.
                                        for (k = i + 1; k < selNodes.length; k++) {
                                            if (selNodes[k].Nodes[selNodes[k].Nodes.length-1].Level>tmpLevel) {
                                                cpt++;
                                            } else {
                                                break;
                                            }
                                        }
                                        i = k - 1; // we put i at the end of the current node
                                        // sub-children
                                        j = nbChildren;
                                    }
                                } else {
                                  if (localCellObject.getType() == CollapseNode.COLLAPSE_TYPE) {
                                      CollapseNode tmpColObj = (CollapseNode) localCellObject;
                                      if (tmpColObj.containsObject(selNodes[i].Nodes[selNodes[i].Nodes.length-1].UUID)) {
                                            // The UUID exists in the Collapse Object in
                                            // localcellObject
                                            goodUUID = true;
                                            j = nbChildren;
                                        }
                                    }
                                }
                            }

                            if (!goodUUID) {
                                localCellObject = new CellTreeNode(true,
                                                                   null,
                                                                   selNodes[i].Nodes[selNodes[i].Nodes.length-1],
                                                                   SheetRootNode.getType(
                                                                       selNodes[i].Nodes[selNodes[i].Nodes.length-1].Type),
                                                                   selNodes[i].Nodes[selNodes[i].Nodes.length-1],
                                                                   selNodes[i],
                                                                   getInstanceSubModel());

                                if (localCellObject != null) {
                                    short tmpLevel = localCellObject.getXNode().Nodes[localCellObject.getXNode().
                                                      Nodes.length-1].Level;

                                    // New members are stored with a negated level, 2 becoming -2;
                                    // a level already negative is left.
                                    if (tmpLevel > -1) {

                                        tmpLevel *= -1;
                                        localCellObject.getXNode().Nodes[localCellObject.getXNode().
                                                      Nodes.length-1].Level = tmpLevel;

                                        perfoTrace.println("showIdentityCard - tmpLevel=" +
                                                           tmpLevel);
                                    }
                                }

                                collapseNode.addElement(localCellObject);


                                ViewSelectionTrace.println("Add element with type " +
                                                           selNodes[i].Nodes[selNodes[i].Nodes.length-1].Type);


                            }
                          }
                    }

                    mainIdentityCard.InitializeWithCustomView(cellSelected.getURLRep(),
                                                              cellSelected,
                                                              cellSelected.toString(),
                            VpmUtilities.getPEIcon("COLLAPSE_NODE"));



                }

            }
            // The earlier tab is chosen again by title; when the new card lacks it the first tab
            // is used.
            if(!currentTabTitle.equals("")){
                int proposedTab = mainIdentityCard.findTabWithTitle(currentTabTitle);
                perfoTrace.println("Result of trying to find Tab by name: "+proposedTab);
                if (proposedTab >= 0) {
                    index = proposedTab;
                }
                else{
                    perfoTrace.println(" ******  A Tab with name ("+
                         currentTabTitle+") was not found on the IdentityCard's new set of tabs");
                    perfoTrace.println(" ******  Setting the Tab to the first one..... ");
                    index = 0;
                }
            }
            perfoTrace.println(
                       "****** Setting the Identity Card's view to tab #:"+index+
                                      " which is: "+mainIdentityCard.getTabTitleAt(index));

            // After an effectivity event from another catlet, setviewindex moves away from the
            // where-used tab; the flag is then cleared so this happens once.
            if (configtemp1) {
                if (!newstr.equals(MSTCatletname)) {
                    index = setviewindex(index);
                }
            }
            configtemp1 = false;

            mainIdentityCard.setCurrentView(index);
        }

        resetDividerLocation(false);

        // set Font:
        if ((settingsFont != null) && (settingsFont.getSize()!=12)) {
            recursivelySetFont(this, settingsFont);
        }

        ViewSelectionTrace.println("Hiding waiting cursor");
        CommonSupport.hideWaitingCursor();
        perfoTrace.printlnOut();
    }

    /**
     * Binds the view to a model: builds SheetRootNode, registers the type numbers used here for
     * each XNode type string, and passes the substitute and sheet expand modes to the model. Type
     * 4 is not registered; it is derived from 3 when a node has children.
     */
    public void setInstanceSubModel(VPMInstanceInterface model) {
        if (model != null) {
            myModelInterface = model;
            SheetRootNode = new CellTreeRoot(model);

            SheetRootNode.addTypeChild(1, "ENOVIA_V508GenericComp");
            SheetRootNode.addTypeChild(2, "ENOVIA_VPMProductRootClass");
            SheetRootNode.addTypeChild(3, "VPMBOPartInstance");
            SheetRootNode.addTypeChild(5, "VPMBOProductInstance");
            SheetRootNode.addTypeChild(6, "ENOVIA_VPMTPFolderVersion");
            SheetRootNode.addTypeChild(7, "ENOVIA_VPMDocumentRevision");
            SheetRootNode.addTypeChild(11, "ENOVIA_VPMTOCVersion");
            SheetRootNode.addTypeChild(8, "ENOVIA_VPMPartVersion");
            SheetRootNode.addTypeChild(9, "ENOVIA_VPMProductSpecification");
            SheetRootNode.addTypeChild(13, "ENOVIA_V514TechPackVersion");
            SheetRootNode.setSheetActif(myTreeRep);
            if (propertyInstance!=null) {
              model.setExpandSubstituteStatus(propertyInstance.getSubstituteMode());
              boolean expandSheetStatus = false;
              if (propertyInstance.getTypeView()==propertyItemInstance.VIEWSHEET) {
                expandSheetStatus = true;
              }
              model.setExpandSheetMode(expandSheetStatus);
            }
            model.setDefaultDatasModel(myTreeRep);
        }
    }

    public VPMInstanceInterface getInstanceSubModel() {
        return myModelInterface;
    }
	

  
  /**
   * Lets a new layout run on the event thread after the rows are in place.
   */
  class preferredLayout	implements Runnable
  {
    public void run()
    {treeSheet.preferredLayout();}
}
  

  /**
   * Adds documents to the tree. obj lists an owner XNode followed by its document XNodes,
   * repeated. The two one-element arrays carry out the smallest owner row found and its cell, and
   * that row is redrawn at the end.
   */
  public void addDocumentsInView 	( XNode[] obj )
  {
    int sizeOfTab = obj.length;
    int index = 0;
    int sizeOfRowInTree;
    int indexOfFather=-1;
    Integer[] sameFather={new Integer(indexOfFather)};
    CellTree[] selection = new CellTree[1];

      while (index < sizeOfTab )
   	  {
        sizeOfRowInTree = obj[index].Nodes.length ;
      	// extractDocuments returns the index before the next owner, so adding one moves to that
      	// owner.
      	index =  extractDocuments( obj[index].Nodes[sizeOfRowInTree-1].UUID, index+1, obj, sizeOfTab,sameFather ,selection)+1;
      }
      
      if (selection[0] != null)
      {
          int oldIndex =-1;    
            oldIndex = treeSheet.getLineIndex((CATCell)selection[0]);
            myTreeRep.updateRow(selection[0] , treeSheet.getRow(oldIndex));
            SwingUtilities.invokeLater(new preferredLayout());
      }

    } // end addDocumentsInView




  // Collects the documents following posFirst and adds them under every row of the given father
private   final int extractDocuments(byte[] uuid ,int posFirst, XNode[] obj,int sizeOfTab, Integer[] sameFather,CellTree[] selection )
  {
    // With posFirst 1, obj[1] a document and obj[2] an owner, the loop stops at index 3 and
    // returns 1, so the caller moves on to 2; with no document it returns posFirst minus one.
    int index =0;
    boolean another= false;
    Vector docNodes =new Vector();
    for (index = posFirst; (index < sizeOfTab) && (another==false); ++index)
    {
      XNode aNode= obj[index];
       if ( aNode.Type.equals("ENOVIA_VPMTPFolderVersion") ||
      	  aNode.Type.equals("ENOVIA_VPMDocumentRevision") ||
      	  aNode.Type.equals("ENOVIA_VPMTOCVersion"))
      {
      	docNodes.addElement(aNode);	
      }
      else another = true ;      
    } 
    if (docNodes.size()==0) return  (index==sizeOfTab ?index:(index-2));
    XNode[] myDocs=new XNode[docNodes.size()];
    docNodes.copyInto(myDocs);
    Vector treeColumn = treeSheet.getColumn(myTreeRep.getIndexOfCellTreeNode());
    
    int indice = -1;

      // Every row showing the owner UUID gets the documents, not just the first one.
      globalKey.setUUID(uuid); // just to search !!!
      do {
        indice = treeColumn.indexOf(globalKey, indice+1);
        if (indice != -1)
	 {
          CellTree theFather = (CellTree) treeColumn.elementAt(indice);
          // Keeps the smallest row index among the owners, and its cell, for the caller's final
          // redraw.
          if ((sameFather[0].intValue() < 0)||( indice < sameFather[0].intValue()))
          {
            sameFather[0] =  new Integer( indice);
            selection[0] = theFather;
          }
          // Outside a document command every owner row is flagged, so getActionCell inside
          // addInstanceInView finds it. A closed owner is opened instead, and the flag is set
          // again afterwards.
          if (!isCommandDoc() ) theFather.setActionOn(true);
          if (theFather.isActionOn())
          {
            if (   !theFather.isExpandedNode())
            {
		      theFather.openCellTree(false);
              theFather.setActionOn(true);
            }
            else{
            addInstanceInView(false,theFather.getXNode(), myDocs); 
           }
          }
        }
      } while (indice != -1);  // end loop on rows
     return (index==sizeOfTab ?index:(index-2));
  }



/**
 * Adds a list of children under an XNode; any other first argument is ignored.
 */
public  synchronized void addItemInstance( Object   nodes ,  XNode theChildren[])
{

	  if (nodes instanceof  XNode )
	  {
        addInstanceInView( (XNode) nodes, theChildren  ); 
	  }
}

/**
 * A cell first argument gets its XNode replaced; an XNode first argument gets one child added.
 */
public  synchronized void addItemInstance( Object   nodes ,  XNode theChildren)
{

  if (nodes instanceof  CellTreeNode)
  {
    updateCellTreeNode( (CellTreeNode) nodes, theChildren, true);
  }
  else
  	if (nodes instanceof  XNode )
  	{

   	XNode[] X = new XNode[1];
    X[0] = theChildren;
    	addInstanceInView( (XNode) nodes, X  ); 
  	}
}
/**
 * Replaces a cell's XNode with a fresh one and redraws its row. The cell keeps its place in the
 * selection; when the UUIDs in the path change its children are cut and, if it was open, it is
 * expanded again from the model.
 */
private    void updateCellTreeNode ( CellTree mynode ,  XNode theChildren,boolean _first)
{
	int indexOf =0;
	
    XNode myXNode= mynode.getXNode();
	if (myXNode == null ){
		return ;
	}
    int oldsize= myXNode.Nodes.length;


    int newsize= theChildren.Nodes.length;

    attributsTrace.println("Size: myNewNode = "+newsize+", old XNode = "+myXNode.Nodes.length);
    attributsTrace.println("old Xnode");

    if(attributsTrace.getActive()) for (int cpt=0;cpt<oldsize;cpt++) 		  attributsTrace.println(">> old node "+cpt+" UUID = "+UUIDObject.seqToString(myXNode.Nodes[cpt].UUID));
    if(attributsTrace.getActive()) for (int cpt=0;cpt<newsize;cpt++) 	      attributsTrace.println(">> New node "+cpt+" UUID = "+UUIDObject.seqToString(theChildren.Nodes[cpt].UUID));


    // A selected cell is taken out of the selection and its index kept, so it returns to the same
    // place at the end.
    if(	((CATCell) mynode).isSelected())
 	{
 		attributsTrace.println("old is selected => remove from selection");
        indexOf = listOfSelection.indexOf(mynode);
        listOfSelection.removeElement(mynode);
    }

     boolean isNewUuid= false;
     boolean isExpanded= false;
     // Only a new path no longer than the old one is applied; a longer one leaves the cell as it
     // is.
     if (newsize <= oldsize)
     {
        for (int i =0; i < Math.min(oldsize,newsize); ++i)
        {
			// The new nodes take the old levels so the tree depth stays the same.
			theChildren.Nodes[i].Level =  myXNode.Nodes[i].Level;
        }
    
        // Any differing UUID along the path means another object: the children are cut and the
        // expand state is kept for re-expanding.
        for (int i = 0; (i < newsize ) && (isNewUuid == false) ; ++i)
        {
			isNewUuid = ! UUIDObject.compareOctetSeq( theChildren.Nodes[i].UUID , myXNode.Nodes[i].UUID);
        }
		attributsTrace.println("UUID object change="+isNewUuid);
			
        
        if (isNewUuid)
        {
          attributsTrace.println("remove old object in ListOfInstancesInModel");
          isExpanded  = mynode.isExpandedNode() ;
          attributsTrace.println("mynode is expanded "+isExpanded);

          attributsTrace.println( "cut All children");
          cutOnlyChildren( mynode);
   	   } // end new uuid
    
       attributsTrace.println( "put new XNode in Cell");
    
	   // With the same length the whole XNode is replaced; the last node's expand status is set to
	   // the opposite of the cell's current state.
	   if (  newsize == oldsize)
       {
	    	if (mynode.isExpandedNode() )
	    	{
	          theChildren.Nodes[newsize-1].ExpandedStatus = expandedType.NOTEXPANDED;
          	  attributsTrace.println( "updateCellTreeNode node = NOTEXPANDED");
	    	}
	    	else
	    	{
	          theChildren.Nodes[newsize-1].ExpandedStatus = expandedType.EXPANDED;
              attributsTrace.println( "updateCellTreeNode node = EXPANDED");
	    	}
	
	     mynode.setXNode(theChildren);
	   
       mynode.setNode(theChildren.Nodes[newsize-1]);
       mynode.setModified(this.isModified(theChildren)); 
		// switch between the part types 3 and 4 depending on the children count
        if ((mynode.getType() == 3) && (mynode.getNode().ChildrenCount >0)) 	mynode.setType(4);
        else if ((mynode.getType() == 4) && (mynode.getNode().ChildrenCount ==0)) 	mynode.setType(3);
        else if ((mynode.getType() != 3) && (mynode.getType() != 4)) 	mynode.setType(SheetRootNode.getType(theChildren.Type));
 	   }
	   else
	   {
	      // A shorter new path overwrites only the first nodes, in place.
	      for (int cpt =0; cpt< newsize; ++cpt )
	      {
	      	mynode.getXNode().Nodes[cpt]=theChildren.Nodes[cpt];
	      }
	   }
       mynode.setExpandedNode( mynode.isExpandedNode());
    } // end i cannot display more columns than i had !!!
	attributsTrace.println("new Xnode");
	if(attributsTrace.getActive())	for (int cpt =0; cpt< mynode.getXNode().Nodes.length; ++cpt	)
	  {
	    attributsTrace.println("new node "+cpt+" UUID="+UUIDObject.seqToString(mynode.getXNode().Nodes[cpt].UUID));
	  }
    if (mynode.getFather() != null)
	{
	  	// The father's action flag is cleared so a later search finds this cell instead.
	  	if ( mynode.getFather().isActionOn() )	mynode.getFather().setActionOn(false);
    }
    
     ItemInstanceModel instanceSubModel = (ItemInstanceModel)getInstanceSubModel();
	    // When the model asks for it, every sibling's action flag is cleared too, and the request
	    // is then reset.
	    if (instanceSubModel.Locktobereset)
	    {
          if (mynode.getFather() != null)
          {
          	CellTreeNode father =null;
            for (int cpt = 0; cpt< mynode.getFather().getNumberOfChildren( true );cpt++)
            {
              father=(CellTreeNode) mynode.getFather().getChildren( cpt );
              if (father != null) father.setActionOn(false);
            }
	      }
	      instanceSubModel.Locktobereset=false;
	    }


      // The cell's own flag lets getIndexActionCell find its row; that search clears the flag
      // again.
      mynode.setActionOn(true);
      int oldIndex = getIndexActionCell(treeSheet.getColumn(myTreeRep.getIndexOfCellTreeNode()));
      int newindex = treeSheet.getLineIndex((CellTreeNode)mynode); 
      ViewSelectionTrace.println( " index ="+oldIndex+"  new index = "+ newindex);	
      if (oldIndex != -1)
      {
	   	myTreeRep.updateRow( mynode,  treeSheet.getRow(oldIndex) );

		 // In the attribute sheet representation (1) the attribute row is filled again too.
		 if (defaultTypeRep == 1)	updateLine(  mynode.getXNode(), oldIndex, mynode);
	  }	
      if (isExpanded)
      {
	      mynode.setActionOn(true);
	      attributsTrace.println( "updateCellTreeNode EXPAND level="+mynode.getLevel() );
    	  getInstanceSubModel().expand( mynode.getXNode());
      }
	  else 
	  {
	  	if ( selectedComponent != null) ((CATTableTree) selectedComponent).refresh();
	    treeSheet.refresh();
	  }

	// The cell goes back to its old place in the selection and the right pane is refreshed as an
	// update.
	if(	((CATCell) mynode).isSelected())
	{
		attributsTrace.println("new is selected => add in selection list");
        listOfSelection.add(indexOf,mynode);
		fireSelection( true,  _first );
	}

}


/**
 * Redraws each cell's row; cells not in the tree column are skipped.
 */
public void updateStateInTree(CellTree[]  mynode)
{
  int myedNode =mynode.length;
  int indexOfRow=0;
  Vector treeColumn = treeSheet.getColumn(myTreeRep.getIndexOfCellTreeNode());
  for (int cpt = 0; cpt < myedNode; ++cpt )
  {
    indexOfRow = treeColumn.indexOf( mynode[cpt]);
    if (indexOfRow != -1)
     myTreeRep.updateRow( (CellTreeNode) mynode[cpt],  treeSheet.getRow(indexOfRow) );
  }
}


/**
 * The single-XNode forms select without clearing the previous selection or refreshing the right
 * pane.
 */
public boolean selectObjectInView ( XNode obj )
  { ViewSelectionTrace.println("Entering selectObjectInView(XNode obj)");
    return selectObjectInView(obj,false);
  }
  public boolean selectObjectInView ( XNode obj,boolean _ext )
  { ViewSelectionTrace.println("Entering selectObjectInView(XNode obj)");
    XNode[] peize_obj_XNode={obj};
    return selectInView(peize_obj_XNode ,_ext );
  }
  public boolean selectObjectInView ( XNode[] obj)
    {return selectObjectInView( obj, false);}
  /**
   * Clears the current selection and selects the rows for obj; _ext also selects every other row
   * showing the same object. In matrix mode the matrix pane is shown again first.
   */
  public boolean selectObjectInView ( XNode[] obj,boolean _ext )
  { ViewSelectionTrace.println("Entering selectObjectInView(XNode[] obj)");
    
    
    if ( !onlyTreeRep && !_insertMode)
    {
     if (defaultTypeRep == 7)
     {
   		if( treeSheet.isDisableVerticalScroll()) treeSheet.setDisableVerticalScroll(false);
		ViewSelectionTrace.println("selectObjectInView - Config Matrix");
        Component	 jpanel =	separat.getRightComponent();
	 	if (matrixPanel != null)
	 	{
	 		// the right component is reset so that the matrix is displayed again
	        Component toRemove =separat.getRightComponent();
	        if (toRemove != null)
	        		separat.remove(toRemove);
	       	if (this.cfgMatrixCmd != null)
	        {
		    	separat.setRightComponent(matrixPanel);
        		refreshConfigMatrixOnClient();   
	        }	        
	       	else
	       		separat.setRightComponent(EMPTY_JPANEL);
	    }                
	    else
        {
          	Component toRemove =separat.getRightComponent();
          	if (toRemove != null)
          	{
        		separat.remove(toRemove);
        		separat.setRightComponent(EMPTY_JPANEL);
          	}
        }
         updateBannerHeight ();
     }
         revalidate();repaint();
    }
	unselectSelection();
    return selectInView(obj,_ext );
  }

  /**
   * Selects the tree rows whose cell has the UUID of each XNode's last node and scrolls to the
   * last one found. Returns true when at least one row matched.
   */
  private boolean selectInView ( XNode[] obj,boolean _ext )
  { ViewSelectionTrace.println("selectInView(XNode[] obj)");
    if ( obj == null)
    {
    	ViewSelectionTrace.println("selectInView::obj is null");
    	return false;
    }
    Vector treeColumn= treeSheet.getColumn(myTreeRep.getIndexOfCellTreeNode());
    if ( treeColumn == null )
    {
    	ViewSelectionTrace.println("selectInView::treeColumn is null");
    	return false;
    }
	int size = obj.length;
    Vector selection = new Vector();
    for (int cpt = 0; cpt < size; ++cpt)
    {
		if (obj[cpt] != null )
		{
	        if (globalKey == null)
	        {
	        	ViewSelectionTrace.println("selectInView::globalKey is null");
	        	return false;
	        }
	        if (obj[cpt] == null)
	        {
	        	ViewSelectionTrace.println("selectInView::obj[i] is null");
	        	return false;
	        }
	        if (obj[cpt].Nodes == null)
	        {
	        	ViewSelectionTrace.println("selectInView::obj[i].Nodes is null");
	        	return false;
	        }
	
	        
	        globalKey.setUUID(obj[cpt].Nodes[obj[cpt].Nodes.length -1].UUID);
	        int indexOf = treeColumn.indexOf(globalKey,0); // to begin the search !!!
	        if (indexOf != -1)
	        {
	          selection.addElement((CellTree)treeColumn.elementAt(indexOf));
	          // With _ext every later row carrying the same UUID is added as well, for an object
	          // shown in several places.
	          if (_ext)
	          {
	            ++indexOf;
	            while(( indexOf > 0)&&(indexOf < treeColumn.size()))
	            {
	              indexOf = treeColumn.indexOf(globalKey,indexOf);
	              if(indexOf != -1)
	              {
	                selection.addElement((CellTree)treeColumn.elementAt(indexOf));
	                ++indexOf;
	              }
	            }        
	          }
	        }
		}
		else
        	if (ViewSelectionTrace.getActive())   ViewSelectionTrace.println( new StringBuffer().append("Object ")
              .append( cpt ).append(" does not contain any information, so I am skipping it!").toString()); 
		
    }
   if (selection.size()> 0)
   {
     ViewSelectionTrace.println("selectInView: selection.size() > 0");
      
    {
       CellTree[] buffer = new CellTree[selection.size()];
       selection.copyInto(buffer);
	   treeSheet.operateSelection(buffer,true,false);		
	   // Scrolls so the last selected row sits 30 pixels below the top.
	   treeSheet.updateVerticalScrollBar(  ((CellTreeNode)buffer[ buffer.length -1 ]).getBounds().y -30 );
    }
  }
  return (selection.size()> 0);
  }

/** Return the types to lock depending on the lock status and the link type.*/
protected String[] getTableLock(BOLockStatus lockStatus, String linkType)
{

   String[] lockTypes = null;
   // The third and fourth substatus characters are read as flags; substatus "0011" sets both.
   String lock = lockStatus.substatus.substring( 2, 3);
   boolean lockSibling = false;
   if  (lock.equals("1")) lockSibling = true;

   // For part and product instances both flags use getTypes, usage alone returns the instance lock
   // tables, and the sibling flag alone returns part references or product specs.
   if (linkType.equals("VPMBOPartInstance") || 
       linkType.equals("VPMBOProductInstance"))
   
   {
      boolean lockUsage = false;
      lock = lockStatus.substatus.substring( 3, 4);
      if  (lock.equals("1")) lockUsage = true;

      if (lockSibling && lockUsage)
      {
      	lockTypes = getTypes(linkType);
      }
      else if (lockUsage)
      {
        if (isContext())
        {
          lockTypes = tableInstanceContextLock;
        }
        else lockTypes = tableInstanceLock;
      }
      else if ( lockSibling)
      {
      	if (linkType.equals("VPMBOPartInstance")) lockTypes = VpmConstants.PartReferences;
      	else lockTypes =VpmConstants.ProductSpecs;
      }
 
   }
  else
   {
    // For any other type only the sibling flag counts; with no flag the result is null.
    if (lockSibling)
    {
      lockTypes = getTypes(linkType); 
    }
   }
return lockTypes;
}
/**
 * For a root class or generic component already in the model's root table, drops that root from
 * the view. InstancePerformed calls this before addInstanceInView, so the root is built again from
 * the event's nodes.
 */
public void checkInstanceInView(XNode obj)
{
  if (obj != null)
  {
    Node globalNode = obj.Nodes[obj.Nodes.length-1];
    globalKey.setUUID(globalNode.UUID);
    CellTreeNode foundObject =null;
    if (instancesExpandTrace.getActive()) instancesExpandTrace.println("Check node type "+globalNode.Type);

    if ((globalNode.Type.equals("ENOVIA_VPMProductRootClass"))||(globalNode.Type.equals("ENOVIA_V508GenericComp")))
    {
      foundObject= (CellTreeNode)getInstanceSubModel().getListOfRoot().get(globalKey);
      if (foundObject != null)
      {
        if (instancesExpandTrace.getActive()) instancesExpandTrace.println("It's in List Of Instances");
        
        functionDropRoot(foundObject);
        if (instancesExpandTrace.getActive()) instancesExpandTrace.println("I have to droop this instances");
        
      }
    }
      
  }
}


/**
 * Inserts substitutes right after their master's row under the same father. The master is found
 * through getActionCell, so the caller must set its action flag; the search clears it.
 */
public void addSubstituteInView(XNode masterObjectForSubstitution	, XNode[] substOrProduct)
{
	if (substOrProduct.length == 0) return ;
    CellTree foundObject = getActionCell(masterObjectForSubstitution.Nodes[masterObjectForSubstitution.Nodes.length -1].UUID);
    if (foundObject != null)
    {
    CellTreeNode foundObjectFather = (CellTreeNode)foundObject.getFather() ;
    CellTreeNode[] actionCellSubst = convertListOfPart(	foundObjectFather , substOrProduct, (getInstanceSubModel()).InstancesStates(substOrProduct ));

    if (actionCellSubst.length == 0) 	return;
    for (int cpt=0;cpt < actionCellSubst.length ; cpt++)
    {
		actionCellSubst[cpt].setSubstituteBase(foundObject);
		// Part substitutes get the part substitute icon, or the configured one when the first
		// node's V512_IsConfigured attribute reads true; product substitutes get their own icon.
		if ((actionCellSubst[cpt].getType() == 3)||(actionCellSubst[cpt].getType() == 4))
		{
			actionCellSubst[cpt].setTypeIcon("Part_Substitute");
			ProductAttribute[] attr = actionCellSubst[cpt].getXNode().Nodes[0].AttributeList;
			for (int i=0;i< attr.length  ;i++)
			{
	    		if (attr[i].Name.equals("V512_IsConfigured"))
	    		{	  
	    			
	    			if (new Boolean(VpmUtilities.convertAnyToString(attr[i].Value)).booleanValue()==true)
	    				actionCellSubst[cpt].setTypeIcon("Configured_Substitute_Part");
	    			
	    			break;
	    		}
			}
	    }
		else if (actionCellSubst[cpt].getType() == 5)	  actionCellSubst[cpt].setTypeIcon("Product_Substitute");

	}

	int index = -1;
    if ( foundObjectFather != null)
    {
       index = foundObjectFather.indexOf(foundObject);
       // A master that is its father's last child has the substitutes appended; otherwise they are
       // inserted at the next child index.
       if (index+1 > foundObjectFather.getChildNumber()) insertChildren( foundObjectFather, actionCellSubst, 0, false, false,
    	   																										false,-1,-1);
       else insertChildren( foundObjectFather, actionCellSubst, 0, false, false,
    											true,index+1,-1);

       // Only the master's row is repainted, in the tree and in the attribute table.
       int treeindex = treeSheet.getColumn(myTreeRep.getIndexOfCellTreeNode()).indexOf(foundObject);
       int sheetIndex = treeSheet.getPositionInSheet( new Integer(treeindex) );
       if (sheetIndex != -1)
       {
	    	treeSheet.repaintLines(sheetIndex,sheetIndex);
	    	if ( selectedComponent != null)(( CATTableTree) selectedComponent).repaintLines(sheetIndex,sheetIndex);
       }
    }

    }
}

    /**
     * Marks the cell modified, gives it the tree's modification renderer and records its XNode.
     */
    public void setAsModified(CellTree rowTree) {
        if (rowTree != null) {
            rowTree.setModified(true);
            rowTree.setModifRenderer(getModifRenderer());
            putXNodeAsModified (rowTree.getXNode());
        }
    }

    // Search and highlight the modified cell tree into the table sheet
    public void setAsModified(XNode toUpdate) {
        // Records the XNode and marks the first row with the same UUID.
        if (toUpdate != null) {
            putXNodeAsModified (toUpdate);
            Vector v = treeSheet.getColumn(myTreeRep.getIndexOfCellTreeNode());
            globalKey.setUUID(toUpdate.Nodes[toUpdate.Nodes.length-1].UUID);
            int index = v.indexOf(globalKey, 0);
            if (index != -1) {
                CellTree data = (CellTree) v.elementAt(index);
                data.setModified(true);
                data.setModifRenderer(getModifRenderer());
            }
        }
    }

    // Set the XNode as modified locally
    private void putXNodeAsModified(XNode toUpdate) {
        // Later XNodes for the same object are added under their own array key; isModified
        // compares the bytes.
        myModifiedObject.put(toUpdate.Nodes[toUpdate.Nodes.length-1].UUID, toUpdate);
    }

    // return true if the XNode has been modified
    public boolean isModified( XNode currentXNode) {
        // Compares the last node UUID byte by byte with every key, because array keys hash by
        // identity and a new array with the same bytes would not be found by get.
        boolean bReturn = false;
        if (!myModifiedObject.isEmpty()) {
            byte[] current = currentXNode.Nodes[currentXNode.Nodes.length-1].UUID;
            Enumeration keyObjects = myModifiedObject.keys();
            while (!bReturn && keyObjects.hasMoreElements()) {
                XNode f = (XNode) myModifiedObject.get(keyObjects.nextElement());
                byte[] other=f.Nodes[f.Nodes.length-1].UUID;
                if (UUIDObject.compareOctetSeq(current, other)) {
                    bReturn = true;
                }
            }
        }
        return bReturn;
    }

    // Remove all objects in modify state and refresh the view
    public void resetModified(boolean onlyRefreshTreeRoot) {
        // With the flag set the tree is rebuilt from its current XNodes so every modified mark
        // disappears.
        myModifiedObject.clear();
        if (onlyRefreshTreeRoot) {
            refreshView(getTreeXNode());
        }
    }

    //Search and return the row index of the data modified
    private final int getIndexActionCell(Vector vector) {
        // In a single-row column the row is returned even when not flagged; otherwise the first
        // flagged row is returned. Either way the flag is cleared, and -1 means no flagged row.
        int index = -1;
        if (vector.size() == 1) {
            index = 0;
            ((CellTree) vector.elementAt(0)).setActionOn(false);
        } else {
            for (int j = 0;
                 j < vector.size() && index == -1; j++) {
                if (((CellTree) vector.elementAt(j)).isActionOn()) {
                    index = j;
                    ((CellTree) vector.elementAt(j)).setActionOn(false);
                }
            }
        }
        return index;
    }

    // Search and return the modified cell of this UUID
    private final CellTree getActionCell(byte[] uuid) {
        // Looks through every row with this UUID and returns the first flagged one, clearing its
        // flag. Without a flag set beforehand it returns null, so callers flag the target cell
        // first.
        int index = -1;
        CellTree action = null;
        Vector columnVector = treeSheet.getColumn(myTreeRep.getIndexOfCellTreeNode());
        Object nextZoomObject = null;
        globalKey.setUUID(uuid);
        do {
            index = columnVector.indexOf(globalKey, index + 1);
            if (index != -1) {
                CellTree data = (CellTree) columnVector.elementAt(index);
                if (data.isActionOn()) {
                    action = data;
                    action.setActionOn(false);
                }
            }
        } while (index != -1 && action == null);

        return action;
    }

    /** Add the tree behind the start XNode.
     * If the start exist, it is not updated
     * @param start the root XNode
     * @param curTree the XNode used for the expand
     */
    public void addInstanceInView(XNode start, XNode[] curTree) {
        addInstanceInView(true, start, curTree);
    }

    /** Add the tree behind the start XNode.
     * If the start exist, it is not updated
     * @param start the root XNode
     * @param curTree the XNode used for the expand
     */
    public void addInstanceInView(boolean updateView, XNode start, XNode[] curTree) {
        // 9000 makes the state of the start node be computed again.
        addInstanceInView(updateView, start, 9000, curTree, null);
    }
    
    /** Add the tree behind the start XNode.
     * If the start exist, it is not updated
     * @param start the root XNode
     * @param proposeStates states proposed from the caller    
     * @param curTree the XNode used for the expand     
     * @param intStates the states (if null, use the state of the expand tree)
     */
    public void addInstanceInView(XNode start, int[] proposeStates, XNode[] curTree, int[] intStates) {
        // Only the first proposed state is used.
        if ((proposeStates!=null) && (proposeStates.length>0)) {
            addInstanceInView(true, start, proposeStates[0], curTree, intStates);
        } else {
        addInstanceInView(true, start, 9000,curTree, intStates);
        }
    }

    /** Add the tree behind the start XNode.
     * If the start exist, it is not updated
     * @param updateView is true for update the view width
     * @param start the root XNode
     * @param proposeStates state proposed from the caller (9000 to recalculate it)
     * @param treeExpand the XNode used for the expand     
     * @param treeStates the states (if null, use the state of the expand tree)
     */
    public void addInstanceInView(boolean updateView, XNode start, int proposeStates, XNode[] treeExpand, int[] treeStates){
        boolean isUpdate=false;
        if (myCusto != null) 
          myCusto.isFinish();
        CellTree act = null;

        int row =0;        
        boolean isNewGroup=false;
        if (start != null) {

            //We obtain the last XNode of the tree
            int indsep = start.Nodes.length;
            Node lastN = start.Nodes[ indsep - 1];

            // Get the instance to expand
            act = getActionCell(lastN.UUID);
            instancesExpandTrace.println("---> addInstanceInView action="+act);
            

            // When roots already exist and no flagged row matches, nothing is inserted.
            if (lastN.Type != null && act == null) {
                // No action cell: add a new instance at the ROOT level
                if (getInstanceSubModel().getListOfRoot().isEmpty()) {//Work only if there is one root --> Create a list of root
                    if (lastN.Type.equals("ENOVIA_VPMProductRootClass") || lastN.Type.equals("ENOVIA_V508GenericComp")) {
                        isNewGroup = true;
                        // the root comes with the children of its expand, as an existing cell below
                        lastN.ExpandedStatus = expandedType.EXPANDED;
                        int type = SheetRootNode.getType(lastN.Type);
                        act = new CellTreeNode(true,
                                               null,
                                               lastN, type, lastN, start, getInstanceSubModel());
                        act.setModified(isModified(start));
                        act.setExpandedNode(true);
                        int state = proposeStates;
                        if (proposeStates==9000) { // Recalculate the state
                            XNode[] xNodeSequence=new XNode[1];
                            xNodeSequence[0]=start;
                            state = getInstanceSubModel().InstancesStates(xNodeSequence)[0];
                        }
                        // A status of 5 also clears the lock status.
                        act.setUpdateStatus( state );
                        if (act.getUpdateStatus() == 5) {
                            act.setLockStatus(null);
                        }
                        getInstanceSubModel().getListOfRoot().put(new UUIDObject(act.getHashKey()), act);//Liste of the root
                        Vector rowIt = new Vector(5); //Build the first line in the table
                        rowIt.addElement(act);
                        row = treeSheet.addRow(myTreeRep.getRow(act),false);
                        if (defaultTypeRep==1) 
                          showAttribute(start, row, act);
                        
                    } else {
                        //Something is wrong => The elements you want to add is at the wrong level
                        instancesExpandTrace.println("#####################################");
                        instancesExpandTrace.println("instanceClassView:addInstanceInView() - Error: Action cell is NULL & type is " + lastN.Type);
                        instancesExpandTrace.println("#####################################");
                        return;
                    }
                    
                }
            } else if (act != null && !act.isExpandedNode()) {
                lastN.ExpandedStatus = expandedType.EXPANDED;
                isUpdate = true;
            }

            // States come from the model unless the caller supplies them.
            int[] states;
            if (treeStates==null) {
              states = getInstanceSubModel().InstancesStates(treeExpand); // Get all the states of the XNode tree  
            } else
              states=treeStates;
            CellTree[] subTab;
            if (act != null) {

                subTab = convertListOfPart2(act, treeExpand, states);
                if (subTab!=null && subTab.length>0 && lastN.Type != null && act == null) {
                    // Complete the update to insert the tree in VPMEditor
                    insertChildren(act, subTab, 0, false, isUpdate, false, -1, row);
                } else {
                    // Update just the first CellTree with the state XNode
                    XNode[] xNodeSequence=new XNode[1];
                    xNodeSequence[0]=start;
                    // The start cell's status is refreshed from the model and the children are
                    // inserted with the father row computed by insertChildren.
                    act.setUpdateStatus(getInstanceSubModel().InstancesStates(xNodeSequence)[0]);
                    insertChildren(act, subTab, 0, false, isUpdate, false, -1, -1);
                }
            }
            if (act != null) {
                    int index = -1;
                    // A new root is found by its place in the column; an existing cell by its line
                    // index.
                    if (isNewGroup) {
                        Vector c = treeSheet.getColumn(myTreeRep.getIndexOfCellTreeNode());
                        index = c.indexOf(act);
                    } else {    //Just to check the validity of the index
                        index = treeSheet.getLineIndex((CATCell)act);
                    }
                    int al = treeSheet.getPositionInSheet(new Integer(index));
                    if (al != -1) {
                        treeSheet.repaintLines(al, al);
                        if (selectedComponent != null)
                            ((CATTableTree )selectedComponent).repaintLines(al, al);
                    }
                    // The row is rebuilt and the layout runs later on the event thread.
                    if (updateView) {
                        myTreeRep.updateRow(act, treeSheet.getRow(index) );
                        SwingUtilities.invokeLater( new preferredLayout());
                    }
            }
        }
    }


    // Clean tree sheet and all attribut tables only
    public void cleanInstanceClassView() {

      // Clears rows, attribute rows, roots and the identity card but keeps tables, listeners and
      // the model.
      unselectSelection();

        if (treeSheet != null)
            treeSheet.removeAllRows(false);
        if (attributsSheet != null) {
            for (int ii = 0; ii < attributsSheet.length; ii++)
                if (attributsSheet[ii] != null)
                    attributsSheet[ii].removeAllRows(false);

        }
        if (getInstanceSubModel()!=null &&  getInstanceSubModel().getListOfRoot() != null)
            getInstanceSubModel().getListOfRoot().clear();

        if (treeSheet != null) {
            treeSheet.refresh();
        }
        if (selectedComponent != null) {
            ((CATTableTree )selectedComponent).refresh();
        }
        if (mainIdentityCard!=null)
          mainIdentityCard.removeAll();
    }

    /**
     * Releases the drop listener made by implementDragAndDrop.
     */
    public void removeDragAndDrop() {
        if (dtl != null) {
            dtl.cleanup();
        }
    }


    public CATTableTree getTree(){
        return treeSheet;
    }

    public defaultTreeRepresentation getTreeRep(){
        return myTreeRep;
    }

    // Get the current tree representeation
    public int getTreeRepresentation() {
      // Returns -1 when no tree representation was loaded.
      if (myTreeRep!=null)
        return myTreeRep.getTypeView();
      else
        return -1;
    }

    // Build the attributes tab panel and set up the tree sheet of the current representation
    private boolean viewCATAppliView() {
        attributsTabPanel = new JPanel();
        cardLayoutTabPanel = new CardLayout();
        attributsTabPanel.setLayout(cardLayoutTabPanel);
        treeSheet = myTreeRep.getTreeSheet();
        if (treeSheet != null) {
            treeSheet.setName("treeSheet");
        }
        // buildView calls this before it reads defaultTypeRep from the properties, so on the first
        // build the flag comes from the initial -1 and is false.
        treeSheet.setPropagationInChildren(defaultTypeRep == 1);
        treeSheet.addPropertyChangeListener(this);
        // The tree column index also tells the tree which column draws the hierarchy.
        treeSheet.setTreePosition(myTreeRep.getIndexOfCellTreeNode());
        return true;
    }
    public void implementDragAndDrop(JCATlet visufillingSheetJCATlet) {
        dtl = new instanceTreeDropTargetListener(treeSheet, visufillingSheetJCATlet);
    }

    public Hashtable GetListOfObjects()
    {
      // Returns null until the customize editor exists.
      if (myCusto != null) {
        myCusto.isFinish();
        return myCusto.getListOfObject();
      }
      return null;
    }

    private void initializeSheetView() {
        // Built once; it fills the attribute panel with one table per family.
        if (myCusto == null) {
            myCusto = new customizeEditor(this,  attributsTabPanel, treeSheet);
            myCusto.initializeDatas();
        }
    }
    /** Get all families implement for this editor
    */
    public String[] getListOfFamilies() {
      return listOfFamilies;
    }
    /** Get the current Family Selected
    */
    public String getFamilySelected() {
        return saveFamilySelected;
    }
    /**
     * Once the customize editor is ready, takes its tables and families, announces them to the
     * model, and, if a display was deferred by displayXnodeInView, inserts those cells now.
     */
    public void showInitializeView() {
        if (myCusto != null) {

            familiesListSheet = myCusto.getListOfTable();
            listOfObjects = myCusto.getListOfObject();
            attributsSheet= myCusto.getListOfCATTableTree();
            int i,l = attributsSheet.length;
            for (i=0; i<l; i++) {
                attributsSheet[i].preferredColumnLayout();
            }

            // The default component table is the default component one
            if (selectedComponent==null) {
                selectedComponent=myCusto.getDefaultTable();
            }
            listOfFamilies= myCusto.getListOfFamiliesName();
            getInstanceSubModel().fireInstanceEvent(new InstanceEvent(this, listOfFamilies, InstanceEvent.PUT_TITLES_OF_FAMILY ));
            getInstanceSubModel().fireInstanceEvent(new InstanceEvent(this, saveFamilySelected, InstanceEvent.PUT_FAMILY_SELECTED));            
            switch (propertyInstance.getTypeView()) {
              case propertyItemInstance.VIEWSHEET:
                getInstanceSubModel().fireInstanceEvent(new InstanceEvent(this, null, InstanceEvent.SHOW_SHEET_VIEW ));
              break;
              case propertyItemInstance.VIEWIDENTITYCARD:
              case propertyItemInstance.VIEWNONE:
                getInstanceSubModel().fireInstanceEvent(new InstanceEvent(this, null, InstanceEvent.SHOW_IDENTITYCARD_VIEW ));
              break;
            }
            if (ShowFromContext && showFromContextCell!=null
                                && showFromContextSeq!=null) {
              int length = showFromContextCell.length;
              Vector tmpV = new Vector(length);
              int ii;

              // Cells of type -1 are skipped; the others get the model's states in order through a
              // separate counter.
              for (ii=0; ii<length; ii++) {
                if (showFromContextCell[ii].getType()!=-1)
                  tmpV.addElement(showFromContextCell[ii].getXNode());
              }
              
              XNode[] tmpSeq = new XNode[tmpV.size()];
              tmpV.copyInto(tmpSeq);
              int intStateTab[] = getInstanceSubModel().InstancesStates(tmpSeq);
              int index=0;
              for (ii=0; ii<length; ii++) {
                if (showFromContextCell[ii].getType()!=-1) {
                  showFromContextCell[ii].setUpdateStatus(intStateTab[index]);
                  index++;
                }
              }

              tmpV.removeAllElements();
              for (ii=0; ii<length; ii++) {
                if (showFromContextCell[ii].getType()!=-1) {
                  if (showFromContextCell[ii].getUpdateStatus() != 5 )
                    tmpV.addElement(showFromContextCell[ii].getXNode());
                }
              }
              tmpSeq = new XNode[tmpV.size()];
              tmpV.copyInto(tmpSeq);

              index=0;
              for (ii=0; ii<length; ii++) {
                if (showFromContextCell[ii].getType()!=-1) {
                  // Cells with status 5 lose their lock status.
                  if (showFromContextCell[ii].getUpdateStatus() == 5)
                    showFromContextCell[ii].setLockStatus(null);
                  index++;
                }
              }
              insertChildren(null, showFromContextCell,0,true,false, false, -1, -1);
              if (propertyInstance.getSubstituteMode()) {
                showFromContextSeq = getInstanceSubModel().showSubstituteInstances(showFromContextSeq);
                displaySubstitutes();
              }
              treeSheet.repaintLines(0,0);
              if (selectedComponent != null)
                ((CATTableTree )selectedComponent).repaintLines(0,0);
              // The deferred state is cleared and a representation read by readObject is applied.
              ShowFromContext = false;
              showFromContextCell = null;
              showFromContextSeq = null;
              applyViewFromContext();
            }

        }
    }

    /**
     * Returns the column titles of a family's table, or null when the panel, the tables or that
     * family are missing.
     */
    public Vector getListOfTitles(String title) {
      if (attributsTabPanel != null && familiesListSheet != null) {
        Vector lotitle=null;
        Object obj = familiesListSheet.get(title);
        if (obj != null) {
          lotitle= ((CATTableTree )obj).getTitlesColumn();
        }
        return lotitle;
      }
      return null;
    }


    /**
    * Returns the list of the attributs table "familiesListSheet".
    * familiesListSheet contains all the tables corresponding to
    * each family. Each of them is contained in the table with
    * the name of the family as a key.
    * @return Hashtable
    */
    public Hashtable getListOfAttributsTable() {
        return familiesListSheet;
    }

    /** Add the substitutes of showFromContextSeq under their parent instance
     */
    private void displaySubstitutes() {
      Vector V = new Vector();
      XNode parent =null;
      XNode[] cell = null;
      XNode old = null;
      XNode cur = null;
      boolean isSubstitute=false;
      // A sequence of fewer than two nodes has nothing to pair.
      if (showFromContextSeq.length<2)
        return;

      int i=0;
      parent = showFromContextSeq[i];
      i++; // Normally, the parent is not a substitute
      cur = showFromContextSeq[i];
      i++; // i=2
      while (i<showFromContextSeq.length) { //Moving the parent's cursor...
        ProductAttribute[] patt = cur.Nodes[cur.Nodes.length-1].AttributeList;
        int index =0;
        isSubstitute = false;
        while ((index < patt.length) && (!isSubstitute)) {
          if (patt[index].Name.equals("V_issubstitute")) { // Look for V_issubstitute
            isSubstitute = (new Boolean(VpmUtilities.convertAnyToString(patt[index].Value))).booleanValue();
          }
          index++;
        }
        if (isSubstitute) {
          V.addElement(cur);
        } else { // Flush all the elements from 1 to i-1
          if (!V.isEmpty()) {
            cell = new XNode[V.size()];
            V.copyInto(cell);
            addSubstituteInView(parent,cell);
            V.removeAllElements();
          }
          parent=cur;
        }
        cur=showFromContextSeq[i];
        i++;
      }
    }

    /**
     * Test if we are in "context"
     * true if Context in available
     * false otherwise
     */
    private boolean isContext(){
        // Context mode is true when listOfObjects holds either context key; false before the
        // customize editor exists.
        if(listOfObjects==null){
            return false;
        }
        boolean b_1= listOfObjects.containsKey("Context_3");
        boolean b_2 = listOfObjects.containsKey("Context_ENOVIA_VPMItemInstance");
        if(b_1 || b_2 ){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Returns the types to display for an item type
     *
     * @param itemType       the type used by the instance
     */
    protected String[] getTypes(String itemType) {
        // part
        if(itemType.equals("VPMBOPartInstance")){
            // Part and product instances get context lists in context mode; other known types map
            // to fixed lists, and unknown types give null.
            if( isContext() ){
                return VpmConstants.ctxtPartInstances;
            }else{
                return VpmConstants.PartInstances;
            }
        }
        // product
        if(itemType.equals("VPMBOProductInstance")){
            if( isContext()  ){
                return VpmConstants.ctxtProductInstances;
            }else{
                return VpmConstants.ProductInstances;
            }
        }
        // part reference
        if(itemType.equals("ENOVIA_VPMPartVersion")){
            return VpmConstants.PartReferences;
        }
        // product spec
        if(itemType.equals("ENOVIA_VPMProductSpecification")){
            return VpmConstants.ProductSpecs;
        }
        // document
        if(itemType.equals("ENOVIA_VPMDocumentRevision")){
             return VpmConstants.documentComponent;
        }
        if(itemType.equals("ENOVIA_VPMTPFolderVersion")){
            return VpmConstants.folderComponent;
        }
        if(itemType.equals("ENOVIA_VPMProductRootClass")) {
            return VpmConstants.ProductRootClass;
        }
        if(itemType.equals("ENOVIA_V508GenericComp")) {
            return VpmConstants.ProductComponent;
        }
        return null;
    }
    
     /**
     * Update the line "row" with This XNode content
     *
     * @param p       the XNode
     * @param row     the row to update
     * @param cell    the cell tree of the line
     */
    private void updateLine(XNode p, int row, CellTree cell) {
        // Works only when the sheet-mode object exists. Every node of the path puts its
        // attributes, then its context properties, into the attribute row.
        basicObject obj_ENOVIA_SheetMode = (basicObject)listOfObjects.get("ENOVIA_SheetMode");
        if (obj_ENOVIA_SheetMode != null) {
            if (p == null) {
                return;
            }
            if (p.Nodes == null) {
                return;
            }
            XNode temp = p;
            int nbNodes = temp.Nodes.length - 1;
            int i=0;
            Node n=null;
            ProductAttribute[] attlist;
            Vector vecAtt = obj_ENOVIA_SheetMode.getListOfAttributs("ENOVIA_SheetMode");
            for (i=0; i<= nbNodes; i++){
                n =  temp.Nodes[i];
                attlist = n.AttributeList;
                showProductAttributeSeq( attlist, vecAtt, n, cell, row);
                attlist = n.ContextPropertiesList;
                if(attlist.length>0){
                    showProductAttributeSeq(attlist, vecAtt, n, cell, row);
                }
            }
        }
    }

  private final void showProductAttributeSeq(ProductAttribute[] attr, Vector tocks, Node node, CellTree treeCell, int currentLine){

    descAttr myCurrentDesc;
    int index;

    int len = attr.length;


    // Attributes without a descriptor are skipped; a descriptor used by one family fills one cell,
    // otherwise each family and representation pair fills its own cell.
    for (int i=0; i<len; i++){
      myTempDesc.setKey(attr[i].Name);
      index = tocks.indexOf(myTempDesc);

      int j;
      if (index == -1) {
	continue;
      }

      myCurrentDesc = (descAttr)tocks.elementAt(index);
      if (myCurrentDesc.singleFamily()) {
	putValueInCell((CATCellTitle)myCurrentDesc.getDefaultRep(),
		      (CATTableTree)familiesListSheet.get(myCurrentDesc.getDefaultFamily()),
		      currentLine,attr[i].Value,treeCell, myCurrentDesc.getDescription(), node.Type);

      }
      else {
	Vector listOfFamily = myCurrentDesc.getListOfFamily();
	Vector listOfRep = myCurrentDesc.getListOfRep();

	int newLen = listOfFamily.size();
	for (j=0; j<newLen; j++){
	  putValueInCell((CATCellTitle)listOfRep.elementAt(j),
			(CATTableTree)familiesListSheet.get(((String)listOfFamily.elementAt(j))),
			currentLine,
			attr[i].Value,
			treeCell,
			myCurrentDesc.getDescription(), node.Type);
	}
      }
    }
  }


  /**
   * Inserts a new row at curLine in every attribute sheet, with cells typed by their column (1
   * date, 5 list, others string), then fills it. This keeps attribute rows parallel to tree rows.
   */
  private void showAttribute(XNode xnode , int curLine, CellTree cellTree){

    int i,j;

    if (attributsSheet==null) {
      return;
    }
    int nbSheet = attributsSheet.length;
    for (i = 0; i < nbSheet; i++) {
      int nbColTemp = attributsSheet[i].getNumColumns();
      Vector myNewVec = new Vector(nbColTemp);
      for (j=0; j<nbColTemp; j++){

	int type = attributsSheet[i].getTitleColumn(j).getAttributType();
	CATCell myCell;
	switch (type){
	case 1:
	  myCell = new CATCellDate();
	  break;
	case 5:
	  myCell = new CATCellList();
	  break;
	default: myCell = new CATCellString("");
	}

      myCell.setAttributType(type);
      myCell.setEditable(false);
      myNewVec.addElement(myCell);
      }
      attributsSheet[i].insertRow(myNewVec,curLine,false);
    }

    updateLine(xnode,curLine,cellTree);
  }


  /**
   * Hidden columns are not written.
   */
  private final void putValueInCell(CATCellTitle cellTitle, CATTableTree sheet, int line, Any value, CellTree treeCell, AttributeIDL myAttributeIDL, String familleName) {
    Vector row = sheet.getRow(line);
    if (cellTitle.isVisible()) { 
      CATCell cell = (CATCell)row.elementAt(sheet.getColumnIndex(cellTitle));
      cell.setAttributName(myAttributeIDL.attributename,familleName);
      cell.setAnyValue(value);
    }
  }

  /**
   *
   * La methode refreshComponent.
   *
   */
  public void refreshComponent() {
    repaint();
  }

  /**
   *
   *  La methode actionPerformed.
   *  Permet de traiter les evenements (clicks)
   *
   */
  public void actionPerformed(ActionEvent evt) {
    // Passes the command of any action this view listens to on to its own listeners.
    fireAction(evt.getActionCommand());
  }


  /**
   *
   * Methode propertyChange traitant les evenements emis par les feuilles.
   *
   */
 public void propertyChange(PropertyChangeEvent evt) {
    ViewSelectionTrace.println(" instanceClassView / property name = " + evt.getPropertyName());
    if (evt.getPropertyName().equals("modifySuccess")) {

      ViewSelectionTrace.println(" ### evt modifySuccess => Refresh InstanceEditor ### ");

      // A successful modification writes the stored updated XNode into the last selected cell and
      // marks it modified.
      updateCellTreeNode((CellTreeNode)lastSelection, updatedXNode , true);

      setAsModified(updatedXNode);

    }
    else if(evt.getPropertyName().equals("Double click")){
      fireDblClickEvent();
    }
    else {
	if((evt.getPropertyName().equals("Selection")) && (evt.getSource() == treeSheet)) {
      // Selection items come row by row, one cell per column. The loop adds step and then one, so
      // it moves a full row each time: with 5 columns and tree index 4 it reads items 4, 9 and 14.
      // Filler rows are skipped.
      Vector listOfNode = ((Selection)evt.getNewValue()).getItems();
      int length = (listOfNode!=null) ? listOfNode.size() : 0;
      int step = treeSheet.getNumColumns() - 1;

      int indexOfCellTree = myTreeRep.getIndexOfCellTreeNode();
      listOfSelection.removeAllElements();
      // les items sont ranges ligne par ligne, une cellule par colonne
      for (int i=0; i<length; i+=step, i++) {
	if (!(listOfNode.elementAt(indexOfCellTree+i) instanceof EmptyCellTreeNode)) {
	  CellTree treeNode = (CellTree)listOfNode.elementAt(indexOfCellTree+i);
	  listOfSelection.addElement(treeNode);
	}
      }
      fireSelection();
	}
    else if ((evt.getPropertyName().equals("Update cell"))) {
      // An edited attribute cell is mapped to the tree cell on the same line and sent to the model
      // as an attribute update.
      CATCell cell = (CATCell)evt.getNewValue();
      CATTableTree sheet = (CATTableTree)evt.getSource();
      int column = sheet.getColumnIndex(cell);
      if (column!=-1) {
	int line = sheet.getLineIndex(cell);
	if (line!=-1) {
	  CellTreeNode treeNode = (CellTreeNode)treeSheet.getColumn(myTreeRep.getIndexOfCellTreeNode()).elementAt(line);
	  getInstanceSubModel().updateXNode(treeNode,
					new updateAttributEvent(treeNode.getXNode(),
								cell.getTable(),
								cell.getAttributName(),
								cell.getAny()
								)); 
	}
      }
    }
    else if ((evt.getPropertyName().equals("UpdateEditor"))) {
      // Same as "Update cell", but the change comes from an editor and its new value.
      editorInterface edit = (editorInterface)evt.getOldValue();
      CATCell cell = edit.getCellParent();
      if (cell==null) {
	return;
      }
      CATTableTree sheet = (CATTableTree)evt.getSource();
      int column = sheet.getColumnIndex(cell);
      if (column!=-1) {
	int line = sheet.getLineIndex(cell);
	if (line!=-1) {
	  CellTreeNode treeNode = (CellTreeNode)treeSheet.getColumn(myTreeRep.getIndexOfCellTreeNode()).elementAt(line);
	  getInstanceSubModel().updateXNode(treeNode,
					    new updateAttributEvent(edit, evt.getNewValue()));
	}
      }
    }
    else if ((evt.getPropertyName().equals("UpdateVerticalScroll"))) {
      // In matrix mode the matrix viewport follows the tree's vertical scroll, since the matrix
      // has no scroll bar of its own.
      if(defaultTypeRep == 7) {
	if(cfgMatrixScrollPane != null) {
	  System.out.println("MOK>>>>>setting cfg matrix position == tree position");
	  int verticalValue = ((Integer)evt.getNewValue()).intValue();
	  Point p = cfgMatrixScrollPane.getViewport().getViewPosition();
	  p.y = verticalValue;
	  cfgMatrixScrollPane.getViewport().setViewPosition(p);
	}
      }
    }
    else if ((evt.getPropertyName().equals("ExpandOrCollapseCell"))) {
      // After an expand or collapse the next matrix refresh rebuilds the matrix in full.
      if(defaultTypeRep == 7) {
	IsTreeExpanded = true;
	refreshConfigMatrixOnClient();
      }
    }
    else if ((evt.getPropertyName().equals("rowSelection"))) {
      if(defaultTypeRep == 7) {
	 int rowIndex = ((Integer)evt.getNewValue()).intValue();
	 ViewSelectionTrace.println("Heard configMatrixRowSelection event for index " + evt.getNewValue());
	 // Adds one, the reverse of the minus one in selectConfigMatrixRow, and selects that visible
	 // tree row.
	 rowIndex++;
	 Vector rowVector = this.getStructureTree(true);

	 Cell theCell = null;
	 if(rowVector != null) {
	   theCell = (Cell)rowVector.elementAt(rowIndex);
	   if(theCell != null) {
	     if(theCell instanceof CellTreeNode) {
	       treeSheet.operateSelection(theCell, false, false);
	       if(cfgMatrixVerticalScrollBar != null)
		 treeSheet.updateVerticalScrollBar(cfgMatrixVerticalScrollBar.getValue()); // on positionne la scroll bar freewheel
	     }
	   }
	 }
      }
    }

    }
  }


    /**
     * In the type-B view the update goes to its own source; in the identity card view nothing is
     * done here; otherwise the last selected cell is updated.
     */
    public void updateAttributPerformed(updateAttributEvent updateAtEvent) {
      switch (defaultTypeRep){
      case 5 :
	getInstanceSubModel().updateXNode(updateAtEvent.getSource(), updateAtEvent);
	break;
      default : {
        switch(propertyInstance.getTypeView()){
         case propertyItemInstance.VIEWIDENTITYCARD :
           {
             break;
           }
         default:
           if (lastSelection!= null) {
             getInstanceSubModel().updateXNode(lastSelection, updateAtEvent);
           }
        }
	break;
      }
    }
  }


  public void refresh(Model model) {}

    /**
     * Methode permettant de repondre a l'interface.
     *
     **/

  public Component getGUI() {
 	 return this;
  }


  /**
   * Converts XNodes to cells that all share the father's root: the father's node when it has no
   * root, else the father's root. Returns null for an empty array.
   */
  private CellTreeNode[] convertListOfPart(CellTree tree, XNode[] xnode, int[] updateStatus) {
    int len = xnode.length;
    if (len!=0) {
      CellTreeNode[] listOfPart = new CellTreeNode[len];
      int i = 0;
      for (i=0; i<len; i++) {
	listOfPart[i] = (CellTreeNode)convertXNode(xnode[i]);

	if (tree.getRoot()==null) {
	    listOfPart[i].setRoot(tree.getNode());
	}else{
	  listOfPart[i].setRoot(tree.getRoot());
	}

	if(updateStatus!=null){
	  listOfPart[i].setUpdateStatus( updateStatus[i] );
	}
      }
      return listOfPart;
    }
    return null;
  }


  /**
   * A part of type 3 with children becomes type 4.
   */
  public CellTree convertXNode(XNode xNode) {
    int type = SheetRootNode.getType(xNode.Type);
    // un produit qui a des enfants change de type
    if (type==3) {
      if (xNode.Nodes[xNode.Nodes.length-1].ChildrenCount>0) {
	type = 4;
      }
    }
    CellTreeNode cellNode = new CellTreeNode(true, null, xNode.Nodes[xNode.Nodes.length-1], type, null, xNode, getInstanceSubModel());
    cellNode.setModified(isModified(xNode));

    return cellNode;
  }


  private CellTree[] convertListOfPart2(CellTree tree, XNode[] xnode, int[] updateStatus){
    int len = xnode.length;
    if (len!=0){
      return convertXNode2(tree, xnode, updateStatus);
    }
    return null;

  }
  
  /**
   * Turns an expand result into cells, grouping entries with a negative Level into collapse nodes.
   * A group closes when a later Level is greater than its first level: levels [1,-2,-2,1] give a
   * cell, a collapse node of two cells, then a cell.
   */
  public CellTree[] convertXNode2(CellTree tree, XNode[] xNode, int[] updateStatus) {

    Vector vResult= new Vector();
    Vector vCollapseNode = new Vector();
    int len = xNode.length;
    int type ;
    CellTreeNode cellNode;
    CellTree[] ccDemo = null ;
    long topLevel=0 ;
    Node rootNode = tree.getRoot();
    int generic = 0 ;
    // Under a generic component, product instances are not opened automatically.
    if (tree.getXNode().Type.equals("ENOVIA_V508GenericComp"))
      generic = 1;
    
    for (int i=0; i<len; i++) {
      type = SheetRootNode.getType(xNode[i].Type);
      // un produit qui a des enfants change de type
      if (type==3) {
	if (xNode[i].Nodes[xNode[i].Nodes.length-1].ChildrenCount>0) {
	  type = 4;
	}
      }

      Node currentNode = xNode[i].Nodes[xNode[i].Nodes.length-1];
      instancesExpandTrace.println("cellNode.Level = "+currentNode.Level);
      if(vCollapseNode.size() >0 && topLevel < currentNode.Level) {
        // Creation du cellnode collapse dans la vResults.
         CollapseNode collapseNode = new CollapseNode(true, null, vCollapseNode);
         vCollapseNode = new Vector();
         topLevel= 0;
       if (rootNode==null) {
         collapseNode.setRoot(tree.getNode());
        }else{
	 collapseNode.setRoot(rootNode);
       }
	// A collapse node takes the status of the entry that closed it.
	if(updateStatus!=null){
	  collapseNode.setUpdateStatus( updateStatus[i] ); 
	}
       vResult.addElement(collapseNode);
      }

     if(currentNode.Level <0  ) {
       if ( topLevel ==0 ){
	 topLevel=currentNode.Level;
       }
       cellNode = new CellTreeNode(true, null, currentNode, SheetRootNode.getType(xNode[i].Type), currentNode, xNode[i], getInstanceSubModel());
       cellNode.setModified(isModified(xNode[i]));
       vCollapseNode.addElement(cellNode);
     }else{
       cellNode = new CellTreeNode(true, null, xNode[i].Nodes[xNode[i].Nodes.length-1], type, null, xNode[i], getInstanceSubModel());
       cellNode.setModified(isModified(xNode[i]));
       
      // Determine si on doit etendre le noeud
      if (expandType == -1) {
    	  boolean doExpand = true ;
    	  if (cellNode.getXNode().Type.equals("ENOVIA_V508GenericComp"))
    	  	doExpand = false ;
  	  if ((generic == 1) && (cellNode.getXNode().Type.equals("VPMBOProductInstance"))) 
  	  	doExpand = false ;
  	  
  	  if (doExpand) {
  	  	cellNode.setExpandedNode(true);
  	  }
      }
      
      if (rootNode==null) {
         cellNode.setRoot(tree.getNode());
       }else{
	 cellNode.setRoot(rootNode);
       }
	if(updateStatus!=null){
	  cellNode.setUpdateStatus( updateStatus[i] );
	}
       vResult.addElement(cellNode);
     }
    } // End for
    // A group still open at the end becomes a last collapse node with the last entry's status.
    if(vCollapseNode.size() >0 ) {
       instancesExpandTrace.println ("creation en fin d'arbre d'un collapse de taille "+vCollapseNode.size());
       CollapseNode cNode = new CollapseNode(true, null, vCollapseNode);
       if (rootNode==null) {
	 cNode.setRoot(tree.getNode());
       }
       else{
	 cNode.setRoot(rootNode);
       }
       if(updateStatus!=null){
	 cNode.setUpdateStatus( updateStatus[len-1] ); 
       }
       vResult.addElement(cNode);
     }
    len = vResult.size();
    if (len>0){
       ccDemo = new CellTree[len];
       vResult.copyInto(ccDemo);
     }

    return ccDemo ;
  }

  /**
   * In representations 3 and 5 the cell's XNode is rebuilt by defaultPDMRep and part and product
   * types become 8 and 9; the original node goes into the user object. Other representations
   * return the cell unchanged.
   */
  public CellTree formatCell(CellTree treeCell) {
    switch (defaultTypeRep) {
    case 3 : {
      XNode xNode = defaultPDMRep.buildXNode(treeCell.getXNode(), treeCell.getType());

      // Representation 3 keeps the level, child count and expand status of the original node.
      xNode.Nodes[xNode.Nodes.length-1].Level = treeCell.getNode().Level;
      xNode.Nodes[xNode.Nodes.length-1].ChildrenCount = treeCell.getNode().ChildrenCount;
      xNode.Nodes[xNode.Nodes.length-1].ExpandedStatus = treeCell.getNode().ExpandedStatus;
      if (treeCell.getUserObject()==null) {
	Vector vNode = new Vector(2);
	vNode.addElement(treeCell.getNode());
	treeCell.setUserObject(vNode);
      }
      treeCell.setXNode(xNode);
      treeCell.setNode(xNode.Nodes[xNode.Nodes.length-1]);
      switch(treeCell.getType()) {
      case 3:
      case 4: treeCell.setType(8); break;
      case 5: treeCell.setType(9); break;
      }
      break;
    }
    case 5 : {
      XNode xNode = defaultPDMRep.buildXNode(treeCell.getXNode(), treeCell.getType());

      // Representation 5 makes every cell a level-1 leaf and stores a three-part user object.
      xNode.Nodes[xNode.Nodes.length-1].Level = 1;
      xNode.Nodes[xNode.Nodes.length-1].ChildrenCount = 0;
      if (treeCell.getUserObject()==null) {
	Vector vNode1 = new Vector(1);
	Vector vNode2 = new Vector(1);
	vNode1.addElement(treeCell.getNode());
	vNode2.addElement(treeCell.getNode());
	Object[] userObject = new Object[3];
	userObject[0] = vNode1;
	userObject[1] = new Vector(0);
	userObject[2] = vNode2;
	treeCell.setUserObject(userObject);
      }
      treeCell.setXNode(xNode);
      treeCell.setNode(xNode.Nodes[xNode.Nodes.length-1]);
      switch(treeCell.getType()) {
      case 3:
      case 4: treeCell.setType(8); break;
      case 5: treeCell.setType(9); break;
      }
      break;
    }
    }
    return treeCell;

  }


  /**
   * Formats the cell for the current representation, inserts it under parent and repaints.
   */
  public void insertChild(CellTree parent, CellTree cell) {
    CellTree[] listOfCellTree = new CellTree[1];
    listOfCellTree[0] = this.formatCell(cell);
    insertChildren(parent, listOfCellTree);
  }

  /**
   * Inserts under parent and repaints from the first line.
   */
  public void insertChildren(CellTree parent,  CellTree[] listOfCellTree) {
    insertChildren(parent, listOfCellTree, 0, false, false, false, -1, -1);
    treeSheet.repaintLines(0,0);
    if (selectedComponent!=null) {
      ((CATTableTree)selectedComponent).repaintLines(0,0);
    }
  }
    /**
     * Insert into the tree sheet the children of father. The children to be inserted
     * are in the list. Iterates over the children while their level in the list matches
     * the level below the father. Returns the position reached in the list.
     */
    private int insertChildren(CellTree father,CellTree[] list,int position,boolean flagTop,boolean flagFirst,boolean insertAtIndex,int indexInsert,int posInTree)
    {
        boolean skipNode = false;
        int fatherPosIndexInsertChild = -1;
        int IndexInsertChild = -1;
        int insertedRow = -1;
        int myLevel = 0;
        // last base met, the following substitutes are linked to it
        CellTree latestBase = null;


        if (father != null)
        {
            instancesExpandTrace.println(
            "\n\n"+
            "---> posInTree father = "+posInTree+
            ",  name = "+father.toString());
        }
        // Check father index
        if (posInTree == -1)
        {
            if (father != null)
            {
                posInTree = treeSheet.getLineIndex((CATCell) father);
                posInTree = treeSheet.getPositionInSheet(new Integer(posInTree));
                instancesExpandTrace.println(
                "---> index father = "+posInTree+
                ",  name = "+father.toString());
            }
            else
            {
                posInTree = 0;
            }
        }


        if (father != null)
        {
            myLevel = father.getLevel();
        }



        if (instancesExpandTrace.getActive())
        {
            instancesExpandTrace.println(
            "****************** Level = " + myLevel +
            ",   position in list = "+position);
            if (father != null)
            {
                instancesExpandTrace.println(
                " father = " + father.toString());
            }
            if (list != null)
            {
                instancesExpandTrace.println(
                ">> children = " + list.length);
            }
            else
            {
                instancesExpandTrace.println(
                ">> children = null");
            }
        }


        if (list != null && list.length != 0)
        {
            while (true)
            {
                if (instancesExpandTrace.getActive())
                {
                    instancesExpandTrace.println("\n  Level = " + myLevel +
                    ",  position in list = "+position);
                    instancesExpandTrace.println(
                    "check child : "+list[position].toString()+",  level = "+list[position].getLevel());
                }

                // update the substitute status
                if (((ItemInstanceModel)getInstanceSubModel()).getExpandSubstituteStatus() && list[position] instanceof CellTreeNode)
                {
                    // the base is the first occurence met.
                    if (!((CellTreeNode) list[position]).isSubstitute())
                    {
                        latestBase = list[position];
                    }
                    else
                    {
                        // the "substitute with" is found, associate the link to the base
                        if (latestBase != null)
                        {
                            ((CellTreeNode) list[position]).setSubstituteBase(latestBase);
                        }
                    }
                }

                int nextLevel = list[position].getLevel();
                // to managed the create of instances : level = 0

                if ((father == null && nextLevel == myLevel) ||(father != null && nextLevel == myLevel + 1)) {

                    skipNode = false;

                    if(father != null)
                    {
                        boolean skipPlaceHolder = false;
                        boolean skipStub = false;
                        boolean skipPartFamilyInstance = false;
                        boolean skipPartSeriesInstance = false;

                        // Type 6 cells are never inserted.
                        if(list[position].getType() == 6)
                        {
                            skipPlaceHolder = true;
                        }

                        // the place holder is not inserted, go on with the next element
                        if (skipPlaceHolder)
                        {
                            position++;
                            if (position >= list.length)
                            {
                                break;
                            }
                            continue;
                        }

                        if(list[position].getType() == 7)
                        {
                            skipStub = true;
                        }

                        int type = list[position].getType();
                        if(type == 11)
                        {
                            skipPartFamilyInstance = true;
                        }

                        if(list[position].getType() == 13)
                        {
                            skipPartSeriesInstance = true;
                        }

                        // Types 7, 11 and 13 are always appended; other types go to indexInsert
                        // when insertAtIndex is set. Appended types 7, 11 and 13 also do not mark
                        // the father expanded.
                        if(   !insertAtIndex
                                && !skipPlaceHolder
                                && (   !skipStub
                        ||  skipPlaceHolder
                                      )
                                && !skipPartFamilyInstance
                                && !skipPartSeriesInstance
                        )
                        {
                            IndexInsertChild = father.addChild(list[position]);
                        }
                        else
                        {
                            if( !skipPlaceHolder
                            &&  !skipStub
                            &&  !skipPartFamilyInstance
                            &&  !skipPartSeriesInstance
                            )
                            {
                                IndexInsertChild = father.insertChild(list[position],indexInsert);
                            }
                            else
                            {
                                IndexInsertChild = father.addChild(list[position]);
                            }
                        }

                        // Update father
                        if (!father.isExpandedNode())
                        {
                            if(  !skipPlaceHolder
                            &&  !skipStub
                            &&  !skipPartFamilyInstance
                            &&  !skipPartSeriesInstance
                            )
                            {
                                father.setExpandedNode(true);
                            }
                        }

                        // Update list
                        list[position].setFather(father);
                        list[position].setViewInTree(father.isViewInTree());

                        list[position].modifyLastOpen(father.isExpandedNode());
                    }

                    else
                    {
                        // Register the node as a root instance if it is not known yet
                        // (useful when expanding more than one level)
                        globalKey.setUUID(list[position].getHashKey());
                        // Root cells not yet in the model's root table are registered under their
                        // hash key.
                        if(!getInstanceSubModel().getListOfRoot().contains(globalKey))
                        {
                            getInstanceSubModel().getListOfRoot().put(new UUIDObject(list[position].getHashKey()),list[position]);
                        }

                    }

                    // Update tree sheet
                    if (father != null)
                    {
                        if (IndexInsertChild != -1)
                        {
                            // A normal child inserted
                            IndexInsertChild += posInTree;
                            fatherPosIndexInsertChild = IndexInsertChild+1;
                            insertedRow = treeSheet.insertRow(myTreeRep.getRow(list[position]),fatherPosIndexInsertChild,false);
                        }
                        // else : Impossible : has a to be a child !!
                    }
                    else
                    {
                        IndexInsertChild = treeSheet.addRow(myTreeRep.getRow(list[position]),false);
                        IndexInsertChild = treeSheet.getPositionInSheet(new Integer(IndexInsertChild));
                        fatherPosIndexInsertChild = IndexInsertChild;
                    }

                    //--- Update sub-views
                    if (defaultTypeRep == 1)
                    {
                        if (father != null)
                        {
                            if (insertedRow != -1)
                            {
                                showAttribute(list[position].getXNode(),insertedRow,list[position]);
                            }
                            // else : Impossible : has a to be a child !!
                        }
                        else
                        {
                            showAttribute(list[position].getXNode(),IndexInsertChild,list[position]);
                        }
                    }


                    // Set position of next Element of the list
                    position++;
                }
                else if (  (father == null && nextLevel > myLevel + 1)
                ||(father != null && nextLevel > myLevel + 2)
                )
                {
                    if (father == null)
                    {
                        nextLevel = myLevel+1;
                    }
                    else
                    {
                        nextLevel = myLevel+2;
                    }

                    // Invalid BOM: skip the sub-elements whose father does not exist,
                    // while position < list length and the level of the element is deeper than nextLevel
                    while(position < list.length && list[position].getLevel() > nextLevel)
                    {
                        position++;
                    }

                } else {

                    // One level deeper: the previous cell is the father and a recursive call
                    // inserts its subtree, returning where it stopped.
                    if ((father == null && nextLevel == myLevel + 1) ||(father != null && nextLevel == myLevel + 2)) {
                        // Continue sub-tree (if level +2 position -1 is out of range)
                        try
                        {
                            CellTree previous = list[position - 1];
                            position = insertChildren(previous, list, position,flagTop, false, false,-1,fatherPosIndexInsertChild);
                        }
                        catch (StackOverflowError er)
                        {
                            // Very deep nesting ends the recursion with a message instead.
                            CommonSupport.sendNonAckMessage(1,VpmLanguage.VPMProductEditorRB.getString("outofmemory.Dialog"));
                        }
                    }

                    // Processing stops when the list ends or the next entry is not at this level,
                    // so the caller continues from position.
                    if (position >= list.length) {
                        // Go to end of while
                        skipNode = true;
                    }
                    else if ((father == null && list[position].getLevel()==myLevel ) ||(father != null && list[position].getLevel()==myLevel + 1)) {
                        skipNode = false;
                    }
                    else {
                        skipNode = true;
                    }
                }

                /*---------------End of level :
                * The end of the list is reached.
                */
                if (position >= list.length)
                {
                    skipNode = true;
                }

                /*---------------:
                * Go To next level, This element is done
                */
                if (skipNode)
                {
                    // next level not reachable
                    break;
                }
            }
            return position;
        }
        else
        {

            return 1;
        }
    }

    /**
     * Nothing to do on cell tree actions.
     */
    public void CellTreeActionPerformed(CellTreeEvent theEvent)
    {
    }

    /*
     * List of root to display.
     * Param Tab contains the root but between there are children that will be inserted automaticly
     * by calling insertChildren(...) methode.
     */
    private void displayXnodeInView(CellTree father,CellTree[] tabCell,XNode[] tabXNode)
    {
        // Defaults to handling lock status and computing states.
        displayXnodeInView(father,tabCell,tabXNode,true,true);
    }


    /**
     * Displays cells under father. Without the customize editor, and outside representations 2, 6
     * and 7, the cells are kept for showInitializeView; otherwise states are computed in one model
     * call, cells are inserted and substitutes added.
     */
    private void displayXnodeInView(CellTree father, CellTree[] tabCell,
    XNode[] tabXNode, boolean treatUpdate, boolean executeStatus)
    {
        listOfSelection.removeAllElements();
        showFromContextCell = tabCell;
        showFromContextSeq = tabXNode;
        if(myCusto==null && defaultTypeRep!=2 && defaultTypeRep!=6 && defaultTypeRep!=7)
        {
            ShowFromContext = true;
        }
        else
        {
                int sizeElement = showFromContextCell.length;
                int sizeList = 0;
                Vector TabXNodeSeq = new Vector(sizeElement);

                for(int n1=0; n1<sizeElement; n1++)
                {
                    // Cells of type -1 and collapse nodes are skipped when the XNodes sent for
                    // states are gathered.
                    if((showFromContextCell[n1].getType() == -1)||(showFromContextCell[n1].getType()==CollapseNode.COLLAPSE_TYPE))
                    {
                        continue;
                    }
                    XNode[] ctxXR = showFromContextCell[n1].getCtxtXRep();
                    int n2 = ctxXR.length;

                    instancesExpandTrace.println("taille de la liste dans displayXNodeView="+n2);

                    for (int i = 0; i<n2; i++)
                    {
                        TabXNodeSeq.addElement(ctxXR[i]);
                        sizeList++;
                    }
                }

                XNode[] sequence = new XNode[TabXNodeSeq.size()];
                TabXNodeSeq.copyInto(sequence);


                int lastIndex = 0;

                if (executeStatus)
                {
                    // get the status of all sequence at a time
                    int[] updateStatusList = getInstanceSubModel().InstancesStates(sequence);
                    if (updateStatusList != null)
                    {
                        for(int n2=0; n2<sizeElement; n2++)
                        {
                            if((showFromContextCell[n2].getType() == -1)||(showFromContextCell[n2].getType()==CollapseNode.COLLAPSE_TYPE))
                            {
                                continue;
                            }
                            // States are given to the real cells in order.
                            showFromContextCell[n2].setUpdateStatus(updateStatusList[lastIndex]);
                            lastIndex++;
                        }
                    }


                    if (treatUpdate)
                    {
                        // Filtering out locked parts
                        TabXNodeSeq.removeAllElements();
                        int position=0;
                        // Create a XNode Sequence
                        for(int n1=0; n1<sizeElement; n1++)
                        {
                            if((showFromContextCell[n1].getType() == CollapseNode.COLLAPSE_TYPE)||(showFromContextCell[n1].getType() == -1)||(showFromContextCell[n1].getUpdateStatus()==5))
                            {
                                continue;
                            }

                            XNode[] ctxXR = showFromContextCell[n1].getCtxtXRep();
                            int n2 = ctxXR.length;
                            for (int i = 0; i<n2; i++)
                            {
                                instancesExpandTrace.println("ajout dans liste element ["+
                                position+"]");
                                TabXNodeSeq.addElement(ctxXR[i]);
                                position++;
                            }
                        }
                        sequence = new XNode[TabXNodeSeq.size()];
                        TabXNodeSeq.copyInto(sequence);
                    }
                }

                if (treatUpdate)
                {
                    int position = 0;
                    for(int n2=0; n2<sizeElement; n2++)
                    {
                        if((showFromContextCell[n2].getType() == CollapseNode.COLLAPSE_TYPE)||(showFromContextCell[n2].getType() == -1))
                        {
                            continue;
                        }
                        // Cells with status 5 lose their lock status.
                        if (showFromContextCell [n2].getUpdateStatus() == 5)
                        {
                            showFromContextCell[n2].setLockStatus(null);
                        }
                        position++;
                    }
                }
                if(myCusto!=null)
                {
                    myCusto.isFinish();
                }
                // posInTree = -1 : the position of the father is computed

                insertChildren(father,showFromContextCell,0,true,false,false,-1,-1);

                // Manage Substitutes Parts
                if(propertyInstance.getSubstituteMode())
                {
                    showFromContextSeq = getInstanceSubModel().showSubstituteInstances(showFromContextSeq);
                    displaySubstitutes();
                }
                treeSheet.repaintLines(0,0);
                if (selectedComponent!=null)
                {
                    ((CATTableTree)selectedComponent).repaintLines(0,0);
                }
                ShowFromContext=false;
                // A representation read from a saved view is applied after the insertion.
                applyViewFromContext();
        }
        // Commands are refreshed even when the display was deferred.
        getInstanceSubModel().refreshCommands();
    }

    private void applyViewFromContext()
    {
        if(myTypeRep!=null)
        {

            // 3 fires the PDM apply action, 5 the type-B one, anything else the tree one; the
            // stored value is then cleared.
            switch(myTypeRep.intValue())
            {
                case 3 :
                {
                    fireAction("applypdmview");
                    break;
                } case 5 :
                {
                    fireAction("applytypebview");
                    break;
                }
                default :
                {
                    fireAction("applytreeview");
                    break;
                }
            }
            myTypeRep=null;
        }
    }

    protected void fireSelection()
    {
        fireSelection(false);
    }


    /**
     * Makes the last element of listOfSelection the current cell and shows it. The array is built
     * in reverse: [A,B,C] gives [C,B,A], so lastSelection becomes C.
     */
    protected void fireSelection(boolean updateMode, boolean updateViewIdentityCard)
    {
        perfoTrace.printlnIn("instanceClassView.fireSelection");
        long beginTime = new Date().getTime();
        ViewSelectionTrace.println("fireSelection size="+listOfSelection.size());
        CellTree[] listOfCell = new CellTree[listOfSelection.size()]; // Liste des lignes/colonnes effectivement selectionnees
        int nbCell = -1;
        for(int i=listOfSelection.size()-1; i>=0; i--)
        {
            nbCell++;
            CellTree currentCell = (CellTree)listOfSelection.elementAt(i);
            listOfCell[nbCell] = currentCell;
        }

        boolean isUpdate = true;
        if (nbCell!=-1)
        {
            // Check if we need update of my spreadSheet
            if ((listOfCell[0].getType()==CollapseNode.COLLAPSE_TYPE) || (!listOfCell[0].equals(lastSelection)) || updateMode)
            {
                isUpdate = true;
            }
            else
            {
                isUpdate = false;
            }

            if (isUpdate)
            {
                // Update last selection
                lastSelection= listOfCell[0];
            }
        }
        else
        {
            // deselection
            lastSelection = null;
        }


        // The right pane changes only when asked to and when something changed.
        if ( isUpdate
        &&   updateViewIdentityCard
        )
        {
            perfoTrace.println("calling showSelectionInRep");
            showSelectionInRep(lastSelection);
        }

        perfoTrace.println("calling updateJPopupMenu");


        // The model's instance list and the popup menu follow every call, changed or not.
        updateJPopupMenu(null,null,null,listOfCell);

        long estimatedTime = new Date().getTime() - beginTime;
        perfoTrace.println("total elapsed time : " + estimatedTime + " ms");
        perfoTrace.printlnOut();
    }


    protected void fireSelection(boolean updateMode)
    {
        fireSelection(updateMode,true);
    }

    public void unselectSelection(){
        int nb=0;
        if(attributsSheet!=null)  nb=attributsSheet.length;
        for (int i=0;i<nb;i++)
        {
            attributsSheet[i].unselectAll();
        }
        treeSheet.unselectAll();
    }

    private void updateJPopupMenu(Node[] listOfXNode,XNode[] listOfNext,XNode[] listOfFather,CellTree[] listOfCell)
    {
        // An empty selection clears the model's instance list.
        if (listOfCell.length==0)
        {
            getInstanceSubModel().unsetListOfInstance();
        }
        else
        {
            getInstanceSubModel().setListOfInstance(new InstanceSelectedEvent(getInstanceSubModel(),listOfXNode, listOfFather, 1, listOfNext, listOfCell));
        }

        // Views
        if (jpopupmenu == null && listOfCell.length!=0)        {

            switch(defaultTypeRep)
            {
                case 3 :
                {
                    setPopupMenuInView(null);
                    break;
                }
                case 5 :
                {
                    setPopupMenuInView("BTypeViewPopupMenu");
                    break;
                }
                default :
                {
                    ViewSelectionTrace.println("updateJPopupMenu - VIEWIDENTITYCARD");

                    if (listOfCell[0] == null || listOfCell[0].getXNode() == null)
                    {
                        ViewSelectionTrace.println("updateJPopupMenu - OTHER");
                        setPopupMenuInView("InstancePopupMenu");
                    }
                    else
                    {
                        if(ViewSelectionTrace.getActive())
                        {
                            ViewSelectionTrace.println("updateJPopupMenu - Type: "+listOfCell[0].getXNode().Type);
                        }

                        if (listOfCell[0].getXNode().Type.equals("ENOVIA_VPMProductRootClass"))
                        {
                            ViewSelectionTrace.println("updateJPopupMenu - PRODUCT_ROOT_CLASS");
                            setPopupMenuInView("PRCNodePopup");
                        }
                        else if (listOfCell[0].getXNode().Type.equals("ENOVIA_VPMTPFolderVersion")
                                 ||  listOfCell[0].getXNode().Type.equals("ENOVIA_VPMDocumentRevision")
                                 || listOfCell[0].getXNode().Type.equals("ENOVIA_VPMTOCVersion"))
                        {
                            ViewSelectionTrace.println("updateJPopupMenu - DOCUMENT");
                            setPopupMenuInView("DocNodePopup");
                        }
                        else if (listOfCell[0].getXNode().Type.equals("ENOVIA_V514TechPackVersion")){
                            ViewSelectionTrace.println("updateJPopupMenu - TECHNOLOGICAL PACKAGE");
                            setPopupMenuInView("TPNodePopup");
                        }
                        else {
                            ViewSelectionTrace.println("updateJPopupMenu - OTHER");

                            if (((CellTreeNode)listOfCell[0]).isSubstitute())
                            {
                                setPopupMenuInView("SubstitutePopupMenu");
                            }
                            else
                            {
                                setPopupMenuInView("InstancePopupMenu");
                            }
                        }

                    }

                    break;
                }
            }

        }
    }

    /**
     * Sets the same popup menu name on the tree and on every attribute sheet.
     */
    public void setPopupMenuInView(String name)
    {
        treeSheet.setPopupMenuCellName(name);
        treeSheet.setPopupMenuLineName(name,true);

        for(int v=0; attributsSheet!=null && v<attributsSheet.length; v++)
        {
            attributsSheet[v].setPopupMenuCellName(name);
            attributsSheet[v].setPopupMenuLineName(name,true);
        }
    }

    public synchronized void addActionListener(ActionListener l)
    {
        if (Listeners == null) {
            Listeners = new Vector(2);
        }
        Listeners.addElement(l);
    }

    public synchronized void removeActionListener(ActionListener l) {
        if (Listeners != null)
            Listeners.removeElement(l);
    }

    /**
     * Sends the command to a snapshot of the listeners. Without any listener it returns before the
     * view-switch handling, so the popups are not switched then.
     */
    public void fireAction(String theAction) {

        Vector targets;
        if (Listeners == null)
            return;
        synchronized (this) {
            targets = (Vector) Listeners.clone();
        }

        ActionEvent e = new ActionEvent(this, 0, theAction);

        int i = 0;

        while (i < targets.size()) {
            ActionListener target = (ActionListener) targets.elementAt(i++);
            target.actionPerformed(e);
        }

        // View switch commands also refresh the workshop and set the popup menu of the new view.
        if(theAction.equals("pdmview") ||theAction.equals("typebview") || theAction.equals("treeview"))
        {
            getInstanceSubModel().fireInstanceEvent(new InstanceEvent(this,null,InstanceEvent.REFRESH_WORKSHOP));

            if (theAction.equals("pdmview"))
            {
                this.setPopupMenuInView("PDMViewPopupMenu");
            }
            else if (theAction.equals("typebview"))
            {
                this.setPopupMenuInView("BTypeViewPopupMenu");
            }
            else if (theAction.equals("treeview"))
            {
                this.setPopupMenuInView("InstancePopupMenu");
            }
        }
    }


    /**
     * Add a specific ContextualMenuListener to the tables.
     *
     * @param l context menu listener
     */
    public synchronized void addContextualMenuListener(ContextualMenuListener l){

        // Each table gets the listener only when it has none yet.
        if (treeSheet!=null && !treeSheet.hasContextualMenuListener())
            treeSheet.addContextualMenuListener(l);

        for(int i=0;attributsSheet!=null &&i<attributsSheet.length;i++){
            if (attributsSheet[i]!=null && !attributsSheet[i].hasContextualMenuListener())
                attributsSheet[i].addContextualMenuListener(l);
        }
    }

    /**
     * Remove a specific ContextualMenuListener to the tables.
     *
     * @param l context menu listener
     */
    public synchronized void removeContextualMenuListener(ContextualMenuListener l){

        if (treeSheet!=null)
            treeSheet.removeContextualMenuListener(l);

        for(int i=0;attributsSheet!=null&&i<attributsSheet.length;i++){
            attributsSheet[i].removeContextualMenuListener(l);
        }
    }
	// Intended application view construction
/********************************************************************************************/
	
						/**
						 * Invoked when the user click on "intended" (without assembly)
						 */

	protected static class				IndentedAction	extends AbstractAction
	{
		/**
		 * Switches to the indented layout and fires "intendedview".
		 */
		private		final		instanceClassView		outerView ;
		
		protected					IndentedAction(instanceClassView outerView)
		{
			this.outerView	= outerView ;
		}
		
		public						void					actionPerformed					(ActionEvent	actionEvent		)
		{
			outerView.IndentedAction	(true) ;
			outerView.fireAction("intendedview");
		}

	}

	// Metier function concerning SHEET with attributes
/***********************************************************/
	
						/**
						 * Invoked when the user click on "with_assembly" or "no_assembly" in the menu
						 * Depending on the value of a flag, assembly and associated subpart are shown or not 
						 *
						 * @param		value			boolean
						 */

	private							void					functionAssemblyAction		(boolean 	value			)
	{
		// Showing: all cells become visible in the tree and "with_assembly" is fired when
		// instances are collapsed. Hiding: cells whose first node's V511_PartType equals the
		// localized assembly value are hidden, and "flat_tree" is fired in the indented layout.
		// Heights are then recomputed.
		if(value)
		{		
			// Put in Global Tree Root information
			
			SheetRootNode.setEnableNode	(true)	 ;
			
			// Now update all children, just put node value must be shown in tree = true,
			// All attributs sheets are automatically updated for this value
			
			Vector tmpV = treeSheet.getColumn(myTreeRep.getIndexOfCellTreeNode());
			
			int nbElem = tmpV.size();
			
			CellTree trNode = null;
			
			for (int i=0;i<nbElem;++i)
			{
				trNode = (CellTree)(tmpV.elementAt(i));
				
				if(trNode!=null)
					trNode.setViewInTree(true);
			}
			
			// Call update all component, such as MENU + PDMTREE
						
			fireAction("Enable_Assembly");
			
			if (SheetRootNode.isCollapseInstance())
				fireAction("with_assembly");
			
			treeSheet.updateHeight();
		
		}
		
		else
		{
			// Put in Global Tree Root information
			
			SheetRootNode.setEnableNode	(false) ;
		
			// Now update all children, just put node value must be shown in tree = false,
			// All attributs sheets are automatically updated for this value
			
			Vector tmpV = treeSheet.getColumn(myTreeRep.getIndexOfCellTreeNode());
			
			int nbElem = tmpV.size();
			
			CellTree trNode = null;
			
			for (int i=0;i<nbElem;++i)
			{
				trNode = (CellTree)(tmpV.elementAt(i));
				
				if(trNode!=null)
				{
					// Hide the nodes whose part type is an assembly
					
					XNode trXNode = trNode.getXNode() ;
					
					if(trXNode!=null)
					{
						ProductAttribute[]	prodAtt = trXNode.Nodes[0].AttributeList ;
						
						if (prodAtt!=null)
						{
							for(int nbAtt=0;nbAtt<prodAtt.length;nbAtt++)
							{
								if (prodAtt[nbAtt].Name.equals("V511_PartType") == true)
								{
									if (VpmUtilities.convertAnyToString(prodAtt[nbAtt].Value).compareTo(VpmLanguage.APPLIRB.getString("PartType.Assembly")) == 0)
										trNode.setViewInTree(false);
									break;
								}
							}
						}
					}
				}
			}
			
			// Call update all component, such as MENU + PDMTREE
						
			fireAction("Disable_Assembly");
			
			if(SheetRootNode.getViewTree())
				fireAction("flat_tree");
			
			treeSheet.updateHeight();
		}
		
	}
		
	// Metier function concerning SHEET cell
/***********************************************************/
				
						/** 
					 * Invoked when the user click on intended or not intended an instance
					 */
	
	
	public final		void					IndentedAction						(boolean value)
	{
			if(value)
			{
				SheetRootNode.setViewTree			(true) ;
				if(!SheetRootNode.isEnableNode())
					fireAction("with_assembly");
				treeSheet.UpdateTree				() ;
			}
			
			else
			{
				SheetRootNode.setViewTree			(false) ;
				treeSheet.UpdateTree				() ;
			}
	}

						/**
	 * Invoked when the user click on decondensed an instance
	 */

	public final		void					functionExpandInstance						()
	{
		Vector tmpV = treeSheet.getColumn(myTreeRep.getIndexOfCellTreeNode());
		
		int nbElem = tmpV.size();
		
		CellTreeNode trNode = null;

		boolean boolPartUsage = false;

		int typeView = SheetRootNode.getTypeView();
			
		if (typeView==3)
			boolPartUsage = true;
		
		if (SheetRootNode.isEnableNode())
			SheetRootNode.setTypeView(1);
		
		else
			SheetRootNode.setTypeView(2);

		for (int i=0;i<nbElem;++i)
		{
			trNode = (CellTreeNode)(tmpV.elementAt(i));
				
			if(trNode.getNode()!=null)
			{
				switch (trNode.getType())
				{
					case 3:				
					case 4:				
					case 5:			
					case 6:			
					case 7:		
					case 11:				
						if(boolPartUsage)
						{
							if(trNode.isInPDMView())
								trNode.initializeNumberOfInstance();
							else
								trNode.setViewInPDMView(true);
						}
						else
						{
							if(trNode.isViewInTree())
								trNode.initializeNumberOfInstance();
							else
								trNode.setViewInTree(true);
						}
						break;
				}
			}
		}
		
		treeSheet.updateHeight();

		SheetRootNode.setCollapseInstance(false);
	}
	
							/**
	 * Class which create a Data structure to regroup all instances 
	 */
	class																	MDClass
	{
		private		Hashtable													listOfPV					= null ;

		public														MDClass								()
		{
			listOfPV	= new Hashtable(20);
		}
		
								/**
	 * Adds an element to the list of the given owner
	 *
	 * @param			parent			UUID of the owner node
	 * @param			element			element to add
	 */
	
		public						void											setElement							(UUIDObject	parent		,
																																						Object 		element		)
		{
			// The first element for a key creates its list.
			Object tmpObj = listOfPV.get(parent);
			
			if (tmpObj!=null)
				((Vector)tmpObj).addElement(element);
			else
			{
				Vector tmpV =  new Vector();
				tmpV.addElement(element);
				listOfPV.put(parent , tmpV);
			}	
		}
		
								/**
	 * Returns the elements of the given owner
	 *
	 * @param			parent			UUID of the owner node
	 * @return							vector of element of the corresponding owner
	 */

		public						Vector										getElement							(UUIDObject	parent		)
		{
			return (Vector)listOfPV.get(parent);
		}
		
	}
	
							/**
	 * Invoked when the user click on condensed an instance
	 */

	public final		void					functionCollapseInstance						()
	{
		boolean boolPartUsage = false;
			
		if (SheetRootNode.isEnableNode())
			boolPartUsage = true;
		
		functionCollapseInstance(boolPartUsage , true);	
		
	}
	
						/**
						 * Invoked when the user click on condensed an instance
						 *
						 * @param		boolPartUsage boolean
						 */

	public 				void					functionCollapseInstance						(boolean boolPartUsage , boolean assembly)
	{
		// Put in Global Tree Root information
		Vector hierarchVector  = getStructureTree();
		
		Hashtable lookInstance = new Hashtable(3);
		
		Object	  tmpObject		 = null;
		MDClass   tmpMD			 = null;

		int		  nbElem		 = 0;
		
		if (boolPartUsage)
			SheetRootNode.setTypeView(3);
		
		else
			SheetRootNode.setTypeView(2);

		CellTreeNode trNode = null;	
		
		int			  referenceInstance = -1;

		Vector		 tmpVector	 = null;

		nbElem = hierarchVector.size();

		// SEARCH ALL INSTANCES WHICH DUPLICATE ONE

		for (int i=0;i<nbElem;++i)
		{
			trNode = (CellTreeNode)(hierarchVector.elementAt(i));
			
			if (trNode.getFather()!=null)
			{
				// Check if XNode value is updated, theorically it must ...
				
				if (trNode.isViewInTree() && trNode.getXNode() != null)
				{
					globalKey.setUUID(trNode.getRoot().UUID);
					
					tmpObject = lookInstance.get(globalKey);

					if (tmpObject!=null)
					{
						referenceInstance = 0;

						if (( trNode.getType() == 3 || trNode.getType() == 4 || trNode.getType() == 5))
							referenceInstance = 1;

						globalKey.setUUID(trNode.getXNode().Nodes[referenceInstance].UUID);

						tmpMD = (MDClass) tmpObject;
						
						tmpVector = tmpMD.getElement(globalKey);

						if (tmpVector==null)
							tmpMD.setElement(new UUIDObject(trNode.getXNode().Nodes[referenceInstance].UUID) , trNode);

						else
							if(((CellTreeNode)(tmpVector.elementAt(0))).getUpdateStatus()!=(trNode.getUpdateStatus()))
							{
								tmpMD.setElement(new UUIDObject(trNode.getXNode().Nodes[referenceInstance].UUID) , trNode);
							}

							else
								if (boolPartUsage)
								{
									boolean isValid = false;

									int nbElemCompo = tmpVector.size();

									for (int nbCompare=0 ;nbCompare<nbElemCompo && !isValid; nbCompare++)
									{
										if ( ((CellTreeNode)(tmpVector.elementAt(nbCompare))).getLevel() == trNode.getLevel())
										{
											if (assembly)
											{
												if (((CellTreeNode)(tmpVector.elementAt(nbCompare))).getFather().getType() == trNode.getFather().getType())
												{
													int fatherReference = 0;
													
													if ( ( trNode.getFather().getType() == 3 || trNode.getFather().getType() == 4 || trNode.getFather().getType() == 5))
														fatherReference = 1;
													
													if(UUIDObject.compareOctetSeq(	((CellTreeNode)(tmpVector.elementAt(nbCompare))).getFather().getXNode().Nodes[fatherReference].UUID ,
														trNode.getFather().getXNode().Nodes[fatherReference].UUID ) )
													{
														int newInstance	= trNode.getXNode().Nodes.length -1;

														isValid	 = true;

														if (((CellTreeNode)(tmpVector.elementAt(nbCompare))).getFather().isChild(trNode.getXNode().Nodes[newInstance])!=-1 ) 
															((CellTreeNode)(tmpVector.elementAt(nbCompare))).increaseNumberOfInstance();

														trNode.setViewInPDMView(false);
													}
												}
											}
												
											else
											{
												isValid = true;  

												((CellTreeNode)(tmpVector.elementAt(nbCompare))).increaseNumberOfInstance();

												trNode.setViewInPDMView(false);
											}
										}
									}

									if (!isValid)
										tmpMD.setElement(new UUIDObject(trNode.getXNode().Nodes[referenceInstance].UUID) , trNode);
								}

								else
								{
									((CellTreeNode)(tmpVector.elementAt(0))).increaseNumberOfInstance();
									
									trNode.setViewInTree(false);
								}
					}
				}
			}
			else
			{
				if (trNode.getXNode() != null)
				{
					referenceInstance = 0;

					if (trNode.getXNode().Type.equals("ENOVIA_V508GenericComp"))
					{
						referenceInstance = 0;
					}

					else
						if(trNode.getXNode().Type.equals("ENOVIA_VPMProductRootClass"))
							referenceInstance = 0;
			
					tmpMD = new MDClass();
					
					lookInstance.put(new UUIDObject(trNode.getXNode().Nodes[referenceInstance].UUID) , tmpMD);
				}
			}	
		}	
		
		treeSheet.updateHeight();
		
		SheetRootNode.setCollapseInstance(true);
	}

	// MODELER + DATA BASE + REPORT + RULE ELEMENT CUT + DROP SUPPORT 
	// (CUT + DROP STRUCTURE + SELECTION OF PART PACKS OR DEPENDENT OBJECT)
/**************************************************************************************************************************************/
	
						/**
				 * Invoked when the user click on "Cut"
				 */

	public								void					functionCut										()
	{
		// Cuts the tree cell of the first selected row.
		if (treeSheet.getSelection() != null)
			functionCut((CellTreeNode)(treeSheet.getSelection().getItems()).elementAt(myTreeRep.getIndexOfCellTreeNode())); 
	}
	
						/**
				 * Invoked when the user click on "Cut"
				 *
				 * @param		trNode CellTreeNode
				 */
				

	public								void					functionCut										(CellTreeNode trNode)
	{
		// The father is marked modified, the editor is told, then the subtree rows are removed
		// from every sheet.
		setAsModified(trNode.getFather());
		
		if (trNode.isSelected())
			trNode.setSelected(false);
		
		propagateDeleteToV4(trNode);
		removeChild	(trNode , true);
	
		updateDeleteRow(0);
	}
	
					/**
				 * Cuts every node of the tree having the same UUID as the given part instance
				 *
				 * @param		trTree CellTreeNode
				 */

	public								void					propagateCut									(CellTreeNode trTree)
	{
		// Propagate the cut to the other occurrences
		
		if (!"VPMBOPartInstance".equals(trTree.getXNode().Type))
			return;
		
		// Only part instances are propagated; every cell with the same UUID is cut as well.
		Enumeration enumString = treeSheet.getTreeCells().elements();
		
		while ( enumString.hasMoreElements() )
		{
			Object o = enumString.nextElement();
			
			if ( o instanceof CellTreeNode )
			{
				CellTreeNode selectNode = (CellTreeNode)o;
				
				if (new UUIDServices(selectNode.getXNode().getUUID()).equals(new UUIDServices(trTree.getXNode().getUUID())))
					functionCut ( selectNode);
					
			}
		}	
	}
	
						/**
				 * Removes from the tree all the instances of the given XNodes
				 *
				 * @param		XnodeInstance
				 */

	public								void					removeXNodeInstances						(XNode[] XnodeInstance)
	{
		// Cuts every row showing the last node of each XNode; XNodes without nodes are skipped.
		if (XnodeInstance == null)
			return;
		
		int taille = XnodeInstance.length;
		
		for (int i = 0 ; i< taille; i++)
		{
			if ( ( XnodeInstance[i].Nodes!= null ) && ( XnodeInstance[i].Nodes.length>0 ) )
				removeUUIDInstances(XnodeInstance[i].Nodes[XnodeInstance[i].Nodes.length-1].UUID); 
		}
	}
	
						/**
				 * Removes from the tree all the instances of the given keys
				 *
				 * @param		keysInstance
				 */

	public								void					removeBObjectKeyInstances					(BObjectKey[] keysInstance)
	{
		if (keysInstance == null)
			return;
		
		int taille = keysInstance.length;
		
		for (int i = 0 ; i< taille; i++)
			removeUUIDInstances(keysInstance[i].UUID);
	}
	
						/**
				 * Cuts every node of the tree having the given UUID
				 *
				 * @param		parentObject
				 */

	public								void					removeUUIDInstances							(byte[] parentObject)
	{
		int index	= 0;
		Vector tmpV = treeSheet.getColumn(	myTreeRep.getIndexOfCellTreeNode());
		
		globalKey.setUUID(parentObject);

		// The search restarts at the same index because removing a row moves the next row into it.
		do {
			
			index = tmpV.indexOf(globalKey, index);
			
			if (index!=-1)
				functionCut((CellTreeNode)(tmpV.elementAt(index)));
			
		} while (index!=-1);
	}
	
						/**
				 * Updates the attribute sheets and the tree sheet after a row deletion
				 *
				 * @param		typeRepresentation			int
				 */

	public								void					updateDeleteRow									(int typeRepresentation)
	{
		if (attributsSheet!=null)
		{
			for (int i=0;i<attributsSheet.length;++i)
				attributsSheet[i].updateDeleteRow(typeRepresentation);
		}
		
		treeSheet.updateDeleteRow(typeRepresentation);
	}
	
						/**
						 * Sends to the CATIA V4 editor the UUIDs of the node and of its sub-nodes
						 *
						 * @param		trTree
						 */

	public								void					propagateDeleteToV4								(CellTree	trTree )
	{
		// Sends the UUID strings of the node and its subtree to the editor singleton; without an
		// editor only a trace is written.
		CatiaV4Editor editor = CatiaV4Editor.getInstance();
		
		if(editor != null)
		{
			Vector structForV4[] = new Vector[1];
			structForV4[0] = new Vector();
			
			getUuidList(trTree, structForV4);
			
			if (structForV4[0] != null && structForV4[0].size() > 0)
			{
				int	nbVector			= 0;
				
				int 	nbElem				= structForV4[nbVector].size();
				
				String[] tabDeleteToV4	= new String[nbElem];
				
				for (int offsetElem = 0 ; offsetElem < structForV4[nbVector].size(); offsetElem++)
				{
					tabDeleteToV4[offsetElem]=UUIDObject.seqToString((byte[])structForV4[nbVector].elementAt(offsetElem));
				}
				
				editor.propagateDelete(tabDeleteToV4);
			}
			
			else
				ViewSelectionTrace.println("No object cut");
		}
		
		else
			ViewSelectionTrace.println("No model editor defined");
	}

						 /**
						 * Adds to listUUIDTab[0] the UUID of the node and, recursively, of its sub-nodes
						 * @param		trTree
						 */

	public								void					getUuidList								(CellTree	trTree , Vector listUUIDTab[])
	{
		// Document-like children (types 6, 7, 11) and their subtrees are left out; children are
		// visited from last to first.
		if (trTree != null)
		{
			listUUIDTab[0].addElement(trTree.getXNode().Nodes[trTree.getXNode().Nodes.length-1].UUID);
			
			for (int i=trTree.getNumberOfChildren(false)-1;i>=0;--i)
				// Don't cut document
				if (trTree.getChildren(i).getType() != 6 && trTree.getChildren(i).getType() != 7 && trTree.getChildren(i).getType() != 11)
					getUuidList(trTree.getChildren(i) , listUUIDTab);
		}
	}

					/**
						 * Removes all the children of the given nodes
						 *
						 * @param		trTree
						 */

	public								void					dropChildren								(CellTree[] trTree	)
	{
		int nbDrop = trTree.length;
		
		for(int i=0;i<nbDrop;++i)
		{
			CellTable cpy = null;
			
			int nbElem = trTree[i].getNumberOfChildren(false);

			for  (int nbElemCopy=0; nbElemCopy < nbElem;++nbElemCopy)
			{
				if(cpy == null)
					cpy = new CellTable(2); // Command
				
				cpy.addElement(trTree[i].getChildren(nbElemCopy));
			}
			
			if (cpy!=null)
			{
				nbElem = cpy.size();
				
				for (int nbChild=0;nbChild<nbElem;++nbChild)
					removeChild(cpy.elementAt(nbChild) , true);
			}
			
			updateDeleteRow(0);
		}	
		
		// In matrix mode the matrix is realigned after the rows change.
		if(defaultTypeRep == 7)
			refreshConfigMatrixOnClient();
	}
	
					/**
						 * Removes the tech packs children of the given nodes
						 *
						 * @param		trTree
						 */

	public								void					dropTechPacks								(CellTree[] trTree	)
	{
		// Removes only type 13 children, copied first for the same reason, without touching the
		// attribute refresh flag.
		int nbDrop = trTree.length;
		
		for(int i=0;i<nbDrop;++i)
		{
			CellTable cpy = null;
			
			int nbElem = trTree[i].getNumberOfChildren(false);

			for  (int nbElemCopy=0; nbElemCopy < nbElem;++nbElemCopy)
				if(trTree[i].getChildren(nbElemCopy).getType() == 13)
				{
					if(cpy == null)
						cpy = new CellTable(2); // Command
					
					cpy.addElement(trTree[i].getChildren(nbElemCopy));
				}
			
			if (cpy!=null)
			{
				nbElem = cpy.size();
				
				for (int nbChild=0;nbChild<nbElem;++nbChild)
					removeChild(cpy.elementAt(nbChild) , false);
			}	
		}
		
		updateDeleteRow(0);
		
		if(defaultTypeRep == 7)
			refreshConfigMatrixOnClient();
	}
	
					/**
						 * Selects the tech packs children of the given nodes
						 *
						 * @param		trTree
						 */

	public								void					selectTechPacks								(CellTree[] trTree	)
	{
		selectTechPacks(trTree, false);
	}
	
					/**
				 * Selects the tech packs children of the given nodes
				 *
				 * @param		trTree
				 * @param		automatic		if true, the given nodes are selected too
				 */

	public								void					selectTechPacks								(CellTree[] trTree	, boolean automatic )
	{
		// Clears every selection, gathers the type 13 children of each node (opening hidden ones)
		// and selects them later on the event thread through automaticSelection.
		int nbSelect = trTree.length;
	
		// Reset selection
		
		if (attributsSheet != null)
			for (int i=0;i<attributsSheet.length;++i)
				attributsSheet[i].unselectAll();
		
		treeSheet.unselectAll();
		
		for(int i=0;i<nbSelect;++i)
		{
			int nbElem = trTree[i].getNumberOfChildren(false);
			
			if (automatic)
			{
				if(listAutomaticSelection == null)
					listAutomaticSelection = new Vector(1);
			
				listAutomaticSelection.addElement(trTree[i]);
			}
			
			// NB: Main problem here: value changed arrive after the update of CATCell
			// To avoid this problem we use an outside vector else is not really operationnal
			
			for  (int nbElemSelect=0; nbElemSelect<nbElem;++nbElemSelect)
			{	
				CellTree tmpCT = trTree[i].getChildren(nbElemSelect);

				switch (tmpCT.getType())
				{
					case 13:
												// Expand path again, because odd to subscribe for
												// model view: should be better

							if (!tmpCT.isViewInTree())
													tmpCT.expandPath();

							if (listAutomaticSelection == null)
								listAutomaticSelection = new Vector(1);
			
							listAutomaticSelection.addElement(tmpCT);
						
						break;
					
					default:
						break;
				}
			}	
			
			// Invoke a late automatic selection of the collected nodes

			SwingUtilities.invokeLater
			(
				new					Runnable						()
				{
					public					void					run							()
					{
						automaticSelection () ;
					}
				}
			);
		}
	}
	
					/**
						 * Removes the folder, document and other dependent children of the given nodes
						 *
						 * @param		trTree
						 */

	public								void					dropFolderAndDocument								(CellTree[] trTree	)
	{
		// Removes type 7, then type 6, then type 11 children of each node, collected first so
		// removal does not disturb the walk.
		int nbDrop = trTree.length;
		
		for(int i=0;i<nbDrop;++i)
		{
			CellTable cptOD		 = null;
			CellTable cptFolders = null;
			CellTable cptOT		 = null;
			
			int		  nbElem			= trTree[i].getNumberOfChildren(false);

			for  (int nbElemCopy=0; nbElemCopy<nbElem;++nbElemCopy)
			{
				if (trTree[i].getChildren(nbElemCopy).getType() == 6)
				{
					if (cptFolders == null)
						cptFolders = new CellTable(2); // Command
					
					cptFolders.addElement(trTree[i].getChildren(nbElemCopy));
				}
				
				if (trTree[i].getChildren(nbElemCopy).getType() == 7)
				{
					if (cptOD == null)
						cptOD = new CellTable(2); // Command
					
					cptOD.addElement(trTree[i].getChildren(nbElemCopy));
				}
				
				if (trTree[i].getChildren(nbElemCopy).getType() == 11)
				{
					if(cptOT == null)
						cptOT = new CellTable(2); // Command
					
					cptOT.addElement(trTree[i].getChildren(nbElemCopy));
				}
			}
			
			if (cptOD!=null)
			{
				nbElem = cptOD.size();
				
				for (int nbChild=0;nbChild<nbElem ; ++ nbChild )
					removeChild(cptOD.elementAt(nbChild) , false);
			}
			
			if (cptFolders!=null)
			{
				nbElem = cptFolders.size();
				
				for (int nbChild=0;nbChild<nbElem ; ++ nbChild )
					removeChild(cptFolders.elementAt(nbChild) , false);
			}
			
			if (cptOT!=null)
			{
				nbElem = cptOT.size();
				
				for (int nbChild=0;nbChild<nbElem ; ++ nbChild )
					removeChild(cptOT.elementAt(nbChild) , false);
			}
		}
		
		updateDeleteRow(0);
		
		if(defaultTypeRep == 7)
			refreshConfigMatrixOnClient();
	}

					/**
				 * Selects the folder, document and other dependent children of the given nodes
				 *
				 * @param		trTree
						 */

	public								void					selectFolderAndDocument							(CellTree[] trTree	)
	{
		selectFolderAndDocument(trTree, false);
	}
	
					/**
				 * Selects the folder, document and other dependent children of the given nodes
				 *
				 * @param		trTree
				 * @param		automatic		if true, the given nodes are selected too
				 */

	public								void					selectFolderAndDocument							(CellTree[] trTree	, boolean automatic )
	{
		// Clears the selection and gathers, for each node, the children of its type 6 children
		// plus its type 7 and type 11 children, opening hidden ones, for a later
		// automaticSelection.
		CellTree tmpCopyCPT = null;
		
		int			 nbSelect	= trTree.length;
	
		// Reset selection
		
		if (attributsSheet != null)
			for (int i=0;i<attributsSheet.length;++i)
				attributsSheet[i].unselectAll();
		
		treeSheet.unselectAll();
		
		for(int i=0;i<nbSelect;++i)
		{
			int nbElem = trTree[i].getNumberOfChildren(false);
			
			if (automatic)
			{
				if(listAutomaticSelection == null)
					listAutomaticSelection = new Vector(1);
			
				listAutomaticSelection.addElement(trTree[i]);
			}
			
			// NB: Main problem here: value changed arrive after the update of CATCell
			// To avoid this problem we use an outside vector else is not really operationnal
			
			for  (int nbElemSelect=0; nbElemSelect<nbElem;++nbElemSelect)
			{	
				CellTree tmpCT = trTree[i].getChildren(nbElemSelect);

				switch (tmpCT.getType())
				{
					case 6:
						// First case, selection of dependent object, select all of its son, expand ?
						
						int nbFolderElement	= tmpCT.getNumberOfChildren(false);
						
						for (int iterChild = 0; iterChild < nbFolderElement; iterChild++)
						{
							tmpCopyCPT = tmpCT.getChildren(iterChild) ;// Must call only one time though getChildren
							
							// Expand path again, because odd to subscribe for model view
							// Si l'objet etait deja selectionne ca ne pose pas de pb a mettre encore
							// une fois dans le vector
							
							if (!tmpCopyCPT.isShown())
								tmpCopyCPT.expandPath();
							
							if (listAutomaticSelection == null)
								listAutomaticSelection = new Vector(1);
			
							listAutomaticSelection.addElement(tmpCopyCPT);
						}

						break;
					
					case 7:

						// Expand path again, because odd to subscribe for
						// model view: should be better

							if (!tmpCT.isShown())
													tmpCT.expandPath();

							if (listAutomaticSelection == null)
								listAutomaticSelection = new Vector(1);
			
							listAutomaticSelection.addElement(tmpCT);
						
						break;
					
					case 11:

								// Expand path again, because odd to subscribe for
								// model view: should be better

							if (!tmpCT.isShown())
													tmpCT.expandPath();

							if (listAutomaticSelection == null)
								listAutomaticSelection = new Vector(1);
			
							listAutomaticSelection.addElement(tmpCT);
					
						break;
					
					default:
						break;
				}
			}	
			
			// Invoke a late automatic selection of the collected nodes

			SwingUtilities.invokeLater
			(
				new					Runnable						()
				{
					public					void					run							()
					{
						automaticSelection () ;
					}
				}
			);
		}
	}
	
						/**
							 * Invoke a late automatic selection of the collected nodes
						 * The selection of new object happened, when timer thread release, which
						 * context is different from the thread which initiate treatment
							 */

	private			final					void								automaticSelection			()
	{
		// Selects each gathered cell in order, passing true only for the last, then empties the
		// list.
		if (listAutomaticSelection == null)
			listAutomaticSelection = new Vector(0);
		
		int nbElem = listAutomaticSelection.size();
		
		for (int i=0;i<nbElem;i++)
			treeSheet.operateSelection((CATCell)(listAutomaticSelection.elementAt(i)) , true,false, i == (nbElem-1));
		
		listAutomaticSelection.removeAllElements();
		
	}
    
  /**
   * Selects every unselected document revision row by its row index; every cell in the column is
   * cast to CellTreeNode.
   */
  public void selectAllFoldersAndDocuments() {
	   
      // Select all documents but not folders , to allow deletion
	  
	  Vector  treeColumn = treeSheet.getColumn( myTreeRep.getIndexOfCellTreeNode() );
	  int nbChild = treeColumn.size();
	  CellTreeNode child = null;
	  for (int j=0; j< nbChild; j++)
	  {	  
		   child = (CellTreeNode) treeColumn.elementAt(j);
		   if (child.isSelected()==false) {
		      if((child.getXNode().Type).equals("ENOVIA_VPMDocumentRevision")) {
				 treeSheet.operateSelection(new Point (-1,j), true, false);
			  }
			  
		  }	   	   
	  }

  }
   
  /**
   * Removes a node and its subtree, clears filler rows and the selection, and drops a fatherless
   * node from the model's root table.
   */
  private final void functionDropRoot(CellTree mynode) {

    // Clean node 
    removeChild ( mynode , false);
	
	if (treeSheet.getLines().size()>0) {
		 removeEmptyTreeCellNodes();	
	}

	listOfSelection.removeAllElements();
  	
  	updateDeleteRow(0);
    
    if(mynode.getFather()== null) {
       globalKey.setUUID(mynode.getHashKey());
       getInstanceSubModel().getListOfRoot().remove(globalKey);             
    }
  	
  }
  
  /**
   * Removes the node's children but keeps its own row, repeating on the first child until none is
   * left.
   */
  public void cutOnlyChildren(CellTree mynode ) {
  	  while ( mynode.getNumberOfChildren(false) != 0) {
  	    cutChild( mynode.getChildren(0) );
   	  }
  }

  /**
   * Removes a subtree depth first. A collapse node's row is found by reference comparison instead
   * of indexOf; the same row index is deleted from every sheet.
   */
  public void cutChild(CellTree mynode ) {
	Vector  treeColumn = treeSheet.getColumn( myTreeRep.getIndexOfCellTreeNode() );

	while ( mynode.getNumberOfChildren(false) != 0) {
  	    cutChild( mynode.getChildren(0) );
		listOfSelection.removeElement(mynode);	   
	} 	  
   	int index = treeColumn.indexOf(mynode);

	ViewSelectionTrace.println("cutChild : indexOf(mynode)="+index);
    if(mynode.getType() == CollapseNode.COLLAPSE_TYPE) {
		ViewSelectionTrace.println("cutChild : mynode is a CollapseNode->search for its index in treeColumn");	
		ViewSelectionTrace.println("cutChild : treeColumn.size()="+treeColumn.size());
		boolean found=false;
		for(int i=0;i<treeColumn.size()&&!found;i++) {
			if(mynode==(CellTree)treeColumn.elementAt(i)) {
				ViewSelectionTrace.println("cutChild : mynode found at index"+i);	
				index=i;
				found=true;
			}
		}
    }

	int nbAttrTab=0;
	if ( attributsSheet != null)
	   nbAttrTab=attributsSheet.length;
	   
	for (int i=0 ;i < nbAttrTab && index != -1; i++)
      attributsSheet[i].deleteRow(index, false);
   // remove the node's own row
	if ( index != -1 )
	  treeSheet.deleteRow(index, false);
	mynode.detachChildren();
	//  end of cutChild for mynode
  }
  
  /**
   * Removes the children first, then detaches the node, takes it out of the selection and clears
   * its flag, and deletes its row in every sheet.
   */
  private void removeChild(CellTree mynode, boolean refreshAttrSheet) {

  	// Clean node and children
    while (mynode.getNumberOfChildren(false) != 0) {
   	  removeChild( mynode.getChildren(0), refreshAttrSheet );
    }
  	 mynode.detachChildren();
	 listOfSelection.removeElement(mynode);
     mynode.setActionOn(false);
  	 int index = treeSheet.getColumn( myTreeRep.getIndexOfCellTreeNode() ).indexOf(mynode);

	 int nbAttrTab=0;
	 if ( attributsSheet != null)
	   nbAttrTab=attributsSheet.length;
  	 for (int i=0 ;i < nbAttrTab && index != -1; i++)
      attributsSheet[i].deleteRow(index, false);
  	  
     // remove the node's own row
	 if ( index != -1 )
	  treeSheet.deleteRow(index, false);

	  //  end of removeChild for mynode
  }
  
  public void functionCloseRoot(XNode[] newnodes) {
	 
	 int max = newnodes.length;

	 Vector  treeColumn = treeSheet.getColumn( myTreeRep.getIndexOfCellTreeNode() );
	   	   
	  for (int i=0; i < max; i++) {
	   XNode myxnode = newnodes[i]; 
       Node myroot = myxnode.Nodes[myxnode.Nodes.length-1] ;

	   globalKey.setUUID(myroot.UUID);
       int index = -1;
       // Several rows can carry the same root UUID. Dropping a row shifts the later rows up, so
       // the search resumes at the index of the last match until none is left. globalKey is one
       // shared lookup object and is overwritten on each call.
       index = 0;
       do  {
          globalKey.setUUID(myroot.UUID);
          index = treeColumn.indexOf(globalKey, index);
	   		   
	      if (index != -1) {

             CellTree mynode = (CellTree) treeColumn.elementAt(index);
			functionDropRoot(mynode);

	      }
		}while ( index != -1);

	  }
	  
	//  end of functionCloseRoot for mynode
  } 

  /**
   * Switch Expand/flat instance in view
   */
  
  // Function to Expand instance
  protected static class ExpandInstance extends AbstractAction 
  {
  	/**
  	 * Expands collapsed instances and fires "expandview".
  	 */
  	private final instanceClassView outer;
     protected ExpandInstance(instanceClassView outerView)
	 {
		 super();
		outer=outerView;
	 }


     public void actionPerformed(ActionEvent e)
	 {
		outer.functionExpandInstance();
		outer.fireAction("expandview");
	 }

  }
  
  
  
  /**
   * sort
   * in configuration mode ,in order to be sure filter works with identical tree order as client one, 
   * it's necessary to remove empty TreeCellNode()
   * @param tab : table holding the sort column
   * @param column : number of column, -1 for none
   * @param sortOrder :  sort direction
  */
  public final void sortTree(CATTableTree tab , int column , boolean sortOrder) {

     // In matrix mode the filler rows go before sorting, so the tree and the matrix sort the same
     // rows, and the matrix selection is cleared.
     if (defaultTypeRep==7) {
        //in order to be sure filter works with identical tree order as client
        //its necessary to remove empty TreeCellNode()
        removeEmptyTreeCellNodes();
		//Unselect the matrix
		if (cfgMatrixCmd != null && (CfgViewMatrix) (Object) cfgMatrixCmd.getView() != null && ((CfgViewMatrix) (Object) cfgMatrixCmd.getView()).getTable() != null){
            ((CfgViewMatrix) (Object) cfgMatrixCmd.getView()).getTable().clearSelection();	
		}
     }
	 
     //necessary update to have correct display of text and key for sort
     if (defaultTypeRep == 1) {
       repaint();
     }
	 
      // Each row's sort key is the cell text of the sort column, or the node's own text when that
      // cell is blank.
      Vector  columnKey=null; 
      if (column != -1)
        columnKey=tab.getColumn(column);
      Vector treeColumn = treeSheet.getColumn( myTreeRep.getIndexOfCellTreeNode() );
      int nb = 0;

      if (columnKey!=null) 
	    nb = columnKey.size();
      else 
	    nb = treeColumn.size();	  

      //loop on column
      for (int i=0; i< nb; i++) {
    	int index1=0;
      	if (tab !=null)  
      	  index1 = tab.getRelativePosition(i);
      	else  
      	  index1 = treeSheet.getRelativePosition(i);
	
        CATCell cell1 = null;
        if (columnKey!=null)  
            cell1 = (CATCell) columnKey.elementAt(index1);
		
        CellTree treecell1 = (CellTree) treeColumn.elementAt(index1);
		//use the cell text as sort key, else the node's own text
        if(cell1 != null && cell1.getString().trim().length()!=0) 
           treecell1.setShortKey(cell1.getString());
        else   
           treecell1.setShortKey( treecell1.toString());
      }
      
      //set the sort order
      sortTree(sortOrder);
	  
      // The matrix model is sorted by the expanded instance list and realigned.
      if (defaultTypeRep==7) {
			if (cfgMatrixCmd != null && cfgMatrixCmd.getTableModel()!= null) {
                ((CfgMatrixTableModel) cfgMatrixCmd.getTableModel()).sort(getExpandedInstances());
				refreshConfigMatrixOnClient();				
			}	
	  }
  }

  
  /**
   * Stores the direction; true sorts with 1, false with -1.
   */
  public final void sortTree(boolean sortOrder) {
	this.sortDirection = sortOrder;
	
    if(sortOrder)
      treeSheet.Sort(1);
    else  
      treeSheet.Sort(-1);
  }

  public final void resetSort(Object[] routesID, boolean caseSensitive) {
	treeSheet.resetSort(routesID, caseSensitive);
  }
  
  public final boolean getSortDirection() {
	return this.sortDirection;
  }
  
  public final void setTypeView(int value) {
	defaultTypeRep=value;
	myTreeRep.setTypeView(defaultTypeRep);
  }

  public final int getTypeView() { return defaultTypeRep;}
  
  /**
   * Function for Applying View
   */
  public final void applyView(CellTree mytrees[], int typeView) {
   
    setTypeView(typeView);
	if (typeView==1) {
		getInstanceSubModel().fireInstanceEvent( new InstanceEvent(this, null, InstanceEvent.SHOW_TREE_VIEW ) );
	}else if  (typeView==3) {
		getInstanceSubModel().fireInstanceEvent( new InstanceEvent(this, null, InstanceEvent.SHOW_PDM_VIEW ) );
	}

    treeSheet.deselectSelection();
    treeSheet.removeAllRows(true);
  	if ( attributsSheet != null) {
	  for (int i=0; i<attributsSheet.length; i++) {
        attributsSheet[i].removeAllRows(true);
  	  }
  	}
	getInstanceSubModel().getListOfRoot().clear();
    listOfSelection.removeAllElements();
    insertChildren(null, mytrees, 0, true, false, false, -1, -1);
    showSelectionInRep(null);

    treeSheet.repaintLines(0,0);
			        
	if(selectedComponent!=null) {
	   ((CATTableTree) selectedComponent).repaintLines(0,0);
	}
	
  
  }
  /**
   * Refreshes the view from the given nodes
   */
  public void refreshView(XNode[] winXNode) {
		 // Rebuilds the tree from XNodes and clears the right pane; in matrix mode it realigns the
		 // matrix.
		 getInstanceSubModel().fireInstanceEvent( new InstanceEvent(this, null, InstanceEvent.SHOW_TREE_VIEW ) );
   	     removeAllRows();
   	     setTreeIS(winXNode);
		 showSelectionInRep(null);

		 if (defaultTypeRep==7) {
  	    	refreshConfigMatrixOnClient();
	     }
  }
  /**
   * Method used to refresh configuration matrix
   */
  public boolean refreshConfigMatrix() {
    // Rebuilds the matrix only in mode 7 and shows the last selection again; returns whether it
    // did.
    if(IsTreeExpanded)
	IsTreeExpanded=false;
	
	if(defaultTypeRep==7) { 	   
	   createConfigMatrix();
	   if(lastSelection != null) 
        showSelectionInRep(lastSelection); // Show the last saved selection		   	   
	   return true;
   	 }
	 return false;
  }
  
  /**
   * Refreshes the configuration matrix on the client side
   */
  
  public boolean refreshConfigMatrixOnClient() {
   		   	  
      // In mode 7 outside insert mode: a full rebuild when there is no matrix model or after an
      // expand or collapse, otherwise filler rows are removed, added again and the matrix
      // realigned.
      if (defaultTypeRep==7) {	
		 if(!_insertMode){
            if((cfgMatrixCmd == null || cfgMatrixCmd.getTableModel() == null || IsTreeExpanded)) {
			 	
		 	   	refreshConfigMatrix();
			   return true;
		       		
		    }else{
			 removeEmptyTreeCellNodes();
			 updateTreeBasedOnConfigMatrix();
			 updateConfigMatrixBasedOnTree();
			 if(lastSelection != null) 
                showSelectionInRep(lastSelection); // Show the last saved selection	
			 return true;	
			}
		 }	  
   	 }
	 return false;   
  }
  
  // For clearing all instance 
  private void removeAllRows() {
	treeSheet.deselectSelection();
	treeSheet.removeAllRows(true);
	if (attributsSheet != null) {
	  for (int i=0; i<attributsSheet.length; i++) {
   	    attributsSheet[i].removeAllRows(true);
   	  }
	}
	if( getInstanceSubModel().getListOfRoot()!=null){
    	getInstanceSubModel().getListOfRoot().clear();
	}
  }
  
  /**
   * disposeAllElements()
  */
  
  public void disposeAllElements() {
	
    if (attributsTabPanel != null) attributsTabPanel.removeAll();
	
	if (mainIdentityCard != null)	 {
      mainIdentityCard.removePropertyChangeListener(this);
	  mainIdentityCard.removeAll();
	}
	
    if (separat!=null) separat.removeAll();
	removeAll();
	selectedComponent = null;
   	
	if ( treeSheet != null) {
  	  Vector treeCellNodeColumn = treeSheet.getColumn( myTreeRep.getIndexOfCellTreeNode() ); // gets TreeCellNode only in order to avoid a casting
  	  int nb = treeCellNodeColumn.size();
  	  for (int i=0; i<nb; i++) {
  	  	try {
        	((CellTreeNode)treeCellNodeColumn.elementAt(i)).putInstanceClassModel(null); //disposes instance stored into node
  	  	} catch (ClassCastException e) {
  	  	}
  	  }
  	
  	treeSheet.removeAllRows(false);
  	treeSheet.removePropertyChangeListener(this);
	treeSheet.removeAllListeners();
	treeSheet.removeAllChildren();
	treeSheet.setActifChild(null);
	}
	
   	if (jpopupmenu != null)  {
	  jpopupmenu.setInvoker(null);
  	  jpopupmenu = null;
  	}
	
  	if ( attributsSheet != null) {
	int nbAttrSheet = attributsSheet.length;
  	for (int i=0; i<nbAttrSheet; i++)  {
	  attributsSheet[i].removeAllRows(false);
  	  attributsSheet[i].removePropertyChangeListener(this);
  	  attributsSheet[i].removeAllListeners();
	  attributsSheet[i].setMasterSheet(null);
  	  attributsSheet[i] = null;
	}
	}
	
  	attributsSheet = null;
    treeSheet = null;	
	

	if ( SheetRootNode != null) {
		SheetRootNode.disposeClass();
		SheetRootNode = null;
	}
	if (myCusto != null) {
		myCusto.releaseCustomizeEditor();
		myCusto = null;
	}
	myTreeRep = null;
	
	if ( familiesListSheet != null) 
		familiesListSheet.clear();
	currentConfigContext=null;
	// The shared clipboard is reset only when this view owns it.
	if(VPMClipboard.clipboard.getOwner() == this) {
	  VPMClipboard.clipboard.resetOwner();
	}
	listOfSelection.removeAllElements();
	lastSelection=null;
      
  }
  
  /**
   * Returns the lock type of the view properties.
   */
  public Integer getPropertiesItemInstance() {
		return new Integer(propertyInstance.getTypeLock());
  }
  
  public void setPropertiesItemInstance(Integer mode) {
	propertyInstance.setTypeLock(mode);
  }
  public boolean isCommandDoc() {
	return commandDoc;
  }
  public void setCommandDoc(boolean commandDoc) {
	this.commandDoc = commandDoc;
  }
  
  public Integer getExpandDocMode() {
    return (new Integer(expandDocMode));
  }
  
  public void setExpandDocMode(Integer expDocMode) {
  	expandDocMode=expDocMode.intValue();
    getInstanceSubModel().setExpandDocMode(expandDocMode);

  }
  public Boolean getExpandTechPackMode() {
    return (new Boolean(expandTechPackMode));
  }
  
  public void setExpandTechPackMode(Boolean expTechPackMode) {
  	expandTechPackMode=expTechPackMode.booleanValue();

  }  
  
  public boolean getShowStandardPart() {
	return showStandardPart;
  }
  
  public void setShowStandardPart(boolean mode) {
	showStandardPart=mode;
	getInstanceSubModel().setShowStandardPart(showStandardPart);
  }
  
  public boolean getInstIDMode() {
	return instIDMode;
  }
  
  public void setInstIDMode(boolean mode) {
  	// Static field, so every view changes while only this view's model is told.
  	instanceClassView.instIDMode=mode;
	getInstanceSubModel().setInstIDMode(instIDMode);
  } 
  
  public Integer getPropertiesDatasView() {
		return new Integer(propertyInstance.getTypeView());
  }
  
  /**
   * Changes the view type. The new value is stored before the PDM check, so it stays stored even
   * when the warning returns early. 6 shows only the tree, 2 the identity card, 1 the attribute
   * sheet, and 7 builds the configuration matrix after the common refresh.
   */
  public void setPropertiesDatasView(Integer mode) {

	ViewSelectionTrace.println("Inside setPropertiesDatasView()");
	
	propertyInstance.setTypeView(mode);  
	// with the new PDM view enabled, the view cannot be changed while the PDM view is shown:
	// warn the user
	if((CommonSupport.getParameter("ENOVIA_NewPDMView") != null) 
		&& (CommonSupport.getParameter("ENOVIA_NewPDMView").equalsIgnoreCase("true") == true)	
		&& (getTypeView()==3))  
	{
		new WarningMessage(VpmLanguage.VPMProductEditorRB.getString("PDMNoViewChange"), (Component)this);
		 return;	
    }
	
	switch (mode.intValue()) {

      // User defined View	
      case	6: 	
		// Each switch away from the matrix removes it first.
		removeConfigMatrix();
	  	defaultTypeRep = 6;

	  	onlyTreeRep=true;		
showOnlyTree(true);
  	  	getInstanceSubModel().fireInstanceEvent( new InstanceEvent(this, null, InstanceEvent.SHOW_NONE_VIEW ));
		getInstanceSubModel().setExpandSheetMode(false);
break;

	// Sheet view	
  	  case 2: 
		removeConfigMatrix();
	  	defaultTypeRep = 2;
	  	onlyTreeRep=false;

showAttributsTabPanel();
	  	getInstanceSubModel().fireInstanceEvent( new InstanceEvent(this, null, InstanceEvent.SHOW_IDENTITYCARD_VIEW ));
		getInstanceSubModel().setExpandSheetMode(false);
		setBannerBottomInset(5, true);
  	  	break;

  	  case 1: 
	  	removeConfigMatrix();
	    getInstanceSubModel().fireInstanceEvent( new InstanceEvent(this, null, InstanceEvent.ASK_UPDATE_WITH_ATTRIBUTS ) );
  	  	defaultTypeRep = 1;

	  	onlyTreeRep=false;
showAttributsTabPanel(); 
		getInstanceSubModel().fireInstanceEvent( new InstanceEvent(this, null, InstanceEvent.SHOW_SHEET_VIEW ));
        getInstanceSubModel().setExpandSheetMode(true);    
		setPopupMenuInView("InstancePopupMenu");
		setBannerBottomInset(5, true);
	  	break;

     default :
		break;
      
    }

	
   	getInstanceSubModel().
				fireInstanceEvent( new InstanceEvent ( this, null, InstanceEvent.REFRESH_WORKSHOP ) );

	if(lastSelection != null){
   		showSelectionInRep(lastSelection);
   	}
    // Every view but the matrix rebuilds the tree from its XNodes.
    if (mode.intValue()!=7)   {
		refreshView(getTreeXNode());
    }
      
  	if (mode.intValue()==7) {
  	  	ViewSelectionTrace.println("Showing config matrix");
	  	onlyTreeRep=false;
  	  	defaultTypeRep = 7;  	  	
		getInstanceSubModel().setExpandSheetMode(false);
		treeSheet.setDisableColumnView(true);

showOnlyTree(false); 		    
        
	showConfigMatrix();
	//Repaint the vertical divider
	
		if(separat.getDividerLocation()>10){
		  // Moving the divider by one and back forces the split pane to lay out again without a
		  // visible change.
		  separat.setDividerLocation(separat.getDividerLocation()-1);
		  separat.setDividerLocation(separat.getDividerLocation()+1);
		 }
		
		resetDividerLocation(false);

		getInstanceSubModel().fireInstanceEvent( new InstanceEvent(this, null, InstanceEvent.SHOW_CONFIG_MATRIX ));
	}else {
	   // Outside the matrix no filler rows are kept.
	   removeEmptyTreeCellNodes();
   }
}

	/** Adds the popup menu items (refresh, column orientation) for the config matrix.
	 */
	private void initConfigMatrixMenuItems() {

		// Each item is created and added once.
		if (refreshMatrixMenuItem == null) {
			refreshMatrixMenuItem = new JMenuItem(refCfgMatrix);
			matrixPopupMenu.add(refreshMatrixMenuItem);
			refreshMatrixMenuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt){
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
					// From horizontal headers it switches to vertical ones with a bottom inset of
					// the header font ascent times 9.5 (ascent 12 gives 114), and the header
					// height becomes banner height plus 15 plus the inset. The reverse uses inset
					// 5 and banner height plus 25 minus the previous inset.
					if (((CfgViewMatrix)(cfgMatrixCmd.getView())).areColumnHeadersHorizontal()){
						isCfgMatrixHeaderVertical = true;
						bottomInset = (int)(((CfgViewMatrix)(cfgMatrixCmd.getView())).getColumnHeaderFontAscent() * 9.50);
						setBannerBottomInset(bottomInset, true);
						((CfgViewMatrix)(cfgMatrixCmd.getView())).setTableHeaderPreferredHeight(myInstanceBanner.getHeight() + 15 + bottomInset);

					}
					else {
						isCfgMatrixHeaderVertical = false;
						setBannerBottomInset(5, true);
						((CfgViewMatrix)(cfgMatrixCmd.getView())).setTableHeaderPreferredHeight(myInstanceBanner.getHeight() + 25 - bottomInset);
					}
					((CfgViewMatrix)(cfgMatrixCmd.getView())).changeColumnsOrientation();
					((AbstractTableModel)(((CfgViewMatrix)(cfgMatrixCmd.getView())).getTable().getModel())).fireTableStructureChanged();
				}
			});
		}
	}

	/**
	 * Only the bottom inset changes; the other insets are kept.
	 */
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

			// Moving the divider by one and back lays out the banner again.
			separat.setDividerLocation(separat.getDividerLocation()-1);
			separat.setDividerLocation(separat.getDividerLocation()+1);
		}

	/**
	 * Announces the matrix view, builds the matrix and adds its popup items.
	 */
	public void showConfigMatrix(){
		getInstanceSubModel().fireInstanceEvent(new InstanceEvent(this,
																															null,
																															InstanceEvent.SHOW_CONFIG_MATRIX));
		createConfigMatrix();		

		initConfigMatrixMenuItems();
	}

	//Methods for dealing with configuration matrix.
	public boolean isConfigMatrixCreated() {
		return (cfgMatrixCmd != null);
	}

	/**
	 * Builds the matrix for the expanded part and product instances of the visible tree. It needs
	 * mode 7 and at least one instance; otherwise RevertTreeExpansion runs.
	 */
	public void createConfigMatrix(){
		//Not available in the multimap (5) and map (3) views:
			if (((myTreeRep!=null) && (myTreeRep.getTypeView() == 5))||
				 ((myTreeRep!=null)	&&  (myTreeRep.getTypeView() == 3)))
		{
			new WarningMessage(VpmLanguage.VPMProductEditorRB.getString("NoShowCfgMatrixInOtherViews"), this);
			return;
		}
		byte[][] xpnUUID = getExpandedInstances();
		//7 is the config matrix rendering:
		if ((xpnUUID!=null) && (xpnUUID.length!=0) && (defaultTypeRep == 7)){
			removeConfigMatrix();
			CommonSupport.showWaitingCursor();
			//Panel to hold domain-selector:
			JPanel southPanel = new JPanel(new BorderLayout());
			southPanel.add(new JLabel("Domain:"), BorderLayout.WEST);
			southPanel.add(domainSelector, BorderLayout.CENTER);
			//Build matrix for default domain:	
			cfgMatrixTrace.println("Building matrix for domain "+ currentDomain);
			// The matrix is built for the current domain, context, filter and sort flag.
			cfgMatrixCmd = new CfgCmdMatrix(false, xpnUUID, getCurrentConfigContext(), getDMUFilterContainer(), currentDomain, categorySortingIsEnabled);
			//In case of failure:
			if (cfgMatrixCmd.isProductUnconfigured()){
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
			// The matrix scrolls only horizontally; its vertical position comes from the tree
			// through "UpdateVerticalScroll".
			cfgMatrixScrollPane = new JScrollPane();
			cfgMatrixScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

			cfgMatrixVerticalScrollBar = cfgMatrixScrollPane.getVerticalScrollBar();
			cfgMatrixScrollPane.setViewportView(((CfgViewMatrix)(cfgMatrixCmd.getView())).getTable());
			cfgMatrixScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

			//Add the scroll pane to a panel.
			matrixPanel = new JPanel(new BorderLayout());
			matrixPanel.add(cfgMatrixScrollPane, BorderLayout.CENTER);
			matrixPanel.add(southPanel, BorderLayout.SOUTH);
			
			Component comp = separat.getRightComponent();
			if (comp != null)
				separat.remove(comp);

			separat.setRightComponent(matrixPanel);

			//Add table mouse listener:
			final JTable table = ((CfgViewMatrix)(cfgMatrixCmd.getView())).getTable();
			// Right click on the matrix table shows the matrix popup menu.
			table.addMouseListener(new MouseAdapter(){
				public void mousePressed(MouseEvent e){
					//Check for the popup trigger:
					if (e.isPopupTrigger()){
						matrixPopupMenu.show(e.getComponent(), e.getX(), e.getY());
					}
				}
			});
			// Filler rows and blank matrix rows are laid out now.
			refreshConfigMatrixOnClient();
			CommonSupport.hideWaitingCursor();
			//Fine-tune the height of the banner:

			if (((CfgViewMatrix)(cfgMatrixCmd.getView())).areColumnHeadersHorizontal() &&
				isCfgMatrixHeaderVertical){
				//The bottom inset is enlarged/reduced according to the font size
				bottomInset = (int)(((CfgViewMatrix)(cfgMatrixCmd.getView())).getColumnHeaderFontAscent() * 9.50);
				// Horizontal headers are turned vertical: the banner gets the larger inset and the
				// header height is the banner height plus 15 plus the inset.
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

	/**
	 * Takes the matrix out of the pane, drops the command and gives the banner its normal inset.
	 */
	private void removeConfigMatrix(){
		if (cfgMatrixCmd != null){
			if (((CfgViewMatrix)(cfgMatrixCmd.getView()) != null) && (((CfgViewMatrix)(cfgMatrixCmd.getView())).getTable() != null))
				((CfgViewMatrix)(cfgMatrixCmd.getView())).getTable().removePropertyChangeListener(this);
			Component comp = separat.getRightComponent();
			separat.remove(comp);
			separat.setRightComponent(null);
		    revalidate();
			repaint();
			cfgMatrixCmd = null;
			setBannerBottomInset(5, true);
		}
	}

	/**
	 * Removes all empty tree cell nodes from the tree.
	 */
	public void removeEmptyTreeCellNodes() {
		// Deletes every filler row, ignoring errors, then refreshes the tree and empties the list.
		if ((emptyTreeNodes == null) || (emptyTreeNodes.size() == 0))
			return;
			ViewSelectionTrace.println("Number of empty rows is "+emptyTreeNodes.size());
			try{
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
		for (int i=0;((treeVector!=null) && (i<treeVector.size()));++i){
			if ((treeVector.elementAt(i) instanceof CellTreeNode) &&
				(((CellTreeNode)(treeVector.elementAt(i))).getXNode()!= null)){
				CellTreeNode cellNode = (CellTreeNode)(treeVector.elementAt(i));
				XNode currentXNode = cellNode.getXNode();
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
                // A part or product instance without matrix rows also gets a blank row.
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
	 * A filler row has five cells; the last one points to the instance it belongs to. It is
	 * recorded so it can be removed later.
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
		// Returns an empty array, never null, when no instance is shown.
		byte uuid[][]= new byte[nodeVec.size()][];
		for (int i=0; i<nodeVec.size(); ++i){
		  uuid[i] = (byte[])(nodeVec.elementAt(i));
		}

		return uuid;
	}

	// End Configuration Matrix Section



	public Boolean getPropertiesSubstitute()
	{
		return new Boolean(propertyInstance.getSubstituteMode());
	}

	/**
	 * Stores the substitute mode and passes it to the model.
	 */
	public void setPropertiesSubstitute( Boolean val)
	{
		boolean v = val.booleanValue();
		propertyInstance.setSubstituteMode(v);

		getInstanceSubModel().setExpandSubstituteStatus(v) ;

	}

	public  void setModifRenderer(ModifRenderer ren)
	{
		treeSheet.setModifRenderer(ren);
	}
	public  ModifRenderer getModifRenderer()
	{
		return treeSheet.getModifRenderer();
	}

	/***********************
    	Add my attribut to serial command;
	************************/
	public void writeObject(ObjectOutputStream out)
	throws IOException, ClassNotFoundException
	{
		//save class version
		out.writeObject(new String("tag:VPM-IE-002"));

		out.writeObject(saveFamilySelected); // save the family property filtering

		out.writeObject(treeSheet.getSize());
		out.writeObject(attributsTabPanel.getSize());
		int currentDivPos = -1;
		if ( separat !=null )
			currentDivPos = separat.getDividerLocation();

		out.writeObject(new Integer(currentDivPos)); // save the current divider location instance position
		out.writeObject(new Integer(defaultTypeRep)); //save default tree representation

		out.writeObject(new Boolean(this.isVisible())); 
	}

	/***********************
    	Call my attribut to serial command;
	************************/
	public void readObject(ObjectInputStream in)
	throws IOException, ClassNotFoundException
	{
		try {
			String major_version = (String)in.readObject();
			saveFamilySelected = (String)in.readObject(); // read the family property filtering
			
			getInstanceSubModel().fireInstanceEvent(
                new InstanceEvent(instanceClassView.this,
                        saveFamilySelected,
                        InstanceEvent.PUT_FAMILY_SELECTED)
            );

			Dimension dimension = (Dimension)in.readObject();
			if (treeSheet!=null)
			{
				treeSheet.setSize(dimension);
				treeSheet.setPreferredSize(dimension);
			}

			Dimension dimension1 = (Dimension)in.readObject();
			if (attributsTabPanel!=null)
			{
				attributsTabPanel.setSize(dimension1);
				attributsTabPanel.setPreferredSize(dimension1);
			}

			myDividerLocation = ((Integer)in.readObject()).intValue();
			if (separat!=null )
			{
				if ( myDividerLocation != -1 )
					separat.setDividerLocation(myDividerLocation);
				else
					resetDividerLocation(false);
			}

			myTypeRep = (Integer)in.readObject(); //read default tree representation

			// The visibility flag is only written with this tag
			if (major_version.equals("tag:VPM-IE-002"))
			{
				java.lang.Boolean visibleInfo = (java.lang.Boolean) in.readObject();
				setShowView(visibleInfo);
			} 
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/******************************************************************
  	Select the treeSheet TitleMappingColumn associate to structureTree
	******************************************************************/
	public final Vector getStructureTree()
	{
		// Tree column in the mapping order of the tree sheet.
		return(treeSheet.getMappingColumn(myTreeRep.getIndexOfCellTreeNode()));
	}

	public final Vector getStructureTree(boolean force)
	{
		return(treeSheet.getMappingColumn(myTreeRep.getIndexOfCellTreeNode(),force));
	}

	/**
*  Export Table into an ascii manner
	*/
	public String[][] exportAsciiDatas()
	{
		// Temporary vector
		Vector myVect = getStructureTree();
		int curLength = myVect.size();

		// Selected sheet
		CATTableTree curSheet = (CATTableTree)selectedComponent;
		if (curSheet == null)
			return(new String[1][1]);

		// Visible columns only
		int numColCur = curSheet.getNumColumns();
		Vector vSelCol = new Vector(0);
		for (int j = 0; j < numColCur; j++)
		{
			if (curSheet.getTitleColumn(j).isVisible())
				vSelCol.addElement(new Integer(j));
		}
		int numCol = vSelCol.size();

		// Table creation
		String s[][] = new String[curLength + 1][numCol + 1];

		// Fill Table with Title
		for (int i = 0; i < numCol; i++)
		{
			Integer tInt = (Integer)vSelCol.elementAt(i);
			s[0][i + 1] = curSheet.getTitleColumn(tInt.intValue()).getText();
		}

		// Fill table with data
		for (int i = 0; i < curLength; i++)
		{
			// Treeview
			CATCell c = (CATCell)myVect.elementAt(i);
			if (c.getSize().height > 0)
			{
				s[i + 1][0] = c.getString();

				// Other
				for (int j = 0; j < numCol; j++)
				{
					Vector curCol = curSheet.getMappingColumn(((Integer)vSelCol.elementAt(j)).intValue());
					c = (CATCell)curCol.elementAt(i);
					s[i + 1][j + 1] = c.getString();
				}
			}
		}
		return(s);
	}

	/**
*  clear FindAllResultTable
	*/	
	public void clearFindAllResultTable()
	{
		FindAllResultTable = new Vector();
	}


	/**
*  Select the INstance from the pathBranch given.
	* pathBranch is the array of BObjectKey representing the branch of instances,
	* mode the index of the node compared in each XNode.
*/
	public void select(BObjectKey[] pathBranch, int mode)
	{
		// Avoid null pointer, or bad path ...
		if(pathBranch == null || pathBranch.length < 1)
			return;

		int i, j = 0, k;
		Vector v = treeSheet.getColumn(myTreeRep.getIndexOfCellTreeNode());
		int size = v.size();
		Vector resCell = new Vector();
		Vector resCellY = new Vector();

		int startIndex = 0;

		// loop on the pathBranch
		for(i=0;i < pathBranch.length; i++)
		{

			for(j=startIndex; j < size; j++)
			{
				k = treeSheet.getRelativePosition(j);
				Object obj = v.elementAt(k);

				if ( !( obj instanceof CellTreeNode ) )
					continue;

				CellTree cell = (CellTree)v.elementAt(k);

				// Do not consider edge / unexpand  / expand
				if(cell.getType() == CollapseNode.COLLAPSE_TYPE || (!(cell instanceof CellTreeNode)) )
					continue;

				XNode curNode = ((CellTreeNode)cell).getXNode();
				if ( !( curNode != null && curNode.Nodes != null && curNode.Nodes.length > mode ) )
					continue;

				if( VpmUtilities.areByteArraysEqual(pathBranch[i].UUID, curNode.Nodes[mode].UUID) )
				{
					if( treeSheet.isSelected((Cell) cell) == false )
					{
						resCell.addElement(cell);
						resCellY.addElement(treeSheet.getYCoordinate(j));	// Y position in model table
						startIndex = j + 1;
						break;
					}
				}
			}
		}

		CellTree[] tResCell = new CellTree[resCell.size()];
		for (int l = 0; l < tResCell.length; l++)
		{
			tResCell[l] = (CellTree)resCell.elementAt(l);

			// Update coordinates because of Sort column
			int x = ((Cell)tResCell[l]).getBounds().x;
			int y = ((Integer)resCellY.elementAt(l)).intValue();
			int width = ((Cell)tResCell[l]).getBounds().width;
			int height = ((Cell)tResCell[l]).getBounds().height;

			((Cell)tResCell[l]).setBounds(x, y, width, height);
		}

		treeSheet.operateSelection(tResCell, true, false);
		//Set Scroll bar    
		int scrollTo=30; // space

		if (tResCell.length > 0)
		{
			treeSheet.updateVerticalScrollBar(
                    ( (CellTreeNode)tResCell[tResCell.length-1]).getBounds().y-scrollTo);

			if(attributsSheet!=null)
			{
				for(i=0;i<attributsSheet.length;i++)
					attributsSheet[i].updateVerticalScrollBar(((CellTreeNode)tResCell[tResCell.length-1]).getBounds().y-scrollTo);
			}
		}
	}




  /**
   *  Select the Instance from the pathBranch given.
   * @return the number of selected cells.
   */
  public int select(XNode[] pathBranch)
  {
    // Avoid null pointer, or bad path ...
    if(pathBranch == null || pathBranch.length < 1)
      return 0;

    int i, j = 0;
    Vector v = treeSheet.getColumn(myTreeRep.getIndexOfCellTreeNode());
    Vector resCell = new Vector();
    for(i=0;i < pathBranch.length; i++)
    {
      // The column may grow when an instance is expanded
      for(j=0; j < v.size(); j++)
      {
        CellTree cell = (CellTree)v.elementAt(treeSheet.getRelativePosition(j));

        // Do not consider edge / unexpand  / expand
        if(cell.getType() == CollapseNode.COLLAPSE_TYPE || (!(cell instanceof CellTreeNode)) )
          continue;

        boolean same;

        XNode curNode = ((CellTreeNode)cell).getXNode();
        if ( curNode != null && curNode.Nodes != null)
        {
          if(curNode.Nodes[curNode.Nodes.length -1].DerivedType.equals("ENOVIA_VPMTempoItemInstance") == true)
            same = VpmUtilities.areTempoIIandIIRelated(pathBranch[i].Nodes[pathBranch[i].Nodes.length -1].UUID, curNode.Nodes[curNode.Nodes.length -1].UUID);
          else
            same = VpmUtilities.areByteArraysEqual(pathBranch[i].Nodes[pathBranch[i].Nodes.length -1].UUID, curNode.Nodes[curNode.Nodes.length -1].UUID);

          if(same == true )
          {
            if(treeSheet.isSelected((Cell) cell) == false)
            {
                if (((CellTreeNode)cell).isViewInTree() == false)
                {
                    functionExpandInstance();
                    if (((CellTreeNode)cell).isViewInTree() == true && !resCell.contains(cell))
                      resCell.addElement(cell);
                }
                else if (!resCell.contains(cell))
                  resCell.addElement(cell);
            }
          }
        }
      }
    }

    CellTree[] tResCell = new CellTree[resCell.size()];
    for (int l = 0; l < tResCell.length; l++)
    {
      tResCell[l] = (CellTree)resCell.elementAt(l);
    }

    treeSheet.operateSelection(tResCell, true, false);

    return tResCell.length;
  }

  private void printUUID(byte[] uid)
  {
    for(int i = 0; i < uid.length;i++)
    {
      System.out.print(uid[i]);
    }
    System.out.println();
    return;
  }


	/**
	 * Opens the path of any hidden result before selecting, because a row is selected by its place
	 * in the sheet.
	 */
	public void selectFindAllResultTable(boolean bState)
	{
		CellTree tCell[] = new CellTree[FindAllResultTable.size()];

		for(int i= 0; i<tCell.length; i++)
		{
			tCell[i] = (CellTree)FindAllResultTable.elementAt(i);
			// A line is selected by its place: a cell under a closed node is shown first.
			if (!tCell[i].isShown()) tCell[i].expandPath();
		}

		treeSheet.operateSelection(tCell, bState, false);
	}

	/**
* Set the treeSheet whith cellTree visible
	*/
	public void scrollToTreeNode(CellTreeNode cellTree)
	{
		//Set Scroll bar 
		int treeY = cellTree.getBounds().y;

		treeSheet.updateVerticalScrollBar(treeY);

		if(attributsSheet!=null)
		{
			for(int i=0;i<attributsSheet.length;i++)
				attributsSheet[i].updateVerticalScrollBar(treeY);
		}

	}


	/**
* find the node in cellTreeNode that match
* with the typeName or attributeName with given filter,
* starting at startIndex.
	* return the index following the match, or -1
	*/
	public int findIn(Vector v,
			String        filter,
			int           startIndex,
			int           type,
			String        typeName,
			String        attributeName,
			short				  filterType,
			boolean       inSelect,
			boolean				caseSensitive,
			boolean				findAll,
			boolean				viewSheet)
	{
		// No vector given, sheet mapped
		boolean globalVector = false;

		if(v == null)
		{
			globalVector = true;
			v = treeSheet.getColumn(myTreeRep.getIndexOfCellTreeNode());
		}
		else
			globalVector = false;

		int tmpTag = 0;

		int i = 0, k = 0, size = v.size();
		for(i=startIndex; i < size; i++)
		{
			ViewSelectionTrace.println ("JDO:in bc loop");		
			k = (globalVector ? treeSheet.getRelativePosition(i) : i );

			if(((CellTree)v.elementAt(k)).getType() != CollapseNode.COLLAPSE_TYPE)
			{
				CellTreeNode cell = (CellTreeNode)v.elementAt(k);
				tmpTag = cell.getType();
				if(tmpTag == 4)
					tmpTag = 3;
				if(tmpTag == type)
				{

					// "*" matches the first cell of the type.
					if ( filter.equals("*") )
					{
						ViewSelectionTrace.println ("JDO:in if filter = *");		
						if (cell.isSelected() == false)
						{
							if ( findAll )
							{
								FindAllResultTable.addElement(cell);
							} else {
								treeSheet.operateSelection((Cell)cell, inSelect,false);
							}
						}
						return(i + 1);
					}

					XNode curNode = cell.getXNode();

					int findType = 0;
					String s_value = null;
					String []  valueLst = null;
					boolean m_caseSensitive = caseSensitive ;
					// Sheet search reads the attribute, or else the context property, of the first
					// path node of type typeName; otherwise the last node's name is compared.
					if ( viewSheet )
					{

						ViewSelectionTrace.println ("instanceClassView.findin()- case VIEWSHEET");
						int numNode=curNode.Nodes.length;
						int ij = 0;
						findType=0;
						while ( ij<numNode && findType==0)
						{
							ViewSelectionTrace.println ("instanceClassView.findin()- xnodeCell.type="+curNode.Nodes[ij].Type+"---");
							if (curNode.Nodes[ij].Type.equals(typeName))
							{
								findType=1;
								break;
							}
							ij++;
						}
						if ( findType!=0 )
						{
							// attr by xnode
							Any attr  = findAttribut(curNode.Nodes[ij].AttributeList,attributeName );
							if (attr == null){
								// contextual values
								attr = findAttribut(curNode.Nodes[ij].ContextPropertiesList,attributeName );
							}

							if ( attr!=null )
							{
								ViewSelectionTrace.println ("valueAttr is not NULL,  attrName="+attributeName);
								// 5: string array attribute
								if (filterType == 5){
									valueLst=VpmUtilities.convertSequenceToStringArray(attr);
									for (int nb=0;nb<valueLst.length;nb++){
										ViewSelectionTrace.println ("instanceClassView.findin()." 
												+"valueLst["+nb+"]="+valueLst[nb]);
									}
								}
								else {
									s_value=VpmUtilities.convertAnyToString(attr);
									ViewSelectionTrace.println ("instanceClassView.findin()."+"s_value="+s_value);
								}
							}
						}
					}
					else
					{	// only from instance value
						int szm = curNode.Nodes.length;
						s_value = curNode.Nodes[szm-1].Name;
						ViewSelectionTrace.println ("instanceClassView.findin()."+"s_value="+s_value);
					}
                    String s_filter=filter;
					if (!m_caseSensitive)
					{
						s_filter=filter.toLowerCase();
					}
					ViewSelectionTrace.println ("s_filter = "+s_filter);
					if ( filterType == 5 )
					{
						boolean isChecked = false;
						int iVal = 0;
                        
						while ( valueLst != null && iVal<valueLst.length && isChecked ==false)
						{
							if      (!caseSensitive) valueLst[iVal]=valueLst[iVal].toLowerCase();
							ViewSelectionTrace.println ("valueLst["+iVal+"]="+valueLst[iVal]);
							if ( VpmUtilities.isInFilter(valueLst[iVal],s_filter) )
							{
								int res = 1;
								isChecked = true;
								if (cell.isSelected() == false)
								{
									if ( findAll )
									{
										FindAllResultTable.addElement(cell);
									} else {
										treeSheet.operateSelection((Cell)cell, inSelect,false);
									}
								}
								return(i + 1);
							}
							iVal++;
						}
					}
					else
					{
						if ( s_value != null )
						{
							if (!caseSensitive) s_value=s_value.toLowerCase();
							ViewSelectionTrace.println ("s_value = "+s_value);
							// 1: date attribute
							if ( filterType == 1 )
							{
								// Dates are compared after whole division by 100000 and rounding,
								// so 1234567890 and 1234512345 both become 12345 and match.
								long dDate = 100000L;
								double value = Long.parseLong(s_value)/dDate;
								double filterDate = Long.parseLong(s_filter)/dDate;
								
								s_value = Long.toString(Math.round(value));
								s_filter = Long.toString(Math.round(filterDate));
								
								ViewSelectionTrace.println ("s_value for Date fields = "+s_value);
								ViewSelectionTrace.println ("s_filter for Date fields = "+s_filter);
							}
							if ( VpmUtilities.isInFilter(s_value,s_filter) )
							{
								if (cell.isSelected() == false)
								{
									if ( findAll )
									{
										FindAllResultTable.addElement(cell);
									} else {
										treeSheet.operateSelection((Cell)cell, inSelect,false);
									}
								}
								return(i + 1);
							}
						}
					}
				}
			}
		}
		return(-1);
	}

	/**
	 * Returns the value of the first attribute with that name, or null; ijj has already moved past
	 * the match, hence ijj-1.
	 */
	private Any findAttribut( ProductAttribute[] attrList, String attrname)
	{
		int ijj = 0;
		int attrNum=attrList.length;
		int attrFound=0;
		Any valueAttr = null;

		// get the Attribut
		while ( ijj<attrNum && attrFound==0)
		{
			if (attrList[ijj].Name.equals(attrname))
			{
				attrFound=1;
			}
			ijj++;
		}
		// get the value of the attr
		
		if ( attrFound!=0 ){
			valueAttr = attrList[ijj-1].Value;
		}
		return valueAttr;
	}

	/**
	 * Puts every cell back into the filter and restores type view 1.
	 */
	public void resetFilter ( )
	{
		Vector v = treeSheet.getColumn(myTreeRep.getIndexOfCellTreeNode());

		int size = v.size();
		for (int r = 0; r<size; r++)
		{
			CellTreeNode cell = (CellTreeNode)v.elementAt(treeSheet.getRelativePosition(r));
			cell.setInFilter(true);
		}

		SheetRootNode.setTypeView(1);
		treeSheet.updateHeight();
	}

	/**
	 * Keeps cells of nodeType whose attribute value matches, and their ancestors; cells of that
	 * type with a non-matching value are filtered out; other types stay. Type view 4 is set when
	 * anything was filtered out.
	 */
	public void applyFilter(String txt, int nodeType, AttributComponent compo, boolean caseSensitive)
	{
		Vector v = treeSheet.getColumn(myTreeRep.getIndexOfCellTreeNode());
		int size = v.size();
		int mySize = -1;

		String attrname = "";
		String typename = "";
		String s_filter= txt;
		if(compo != null)
		{
			attrname = compo.getDescribe().attributename;
			typename = compo.getDescribe().objectindex;
		}

		boolean appliFilter = false;

		unselectSelection();

		int i = 0;
		for(i=0;i < size; i++)
		{
			CellTreeNode cell = (CellTreeNode)v.elementAt(treeSheet.getRelativePosition(i));

			int tmpTag = cell.getType();
			
			if(tmpTag == 4)
				tmpTag = 3;
			
			if(tmpTag == nodeType)
			{
				// attr by xnode
				XNode curNode = cell.getXNode();
				int szm=curNode.Nodes.length;
				int findType=0;
				int ij = 0;
				while ( ij<szm && findType==0){
					if (curNode.Nodes[ij].Type.equals(typename)){
						findType=1;
					}
					ij++;
				}
				if (findType!=0 ){

					Any valueAttr=findAttribut(curNode.Nodes[ij-1].AttributeList,attrname );
					if ( valueAttr == null){
						valueAttr=findAttribut(curNode.Nodes[ij-1].ContextPropertiesList,attrname );
					}
					if ( valueAttr!=null )
					{
						String s_value=VpmUtilities.convertAnyToString(valueAttr);
						if (!caseSensitive)
						{ s_value=s_value.toLowerCase();
						s_filter=txt.toLowerCase();
						}
						if (VpmUtilities.isInFilter(s_value,s_filter) )
						{
							cell.setInFilter(true);
							CellTreeNode father = (CellTreeNode)cell.getFather();
							while ( father!=null && father.isInFilter ()==false )
							{
								father.setInFilter(true);
								father = (CellTreeNode)father.getFather();
							}
						}
						else {
							appliFilter = true;
							cell.setInFilter(false);

						}
					}
				}
			}
			else
			{
				cell.setInFilter(true);
			}
		}

		if (appliFilter)
			SheetRootNode.setTypeView(4);
		else
			SheetRootNode.setTypeView(1);
		treeSheet.updateHeight();
	}

	/**
	 * Collects the context XNodes of root and its subtree in pre-order; null when empty.
	 */
	public XNode[] getTreeXNode(CellTree root)
	{
        Vector xNodes = new Vector();

        getSubTree(root, xNodes, false);

        XNode[] myXNodes = null;
        if (xNodes!=null && xNodes.size()>0)
        {
            myXNodes = new XNode[xNodes.size()];
            xNodes.copyInto(myXNodes);
        }

	  return myXNodes;
	}

	private void getSubTree(CellTree cell, Vector xNodes, boolean originOnly)
	{
		if (cell!=null)
		{
			if (originOnly)
			{
				xNodes.addElement(cell.getXNode());
			} else {
				XNode[] xrep = cell.getCtxtXRep();
				for (int k=0; k<xrep.length; k++) xNodes.addElement(xrep[k]);
			}
      int nb = cell.getNumberOfChildren(false);
      for(int i=0;i<nb;i++)
      {
         CellTree child = cell.getChildren(i);
         getSubTree(child, xNodes, originOnly);
      }
		}
	}

  /**
   * Hands the update of the given cells to the event thread from a low-priority background
   * thread. Only the first cell is updated with first set to true.
   */
  static class threadedCellUpdate extends Thread
  {
    private CellTree [] selections;
    private final instanceClassView view;

    threadedCellUpdate(instanceClassView view, CellTree [] selections)
    {
      this.view = view;
      this.selections = selections;
      setPriority(MIN_PRIORITY);
    }

    public void updateCells()
    {
      start();
    }

    public void run()
    {
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
      for (int i = 0; i < selections.length; i++)
      {
        boolean first = false;
        if (i == 0)
        {
          first = true;
        }
        view.updateCellTreeNode(selections[i], selections[i].getXNode(), first);
      }
        }
      });
    }
  }

  /**
   * getTreeXNode : get the content of the view as a list of XNode
   * 
   * @return list of XNode object representing the content of the view
   */
 
  public XNode [] getTreeXNode()
  {
    // A saved default tree wins; otherwise the context XNodes of every cell in display order are
    // returned.
    XNode [] treeNode = loadDefaultTree();
    if (treeNode != null)
     return treeNode;
    CellTable myCellTable = getLockedInstances(true, false);
    if (myCellTable != null)
    {
      int nbCells = myCellTable.size();
      Vector retain = new Vector(nbCells);
      int j = 0;
     
      for (int i = 0; i < nbCells; i++)
      {
        XNode [] tmpXNode = myCellTable.elementAt(i).getCtxtXRep();
        int tmpXNodeSize = tmpXNode.length;
        instancesExpandTrace.println("getTreeXNode: tmpXNodeSize=" + tmpXNodeSize);
        for (int k = 0; k < tmpXNodeSize; k++)
        {         
          retain.addElement(tmpXNode[k]);
          j++;
        }
      }
      treeNode = new XNode[retain.size()];
      retain.copyInto(treeNode);
    }
    return treeNode;
  }

  /**
   * setActiveInstance : set the current active instance of the tree
   * 
   * @param newActiveInstance :
   *                the new active instance
   */
  public void setActiveInstance(CellTree newActiveInstance)
  {
    activeInstance = newActiveInstance;
  }

  /**
   * getActiveInstance : get the current active instance of the tree
   * 
   * @return active instance of the tree
   */
  public CellTree getActiveInstance()
  {
    return activeInstance;
  }

  /**
   * getLockedInstances : get the locked instances of the tree
   * 
   * @param locked :
   *                false to keep only the instances locked by the current user
   * @return the locked instances
   */
  public CellTable getLockedInstances(boolean locked)
  {
    return getLockedInstances(locked, false);
  }

  /**
   * getLockedInstances : get the locked instances of the tree
   * 
   * @param locked :
   *                false to keep only the instances locked by the current user
   * @param withoutRoot :
   *                all instances with our without the root instances
   * @return the locked instances
   */
  public CellTable getLockedInstances(boolean locked, boolean withoutRoot)
  {
    // With locked false only cells locked by the current user, compared without case, are kept;
    // withoutRoot drops level-0 cells.
    CellTable myCellTable = new CellTable(0);

    Vector myCol = treeSheet.getColumn(myTreeRep.getIndexOfCellTreeNode());
    int Nbvalued = myCol.size();

    for (int i = 0; i < Nbvalued; i++)
    {
      int relativeIndex = treeSheet.getRelativePosition(i);
      if (myCol.elementAt(relativeIndex) instanceof CellTree)
      {
        CellTree tstCell = (CellTree) myCol.elementAt(relativeIndex);
        boolean setIt = true;
        if (!locked)
        {
          if (tstCell.getLockStatus() != null)
          {         
            if (!tstCell.getLockStatus().owner.toLowerCase()
              .equals(ENOVTypesManager.getCurrentUser().toLowerCase()))
            {

              setIt = false;
            }
          } else
          {
            setIt = false;
          }
        }
        if (withoutRoot)
        {
          if (setIt && tstCell.getLevel() == 0)
            setIt = false;
        }
        if (setIt)
        {         
          myCellTable.addElement(tstCell);
        }
      }
    }
    return myCellTable;
  }

  /**
   * saveDefaultTree : Save the default XNode tree
   * 
   * @param theXNodeTree : 
   *                the XNode tree to save
   */
  public void saveDefaultTree(XNode [] theXNodeTree)
  {
    // Saved on SheetRootNode; loadDefaultTree returns it.
    if (SheetRootNode != null)
      SheetRootNode.setDefaultXNodeTree(theXNodeTree);
  }

  /**
   * loadDefaultTree : Load the default XNode tree
   * 
   * @return the XNode tree
   */
  public XNode [] loadDefaultTree()
  {
    if (SheetRootNode != null)
    {
      if (SheetRootNode.getDefaultXNodeTree() != null)
        return SheetRootNode.getDefaultXNodeTree();
    }
    return null;
  }

  /**
   * setSaveTree : Save the XNode tree when switching between the different in the same model
   * 
   * @param theXNodeTree :
   *                the XNode tree to save
   */
  public void setSaveTree(XNode [] theXNodeTree)
  {
    // The given array itself is kept.
    if (theXNodeTree != null )
    {
     ViewSelectionTrace.println(" instanceClassView , setSaveTree");
     retainedTree = new XNode[theXNodeTree.length];
     retainedTree = theXNodeTree ;
    } 
  }

  /**
   * getSaveTree : Get the XNode tree when switching between the different in the same model
   * 
   * @return the XNode tree saved
   */
  public XNode [] getSaveTree()
  {
      
   ViewSelectionTrace.println(" instanceClassView , getSaveTree");
   return retainedTree;
  }

  
  /**
   * <b>Builds the cells for the given XNodes and displays them in the view.</b>
   * 
   * @param treeXNode :
   *                XNode list of the current catlet view
   */
  public final void setTreeIS(XNode [] treeXNode)
  {
     setTreeIS(null, treeXNode);
  }

  
  /**
   * <b>Builds the cells for the given XNodes and displays them in the view.</b>
   * 
   * @param tree : 
   *                selected instance in the view, or null
   * @param treeXNode : 
   *                XNode list of the current catlet view
   */
  public final void setTreeIS(CellTree tree, XNode [] treeXNode)
  {
    // last root node met, kept across the XNodes
    Node tmpNode = null;
    Node cellNode ;

    short level;
    int nodeLevel = 0;
    
    Vector cCells = new Vector();
    short lastCellTreeNodeLevel = 0;
    int lastNodeLevel = 0;    
    // stores the current list of pending CellTreeNodes
    // for a given cellTreeNodes grouping.
     Stack breakCellNodeStack = new Stack();
    // stack for levels corresponding to the pending CellTreeNodes
     Stack breakCellNodeLevels = new Stack();
    
    for (int i = 0; i < treeXNode.length; i++)
    {
     cellNode = treeXNode[i].Nodes[treeXNode[i].Nodes.length - 1];
     level = cellNode.Level;
     nodeLevel = Math.abs(level);

     instancesExpandTrace.println("cellNode.Level = " + cellNode.Level);
      
     // Going deeper opens a new group for the level being left.
     if( nodeLevel > lastNodeLevel) 
     {
       breakCellNodeStack.push(new Vector());
       breakCellNodeLevels.push(new Integer(lastCellTreeNodeLevel));
     }
     /* If the nodeLevel is less than the last level, 
      * then group break-node hashes to make it a collapsed node.
      */
     else if (nodeLevel < lastNodeLevel)   
     {
       Vector ctnGroup = null;
       // Going back up closes every group opened at this depth or below. A group opened under a
       // negative level joins the enclosing group; any other becomes a collapse node.
       while (!(breakCellNodeStack.empty()) && (Math.abs(((Integer)breakCellNodeLevels.peek()).intValue()) >= nodeLevel))
       {
         ctnGroup = ((Vector)breakCellNodeStack.pop());
         short tmpLevel =  ((Integer)breakCellNodeLevels.pop()).shortValue();
         /* Collapsed node is created only if the group is not empty.
          */
         if (ctnGroup.size() > 0)
         {
           if ((tmpLevel < 0) && !breakCellNodeStack.empty())
             ((Vector) breakCellNodeStack.peek()).addAll(ctnGroup);
           else
             cCells.addElement(new CollapseNode(true, null, ctnGroup));
         }
       }
     }

     // a negative level marks a collapsed node: its CellTreeNode goes to the pending group
     //
     CellTreeNode ctNode ;
     if (level >= 0)
     {
      // A level-0 node becomes the root node for the following cells.
      if (level == 0)      
        tmpNode = cellNode;
      
      ctNode = new CellTreeNode(true, null, cellNode, SheetRootNode.getType(treeXNode[i].Type), tmpNode, treeXNode[i], getInstanceSubModel());
      ctNode.setModified(isModified(treeXNode[i]));        
      cCells.addElement(ctNode);
     
     }
     else
     {     
      instancesExpandTrace.println("Found a collapsed node");
       
      // A collapsed member first met at the top gets a group of its own.
      if (breakCellNodeStack.empty())
       {     
        breakCellNodeStack.push(new Vector());
        breakCellNodeLevels.push(new Integer(lastCellTreeNodeLevel));
       }
       
       ctNode = new CellTreeNode(true, null, cellNode, SheetRootNode.getType(treeXNode[i].Type), cellNode, treeXNode[i], getInstanceSubModel());
       ctNode.setModified(isModified(treeXNode[i]));        
       ((Vector) breakCellNodeStack.peek()).add(ctNode);
     }
    
      // Setting the current instance here on the CellTreeNode
      if ((activeInstance != null) && (ctNode!= null) && (VpmUtilities.areByteArraysEqual(ctNode.getHashKey(), activeInstance.getHashKey())))
        ctNode.setCurrentInstance(true);

      lastCellTreeNodeLevel = level;
      lastNodeLevel = nodeLevel;
    }

    /*
     * Post process the Stack for any elements that need to be still grouped.
     */
    while (!(breakCellNodeStack.empty()))
    {
      Vector ctnGroup = ((Vector)breakCellNodeStack.pop());
      short tmpCellTreeNodeLevel = ((Integer)breakCellNodeLevels.pop()).shortValue();

      /*
       * Only if the grouping is not empty, collapsed node needs to be created for grouping.
       */
      if (ctnGroup.size() > 0)
      {
        if ((tmpCellTreeNodeLevel < 0) && !breakCellNodeStack.empty())
          ((Vector)breakCellNodeStack.peek()).addAll(ctnGroup);
        else
          cCells.addElement(new CollapseNode(true, null, ctnGroup));
      }
    }

   int toBeDisplayed = cCells.size();
    // No cell leaves the view as it is and sets isPDMRefreshReqd.
    if(toBeDisplayed == 0) isPDMRefreshReqd = true;
    else if (toBeDisplayed > 0 )
    {
       CellTree [] tBS = new CellTree[toBeDisplayed];
       cCells.copyInto(tBS);
       displayXnodeInView(tree, tBS, treeXNode);
    }
  }


  /**
   * <b> Invoked when a Clipboard no longer holds a Transferable instance</b>.The window system
   * invokes this method on the ClipboardOwner of the old clipboard contents
   * after a new Transferable instance has been placed on the clipboard
   * 
   * @param c -
   *                the Clipboard
   * @param t -
   *                the Transferable to get from the Clipboard
   */
  public void lostOwnership(Clipboard c, Transferable t)
  {
  }

  /**
   * <b>Reopen the instance with the same level as if expanded</b>
   * 
   * @param myCell :
   *                CellTree to open
   * @param level :
   *                the expand type
   */
  public void reopenCellInTree(CellTree myCell, int level)
  {
    // Remove any empty CellTreeNodes
    removeEmptyTreeCellNodes();

    instancesExpandTrace.println("reopenCellInTree(): myCell = " + myCell.toString() + ", level = " + level);
    this.expandType = level;
    boolean localExpandFlag = true;
    
    // check if myCell is already expanded from server
    
    if (myCell.isExpandedFromServer())
    {
      instancesExpandTrace.println("myCell.isExpandedFromServer() is true.");
      cutOnlyChildren(myCell);
      // set flag so that expandCellTree is invoked with
      // only client side expansion of children
      localExpandFlag = false;
    }
    myCell.reopenCellTree(localExpandFlag, level);
 
   
  }

  /*
   * receives notification that anInstanceEvent was just performed
   * from the modelSource of anInstanceEvent anInstanceEvent :
   * information relative to the event that just occured
   * 
   * @see com.lanvebex.vpm.product.catlet.event.InstanceEventListener#InstancePerformed(com.lanvebex.vpm.product.catlet.event.InstanceEvent)
   */
  public void InstancePerformed(InstanceEvent anInstanceEvent)
  {
    if ((anInstanceEvent.getModelSource() != getInstanceSubModel())
      && (anInstanceEvent.getType() != InstanceEvent.XNODE_LOCKED))
      return;

    perfoTrace.printlnIn("instanceClassView.InstancePerformed");
    int [] sourceStatus = anInstanceEvent.getSourceStatus();
    
    int [] tab = anInstanceEvent.getObjectStatus();
   
    switch (anInstanceEvent.getType())
    {
      case InstanceEvent.ADD_SUBSTITUTE_IN_VIEW :
        perfoTrace.println("ADD_SUBSTITUTE_IN_VIEW");
        addSubstituteInView((XNode) anInstanceEvent.getSource(), anInstanceEvent.getListOfXNodeSeq());
        if(defaultTypeRep == 7)
          refreshConfigMatrixOnClient();
        break;
         
      case InstanceEvent.SELECT :
      {
        perfoTrace.println("SELECT");
        unselectSelection();
       
        Vector cst = (Vector)anInstanceEvent.getObjectOfInstance();
        int nbC = cst.size();

        CellTree [] st = new CellTree[nbC];
        for (int i = 0; i < st.length; i++)
          st[i] = (CellTree) cst.elementAt(i);
        
        // Scrolls the tree to the last selected cell only while its scroll bar is visible, but
        // always scrolls the attribute sheets.
        treeSheet.operateSelection(st, true, false);
       
        int adjVal = 30;
        if (treeSheet.isVerticalScrollBarVisible())
        {
          treeSheet.updateVerticalScrollBar(((CellTreeNode) st[st.length - 1]).getBounds().y - adjVal);
        }

       
        if (attributsSheet != null)
          for (int i = 0; i < attributsSheet.length; i++)
          {
            attributsSheet[i].updateVerticalScrollBar(((CellTreeNode) st[st.length - 1]).getBounds().y - adjVal);
          }
        break;
      }
     
        
      
      case InstanceEvent.ADD_XNODE_IN_VIEW :
      {
        perfoTrace.println("ADD_XNODE_IN_VIEW");
 
        // One XNode or an array of XNodes is added.
        if(anInstanceEvent.getObjectOfInstance() instanceof XNode)
          addItemInstance(anInstanceEvent.getSource(),anInstanceEvent.getXNodeObject());
        else
          addItemInstance(anInstanceEvent.getSource(),(XNode [])anInstanceEvent.getObjectOfInstance());
        
        if(defaultTypeRep == 7)
          refreshConfigMatrixOnClient();
      }
       break; 
     
      case InstanceEvent.UNSELECT : 
      {    
        perfoTrace.println("UNSELECT");
        unselectSelection();
        break ;
      }
      
      case InstanceEvent.CUT_PCO_LINK_XNODE_IN_VIEW : 
      {    
        perfoTrace.println("CUT_PCO_LINK_XNODE_IN_VIEW");
 
        CellTreeNode cellNode = (CellTreeNode)anInstanceEvent.getObjectOfInstance();
        functionCut(cellNode);
        if(defaultTypeRep == 7)
          refreshConfigMatrixOnClient();
        break ;
        
      }
      
      // Unlike the link cut, this also cuts every other row of the same part instance.
      case InstanceEvent.CUT_XNODE_IN_VIEW : 
      {    
        perfoTrace.println("CUT_XNODE_IN_VIEW");
 
        CellTreeNode cellNode = (CellTreeNode)anInstanceEvent.getObjectOfInstance();
        functionCut(cellNode);
        propagateCut(cellNode);
        if(defaultTypeRep == 7)
          refreshConfigMatrixOnClient();
        break ;
        
      }
      
      case InstanceEvent.DISPLAY_XNODE_IN_VIEW :
      {
        perfoTrace.println("DISPLAY_XNODE_IN_VIEW");
        if(anInstanceEvent.getSource() instanceof XNode)
        { 
          System.out.println("-----------------------IN DISPLAy QLA QLA---------- ");
         
          XNode xn = (XNode)anInstanceEvent.getSource();
          checkInstanceInView(xn);
          if (xn != null)
          {
           int numNodesInPath = xn.Nodes.length;        
           Node node = xn.Nodes[numNodesInPath - 1];
           
           CellTree [] selections = new CellTree[1];
           // getActionCell clears the flag, so it is set again: addInstanceInView finds the cell
           // through the same flag after the old documents and tech packs are dropped.
           CellTree aCell = getActionCell(node.UUID);
           selections[0] = aCell; 
           
           if(aCell != null)
           {
             aCell.setActionOn(true);
             dropFolderAndDocument(selections);
             dropTechPacks(selections);
           }
           addInstanceInView(xn, sourceStatus ,anInstanceEvent.getListOfXNodeSeq(), tab);
          }
          if(defaultTypeRep == 7)
            refreshConfigMatrixOnClient();
        }
        break ;
      }
      case InstanceEvent.EXPAND_ALL_XNODE_IN_VIEW :
      {
        perfoTrace.println("EXPAND_ALL_XNODE_IN_VIEW");
        if(anInstanceEvent.getSource() instanceof XNode)
        { 
         XNode xn = (XNode)anInstanceEvent.getSource();
         checkInstanceInView(xn);
         if (xn != null)
         {
          int numNodesInPath = xn.Nodes.length;        
          Node node = xn.Nodes[numNodesInPath - 1];
          
          CellTree [] selections = new CellTree[1];
          CellTree aCell = getActionCell(node.UUID);
          selections[0] = aCell; 
          
          if(aCell != null)
          {
           aCell.setActionOn(true);
           dropFolderAndDocument(selections);
           dropTechPacks(selections);
          }
          addInstanceInView(xn, sourceStatus,anInstanceEvent.getListOfXNodeSeq(), tab);
         }
         if(defaultTypeRep == 7)
            refreshConfigMatrixOnClient();
        }
        break ;
      }
      
  
      case InstanceEvent.DISPLAY_TECH_PACKS_IN_VIEW :
      {
        XNode xn = (XNode)anInstanceEvent.getSource();
         
        int numNodesInPath = xn.Nodes.length;
        Node node = xn.Nodes[numNodesInPath - 1];
         
        CellTree [] selections = new CellTree[1];
        CellTree aCell = getActionCell(node.UUID);
        selections[0] = aCell;
         
        if(aCell != null)
        {
         aCell.setActionOn(true);         
         dropTechPacks(selections);
        }
        addInstanceInView((XNode)anInstanceEvent.getSource(),anInstanceEvent.getListOfXNodeSeq());
        if(defaultTypeRep == 7)
         refreshConfigMatrixOnClient();
        break ;
      }

      case InstanceEvent.DISPLAY_DOCUMENT_IN_VIEW :
      {
        perfoTrace.println("DISPLAY_DOCUMENT_IN_VIEW");
        addDocumentsInView((XNode [])anInstanceEvent.getObjectOfInstance());
        if(defaultTypeRep == 7)
         refreshConfigMatrixOnClient();
        break ;
      }
          
      
      case InstanceEvent.DISPLAY_XNODE_DOCUMENTS_IN_VIEW :
      {
        perfoTrace.println("DISPLAY_XNODE_DOCUMENTS_IN_VIEW");
        if(anInstanceEvent.getSource() instanceof XNode)
          {
            XNode xn = (XNode)anInstanceEvent.getSource();
            
            if (xn != null)
            {
             int numNodesInPath = xn.Nodes.length;        
             Node node = xn.Nodes[numNodesInPath - 1];
             
             CellTree [] selections = new CellTree[1];
             CellTree aCell = getActionCell(node.UUID);
             selections[0] = aCell; 
             
             if(aCell != null)
             {
               aCell.setActionOn(true);
              dropFolderAndDocument(selections);             
             }
             addInstanceInView(xn,anInstanceEvent.getListOfXNodeSeq());            
            }
            if(defaultTypeRep == 7)
             refreshConfigMatrixOnClient();
          }
             
        break ;
      }
      
      case InstanceEvent.REFRESH_VIEW :
      {
        perfoTrace.println("REFRESH_VIEW");
        refreshView((XNode [])anInstanceEvent.getObjectOfInstance());
        if(defaultTypeRep == 7)
          refreshConfigMatrixOnClient();
        break ;
      }
      
      case InstanceEvent.XNODE_LOCKED :        
      {
        perfoTrace.println("XNODE_LOCKED");
       
        /* Event fired by another model */
        if(anInstanceEvent.getModelSource() != getInstanceSubModel())
        {
          attributsTrace.println("AAAAA");
          if(anInstanceEvent.getObjectOfInstance() != null)
          {
            CellTree [] selections = (CellTree [])anInstanceEvent.getObjectOfInstance();
            Vector myCol = treeSheet.getColumn(myTreeRep.getIndexOfCellTreeNode());
            for (int j = 0; j < selections.length; j++)
            {
              if( selections[j] != null)
              { 
                int ind = -1 ;
                globalKey.setUUID(selections[j].getXNode().Nodes[selections[j].getXNode().Nodes.length - 1].UUID);
                do    
                {                    
                  ind = myCol.indexOf(globalKey, ind + 1);
                  if (ind != -1)
                  {                    
                    CellTree aCell = (CellTree)myCol.elementAt(ind);
                    aCell.setLockStatus(selections[j].getLockStatus());
                    boolean first = false;
                    if( j == 0 )
                      first = true;
                    updateCellTreeNode(aCell, aCell.getXNode(), first);
                  } 
                } while (ind != -1);
              }
            }
          }
        }
        else
        {
         attributsTrace.println("BBBBB");
         // With refresh lock active, the cells are selected again from their XNodes, or the pane
         // is cleared when there is none.
         if(_isRefreshLockActive)
         {
          attributsTrace.println("CCCCC");
          if(anInstanceEvent.getObjectOfInstance() != null)
          {
            CellTree [] sels = (CellTree [])anInstanceEvent.getObjectOfInstance();
            if(sels.length > 0)
            {
              getInstanceSubModel().fireInstanceEvent(new InstanceEvent(this,null,InstanceEvent.ASK_UPDATE_WITH_ATTRIBUTS));
           
              XNode [] xn = null;
              if (sels != null && sels.length > 0)
              {
                xn = new XNode[sels.length];
                for (int j = 0; j < sels.length; j++)
                  xn[j] = sels[j].getXNode();
              }
              if (xn != null && xn.length > 0)
              {
                attributsTrace.println("++ qla Ccalling restore selection on property setting");
                selectObjectInView(xn);
              }
            }
            else
              showSelectionInRep(null);
          }
         }
         else
         {
          attributsTrace.println("DDDDD");
          CellTree [] selections = (CellTree [])anInstanceEvent.getObjectOfInstance();
       
          if (selections != null)
          {
            // While the catlet closes the cells are refreshed at once; otherwise a background
            // thread posts the refresh to the event thread.
            if(anInstanceEvent.getIsCatletClosing())
            {            
              for (int i = 0; i < selections.length; i++)
              {
                boolean first = false;
                if (i == 0)
                {
                  first = true;
                }
                updateCellTreeNode(selections[i], selections[i].getXNode(), first);
                // following message added for debug purpose only
                attributsTrace.println("For selections[" + i + "]:");
                attributsTrace.println( selections[i].getLockStatus().owner + ":" +
                                        selections[i].getLockStatus().ownerRef + ":" + 
                                        selections[i].getLockStatus().status + ":" + 
                                        selections[i].getLockStatus().substatus);
              }
            }
            else
            {            
              new threadedCellUpdate(this, selections).updateCells();
            }
          }
         }
        }
        break;
      }
        
      case InstanceEvent.REFRESH_LOCK :      
      {    
        perfoTrace.println("REFRESH_LOCK");
      
       // Each given cell gets its XNode applied again.
       CellTree [] cellsToLock = (CellTree [])anInstanceEvent.getObjectOfInstance();
       if(cellsToLock != null)
       {
        int nbSelPath = cellsToLock.length;
       
        for(int i = 0; i < nbSelPath; i++)
        {
          updateCellTreeNode(cellsToLock[i], cellsToLock[i].getXNode(), true);
        }
        
        if(defaultTypeRep == 7)
          refreshConfigMatrixOnClient();
       }
       break;
      }
 
      case InstanceEvent.XNODE_MODIFIED_IN_VIEW :
      {
       perfoTrace.println("XNODE_MODIFIED_IN_VIEW");
      
       // Marks an XNode or a cell as modified.
       if(anInstanceEvent.getObjectOfInstance() instanceof XNode)
        setAsModified((XNode)anInstanceEvent.getObjectOfInstance());
       else if(anInstanceEvent.getObjectOfInstance() instanceof CellTree)
        setAsModified((CellTree)anInstanceEvent.getObjectOfInstance());         
       break;
      }
    }
    perfoTrace.printlnOut();
  }

  /**
   * Computes the lists of attributes that shouldn't be able to be
   * updated if there are instances of this object/class.
   * format is: type of self, then type of parent, type of parent's
   * parent, etc... (in reverse order). Alternates between objects if
   * dealing with a part.
   * These are name structures such as VPMInstances and BOInstances rather
   * than real names (i.e.: VPM3DAssembly)
   * Here, this is only if we are modifying VPMBOPartInstance's types.
   */
  protected String[] getUnupdatableAttrTypes(XNode iModifiedItem)
  {
	attributsTrace.println("instanceClassView.getUnupdatableAttrTypes()");
	String unupdatableTypesForAttrs[] = null;
    
	// Only part instances get a list. The last node is dropped and the ancestors form the XNode
	// checked by the model.
	if (iModifiedItem.Type.compareTo("VPMBOPartInstance")==0)
    {
      Node[] tmpNodes = new Node[iModifiedItem.Nodes.length - 1];
      for (int i=0; i<iModifiedItem.Nodes.length - 1; i++)
      {
        tmpNodes[i] = (Node)iModifiedItem.Nodes[i].clone();
      }
      XNode tmpXNode = new XNode(tmpNodes[tmpNodes.length-1].Name, tmpNodes[tmpNodes.length-1].Type, tmpNodes);
      
      ItemInstanceModel instanceSubModel = (ItemInstanceModel)this.getInstanceSubModel();
      
      if (ItemInstanceModel.isUpdatable(tmpXNode) < 0)
      {
        // dont allow Part attrs change to custom types for part instances
        // whose parent(-assemblies) are made of standard parts:
        // check level of assemblies, this is alernated standard Assy, standard part...
        boolean isCustomPart = false;
        int loopAmt = tmpNodes.length;
        int loopAmtForCus = 0;
        // For a custom part the array is twice as long: types from the front and derived types
        // from the back. Types [A,B,C] with derived types [A',B',C'] give [A,B,C,C',B',A'].
        if (tmpNodes[loopAmt - 1].Type.compareTo(tmpNodes[loopAmt - 1].DerivedType)!=0)
        {
          attributsTrace.println(" =>It's a Custom Part");
          isCustomPart = true;
          loopAmtForCus = loopAmt * 2;
          unupdatableTypesForAttrs = new String[loopAmtForCus];
        }
        else
        {
          unupdatableTypesForAttrs = new String[loopAmt];
        }
        for (int i=0; i<loopAmt; i++)
        {
          attributsTrace.println(" -> adding Type "+tmpNodes[i].Type);
          unupdatableTypesForAttrs[i] = tmpNodes[i].Type;
          if (isCustomPart)
          {
            attributsTrace.println(" -> adding DerivedType "+tmpNodes[i].DerivedType);
            unupdatableTypesForAttrs[loopAmtForCus-1-i] = tmpNodes[i].DerivedType;
          }
        }
      }

    }
    return unupdatableTypesForAttrs;
  }

  public Boolean getShowView() {
		return new Boolean(this.isVisible());
	}

  /**
   * Shows or hides the whole view.
   */
  public void setShowView(Boolean newShowView) {
  	this.setVisible(newShowView.booleanValue());
  }

  public Boolean getPropertiesRefreshLock(){
  	return new Boolean(_isRefreshLockActive);
  }

  public void setPropertiesRefreshLock(Boolean newShowView) {
  	_isRefreshLockActive = newShowView.booleanValue();
  }

  public boolean getDocBoxVisibility(){
  	return _DocumentBoxVisibility;
  }

  public void setDocBoxVisibility(boolean newShowView) {
  	_DocumentBoxVisibility = newShowView;
  }

  /**
   * Registers a double-click listener; the list is created on first use.
   */
  public synchronized void addDblClickListener(DblClickListener listen)
  {
    if (dblListener == null)
      dblListener = new Vector(1);
    dblListener.addElement(listen);

  }
  public synchronized void removeDblClickListener(DblClickListener listen)
  {
    if (dblListener == null)
      return;
    dblListener.removeElement(listen);
  }
  /**
   * Each listener gets its own event.
   */
  protected void fireDblClickEvent()
  {
    if (dblListener == null)
      return;
    for (int i=0; i<dblListener.size(); i++)
    {
      ((DblClickListener)dblListener.elementAt(i)).doubleClickPerformed(new ActionEvent(this, 0, "Double Click"));
    }
  } 
  /**
   * This method allows to replace an object son with another one.
   *
   * first, let's find those values w/ oldObj
   * Then we must replace the value w/ newObj content
   *
   */
  public void replaceObject(XNode[] oldObj, XNode[] newObj) {
    // For each pair whose last UUIDs differ, the father of the first row with the old object is
    // flagged so addInstanceInView finds it, and the new object is added one level below it.
    // newObj must have at least as many nodes as oldObj.
    ViewSelectionTrace.println("replaceObject");
    // getColumn(level)
    Vector column = treeSheet.getColumn(myTreeRep.getIndexOfCellTreeNode());
    int index;
    int nbNodes = 0;
    for (int i=0; i<oldObj.length; i++) {
      nbNodes = oldObj[i].Nodes.length;
      nbNodes--;
      ViewSelectionTrace.println("nbNodes ="+nbNodes+" -> oldObj["+i+"] = "+oldObj[i].Name);
      if (!UUIDObject.compareOctetSeq(oldObj[i].Nodes[nbNodes].UUID, newObj[i].Nodes[nbNodes].UUID)) {
        ViewSelectionTrace.println("They are not equal");
        globalKey.setUUID(oldObj[i].Nodes[nbNodes].UUID);
        index = column.indexOf(globalKey, 0);
        if (index != -1) {
          ViewSelectionTrace.println("replaceObject -> Object trouve");
          ViewSelectionTrace.println("replaceObject -> Object found");
          // First we must get the father
          CellTree father = ((CellTree)column.elementAt(index)).getFather();
          father.setActionOn(true);
          // Then we get the father's xnode content
          XNode sourceNode = father.getXNode();
          // Then we must fill those values with the content of newObj
          XNode[] myNewObj = new XNode[1];
          myNewObj[0] = newObj[i];
          myNewObj[0].Nodes[nbNodes].Level = (short)(father.getLevel() + 1);
          father.setActionOn(true);
          // Now that we have all the informations we want
          // we can now add the sons
          addInstanceInView(sourceNode, myNewObj);
        }
      }
    }
  }
  /**
   * Allows each matrix message to show once more.
   */
  public void resetDataValues() {
    emptyMatrixExceptionThrown = false;
    unConfiguredProductErrorDisplayed = false;
    nullProductErrorDisplayed = false;
	
  }

	/**
	 * Inner class. Dialog panel checking part type and controlled-by changes.
	 */
    static class myUEDialogPanel extends UEDialogPanel {
      //
      // Local vars: changing attribute objects, and original values
      //
      private AttributComponent _partTypeNewValue;
      private AttributComponent _controlledByNewValue;
      private String _partTypeOrigStr;
      private String _controlledByOrigStr;

      final instanceClassView owner;
      public myUEDialogPanel(instanceClassView currentView, String clientID, String identity) {
        super(clientID, identity);
        owner = currentView;
        //       Initialize local components
        _partTypeNewValue		= null;
        _controlledByNewValue	= null;
        _partTypeOrigStr		= "";
        _controlledByOrigStr	= "";
      }
      /**
       * In "write" mode a local attribute manager is installed on the attribute view.
       */
      protected void checkMandatories() {
        owner.attributsTrace.println("myUEDialogPanel.checkMandatories()");
        super.checkMandatories();
        /* if in update (ie(modification) mode) */
        if (getCurrentMask().equals("write")) {
          owner.attributsTrace.println("myUEDialogpanel.checkMandatories -- MODIFYMASK");
          /* Loads my own manager */
          UEDialogPanelAttributsManager localPanelMgr = new UEDialogPanelAttributsManager(this, 1);
          owner.attributsTrace.println("About to set my own manager for myUEDialogPanel.");
          myViewAttribut.setManager(localPanelMgr);
        }
      }
	  
      public void checkAttribut(attributEvent evt) {
        owner.attributsTrace.println("myUEDialogPanel::checkAttribut()");
        AttributComponent comp =
            (AttributComponent) evt.getSource();
        String	recentAttrName = "";

        //
        // Compare the values with original oned
        //
        switch (evt.getType()) {
          case attributEvent.CHANGE:
			owner.attributsTrace.println("attributEvent.CHANGE");
            recentAttrName = comp.getDescribe().attributename;
            if (recentAttrName.equals("V511_ControlledBy")) {
              if (_controlledByOrigStr.equals("")==true) {
                _controlledByOrigStr = VpmUtilities.convertAnyToString(comp.getDescribe().value);
              }
			  if (owner.attributsTrace.getActive()==true) {
                owner.attributsTrace.println(recentAttrName+" original value = "+_controlledByOrigStr);
                owner.attributsTrace.println(recentAttrName+" has been changed to "+comp.getValue().toString());
              };
              if(_controlledByOrigStr.equals(comp.getValue().toString())) {
                _controlledByNewValue = null;
              } else {
                _controlledByNewValue = comp;
              };
            } else if (recentAttrName.equals("V511_PartType")) {

              if (_partTypeOrigStr.equals("")==true) {
                _partTypeOrigStr = VpmUtilities.convertAnyToString(comp.getDescribe().value);
              }
              if (owner.attributsTrace.getActive()==true) {
                owner.attributsTrace.println(recentAttrName+" original value = "+_partTypeOrigStr);
                owner.attributsTrace.println(recentAttrName+" has been changed to "+comp.getValue().toString());
              };
              if(_partTypeOrigStr.equals(comp.getValue().toString())) {
                _partTypeNewValue = null;
              } else {
                _partTypeNewValue = comp;
              };
            };
        }
      }
	  
      /**
       * When either attribute changed the model validates the result; when it is refused both
       * attributes go back to their originals.
       */
      protected boolean checkAttributsValidity() {
        owner.attributsTrace.println("myUEDialogPanel::checkAttributsValidity()");
        boolean areAttrValuesValid = true;

        ItemInstanceModel itemInstanceModel =
                (ItemInstanceModel)owner.getInstanceSubModel();

        if ((_partTypeNewValue!=null) || (_controlledByNewValue!=null)) {
          if (owner.attributsTrace.getActive()==true) {
            if (_partTypeNewValue!=null) {
              owner.attributsTrace.println("Part Type has changed -- check validity");
            };
            if (_controlledByNewValue!=null) {
              owner.attributsTrace.println("Controlled By has changed -- check validity");
            };
          };

          areAttrValuesValid = itemInstanceModel.validateAttributeChange(getResultXNode());

          if (!areAttrValuesValid) {
            owner.attributsTrace.println("Change not valid, put the values back to the original.");
            if (_partTypeNewValue!=null) {
              _partTypeNewValue.setValue(_partTypeOrigStr, false);
              _partTypeNewValue = null;
            };
            if (_controlledByNewValue!=null) {
              _controlledByNewValue.setValue(_controlledByOrigStr, false);
              _controlledByNewValue = null;
            };
          };
         };

        return areAttrValuesValid;
      }
      protected boolean execute() {
        owner.ViewSelectionTrace.println(" ### myUEDialogPanel::execute ");
        // The updated XNode is stored on the view for the "modifySuccess" event.
        XNode node = super.getResultXNode();
        owner.updatedXNode = owner.getInstanceSubModel().updateXNode(node);
        return true;
      }
    }
	
  public void updatePreferredColumnWidth()
  {
    if (treeSheet!=null)
      treeSheet.preferredColumnLayout();
  }

  public void refreshFilterView(){
  	  revalidate();
  	  repaint();
  }
  
  /**
   * The where-used tab is replaced by the first tab.
   */
  private int setviewindex(int tabindex) {
        String selecttile = mainIdentityCard.getTabTitleAt(tabindex);
        if( selecttile.equals(VpmLanguage.VPMIdentityCardRB.getString("WhereUsedView")) == true)
         tabindex = 0;
        return tabindex;
  }
  
  /**
   * Sets the right component again. With a matrix command, the matrix table is hidden but its
   * header stays, and the divider moves as for editing.
   */
  private void RevertTreeExpansion()
  {
  	  final Component otherview = separat.getRightComponent();
      separat.setRightComponent(otherview);
	  if( cfgMatrixCmd != null )
      {	  
	  		final CfgViewMatrix view = (CfgViewMatrix)(Object)cfgMatrixCmd.getView();
	  		view.getTable().setVisible(false);
	    	view.getTable().getTableHeader().setVisible(true);
	    	resetDividerLocation( true );
	  }else
	  {
		    resetDividerLocation( false );
	  }
  }
  	public void scrollToLastSelectedNode()
	{
        // Scrolls to the last result found, if any.
        if (FindAllResultTable != null && FindAllResultTable.size() > 0){
                final CellTree aCelltree = (CellTree)FindAllResultTable.lastElement();
                if (aCelltree != null)
                        scrollToTreeNode((CellTreeNode)aCelltree);
        }
	}

	
}
