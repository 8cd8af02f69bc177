/*
 * Builds a penetration query command on top of the shared object-manager command. It turns the
 * current selection, the current CV or a fixed tag string into filter rows and runs them through
 * the inherited search controller. The constructor loads labels and help texts and fetches the
 * model and the action type. initialize must run before any click, because it creates the buttons
 * that actionPerformed compares event sources with. The reserve button opens a lazily built dialog
 * whose OK and Close buttons call back into actionPerformed, where the zone and discipline lists
 * are read from and written back to a settings repository.
 */
package com.lanvebex.vpm.penetrationappli.command;

import com.lanvebex.catweb.base.catlet.model.SettingException;
import com.lanvebex.catweb.base.catlet.model.SettingRepository;
import com.lanvebex.catweb.base.swing.CATJRoundImageButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.PenetrationActionTypeProxy;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.objectmanager.command.ObjectManagerCmd;
import com.lanvebex.vpm.penetrationappli.model.PenetrationModel;
import com.lanvebex.vpm.penetrationappli.view.ReservePenetrationView;

import java.awt.Component;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.io.InvalidClassException;
import java.io.NotSerializableException;
import java.util.MissingResourceException;
import java.util.Vector;

public class PenetrationManagerCmd extends ObjectManagerCmd {

    /**
     * Shared trace channel; subclasses such as SearchRelatedPenetrationsCmd write to it as well.
     */
    protected static Trace TRACE = Trace.getInstance("PenetrationCmd");

    private static String reserverIdWindowTitle = null;

    /**
     * The reserve view and its dialog are built together on the first reserve click and then kept;
     * if either reference is null, both are rebuilt.
     */
    private ReservePenetrationView myReserverIdView;

    private InerOKCancelCommandDialog myReserverIdWindow;

   /**
    * Created in initialize; actionPerformed matches event sources against these buttons, so they
    * stay null until initialize has run.
    */
   private CATJRoundImageButton reserveIdButton ;

   private CATJRoundImageButton qryDeadClashButton ;

   /**
    * Zone and discipline choices for the reserve view. They start empty, are replaced by the
    * repository's stored values on a reserve click, and are written back when the dialog is
    * closed; the view receives them only when it is first built.
    */
   private Vector iZoneList = new Vector();

   private Vector iDisList = new Vector();


   /**
    * Static, so shared by all instances, but reassigned by every constructor call; each falls back
    * to an English default when its bundle key is missing.
    */
   private static String RESERVEID_LABEL = null;
   private static String CLOSE_LABEL = null;
   private static String RESERVEWINDOW_TITLE = null;

   /**
    * Generates new identifiers for the reserve dialog's OK button; obtained from the factory in
    * the constructor.
    */
   private PenetrationModel myPenetrationModel = null;

   /**
    * Passed to commonInitialize in initialize; an empty value is traced but not rejected.
    */
   private String penetrationActionType;

   private static String HELP_QRYDEAD = null;

   private static String HELP_RESERVE = null;


   /**
    * Looked up on each reserve click; when it is null, both the read on opening and the save on
    * closing are skipped.
    */
   private SettingRepository PenSettings_= null;


