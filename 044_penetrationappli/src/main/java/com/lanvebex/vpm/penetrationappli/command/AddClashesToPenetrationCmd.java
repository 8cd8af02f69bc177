package com.lanvebex.vpm.penetrationappli.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.Search.catlet.SearchResultCATlet;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.Search.view.SearchResultView;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.PenetrationActionTypeProxy;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.penetrationappli.model.PenetrationModel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.MissingResourceException;
import java.util.Vector;

import javax.swing.ListSelectionModel;

/**
 * <B>Command for associating selected clashes to a Penetration.<BR></B>
 * This class allows user to select an existing penetration in a list and
 * add the clashes selected in the search results.
 */
public class AddClashesToPenetrationCmd extends Command {
    /**
     * Shared by all instances and loaded once per JVM; null means not yet read from the bundle,
     * and initNLSmessages fills any gaps with English defaults.
     */
    protected static String ADDCLASH_HELP_MSG = null;
    protected static String ONLYONECLASH_MSG = null;
    protected static String PENETRATIONREQUIRED_MSG = null;
    protected static String PENETRATIONSELECTOR_TITLE = null;

    // The current penetration type.
    protected String penetrationType = null;

    // A selector for the target penetration.
    protected PenetrationSelector penetrationSelector;

    // The selected clashes
    protected Vector clashSel = null;

    /**
    *  Default constructor
    */
    public AddClashesToPenetrationCmd() {
        TRACE.println("AddClashesToPenetrationCmd.AddClashesToPenetrationCmd");
        // One slot, filled in initialize(); penetrationSelectionDone casts models[0] to
        // PenetrationModel, so initialize must run before the selector's OK is handled.
        models = new Model[1];
        initNLSmessages();

        // Look for Penetration Action Type
        penetrationType = PenetrationActionTypeProxy.GetInstance().GetString();

        // An empty type is only traced and construction goes on, yet the selector later restricts
        // its search to this type.
        if (penetrationType.equals("")) {
            TRACE.println("FATAL ERROR : Impossible to get the Penetration Action Type Properly!!");
        }
        TRACE.println("Current Penetration Action Type = " + penetrationType);
    }
    
    /**
    * Initialize the localized VPM messages
    */
    public void initNLSmessages() {
        TRACE.println("AddClashesToPenetrationCmd.initNLSmessages()");
        try {
            // All lookups share one try, so a missing key skips the lookups after it; the defaults
            // below then cover those messages too.
            if (ADDCLASH_HELP_MSG == null)
                ADDCLASH_HELP_MSG = VpmLanguage.VPMPenetrationRB.getString("penetration.help.AddClashToPenetrationMsg");

            if (ONLYONECLASH_MSG == null)
                ONLYONECLASH_MSG = VpmLanguage.VPMPenetrationRB.getString("penetration.warning.CannotAddSeveralClashes");

            if (PENETRATIONREQUIRED_MSG == null)
                PENETRATIONREQUIRED_MSG = VpmLanguage.VPMPenetrationRB.getString("penetration.warning.OnePenetrationRequired");

            if (PENETRATIONSELECTOR_TITLE == null)
                PENETRATIONSELECTOR_TITLE = VpmLanguage.VPMPenetrationRB.getString("penetration.title.SelectTargetPenetration");

            TRACE.println("ADDCLASH_HELP_MSG:" + ADDCLASH_HELP_MSG);
            TRACE.println("ONLYONECLASH_MSG:" + ONLYONECLASH_MSG);
            TRACE.println("PENETRATIONREQUIRED_MSG:" + PENETRATIONREQUIRED_MSG);
            TRACE.println("PENETRATIONSELECTOR_TITLE:" + PENETRATIONSELECTOR_TITLE);       
        } catch (MissingResourceException e) {
            TRACE.println("ERROR: Could not read NLS messages from file.");
        }


        // Covers both a missing key and an empty bundle value, so every message is non-null and
        // non-empty after this method.
        if (ADDCLASH_HELP_MSG == null || ADDCLASH_HELP_MSG.length() == 0)
            ADDCLASH_HELP_MSG = "Add a clash to an existing penetration object";

        if (ONLYONECLASH_MSG == null || ONLYONECLASH_MSG.length() == 0)
            ONLYONECLASH_MSG = "Select only one clash";

        if (PENETRATIONREQUIRED_MSG == null || PENETRATIONREQUIRED_MSG.length() == 0)
            PENETRATIONREQUIRED_MSG = "Select a penetration";

        if (PENETRATIONSELECTOR_TITLE == null || PENETRATIONSELECTOR_TITLE.length() == 0)
            PENETRATIONSELECTOR_TITLE = "Select target penetration";
    }  // end of method initNLSmessages



