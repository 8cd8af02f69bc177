package com.lanvebex.vpm.sheeteditor;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.PersistentCATlet;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext2;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.base.util.VpmUtilsLanguage;
import com.lanvebex.vpm.command.model.ContextModel;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.event.BOEvent;
import com.lanvebex.vpm.event.BOListener;
import com.lanvebex.vpm.event.PEEvent;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.sheeteditor.model.ColumnDescription;
import com.lanvebex.vpm.sheeteditor.model.VPMSheetModel2;
import com.lanvebex.vpm.sheeteditor.util.SheetEditorUtils;
import com.lanvebex.vpm.sheeteditor.view.StatusInfoTable;
import com.lanvebex.vpm.sheeteditor.view.VPMSheetEditor;
import com.lanvebex.vpm.sheeteditor.view.VPMSheetEditor2;
import com.lanvebex.vpm.sheeteditor.view.WarningMessage;
import com.lanvebex.vpm.sheeteditor.view.renderers.StatusInfoCellRenderer;
import com.lanvebex.vpm.sheeteditor.view.renderers.StatusInfoHeaderRenderer;
import com.lanvebex.vpm.sheeteditor.view.renderers.VPMSheetEditorCellRenderer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.StringReader;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumnModel;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

/**
 *  VPM SheetEditorCATlet -- the CATlet that wraps the entire SheetEditor
 *
 */

