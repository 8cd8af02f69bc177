/*
 * Command that merges two or more selected penetration objects into one new penetration. start
 * accepts the selection only when the search view lists either the proxy-supplied penetration
 * action type or ENOVIA_AFLAction, and at least two objects are selected. It then shows the
 * inherited create window; otherwise it shows INVALIDSELECTION_MESS and ends the command.
 * CreatePenetration re-reads the selection, converts it to UUIDs and asks the PenetrationModel to
 * merge them into one new object. On success it reports the new penetration's name to the user.
 */
package com.lanvebex.vpm.penetrationappli.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.Search.catlet.SearchResultCATlet;
import com.lanvebex.vpm.Search.view.SearchResultView;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.clashappli.idl_interfaces.GenericObject;
import com.lanvebex.vpm.penetrationappli.model.PenetrationModel;

import java.util.MissingResourceException;
import java.util.Vector;

public class MergePenetrationsCmd extends CreatePenetrationCmd {

    /**
     * Static fallback text, shared by all instances and reloaded on each construction.
     */
    protected static String INVALIDSELECTION_MESS = null;

    public MergePenetrationsCmd() {
        super();
    }

    /**
     * Runs the inherited message loading first, then adds the merge warning with the same rule for
     * missing or empty keys.
     */
    public void initNLSmessages() {
        TRACE.println("MergePenetrationsCmd.initNLSmessages()");
        super.initNLSmessages();

        try {
            INVALIDSELECTION_MESS = VpmLanguage.VPMPenetrationRB.getString("penetration.warning.CannotCreatePenetrationFromSelection");
            TRACE.println("INVALIDSELECTION_MESS:" + INVALIDSELECTION_MESS);
        } catch (MissingResourceException e) {
            TRACE.println("ERROR: Could not read NLS messages from file.");
        }

        if (INVALIDSELECTION_MESS == null ||INVALIDSELECTION_MESS.length()==0 ) INVALIDSELECTION_MESS = "Select at least two penetrations";

    }

    /**
     * start 
     */
    public void start() {
        TRACE.println("MergePenetrationsCmd.start");

        // The help text is shown before any check, so it appears even when the selection is then
        // rejected.
        getMasterCATlet().displayStatusBarMessage(help_create_penetration_msg);

        // Check the object type of the selection
        boolean ok = true;

        SearchResultView SearchView = (SearchResultView) (getMasterCATlet()).getView();
        String ObjType = SearchView.getCurObject();

        // Rejection needs both comparisons to fail; for example, a view listing ENOVIA_AFLAction
        // passes whatever _penetrationActionType holds.
        if (!ObjType.equals(_penetrationActionType) && !ObjType.equals("ENOVIA_AFLAction")) {
            // Not permitted object type
            ok = false;
        }

        if (ok) {
            // Get the object selection
            
            Vector selection = ((SearchResultCATlet) getMasterCATlet()).getCurSelection();
            int SelectionSize = selection.size();
            TRACE.println("Number of selected objects:" + SelectionSize);

            // Two is the minimum, so a single selected object is rejected.
            if (SelectionSize >= 2) {
                ok = true;
            } else {
                ok = false;
            }
        }

        // On success the command is not ended here and stays active while the window is open.
        if (ok) {	
            //display the create frame connected to the Data
            myCreateWindow.setVisible(true);
        }
        else {
            TRACE.println("Should select at least 2 penetrations");
            CommonSupport.sendNonAckMessage (2, INVALIDSELECTION_MESS);
            //signal the end of the command
            fireCommandEvent(new CommandEvent(this,this, CommandEvent.UNSELECTED )) ;
        }
    }

    /**
     * CreatePenetration 
     */
    public short CreatePenetration(String identifier,String zone, String discipline) {
        TRACE.println("MergePenetrationsCmd.CreatePenetration");

        // Stays 1 and is returned unchanged when fewer than two UUIDs are found.
        short	 	return_val = 1;

		// the selection 
        selection = ((SearchResultCATlet)getMasterCATlet()).getCurSelection();
        PenetrationModel pmodel = (PenetrationModel) models[0];
        Vector list = pmodel.getUuidsFromXNodes(selection);
        int SelectionListSize = list.size();
        TRACE.println("Size of the selection list:" + SelectionListSize);

        // Checked on the UUID list, not on the raw selection size tested in start.
        if (SelectionListSize >= 2) {
            int mode = 1;
            // Out-parameter that the model fills with the merged penetration.
            GenericObject newPenetr = new GenericObject();
            return_val = pmodel.MergePenetrations(list,identifier,zone,discipline,(short) mode,newPenetr);
            // A zero return with a null UUID is traced as a failure, but 0 is still returned to
            // the caller.
            if (return_val == 0 && newPenetr.UUID != null) {			
                	TRACE.println("The penetration created successfully");
                TRACE.println("New penetration   id: " + newPenetr.Name);

                // send msg
                String penetration_creation_info_msg = VpmLanguage.VPMPenetrationRB.getString("penetration.cmd.info.newpenetrationcreation");
                CommonSupport.sendNonAckMessage (2, penetration_creation_info_msg + newPenetr.Name) ;			   
            }
            else { TRACE.println("The penetration creation failed"); }
        }
        // Returns the model's code, or 1 when no merge was attempted.
        return return_val;	

    }

    /**
     * Always answers false for merges.
     */
    protected boolean proposeDeleteOrigin() { return false; }
}
