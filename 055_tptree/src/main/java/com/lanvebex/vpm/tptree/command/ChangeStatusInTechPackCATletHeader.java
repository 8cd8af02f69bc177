/*
 * Keeps the change-status command enabled only when exactly one tech pack version node is selected
 * and its lock allows it. setMasterCATlet registers with the model's event stream, takes the
 * initial selection, then validates. Later selection events (3), clear events (4) and type 7
 * events update the button, and cleanup unregisters. The enabled rule needs the node type to equal
 * the version type string and checkLock, reading the second substatus character, to pass.
 */
package com.lanvebex.vpm.tptree.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.vpm.tptree.catlet.TechPackCATlet;
import com.lanvebex.vpm.tptree.catlet.event.TPEvent;
import com.lanvebex.vpm.tptree.catlet.event.TPEventListener;
import com.lanvebex.vpm.tptree.catlet.object.TPTreeNode;

/*
* Class which handles some TPEvents
*/

public class ChangeStatusInTechPackCATletHeader extends CmdHeader implements TPEventListener {

    private TPTreeNode selectedNode;
    private LogonEvent logon;

    public void setMasterCATlet(ICATlet masterCATlet) {
        super.setMasterCATlet(masterCATlet);
        // With no model, no events arrive and the command stays as validated here.
        if (((TechPackCATlet)getMasterCATlet()).getTPModel() != null)
            ((TechPackCATlet)getMasterCATlet()).getTPModel().addTPEventListener(this);
        TPTreeNode[] nodes = ((TechPackCATlet)getMasterCATlet()).getTPModel() != null ? ((TechPackCATlet)getMasterCATlet()).getTPModel().getSelectedNodes2() : null;
        // A selection of zero or several nodes leaves selectedNode null, so validation disables
        // the command.
        if(nodes != null && nodes.length ==1)
            selectedNode = nodes[0];
        logon = ((TechPackCATlet) getMasterCATlet()).getLogonEvent();
        setValidation();
    }

    public void cleanup() {
        // Unregistering the event listeners
        if (((TechPackCATlet)getMasterCATlet()).getTPModel() != null)
            ((TechPackCATlet)getMasterCATlet()).getTPModel().removeTPEventListener(this);
        logon = null;
    }

    private void setValidation() {
        // Disabled first, so both early exits and a null XNode leave the command disabled.
        setEnabled(false);
        if (selectedNode == null ) {
            return;
        }
        if (selectedNode.getXNode() != null) {
            //IF only the TPVersion selected
             if (selectedNode.getXNode().Type.equals("ENOVIA_V514TechPackVersion") &&
                 DeleteInTechPackCATletHeader.checkLock(selectedNode.getXNode(), 1, 2)) {
                // With substatus "01", characters 1 to 2 give "1", which the lock check accepts
                // when the owner rules also pass.
                setEnabled(true);
            }
            else
                setEnabled(false);
        }
    }
    public void techPackPerformed(TPEvent ev) {
        switch (ev.getType()) {
           // Only the first selected node is kept, so a multi-selection is judged by its first
           // node.
           case 3 :
                if (ev.getNodes() != null && ev.getNodes()[0] != null)
                   selectedNode = ev.getNodes()[0];
                else
                   selectedNode = null;
                setValidation();
                break;
            // A cleared selection disables the command without running the validation.
            case 4 :
              selectedNode = null;
              setEnabled(false);
              break;
            // The node stays the same; only its lock may have changed, so the rule is checked
            // again.
            case 7 :
              setValidation();
              break;
        }
    }

}
