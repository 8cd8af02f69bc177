package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.vpm.Query.Model.VPMQueryModel;
import com.lanvebex.vpm.Search.view.SearchResultView;
import com.lanvebex.vpm.event.TransferObjectEvent;
import com.lanvebex.vpm.event.TransferObjectListener;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class is the HeaderCommande associated to the command to get the COlist
 * for all affected actions query.
 */

public class AffectedActionCmdHeader extends CmdHeader implements ItemListener,TransferObjectListener {
    private String curObject = "";
    private String curModeler = "";
    private String[] validTypes =  new String[0];
    private ResultSelectionListener resultSelectionListener = new ResultSelectionListener();

    /**
     * Constructor
     */
    public AffectedActionCmdHeader() {
        super();
        // Subscribed for TransferObjectListener at construction. cleanup unsubscribes and removes
        // the publisher.
        Hookup.getGlobalHookup().addPublisher(this);
        Hookup.getGlobalHookup().subscribe(this, "com.lanvebex.vpm.event.TransferObjectListener");
    } // end constructor

    /**
     * True if any valid type ends with the given name, e.g. "ENOVIA_PART" ends with "PART". An
     * empty list gives false.
     */
    private boolean toShowCommand(String currObject) {
        boolean show = false;
        for (int i = 0; i < validTypes.length; i++){
            if (validTypes[i].endsWith(currObject)){
                show = true;
            }
        }
        return show;
    }

    /**
     * method : setMasterCATlet description: if master catlet then the listener
     * is added.
     */
    public void setMasterCATlet(ICATlet master) {
        super.setMasterCATlet(master);
        (( VPMQueryModel)getMasterCATlet().getModel()).addItemListener(this);
        (( SearchResultView ) getMasterCATlet().getView()).addSelectionListener(resultSelectionListener);

        // dynamic header verifies if object type match

        curObject =  (( SearchResultView ) getMasterCATlet().getView()).getCurObject() ;
        curModeler = (( SearchResultView ) getMasterCATlet().getView()).getModelerNameFor(curObject) ;


        // Visibility and enabled state follow the current object's modeler. itemStateChanged
        // repeats the same rule, and the two must stay in step.
        if( toShowCommand(curModeler))
        {
            setVisible(false);
            super.setEnabled(true) ; // set command default enabled
        }
        else
        {
        // enable only in case of selection no of type part
            setVisible(true); // and set command default disable
            super.setEnabled(false) ;
        }

    }

    /**
     * method : cleanup description: removes the listener to itemchanged
     */

    public void cleanup() {
            Hookup.getGlobalHookup().unsubscribe(this,"com.lanvebex.vpm.event.TransferObjectListener");
            (( SearchResultView ) getMasterCATlet().getView()).removeSelectionListener(resultSelectionListener);
        (( VPMQueryModel )getMasterCATlet().getModel()).removeItemListener(this);

            Hookup.getGlobalHookup().removePublisher(this);
            super.cleanup();

    }

    /**
     * method : itemStateChanged description: when a change is made in the
     * master state then the states of this header command is updated.  Whether
     * this command is visible depends on the modeler of the current object.
     */

    public void itemStateChanged(ItemEvent evt ) {

        if (evt.getSource() instanceof VPMQueryModel ){

            isValid();

            // Assumes the event item is the current object's name as a String.
            curObject = (String) evt.getItem() ;
            curModeler = (( SearchResultView ) getMasterCATlet().getView()).getModelerNameFor(curObject) ;

            VPMQueryModel.VPMQueryTrace.println("VPM : AffectedActionCmdHeader -> curObject = "
             + curObject + ", curModeler = " + curModeler) ;

            if( toShowCommand(curModeler))
            {
                setVisible(false);
                super.setEnabled(true) ; // set command default enabled

            }
            else
            {
            // enable only in case of selection no of right modeler
                setVisible(true); // and set command default disable
                super.setEnabled(false) ;
            }
        }

    }
    /**
     * Shows or hides every representation's UI component as well, not only the header state.
     */
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        for (int i = 0; i < super.repList.size(); i++) {
            ((CmdRep) super.repList.elementAt(i)).getUI().setVisible(visible);
        }
    }
    /**
     * This method is called when a TransferObjectEvent from TransferObjectCmd is performed.
    **/
    public void transferObjectPerformed(TransferObjectEvent evt) {
        VPMQueryModel.VPMQueryTrace.println("AffectedActionCmdHeader -> transferObj : Purpose = " + evt.Purpose);
        VPMQueryModel.VPMQueryTrace.println("                        -> transferObj : CATletname = " + evt.getInstanceName());
        VPMQueryModel.VPMQueryTrace.println("                        -> transferObj : myCATletName = " + getMasterCATlet().getCATletName());

        // Only events for this CATlet with purpose "Advanced Action Query" are handled.
        // changeCommandSetting uses mainDialog, which AffectedActionCmd creates in initialize, so
        // it follows startCommand.
        if ((evt.getInstanceName().equals(getMasterCATlet().getCATletName())) && (evt.Purpose.equals("Advanced Action Query"))) {
            VPMQueryModel.VPMQueryTrace.println(", starting command = " + super.command);
            startCommand();
            (( AffectedActionCmd ) super.command).changeCommandSetting(curObject); // communication from one cmdheader to its command
        }

    } // end transferObjectPerformed

/**
 * While the header is visible, enables it only when exactly one result is selected. A hidden
 * header ignores selection changes.
 */
protected class ResultSelectionListener implements ListSelectionListener  {

        public void valueChanged(ListSelectionEvent evt) {

            if (AffectedActionCmdHeader.this.isVisible()) {
              // treat just in case of visible header, i.e. cursel type in catlet is OK for commande
              boolean validSelection = ((SearchResultView)getMasterCATlet().getView()).getSelectedResults().length==1?true:false;
              if (validSelection) {
                  AffectedActionCmdHeader.this.setEnabled(true);
            } else {
                AffectedActionCmdHeader.this.setEnabled(false);
            }
        }
    }
}
}
