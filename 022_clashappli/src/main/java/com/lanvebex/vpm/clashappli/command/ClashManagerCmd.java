/*
 * Clash-query command built on ObjectManagerCmd. The constructor reads the window title and help
 * texts from the VPMClashRB resource bundle and falls back to fixed English strings when a key is
 * missing. initialize() then builds four toolbar buttons with those texts, so the constructor must
 * have run first. Of the four buttons, only the penetration button is added to customToolbar and
 * listened to here. Clicking it reaches actionPerformed, which replaces the shared filterRows
 * vector with a single tag filter and hands it to searchCtrl. The create-filter methods each
 * rebuild filterRows from scratch, from the current selection or from the current PRC name, for
 * callers such as ListRelatedClashesCommand.
 */
package com.lanvebex.vpm.clashappli.command;

import com.lanvebex.catweb.base.swing.CATJRoundImageButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.objectmanager.command.ObjectManagerCmd;
import com.lanvebex.vpm.util.VpmXNodeInterface;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.util.MissingResourceException;
import java.util.Vector;

public class ClashManagerCmd extends ObjectManagerCmd 
{
  // -- Trace flag.
  protected static Trace ClashTrace = Trace.getInstance("ClashCmd");
  
  /**
   * Created in initialize(), so it is null before then; actionPerformed compares event sources
   * against it to recognise the penetration query.
   */
  private CATJRoundImageButton qryClashAssPntnButton;
  
  // -- labels.
  protected static String HELP_QRYPNTN = null;
 
  /**
   * Each lookup has its own try block, so one missing key only replaces that one text with its
   * English default while the remaining keys are still read.
   */
  public ClashManagerCmd()
  {
    //-------------------------------------------------------------
    //
    //  Initializing the title.
    //
    //-------------------------------------------------------------
    ClashTrace.println("*-- ClashManagerCmd.ClashManagerCmd() :IN");
    
    try
    {
      WIN_TITLE           = VpmLanguage.VPMClashRB.getString( "ClashManager.Title" );
    }
    catch(MissingResourceException e) {
      // The failure goes to standard output rather than to ClashTrace.
      System.out.println("Exception occured because: " + e.toString());
      System.out.println("  >>> Use default window title!");
      WIN_TITLE           = "Clash Manager";
    } 
    
    //-------------------------------------------------------------
    //
    //  Initializing the help messages.
    //
    //-------------------------------------------------------------
    
    //*** for query on selected product.
    try
    {
      HELP_QRYPROD        = VpmLanguage.VPMClashRB.getString("ClashManager.QryProdHelp");
    }
    catch(MissingResourceException e) {
      System.out.println("Exception occured because: " + e.toString());
      System.out.println("  >>> Use default help for query on product!");
      HELP_QRYPROD        = "Query on product";
    } 
    
    //*** for query on selected item.
    try
    {
      HELP_QRYITEM        = VpmLanguage.VPMClashRB.getString("ClashManager.QryItemHelp");
    }
    catch(MissingResourceException e) {
      System.out.println("Exception occured because: " + e.toString());
      System.out.println("  >>> Use default help for query on selected item!");
      HELP_QRYITEM        = "Query on selection";
    } 
    
    //*** for query on selected penetrations.
    try
    {
      // HELP_QRYPNTN is static, so each new instance rewrites the same shared text; besides the
      // button tooltip it also becomes the window title when the penetration query runs.
      HELP_QRYPNTN        = VpmLanguage.VPMClashRB.getString("ClashManager.QryPntnHelp");
    }
    catch(MissingResourceException e) {
      System.out.println("Exception occured because: " + e.toString());
      System.out.println("  >>> Use default help for query on clashes associated with penetrations!");
      HELP_QRYPNTN        = "Query clashes associated with penetrations";
    } 
    
    //*** for query on selected Bounded Zones.
    try
    {
      HELP_QRYZONE        = VpmLanguage.VPMClashRB.getString("ClashManager.QryZoneHelp");
    }
    catch(MissingResourceException e) {
      System.out.println("Exception occured because: " + e.toString());
      System.out.println("  >>> Use default help for query clashes for selected Bounded Zones!");
      HELP_QRYZONE        = "Query clashes for selected Bounded Zones";
    }
  }

