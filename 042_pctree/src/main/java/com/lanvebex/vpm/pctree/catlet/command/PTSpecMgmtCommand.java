package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.catlet.command.CommandDialog;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.swing.CATJTextField;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.awt.StringCaseDocument;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.base.util.sorting.EnoviaSortFilterModel;
import com.lanvebex.vpm.base.util.sorting.SortFilter;
import com.lanvebex.vpm.base.util.sorting.SortFilterView;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.pctree.catlet.command.view.ButtonsPanel;
import com.lanvebex.vpm.pctree.catlet.command.view.PTSpecsPane;
import com.lanvebex.vpm.pctree.catlet.model.PCModel;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.util.AppliUtilities;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public abstract class PTSpecMgmtCommand extends PCEditorCommand implements java.awt.event.ActionListener
{
  private Trace trace = Trace.getInstance( "PTSpecsMgmt" );

  private PTSpecsPane ptView;
  private VpmCorbaNode PT;
  private productClass PRC;
  protected static SortFilterView view;
  protected static EnoviaSortFilterModel model; 

   public PCModel pcModel = null;
   public String[] PTString;
   public boolean PThighlight = true;
   public String PTTypeString = "";
   public String PRCTypeString = "";
   public XNode prcXNode;

   private ConfigModel configModel;
   private Node  prcNode;
   private ButtonsPanel ptPanel;

   private XNode[] outXNode = null;

  private Vector PTlist = null;

  /**
* defined for specific  tasks of each command.
   */
  public void initialize()
  {
     trace.println("PTSpecMgmtCommand: initialize()");
     super.initialize();
    
    // Retrieve product class information
    pcModel = getPCModel();
    PRC = pcModel.getCurrentProductClass();

    if (PRC != null)
    {
       // Retrieve its associated product type if it has one,
       // If there's none, go through its children to find out
       // which Product Type are existing under the PRC.
       prcNode      = ((VpmCorbaNode) PRC).getNode();
       prcXNode     = PRC.getXNode();

       configModel  = getConfigModel();
    
       XNode[] nodes = new XNode[1];
       nodes[0]  = prcXNode;
       outXNode  = null;
       outXNode  = configModel.getChildren(prcXNode);
       if ( trace.getActive() )
       {
          for ( int i=0; i<= outXNode.length -1; i++ ) 
          {
             VpmUtilities.dumpXNode( outXNode[i] );
          }
       }

       PRCTypeString = new String(((VpmCorbaNode)PRC).getNode().Type);
       PT = PRC.getPT();
       // With no own product type, the list offers every ENOVIA_PRODUCTTYPE child. This may be
       // empty, and start() then stops the command. PTTypeString stays "" on this path.
       if (PT == null)
       {
         PTlist = new Vector();
         for ( int i=0; i<= outXNode.length -1; i++)
         {    
            if (outXNode[i].Type.equals("ENOVIA_PRODUCTTYPE"))
                PTlist.addElement(outXNode[i].Name);
         }   
         PTString = new String[PTlist.size()];
           for (int i=0; i < PTlist.size(); i++)
             PTString[i] = (String)PTlist.elementAt(i);
       }
       else
       {
         // With an own product type, the list holds only that one entry, its toString() value.
         PTString = new String[1];
         PTString[0] = PT.toString();
         PTTypeString = new String(PT.getNode().Type);
       }
    }

    // Initialize command's title
    super.title = getTitle();
  }

  abstract public String getTitle();
  abstract public String getSearchDialogTitle();
  abstract public PTSpecsPane createSpecsPane( ConfigModel modelIn, Node aNode, VpmCorbaNode ptaNode, XNode xNode ); 
  abstract public void setChosenSpecs( XNode[] selectedSpecList );

  abstract public boolean allowValidation( XNode xNode );
  abstract public boolean validateSpecs( XNode xNode );
  abstract public String getSelectionDialogTitle();
  abstract public void setAttrOnSelectedSpecs( XNode[] selectedSpecList );

  /**
* cleanup done at the end of Command Object
   */
  public void cleanup()
  {
    super.cleanup();
    trace.println("PTSpecMgmtCommand: cleanup()");

    // Remember to release the listening on the managed components
    if ( closeDialog != null )
      closeDialog.removeActionListener( this );
    if ( openAction != null )
      openAction.removeActionListener( this );

    if ( ptPanel != null )
       ptPanel.removeActionListener( this );
  }
 
  public OKCancelCommandDialog resultsDialog = null;
  public OKCancelCommandDialog mainDialog    = null;
  private CATJOvalButton openAction         = null;  
  private CATJOvalButton closeDialog        = null;
  private JPanel buttonPanel              = null;
  private JPanel searchSortPanel          = null;
  private PCEditorCATlet catlet;
  public PTTypeDefine ptTD = null;

  private javax.swing.JList ptList = null;

  /**
   * Starts the current command.
   */
  public void start()
  {
    trace.println("PTSpecMgmtCommand: start()");

    // Create the result Dialog containing the wrapped Search/Sort
    // of Specifications. 
    // The title attribute is defined in each single command
    // Our action listeners are registered on the different Panels
    // which open this dialog. They control the final "Accept" or "Dismiss" actions.
    
    if ( PTString == null || PTString.length == 0 )
    {
        // There's no Product Type available or associated to the current PRC
        CommonSupport.sendNonAckMessage( 2,
                                         ProductClassLanguage.getWidgetsString( "NoPT" ));
        stopCmd();
        return;
     }

    String searchDialogTitle = getSearchDialogTitle();
    // stopCommandOnClose makes closing the window stop this command as well.
    resultsDialog = new OKCancelCommandDialog( CommonSupport.getMainFrame(), searchDialogTitle);
    ((CommandDialog) resultsDialog).stopCommandOnClose(this);

    // Action buttons
    CATJOvalButton cancelButton = new CATJOvalButton( BaseLanguage.getWidgetsString( "Button_Cancel" ) );
    cancelButton.addActionListener( this );
    openAction  = new CATJOvalButton( BaseLanguage.getWidgetsString( "Button_OK" ) );
    openAction.addActionListener( this );

    buttonPanel = new JPanel( new FlowLayout( FlowLayout.CENTER ) );
    buttonPanel.setBorder( new javax.swing.border.EtchedBorder( javax.swing.border.EtchedBorder.LOWERED ) );
    buttonPanel.add( openAction );
    buttonPanel.add( cancelButton );

    // Add panels to search/sort a browsable set
    searchSortPanel = new JPanel();
    searchSortPanel.setLayout( new BorderLayout() );

    searchSortPanel.add( getSearch(), BorderLayout.NORTH );
    searchSortPanel.add( getSort(),   BorderLayout.CENTER );

    // Close Waiting cursor of parent command to open as soon as possible
    CommonSupport.hideWaitingCursor();

    // Create a tabbed panel within
    javax.swing.JTabbedPane tabs = new javax.swing.JTabbedPane();
    tabs.addTab( ProductClassLanguage.getWidgetsString( "SSTab" ), searchSortPanel );
    tabs.addTab( ProductClassLanguage.getWidgetsString( "PTTab" ), getProductTypes() );
  
    // Add the TabbedPane to the Search/Sort dialog 
    ((DialogBox) resultsDialog).getContentPane().add( tabs );
    ((DialogBox) resultsDialog).getContentPane().add( buttonPanel, BorderLayout.SOUTH );

    // The search/sort dialog is modal
    resultsDialog.setModal( true );

    // Keep the master CATlet for the dialogs
    catlet = (PCEditorCATlet) getMasterCATlet();

    // Layout and Display
    resultsDialog.pack();
    centerDialog( resultsDialog );
    // On a modal dialog show() blocks until actionPerformed disposes it, so catlet and every
    // dialog field must be assigned before this call.
    resultsDialog.show();
  }

  private javax.swing.JComboBox cbTypeFD = null;
  private javax.swing.JTextField tfCatIdFD = null;
  private javax.swing.JTextField tfDescriptionFD = null;
  private javax.swing.JTextField tfSpecAliasFD = null;

  private  JPanel getProductTypes()
  {
    trace.println("PTSpecMgmtCommand: getProductTypes()");

    JPanel panel = new JPanel();
    ptList = new JList( PTString );

    // Adjust the width of the List to the longest Product Type Name
    int longest=0;
    // PTString has at least one entry here because start() stops the command when it is empty.
    // Ties keep the first longest name; the prototype value sizes every cell of the list.
    for ( int j=0; j <= PTString.length -1; j++)
    {
       if ( PTString[j].length() > PTString[longest].length() )
          longest = j;
    }
    ptList.setPrototypeCellValue( PTString[longest] );

    // Add a scrollbar 
    JScrollPane scrollPane = new JScrollPane(ptList);

    // Specify that multiple Product Types might be selectable
    ptList.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );

    panel.add( scrollPane );
    
    // Highlights all Product Types by default when at least one exists
    int length = PTString.length;
    // PThighlight is public, so a caller can set it to false before start() to open with nothing
    // selected.
    if (length >= 1 && PThighlight)
      ptList.setSelectionInterval(0, length-1);
    
    return panel;
  }

  private JPanel pResp = null;       

  private  JPanel getSearch()
  {
    System.out.println("PTSpecMgmtCommand: getSearch()");

    JPanel panel = new JPanel();
    panel.setBorder(BorderFactory.createRaisedBevelBorder());
    panel.setLayout( new CardLayout() );

    pResp = new JPanel();
    GridBagLayout gridbag = new GridBagLayout();
    pResp.setLayout( gridbag );

    GridBagConstraints c = new GridBagConstraints();
    c.gridwidth = 1;
    c.gridheight = 1;

    //
    // Search By Header
    //
    JLabel labelSearch = new JLabel( ProductClassLanguage.getWidgetsString( "Search" ));
    c.gridx = 0;
    c.gridy = 0;
    c.weightx = 0;
    c.weighty = 0;
    c.insets = new Insets(10,10,5,5);
    c.anchor = c.WEST;
    c.fill = c.NONE;
    gridbag.setConstraints( labelSearch, c );
    pResp.add( labelSearch );

    //
    // Catalog Type
    //
    JLabel labelCatType = new JLabel( ProductClassLanguage.getWidgetsString( "CatType" ));
    c.gridx = 0;
    c.gridy = 1;
    c.weightx = 0;
    c.weighty = 0;
    c.insets = new Insets(10,10,5,5);
    c.anchor = c.WEST;
    c.fill = c.NONE;
    gridbag.setConstraints( labelCatType, c );
    pResp.add( labelCatType );

    cbTypeFD = new javax.swing.JComboBox();
    // The empty first item is the default selection and is sent as an empty CAT_TYPE.
    cbTypeFD.addItem( "");
   
    // The localized label itself, not a fixed code, becomes CAT_TYPE in getSearchSortResults.
    String engineering = ProductClassLanguage.getWidgetsString( "Engineering" );
    cbTypeFD.addItem( engineering );
    
    String manufacturing = ProductClassLanguage.getWidgetsString( "Manufacturing" );
    cbTypeFD.addItem( manufacturing);
    
    String marketing = ProductClassLanguage.getWidgetsString( "Marketing" );
    cbTypeFD.addItem( marketing);

    String product = ProductClassLanguage.getWidgetsString( "Product" );
    cbTypeFD.addItem( product );

    String undefined = ProductClassLanguage.getWidgetsString( "Undefined" );
    cbTypeFD.addItem( undefined );
    
    c.gridx = 1;
    c.gridy = 1;
    c.weightx = 1.0;
    c.weighty = 0;
    c.anchor = c.WEST;
    c.fill = c.HORIZONTAL;
    gridbag.setConstraints( cbTypeFD, c );  
    pResp.add( cbTypeFD );

    //
    // Catalog ID
    //
    JLabel labelCatId = new JLabel( ProductClassLanguage.getWidgetsString( "CatID" ));
    c.gridx = 0;
    c.gridy = 2;
    c.weightx = 0;
    c.weighty = 0;
    c.insets = new Insets(10,10,5,5);
    c.anchor = c.WEST;
    c.fill = c.NONE;
    gridbag.setConstraints( labelCatId, c );
    pResp.add( labelCatId );

    tfCatIdFD = new CATJTextField( new StringCaseDocument( 80 ), null, 20 );

    // insets are not reset for the field, so it keeps the 10,10,5,5 margins set for its label
    // through the shared constraints object.
    c.gridx = 1;
    c.gridy = 2;
    c.weightx = 1.0;
    c.weighty = 0;
    c.anchor = c.WEST;
    c.fill = c.HORIZONTAL;
    gridbag.setConstraints( tfCatIdFD, c );    
    pResp.add( tfCatIdFD );  

    //
    // Description
    //
    JLabel labelDescription = new JLabel( ProductClassLanguage.getWidgetsString( "Description" ));
    c.gridx = 0;
    c.gridy = 3;
    c.weightx = 0;
    c.weighty = 0;
    c.insets = new Insets(10,10,5,5);
    c.anchor = c.WEST;
    c.fill = c.NONE;
    gridbag.setConstraints( labelDescription, c );
    pResp.add( labelDescription );

    tfDescriptionFD = new CATJTextField( new StringCaseDocument( 80 ), null, 20 );

    c.gridx = 1;
    c.gridy = 3;
    c.weightx = 1.0;
    c.weighty = 0;
    c.anchor = c.WEST;
    c.fill = c.HORIZONTAL;
    gridbag.setConstraints( tfDescriptionFD, c );   
    pResp.add( tfDescriptionFD );    

    //
    // Spec Alias
    //
    JLabel labelSpecAlias = new JLabel( ProductClassLanguage.getWidgetsString( "SpecAlias" ));
    c.gridx = 0;
    c.gridy = 4;
    c.weightx = 0;
    c.weighty = 0;
    c.insets = new Insets(10,10,5,5);
    c.anchor = c.WEST;
    c.fill = c.NONE;
    gridbag.setConstraints( labelSpecAlias, c );
    pResp.add( labelSpecAlias );

    tfSpecAliasFD = new CATJTextField( new StringCaseDocument( 80 ), null, 20 );

    c.gridx = 1;
    c.gridy = 4;
    c.weightx = 1.0;
    c.weighty = 0;
    c.anchor = c.WEST;
    c.fill = c.HORIZONTAL;
    gridbag.setConstraints( tfSpecAliasFD, c );    
    pResp.add( tfSpecAliasFD );

    //---------------------------------------------------------
    // Add dummy empty label to force top alignment
    //---------------------------------------------------------
    JLabel emptyLabel = new JLabel( "" );
    c.gridx = 0;
    c.gridy = 5;
    c.weightx = 0;
    c.weighty = 0;
    c.insets = new Insets(10,10,5,5);
    c.anchor = c.WEST;
    c.fill = c.NONE;
    gridbag.setConstraints( emptyLabel, c );
    pResp.add( emptyLabel );

    // The CardLayout holds this single card under the name RESP_VIEW.
    panel.add( pResp, "RESP_VIEW" );

    return panel;
  }


  /**
   * Centers a given dialog on Screen.
   */
  private void centerDialog(OKCancelCommandDialog d)
  {
    System.out.println("PTSpecMgmtCommand: centerDialog()");
    Dimension screenSize =Toolkit.getDefaultToolkit().getScreenSize();
    Dimension frameSize = d.getSize();

    if( frameSize.height > screenSize.height )
      {
	frameSize.height = screenSize.height;
      }
    if( frameSize.width > screenSize.width )
      {
	frameSize.width = screenSize.width;
      }
    // The size is clamped above so the location is never negative. A 400x300 dialog on a 1280x1024
    // screen lands at (440, 362).
    d.setLocation ((screenSize.width - frameSize.width)/2,(screenSize.height - frameSize.height)/2);
  }  

  /**
   * Gets the Sort filters into a filter viewer.
   */
  public java.awt.Component getSort() 
  {
    trace.println("PTSpecMgmtCommand: getSort()");

    String [] types = new String[1];
    types [0] = "ENOVIA_CATEGORYSPEC";
    
    // view and model are static, so one filter view is shared by all instances and subclasses and
    // kept between runs of the command. Later calls only reset the types, which must stay equal to
    // the type passed to getSortAttributes.
    if (view == null) {
       trace.println("PTSpecMgmtCommand: view = null");
       model = new EnoviaSortFilterModel( types );
       view = new SortFilterView(model);

       model.setView(view);
    }
    else
      {
	trace.println("PTSpecMgmtCommand: view != null");
	model.setTypes( types );   
      }
   
    return view;
  }

  /**
   * Gets the Sort filter values.
   */
  public SortFilter [] getSortValues() 
  {
    SortFilter [] sortFilters = null;

    //Get the sort filter values
    sortFilters = view.getFilters();

    if (sortFilters == null)
    {
      System.out.println("- no filters");
      return sortFilters;
    }
    trace.println("filters.length = "+sortFilters.length);

    return sortFilters;
  }

  //-------------------------------------------
  //  Response Actions
  //-------------------------------------------

  public XNode ssXNode = null;

  /**
   * Handles the Cancel, OK and Validate actions. <BR>
   * The first OK closes the search/sort dialog and opens the specs pane dialog;
   * the next OK applies the chosen specs and ends the command.
   * @param event the generic event
   */
  public void actionPerformed( ActionEvent event ) 
  {
    if (ButtonsPanel.isCancelAction( event ))
    {  
       trace.println("PTSpecMgmtCommand:isCancelAction event()");

       resultsDialog.dispose();
       if ( mainDialog != null)
       {
          mainDialog.dispose(); 
          // Unlinking matches the linkToComponent call made when the specs dialog was opened.
          mainDialog.unlinkToComponent( catlet ); 
       }

       // The same CommandEvent is fired before stopCmd() on every path that ends the command:
       // cancel, second OK and validate.
       fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
       stopCmd();
    }

    else if (ButtonsPanel.isOkAction( event ))
    { 
       trace.println("PTSpecMgmtCommand:isOKAction event()");

       // The search/sort buttons and the specs pane panel share this listener. A null mainDialog
       // means the OK came from the search/sort dialog; otherwise it came from the specs pane.
       if ( mainDialog == null )
       {
          trace.println("PTSpecMgmtCommand::mainDialog is null");
          if ( prcNode     == null ) trace.println("PTSpecMgmtCommand::prcNode is null");
          if ( configModel == null ) trace.println("PTSpecMgmtCommand::configModel is null");

          ssXNode = getSearchSortResults();
          if ( trace.getActive() )
          {
             trace.println( "Dump of search/sort xnode:" );
             VpmUtilities.dumpXNode( ssXNode );
          }

          // Open the Specs Pane dialog!
          ptView = createSpecsPane( configModel,        // model
                                                   prcNode,      
                                                   PT,              // prodType (can be null)
                                                   ssXNode );  // inputNode	

          ptPanel = new ButtonsPanel( ptView, false,  "DUMMYSTRING" ); // Parent
          // Reset initial state of the Validate button
          boolean allowValidation = allowValidation( ssXNode );
          // Validate starts enabled only if allowValidation accepts the search/sort XNode built
          // above.
          ptPanel.validateButton.setEnabled( allowValidation  );

          // Add listener and create the related dialog
          ptPanel.addActionListener( this );
          mainDialog = new OKCancelCommandDialog( CommonSupport.getMainFrame(), getSelectionDialogTitle() );
          ((DialogBox) mainDialog).getContentPane().add( ptPanel );
            
          ((CommandDialog) mainDialog).stopCommandOnClose(this);
          mainDialog.setModal(false);
            
          // Get main CATlet for link attachment
          catlet = (PCEditorCATlet) getMasterCATlet(); 
          mainDialog.linkToComponent( catlet );
            
          mainDialog.pack();
            
          // Hide the dialog's own Ok and Cancel buttons; the specs pane panel provides them
          mainDialog.OKButton.setVisible( false );
          mainDialog.cancelButton.setVisible( false );
            
          centerDialog( mainDialog );
          mainDialog.show();
          
          // mainDialog is non-modal, so its show() above returned at once. Disposing the modal
          // resultsDialog here releases the blocking show() in start(). mainDialog stays non-null,
          // which routes the next OK to the branch below.
          resultsDialog.dispose();                
       }
       else if ( mainDialog != null )
       {
          trace.println("PTSpecMgmtCommand::mainDialog is NOT null");
          
          // Retrieve selected Specifications 
          // and update related attributes for each one at last!
          setAttrOnSelectedSpecs( getChosenSpecs() );
          
          mainDialog.dispose(); 
          mainDialog.unlinkToComponent( catlet );
          
          fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
          stopCmd();
       }
    }
    else if ( ButtonsPanel.isValidateAction( event ) )
    { 
       // A Validate event is ignored unless the specs pane dialog is open.
       if ( ptView != null && mainDialog != null) 
       {
          trace.println( "SortCommand::mainDialog is NOT null" );

          // Retrieve selected Specifications and validate the product class

          javax.swing.JFrame aFrame = null;
         
          getChosenSpecs();

          // Validation runs on the product class XNode, not on the chosen specs. The status bar
          // changes only on success, while the dialog closes either way.
          if ( validateSpecs( prcXNode ) )
            ((PCEditorCATlet) getMasterCATlet()).updateStatusBar( true, "SBPTValidate", "" );

          // Close the specs dialog
          mainDialog.dispose(); 
          mainDialog.unlinkToComponent( catlet );
          
          fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
          stopCmd();
       }
    }
  }

  private Node searchNode = null;
  private Node sortNode   = null;

  public XNode getSearchSortResults() 
  {
    // Get the Search/Sort filter values
    SortFilter [] sortFilters = getSortValues();
    if (sortFilters != null)
       System.out.println("- num sortFilters = " + sortFilters.length);
    else System.out.println("ZED - sortFilters is NULL!!!");

    // Search values
    String cbTypeFDStr   = (String)cbTypeFD.getSelectedItem();            // "" or CatType
    String tfCatIdFDStr  = tfCatIdFD.getText();                                   // "" or Filter (i.e. HP*)
    String tfDescFDStr   = tfDescriptionFD.getText();                       // "" or Filter (i.e. *s*)

    String tfAliasFDStr = tfSpecAliasFD.getText();

    // Build the search and sort filter nodes
    //
    searchNode          = AppliUtilities.createNode( "Search_Filter", "PT_SEARCH_FILTER" );
    AppliUtilities.addAttribute( searchNode, "CAT_TYPE",    VpmUtilities.convertStringToAny( cbTypeFDStr ) );
    AppliUtilities.addAttribute( searchNode, "CAT_ID",      VpmUtilities.convertStringToAny( tfCatIdFDStr ) );
    AppliUtilities.addAttribute( searchNode, "Description", VpmUtilities.convertStringToAny( tfDescFDStr ) );
    AppliUtilities.addAttribute( searchNode, "Spec_Alias", VpmUtilities.convertStringToAny( tfAliasFDStr ) );
    sortNode            = AppliUtilities.createNode( "Sort_Filter",   "PT_SORT_FILTER" );

    // Get Sort attributes and orders
    Object[] currentAttrs = model.getSortAttributes( "ENOVIA_CATEGORYSPEC" );
   
    for (int i=0; i<sortFilters.length; i++)
    {
       // define key name
       String sortKey = new StringBuffer().append( "Sort_" ).append( i ).toString();
       
       // 1-based index of the sorted attribute, 0 when none
       Object attr = sortFilters[i].getAttribute();
       int      index=0;
       // An empty attribute name keeps index 0, the same value as an attribute absent from
       // currentAttrs. getAttribute() must not return null here.
       if ( !attr.toString().equals( "" ) )
       {
          int isFound = 0;
          // The loop increments index once more after a match before the test ends it, so index
          // leaves as the 1-based position: with currentAttrs {A, B, C} and attr B the match is at
          // 1 and index ends as 2. With no match index reaches currentAttrs.length and is reset to
          // 0 below.
          for ( index=0; index < currentAttrs.length && isFound==0; index++ )
          {
             if ( currentAttrs[index].equals( attr ) ) isFound = 1;
          }
          if ( isFound == 0 ) index=0;
       }
     
       // Define and store the Sortkey
       AppliUtilities.addAttribute( sortNode, sortKey, VpmUtilities.convertStringToAny( Integer.toString(index) ) );

       //  Store "asc" state of the sort Key 
       String ascFD = new StringBuffer().append( sortKey ).append( "Asc" ).toString();
       // Each sort filter adds a pair of attributes: the first one gives Sort_0 with the attribute
       // index and Sort_0Asc with "true" or "false".
       String ascFDStr = sortFilters[i].isAscending() ? "true" : "false";
       AppliUtilities.addAttribute( sortNode, ascFD, VpmUtilities.convertStringToAny( ascFDStr ) );
    }   
    
    // Generate a new XNode for Search/Sort results retrieval
    XNode xnode = new XNode();
    xnode.Name = "Search_Sort_Filter";
    xnode.Type = "PT_SEARCH_SORT_FILTER";

    // Find the selected product types and their associations
    Object[] selPT = ptList.getSelectedValues();
    XNode[] nodeSelPT = new XNode[ selPT.length ];
    
    for (int j=0; j < selPT.length; j++)
    {
       for (int k=0; k < outXNode.length; k++)
       {
          // With duplicate product type names the last matching child wins. This type literal must
          // stay equal to the one used in initialize.
          if ( outXNode[k].Type.equals( "ENOVIA_PRODUCTTYPE" ) &&
                   outXNode[k].Name.equals( selPT[j].toString() ) )
             nodeSelPT[j] = AppliUtilities.clone( outXNode[k] );     
       } 
    }
    
    // Nodes layout: 0 is the search filter, 1 the sort filter, then one entry per selected product
    // type. Three selected types give a length of 5.
    xnode.Nodes = new com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node[2 + nodeSelPT.length];
    xnode.Nodes[0] = searchNode;
    xnode.Nodes[1] = sortNode;

    for (int i=0; i < nodeSelPT.length; i++)
    {
       // Only the first Node of each selected product type child is kept. Each selected name must
       // have matched an ENOVIA_PRODUCTTYPE child in outXNode, or nodeSelPT[i] is still null here.
       xnode.Nodes[i+2] = nodeSelPT[i].Nodes[0];
    }

    // The XNode holds the search filter, the sort filter and the selected product types
    return xnode;
  }

  /**
  * Retrieve selected specs within our Panel, aka for the corresponding PTATree data model!
  */
  public XNode[] getChosenSpecs( )
  {
        // Retrieve checked SPECS as Nodes     
        XNode[] results = ptView.getChosenSpecList();

        // Every call of getChosenSpecs applies setAttrOnSelectedSpecs to the chosen list. The
        // second OK in actionPerformed then applies it again to the same list, and the validate
        // path relies on it while ignoring the returned array. Implementations must give the same
        // result when applied twice.
        setAttrOnSelectedSpecs( results );

        return results;
  }

   /**
    * Sets the given attribute value on every specification node of the given specs.
    */
   public void setAttrOnSelectedSpecs( XNode[] selPTL, String attribName, String attribVal )
   {
      for ( int i = 0; i < selPTL.length; i++ )
      {
         if ( selPTL[i].Nodes.length > 0 )
         {
            int cc = selPTL[i].Nodes.length;
            for ( int j = 0; j < cc; j++ )
            {
               // Only child nodes of type ENOVIA_SPECIFICATION get the value; specs with no child
               // nodes are skipped.
               if ( selPTL[i].Nodes[j].Type.equals( "ENOVIA_SPECIFICATION" ))
               {
                  int i2=1;
                  AppliUtilities.setStringValue( selPTL[i].Nodes[j], attribName, attribVal );
               }
            }
         }
      }
   }
}
