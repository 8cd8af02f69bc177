/*
 * Builds and drives the Swing editor for a volume filter node in a filter tree. The user picks
 * either a table of pasted part or product instances, each with its own fully/partly mode, or a
 * six-value bounding box with a single mode, plus one clearance distance. getFilterRep builds the
 * panel once and fills it from the server filter model or from a saved GenericContainer. The OK,
 * Reset and Cancel buttons go through DMUFilterAction, which validates and fires "End Filter";
 * setFilter then clears the model's filter and writes either one VolumeFilter or an OR sequence.
 * The GUI index to server mode mapping (0→3, 1→4, 2→1, 3→2) is repeated in the conversion helpers
 * and the table model, so the copies must be kept in step.
 */
package com.lanvebex.vpm.product.command.view;

import com.lanvebex.catweb.base.swing.CATButtonGroup;
import com.lanvebex.catweb.base.swing.CATJRadioButton;
import com.lanvebex.catweb.base.swing.CATJUnitTextField;
import com.lanvebex.catweb.base.unit.DistanceUnitConvertor;
import com.lanvebex.catweb.base.unit.UnitConvertorFactory;
import com.lanvebex.catweb.base.unit.UnitException;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.Filters.filterTreeNode;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.base.link.DefaultVpmXNode;
import com.lanvebex.vpm.base.util.DMUFilterPanel;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VolumeFilter;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.util.volumeType;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * Listens to three sources: clipboard property changes (paste state), table row selection (cut
 * state), and the item state of the Instances radio button (which card is shown).
 */
