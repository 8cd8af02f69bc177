/* Stand-in for the work items product's model: records history entries on the server. */
package com.lanvebex.enovia.WorkItems.catlet.model;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

public class WIModel extends Model {
    public WIModel(String clientID, String serverHost) {
        super(clientID, serverHost);
    }

    /**
     * Adds the history entries (each XNode's nodes: the object's UUID and Ref, and the attributes
     * type, operation and description) with the command ECW_AddHistory, the counterpart of
     * ECW_GetHistory; false when it fails.
     */
    public boolean addHistory(XNode[] entries) {
        try {
            ENOVIAppCommand c = ENOVAppCommandFactory.createCommand("ECW_AddHistory");
            c.setXNodeSeqParameter("Param0", entries);
            if (c.execute())
                return true;
            VpmUtilities.displayVPMErrorDialog(c.getMessages());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