  public void initialize()
  {
    ClashTrace.println("*-- ClashManagerCmd.initialize() :IN");
    // Runs before any button is created; commonToolbarInitialize further down is called only after
    // all four buttons exist.
    commonInitialize("ENOVIA_V509VPMClash");
  
    //-------------------------------------------------------------
    //
    //  Initializing the toolbar specific to this CATlet.
    //
    //-------------------------------------------------------------
    //
    //  *** 1. Creating the buttons.
    ClashTrace.println("*****Creating icons for toolbar.");
    
    // for query on selected product.
    Image qryProductImage         = ImageLoader.loadImagefromClassRoot("Resources/qryprod.gif");
    Image qryProductRolloverImage = ImageLoader.loadImagefromClassRoot("Resources/f_qryprod.gif");
    ImageLoader.waitForImage(qryProductImage);
    ImageLoader.waitForImage(qryProductRolloverImage);
    // Product, selection and zone buttons are assigned to inherited fields and are not added to
    // customToolbar in this method; only the penetration button is added below.
    qryProductButton = new CATJRoundImageButton(qryProductImage, HELP_QRYPROD);
    qryProductButton.setRolloverIcon(qryProductRolloverImage);
    
    // for selection.
    Image qrySelectionImage         = ImageLoader.loadImagefromClassRoot("Resources/qryitem.gif");
    Image qrySelectionRolloverImage = ImageLoader.loadImagefromClassRoot("Resources/f_qryitem.gif");
    ImageLoader.waitForImage(qrySelectionImage);
    ImageLoader.waitForImage(qrySelectionRolloverImage);
    qrySelectionButton = new CATJRoundImageButton(qrySelectionImage, HELP_QRYITEM);
    qrySelectionButton.setRolloverIcon(qrySelectionRolloverImage);
    
    // for clash associated with penetration.
    Image clashAssPntnImage         = ImageLoader.loadImagefromClassRoot("Resources/qrypntn.gif");
    Image clashAssPntnRolloverImage = ImageLoader.loadImagefromClassRoot("Resources/f_qrypntn.gif");
    ImageLoader.waitForImage(clashAssPntnImage);
    ImageLoader.waitForImage(clashAssPntnRolloverImage);
    qryClashAssPntnButton = new CATJRoundImageButton(clashAssPntnImage, HELP_QRYPNTN);
    qryClashAssPntnButton.setRolloverIcon(clashAssPntnRolloverImage);
    
    // for Bounded Zone.
    Image boundedZoneImage         = ImageLoader.loadImagefromClassRoot("Resources/clashzone.gif");
    Image boundedZoneRolloverImage = ImageLoader.loadImagefromClassRoot("Resources/f_clashzone.gif");
    ImageLoader.waitForImage(boundedZoneImage);
    ImageLoader.waitForImage(boundedZoneRolloverImage);
    qryBoundedZoneButton = new CATJRoundImageButton(boundedZoneImage, HELP_QRYZONE);
    qryBoundedZoneButton.setRolloverIcon(boundedZoneRolloverImage);
    
    // Called after all four buttons are built, and before the penetration button is added, so that
    // button is placed after whatever this call puts on customToolbar.
    commonToolbarInitialize();
    
    // *** 2. Adding them to the toolbar.
    ClashTrace.println("*****Adding icons to toolbar.");
    // for query on clashes associated with penetrations.
    customToolbar.add(qryClashAssPntnButton);
    // This command receives the click; actionPerformed forwards every event to the superclass
    // first and then checks whether it came from this button.
    qryClashAssPntnButton.addActionListener(this);
    
    //-------------------------------------------------------------
    //
    //  Hiding the product and selection queries without a current PRC.
    //
    //-------------------------------------------------------------
    //
    if(getCurrentPRC() == null)
    {
      // Without a current PRC the product and selection queries are hidden, since their filters
      // depend on a PRC or a selection; the penetration button is left visible.
      ClashTrace.println("*-- Current PRC is null, disable queries...");
      setButtonVisible(qryProductButton, false);
      setButtonVisible(qrySelectionButton, false);
    }
    
    //-------------------------------------------------------------
    //
    //  Finishing up the initialization.
    //
    //-------------------------------------------------------------
    //
    customToolbar.revalidate();
    // revalidate followed by repaint so the added button and the visibility changes are laid out
    // and then drawn.
    customToolbar.repaint();
    
    ClashTrace.println("*-- ClashManagerCmd.initialize() :OUT");
  }