    /**
     * Looks up each text in the penetration resource bundle, substituting a default when the key
     * is missing, then obtains the model and the action type. WIN_TITLE and the HELP_QRY fields it
     * assigns are not declared in this class.
     */
    public PenetrationManagerCmd() {


	TRACE.println("PenetrationManagerCmd.Constructor()");

	
	try {
	    WIN_TITLE = VpmLanguage.VPMPenetrationRB.getString("penetration.cmd.penetrationManager.Title"); 
	} catch (MissingResourceException mre) {
	    TRACE.println("Exception occured because: " + mre.toString());
	    TRACE.println("  >>> Use default window title!");
	    WIN_TITLE = "Penetration Manager";
	}
	
	try {
	    // From here on, the fallback notice goes to standard output rather than the trace channel.
	    HELP_QRYPROD = VpmLanguage.VPMPenetrationRB.getString("penetration.cmd.penetrationManager.QryProductHelp"); 
	} catch (MissingResourceException mre) {
	    System.out.println("Exception occured because: " + mre.toString());
	    System.out.println("  >>> Use default help for query on product!");
	    HELP_QRYPROD = "Query on configured product";
	}

	try {
	    HELP_QRYITEM = VpmLanguage.VPMPenetrationRB.getString("penetration.cmd.penetrationManager.QryItemHelp"); 
	} catch (MissingResourceException mre) {
	    System.out.println("Exception occured because: " + mre.toString());
	    System.out.println("  >>> Use default help for query on selected item!");
	    HELP_QRYITEM = "Query on selection";
	}

	try {
	    HELP_QRYDEAD = VpmLanguage.VPMPenetrationRB.getString("penetration.cmd.penetrationManager.QryDeadClashHelp"); 
	} catch (MissingResourceException mre) {
	    System.out.println("Exception occured because: " + mre.toString());
	    System.out.println("  >>> Use default help for query on solved clashes associated with penetrations!");
	    HELP_QRYDEAD = "Query penetrations with solved clashes";
	}

	try {
	    HELP_QRYZONE = VpmLanguage.VPMPenetrationRB.getString("penetration.cmd.penetrationManager.QryZoneHelp"); 
	} catch (MissingResourceException mre) {
	    System.out.println("Exception occured because: " + mre.toString());
	    System.out.println("  >>> Use default help for query clashes for selected Bounded Zones!");
	    HELP_QRYZONE = "Query penetrations for selected Bounded Zones";
	}

	try {
	    HELP_RESERVE = VpmLanguage.VPMPenetrationRB.getString("penetration.cmd.penetrationManager.ReserveIdHelp"); 
	} catch (MissingResourceException mre) {
	    System.out.println("Exception occured because: " + mre.toString());
	    System.out.println("  >>> Use default help for query on selected item!");
	    HELP_RESERVE = "Reserve penetration identifiers";
	}

	try {
	    RESERVEID_LABEL = VpmLanguage.VPMPenetrationRB.getString("penetration.ReservePenetrationView.reserveButton.Title");
	} catch (MissingResourceException mre) {
	    System.out.println("Exception occured because: " + mre.toString());
	    System.out.println("  >>> Use default help for reserve id label!");
	    RESERVEID_LABEL = "Reserve Identifier";
	}

	try {
	    CLOSE_LABEL = VpmLanguage.VPMPenetrationRB.getString("penetration.ReservePenetrationView.closeButton.Title");
	} catch (MissingResourceException mre) {
	    System.out.println("Exception occured because: " + mre.toString());
	    System.out.println("  >>> Use default help for close label!");
	    CLOSE_LABEL = "Close";
	}

	try {
	    RESERVEWINDOW_TITLE = VpmLanguage.VPMPenetrationRB.getString("penetration.ReservePenetrationView.Title");
	} catch (MissingResourceException mre) {
	    System.out.println("Exception occured because: " + mre.toString());
	    System.out.println("  >>> Use default help for reserve identifier window title!");
	    RESERVEWINDOW_TITLE = "Reserve Penetration Identifier";
	}


	myPenetrationModel = PenetrationModel.CreatePenetrationModel();

	   penetrationActionType = PenetrationActionTypeProxy.GetInstance().GetString();

	// An empty action type only produces a trace message; construction still completes, and
	// initialize passes the empty string on.
	if(penetrationActionType.equals("")) {
		TRACE.println("FATAL ERROR : Impossible to get the Penetration Action Type Properly!!");
	}

    }

