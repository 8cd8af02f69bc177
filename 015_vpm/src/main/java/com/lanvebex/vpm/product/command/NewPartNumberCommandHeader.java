package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.event.ActionEvent;

/**
 * Keeps the command enabled only for a single selected cell of type 3 or 4 that passes checkLock,
 * and shows or hides it as the instance view changes display mode.
 */
public class NewPartNumberCommandHeader extends DefaultCommandHeader implements InstanceSelectedEventListener {

    private instanceClassView instanceView=null;

    public NewPartNumberCommandHeader() {
        super();
        // By default the command is disabled.
        setValid(false);
    }

    /**
     * Sets the master catlet and registers this header as listener of the
     * item instance model and of the instance view.
     */
    public void setMasterCATlet(ICATlet catlet) {
        // Runs first so that getMasterCATlet() below returns the new catlet.
        super.setMasterCATlet(catlet);

        ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
        instanceView = (instanceClassView)((VpmApplicationCATlet)getMasterCATlet()).getSubView(
            instanceClassView.class
        );
        // Both registrations here are undone in cleanup(); anything added here must also be
        // removed there.
        instanceView.addActionListener(this);
    }

    /**
     * This method is called to free the memory when the header is deleted
     */
    public void cleanup() {
        ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
        // cleanup() can run only once, because instanceView is null afterwards and a second call
        // would throw.
        instanceView.removeActionListener(this);
        instanceView = null;

        // Called last, since the removals above still need the master catlet.
        super.cleanup();
    }

    /**
     * This method receive the events from the listened models
     */
    public void InstanceSelected(InstanceSelectedEvent e) {
        switch(e.getType()) {
            case 1:
                CellTree acelltree[] = e.getCellsSelected();
                // A multiple selection disables the command. checkLock is only called for types 3
                // and 4 because of the short-circuit.
                if(acelltree != null && acelltree.length == 1) {
                    if((acelltree[0].getType() == 3 || acelltree[0].getType() == 4)
                       && checkLock(acelltree[0], 0, 1)) {

                        setValid(true);
                        break;
                    } else {
                        setValid(false);
                        break;
                    }
                } else {
                    setValid(false);
                    break;
                }

                // Type 2 always disables; any other event type leaves the current state unchanged.
                case 2:
                acelltree = null;
                setValid(false);
                break;
        }
    }

    /**
     * This method receive the events from the listened views
     */
    public void actionPerformed(ActionEvent actionevent) {

        // Hidden in the pdmview and typebview modes and shown in treeview; any other command goes
        // to the parent header.
        if(actionevent.getActionCommand().equals("pdmview") || actionevent.getActionCommand().equals("typebview")) {
            setVisible(false);
        } else {
            if(actionevent.getActionCommand().equals("treeview")) {
                setVisible(true);
            } else {
                super.actionPerformed(actionevent);
            }
        }

    }


}