  /**
   * Builds the filter rows from the current selection: a PRC name filter for
   * selected product instances, otherwise two object name filters per item.
   */ 
  protected void createFiltersForCurrentSelection()
  {
    ClashTrace.println("*-- ClashManagerCmd.createFiltersForCurrentSelection() :IN");
    ClashTrace.println(" > Creating filters for current selection...");
    filterRows = new Vector();

    // The PE CATlet takes priority, and the query CATlet branch is used only when PECATlet is
    // null; if both are null, filterRows stays an empty vector.
    if(PECATlet != null) {
      ClashTrace.println("-- We are in the PE CATlet!!!");
      // check that there is a selection.
      if((PESelection == null) || (PESelection.length == 0)) {
        if(PESelection != null)
          ClashTrace.println("-- PESelection.length = "  + PESelection.length);
        else
          ClashTrace.println("-- PESelection is null!!!");
        ClashTrace.println("-- ERROR: No items selected!!!");
        ClashTrace.println("*-- ObjectManagerCmd.createFiltersForCurrentSelection() :OUT");
        // Returns with filterRows empty, which ListRelatedClashesCommand treats as no selection.
        return;
      }

      short rowNumber = 1;
      // Items are walked from last to first, so the last selected item gets the lowest row
      // numbers. Example: selection [A of type 5, B of another type] gives B rows 1
      // (V509ObjectName1) and 2 (V509ObjectName2), then A row 3 as a V509PrcName filter.
      for (int indexItems=PESelection.length-1;indexItems>=0; indexItems--) {

        //If a product instance is selected
        if(PESelection[indexItems].getType() == 5) {

          ClashTrace.println("Getting the name of the selected instance");
          //Retrieving the value of the Identifier from the XNode
          String prcName = PESelection[indexItems].getXNode().Nodes[0].Name;
          ClashTrace.println("****The name of the Xnode is : " + prcName );
          //Creation of a filter corresponding to the query it's necessary to build
          String filterName = new String("V509PrcName");
          filterRows.addElement(createFilterRow(filterName, prcName, rowNumber));
          ClashTrace.println("*-- ObjectManagerCmd.createFiltersPRC() :OUT");
          rowNumber++;
        }
        else {
          // filter on the first object name.
          filterRows.addElement(createFilterRow(((VpmXNodeInterface)PESelection[indexItems]).getNode(),
                                                "V509ObjectName1", rowNumber, "UID"));
          rowNumber++;
          
          // filter on the second object name.
          filterRows.addElement(createFilterRow(((VpmXNodeInterface)PESelection[indexItems]).getNode(),
                                                "V509ObjectName2", rowNumber, "UID"));
          rowNumber++;
        }
      }
    }
    else if(QUERYCATlet != null) {
      ClashTrace.println("-- We are in the Query CATlet!!!");
      // check that there is a selection.
      if((QUERYSelection == null) || (QUERYSelection.size() == 0)) {
        if(QUERYSelection != null)
          ClashTrace.println("-- QUERYSelection.size() = "  + QUERYSelection.size());
        else
          ClashTrace.println("-- QUERYSelection is null!!!");
        ClashTrace.println("-- ERROR: No items selected!!!");
        ClashTrace.println("*-- ObjectManagerCmd.createFiltersForCurrentSelection() :OUT");
        return;
      }
      
      short rowNumber = 1;
      for (int indexItems=QUERYSelection.size()-1;indexItems>=0; indexItems--) {
        // Each element is cast to XNode; an element of another type throws ClassCastException.
        XNode xNd = (XNode)QUERYSelection.elementAt(indexItems);
        // the last node of the path is used.
        int idIndex = xNd.Nodes.length-1;
        
        // filter on the first object name.
        filterRows.addElement(createFilterRow(xNd.Nodes[idIndex], "V509ObjectName1", rowNumber, "UID"));
        rowNumber++;
        
        // filter on the second object name.
        filterRows.addElement(createFilterRow(xNd.Nodes[idIndex], "V509ObjectName2", rowNumber, "UID"));
        rowNumber++;
      }
    }
    
    ClashTrace.println(" > Nb. of filter rows created: " + filterRows.size());
    ClashTrace.println("*-- ClashManagerCmd.createFiltersForCurrentSelection() :OUT");
  }
  