    /**
     * commonInitialize receives the action type first. Each button is then built from a normal
     * image plus a rollover image loaded from the class root.
     */
    public void initialize() {

    	TRACE.println("PenetrationManagerCmd.initialize():IN");

    	commonInitialize(penetrationActionType);
    	
    	TRACE.println("*****Creating icons for toolbar.");
    	Image normalImage = ImageLoader.loadImagefromClassRoot("Resources/qrypntnconfprod.gif");
    	Image flyImage    = ImageLoader.loadImagefromClassRoot("Resources/f_qrypntnconfprod.gif");
    	// waitForImage blocks until the image is loaded, so each button is constructed with
    	// complete images.
    	ImageLoader.waitForImage(normalImage);
    	ImageLoader.waitForImage(flyImage);
    	qryProductButton = new CATJRoundImageButton(normalImage, HELP_QRYPROD);
    	qryProductButton.setRolloverIcon(flyImage);
                
    	normalImage = ImageLoader.loadImagefromClassRoot("Resources/qrydeadclash.gif");
    	flyImage    = ImageLoader.loadImagefromClassRoot("Resources/f_qrydeadclash.gif");
    	ImageLoader.waitForImage(normalImage);
    	ImageLoader.waitForImage(flyImage);
    	qryDeadClashButton = new CATJRoundImageButton(normalImage, HELP_QRYDEAD);
    	qryDeadClashButton.setRolloverIcon(flyImage);
                
    	normalImage = ImageLoader.loadImagefromClassRoot("Resources/qryitempntn.gif");
    	flyImage    = ImageLoader.loadImagefromClassRoot("Resources/f_qryitempntn.gif");
    	ImageLoader.waitForImage(normalImage);
    	ImageLoader.waitForImage(flyImage);
    	qrySelectionButton = new CATJRoundImageButton(normalImage, HELP_QRYITEM);
    	qrySelectionButton.setRolloverIcon(flyImage);
                
    	normalImage = ImageLoader.loadImagefromClassRoot("Resources/I_ReservePenID.gif");
    	flyImage    = ImageLoader.loadImagefromClassRoot("Resources/IF_ReservePenID.gif");
    	ImageLoader.waitForImage(normalImage);
    	ImageLoader.waitForImage(flyImage);
    	reserveIdButton = new CATJRoundImageButton(normalImage, HELP_RESERVE);
    	reserveIdButton.setRolloverIcon(flyImage);

    	normalImage = ImageLoader.loadImagefromClassRoot("Resources/pntnzone.gif");
    	flyImage    = ImageLoader.loadImagefromClassRoot("Resources/f_pntnzone.gif");
    	ImageLoader.waitForImage(normalImage);
    	ImageLoader.waitForImage(flyImage);
    	qryBoundedZoneButton = new CATJRoundImageButton(normalImage, HELP_QRYZONE);
    	qryBoundedZoneButton.setRolloverIcon(flyImage);
                
                // Shared toolbar set-up; the bounded-zone removal below depends on it having run
                // first.
                commonToolbarInitialize();

                // The bounded-zone button is detached from both this listener and the toolbar, so
                // this command offers no bounded-zone query.
                qryBoundedZoneButton.removeActionListener(this);
            customToolbar.remove(qryBoundedZoneButton);
                
    	
    	// This command's own buttons are appended after the shared ones and routed to this
    	// actionPerformed.
    	customToolbar.add(qryDeadClashButton);
    	qryDeadClashButton.addActionListener(this);

    	customToolbar.add(reserveIdButton);
    	reserveIdButton.addActionListener(this);
                
    	// In the PE CATlet the selection query is shown only when a current PRC exists; otherwise
    	// the bounded-zone button is hidden instead.
    	if(PECATlet!=null)
    		setButtonVisible(qrySelectionButton, (getCurrentPRC()!=null));
    	else
    		setButtonVisible(qryBoundedZoneButton, false);

    	// The product query is shown only when a current CV exists.
    	setButtonVisible(qryProductButton, (getCurrentCV()!=null));

    	// Revalidate and repaint so the toolbar lays out the buttons that were added and removed.
    	customToolbar.revalidate();
    	customToolbar.repaint();
            
        TRACE.println("PenetrationManagerCmd.initialize():OUT");
    }

    

    /**
     * Rebuilds filterRows from the selection of whichever CATlet is set, checking PE first and
     * then Query. On a null or empty selection, or when neither CATlet is set, filterRows is left
     * empty, and callers treat that as nothing selected.
     */
    protected void createFiltersForCurrentSelection() {

	TRACE.println("*-- PenetrationManagerCmd.createFiltersForCurrentSelection() :IN");

    TRACE.println(" > Creating filters for current selection...");

	filterRows = new Vector();

    if(PECATlet != null) {

	   TRACE.println("-- We are in the PE CATlet!!!");

	   int nFilter = 1;

       if(PESelection==null || PESelection.length==0) {
    	   if(PESelection!=null)
    		   TRACE.println("-- PESelection.length = "+PESelection.length);
    	   else
    		   TRACE.println("-- PESelection is null!!!");

    	   TRACE.println("-- ERROR: No items selected!!!");
                
    	   TRACE.println("*-- PenetrationManagerCmd.createFiltersForCurrentSelection() :OUT");
    	   return;
       }

	    // Walks the selection backwards, so numbering starts at the last item. With three selected
	    // items, index 2 gets filter 1, index 1 gets filter 2 and index 0 gets filter 3.
	    for (int i = PESelection.length-1; i>=0; i--) {
        	   TRACE.println("PESelection.length["+i+"].Name = "+ PESelection[i].getNode().Name);
        	   filterRows.addElement(createFilterRow(PESelection[i].getNode(),
                   "V_Dummy", (short)nFilter, "SEL"));
        	   nFilter++;
       }
                
    }
    else if(QUERYCATlet!=null) {
    	
    	   TRACE.println("-- We are in the Query CATlet!!!");
                
    	   int nFilter = 1;

       if(QUERYSelection==null || QUERYSelection.size()==0) {
    	   if(QUERYSelection!=null)
    		   TRACE.println("-- QUERYSelection.size() = "+QUERYSelection.size());
    	   else
    		   TRACE.println("-- QUERYSelection is null!!!");

    	   TRACE.println("-- ERROR: No items selected!!!");
                
    	   TRACE.println("*-- PenetrationManagerCmd.createFiltersForCurrentSelection() :OUT");
    	   return;
       }

	    for (int i = QUERYSelection.size()-1; i>=0; i--) {
        	   // The cast assumes every Query selection element is an XNode; any other type throws
        	   // ClassCastException. Numbering runs backwards here as well.
        	   XNode CurNode = (XNode)QUERYSelection.elementAt(i);
        	   int nbNodes = CurNode.Nodes.length;
        	   // the last node of the path is the selected item
        	   filterRows.addElement(createFilterRow(CurNode.Nodes[nbNodes-1],
                   "V_Dummy", (short)nFilter, "SEL"));
        	   nFilter++;
       }
    }

    TRACE.println(" > Nb. of filter rows created: " + filterRows.size());

	TRACE.println("*-- PenetrationManagerCmd.createFiltersForCurrentSelection() :OUT");
    }

