package com.lanvebex.vpm.penetrationappli.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.model.SettingRepository;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.Search.catlet.SearchResultCATlet;
import com.lanvebex.vpm.Search.view.SearchResultView;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.PenetrationActionTypeProxy;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.clashappli.idl_interfaces.GenericObject;
import com.lanvebex.vpm.penetrationappli.model.PenetrationModel;
import com.lanvebex.vpm.penetrationappli.view.CreatePenetrationView;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.MissingResourceException;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * <code>CreatePenetrationCmd</code> class implements methods of the
 * PenetrationCmd.
 */
public class CreatePenetrationCmd extends Command
  implements ActionListener, ChangeListener {

    // attributes
    /**
     * Vector (XNode) of objects selected
     */
    protected Vector selection = new Vector();
    /**
     * Identifier of the penetration and penetration action type
     */
    protected String Identifier = new String(""), _penetrationActionType;

    protected CreatePenetrationView myView;
    protected OKCancelCommandDialog myCreateWindow;
    protected SettingRepository PenSettings_ = null;
    /**
     * This is the PRC parent of the selection, null when none is found; it is passed to
     * GetZoneList.
     */
    protected byte[] uuidPRC = null;
    protected Vector deletedPenetrations = new Vector();
    protected Vector iZoneList = new Vector();
    protected Vector iDisList  = new Vector();
    protected String discipline = null;
    protected String zone  = null;
    protected String help_create_penetration_msg = null;
    protected String createWindowsTitle = null;
    protected static Trace TRACE =
      Trace.getInstance("PenetrationCmd");
    static protected String NOIDSELECTED_MESS = null;
    static protected String NODELETEDID_MESS = null;
    static protected String ONLYONEPENETRATION_MESS = null;
    protected int _getNewIDClicked = 0;


    /**
     * Constructor with no parameters.
     */
    public CreatePenetrationCmd() {
	TRACE.setActive( true );
	TRACE.println("CreatePenetrationCmd.CreatePenetrationCmd");

	/* On a besoin de 2 tables:
	   - models[0] -> returned by the Model
	   - views[0]  -> built dialog box view
	*/
	models = new Model [1];
	// Each array holds one entry; initialize puts the PenetrationModel into models[0], which later
	// methods cast and read.
	views  = new ViewInterface [1];

	initNLSmessages();

	// An empty action type is only traced, and construction continues.
	_penetrationActionType = PenetrationActionTypeProxy.GetInstance().GetString();

	if (_penetrationActionType.equals("") == true)
	    {
		TRACE.println("FATAL ERROR : Impossible to get the Penetration Action Type Properly!!");
	    }

	TRACE.println("***===Here is the _penetrationActionType = " + _penetrationActionType);
    }


    /**
     * Initialize the different Strings with the chosen NLS.
     */
    public void initNLSmessages() {

	TRACE.println("CreatePenetrationCmd.initNLSmessages()");

	// The messages are static, so each new instance reloads them. A missing key aborts the
	// remaining lookups, and the checks below then supply English defaults for any message still
	// null or empty.
	try {
	    // message displayed in the status bar when this command is set
	    help_create_penetration_msg = VpmLanguage.VPMPenetrationRB.getString("penetration.help.createPenetrationMsg");

	    // the dialog create windows title
	    createWindowsTitle = VpmLanguage.VPMPenetrationRB.getString("penetration.CreatePenetrationView.Title");

	    NOIDSELECTED_MESS =
	VpmLanguage.VPMPenetrationRB.getString("penetration.warning.NoIDSelected");

	    NODELETEDID_MESS =
	VpmLanguage.VPMPenetrationRB.getString("penetration.warning.NoDeletedPenetrationIds");

	    ONLYONEPENETRATION_MESS =
        VpmLanguage.VPMPenetrationRB.getString("penetration.warning.CannotCreatePenetrationFromMany");


	    TRACE.println("help_create_penetration_msg:" + help_create_penetration_msg);
	    TRACE.println("createWindowsTitle:" + createWindowsTitle);
	    TRACE.println("NOIDSELECTED_MESS:" + NOIDSELECTED_MESS);
	    TRACE.println("NODELETEDID_MESS:" + NODELETEDID_MESS);
	    TRACE.println("ONLYONEPENETRATION_MESS:" + ONLYONEPENETRATION_MESS);
	}
	    catch (MissingResourceException e) {
		TRACE.println("ERROR: Could not read NLS messages from file.");
	}

	// test if messages are null
	if (help_create_penetration_msg == null || help_create_penetration_msg.length() == 0) {
	    help_create_penetration_msg = "Create a penetration request from a list of interferences";
	}

	if (createWindowsTitle == null || createWindowsTitle.length() == 0) {
	    createWindowsTitle = "Create Penetration Request";
	}

	if (NOIDSELECTED_MESS == null || NOIDSELECTED_MESS.length() == 0) {
	    NOIDSELECTED_MESS = "Select an existing identifier";
	}

    if (NODELETEDID_MESS == null || NODELETEDID_MESS.length() == 0) {
	    NODELETEDID_MESS = "No deleted penetration identifier available";
	}

    if (ONLYONEPENETRATION_MESS == null || ONLYONEPENETRATION_MESS.length() == 0) {
	    ONLYONEPENETRATION_MESS = "Select only one penetration";
	}

    }


    /**
     * Called when an other command is launch .
     */
    public void suspend() {

	TRACE.println("CreatePenetrationCmd.suspend");
    }

    /**
     * Called when the other command is quited.
     */
    public void resume () {

	TRACE.println("CreatePenetrationCmd.resume");
    }

    /**
     * Called when the current command is launched from the command navigation panel.
     */
    public void start() {

	TRACE.println("-->CreatePenetrationCmd.start");

	getMasterCATlet().displayStatusBarMessage( help_create_penetration_msg );

	SearchResultView srv = (SearchResultView) getMasterCATlet().getView();
	String curObject = srv.getCurObject();
	SearchResultCATlet src = (SearchResultCATlet) getMasterCATlet();
	selection = src.getCurSelection();

	int numSelected = selection.size();
	TRACE.println("Number of selected objects=" + numSelected);

	if (curObject.equals(_penetrationActionType) ||	curObject.equals ("ENOVIA_AFLAction") ) {

		TRACE.println("Current object is a Penetration (or Action)");

		// The create penetration command is only able to manage one penetration...
		// The merge penetrations command is the way for multiple penetrations merging
		if (numSelected>1){
			// Display some warning NLS message
			TRACE.println("Multiple objects selected - Only one penetration can be selected");
			// Several penetrations cannot be combined here; the warning is shown, the command
			// stops, and the return keeps the dialog hidden.
			CommonSupport.sendNonAckMessage(2,ONLYONEPENETRATION_MESS);
			// Stop the command
			fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
			return;
		}

		// myCreateWindow is built in initialize, which must have run before start. Any other
		// object type leaves the dialog hidden.
		myCreateWindow.setVisible(true);
		}
	    else if (curObject.equals("ENOVIA_V509VPMClash")) {

		TRACE.println("Current object is a CLASH");
            myCreateWindow.setVisible(true);
	  }

	TRACE.println("<--CreatePenetrationCmd.start");
    }


    /**
     * Function creating a penetration or merging penetrations.
     *
     * @param newID The name/Identifier to assign the (merged) penetration
     * @param newZone The saved zone
     * @param newDiscip The discipline
     *
     * @return Information depending on the model return code.
     */
    public short CreatePenetration (String newID, String newZone, String newDiscip){

	TRACE.println("CreatePenetrationCmd.CreatePenetration");

	// It starts at 1, so a current object that is neither a clash nor a penetration type returns
	// failure without calling the model.
	short ret = 1;
	PenetrationModel penModel = null;

	SearchResultCATlet szrsr = (SearchResultCATlet) getMasterCATlet();
	selection = szrsr.getCurSelection();
	int numSelected = selection.size();
	TRACE.println("Number of selected objects:" + numSelected);

	SearchResultView srv =
	(SearchResultView)getMasterCATlet().getView();
	String curObject = srv.getCurObject();
	TRACE.println("Type of objects #" + curObject);

	penModel = (PenetrationModel) models[0];
	GenericObject PenetrationGO = new GenericObject ();

	Vector iUuids = penModel.getUuidsFromXNodes(selection);

	// Create the penetration(s) from clashes
	if (curObject.equals("ENOVIA_V509VPMClash")) {

	    TRACE.println("Current object type is clash");

	    int uuidSize = iUuids.size();
        TRACE.println("Size of the selection list:"+uuidSize);
	    ret= penModel.CreateNewPenetration (iUuids,
						newID, newZone, newDiscip,
						PenetrationGO);
	}
	// Merge penetrations
	else if (curObject.equals(_penetrationActionType) ||
	     curObject.equals("ENOVIA_AFLAction")  ) {

	    TRACE.println("Current object type is penetration");

	    // 1 = delete the original penetrations, 0 = keep them
	    short deleteOrigPntn=0;
	    // The model expects 1 to delete the merged originals and 0 to keep them.
	    if(myView.getDeleteOrigPntn()==true)
		{
		deleteOrigPntn=1;
		}

	    ret = penModel.MergePenetrations (
		iUuids,
		newID, newZone, newDiscip,
		deleteOrigPntn,
		PenetrationGO);
	}

	// In case of success, a message will be sent to the GUI.
	if(ret==0 && PenetrationGO.UUID!=null)
	    {
		TRACE.println("The penetration created successfully");

		// Writes a success message to the GUI
		TRACE.println("New penetration id:"+PenetrationGO.Name);

		// Should send the Zone as well as the discipline...
		CommonSupport.sendNonAckMessage(
		    2, VpmLanguage.VPMPenetrationRB.getString("penetration.cmd.info.newpenetrationcreation")  + PenetrationGO.Name );
	    }
	else
	    {
		TRACE.println("The penetration creation failed");

	    // Nothing currently sent to the GUI - only local traces
	    }

	return ret;
    }


    /**
     * Called when this command is stopped.
     */
    public void stop() {

	TRACE.println("CreatePenetrationCmd.stop");
	CommonSupport.hideWaitingCursor();

	getMasterCATlet().hideStatusBarMessage(help_create_penetration_msg);
    }

    /**
     * Called when this command is over.
     */
    public void cleanup() {

	TRACE.println("CreatePenetrationCmd.cleanup");
    }


    /**
     *   Initializes the command.
     */
    public void initialize() {

	TRACE.println("-->CreatePenetrationCmd.initialize");

	// create a PenetrationModel
	models[0] = PenetrationModel.CreatePenetrationModel();

	// get the set of vector selected

	SearchResultCATlet szrsr = (SearchResultCATlet) getMasterCATlet();
	selection = szrsr.getCurSelection();

	int numSelected = selection.size();
	TRACE.println("Number of selected objects=" + numSelected);

	PenetrationModel penMod = (PenetrationModel) models[0];
	Vector iUuids = penMod.getUuidsFromXNodes(selection);

	// Get the PRC parent for the zone and discipline (may be empty)
	TRACE.println("Get the PRCs of the selected objects");

	int rc;

	int numSelected2 = 1;

	Vector oPRC1uuid = new Vector();

	penMod.GetPRCsFromObjects(
	    iUuids,
	         oPRC1uuid);

	int numRoots = oPRC1uuid.size();
	TRACE.println("GetPRCsFromObjects returns number of PRCs=" + numRoots);

	// uuidPRC stays null when no PRC is found. With several PRCs, only the first one drives the
	// zone list.
	if (numRoots == 1) {
	  uuidPRC = ((GenericObject)oPRC1uuid.elementAt(0)).UUID;
	}
	else if (numRoots > 1) {
	  TRACE.println("Multiple PRCs found in selection - just take the first");
	  uuidPRC = ((GenericObject)oPRC1uuid.elementAt(0)).UUID;
	}


	// Get the Zone and Discipline Lists to populate the dialog
	TRACE.println("Get the Zone and Discipline lists for the dialog");

	// Failures are only traced; the view is built with whatever the lists hold, possibly nothing.
	rc = ((PenetrationModel)models[0]).GetZoneList(uuidPRC, iZoneList);
	if (rc != 0) {
	  TRACE.println("  ERROR - PenetrationModel.GetZoneList FAILED!!!");
	}

	rc = ((PenetrationModel)models[0]).GetDisciplineList(iDisList);
	if (rc != 0) {
	  TRACE.println("  ERROR - PenetrationModel.GetDisciplineList FAILED!!!");
	}

	int numZones = iZoneList.size();
	int numDiscip = iDisList.size();
	TRACE.println("  numZones=" + numZones +
		      " and numDiscip=" + numDiscip);

	// Create the View
	myView = new CreatePenetrationView(iZoneList, iDisList);

	myCreateWindow = new OKCancelCommandDialog ((Component) getMasterCATlet(),
						    createWindowsTitle);
	myCreateWindow.getContentPane().add("Center", myView.getGUI());
	myCreateWindow.getContentPane().validate();
	// Closing the window stops this command.
	myCreateWindow.stopCommandOnClose( this );
	myCreateWindow.OKButton.addActionListener(this);
	myCreateWindow.cancelButton.addActionListener(this);
	myView.setTabPaneListener(this);

	// Propose (possibility) of deleting the original (merged) objects?
	if (proposeDeleteOrigin() == true)
	    {
		myView.setDeleteOrigPntn( true ) ;
	    }
	else
	    {
		myView.setDeleteOrigPntn( false ) ;
	    }
	myCreateWindow.linkToComponent(getMasterCATlet());
	myCreateWindow.setBounds(300,300,500,350);
	myCreateWindow.setResizable(true);
	// The dialog stays hidden here; start shows it only for penetration, action or clash
	// selections.
	myCreateWindow.setVisible(false);

	TRACE.println("<--CreatePenetrationCmd.initialize");
    }


    /**
     *  Populates the deleted IDs list when the deleted ID tab is selected.
     */
    public void stateChanged(ChangeEvent e ) {
	// the deleted ID tab is selected
	if ((e.getSource().equals( myView.getTabbedPane())) && (myView.getSelectedTab() == 1))
	{
	    // Tab index 1 is the deleted ID tab; its list is reloaded from the server each time the
	    // tab is selected.
	    TRACE.println("The deleted ID tab has been clicked, populating list");
	    getDeletedIds();
	}
    }


    /**
     * Manage the events caught and performs the required actions.
     *
     * @param event The incoming Action Event.
     */
    public void actionPerformed(ActionEvent event) {

	// The waiting cursor wraps the handling of both buttons; clickOKbutton may hide it earlier
	// before posting a message.
	CommonSupport.showWaitingCursor();

	TRACE.println("CreatePenetrationCmd.actionPerformed");

	// OK button is clicked
	if (event.getSource().equals(myCreateWindow.OKButton)) {

	    TRACE.println("The OK button has been clicked");
	    clickOKbutton();
	}

	// Cancel button is clicked
	else if (event.getSource().equals(myCreateWindow.cancelButton)) {

	    TRACE.println("The CANCEL button has been clicked");
	    fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
	}
	CommonSupport.hideWaitingCursor();
    }


    /**
     *	Gets the deleted penetrations IDs from the model
     */
    private void getDeletedIds() {

	TRACE.println("CreatePenetrationCmd.getDeletedIds");
	Vector iDeletedPenetrationIds = new Vector();

	int rc;
	// The list is cleared before reloading, so clickOKbutton only matches IDs from the latest
	// fetch.
	deletedPenetrations.removeAllElements();
	rc = ((PenetrationModel)models[0]).GetDeletedPenetrationIds( deletedPenetrations );

	if (rc == 0 && deletedPenetrations != null) {
	  int total = deletedPenetrations.size();
	  TRACE.println("Retrieved deleted IDs from the server.");
	  TRACE.println("Number of IDs retrieved : " + total);

	  if (total == 0) {
	    // The cursor is hidden before the info message; with zero IDs the view still receives an
	    // empty list below.
	    CommonSupport.hideWaitingCursor();
	    CommonSupport.sendNonAckMessage(0, NODELETEDID_MESS); // Info - "No deleted IDs found"
	  }

	  iDeletedPenetrationIds.ensureCapacity(total);
	  String name;
	  int count;
	  for (count = 0; count < total; count++) {

	    name = ((GenericObject)deletedPenetrations.elementAt(count)).Name;
	    iDeletedPenetrationIds.addElement(name);
	    TRACE.println("ID #" + (count+1) + "/" + total);
	    TRACE.println("Name: " + name);
	  }

	  myView.updateIDList( iDeletedPenetrationIds );
	}
	else {
	  TRACE.println("Error: Retrieving deleted IDs from the server failed.");
	}
    }


    /**
     *	In case the user clicks on the OK Button in the dialog box.
     */
    private void clickOKbutton()  {

	boolean okForExecution = false;

	// ===== Zone / Discipline Tab =====
	if (myView.getSelectedTab() == 0) {
	discipline = myView.getSelectedDiscipline();
	zone = myView.getSelectedZone();

	TRACE.println("Disp: " + discipline);
	TRACE.println("Zone: " + zone);

	// This is set before the call, so on this tab the command stops whatever CreatePenetration
	// returns.
	okForExecution = true;

	// Executes the command
	TRACE.println("Create the penetration with zone=" + zone + " and discipline=" + discipline);
	// Identifier is used as it stands: empty unless an earlier deleted-ID attempt in this command
	// set it.
	CreatePenetration(Identifier,
                zone,
                discipline);
	}

	// ===== Deleted ID Tab =====
	else if (myView.getSelectedTab() == 1) {

	int rc;

	byte[] uuid = null;
	Identifier = myView.getSelectedExistingID();
	// The rename call below gives these the old penetration's zone and discipline; they stay
	// empty while no deleted penetration is found.
	zone = "";
	discipline = "";

	// An empty selection only posts an info message; okForExecution stays false, so the dialog
	// remains open.
	if (Identifier == null || Identifier.length() == 0) {

	    CommonSupport.hideWaitingCursor();

	    // Info message on the GUI and cancel everything without exiting the dialog
	    CommonSupport.sendNonAckMessage(0, NOIDSELECTED_MESS); // Info message - "Please enter an identifier".
	}
	else {
	    okForExecution = true;
	}

	// The model calls below read models[0], which initialize fills.
	if (null == ((PenetrationModel)models[0])) {
	    okForExecution = false;
	}

	if (okForExecution == true) {
	  // deletedPenetrations holds what getDeletedIds last loaded when the deleted ID tab was
	  // selected; an empty list can never match.
	  int count = deletedPenetrations.size();
	  okForExecution = false;
	  TRACE.println("Find the deleted penetration in the saved list (size=" + count + ")");
	  // The search stops at the first entry whose name equals Identifier. If nothing matches, uuid
	  // stays null and nothing is renamed or created.
	  for (int i=0; (i<count) && (null == uuid); i++) {
	    if (Identifier.equals(((GenericObject)deletedPenetrations.elementAt(i)).Name)) {
	      uuid = ((GenericObject)deletedPenetrations.elementAt(i)).UUID;
	    }
	  }
	  if (null != uuid) {
	    TRACE.println("Found - Rename the old penetration and get its zone and discipline");
	    // The old penetration must give up its name before CreatePenetration can take Identifier.
	    // Flag 1 gives it a temporary name, and flag 0 in the restore call below puts its previous
	    // name back.
	    StringBuffer oldZone = new StringBuffer(), oldDiscipline = new StringBuffer();
	    rc = ((PenetrationModel)models[0]).RenamePenetrationForReUse((short) 1, uuid, new StringBuffer(Identifier), oldZone, oldDiscipline); // Temporary name
	    if (0 == rc) {
	      zone = oldZone.toString();
	      discipline = oldDiscipline.toString();
	      okForExecution = true;
	    }
	    else {
	      TRACE.println("ERROR - RenamePenetrationForReUse FAILED!!!");
	      CommonSupport.sendNonAckMessage(1, VpmLanguage.VPMPenetrationRB.getString("penetration.cmd.info.deletedpenetrationreuseKO"));
	    }
	  }
	  else {
	    TRACE.println("ERROR - Could not find selected penetration in the saved list.");
	  }
	}

		if (okForExecution == true)	{
	    TRACE.println("Rename OK - create the new penetration re-using the name.");
	  rc = CreatePenetration(Identifier, zone, discipline);
	  if (0 == rc) {
	    TRACE.println("Create OK - now delete the old, renamed penetration.");
	    // The old penetration is deleted only after the new one exists, so a failed create never
	    // loses it. If this delete fails, okForExecution stays true and the command still closes
	    // after the error message.
	    rc = ((PenetrationModel)models[0]).DeletePenetrationObject(uuid);
	    if (0 == rc) {
	      okForExecution = true;
	      TRACE.println("Delete OK - done.");
	    }
	    else {
	      TRACE.println("ERROR - DeletePenetrationObject FAILED!!!");
	      CommonSupport.sendNonAckMessage(1, VpmLanguage.VPMPenetrationRB.getString("penetration.cmd.info.deletedpenetrationremovalKO"));
	    }
	  }
	  else {
	    TRACE.println("ERROR - CreatePenetration FAILED!!!");
	    okForExecution = false; // Abort the command - but attempt to restore the penetration name
	    // This runs when creation fails. The old penetration is renamed back with flag 0 and the
	    // dialog stays open; if the restore also fails, the user gets an error message.
	    rc = ((PenetrationModel)models[0]).RenamePenetrationForReUse((short) 0, uuid, new StringBuffer(Identifier), new StringBuffer(zone), new StringBuffer(discipline)); // Previous name
	    if (0 != rc) {
	      TRACE.println("ERROR - RenamePenetrationForReUse(restore) FAILED!!!");
	      CommonSupport.sendNonAckMessage(1, VpmLanguage.VPMPenetrationRB.getString("penetration.cmd.info.restoredeletedpenetrationKO"));
	    }
	  }
	}
    }

	// Code 1 in the CommandEvent stops the command, the same code that Cancel and the
	// multi-selection check use.
	if (okForExecution == true) {
	  // In case of success close the command
	  fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }
    }

    /**
     * Decides if we can assume that the user wants to delete the original penetrations
     * _or_ to keep them.
     *
     *   @return true or false.
    */
    protected boolean proposeDeleteOrigin()	{

	// This returns true only when the command is launched from a penetration or action type, which
	// makes deleting the merged originals the default in the view.
	boolean res = false;

	String curObject = ((SearchResultView) getMasterCATlet().getView()).getCurObject();

	if (curObject.equals(_penetrationActionType) ||	curObject.equals ("ENOVIA_AFLAction")	)	{

	    TRACE.println("Create Penetration Command launched from a Penetration...");

	    res = true;
	    }

	return res;
	}
}