public class VPMSheetEditorCATlet extends JCATlet implements
    ContextualMenuListener,
    AdjustmentListener,
    java.beans.PropertyChangeListener,
    java.awt.event.ActionListener,
    PortalURLHandler,
    PersistentCATlet,
  BOListener,
  com.lanvebex.vpm.event.PEListener
{
	private static Trace trace = Trace.getInstance("SheetEditor");
	private ContextModel contextModel = new ContextModel( this.getClientID(), this.getServerHost() );

  /**
   * Flag that is used to determine if the VPMSheetEditor is loaded already or not
   */
  private boolean isSheetInitialized = false;
  /**
   * Apply button, which allows editing in the VPMSheetEditor
   */
  private CATJOvalButton applyBtn = new CATJOvalButton(VpmLanguage.VPMSheetEditorRB.getString("Button.Apply"));
  /**
   * Cancel button, which allows cancelling on editing in the VPMSheetEditor
   */
  private CATJOvalButton cancelBtn = new CATJOvalButton(VpmLanguage.VPMSheetEditorRB.getString("Button.Cancel"));
  /**
   * JScrollBar used in the StatusInfoTable
   */
  private JScrollBar lockVerticalScrollBar = null;
  /**
   * JScrollBAr used in the VPMSheet
   */
  private JScrollBar sheetVerticalScrollBar = null;
  /**
   * A JSplitPane used to fit the VPMSheetEditor
   */
  private JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
  /**
   * The StatusInfoTable
   */
  private StatusInfoTable statusInfoTable = null;
  /**
   * Keeps a selection change from echoing back between the two tables
   */
  private boolean  isSelectionEcho = false;
  /**
   * The Document associated to the ColumnManager XML file
   */
  private static Document xmlColumnDoc = null;
  /**
   * Node to get the Entity subNode
   */
  private Node entityNode = null;
  /**
   * Name of the close action
   */
  public static final String CLOSE = "Close";
  /**
   * Node to get the ColumnList subNode
   */
  private Node columnListNode = null;
  /**
   * Keep the list of columns as it was when the VPMColumnManager was opened
   */
  private Vector originalListOfColumns;
  /**
   * Context ID 
   */
  private int contextID = -99;
  private String PESessionID ="";
  private byte[] PRCID;
  /**
   * Cleared for good by disableQuantityEdit; nothing in this class sets it back to true, so after
   * that BOInitialized skips all context handling.
   */
  private boolean qtyEdit = true;
  private XNode[] ContextXnodes = null;
  private int[] widthArr = null;

  /**
   * Constructor for VPMSheetEditorCATlet
   */
  public VPMSheetEditorCATlet()
  {
    super(false);
	  trace.println("---->VPMSheetEditorCATlet: constructor", 5);
    setName(VpmLanguage.VPMSheetEditorRB.getString("VPMSheetEditor.MainTitle"));
    // A single view; getSheetEditor and the casts throughout assume views[0] is a VPMSheetEditor2.
    views = new ViewInterface[1];
    views[0] = new VPMSheetEditor2(false);
    // subscribe to the bus
    Hookup.getGlobalHookup().subscribe(this,"com.lanvebex.vpm.event.BOListener");
    Hookup.getGlobalHookup().subscribe(this,"com.lanvebex.vpm.event.PEListener");
    // add the contextual menu listener (to the VPMSheetEditor actually)
    getSheetEditor().addContextualMenuListener(this);
    // set the sorting cumulative flag
    ((VPMSheetEditor)getSheetEditor()).getFilterModel().setSortingCumulative(true);
    // intialize with "user exits" actions
    getSheetModel().setPerformUserExits(true);
    // reset the display Aliases individually flag in the View
    getSheetModel().setDisplayListValuesIndividually(true);
    // The toolbar will be displayed
    setMenubarVisible(true);
  } //VPMSheetEditorCATlet


  /**
   * Required by the ActionListener interface
   *
   * @param event   the ActionEvent
   */
  public void actionPerformed(ActionEvent event)
  {
	  trace.println("---->VPMSheetEditorCATlet: actionPerformed", 5);
    if (event.getSource() == applyBtn)
    {
		trace.println("---->VPMSheetEditorCATlet: actionPerformed- applyButton", 5);
      // remove all previous status from the StatusInfoTable
      statusInfoTable.getStatusInfoModel().removeAllUpdateStatus();
      // XNodes that could not be updated on server are returned
      // These are marked as red, with proper error log (if any) read from CATlet object
      Vector dirtyXNodes = getSheetModel().updateModificationsOnServer();
      // update the xnodes within the StatusInfoTable
      statusInfoTable.getStatusInfoModel().updateXNodes(dirtyXNodes);
      // mark as updated in either case!
      statusInfoTable.getStatusInfoModel().updateStatus(dirtyXNodes, "UpdateOK");
      // While the model stays dirty, both buttons remain enabled so the user can retry or cancel.
      if (!getSheetModel().isDirty())
      {
        applyBtn.setEnabled(false);
        cancelBtn.setEnabled(false);
      } //if
      else // only the xnodes that could not be saved on server, are to be marked as failed
        statusInfoTable.getStatusInfoModel().updateStatus(getSheetModel().getDirtyXNodes(), "UpdateFailed");
    } //if
    else if (event.getSource() == cancelBtn)
    {
		trace.println("---->VPMSheetEditorCATlet: actionPerformed- cancelButton", 5);
      // (col, object) pairs not updated on server are returned and cancelled by the model
      Vector notUpdatedXNodes = getSheetModel().cancelModificationsNotUpdatedOnServer();
      // update the xnodes within the StatusInfoTable
      statusInfoTable.getStatusInfoModel().updateXNodes(notUpdatedXNodes);
      // only these have to be un-marked: remove from the relevant statuses
      statusInfoTable.getStatusInfoModel().updateStatus(notUpdatedXNodes, "");
      applyBtn.setEnabled(false);
      cancelBtn.setEnabled(false);
    } //else if
  } //actionPerformed


  /**
   * Required by the PropertyChangeListener interface
   *
   * @param event  the PropertyChangeEvent
   */
  public void propertyChange(PropertyChangeEvent event)
  {
	    trace.println("---->VPMSheetEditorCATlet: propertyChange", 5);
		// For sheetEdited the edited cells travel in the old value and the status string in the
		// new value.
		if (event.getPropertyName().equals("sheetEdited"))
		{
			trace.println("---->VPMSheetEditorCATlet: propertyChange - sheetEdited", 5);
			applyBtn.setEnabled(true);
			cancelBtn.setEnabled(true);
			// the cells updated are in the propertyChangeEvent old value
			statusInfoTable.getStatusInfoModel().updateStatus(
				  (Vector)event.getOldValue(),
				  (String)event.getNewValue());
			// this constant is in the event new value
			// (Here the event source is the view)
		} //if
	    else if (event.getPropertyName().equals("sorted"))
		{
			trace.println("---->VPMSheetEditorCATlet: actionPerformed- sorted", 5);
			// The old value carries the sheet's new node order, so the status rows keep matching
			// the sheet rows after a sort.
			statusInfoTable.getStatusInfoModel().order(
				  (XNode[])event.getOldValue());
		} //else if
	 }//propertyChange


  /**
   * When new CATPersonalObject (vpmXNodes) are loaded, the StatusInfoTable must be updated accordingly
   */
  public void update(XNode[] nodes)
  {
	  trace.println("VPMSheetEditorCATlet: update", 5);
    // The sheet model is updated first because the status model is rebuilt from the sheet's full
    // node list.
    getSheetModel().update(nodes);
    statusInfoTable.getStatusInfoModel().update(getSheetModel().getAllXNodes());
  } //update


  /**
   * Required by the AdjustmentListener interface
   *
   * @param event   The AdjustmentEvent
   */
  public void adjustmentValueChanged(AdjustmentEvent event)
  {
	  trace.println("---->VPMSheetEditorCATlet: adjustValueChanged", 5);
		// Synchronization runs one way, from the sheet to the status table; lockVerticalScrollBar
		// is null until the status table exists.
		if (event.getSource() == sheetVerticalScrollBar)
		  if (lockVerticalScrollBar != null)
			{
			int value = event.getValue();
			lockVerticalScrollBar.setValue(value);
			} // if
  } //adjustmentValueChanged


    //------------------------------------------------------\\
  //             Portal Catlet Overrides                    \\
  //--------------------------------------------------------\\

  public void handlePortalURL(PortalURL[] urls){
	  trace.println("---->VPMSheetEditorCATlet: handlePortalURL", 5);

    boolean hasContext = false;  // is the context mechanism effective

    if( urls == null )
      { trace.println("handlePortalURL:: null URLs"); return; } //if

	// find if urls[0] has argument "currentconfigcontext"
	String[] args = urls[0].getArgumentList();

	// compareTo returning 0 is an exact, case-sensitive match on the argument name.
	for (int i=0; i<args.length; i++ ) {
		if ( args[i].compareTo("currentconfigcontext") == 0 ) {
			hasContext = true;
		}
	}

	trace.println("handlePortalURL - incoming objects have context - " + hasContext);
	//To check if the type of nodes match with those present in the sheet editor.
	String sType = getSheetModel().getCurrentType();
	// Each return below hides this cursor again before leaving.
	CommonSupport.showWaitingCursor();
	XNode[] VPMXNodes = new XNode[urls.length];
    for (int i = 0; i < urls.length; i++)
    {
		trace.println("VPMSheetEditorCATlet::handlePortalURL() processing a URL");
    	// on veut enlever le 1er caractere
	    String str = urls[i].getDataOrigin();
    	byte[] id = UUIDObject.stringToSeq(str.substring(1, str.length()));
		trace.println("Getting XNode " + i );
		VPMXNodes[i] = getSheetModel().getIdentityCardModel().getXNode(id, "write");
		if (VPMXNodes[i] == null)
		{
			CommonSupport.hideWaitingCursor();
			return;
		}
		// On first launch the reference type is the model's current type, or the first node's type
		// when the model has none. A mismatch then closes the whole CATlet; in an existing editor
		// it only shows a warning and keeps the sheet open.
		if (isSheetInitialized == false) // first launch of the sheet editor
		{
			if (sType == null)
				sType = VPMXNodes[i].Type;
			if (!VPMXNodes[i].Type.equals(sType)) // types don't match
			{
				CommonSupport.closeCATlet(this, false);
				CommonSupport.hideWaitingCursor();
				new WarningMessage(VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.NewEditorTypesNotMatch"), CommonSupport.getMainFrame());
				return;
			}
		}
		else // Adding objects to an existing sheet editor
		{
			if (!VPMXNodes[i].Type.equals(sType)) // types don't match
			{
				CommonSupport.hideWaitingCursor();
				new WarningMessage(VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.ExistingEditorTypesNotMatch"), CommonSupport.getMainFrame());
				return;
			}
		}
    } // for (int i = 0; i < urls.length; i++)
    	  // Part instances are loaded in reverse order, e.g. [a, b, c] becomes [c, b, a]. Checking
    	  // only the first node is enough because the loop has rejected any node whose type
    	  // differs.
    	  if (VPMXNodes[0].Type.equals("VPMBOPartInstance"))
    	  {
    		  XNode[] VPMXNodesNew = new XNode[VPMXNodes.length];
    		  int j = VPMXNodes.length - 1;
    	  for (int i =0 ; i < VPMXNodes.length ; i++)
    	  {
    		  VPMXNodesNew[j] = VPMXNodes[i];
    		  j--;
    	  }
    	  VPMXNodes = VPMXNodesNew;

    	  } // if (VPMXNodes[0].Type.equals("VPMBOPartInstance"))
	  // The nodes are kept so BOInitialized can add them later. When the URL carries a config
	  // context, loading waits until that event has set the context.
	  ContextXnodes = VPMXNodes;
	  if ( !hasContext )
		  add(VPMXNodes);


    CommonSupport.hideWaitingCursor();

    	// Without a context: if a context was already adopted (contextID >= 0), quantity editing
    	// is disabled. Otherwise contextID becomes -55, so a later BOInitialized will not adopt a
    	// context for this editor.
    	if (qtyEdit)
    	{
		if (contextID >= 0 && hasContext == false) {
			disableQuantityEdit();
		} // if

		else if (hasContext == false)
			contextID = -55;
    	}
  }

/**
 * Makes the V508_discrete_quantity column read-only and drops the PE session. Setting contextID to
 * -22 keeps it negative, so activate and deactivate send no context commands, and BOInitialized
 * cannot adopt a new context because it only does so from -99.
 */
protected void disableQuantityEdit()
{
	trace.println("SheetEditor: disableQuantityEdit", 5);
	for (int i = 0 ; i < getSheetModel().getListOfColumns().size() ; i++) {
		  ColumnDescription col = (ColumnDescription) getSheetModel().getListOfColumns().elementAt(i);
		  col.dump();
		  if (col.getName().equals("V508_discrete_quantity"))
		  {
			  col.setIsUpdatable(false);
		  }
	  }
	contextID = -22;
	PESessionID = "";
	qtyEdit = false;
	try {
		setCATletName(getBaseCATletName());
	}
	catch(PropertyVetoException e)
	{
		System.out.println("Caught PropertyVeto Exception");
	}
}
/**
 * Strips a session suffix from the title. For example, "Sheet ( S1 )" gives "Sheet"; a name
 * without " (" is returned unchanged.
 */
public String getBaseCATletName()
{
	trace.println("SheetEditor: getBaseCATletName", 5);
	String catName = "";
	String catletname =  getCATletName();
	int len = catletname.indexOf(" (");
	if (len >= 0)
		catName = catletname.substring(0, len);
	else
		catName = getCATletName();
	trace.println("catletname, Base CATlet name is " + catletname +  " " + catName);
	return catName;
}

public void PEPerformed(PEEvent event) {
	trace.println("SheetEditor ==> PEPerformed : catlet = " + event.getCatlet(), 5);
	trace.println("PESessionID is " + PESessionID);
	String PEcatlet = event.getCatlet();
	int eventType = event.getCurrentType();
	// Event types 2 and 3 both disable quantity editing, but only when the event's catlet matches
	// this editor's PE session ID. All other types are ignored.
	switch(eventType)
	{
	  case 2 :
	      if (PESessionID.equals(PEcatlet)) disableQuantityEdit();
		break;
	  case 3 :
	      if (PESessionID.equals(PEcatlet)) disableQuantityEdit();
		break;
	  default :
		break;
	}
}

/**
 * Required by the BOListener interface
 *
 * @param event   The BOEvent
 */
  public void  BOInitialized(BOEvent event)
  {
	  trace.println("SheetEditor ==> BOInitialized : Instance Name = " + event.getInstanceName() + ", CATlet Name = " + getCATletName());
	  trace.println("source is "+event.getSource());
	  if (qtyEdit)
	  {
		  event.getBOs();

		  // Events for other CATlet instances are ignored before anything is added, so their nodes
		  // never land in this editor.
		  if (event.getInstanceName().equals(getCATletName()) == false)
			  return;

	  if (event.getCurrentConfigContext() != null)
	  trace.println("incoming  context id " + ((VPMCurrentConfigContext2)event.getCurrentConfigContext()).getCurrentContextIndex() );
	  trace.println("current  context id " + this.contextID );
	  // A context is adopted only once, from the initial -99 state. An editor already opened
	  // without a context (-55) or already disabled (-22) never gets one here.
	  if (contextID == -99 && event.getCurrentConfigContext() != null && this.contextID != -55)
	  {
		  // Only a positive context index is adopted; an index of 0 or less leaves contextID at
		  // -99.
		  if (((VPMCurrentConfigContext2)event.getCurrentConfigContext()).getCurrentContextIndex() > 0)
		  {


			  contextID = ((VPMCurrentConfigContext2)event.getCurrentConfigContext()).getCurrentContextIndex();

			  try {
				  ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPContextsetCurrent");

				  ((ENOVIBaseCommand) command).setParameter("contextID", contextID);
				  if ( !command.execute())
				  {
					  VpmUtilities.displayVPMErrorDialog(command.getMessages());
					  contextID = -99;
					  add(ContextXnodes);
					  CommonSupport.hideWaitingCursor();
					  return;
				  }
				  this.PESessionID = ((VPMCurrentConfigContext2)event.getCurrentConfigContext()).getCurrentPESessionID();
				  trace.println("incoming  PE Session is "+ PESessionID);
				  // The suffix " ( id )" starts with " (", which is what getBaseCATletName cuts
				  // on. Changing this format means changing that method as well.
				  if (!PESessionID.equals(""))
					  try {
						  setCATletName(getBaseCATletName()+" ( "+PESessionID+" )");
					  }
					  catch (PropertyVetoException e) {
						  System.out.println("PropertyVetoException in BOInitialized()");
					  }

			  }
			  catch (Exception e) {
				  e.printStackTrace();
			  }
		  }
	  }
	  else if (event.getCurrentConfigContext() != null)
	  { // The qty field only has to be disabled when switching from another context
		  trace.println("CCM incoming  context id " + ((VPMCurrentConfigContext2)event.getCurrentConfigContext()).getCurrentContextIndex() );
		  trace.println("CCM current  context id " + this.contextID );
		  // Any context index different from the one adopted disables quantity editing. This
		  // includes events arriving while contextID is -55.
		  if (((VPMCurrentConfigContext2)event.getCurrentConfigContext()).getCurrentContextIndex() != contextID)
	  	      disableQuantityEdit();
	  }
	  	}
	  // Runs even when qtyEdit is false, so nodes held back by handlePortalURL are still loaded.
	  // add returns at once when ContextXnodes is null or empty.
	  add(ContextXnodes);
	  CommonSupport.hideWaitingCursor();
  }



  /**
   * The first call builds the editor. Later calls add only nodes the model does not already hold,
   * and add nothing when all are already present.
   */
  public void add(XNode[] xnodes)
  {
	  trace.println("---->VPMSheetEditorCATlet: add", 5);
    if ((xnodes == null) || (xnodes.length == 0))
      return;

    // we were already initialized, we add the xnodes to the SheetEditor and the StatusInfo
    if (isSheetInitialized)
    {
      Vector notExistingXNodes = new Vector(xnodes.length);
      // filter those already loaded
      for (int i = 0; i < xnodes.length; i++)
      {
        // if the BO is not yet in the model, we add it
        if (!getSheetModel().exists(xnodes[i]))
          notExistingXNodes.addElement(xnodes[i]);
      } //for

      // load within the Sheet Editor
      XNode[] nXnodes = new XNode[notExistingXNodes.size()];
      notExistingXNodes.copyInto(nXnodes);

      // add to the SheetEditor
      XNode[] addedXNodes = nXnodes;
      if (nXnodes.length > 0)
      {
        ((VPMSheetEditor2)views[0]).add(addedXNodes);
        // add those that are effectively added correctly to the model
        statusInfoTable.add(addedXNodes);
      } //if
    } //if
    else // We are not yet initialized ==> do it!
      initializeSheetEditor(xnodes);
  } //add


   /**
    * Renumbers every column's position to its current index 0..n-1 on the model's own column
    * objects. The local list shadows the field originalListOfColumns and leaves it untouched.
    */
   public String saveColumnProperties()
   {
	   trace.println("---->VPMSheetEditorCATlet: saveColumnProperties ", 5);
		String xmlString = "";
		try
		{
	    Vector listOfColumns = getSheetModel().getListOfColumns();
	    trace.println("Size of columns from list of columns  is " + listOfColumns.size());
	      Vector originalListOfColumns = null;
	      originalListOfColumns = new Vector(listOfColumns.size());
	      ColumnDescription column = null;
	    for (int i = 0; i < listOfColumns.size(); i++) // loop to populate a list of updated column properties(updatable, visible etc), no repositioning
	    {
	        column = (ColumnDescription)listOfColumns.elementAt(i);


	          column.setPosition(i);
	          originalListOfColumns.addElement(column);
	          trace.println("getName/getAlias/getEntity/getAttributeName/getAttributeAlias "
	        		  +column.getName() +"/" +column.getAlias()      +"/"
	        		  +column.getEntity()+"/" +column.getAttributeName()+"/"
	        		  +column.getAttributeAlias());

	    }
    // save the xml settings
	String type = getSheetModel().getCurrentType();
	xmlString = SheetEditorUtils.transcribeToXMLString(originalListOfColumns, type);
	trace.println(" xml string  is \n " +xmlString);
		}
		catch (java.io.IOException ioe){
			ioe.printStackTrace();
		}
		catch (Exception e) {
			System.out.println("Caught exception in VPMSheetEditorCATlet::saveColumnProperties() "+e);
			// Any failure other than IOException returns "". After an IOException, xmlString is
			// returned as it stands.
			return ("");
		}
		return xmlString;
   }
   /**
    * loadColumnProperties from xml read in from enotem Object
    */
   private void loadColumnProperties(String xType)
   {
	   trace.println("---->VPMSheetEditorCATlet: loadColumnProperties for  " +xType, 5);
	   String xmlString = "";
    		BrowserServices.get().getTempPath();
    try{
    			CommonSupport.showWaitingCursor();
          ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDO_GetColumnSettings");
          ((ENOVIBaseCommand) command).setParameter("type", getSheetModel().getCurrentType());

    			boolean executed = command.execute();
    			CommonSupport.showWaitingCursor();
    			if (!executed)
    			{
    				VpmUtilities.displayVPMErrorDialog(command.getMessages());
    				return;
    			}
    			xmlString = ((ENOVIBaseCommand) command).getStringResult("result");
    	// An empty result means nothing is saved for this type, and the sheet keeps its default
    	// columns.
    	if ("".equals(xmlString)) // Nothing to load
    		return;
    trace.println("The xml string loaded is \n" + xmlString);
    StringReader inReader = new StringReader(xmlString);
    Document doc = null;
    DOMParser p = null;
    p = new DOMParser();
    p.parse(new InputSource(inReader));
    doc = p.getDocument();
    doc.getDocumentElement();

	//get a nodelist of  nodes with name "Column Settings"

     NodeList colstglist = doc.getElementsByTagName("Column_Settings");
     trace.println("nodelist length is " + colstglist.getLength());
     // child node holding the column list for the requested type
     Node chdNode = null;
     Node typeNode = null;
     for(int i=0; i<colstglist.getLength() && typeNode == null ; i++)
	 {
		 Node colstgNode = colstglist.item(i);
	     NodeList colchldNode = colstgNode.getChildNodes();
	     for (int k=0; k < colchldNode.getLength(); k++)
	     {
			 chdNode = colchldNode.item(k);
			 trace.println("child node name/type "+ chdNode.getNodeName() + "/" + chdNode.getNodeType());
			 if (chdNode.getNodeType() == Node.ELEMENT_NODE)
			 {
	            NamedNodeMap atNodeMap = chdNode.getAttributes();
	            Attr attName = null;
	            String attValue = "";
			    for (int j =0; j <atNodeMap.getLength(); j++)
                {
					attName = (Attr)atNodeMap.item(j);
					if (attName.getNodeName().equals("Type"))
					{
					   attValue = attName.getNodeValue().trim();
					}
				}// end of for int j
				trace.println("type input/xml " + xType + " " + attValue);
				// The break leaves only the inner child loop; typeNode keeps the matching element
				// for the column list read below.
				if (attValue.equals(xType))
				{
				    typeNode = chdNode;
				    break;
				}
			 }//end of if child node type
		 }// end of for int k colchldNode
	 } // end of for int i
     if (typeNode == null)
         return;
     NodeList columnnodelist = typeNode.getChildNodes();
	 trace.println("columnnodelist length is " + columnnodelist.getLength());
	 Node columnNode = null;
	 ColumnDescription column = null;
	 int coldNodeLen = columnnodelist.getLength();
	 Vector columnNames = new Vector(coldNodeLen,1);  // initial capacity,increase of len
	 Vector columnVis = new Vector(coldNodeLen,1);
	 Vector columnWidth = new Vector(coldNodeLen,1);
	for(int i=0; i<columnnodelist.getLength(); i++)
   {
	   columnNode = columnnodelist.item(i) ;
	   if (columnNode.getNodeType() == Node.ELEMENT_NODE)
	   {
		   trace.println("It is an Element"+i);
		  NamedNodeMap attrNodeMap = columnNode.getAttributes();
		  Node attrNode = null;
		  String attrValue ="";
		  String idvalue = "";
		  String posvalue = "";
		  String visvalue = "";
		  String widthvalue = "";
		  for (int j=0; j <attrNodeMap.getLength() ;j++)
		  {
		    attrNode = (Attr) attrNodeMap.item(j);
		    trace.println("getnodename"+j);
		    String attrName = attrNode.getNodeName();
		    if (attrName.equals("ID"))
			 idvalue = attrNode.getNodeValue().trim();
		    else if (attrName.equals("Position"))
			 posvalue = attrNode.getNodeValue().trim();
			else if (attrName.equals("IsVisible"))
			 visvalue = attrNode.getNodeValue().trim();
			else if (attrName.equals("Width"))
			 widthvalue = attrNode.getNodeValue().trim();
			else
			  continue;
		}
		// A single column missing any of the four attributes abandons the whole load, so saved
		// settings are applied completely or not at all.
		if (idvalue.equals("") || posvalue.equals("") ||  visvalue.equals("") || widthvalue.equals(""))
		{
			System.out.println("Problem with xml file - can't load column properties");
			return;
		}
		// Integer.decode also accepts hex ("0x1F") and leading-zero octal ("010" gives 8). A
		// non-numeric value ends up in the generic catch.
		Integer position = Integer.decode(posvalue);
		int pos = position.intValue();
		// insertElementAt needs pos to be at most the current size, so positions must arrive in an
		// order such as 0,1,2. Inserting shifts later entries: positions 1 then 0 give [c0, c1].
		// An out-of-range position throws, the generic catch absorbs it, and no column properties
		// are applied.
		columnNames.insertElementAt(idvalue, pos);
	   	columnVis.insertElementAt(visvalue, pos);
	   	columnWidth.insertElementAt(widthvalue, pos);
      }
    }
	 trace.println("columnNames  \n" +columnNames.toString());
	 trace.println("columnNames  \n" + columnVis.toString());
	 trace.println("columnNames  \n" + columnWidth.toString());
	 // The three vectors are parallel: index i in each describes the same column.
	 getSheetModel().setColumnProperties(columnNames, columnVis, columnWidth);
	  ((VPMSheetEditor2)views[0]).setHiddenColumnVisibility(columnVis);

    }
     catch (IOException ioe) {
		 System.out.println("IOException raised");
     }
     catch (SAXParseException spe){
		 System.out.println("VPMSheetEditorCATlet::loadColumnProperties() caught exception "+spe);
    }
    catch (Exception e) {
		 System.out.println("VPMSheetEditorCATlet::loadColumnProperties() caught exception "+e);
    }

   }
   /**
    * This method launches the SheetEditor and loads the xnodes given as input
    *
    * @param xnodes   the xnodes to load
    */
  public void initializeSheetEditor(XNode[] xnodes)
  {
	  trace.println("---->VPMSheetEditorCATlet: initializeSheetEditor", 5);

    if (xnodes == null)
      return;

	  trace.println("VPMSheetEditorCATlet::initializeSheetEditor size of xnodes is "+ xnodes.length );

    // put the behavioral objects into the model
    ((VPMSheetEditor2)views[0]).add(xnodes);
    // rendering for other values than the classes desc vals
    ((VPMSheetEditor2)views[0]).setDefaultRenderer(java.lang.Object.class, new VPMSheetEditorCellRenderer() );
    // requires to listen widthChanges and other significant changes
    ((VPMSheetEditor2)views[0]).addPropertyChangeListener(this);

    // save the listOfColumns
    originalListOfColumns = new Vector(getSheetModel().getListOfColumns().size());

    // save the default width of the columns in an array
    TableColumnModel columnModel = ((VPMSheetEditor2)views[0]).getColumnModel();

    // Indexed like the model's list of columns, which assumes the view has at least that many
    // columns in the column model.
    widthArr = new int[getSheetModel().getListOfColumns().size()];
    for(int i = 0; i < getSheetModel().getListOfColumns().size(); i++)
    {
      widthArr[i] = columnModel.getColumn(i).getWidth();
      ColumnDescription col = (ColumnDescription) (getSheetModel().getListOfColumns().elementAt(i));
      originalListOfColumns.addElement( new ColumnDescription(col.getName(),col.getAlias(),col.getEntity(),
            col.getType(),col.getIsUpdatable(),col.getIsMandatory(),col.getIsSensible(),col.getAttribute(),widthArr[i],i));
    } //for

	// load the column widths, visibility and positions stored on the server for this type
	loadColumnProperties(xnodes[0].Type);

    // set the main listener for selection model change
    ((JTable)getSheetEditor()).getSelectionModel().addListSelectionListener(new javax.swing.event.ListSelectionListener()
          {
          public void valueChanged(javax.swing.event.ListSelectionEvent e)
          {
			  trace.println("---->VPMSheetEditorCATlet: valueChanged", 5);
              if (!isSelectionEcho)
              {
                  isSelectionEcho = true;
                  int[] rows = ((JTable)getSheetEditor()).getSelectedRows();
				   ((JTable)statusInfoTable).clearSelection();
				  for (int i = 0; rows != null && i < rows.length; i++)
                      ((JTable)statusInfoTable).getSelectionModel().addSelectionInterval(rows[i], rows[i]);

                  isSelectionEcho = false;
              } //if
          } //valueChanged(ListSelectionEvent)
    });

   // HEADER_RENDERER is static, so this centering applies to every sheet editor that uses it.
   VPMSheetEditor.HEADER_RENDERER.setHorizontalAlignment(SwingConstants.CENTER);

    // Need to get each column and set the column header renderer
    for (int i = 0; i < columnModel.getColumnCount(); i++)
        columnModel.getColumn(i).setHeaderRenderer(VPMSheetEditor.HEADER_RENDERER);

    // add the other components to the CATlet
    this.setLayout(new BorderLayout());
    JPanel btnPane = new JPanel();
    btnPane.add(applyBtn);
    btnPane.add(cancelBtn);
    applyBtn.setEnabled(false);
    applyBtn.addActionListener(this);
    applyBtn.setToolTipText(VpmLanguage.VPMSheetEditorRB.getString("Tooltip.ApplyBtn"));
    cancelBtn.setEnabled(false);
    cancelBtn.addActionListener(this);
    cancelBtn.setToolTipText(VpmLanguage.VPMSheetEditorRB.getString("Tooltip.CancelBtn"));
    this.add(BorderLayout.SOUTH, btnPane);
    // put the xnodes, aimed at synchronizing with the SheetEditor
    createStatusInfoTable(xnodes);

    JScrollPane editorScrollPane = new JScrollPane(views[0].getGUI());
    // get SheetEditor vertical scrollbar
    sheetVerticalScrollBar = editorScrollPane.getVerticalScrollBar();
    // Only the sheet's scrollbar drives scrolling. The status table shows no scrollbars and
    // follows through adjustmentValueChanged.
    sheetVerticalScrollBar.addAdjustmentListener(this);
    // set the editor into right-hand side
    splitPane.setRightComponent(editorScrollPane);
    // add the StatusInfoTable and the SheetEditor into the main splitPane (CATlet)
    this.add(BorderLayout.CENTER, splitPane);
    // The divider is placed again here after the right component is added, at the same 60 pixels
    // set in createStatusInfoTable.
    splitPane.setDividerLocation(60);
    // A zero divider size leaves the 60-pixel status column with no visible handle to drag.
    splitPane.setDividerSize(0);

    // Set last, so add only routes to initialization until this method has run to the end.
    isSheetInitialized = true;
  } //initializeSheetEditor


  public void repaintHeaders()
  {
	  trace.println("---->VPMSheetEditorCATlet: repaintHeaders", 5);
    ((JTable)getSheetEditor()).getTableHeader().resizeAndRepaint();
  } //repaintHeaders


  /**
   * This method creates the StatusInfoTable, and populates it with the xnodes given as input
   *
   * @param xnodes    the xnodes to load
   */
  private void createStatusInfoTable(XNode[] xnodes)
  {
	  trace.println("---->VPMSheetEditorCATlet: createStatusInfoTable", 5);
    // launch the StatusInfoTable aside of it
    if (xnodes == null)
      return;

    statusInfoTable = new StatusInfoTable(xnodes);

    ((JTable)statusInfoTable).getSelectionModel().addListSelectionListener(new javax.swing.event.ListSelectionListener()
          {
          public void valueChanged(javax.swing.event.ListSelectionEvent e)
          {
              if (!isSelectionEcho)
              {
                  isSelectionEcho = true;
                  int[] rows = ((JTable)statusInfoTable).getSelectedRows();
                  ((JTable)getSheetEditor()).clearSelection();
                  for (int i = 0; rows != null && i < rows.length; i++)
                      ((JTable)getSheetEditor()).getSelectionModel().addSelectionInterval(rows[i], rows[i]);

                  isSelectionEcho = false;
              } //if
          } //valueChanged(ListSelectionEvent)
    });

    StatusInfoHeaderRenderer renderer = new StatusInfoHeaderRenderer();

    TableColumnModel columnModel = ((JTable)statusInfoTable).getColumnModel();
    for (int i = 0; i < columnModel.getColumnCount(); i++)
      columnModel.getColumn(i).setHeaderRenderer(renderer);

    // set the renderer
    ((JTable)statusInfoTable).setDefaultRenderer(java.lang.Object.class, new StatusInfoCellRenderer() );

    // set the default row height to big enough marge
    ((JTable)statusInfoTable).setRowHeight(25);

    // returns the height of the header, which is now taken since identical size of both headers
    Dimension d = ((JTable)getSheetEditor()).getTableHeader().getPreferredSize();
    // resize the other  header
    ((JTable)statusInfoTable).getTableHeader().setPreferredSize(d);

    JScrollPane scrollPane = new JScrollPane( statusInfoTable );
    // Both policies are NEVER so the status table cannot scroll on its own; its vertical scrollbar
    // is still kept for adjustmentValueChanged to drive.
    scrollPane.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );
    scrollPane.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_NEVER );

    // get its vertical scrollbar
    lockVerticalScrollBar = scrollPane.getVerticalScrollBar();

    // set the CATlet layout
    splitPane.setLeftComponent(scrollPane);
    splitPane.setDividerLocation( 60 );
  } //createStatusInfoTable


  public VPMSheetEditor2 getSheetEditor()
  {
	  trace.println("---->VPMSheetEditorCATlet: getSheetEditor", 5);
    return (VPMSheetEditor2) views[0];
  } //getSheetEditor


  public VPMSheetModel2 getSheetModel()
  {
	  trace.println("---->VPMSheetEditorCATlet: getSheetModel", 5);
	return getSheetEditor().getSheetModel2();
  } //getSheetModel


  /**
   * Puts the snapshot widths back before returning the list. Both fields are only filled by
   * initializeSheetEditor of this instance.
   */
  public Vector getOriginalListOfColumns()
  {
    for(int i=0; (i < originalListOfColumns.size()); i++)
      ((ColumnDescription)originalListOfColumns.elementAt(i)).setWidth(widthArr[i]);
    return originalListOfColumns;
  } //getOriginalListOfColumns


    //--------------------------------------------------------\\
  //           Workshopable CATlet Overrides                \\
  //--------------------------------------------------------\\
  /**
  * Return the Workshop description file associated to
  * the Catlet.<BR><B><EM><FONT COLOR="#FF0000">
  * Note : should be redefined on each inherited class !!</FONT></EM></B>
  * @return the associated Workshop workshop filename
  */
  public String getWorkshopFilename() {
	  trace.println("---->VPMSheetEditorCATlet: getWorkshopFilename", 5);
      return "VPMSheetEditor.workshop";
  }

    //--------------------------------------------------------\\
  //             Catlet Overrides                           \\
  //--------------------------------------------------------\\

	/** Called when the catlet is becoming active */
	public void activate()
	{
		// A context is made current only when a real one (index >= 0) was adopted; the negative
		// sentinel values skip it.
		if (contextID >= 0) {
			try {
				ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPContextsetCurrent");
				((ENOVIBaseCommand) command).setParameter("contextID", contextID);
				if ( !command.execute())
				{
					VpmUtilities.displayVPMErrorDialog(command.getMessages());
					return;
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** Called when the catlet is becoming inactive */
	public void deactivate()
	{
		// Mirrors activate: the adopted context is unset when the CATlet becomes inactive.
		if (contextID >= 0) {
			try {
				ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPContextunsetCurrent");
				((ENOVIBaseCommand) command).setParameter("contextID", contextID);
				if ( !command.execute())
				{
					VpmUtilities.displayVPMErrorDialog(command.getMessages());
					return;
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

  /**
   * Contains anything that needs to be done when the CATlet is closed
   */
  public void cleanup()
  {
	  trace.println("---->VPMSheetEditorCATlet: cleanup", 5);
      // Removes the listeners registered in initializeSheetEditor and the constructor so a closed
      // CATlet stops receiving events.
      if (views != null && views.length > 0 && views[0] != null)
    {
      ((VPMSheetEditor2)views[0]).removePropertyChangeListener(this);

      // Clear ablity to hide columns
      ((VPMSheetEditor2)views[0]).clearhiddenColumnVisibility();
    } //if

    if (applyBtn != null)
      applyBtn.removeActionListener(this);
    if (cancelBtn != null)
      cancelBtn.removeActionListener(this);

    Hookup.getGlobalHookup().unsubscribe(this,"com.lanvebex.vpm.event.BOListener");
    Hookup.getGlobalHookup().unsubscribe(this,"com.lanvebex.vpm.event.PEListener");
  } //cleanup


  /**
   * Method to do the save for this Catlet
   */
  public void save() {
	  trace.println("---->VPMSheetEditorCATlet: save", 5);

      String[] replacementText = { VpmLanguage.VPMSheetEditorRB.getString("VPMSheetEditor.MainTitle") };
      String msgToDisplay = MessageFormat.format(VpmLanguage.VPMProductEditorRB.getString("leaveCommitMsg.DialogItem"),replacementText);
      int buttonChoosed = CATJOvalButtonPane.createCATJOvalButtonPanel(this,
                                     new String[]{VpmLanguage.VPMInstanceEditorRB.getString("str_OK"),
                                                  BaseLanguage.getWidgetsString("Button_Cancel")},
                                                 0,
                                                 JOptionPane.QUESTION_MESSAGE,
                                                 JOptionPane.DEFAULT_OPTION,
                                                 msgToDisplay,
                                                 VpmLanguage.VPMProductEditorRB.getString("warningTitle.DialogTitle"),
                                                 null);
      // Choice 0 commits and closes only if the commit succeeds; choice 2 closes without
      // committing; any other value leaves the CATlet open.
      if (buttonChoosed == 0) {
          if (!contextModel.saveSession()) {
              CommonSupport.sendNonAckMessage(1,VpmUtilsLanguage.getWidgetsString("Commit.ErrMessage"));
          } else {
              CommonSupport.closeCATlet( this, false );
          }
      } else if (buttonChoosed == 2) {
      		CommonSupport.closeCATlet(this,false);
      }
  }

  /**
   * Required for subclass value readability
   */
  public boolean isDirty() {
	  trace.println("---->VPMSheetEditorCATlet: isDirty", 5);
      // Dirtiness comes from the session context model, not from the sheet model used by the Apply
      // button.
      return contextModel.isDatasChanged();
  }

  /**
   * Contextual menu handler
   *
   * @param theEvent        the ContextualMenuEvent triggering the contextual menu creation
   */
  public void contextualMenuCreationAsked(ContextualMenuEvent theEvent)
  {
	  trace.println("---->VPMSheetEditorCATlet: contextualMenuCreationAsked", 5);
	  if (theEvent.getPopupMenu() != null)
    {
      // With no menu name the default menu is filled; a named menu is filled and then repainted.
      if (theEvent.getCtxMenuName() == null)
        this.fillContextualMenu(theEvent.getPopupMenu());
      else
      {
        this.fillContextualMenu(theEvent.getPopupMenu(), theEvent.getCtxMenuName());
        theEvent.getPopupMenu().repaint();
      } //else
    } //if
  } //contextualMenuCreationAsked


	/**
	* Method called during the contextual menu display.
	*
	* @param theEvent       the ContextualMenuEvent triggering the contextual menu creation
	*/
  public void contextualMenuDisplayAsked(ContextualMenuEvent theEvent) {}

	/**
	* Method called to determine whether or not to perform the action of the contextual menu clicked.
	*
	* @param theEvent        the ContextualMenuEvent triggering the contextual menu creation
	*/
  public void contextualMenuSelected(ContextualMenuEvent theEvent) {}


} //VPMSheetEditorCATlet