  /**
   * Replaces filterRows with exactly one row, numbered 1, matching V509PrcName against
   * _currentPRCName.
   */
  protected void createFiltersForPRC()
  {
    ClashTrace.println("*-- ObjectManagerCmd.createFiltersPRC() :IN");
    filterRows = new Vector();

    int rowNb          = 1;

    // Set the filter on the PRC.
    String prcFltrName = new String("V509PrcName");
    filterRows.addElement(createFilterRow(prcFltrName, _currentPRCName, (short)rowNb));

    ClashTrace.println("*-- ObjectManagerCmd.createFiltersPRC() :OUT");
  }
  
  /**
   * Replaces filterRows with one row, numbered 1, on the V_Dummy attribute. Its value is the tag
   * text, in which the doubled backslash of the Java literal is a single backslash character.
   */
  private void createFiltersForClashesAssocToPntn()
  {
    ClashTrace.println("*-- ObjectManagerCmd.queryClashesAssocToPntn() :IN");
    filterRows = new Vector();

    int rowNb          = 1;

    // Set the filter on the tag property.
    String tagFltrName = new String("V_Dummy");
    String tags = new String("\\<PNTN></PNTN>");
    ClashTrace.println("    CREATING a new query for clashes associated with penetrations.");
    ClashTrace.println("    NEW Query using tags =>'" + tags +"'");
    filterRows.addElement(createFilterRow(tagFltrName, tags, (short)rowNb));
    
    ClashTrace.println("*-- ObjectManagerCmd.queryClashesAssocToPntn() :OUT");
  }
  
  public void actionPerformed(ActionEvent e)
  {
    ClashTrace.println("ClashManagerCmd.actionPerformed() :IN");
    
    // The superclass handles its own buttons first; this override then only reacts to the
    // penetration button.
    super.actionPerformed(e);
    
    // query clashes associated with penetrations.
    if (e.getSource() == qryClashAssPntnButton)
    {
      createFiltersForClashesAssocToPntn();
      // The help text doubles as the window title, so the title names the query that is running.
      refreshTitle(HELP_QRYPNTN);
      
      if ((filterRows != null) && (filterRows.size() == 0) )
      {
        CommonSupport.sendNonAckMessage(0, NOIIDEFINED_MESS );
        ClashTrace.println("*-- ClashManagerCmd.actionPerformed() :OUT");
        return;
      }
      else {
        // Previous results are cleared before refineQuery receives the new filter rows.
        searchCtrl.clearAllResults();
        ClashTrace.println("*-- clearAllResults()");
        searchCtrl.refineQuery(filterRows);
      }
    }
  }
  
}
