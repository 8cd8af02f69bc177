package com.lanvebex.vpm.objectmanager.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.Query.Util.QueryAttribFilter;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDLHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.util.VpmXNodeInterface;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.util.MissingResourceException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;

/**
* A Command class to process queries based on the current
* Context.
* This class is an abstract class, which cannot be instanciated.
* only its extended classes are available
*/
public abstract class ObjectManagerCmd
    extends Command implements PropertyChangeListener,
    InstanceSelectedEventListener, ListSelectionListener, ActionListener
{

  /**
   * Trace variable.
   */
  protected static com.lanvebex.catweb.base.util.Trace TRACE =
      com.lanvebex.catweb.base.util.Trace.getInstance(
      "ObjectManagerTrace");
  /**
   * These are static and set by the constructor, so the dialog's Close label is only valid after
   * an ObjectManagerCmd has been constructed.
   */
  protected static String END_BTN_TXT = null;
  protected static String NOIISELECTED_MESS = null;
  protected static String NOIIDEFINED_MESS = null;

  /**
   * The item instance model of the product editor.
   */
  protected com.lanvebex.vpm.product.catlet.model.ItemInstanceModel
      iiModel;
  /**
   * After InstanceSelected this is either null or non-empty, never an empty array. The value taken
   * in commonInitialize may be either.
   */
  protected com.lanvebex.vpm.base.awt.CellTree[] PESelection = null;
  protected Vector QUERYSelection = null;
  protected
      com.lanvebex.vpm.Search.util.SearchController
      searchCtrl;
  /**
   * The returned vector when building the filter
   */
  protected Vector filterRows;

  /**
   * Name of the current PRC.
   */
  protected String _currentPRCName = null;

  /**
   * Name of the current object type.
   */
  protected String _currentObject = null;

  /**
   * This scratch vector is rebuilt on every selection event.
   */
  protected java.util.Vector PESelectionVector = null;

  protected ObjectManagerCmdDialog dialog;
  protected com.lanvebex.vpm.product.catlet.
      VpmApplicationCATlet PECATlet = null;
  protected
      com.lanvebex.vpm.Search.catlet.SearchResultCATlet
      QUERYCATlet = null;

  protected com.lanvebex.catweb.base.swing.MultipleToolBar
      customToolbar = new com.lanvebex.catweb.base.swing.
      MultipleToolBar();
  protected
      com.lanvebex.catweb.base.swing.CATJBitmapToolBarZone
      customToolbarZone = new com.lanvebex.catweb.base.swing.
      CATJBitmapToolBarZone();
  protected JPanel toolBarPanel = new JPanel();

  /**
   * The buttons are null here, and subclasses must create them before commonToolbarInitialize and
   * before a property change arrives.
   */
  protected com.lanvebex.catweb.base.swing.CATJRoundImageButton
      qryProductButton = null;
  protected com.lanvebex.catweb.base.swing.CATJRoundImageButton
      qrySelectionButton = null;
  protected com.lanvebex.catweb.base.swing.CATJRoundImageButton
      qryBoundedZoneButton = null;

// Members to be initialized
/**
 * The dialog window title (main title)
 */
  protected String WIN_TITLE = null;
/**
 * Specific window titles
 */
  protected String HELP_QRYPROD = null;

  /**
   * This is a suffix for the dialog title. While it stays null, refreshTitle leaves the title
   * unchanged.
   */
  protected String HELP_QRYITEM = null;

  protected String HELP_QRYZONE = null;

  /**
   * Each new instance reassigns these static texts, which all subclasses share. A missing resource
   * key falls back to a fixed English text.
   */
  public ObjectManagerCmd()
  {
    try
    {
      END_BTN_TXT = com.lanvebex.vpm.base.util.VpmLanguage.
          VPMClashRB.
          getString("ClashManager.ClodeButton");
    }
    catch (MissingResourceException e)
    {
      System.out.println("Exception occured because: " + e.toString());
      System.out.println("  >>> Use default end-button label!");
      END_BTN_TXT = "Close";
    }

    try
    {
      NOIISELECTED_MESS = com.lanvebex.vpm.base.util.VpmLanguage.
          VPMClashRB.
          getString("clash.warning.NoIISelected");
    }
    catch (MissingResourceException e)
    {
      System.out.println("Exception occured because: " + e.toString());
      System.out.println("  >>> Use default message!");
      NOIISELECTED_MESS = "Select instances before processing the query";
    }

    try
    {
      NOIIDEFINED_MESS = com.lanvebex.vpm.base.util.VpmLanguage.
          VPMClashRB.
          getString("clash.warning.NoIIDefined");
    }
    catch (MissingResourceException e)
    {
      System.out.println("Exception occured because: " + e.toString());
      System.out.println("  >>> Use default message!");
      NOIIDEFINED_MESS = "The product must be expanded to process the query";
    }
  }

  /**
   * Catlet already instanciated.
   */
  public void initialize()
  {
  }

//====================================================================
//     METHODS COMING FROM PROPERTY CHANGE LISTENER
//====================================================================
/**
 * On product initialisation in the master CATlet, enables the query
 * buttons and reads the name of the current PRC.
 */
  public void propertyChange(java.beans.PropertyChangeEvent event)
  {
    if (event.getPropertyName() == "Product Initialisation")
    {
      TRACE.println("PRC_PROPERTY Change event occurred!!");
      if (event.getSource() ==
          this.getMasterCATlet())
      {
        TRACE.println("Source of event was master catlet...");
        // This block runs at most once per PRC. It stops once _currentPRCName is set, or while
        // qrySelectionButton is enabled. qrySelectionButton must already exist here, or
        // isEnabled() throws NullPointerException.
        if (_currentPRCName == null && !qrySelectionButton.isEnabled())
        {
          TRACE.println("Enabling the search buttons...");
          if (_currentObject == "ENOVIA_V509VPMClash")
          {
            setButtonVisible(qryProductButton, true);
          }
          else
          {
            // Outside the clash object type, the product query is offered only when a configurable
            // object is known.
            setButtonVisible(qryProductButton, getCurrentCV() != null);
          }
          setButtonVisible(qrySelectionButton, true);
          TRACE.println("Refreshing the Toolbar...");
          this.customToolbar.revalidate();
          this.customToolbar.repaint();

          TRACE.println("Getting the new PRC name...");
          Node thePRCEnovia = getCurrentPRC();
          if (thePRCEnovia != null)
          {
            // Setting the name here keeps later "Product Initialisation" events from re-running
            // this block.
            _currentPRCName = thePRCEnovia.Name;
            TRACE.println("PRC NAME: <" + _currentPRCName + ">");

          }
          else
          {
            TRACE.println("*-----ERROR: The PRC is null...");
          }
        }
      }
    }
  }

/**
 * Common initialization of some resources used inside the ObjectManagerCmd
 * command.
 *
 * @param ObjectIDL   main object used by the query
 *
 * @see com.lanvebex.vpm.product.catlet.model.ItemInstanceModel
 * @see com.lanvebex.vpm.Search.util.SearchController
 *
 */
  public void commonInitialize(String ObjectIDL)
  {
    TRACE.println("*-- ObjectManagerCmd.commonInitialize() :IN");

    // This must come before the SearchController is created, because line 310 passes
    // _currentObject to it. The controller is only created once, so a later call with another type
    // does not update it.
    SetCurrentObjectType(ObjectIDL);
    // Get the master catlet
    if (this.getMasterCATlet() instanceof
        com.lanvebex.vpm.product.catlet.
        VpmApplicationCATlet)
    {
      PECATlet =
          (com.lanvebex.vpm.product.catlet.
           VpmApplicationCATlet) this.
          getMasterCATlet();
      TRACE.println("WE ARE IN THE PRODUCT EDITOR CATLET");
    }
    else if (this.getMasterCATlet() instanceof
             com.lanvebex.vpm.Search.catlet.SearchResultCATlet)
    {
      QUERYCATlet =
          (com.lanvebex.vpm.Search.catlet.SearchResultCATlet) this.
          getMasterCATlet();
      TRACE.println("WE ARE IN THE QUERY CATLET");
    }

    if (PECATlet != null)
    {
      // Situation : the user is in the Product Editor.
      TRACE.println("We are in the Product Editor");
      TRACE.println("Get current config context...");
      // This assumes the master CATlet also implements VPMCurrentConfigContext; otherwise the cast
      // throws ClassCastException.
      VPMCurrentConfigContext theCatlet =
          (VPMCurrentConfigContext) this.getMasterCATlet();
      TRACE.println("Get current product handler...");
      VpmXNodeInterface theProductEnovia = theCatlet.getCurrentProduct();
      Node thePRCEnovia = null;
      if (theProductEnovia != null)
      {
        TRACE.println("Convert PRC handler to a node...");
        thePRCEnovia = theProductEnovia.getNode();
        TRACE.println("Read the name of the current PRC...");
        _currentPRCName = thePRCEnovia.Name;
        TRACE.println("PRC NAME: <" + _currentPRCName + ">");
      }
      // Get the Instance Selection Model.
      TRACE.println("Getting the II model...");
      iiModel = PECATlet.getItemInstanceModel();
      TRACE.println("Getting the current selection");
      PESelection =
          this.iiModel.getCurrentSelection();

      // The listener is removed again in cleanup() through iiModel.
      this.iiModel.addInstanceSelectedListener(this);
    }
    else if (QUERYCATlet != null)
    {
      // Situation : the user is in the query catlet.
      // => get current selection and add listener
      TRACE.println("We are in the Query Catlet");
      TRACE.println("Getting current selection");
      QUERYSelection =
          QUERYCATlet.getCurSelection();
      // getCurSelection() must not return null here, because size() is called on it without a
      // check.
      int nb = QUERYSelection.size();
      TRACE.println("Number of items selected = " + nb);
      QUERYCATlet.addSelectionListener(this);
      TRACE.println("Added selection listener to QUERYCATlet");
    }

    // The controller and the dialog are created only on the first call. Repeated calls reuse them
    // and keep their earlier object type and title.
    if (this.searchCtrl == null)
    {
      TRACE.println("Creating a new SearchController.");
      // Instantiate and initialize the SearchComponent
      this.searchCtrl = new com.lanvebex.vpm.Search.util.
          SearchController(com.lanvebex.catweb.base.util.
                           CommonSupport.getClientId(),
                           com.lanvebex.catweb.base.util.CommonSupport.
                           getServerHost());

      TRACE.println("SearchController creation successful.");
      TRACE.println("Setting current object type to: " +
                    _currentObject);
      this.searchCtrl.setCurrentObjectType(_currentObject);
      // Hide the query types
      this.searchCtrl.setQueryTypesVisible(false);
      TRACE.println("setQueryTypesVisible successful.");
    }

    if (this.dialog == null)
    {
      TRACE.println("Creating a new ObjectManagerCmdDialog");
      this.dialog =
          new ObjectManagerCmdDialog(this,
                                     com.lanvebex.catweb.base.util.
                                     CommonSupport.getMainFrame(), WIN_TITLE);
      this.dialog.stopCommandOnClose(this);
      // add the search GUI with spaces.
      JPanel theSearchGui =
          new JPanel(new GridLayout());
      // This gives a 5-pixel empty margin outside an etched line around the search GUI.
      theSearchGui.setBorder(new CompoundBorder(
          BorderFactory.createEmptyBorder(5, 5, 5, 5),
          BorderFactory.createEtchedBorder()));

      // It's filters area
      theSearchGui.add(searchCtrl.getGUI());

      // The dialog box's contentpane is set to a BorderLayout
      // by default.
      this.dialog.getContentPane().add(BorderLayout.CENTER, theSearchGui);

      // panel for the toolbar
      this.toolBarPanel.setLayout(new BorderLayout());
      // This leaves 5 pixels on the left and right of the toolbar and none above or below.
      this.toolBarPanel.setBorder(new EmptyBorder(new Insets(0, 5, 0, 5)));
    }

    // subscribe to the property change listener
    com.lanvebex.catweb.base.event.Hookup.getGlobalHookup().subscribe(
        this,
        "java.beans.PropertyChangeListener");

    TRACE.println("*-- ObjectManagerCmd.communInitialize() :OUT");
  }

  /**
   * Creates the toolbar specific for this
   * command.
   */
  public void commonToolbarInitialize()
  {
    // All three query buttons must be created by the subclass before this call; a null button
    // throws NullPointerException at addActionListener.
    TRACE.println("*-- ObjectManagerCmd.commonToolbarInitialize() :IN");

    /////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Add button.
    /////////////////////////////////////////////////////////////////////////////////////////////////////////
    TRACE.println("*****Adding icons to toolbar.");
    // Add ProductType -> ObjectType button
    this.customToolbar.add(qryProductButton);
    // add Actionlistener
    qryProductButton.addActionListener(this);

    // Here we add the buttons.
    this.customToolbar.add(qrySelectionButton);
    // add Actionlistener
    qrySelectionButton.addActionListener(this);

    this.customToolbar.add(qryBoundedZoneButton);
    // add Actionlistener
    qryBoundedZoneButton.addActionListener(this);

    /////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Set buttons visibility
    /////////////////////////////////////////////////////////////////////////////////////////////////////////
    TRACE.println("*****Setting Buttons visibility.");

    // isBoundedZoneSelection() is always true here, so subclasses override it to hide this button.
    setButtonVisible(qryBoundedZoneButton, isBoundedZoneSelection());

    // The product query is offered only inside the product editor.
    setButtonVisible(qryProductButton, (this.PECATlet != null));
    //End of button visibility.

    /////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Add toolbar to toolbar zone and zone to Dialog.
    /////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Add toolbar to toolbar zone
    TRACE.println("*****Adding Toolbar to Toolbar Zone");
    this.customToolbarZone.addToolBar(this.customToolbar);
    this.customToolbarZone.setOpaque(true);
    toolBarPanel.add(BorderLayout.CENTER, customToolbarZone);

    TRACE.println("*****Adding toolbar to window.");

    // This must run after commonInitialize. That call creates the dialog and gives toolBarPanel
    // its BorderLayout, which the CENTER and NORTH placements rely on.
    this.dialog.getContentPane().add(BorderLayout.NORTH,
                                     this.toolBarPanel);
    this.dialog.getContentPane().setBackground(com.lanvebex.catweb.
        base.awt.PortalColors.
        getColor("Swing.Background"));

    TRACE.println("*-- ObjectManagerCmd.commonToolbarInitialize() :OUT");
  }



/**
 *Create a Current filter
 *
 * @param theAttributeName  attribute name for the filter
 * @param theVPMType  VPM type
 *
 * @return the periodic filter
 *
 * @see com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL
 *
 */
  private com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL
      createAttributeFilter(String theAttributeName,
                            int theVPMType)
  {
    TRACE.println("*-- ObjectManagerCmd.createAttributeFilter() :IN");

    // Here comes the part of the code where the filter to be sent to
    // the Query Object is defined

    AttributeIDL theAttribute = new AttributeIDL();

    theAttribute.attributename = theAttributeName;
    theAttribute.vpmtype = (short) theVPMType;
    // The object type must be set before filters are built. commonInitialize does this first
    // through SetCurrentObjectType.
    theAttribute.objectindex = this._currentObject;
    theAttribute.family = "OBJECT";
    theAttribute.format = "AAA";
    theAttribute.type = AttributeIDLHelper.type();
    // Every member is filled, the Any and the arrays with empty values, because CORBA cannot
    // marshal null members of an IDL struct. The no-argument ORB.init() returns the singleton ORB,
    // which is usable for creating an Any.
    theAttribute.value = ORB.init().create_any();
    theAttribute.values = new Any[0];
    theAttribute.authorizedvalues = new String[0];
    theAttribute.helpvalues = new String[0];
    theAttribute.alias = theAttributeName;

    TRACE.println("*-- ObjectManagerCmd.createAttributeFilter() :OUT");
    return theAttribute;
  }
/**
 * @param PRCINC  provided PRC definition
 * @param attributeName Name of the attribute
 * @param positionInQuery Position in the query
 * @param type shape type (compart or surface)
 * @return QueryAttributeFilter
 */
  private QueryAttribFilter getFilter(Node PRCINC,String attributeName,short positionInQuery ,String type)
  {
    TRACE.println("*-- ObjectManagerCmd.getFilter() :IN");

    AttributeIDL periodicFilter = createAttributeFilter(
      attributeName, 250);

    // Wrap the UUID in the shape type tag
    TRACE.println("    Including the UUID in the query string...");
    // The opening tag starts with a backslash and the closing tag does not. For type "COMPART" the
    // query reads \<COMPART>, then the UUID text, then </COMPART>.
    String theQuery =
      new String("\\<" + type + ">");
    theQuery = theQuery.concat(UUIDObject.seqToString(PRCINC.UUID));
    theQuery = theQuery.concat("</" + type + ">");
    TRACE.println("    NEW Query => '" + theQuery + "'");

    QueryAttribFilter addFilter = new QueryAttribFilter(
      periodicFilter, theQuery, positionInQuery);

    TRACE.println("*-- ObjectManagerCmd.getFilter() :OUT");

    return addFilter;

  }

  public Vector createFilterRow (Node PRCINC,String attributeName,short positionInQuery ,String type)
  {
    TRACE.println("*-- ObjectManagerCmd.createFilterRow() :IN");
    TRACE.println("*-- Creating filter row using Node");

    Vector theFilterRow = new Vector(1);
    QueryAttribFilter addFilter = getFilter( PRCINC, attributeName, positionInQuery , type);
    Vector theOuterVector = new Vector(1);
    theOuterVector.addElement(addFilter);
    theFilterRow.addElement(theOuterVector);

    TRACE.println("*-- ObjectManagerCmd.createFilterRow() :OUT");
    return theFilterRow;
  }
  /**
   * Creates the specific filters for this command.
   * @param  attributeName attribute name
   * @param  query specificquery
   * @param  positionInQuery  query position
   * @return  Vector vector list of filters
   */
  public Vector createFilterRow(String attributeName, String query,
    short positionInQuery)
  {
    TRACE.println("*-- ObjectManagerCmd.createFilterRow() :IN");
    TRACE.println("*-- Creating filter row using String");
    Vector theFilterRow = new Vector(1);
    AttributeIDL periodicFilter = createAttributeFilter(
      attributeName, 250);

    QueryAttribFilter addFilter = new QueryAttribFilter(
      periodicFilter, query, positionInQuery);
    Vector theOuterVector = new Vector(1);
    theOuterVector.addElement(addFilter);
    theFilterRow.addElement(theOuterVector);
    TRACE.println("*-- ObjectManagerCmd.createFilterRow() :OUT");
    return theFilterRow;
  }

  /**
   * Hook for subclasses to create a new query for the current selection
   * in the product editor by filling the variable filterRows.
   * Does nothing here.
   */
  protected void createFiltersForCurrentSelection()
  {
    TRACE.println("*-- ObjectManagerCmd.createFiltersForCurrentSelection() :IN");
    TRACE.println("*-- ObjectManagerCmd.createFiltersForCurrentSelection() :OUT");
    return;
  }

  /**
   * Hook for subclasses to create a new query for the current PRC
   * in the product editor by filling the variable filterRows.
   * Does nothing here.
   */
  protected void createFiltersForPRC()
  {
    TRACE.println("*-- ObjectManagerCmd.createFiltersPRC() :IN");
    TRACE.println("*-- ObjectManagerCmd.createFiltersPRC() :OUT");
    return;
  }

  /**
   * Creates a new query for the bounded zones selected
   * in the product editor.
   * Fills the variable filterRows with the new filter.
   */
  protected void createFiltersForBoundedZone()
  {
    // filterRows is replaced by a new empty vector, not cleared in place. If no filter gets added,
    // it stays empty, and actionPerformed then shows NOIIDEFINED_MESS instead of running a query.
    TRACE.println("*-- ObjectManagerCmd.createFiltersForBoundedZone() :IN");
    TRACE.println("    CREATING a new query for clashes in selected Bounded zones.");

    // Step 0 : Clear the filterRows array...
    this.filterRows = new Vector();

    // Step 1 : Create the or for the Bounded zones.
    if (PECATlet != null)
    {
      TRACE.println("-- We are in the PE CATlet!!!");
      // Situation : the user is in the Product Editor.
      if ((this.PESelection != null) && (this.PESelection.length != 0))
      {

        // Positions start at 1 and run from the last selected cell back to the first. With three
        // cells, indexes 2, 1 and 0 get positions 1, 2 and 3. Because the position is a short,
        // more than 32767 cells would wrap to negative values.
        short positionInQuery = (short) 1;
        for (int i = PESelection.length - 1; i >= 0; i--)
        {
          TRACE.println("PESelection.length[" + i + "].Name = " +
                        ((com.lanvebex.vpm.util.VpmXNodeInterface) PESelection[
              i]).getNode().Name);

          // Each selected cell must implement VpmXNodeInterface, or the cast throws
          // ClassCastException. One row is added per cell, each nested as row, then inner vector,
          // then a single filter.
          this.filterRows.addElement(this.
                                     createFilterRow(
              ((com.lanvebex.vpm.util.VpmXNodeInterface) PESelection[i]).getNode(),
              "V_Dummy", positionInQuery,
              "COMPART"));
          positionInQuery++;
        }

      }
      else
      {
        if (PESelection != null)
        {
          TRACE.println("-- PESelection.length = " + PESelection.length);
        }
        else
        {
          TRACE.println("-- PESelection is null!!!");
        }
        TRACE.println("-- ERROR: No items selected!!!");
        TRACE.println("*-- ObjectManagerCmd.createFiltersForBoundedZone() :OUT");
        // The filterRows vector is left empty on this path.
        return;
      }
    }
    else
    {
      // The filterRows vector stays empty here, so the caller shows its no-instance message.
      TRACE.println("ERROR : We should not be here since we are supposed to be in the PE CATLet");
    }

    return;
  }


  /**
   * Suspend this command (empty method)
   */
  public void suspend()
  {
  }

  /**
   * Resume this command (empty method)
   */
  public void resume()
  {
  }

  /**
   * Start this command.  Command dialog is displayed.
   */
  public void start()
  {
    TRACE.println("*-- ObjectManagerCmd.start() :IN");

    if (dialog != null)
    {
      dialog.linkToComponent(getMasterCATlet());
      // The dialog opens at a fixed position, 250 by 190, with a size of 800 by 600 regardless of
      // screen size.
      dialog.setBounds(250, 190, 800, 600);
      dialog.show();
    }
    else
    {
      // Without a dialog, this fires the same CommandEvent, with code 1, that the Close button
      // fires.
      fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }
    TRACE.println("*-- ObjectManagerCmd.start() :OUT");
  }

/**
 * Stop this command.  Command dialog is removed.
 */
  public void stop()
  {
    TRACE.println("*-- ObjectManagerCmd.stop() :IN");

    if (dialog != null)
    {
      // stop() only unlinks the dialog and keeps it for a later start(); cleanup() disposes it.
      dialog.unlinkToComponent(getMasterCATlet());
    }

    TRACE.println("*-- ObjectManagerCmd.stop() :OUT");
  }

/**
 * Destroy all resources allocated by this command.
 */
  public void cleanup()
  {
    TRACE.println("*-- ObjectManagerCmd.cleanup() :IN");

    if (dialog != null)
    {
      // Disposing the dialog, removing both selection listeners and unsubscribing undo what
      // commonInitialize registered.
      dialog.dispose();
    }

    if (iiModel != null)
    {
      iiModel.removeInstanceSelectedListener(this);
    }

    if (QUERYCATlet != null)
    {
      QUERYCATlet.removeSelectionListener(this);
    }

    com.lanvebex.catweb.base.event.Hookup.getGlobalHookup().
        unsubscribe(this,
                    "java.beans.PropertyChangeListener");

    TRACE.println("*-- ObjectManagerCmd.cleanup() :OUT");
  }

//====================================================================
//    LISTSELECTION METHODS
//====================================================================
/**
 * Modal classes function call when a query result selection is
 * changing
 * @param evt event caught
 */
  public void valueChanged(ListSelectionEvent evt)
  {
    TRACE.println("*-- ObjectManagerCmd.valueChanged() :IN");
    if (QUERYCATlet != null)
    {
      // The selection is fetched again on each change, so QUERYSelection always holds the latest
      // result selection.
      this.QUERYSelection = QUERYCATlet.getCurSelection();
    }
    TRACE.println("*-- ObjectManagerCmd.valueChanged() :OUT");
  }

//====================================================================
//    Instance Selection Event Listener methods
//====================================================================
/**
 * Action to perform when an product editor element is selected.
 * Keeps the selected cells of types 3, 4 and 5 in PESelection.
 *
 * @param evt The event to be catch and process
 */
  public void InstanceSelected(InstanceSelectedEvent evt)
  {
    TRACE.println("*-- ObjectManagerCmd.InstanceSelected() :IN");
    // Only cells of types 3, 4 and 5 are kept. If none match, or nothing is selected, PESelection
    // becomes null.
    if (evt.getCellsSelected() != null)
    {
      TRACE.println("-- Creating new temp Vector...");
      this.PESelectionVector = new java.util.Vector();
      TRACE.println("-- evt.getCellsSelected().length = " + evt.getCellsSelected().length);
      for (int i = 0; i < evt.getCellsSelected().length; i++)
      {
        if (
            (evt.getCellsSelected()[i].getType() == 4)
            ||
            (evt.getCellsSelected()[i].getType() == 3)
            ||
            evt.getCellsSelected()[i].getType() == 5)
        {
          TRACE.println("-- Adding element to temp Vector...type = " + evt.
                        getCellsSelected()[i].getType());
          this.PESelectionVector.addElement(evt.getCellsSelected()[i]);
        }
        else
        {
          TRACE.println("-- getType() did not return the correct type:");
          TRACE.println("-- getType() returned = " + evt.getCellsSelected()[i].
                        getType());
          TRACE.println("-- getType() expected = 4");
        }
      }
      if (this.PESelectionVector.size() > 0)
      {
        TRACE.println(
            "-- Creating new PESelection CellTree...");
        PESelection = new
            com.lanvebex.vpm.base.awt.CellTree[this.PESelectionVector.
            size()];
        for (int i = 0; i < this.PESelectionVector.size(); i++)
        {
          TRACE.println(
              "-- Adding element to PESelection CellTree at position: " + i);
          PESelection[i] =
              (com.lanvebex.vpm.base.awt.CellTree) this.
              PESelectionVector.elementAt(i);
        }
      }
      else
      {
        TRACE.println(
            "-- No elements added to temp Vector, assign PESelection = null...");
        PESelection = null;
      }
    }
    else
    {
      TRACE.println(
          "-- Nothing is selected in the Product Editor, assign PESelection = null...");
      PESelection = null;
    }
    TRACE.println("*-- ObjectManagerCmd.InstanceSelected() :OUT");
  }


//====================================================================
// ActionListener implementation
//====================================================================
/**
 * Do the ObjectManagerCmd treatment according to the action
 * performed by the consumer
 * @param theEvent the event catch by the listener
 */
  public void actionPerformed(ActionEvent theEvent)
  {
    TRACE.println("ObjectManagerCmd.actionPerformed() :IN");



    if (theEvent.getSource() == this.qryProductButton)
    {
      this.createFiltersForPRC();
      refreshTitle(HELP_QRYPROD);
      // Only a non-null, empty filterRows counts as nothing to query. A null filterRows goes on to
      // refineQuery. The base hooks never assign filterRows, so a subclass hook must set it, or
      // the rows from the previous action are reused.
      if (this.filterRows != null && this.filterRows.size() == 0)
      {
        com.lanvebex.catweb.base.util.CommonSupport.
            sendNonAckMessage(
            0,
            NOIIDEFINED_MESS);
      }
      else
      {
        this.searchCtrl.clearAllResults();
        TRACE.println("*-- clearAllResults()");
        this.searchCtrl.refineQuery(this.filterRows);
      }
    }
    else if (theEvent.getSource() == this.qrySelectionButton)
    {
      this.createFiltersForCurrentSelection();
      refreshTitle(HELP_QRYITEM);
      if (this.filterRows != null && this.filterRows.size() == 0)
      {
        com.lanvebex.catweb.base.util.CommonSupport.
            sendNonAckMessage(
            0,
            NOIISELECTED_MESS);
      }
      else
      {
        this.searchCtrl.clearAllResults();
        TRACE.println("*-- clearAllResults()");
        this.searchCtrl.refineQuery(this.filterRows);
      }
    }
    else if (theEvent.getSource() == this.qryBoundedZoneButton)
    {
      this.createFiltersForBoundedZone();
      refreshTitle(HELP_QRYZONE);
      if (this.filterRows != null && this.filterRows.size() == 0)
      {
        // there are no selected zones...
        com.lanvebex.catweb.base.util.CommonSupport.
            sendNonAckMessage(
            0,
            NOIIDEFINED_MESS);
      }
      else
      {
        this.searchCtrl.clearAllResults();
        TRACE.println("*-- clearAllResults()");
        this.searchCtrl.refineQuery(this.filterRows);
      }
    }
    TRACE.println("*-- ObjectManagerCmdDialog.actionPerformed() :OUT");
  }

//====================================================================
//   INTERNALS CLASSES : ObjectManagerCmdDialog
//====================================================================
/**
 * The default dialog box for the ObjectManagerCmd command.
 *
 */
  static class ObjectManagerCmdDialog
      extends com.lanvebex.vpm.base.awt.OKCancelCommandDialog
  {
    public JButton closeButton;

    private final ObjectManagerCmd owner;

    ObjectManagerCmdDialog(ObjectManagerCmd theOwner, Component parent,
                           String Title)
    {
      super(parent, Title);
      this.owner = theOwner;
      TRACE.println("*-- ObjectManagerCmdDialog.ObjectManagerCmdDialog() :IN");
      // The dialog is non-modal, so the user can keep selecting in the product editor while it is
      // open, and InstanceSelected keeps PESelection current.
      this.setModal(false);

      // Fix the Visible status of the South Panel's Buttons
      OKButton.setVisible(false);

      // END_BTN_TXT is already set here, because the owner's constructor runs before
      // commonInitialize creates this dialog.
      closeButton = new com.lanvebex.catweb.base.swing.CATJOvalButton(
          END_BTN_TXT);
      this.addToSouthPanel(closeButton);
      closeButton.addActionListener(this);

      cancelButton.setVisible(false);

      TRACE.println("*-- ObjectManagerCmdDialog.ObjectManagerCmdDialog() :OUT");
    }

    /**
     * Handles button clicks on the dialog.
     * Only the Close event is handled.
     *
     * @param event the action event that occurred
     */
    public void actionPerformed(ActionEvent event)
    {
      TRACE.println("*-- ObjectManagerCmdDialog.actionPerformed() :IN");
      // owner.dialog is this dialog, so this compares against its own Close button. Closing only
      // hides the dialog; it is disposed in cleanup().
      if (event.getSource() == this.owner.dialog.closeButton)
      {
        this.owner.dialog.setVisible(false);
        this.owner.fireCommandEvent(new CommandEvent(this.owner, this.owner,
            CommandEvent.UNSELECTED));
      }
      else if (event.getSource() == this.owner.dialog.cancelButton)
      {
        // Close without doing anything.
        TRACE.println("*-- The CANCEL button has been pressed");
      }
      TRACE.println("*-- ObjectManagerCmdDialog.actionPerformed() :OUT");
    }
  }

  /**
   * Returns null outside the product editor, or when no current product is set.
   */
  public Node getCurrentPRC()
  {
    Node thePRCEnovia = null;
    if (PECATlet != null)
    {
      TRACE.println("We are in the Product Editor, OK");
      VPMCurrentConfigContext theCatlet =
          (VPMCurrentConfigContext) this.getMasterCATlet();
      if (theCatlet != null)
      {
        VpmXNodeInterface theProductEnovia = theCatlet.getCurrentProduct();
        if (theProductEnovia != null)
        {
          thePRCEnovia = theProductEnovia.getNode();
        }
      }
    }
    else
    {
      TRACE.println("We are NOT in the Product Editor, return null");
    }
    return thePRCEnovia;
  }


/**
 * Returns null outside the product editor, or when no configurable object is set.
 */
public com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node getCurrentCV()
  {
    com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node theCVEnovia =
        null;
    if (PECATlet != null)
    {
      TRACE.println("We are in the Product Editor, OK");
      VPMCurrentConfigContext theCatlet =
          (VPMCurrentConfigContext) this.getMasterCATlet();
      if (theCatlet != null)
      {
        com.lanvebex.vpm.util.
            VpmXNodeInterface theConfigurableObject =
            theCatlet.getConfigurableObject();
        if (theConfigurableObject != null)
        {
          theCVEnovia = theConfigurableObject.getNode();
        }
      }
    }
    else
    {
      TRACE.println("We are NOT in the Product Editor, return null");
    }
    return theCVEnovia;
  }


  /**
   * Sets the current object type.
   *
   * @param TypeName type name
   *
   */
  protected void SetCurrentObjectType(String TypeName)
  {
    TRACE.println("*-- ObjectManagerCmd.SetCurrentObjectType() :IN");
    TRACE.println("New current object type: " + TypeName);
    _currentObject = TypeName;
    return;
  }

  /**
   * Always true here. Overriding it to return false disables the bounded zone button.
   */
  public boolean isBoundedZoneSelection()
  {
    return true;
  }

  /**
   * Enables or disables a button; only an enabled button gets this
   * command as action listener.
   *
   * @param Button the button to update
   * @param visible true to enable the button, false otherwise
   */
  public void setButtonVisible(com.lanvebex.catweb.base.swing.
                               CATJRoundImageButton Button,
                               boolean visible)
  {
    TRACE.println("ObjectManagerCmd.setButtonVisible:IN");

    if (Button == null)
    {
      TRACE.println("ERROR : Button=null");
    }
    else
    {
      Button.setEnabled(visible);
      // The listener is removed before it is re-added, so a button holds at most one registration
      // of this command. This holds however often the button is toggled and after
      // commonToolbarInitialize has already added it.
      Button.removeActionListener(this);
      if (visible)
      {
        Button.addActionListener(this);
      }
    }
    TRACE.println("ObjectManagerCmd.setButtonVisible:OUT");
  }

  /**
   * Refresh the title of the ObjectManagerCmd dialog
   *
   * @param suffix text appended to the main title, or "" for the main title alone
   *
   */
  public void refreshTitle(String suffix)
  {
    // A null dialog, suffix or WIN_TITLE leaves the title unchanged. With WIN_TITLE "Clashes" and
    // suffix "Product", the title becomes "Clashes - Product".
    if ((this.dialog != null) && (suffix != null) && (WIN_TITLE != null))
    {
      if (!suffix.equals(""))
      {
        this.dialog.setTitle(WIN_TITLE + " - " + suffix);
      }
      else
      {
        this.dialog.setTitle(WIN_TITLE);
      }
    }
  }
}