    /**
     * Replaces filterRows with at most one row, built from the current CV and tagged CV; without a
     * CV the vector stays empty.
     */
    protected void createFiltersForPRC() {

	TRACE.println("*-- PenetrationManagerCmd.createFiltersPRC() :IN");

	filterRows = new Vector();

    int nFilter						= 1;
    String pid                      = "V509PrcName";

    Node CV = getCurrentCV();
    
    if (CV != null){
	   filterRows.addElement(createFilterRow(CV,"V_Dummy", (short)nFilter,"CV"));
    }
    else TRACE.println("ERROR: CV is null!");

	TRACE.println("*-- PenetrationManagerCmd.createFiltersPRC() :OUT");
    }

    /**
     * Replaces filterRows with a single row built from the tag string. It uses the (String,
     * String, short) overload of createFilterRow rather than a node.
     */
    private void queryPntnForDeadClash() {
		TRACE.println("*-- ObjectManagerCmd.queryPntnForDeadClash() :IN");

		filterRows = new Vector();

		int nFilter = 1;
		String pid = new String("V_Dummy");
		String tags	= new String("<DEL></DEL>");

	    TRACE.println("    CREATING a new query for penetrations that have dead clashes.");
        TRACE.println("    NEW Query using tags =>'" + tags + "'");

		filterRows.addElement(createFilterRow(pid, tags , (short)nFilter));

		TRACE.println("*-- ObjectManagerCmd.queryPntnForDeadClash() :OUT");
    }

    
    /**
     * super.actionPerformed handles the inherited query buttons first; the branches below then
     * handle this command's own buttons and the reserve dialog's buttons.
     */
    public void actionPerformed(ActionEvent ae) {
		 TRACE.println("PenetrationManagerCmd.actionPerformed() :IN");

    	 super.actionPerformed(ae);

    	 // Dead-clash query: old results are cleared before refineQuery applies the new single-row
    	 // filter.
    	 if (ae.getSource()==qryDeadClashButton){
    		 queryPntnForDeadClash();
    		 refreshTitle(HELP_QRYDEAD);
                    
    		 // An empty filter sends the no-item message and returns before the search controller
    		 // is touched.
    		 if (filterRows != null && filterRows.size()==0) {
		    CommonSupport.sendNonAckMessage(0, NOIIDEFINED_MESS);
		    TRACE.println("*-- ObjectManagerCmdDialog.actionPerformed() :OUT");
		    return;
		}

    		 searchCtrl.clearAllResults();
		 TRACE.println("*-- clearAllResults()");

                    searchCtrl.refineQuery(filterRows);

    	 }
         else if (ae.getSource()== reserveIdButton) {

		 TRACE.println("The reserve id icon has been clicked...");
		 refreshTitle("");


	    // Always true here, so the reserve view is built in create-new mode.
	    boolean createNew = true;
            
    		TRACE.println("Trying to locate Penetration Settings Repository");
    		// Looked up again on each click, so the lists reflect the repository's current
    		// contents.
    		PenSettings_ = SettingRepository.getRepository("PenetrationSettings");

    		if (PenSettings_ != null) {
                
		    TRACE.println("Getting penetration settings from repository");
		    // The stored settings are cast to Vector. If the first read succeeds and the second
		    // throws, the zone list is updated and the discipline list keeps its old value; either
		    // exception is only logged.
		    try {
			iZoneList = (Vector)PenSettings_.readSetting("ZoneList");
			iDisList = (Vector)PenSettings_.readSetting("DisList");
		    }
		    catch (SettingException exc) {
			TRACE.println("Error retrieving penetration settings");
		    } 
		    catch (InvalidClassException e) {
				e.printStackTrace();
			}
		}
                

            // First click: build the view and the dialog, relabel OK and Cancel, and register this
            // command on both buttons so their clicks come back through this method.
            if(myReserverIdView==null || myReserverIdWindow==null){
                myReserverIdView = new ReservePenetrationView(iZoneList,iDisList,createNew);
                myReserverIdWindow = new InerOKCancelCommandDialog(this, (Component)getMasterCATlet(), RESERVEWINDOW_TITLE);
                myReserverIdWindow.getContentPane().add("Center", myReserverIdView.getGUI());
                myReserverIdWindow.getContentPane().validate();
                myReserverIdWindow.stopCommandOnClose(this);
                myReserverIdWindow.OKButton.setText(RESERVEID_LABEL);
                myReserverIdWindow.cancelButton.setText(CLOSE_LABEL);

                myReserverIdWindow.OKButton.addActionListener(this);
                myReserverIdWindow.cancelButton.addActionListener(this);

                myReserverIdWindow.linkToComponent((Component)getMasterCATlet());
                // Fixed initial position of 300,300 and size of 575 by 225; the user may resize
                // it.
                myReserverIdWindow.setBounds(300, 300, 575, 225);
                myReserverIdWindow.setResizable(true);
            }
            else{
                // Reuse: clears the identifier shown from a previous reservation.
                myReserverIdView.updateNewID("");
            }
            myReserverIdWindow.setVisible(true);
            
        }
        
        // Not chained to the branches above, so once the dialog exists this check runs for every
        // event, including events that super already handled.
        if(myReserverIdWindow !=null){
            // Close: hide the dialog, write both lists and save the repository when one was found,
            // then unlink and dispose. The references are kept, so the next reserve click takes
            // the reuse branch.
            if(ae.getSource().equals(myReserverIdWindow.cancelButton)) {
    		        TRACE.println("The close button has been clicked");
                myReserverIdWindow.setVisible(false);
                
                TRACE.println("Saving penetration settings to the repository");
                if (PenSettings_ != null) {
			try {
			PenSettings_.writeSetting("ZoneList", iZoneList);
			PenSettings_.writeSetting("DisList", iDisList);
		  	PenSettings_.saveRepository();
			}
			catch (NotSerializableException e) {
			    e.printStackTrace();
			}

		}
                myReserverIdWindow.unlinkToComponent((Component)getMasterCATlet());
                myReserverIdWindow.dispose();
            }
                else if(ae.getSource().equals(myReserverIdWindow.OKButton)){

    		    TRACE.println("The reserve Id has been clicked");
    		    // Reserve: GenerateNewIdentifier fills newId and returns 0 on success, and only
    		    // then is the identifier shown; any other return value is only traced.
    		    String selectedDiscipline = myReserverIdView.getSelectedDiscipline();
    		    String selectedZone = myReserverIdView.getSelectedZone();

		    TRACE.println("Disp: " + selectedDiscipline);
		    TRACE.println("Zone: " + selectedZone);

    		    StringBuffer newId = new StringBuffer();
		    if (myPenetrationModel.GenerateNewIdentifier(selectedZone, selectedDiscipline,newId) == 0) {
			  TRACE.println("New identifier successfully created.");
                        myReserverIdView.updateNewID(newId.toString());
		    }
		    else {
			  TRACE.println("Error: Creation of new identifier failed.");
		    }

		}

        }
	TRACE.println("PenetrationManagerCmd.actionPerformed() :OUT");
    }

    

    /**
     * Dialog subclass that holds its command. Its empty actionPerformed leaves all button handling
     * to the listeners the command registers on OKButton and cancelButton.
     */
    static class InerOKCancelCommandDialog
	extends OKCancelCommandDialog {

	private final PenetrationManagerCmd owner;

	InerOKCancelCommandDialog(PenetrationManagerCmd owner,
				  Component comp,
				  String title) {
	    super(comp, title);
	    this.owner = owner;
	}

	public void actionPerformed(ActionEvent evt) {
	}
    }
    

}