public class VolumeFilterView extends filterTreeNode
  implements PropertyChangeListener, ListSelectionListener, ItemListener {

	/**
	 * Stays null until getFilterRep builds the panel. isFilterDefined, resetFilterView, setFilter,
	 * cancelFilterView and filterActived all branch on it to decide whether the widgets exist yet.
	 */
	private DMUFilterPanel view = null;
	private JPanel warningPanel = null;
  private JTable myTable;
  private JButton paste;
  private JButton cut;
  private JCheckBox actifCheck;
  private JComboBox comboBox;
  private CATJUnitTextField valueClearance;
  /**
   * Accurate flag. It is set by accurateAction or restored from the model or a container, copied
   * into every instance VolumeFilter by getAllVolumesFilter, and saved in the container only in
   * instances mode.
   */
  private boolean isAccurate = false;
  private myTableModel myTModel;
  /**
   * Snapshot of the GUI state taken on every getFilterRep call. The Cancel handler runs
   * cancelFilterView only when this is non-null.
   */
  private GenericContainer mySaveFilter;

  private boolean myFilterActivated;

  // ===========================================
  // Voir les colonnes dans la class myTableModel
  // ===========================================
  // Constantes
  // ==========
	protected final String TITLE				= VpmLanguage.VPMProductEditorRB.getString(
                                          				"volumeFilter");
  protected final String strClearance         = VpmLanguage.VPMProductEditorRB.getString(
                                          				"clearance");
  protected final String strFilterActived     = VpmLanguage.VPMProductEditorRB.getString(
                                          				"filterActivated");
  protected final String strAccurate          = VpmLanguage.VPMProductEditorRB.getString(
                                          				"filterAccurate");
  /**
   * Order matters: a position in this array is the GUI index 0..3 used by bbFullyPartlyCombo,
   * getValueAt and setValueAt, and that index is what convertToServerFPMode and getFPModeForGUI
   * translate.
   */
  String colFP[]                    = {     VpmLanguage.VPMProductEditorRB.getString("partlyin.DialogItem"),
                                            VpmLanguage.VPMProductEditorRB.getString("partlyout.DialogItem"),
                                            VpmLanguage.VPMProductEditorRB.getString("fullyin.DialogItem"),
                                            VpmLanguage.VPMProductEditorRB.getString("fullyout.DialogItem")
                                        };
  // Bounding Volume string
  protected final String strVolumeDefinedBy                   = VpmLanguage.VPMProductEditorRB.getString(
                                          				                                    "volumeDefinedBy");
  protected final String strInstances                         = VpmLanguage.VPMProductEditorRB.getString(
                                          				                                    "instances");
  protected final String strBoundingBox                       = VpmLanguage.VPMProductEditorRB.getString(
                                          				                                   "boundingBox");
  protected final String strFullyPartly                       = VpmLanguage.VPMProductEditorRB.getString(
                                          				                                    "fullyPartly");
  protected final String XMIN                                 = VpmLanguage.VPMProductEditorRB.getString(
                                          				                                   "Xmin.DialogItem");
  protected final String YMIN                                 = VpmLanguage.VPMProductEditorRB.getString(
                                          				                                   "Ymin.DialogItem");
  protected final String ZMIN                                 = VpmLanguage.VPMProductEditorRB.getString(
                                          				                                   "Zmin.DialogItem");
  protected final String XMAX                                 = VpmLanguage.VPMProductEditorRB.getString(
                                          				                                   "Xmax.DialogItem");
  protected final String YMAX                                 = VpmLanguage.VPMProductEditorRB.getString(
                                          				                                   "Ymax.DialogItem");
  protected final String ZMAX                                 = VpmLanguage.VPMProductEditorRB.getString(
                                          				                                   "Zmax.DialogItem");
  protected final String msgFPNotDefined          = VpmLanguage.VPMProductEditorRB.getString(
                                          				                                   "fullyPartlyNotDefined");
  protected final String msgInvalidBBValues    = VpmLanguage.VPMProductEditorRB.getString(
                                          				                                   "invalidBBValues");
  protected final String msgNumericBBerror        = VpmLanguage.VPMProductEditorRB.getString(
                                          				                                   "numericBBerror");

// Values of Bounding Boxes

  double[] DEFAULTBBVALUES = {0, 0, 0, 1, 1, 1};
  // Variables
  // =========
  private CATJUnitTextField XminField;
	private CATJUnitTextField YminField;
	private CATJUnitTextField ZminField;
	private CATJUnitTextField XmaxField;
	private CATJUnitTextField YmaxField;
	private CATJUnitTextField ZmaxField;
  private CATJRadioButton radioInstances;
  private CATJRadioButton radioBoundingBox;

  
  /**
   * Groups the two radio buttons so that selecting one clears the other. This is what lets
   * itemStateChanged listen to radioInstances alone.
   */
  private CATButtonGroup	  linkGrp_ = null;
  private JComboBox         bbFullyPartlyCombo;
  /**
   * CardLayout holder with the cards "Instances" and "BoundingBox". The card names must match the
   * strings passed to cl.show in itemStateChanged.
   */
  private JPanel            InstancesAndBBPanels;
  private Box               instancesBox;
  private JPanel            bbPanel;
  private JPanel            filterPanel;
  private ItemInstanceModel iiModel = null;

  private JCheckBox AccurateFilter;
  /**
   * Last clipboard contents decoded by checkClipBoard: one element for a single node, the full
   * array for a node sequence. pasteAction and pasteBoundingBox read it, so paste acts on whatever
   * checkClipBoard saw last.
   */
  XNodeFlavor[] xNodeFlavors = null;
  
  /**
   * Types of the restored volumes, filled only when displayCurrentFilter restores instances from a
   * container.
   */
  private int myType[];

  // ===========================================
  // Constructor
  // ===========================================
  public VolumeFilterView()
  {
    super();
    // The type string set here is what isFilterDefined passes to the filter model through
    // getFilterType when no view exists.
    setFilterType ("VolumeFilter");
    setDefaultName(TITLE);
  }

  // ================================
  // Overlayed from Object
  // So needs to be build
  // ================================
  public String toString()
  {
    return(super.defaultName);
  }

  // ==========================================
  // Get a readable representation of the first
  // filter defined
  // @return String corresponding to the filter
  // description
  // ==========================================
  public String getFilterString()
  {
	  return computeFilterString(true);
  }

  /**
   * With summary true it returns only a localized defined/not-defined sentence. Otherwise it joins
   * one "(mode name)" group per table row. An inactive filter always gives the not-defined text,
   * whatever the table holds.
   */
  private String computeFilterString(boolean summary){
	    String resu ="";
	    
	    //not enabled return message
	    if(isFilterActivated() )
	    {
	    	// Summary
	        if (summary){
	        	return (VpmLanguage.VPMProductEditorRB.getString("volumeFilterDefined")); 
	        }else{
	        	//Detail
	        	String paf_next ="(";
	        	String paf_next_end =")";
	        	String paf_sep = "  &  ";

	        	if (myTModel != null)
	        	{
	        		for(int i=0; i<myTModel.getRowCount(); i++)
	        		{
	        			// getValueAt returns the mode label for any column other than 0, so column
	        			// i+1 always yields the label. Two rows give "(labelA nameA)  &  (labelB
	        			// nameB)  &  " before trimming.
	        			resu += paf_next + myTModel.getValueAt(i,i+1) + " " +
	        			myTModel.getValueAt(i,0) + paf_next_end + paf_sep;
	        		}//FOR
	        	}  
	        	// Drops the trailing separator. An empty table or a null model leaves resu empty,
	        	// and the empty string is returned unchanged.
	        	String output = !resu.equals("") ? 
	        			resu.substring( 0, resu.length()- paf_sep.length()) : 
	        				resu;	
	        	return output;
	        }	
	    }else{
	    	return (VpmLanguage.VPMProductEditorRB.getString("volumeFilterNotDefined")); 
		}
  }

  // ===========================================================================
  // Accessor on filter representation
  // According to the object of the filter, the return should be an object to be displayed in the tree, or a Panel or a Map ?
  // ===========================================================================
  public Component getFilterRep() {

    // No saved container means a fresh filter, which needs a current product. Without one a fixed
    // warning panel is returned, created once and reused.
    if( super.myGenericContainer == null ) {            // Create
      // Check the state of config
      if( super.myCurrentConfigContext.getCurrentProduct() == null ) {
    	  if (warningPanel == null) {
    		  warningPanel = new JPanel();
    		  warningPanel.add (new JLabel ("Select on DMU Node a Product Root Class"));
    	  }
    	  return warningPanel;
      }
    }
    else {                                              // Logical restore operation
      
      if( super.myCurrentConfigContext != null ) {
        
        // getGenericContainer writes Clearance only when the view existed, so a missing key marks
        // a container saved before any panel was built.
        if((Double)super.myGenericContainer.getInTheList("Clearance") == null ) {
        	warningPanel = new JPanel();
  		  	warningPanel.add (new JLabel ("Filter Not Defined"));
  		  	return warningPanel;
        }

        byte[] rootId = (byte[])super.myGenericContainer.getInTheList( "rootID" );
        String rootType = (String)super.myGenericContainer.getInTheList( "rootType" );
        
        // Rebuilds the current product from the root UUID and type that getGenericContainer
        // stored, so later model calls work on the saved product.
        super.myCurrentConfigContext.setCurrentProduct( new DefaultVpmXNode( getFilterModel().getXNode( rootId, rootType ) ) );
      }
    }

    // Check filterModel
    getFilterModel();

    if (view == null) {
    	view = buildVolumeView ();

    	// The panel is built once, so this listener is registered once per instance.
    	VPMClipboard.clipboard.addPropertyChangeListener( this );
      
    	try
    	{
    		// filter_reset is set by resetFilterView when it was called before the view existed.
    		// In that case the panel starts blank instead of loading the current filter.
    		if( !super.filter_reset ) displayCurrentFilter();
    		else resetFilterView();
    		// The filter stays active only if the loaded state defines a filter and it was active
    		// before.
    		filterActived (isFilterDefined() && ( super.filter_activated ) );
    	}
    	catch( Exception e )
    	{
    		e.printStackTrace();
    		CommonSupport.sendNonAckMessage( 0, e.getMessage() );
    	}

      // ---------------------------------------
      // Save current Values for Cancel Behavour
      // ---------------------------------------
    	mySaveFilter = getGenericContainer();
    } else {
    	mySaveFilter = getGenericContainer();
    	myFilterActivated = isFilterActivated();
    }
    return view;
  }

  // ============================================
  // Building of a representation of a Volume Box
  // ===========================================
  protected DMUFilterPanel buildVolumeView() {

    // bar of command
    // ==============
    JToolBar toolBar = new JToolBar();

    // Paste and cut start disabled. checkClipBoard, valueChanged and itemStateChanged enable them
    // once the clipboard or a selection allows it.
    ImageIcon icon = new ImageIcon( ImageLoader.loadImagefromClassRoot( VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMPaste") ) );
    paste = new JButton( icon );
    paste.setEnabled( false );
    paste.setToolTipText( VpmLanguage.VPMInstanceEditorRB.getString( "command_paste" ) );
    paste.addActionListener( new pasteAction( this ) );

    icon = new ImageIcon( ImageLoader.loadImagefromClassRoot( VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMCut") ) );
    cut = new JButton( icon );
    cut.setEnabled( false );
    cut.setToolTipText( VpmLanguage.VPMInstanceEditorRB.getString( "command_cut" ) );
    cut.addActionListener( new cutAction( this ) );

    toolBar.add( paste );
    toolBar.add( cut );


    // box
    // ===
    Box vbox = new Box( BoxLayout.Y_AXIS );

    // checkbox for activating the filter
    // ==================================
    Box hbox = new Box( BoxLayout.X_AXIS );

    actifCheck = new JCheckBox(strFilterActived);
    actifCheck.addActionListener(new activateFilterAction(this));
    hbox.add(actifCheck);
    hbox.add(Box.createHorizontalGlue());

    // 'Define Clearance'
    // ==================
	Box hboxClearance = new Box(BoxLayout.X_AXIS);
    hboxClearance.add (new JLabel (strClearance));
	DistanceUnitConvertor convertor = new DistanceUnitConvertor();
	// Get CATIA defined default unit.
	String defaultUnitStr = UnitConvertorFactory.getInstance().getDefaultUnitForEntity("DISTANCE");
	try {
		// The clearance starts at 0 in the default distance unit. The field converts between its
		// displayed unit and getValue.
		valueClearance = new CATJUnitTextField (0.0, defaultUnitStr, convertor);
	} catch (UnitException e) {
		e.printStackTrace();
	}
    hboxClearance.add (Box.createHorizontalStrut(10));
    hboxClearance.add (valueClearance);
    hboxClearance.add (Box.createHorizontalStrut(10));
    hboxClearance.add (Box.createHorizontalGlue());

    // box for enabling/disabling Accurate filter
    // ==========================================
    Box hboxAccurate = new Box( BoxLayout.X_AXIS );

	// 'Accurate'
	// ==========
    AccurateFilter = new JCheckBox(strAccurate);
    hboxAccurate.add(AccurateFilter);
    hboxAccurate.add(Box.createHorizontalGlue());

	AccurateFilter.addActionListener(new accurateAction( this, AccurateFilter));

    // Table of the volumes
    // ====================

	// creation table
	// --------------
	myTModel = new myTableModel(this);
    myTable = new JTable(myTModel);
    myTable.setAutoResizeMode( JTable.AUTO_RESIZE_ALL_COLUMNS );
    myTable.getSelectionModel().addListSelectionListener( this );

	// combo box
	// ---------
    TableColumn colFP = myTable.getColumnModel().getColumn(1);

	// This combo is edited by accurateAction, which cuts it to the two "in" entries. setValueAt
	// matches by text, so the item order here does not affect the stored type.
	comboBox= new JComboBox();
    comboBox.addItem(VpmLanguage.VPMProductEditorRB.getString("partlyin.DialogItem"));
    comboBox.addItem(VpmLanguage.VPMProductEditorRB.getString("partlyout.DialogItem"));
    comboBox.addItem(VpmLanguage.VPMProductEditorRB.getString("fullyin.DialogItem"));
    comboBox.addItem(VpmLanguage.VPMProductEditorRB.getString("fullyout.DialogItem"));

    colFP.setCellEditor(new DefaultCellEditor(comboBox));

    vbox.add(Box.createVerticalStrut (10));
    vbox.add(getFilterSelectionBoxPanel ());
    vbox.add(Box.createVerticalStrut(10));
    vbox.add(hboxClearance);
    vbox.add(Box.createVerticalStrut (10));
    vbox.add (new JSeparator ());
    vbox.add(Box.createVerticalStrut(10));
    
    // inLine panels for Instances and BoundingBox
    InstancesAndBBPanels = new JPanel();
    CardLayout myLayout = new CardLayout();
    InstancesAndBBPanels.setLayout( myLayout );
    // place Instances stuff in Panel
    instancesBox = new Box( BoxLayout.Y_AXIS );
    instancesBox.add( hboxAccurate);
    instancesBox.add( Box.createVerticalStrut( 10 ) );
    instancesBox.add( new JScrollPane( myTable ) );
    instancesBox.add(Box.createVerticalStrut( 10 ));
    instancesBox.add(Box.createVerticalGlue());
    InstancesAndBBPanels.add("Instances",instancesBox);

    // place BoundingBox stuff in Panel
    bbPanel = getBoundingBoxFilterPanel ();
    // If the bounding-box fields cannot be created, building stops and the method returns null
    // instead of a panel.
    if (bbPanel == null)
    {
      System.out.println("Error: getBoundingBoxFilterPanel failed");
      return null;
    }
    InstancesAndBBPanels.add("BoundingBox", bbPanel);

    // Add the panel to the vbox
    vbox.add(InstancesAndBBPanels);

    vbox.add(Box.createVerticalStrut( 10 ));
    vbox.add(Box.createVerticalGlue());

    filterPanel = new JPanel(new BorderLayout());
    filterPanel.add (toolBar, BorderLayout.NORTH);
    filterPanel.add (vbox, BorderLayout.CENTER);
    
    DMUFilterPanel panel = new DMUFilterPanel( DMUFilterPanel.RESET_OK_CANCEL,
    										   DMUFilterPanel.createDMUFilterBanner(toString()),
    										   filterPanel );

    // One listener serves all three buttons and tells them apart by event source in
    // actionPerformed.
    DMUFilterAction dmuFilterAction = new DMUFilterAction (this);

    panel.getOKButton().addActionListener(dmuFilterAction);
    panel.getOKButton().setEnabled(true);
    panel.getCancelButton().addActionListener(dmuFilterAction);
    panel.getCancelButton().setEnabled(true);
    panel.getResetButton().addActionListener(dmuFilterAction);
    panel.getResetButton().setEnabled(true);

    // Disable the cut and paste command according to the clipboard contents
    // =====================================================================
    checkClipBoard();
    Boolean b;
    // The accurate flag is taken from the container only when restoring. Otherwise it keeps its
    // current value, false on a fresh instance.
    if (super.myGenericContainer != null)
    {
	    if ((super.myCurrentConfigContext != null))
	    {
		    b = (Boolean)super.myGenericContainer.getInTheList("AccurateMode");
		    isAccurate =  (b!=null ? b.booleanValue():false);
	    }
    }
    AccurateFilter.setSelected(isAccurate);
    // Removing all four entries and re-adding the two "in" entries gives the same two-item list,
    // in the same order, whatever the combo held before.
    if (isAccurate)
    {
      comboBox.removeItem(VpmLanguage.VPMProductEditorRB.getString("partlyin.DialogItem"));
      comboBox.removeItem(VpmLanguage.VPMProductEditorRB.getString("fullyin.DialogItem"));
      comboBox.removeItem(VpmLanguage.VPMProductEditorRB.getString("partlyout.DialogItem"));
      comboBox.removeItem(VpmLanguage.VPMProductEditorRB.getString("fullyout.DialogItem"));
      comboBox.addItem(VpmLanguage.VPMProductEditorRB.getString("partlyin.DialogItem"));
      comboBox.addItem(VpmLanguage.VPMProductEditorRB.getString("fullyin.DialogItem"));
    }
    return panel;
  }
  
  private Box getFilterSelectionBoxPanel() 
  {
    // box
    // ===
    Box hbox = new Box( BoxLayout.X_AXIS );
    hbox.add (new JLabel (strVolumeDefinedBy));
    radioInstances = new CATJRadioButton(strInstances, true);
    radioBoundingBox = new CATJRadioButton(strBoundingBox, false);
    linkGrp_ = new CATButtonGroup();
    linkGrp_.add(radioInstances);
    linkGrp_.add(radioBoundingBox);
    hbox.add (Box.createHorizontalStrut(10));
    hbox.add(radioInstances);
    hbox.add (Box.createHorizontalStrut(10));
    hbox.add(radioBoundingBox);
    hbox.add (Box.createHorizontalStrut(10));
    hbox.add(Box.createHorizontalGlue());
    // notify 
    radioInstances.addItemListener(this);
    return hbox;
  }

  private JPanel getBoundingBoxFilterPanel() 
  {
	DistanceUnitConvertor convertor = new DistanceUnitConvertor();
	// Get CATIA defined default unit.
	String defaultUnitStr = UnitConvertorFactory.getInstance().getDefaultUnitForEntity("DISTANCE");
    Box box = new Box( BoxLayout.X_AXIS );
    Box vbox = new Box( BoxLayout.X_AXIS );
    Box topBox = new Box( BoxLayout.X_AXIS );
    try 
    {
	    JLabel Xmin = new JLabel(XMIN);
	    JLabel Ymin = new JLabel(YMIN);
	    JLabel Zmin = new JLabel(ZMIN);
	    JLabel Xmax = new JLabel(XMAX);
	    JLabel Ymax = new JLabel(YMAX);
	    JLabel Zmax = new JLabel(ZMAX);
	    
		XminField = new CATJUnitTextField (DEFAULTBBVALUES[0], defaultUnitStr, convertor);
		XminField.setEditable(true);
	    YminField = new CATJUnitTextField (DEFAULTBBVALUES[1], defaultUnitStr, convertor);
	    YminField.setEditable(true);
		ZminField = new CATJUnitTextField (DEFAULTBBVALUES[2], defaultUnitStr, convertor); 
		ZminField.setEditable(true);
		XmaxField = new CATJUnitTextField (DEFAULTBBVALUES[3], defaultUnitStr, convertor);
		XmaxField.setEditable(true);
	    YmaxField = new CATJUnitTextField (DEFAULTBBVALUES[4], defaultUnitStr, convertor);
	    YmaxField.setEditable(true);
		ZmaxField = new CATJUnitTextField (DEFAULTBBVALUES[5], defaultUnitStr, convertor); 
		ZmaxField.setEditable(true);
		
		box.add(Xmin);
		box.add(Box.createHorizontalStrut(10));
		box.add(XminField);
		box.add(Box.createHorizontalStrut(15));
		box.add(Xmax);
		box.add(Box.createHorizontalStrut(10));
		box.add(XmaxField);
		box.add(Box.createHorizontalStrut(10));
		box.add(Box.createHorizontalGlue());
		
		vbox.add(Ymin);
		vbox.add(Box.createHorizontalStrut(10));
		vbox.add(YminField);
		vbox.add(Box.createHorizontalStrut(15));
		vbox.add(Ymax);
		vbox.add(Box.createHorizontalStrut(10));
		vbox.add(YmaxField);
		vbox.add(Box.createHorizontalStrut(10));
		vbox.add(Box.createHorizontalGlue());
		
		topBox.add(Zmin);
		topBox.add(Box.createHorizontalStrut(10));
		topBox.add(ZminField);
		topBox.add(Box.createHorizontalStrut(15));
		topBox.add(Zmax);
		topBox.add(Box.createHorizontalStrut(10));
		topBox.add(ZmaxField);	
		topBox.add(Box.createHorizontalStrut(10));
		topBox.add(Box.createHorizontalGlue());
    } 
    catch (UnitException e)
    {
    	e.printStackTrace();
    	return null;
    }
    Box fBox = new Box( BoxLayout.X_AXIS );
    fBox.add (new JLabel (strFullyPartly));
    bbFullyPartlyCombo = new JComboBox ();
    bbFullyPartlyCombo.addItem(colFP [0]);
    bbFullyPartlyCombo.addItem(colFP [1]);
    bbFullyPartlyCombo.addItem(colFP [2]);
    bbFullyPartlyCombo.addItem(colFP [3]);
    bbFullyPartlyCombo.setSelectedItem(colFP [0]);	//Partly In Default
    fBox.add (Box.createHorizontalStrut(10));
    fBox.add(bbFullyPartlyCombo);
    fBox.add (Box.createHorizontalStrut(10));
    fBox.add(Box.createHorizontalGlue());

    Box bbBox = new Box(BoxLayout.Y_AXIS);
    bbBox.add(box);
    bbBox.add(Box.createVerticalStrut( 10 ));
    bbBox.add(vbox);
    bbBox.add(Box.createVerticalStrut( 10 ));
    bbBox.add(topBox);
    bbBox.add(Box.createVerticalStrut( 20 ));
    bbBox.add(fBox);
    bbBox.add(Box.createVerticalGlue());

    JPanel bPanel = new JPanel(new BorderLayout());
    bPanel.add(bbBox, BorderLayout.NORTH);

    return bPanel;
  }
  
  
  public void itemStateChanged(ItemEvent e) {
    if (radioInstances== null) return;
    // Shows the card that matches the selected radio button and resets cut and paste for the new
    // mode.
    CardLayout cl = (CardLayout)(InstancesAndBBPanels.getLayout());
    if (cl==null) return;
    if (radioInstances.isSelected()) 
    {
      cl.show(InstancesAndBBPanels, "Instances");
      if (myTable!=null)
      {
        // In instances mode cut is enabled only while table rows are selected. In bounding-box
        // mode it is always disabled, since cutAction does nothing there.
        if (myTable.getSelectedRows().length == 0)
          cut.setEnabled(false);
        else
          cut.setEnabled(true);
      }
    }
    else
    {
      cl.show(InstancesAndBBPanels, "BoundingBox");
      cut.setEnabled(false);
    }
    // Paste is checked again because the sequence branch of checkClipBoard depends on which mode
    // is selected.
    checkClipBoard();
  }



  /**
   * Resolves the single clipboard node from the UUID of the last element of its node path, asks
   * the item model for its bounding box, and copies the six values into the fields. Missing or
   * short data gives a warning and leaves the fields as they were.
   */
  private void pasteBoundingBox()
  {
    // Proceed to paste only if just one item selected (the case in this sub gui)
    if (xNodeFlavors!=null && xNodeFlavors.length==1)
    {
      int length = xNodeFlavors[0].getNodeFlavor().length;
      XNode itemNode = getFilterModel().getXNode( xNodeFlavors[0].getNodeFlavor()[length-1].s_uuid, xNodeFlavors[0].getType() );
      if (itemNode == null) return;
      double[] bbVol = getItemInstanceModel().getBoundingBoxeFromInstance(itemNode);
      if ( bbVol == null || bbVol.length < 6)
      {
        System.out.println("No volume on the selected instance...");
        CommonSupport.sendNonAckMessage( 0,
                                         VpmLanguage.VPMInstanceEditorRB.getString("info_no_volume.WarnMessage"));
        return;
      }
      setBBVolume(bbVol);
    }
  }

  /**
   * Created lazily from the current context's client ID and server host, then reused.
   */
  private ItemInstanceModel getItemInstanceModel()
  {
    if ( iiModel == null )
      iiModel = new ItemInstanceModel( super.myCurrentConfigContext.getClientID(),super.myCurrentConfigContext.getServerHost(),"" );
    return iiModel;
  }

  /**
   * Writes bbVol[0..5] into the min/max fields in the order Xmin, Ymin, Zmin, Xmax, Ymax, Zmax. It
   * does nothing before the fields exist, and a unit error only prints a stack trace.
   */
  private void setBBVolume(double[] bbVol)
  {
    try {
      if (XminField!=null) 
      {
        XminField.setValue(bbVol[0]);
        YminField.setValue(bbVol[1]);
        ZminField.setValue(bbVol[2]);
        XmaxField.setValue(bbVol[3]);
        YmaxField.setValue(bbVol[4]);
        ZmaxField.setValue(bbVol[5]);
      }
    } catch (UnitException e) {
      e.printStackTrace();
    }
  }
  
  
  /**
   * Builds a one-element filter for bounding-box mode: filter mode 1, the six bounds, the
   * clearance and the server form of the combo's mode. The accurate flag is always false here, and
   * the key carries no part object, since the volume comes from the bounds.
   */
  private VolumeFilter[] getBBVolumeFilter()
  {
	VolumeFilter[] filter = new VolumeFilter[1];
	double	       clearance	= valueClearance.getValue();
		
	double[] 	bounds = getBBVolume ();
	int      mode = 1;
	int      fullyPartly = 0;
	if (bbFullyPartlyCombo != null)
	  fullyPartly     = bbFullyPartlyCombo.getSelectedIndex();
	// Convert from GUI to server mode
	fullyPartly = convertToServerFPMode(fullyPartly);
	boolean accurate = false;
	BObjectKey bkey = new BObjectKey (" ", new byte[0]);
	filter[0]  = new VolumeFilter(bkey, fullyPartly, clearance, accurate, mode, bounds);
	return filter;
  }
  
  /**
   * Reads the six fields in server order. Before the fields are built it returns six zeros.
   */
  private double[] getBBVolume ()
  {
	double[] bounds = new double[6];
	if (XminField!=null) 
	{
		bounds[0] = XminField.getValue();
		bounds[1] = YminField.getValue();
		bounds[2] = ZminField.getValue();
		bounds[3] = XmaxField.getValue();
		bounds[4] = YmaxField.getValue();
		bounds[5] = ZmaxField.getValue();
	}
	  
	return (bounds);
  }
  // GUI combo index -> server fully/partly mode
  private int convertToServerFPMode(int fpGUImode)
  {
	int mode=3;
	if ( fpGUImode==0 )
		mode=3;
	else if ( fpGUImode==1 )
		mode=4;
	else if ( fpGUImode==2 )
		mode=1;
	else if ( fpGUImode==3 )
		mode=2;
	return mode;
  }
  // Server fully/partly mode -> GUI combo index
  private int getFPModeForGUI(int fpServerMode)
  {
	int mode=0;
	if ( fpServerMode==3 )
		mode=0;
	else if ( fpServerMode==4 )
		mode=1;
	else if ( fpServerMode==1 )
		mode=2;
	else if ( fpServerMode==2 )
		mode=3;
	return mode;
  }
  // ==============
  // Sanity Checks
  // ==============
  //
  private boolean validateClearanceFilter()
  {
	boolean retval = true;
	if (valueClearance.isDisplayedValueValid()==false)
	{
	  CommonSupport.sendNonAckMessage(0, VpmLanguage.VPMProductEditorRB.getString("volumeFilterClearanceFmtErr"));
	  retval = false;
	}
    return retval;
  }
  
  private boolean validateBoundingBoxFilter()
  {
	boolean retval = true;
	// Format errors are caught first, so getBBVolume below reads only parsed values. This failure
	// uses message level 1, while the ordering failure below uses 0.
	if ((XminField.isDisplayedValueValid() == false) 
			|| (YminField.isDisplayedValueValid() == false)
			|| (ZminField.isDisplayedValueValid() == false)
			|| (XmaxField.isDisplayedValueValid() == false)
			|| (YmaxField.isDisplayedValueValid() == false)
			|| (ZmaxField.isDisplayedValueValid() == false))
	{
		
		// Messages here
		System.out.println("Invlaid Bounding Values");
		CommonSupport.sendNonAckMessage(1, msgNumericBBerror);
		return false;
	}
	// Check the values of the Bounding Box
	// --------------------------------------------------------
    double[] Bounds = getBBVolume ();
    for (int i = 0; i < 6; i ++)
    	System.out.println("volumeBounds["+i+"]="+Bounds[i]);
    double xMin = Bounds[0];
    double yMin = Bounds[1];
    double zMin = Bounds[2];
    double xMax = Bounds[3];
    double yMax = Bounds[4];
    double zMax = Bounds[5];
    // Each max must be strictly greater than its min. For example Xmin 5 and Xmax 5 is rejected,
    // while the default unit cube passes.
    if ((xMax <= xMin) || (yMax <= yMin) || (zMax <= zMin))
    {
    	// Messages here
      	System.out.println("Invlaid Bounding Values");
    	CommonSupport.sendNonAckMessage(0, msgInvalidBBValues);
    	retval = false;
    }
    else
    {
    	System.out.println("Bounding Box is Valid");
    }
	return (retval);
  }
  // =========================================
  // Action to be done on 'Active' check-box
  // To be overloaded 
  // =========================================
  public  void filterActived( boolean bool ) {
		if( view != null )
			actifCheck.setSelected( bool );
		super.filter_activated = bool;
  }

  // =========================================
  // Action to be done on 'Activate' menu
  // To be overloaded 
  // =========================================
  public void activateFilter( boolean bool ) {
    filterActived(bool);
	if( super.myCurrentConfigContext.getCurrentProduct() != null ) {
		getFilterModel().activateVolumeFilter( super.myCurrentConfigContext.getCurrentProduct().getXNode(), bool );
    }
  }

  // ============================================
  // Reset already defined filter on filterModel
  // ===========================================
  public void applyReset() {

	getFilterModel();
	if( super.filterModel != null )
		super.filterModel.resetVolumeFilter( super.myCurrentConfigContext.getCurrentProduct().getXNode() );
  }

  /**
   * From a filterTreeNode
   * @return true if filter defined
   */
  public boolean isFilterDefined() {
	  
	  
	  boolean nRows = false;
	if( view != null ) {
		if (radioInstances == null || radioInstances.isSelected()) {
			nRows =  myTModel.getRowCount() > 0 ? true : false;
		} else {
			nRows = true;
		}
	} else {
		return !super.filter_reset && getFilterModel().isFilterDefined( super.myCurrentConfigContext.getCurrentProduct(), getFilterType() );
	}
	return nRows;
  }

  // ===========================================
  // Reset the GUI (without modifying the model)
  // ===========================================
  public void resetFilterView() {

	if( view != null ) {
		try {
			valueClearance.setValue(0.0);
		} catch (UnitException e) {
			e.printStackTrace();
		}
		myTModel.removeAllElements();
		super.filter_reset = false;
		super.filter_activated = false;
		actifCheck.setSelected (false);
		// The checkbox is cleared without firing accurateAction. isAccurate and the combo's item
		// list are left as they were.
		AccurateFilter.setSelected (false);
		setBBVolume(DEFAULTBBVALUES);
		bbFullyPartlyCombo.setSelectedItem(colFP [0]);
		if (radioInstances != null) {
			radioInstances.setSelected(true);
		}
	}
	else
		super.filter_reset = true;
  }

  // ===============================================
  // Get the GUI informations and set them to model 
  // ==============================================
  public void setFilter() {

	if( view != null ) {

		applyReset();

		VolumeFilter[] volumeFilter = null;
		if (radioInstances != null && !radioInstances.isSelected()) {
			volumeFilter = getBBVolumeFilter();
		} else {
			volumeFilter = myTModel.getAllVolumesFilter ();
		}
	  
		//Manage the number of filter to apply
		int nbr = volumeFilter.length;
	  
		// One filter is written on its own. Several instance filters are combined with "OR" below,
		// so an object matching any row passes.
		if( nbr == 1 ) { 
			super.filterModel.setVolumeFilter( super.myCurrentConfigContext.getCurrentProduct().getXNode(), volumeFilter[0] );
		}
		else if( nbr > 1 ) { 
			super.filterModel.setSeqVolumeFilter( super.myCurrentConfigContext.getCurrentProduct().getXNode(), volumeFilter, "OR" );
		}
	}
  }
    
  // =======================================================================
  //  If view cancelled, reset to previous values extracted from the model
  // =======================================================================
  public void cancelFilterView() {
    if( view != null ) {
    	VolumeFilter[] volumeFilter = super.filterModel.getVolumeFilter( super.myCurrentConfigContext.getCurrentProduct().getXNode() );
    	Vector vol = myTModel.getVolumes();
	  
    	if ( volumeFilter == null || volumeFilter.length <=0 || vol.size()<=0 ) return;
	
    	int TabSize=volumeFilter.length;
    	int type; 

    	for( int i = 0; i < TabSize && i < vol.size(); i ++ ) {
    		type = volumeFilter[i].kindSelect;
    		((volumeType)vol.elementAt(i)).setType(type);
    	}
	  
    	if (vol.size() > volumeFilter.length )
    		for( int i = vol.size() - 1; i >= volumeFilter.length; i -- ) {
    			vol.removeElementAt(i);
    		}
    }
  }

  // ===============================================
  // Display the current filter on the model
  // ===============================================
  public void displayCurrentFilter() throws Exception {
	if( super.myGenericContainer == null ) {
		VolumeFilter[] volumeFilter = super.filterModel.getVolumeFilter( super.myCurrentConfigContext.getCurrentProduct().getXNode() );
		if( volumeFilter == null || volumeFilter.length <= 0 ) return;

		int TabSize=volumeFilter.length;

		if( volumeFilter[0] == null ) return;
		// filter mode 1 is the bounding box mode
		if( volumeFilter[0].iFilterMode != 1) {
			if (radioInstances != null) {
				radioInstances.setSelected (true);
			}
			for( int i = 0; i < TabSize; i ++ ) {
				if( volumeFilter[i].part_object != null
				&& volumeFilter[i].part_object.UUID != null
			&& volumeFilter[i].part_object.UUID.length > 0 ) {
					XNode xnode = super.filterModel.getXNode( volumeFilter[i].part_object.UUID,
                                              volumeFilter[i].part_object.object_type );
					if( xnode != null ){
						myTModel.addVolume( new volumeType ( xnode, volumeFilter[i].kindSelect ) );
					}
				}
			}
			//Handle accurate flag
			isAccurate = volumeFilter[0].accurate;
		}
		else
		{
		    if (radioBoundingBox != null) {
		    	radioBoundingBox.setSelected (true);
		    }
		    // The single bounding-box filter's server mode is turned back into a combo index, and
		    // its bounds are loaded into the fields.
		    int fpMode = getFPModeForGUI (volumeFilter[0].kindSelect);
		    if (bbFullyPartlyCombo!=null)
		      bbFullyPartlyCombo.setSelectedIndex(fpMode);
		    setBBVolume(volumeFilter[0].dBBVolume);
		} 
		try {
			// The clearance comes from the first filter in both modes. The instance filters are
			// built with one shared clearance by getAllVolumesFilter.
			valueClearance.setValue(volumeFilter[0].clearence);
		} catch (UnitException e) {
			e.printStackTrace();
		}
	} else {
		Integer loc = (Integer) super.myGenericContainer.getInTheList("FilterMode");
		// A missing FilterMode is treated as 0, which is instances mode.
		int currentFM= (loc != null ? loc.intValue() : 0);
		if (currentFM!=1)
		{
			if (radioInstances != null) {
				radioInstances.setSelected (true);
			}
			Vector volTmp = (Vector) super.myGenericContainer.getInTheList( "Volumes" );
			int TabSize = 0;
			if (volTmp!= null)
				TabSize = volTmp.size();
			myType = new int[TabSize];
			for( int i = 0; i < TabSize; i ++ ) {
				// Both branches add the stored volumeType objects themselves as rows, so the
				// container's vector and the table share those objects.
				if (super.filter_activated) {
					myType[i] = ((volumeType)volTmp.elementAt(i)).getType();
					myTModel.addVolume ( ((volumeType)volTmp.elementAt(i)) );
				} else {
					myType[i] = ((volumeType)volTmp.elementAt(i)).getType();
					((volumeType)volTmp.elementAt( i )).setType( myType[i] );
					myTModel.addVolume ( ((volumeType)volTmp.elementAt(i)) );
				}
			}
		    Boolean b = (Boolean)super.myGenericContainer.getInTheList("AccurateMode");
		    isAccurate =  (b!=null ? b.booleanValue():false);
		}
		else
		{
		    if (radioBoundingBox != null) {
			      radioBoundingBox.setSelected (true);
		    }
		    
			loc = (Integer) super.myGenericContainer.getInTheList("FullyPartlyMode");
			int fullyPartly=((loc!=null)?loc.intValue():0);			
			if( bbFullyPartlyCombo != null )
				bbFullyPartlyCombo.setSelectedIndex(getFPModeForGUI(fullyPartly));
			
			// getGenericContainer stores the bounds as a boxed Double array. They are unboxed here
			// for setBBVolume.
			Double[] BBV= (Double[]) super.myGenericContainer.getInTheList("BBVolume");

			if(BBV!=null)
			{
				double[] d = new double [BBV.length];
				for(int i=0; i<BBV.length; i++)
					d[i]=BBV[i].doubleValue();
				setBBVolume(d);
			}
		}
		// On the restore path getFilterRep has already returned a warning panel when Clearance is
		// missing, so a value is present here.
		Double clearance = (Double) super.myGenericContainer.getInTheList("Clearance");

		try {
			valueClearance.setValue (clearance);
		} catch (UnitException e) {
			e.printStackTrace();
		}

    }
  }

  // ==============================
  // Property listeners
  // ==============================
  public void propertyChange( PropertyChangeEvent pce ) {
    // Only the "VPMUsualDesktop" property triggers a new clipboard check. Other property names are
    // ignored.
    if ( pce.getPropertyName().equals("VPMUsualDesktop") ) checkClipBoard();
  }

  // ==============================
  // Selection listeners
  // ==============================
  public void valueChanged( ListSelectionEvent lse ) {
    // Any selection change enables cut. cutAction and itemStateChanged turn it off again when
    // nothing is selected, the table is empty or bounding-box mode is active.
    cut.setEnabled(true);
  }

  // ==============================
  // Check the clipboard contents
  // ==============================
  private void checkClipBoard() {

   Transferable current = VPMClipboard.clipboard.getContents( this );
  
   if( current != null ) {
	   if ( current.isDataFlavorSupported( VPMDatasFlavor.XnodeFlavor ) ) {

		   xNodeFlavors = null;
        
	        try {
		        xNodeFlavors = new XNodeFlavor[1];
		        xNodeFlavors[0] =  (XNodeFlavor) current.getTransferData( VPMDatasFlavor.XnodeFlavor );
	        }
	        catch( Exception e ) {
	        	// If reading the data fails, the method returns and leaves paste's enabled state
	        	// as it was.
	        	return ;
	        } 
	        if ( xNodeFlavors != null) {
	        	if( !( xNodeFlavors[0].getType().equals("VPMBOPartInstance")
	        			|| xNodeFlavors[0].getType().equals("Assemblies")
	        			|| xNodeFlavors[0].getType().equals("VPMBOProductInstance") )) {
	        		if (paste!=null)
	        			paste.setEnabled(false);
	        	} else {
	        		if (paste!=null)
	        			paste.setEnabled(true);
	        	}
	        }
	   }
   
	   if ( current.isDataFlavorSupported( VPMDatasFlavor.XnodeSeqFlavor ) ) {
		   xNodeFlavors = null;
        
	        try {
	        	xNodeFlavors = (XNodeFlavor[]) current.getTransferData( VPMDatasFlavor.XnodeSeqFlavor );
	        }
	        catch( Exception e ) {
	        	return ;
	        } 
	        if ( xNodeFlavors != null) {
	        	//Paste Possible only if multiple paste and not Filter by BoundingBox
	        	if (radioInstances != null && !radioInstances.isSelected()) {
	        		if (xNodeFlavors.length > 1) {
	        			if (paste!=null)
	        				paste.setEnabled(false);
	        		}
	        		return;
	        	}

	        	boolean enablePaste = true;
	        	// One node of a type outside the three accepted ones disables paste for the whole
	        	// sequence.
	        	for (int i=0; i<xNodeFlavors.length; i++) {
	        		if( !( xNodeFlavors[i].getType().equals("VPMBOPartInstance")
	        				|| xNodeFlavors[i].getType().equals("Assemblies")
	        				|| xNodeFlavors[i].getType().equals("VPMBOProductInstance") )) {
	        			enablePaste = false;
	        		} 
	        	}

	        	if (paste != null)
	        		paste.setEnabled( enablePaste );
	        }
	   }
	   
   }
  }
  
  
  // ==============================================================
  // Method to get Generic Container corresponding to this filter
  // ==============================================================
  public GenericContainer getGenericContainer() {
    
    
    GenericContainer gc = new GenericContainer();

    // Always set the name for view and extended
    // =========================================
    gc.setInTheList( "ViewRep", new String( "com.lanvebex.vpm.product.command.view.VolumeFilterView" ) );
    gc.setInTheList( "Extended", new String( "com.lanvebex.vpm.product.command.view.VolumeFilterExtended" ) );

    // Always save current context
    //  ============================
    // Save Current product ID (if its a product of course)
    if( super.myCurrentConfigContext.getCurrentProduct() != null ) {

      XNode rootNode = super.myCurrentConfigContext.getCurrentProduct().getXNode();
      // The root is identified by the UUID of the last node in its path plus its type, the same
      // pair getFilterRep passes to getXNode on restore.
      gc.setInTheList( "rootID", rootNode.Nodes[rootNode.Nodes.length-1].UUID );
      gc.setInTheList( "rootType", rootNode.Type );
    }

    if (view != null) {
	    gc.setInTheList("Clearance", new Double (valueClearance.getValue()));

	    // 0: instances, 1: bounding box
	    int mode = 0;
	    if (radioInstances == null || radioInstances.isSelected()) 
	    {
		    // Vector.clone is shallow. The saved vector is a separate list, but it holds the same
		    // volumeType objects, so later type edits in the table also show up in the snapshot.
		    gc.setInTheList("Volumes", myTModel.getVolumes().clone());
		    gc.setInTheList("AccurateMode", new Boolean (isAccurate));
	    } else {
	    	mode = 1;
	    	// The server mode is stored, not the combo index, and displayCurrentFilter converts it
	    	// back with getFPModeForGUI.
	    	int bbMode =convertToServerFPMode(bbFullyPartlyCombo.getSelectedIndex());
	    	gc.setInTheList("FullyPartlyMode", new Integer (bbMode));
	    	double[] darr = getBBVolume();
	    	Double dbl[] = new Double[darr.length];
	    	for (int i=0; i<darr.length; i++)
	    		dbl[i] = new Double(darr[i]);
	    	gc.setInTheList("BBVolume", dbl);
	    }
	    gc.setInTheList("FilterMode", new Integer (mode));
    }
    return gc;
  }

  // ===========================================
  // Inner classes : Actions
  // ===========================================

  static class activateFilterAction extends javax.swing.AbstractAction {
    private final VolumeFilterView outer;
    activateFilterAction (VolumeFilterView outer) {
        this.outer = outer;
    }
    /**
     * The filter is activated only when the box is checked and a filter is defined. Unchecking
     * always deactivates it.
     */
    public void actionPerformed( java.awt.event.ActionEvent e ) {

    	outer.filterActived (outer.actifCheck.isSelected() && outer.isFilterDefined());
    }
  }
  
  static class accurateAction extends javax.swing.AbstractAction {
	    private final VolumeFilterView outer;
	    private AbstractButton mySource;
	    public accurateAction(VolumeFilterView view, AbstractButton source) {
	        this.outer = view;
	        mySource = source;
	    }

	    /**
	     * Turning accurate on cuts the row-mode combo to the two "in" entries and rewrites every
	     * "out" row as partly-in.
	     */
	    public void actionPerformed( java.awt.event.ActionEvent e ) {
		    outer.isAccurate = mySource.isSelected();
		    
		    if (outer.isAccurate)
		    {
		      outer.comboBox.removeItem(VpmLanguage.VPMProductEditorRB.getString("partlyout.DialogItem"));
		      outer.comboBox.removeItem(VpmLanguage.VPMProductEditorRB.getString("fullyout.DialogItem"));
		      outer.comboBox.removeItem(VpmLanguage.VPMProductEditorRB.getString("partlyin.DialogItem"));
		      outer.comboBox.removeItem(VpmLanguage.VPMProductEditorRB.getString("fullyin.DialogItem"));
		      outer.comboBox.addItem(VpmLanguage.VPMProductEditorRB.getString("partlyin.DialogItem"));
		      outer.comboBox.addItem(VpmLanguage.VPMProductEditorRB.getString("fullyin.DialogItem"));

		      // setValueAt stores the new type, and repaint shows it at once. Example: a fully-out
		      // row becomes partly-in, which is server type 3.
		      int rowCount = outer.myTable.getRowCount();
		      for (int row=0; row<rowCount; row++)
		      {
		        String fps = outer.myTable.getValueAt(row, 1).toString();
		        if (fps.equals(VpmLanguage.VPMProductEditorRB.getString("fullyout.DialogItem")) 
		            || fps.equals(VpmLanguage.VPMProductEditorRB.getString("partlyout.DialogItem")))
		        {
		          outer.myTable.setValueAt(VpmLanguage.VPMProductEditorRB.getString("partlyin.DialogItem"), row, 1);
		          outer.myTable.repaint();
		        }
		      }
		    }
		    else
		    {
		      // Two items means the reduced list is showing. The "out" entries are added back at
		      // the end, which is fine because setValueAt matches by text rather than position.
		      if (outer.comboBox.getItemCount() == 2)
		      {
		        outer.comboBox.addItem(VpmLanguage.VPMProductEditorRB.getString("partlyout.DialogItem"));
		        outer.comboBox.addItem(VpmLanguage.VPMProductEditorRB.getString("fullyout.DialogItem"));
		      }
		    }
	    }
	  }

  static class pasteAction extends javax.swing.AbstractAction {
    private final VolumeFilterView outer;
    pasteAction (VolumeFilterView outer) {
        this.outer = outer;
    }

    /**
     * Does nothing until checkClipBoard has decoded some nodes.
     */
    public void actionPerformed( java.awt.event.ActionEvent e ) {
      if( outer.xNodeFlavors != null) {

        XNode itemNode;
        if ((outer.radioInstances == null || outer.radioInstances.isSelected()))
        {
          for (int i=0; i<outer.xNodeFlavors.length; i++) {
	    
          int length = outer.xNodeFlavors[i].getNodeFlavor().length;
          // Each node is resolved from the UUID of the last element of its path.
          itemNode = outer.getFilterModel().getXNode( outer.xNodeFlavors[i].getNodeFlavor()[length-1].s_uuid, outer.xNodeFlavors[i].getType() );


		  // Each pasted node becomes a new row with type 3, shown as the first colFP label,
		  // partly-in. Pasting the same node twice gives two rows.
		  outer.myTModel.addVolume ( new volumeType (itemNode, 3) );

          }
        }
        else
        {
          // In bounding-box mode, paste loads the single node's box into the fields instead of
          // adding rows.
          outer.pasteBoundingBox();
        }
      }
    }
  }

  static class cutAction extends javax.swing.AbstractAction {
    private final VolumeFilterView outer;
    cutAction (VolumeFilterView outer) {
        this.outer = outer;
    }

    public void actionPerformed( java.awt.event.ActionEvent e ) {

      // Cut applies only to the instances table and does nothing in bounding-box mode.
      if (outer.radioInstances != null && !outer.radioInstances.isSelected()) return;

      int rows [] = outer.myTable.getSelectedRows();
      
      int length = rows.length;
      // The row objects are collected first because each removal shifts the later indices. With
      // rows 1 and 3 selected, removing row 1 first would turn the old row 3 into row 2.
      volumeType[] vt = new volumeType [length];
      
      //Trick : -> Get the classes instance before deleting them !
      //        Else getValueAt(row, col) doesn't work ...
      for (int i=0; i<length; i++)
        vt[i] = outer.myTModel.getVolume( rows [i] );
        
      for (int i=0; i<length; i++) {
        outer.myTModel.removeElement(vt[i]);
      }

      // Cut is disabled once no row is selected or the table is empty.
      if( outer.myTable.getSelectedRow() == -1 || outer.myTModel.getRowCount() == 0 ) {
          outer.cut.setEnabled( false );
      }
    }
  }  
  // ==============================================
  // Inner classes : Table Model
  // ==============================================
  protected static class myTableModel extends DefaultTableModel {

	 // ===================================
	 // List of volumeType entries
	 // (xnode and fully/partly mode)
	 // ===================================
	 String[]	colsName;
	 /**
	  * Holds volumeType rows, each an XNode with a server fully/partly type. Its order is the row
	  * order, which cancelFilterView relies on.
	  */
	 Vector volumes;
     private final VolumeFilterView outer ;
	 // ==================================================
	 // Constructor with initial volumes
	 // ==================================================
	public myTableModel (VolumeFilterView view, Vector volumes) {
			super ();
			outer = view;
			colsName = new String[2];
			colsName[0] = VpmLanguage.VPMProductEditorRB.getString("partProductInstances");
			colsName[1] = VpmLanguage.VPMProductEditorRB.getString("fullyPartly");
			this.volumes = volumes;
		}

		public myTableModel(VolumeFilterView view) {
			super();
			outer = view;
			colsName = new String[2];
			colsName[0] = VpmLanguage.VPMProductEditorRB.getString("partProductInstances");
			colsName[1] = VpmLanguage.VPMProductEditorRB.getString("fullyPartly");
			volumes = new Vector(0);
		}
	 // ==================================================
	 // Accessor : get the Volumes vector
	 // ==================================================
	public Vector getVolumes() {
			return volumes;
		}

		// ============================
		// get the volume filter vector
		// ============================
		public VolumeFilter[] getAllVolumesFilter() {
			int size = volumes.size();
			double clearance = outer.valueClearance.getValue();
			VolumeFilter[] vf = new VolumeFilter[size];
			for (int i = 0; i < size; i++) {
				volumeType vt = (volumeType) volumes.elementAt(i);
				vf[i] = new VolumeFilter(vt.getKey(), vt.getType(), clearance,
						outer.isAccurate);
			}
			return vf;
		}

	 // ===========================================================
	 // Remove all the elements of the Volumes vector from the view
	 // ===========================================================
	public void removeAllElements() {
			volumes.removeAllElements();
			fireTableDataChanged();
		}

	 // ===========================================================
	 // Remove the element of the Volumes vector from the view
	 // ===========================================================
	public void removeElement(volumeType vt) {
			// The index is taken before removal because the deletion event needs the row position
			// the object had.
			int index = volumes.indexOf(vt);
			volumes.removeElement( vt );
			fireTableRowsDeleted( index, index );
		}
 	 // ===========================================================
	 // Add a new line filter
	 // ===========================================================
	public void addVolume (volumeType vt)
	{
		volumes.addElement( vt );
		// Appends at the end and reports that one new last row was inserted.
		fireTableRowsInserted( volumes.size()-1, volumes.size()-1 ); 
	}

	 // ============================================
	 // Get the volume type.
	 // ============================================
	public volumeType getVolume(int row)
	{
		return (volumeType)volumes.elementAt( row );
	}
	 // ===========================================================
	 // Need to be overloaded because a default value is returned
	 // which is not correct for the table
	 // ===========================================================
	public int getColumnCount () {
		return colsName.length;
	}

	 // =======================================================
	 // Get the col name
	 // =======================================================
	public String getColumnName (int col) {
			return colsName[col];
		}

	 //  =================================
	 //  Overdrive the value of the table
	 //  =================================
	public void setValueAt ( Object value, int row, int col) {
	   
		int		fullyPartlySize;
		int		iSelected;

		fullyPartlySize = outer.colFP.length;
		String myValue = value.toString();
		iSelected = -1;
		//  Find the INDEX corresponding to the new current value
		//  =====================================================

		for (int loop = 0; loop < fullyPartlySize && iSelected == -1; loop ++)
			if (outer.colFP[loop].equals(myValue))
				iSelected = loop;

		volumeType vt = (volumeType)volumes.elementAt( row );

		int type = 0;
			if (iSelected == 0)
			type = 3;
			else if (iSelected == 1)
			type = 4;
			else if (iSelected == 2)
			type = 1;
			else if (iSelected == 3)
			type = 2;
		vt.setType(type);
	}

	 // =======================================================
	 // Get the number of rows
	 // =======================================================
	public int getRowCount () {
			if( volumes == null ) return 0;
			return volumes.size();
		}

	 // =======================================================
	 // Check the column
	 // =======================================================
	public boolean isCellEditable (int row, int col) {
			if( col == 0 )
				return false;
			return true;
		}

	 // ===============================================================
	 // Get the value at (row, col).
	 // ===============================================================
	public Object getValueAt ( int row, int col) {
	   
		volumeType vt = (volumeType)volumes.elementAt( row );

		if (col == 0)
			return vt.getName();
		
		int currentIndex = 0;
		if (vt.getType() == 3)
			currentIndex=0;
		else if (vt.getType() == 4)
			currentIndex=1;
		else if (vt.getType() == 1)
			currentIndex=2;
		else if (vt.getType() == 2)
			currentIndex=3;
		return outer.colFP[currentIndex];
		   
	}
	  
  }

  /**
   * Inner class, so it works directly on the enclosing view's widgets and mySaveFilter. myFilter
   * is the node sent as the new value of the "End Filter" event.
   */
  private class DMUFilterAction implements ActionListener 
  {
	  private filterTreeNode myFilter = null;
	  
	  public DMUFilterAction(filterTreeNode filter)
	  {
		  this.myFilter = filter;
	  }
	  
      public void actionPerformed(ActionEvent actionEvent)
      {
	      // Activation is set before validation, so it changes even if validation then fails.
	      // Bounding-box mode checks the six fields, instances mode checks the clearance, and "End
	      // Filter" is fired only when the check passes.
	      if( actionEvent.getSource() == view.getOKButton() ) 
	      {
		        
		        filterActived (isFilterDefined());
		        if (radioBoundingBox.isSelected()) 
		        {
		        	if (validateBoundingBoxFilter() == true)
		        		view.firePropertyChange("End Filter", null, myFilter);
		        }
		        else
		        {
		        	if (validateClearanceFilter()==true)
		        		view.firePropertyChange("End Filter", null, myFilter);
		        }
	      }
	      else if( actionEvent.getSource() == view.getResetButton() ) 
	      {
	        resetFilterView();
	      }
	      else if( actionEvent.getSource() == view.getCancelButton() ) 
	      {
		        // The saved rows are restored only when a snapshot was taken. "End Filter" is
		        // fired even if restoring throws, after the error message is shown.
		        if( mySaveFilter != null ) 
		          try {
		        	  cancelFilterView();
		          }
		          catch (Exception ex) {
		        	  ex.printStackTrace();
		        	  CommonSupport.sendNonAckMessage( 0, ex.getMessage() );
		          }

	        view.firePropertyChange("End Filter", null, myFilter);
	      }
      } 
  
  }
}