    /**
    * Add a clash to an existing Penetration object.
    * Checks that exactly one clash is selected in the search results and
    * displays the penetration selector for the choice of a Penetration object.
    */
    public void start() {
        TRACE.println("AddClashesToPenetrationCmd.start");

        getMasterCATlet().displayStatusBarMessage(ADDCLASH_HELP_MSG);
        boolean selectionOk = false;

        // Only a search view showing the clash type can go on; any other type takes the warning
        // branch. The casts assume the master CATlet is a search result CATlet with a
        // SearchResultView.
        if (((SearchResultView) (getMasterCATlet().getView())).getCurObject().equals("ENOVIA_V509VPMClash")) {
            Vector selection = ((SearchResultCATlet) getMasterCATlet()).getCurSelection();
            
            // Ensure that only one clash is selected for the AddClashesToPenetrationCmd..
            int size = selection.size();
            TRACE.println("Number of selected objects:" + size);
            // Zero or several selected objects leave selectionOk false, which warns and ends the
            // command at once.
            if (size == 1) {
                selectionOk = true;
                clashSel = selection;
            }
        }

        if (selectionOk) {
            // Create Penetration selector
            penetrationSelector = new PenetrationSelector(this, (Component) getMasterCATlet(), PENETRATIONSELECTOR_TITLE);

            // Add listeners 
            penetrationSelector.OKButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
                    penetrationSelectionDone();
                }
            });
            penetrationSelector.cancelButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
                    penetrationSelectionCanceled();
                }
            });
        } else {
            CommonSupport.sendNonAckMessage(2, ONLYONECLASH_MSG);
            // The same event closes the command on every exit path: bad clash selection, cancel,
            // and after OK.
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        }
    }   // end of method start()



    /**
    * Method that stop the current command execution.
    */
    public void stop() {
        TRACE.println("AddClashesToPenetrationCmd.stop");

        CommonSupport.hideWaitingCursor();

        // Removes the status message put up in start().
        getMasterCATlet().hideStatusBarMessage(ADDCLASH_HELP_MSG);
    }   // end of method stop()
    


    /**
    * This method is executed at the initialization of the command.
    * Creates the Penetration model.
    */
    public void initialize() {
        TRACE.println("AddClashesToPenetrationCmd.initialize");

        models[0] = PenetrationModel.CreatePenetrationModel();
    }    // end of method initialize()

   
    /**
    * This method is executed at the end of the command. Nothing to do.
    */
    public void cleanup() {
        TRACE.println("AddClashesToPenetrationCmd.cleanup");
    }   // end of method cleanup()



    /**
    * This method is executed when the penetration selection is canceled. Stops the command.
    */
    protected void penetrationSelectionCanceled() 
    {
        TRACE.println("AddClashesToPenetrationCmd.penetrationSelectionCanceled");

        TRACE.println("Penetration selection  has been ended using CANCEL button");
        // ...and stop the command.
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
   }        // end of method penetrationSelectionCanceled()



    /**
    * This method get the selected Penetration object and associate the clashes to it.
    */
    protected void penetrationSelectionDone() 
    {
        TRACE.println("AddClashesToPenetrationCmd.penetrationSelectionDone");

        Vector penetrationSel = penetrationSelector.getSelection();
        // Exactly one penetration is required; otherwise the user is warned, and the command still
        // ends below.
        if (penetrationSel.size() == 1) {
            PenetrationModel model = ((PenetrationModel) models[0]);
            byte[] penetrationObjectId = model.getUuidFromXNode((XNode) penetrationSel.elementAt(0));

            // Transform the XNodes in array of objectId first
            Vector clashArray = model.getUuidsFromXNodes(clashSel);

            // A failed id conversion or an empty clash list is only traced; the user gets no
            // message and the command ends.
            if ((penetrationObjectId == null) || (clashArray == null) || (clashArray.size() <= 0)) {
                TRACE.println("Unexpected selection error");
            } else {
                // Add clashes to the selected penetration
                if (model.AddClashesToPenetration(penetrationObjectId, clashArray) == 0)
                   TRACE.println("Clashes successfully added to penetration");
                else
                   TRACE.println("Failure while adding clash to penetration"); 
            }            
        } else {
            CommonSupport.sendNonAckMessage(2, PENETRATIONREQUIRED_MSG);
        }
        // The command is done. Stop it.
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));

   }  // end of method penetrationSelectionDone()



    /**
    * Dialog class to allow Penetration selection
    */
    protected static class PenetrationSelector extends OKCancelCommandDialog {
        protected SearchController searchCtrl;
        
        /**
         * Read in the constructor for the penetration type that restricts the search.
         */
        private final AddClashesToPenetrationCmd owner;

        /**
         * Constructor, creates penetration selector and initializes search controller.
         * @param cmd the owning command
         * @param parent of dialog
         * @param title of selector dialog
         */
        PenetrationSelector(AddClashesToPenetrationCmd cmd, Component parent, String title)
        {
            super(parent,title);
            owner = cmd;

            //Create search controller
            searchCtrl = new SearchController(CommonSupport.getClientId(), CommonSupport.getServerHost());

            // Restrict the search to the penetration type, single selection.
            searchCtrl.setCurrentObjectType(owner.penetrationType);
            searchCtrl.setQueryTypesVisible(false);
            searchCtrl.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

            // Add search controller GUI
            add("Center", searchCtrl.getGUI());

            centerDialog();
            show();
        }


        /**
         * Gives this selector's selection.
         * @return selection
         */
        public Vector getSelection()
        {
            // Gives null when there is no controller; penetrationSelectionDone calls size() on the
            // result without a null check.
            if (searchCtrl != null)
                return searchCtrl.getSelection();

            return null;
        }
    }           // end of class PenetrationSelector

// TRACE
protected static Trace TRACE = Trace.getInstance("PenetrationCmd");

}     // end of AddClashesToPenetrationCmd
