/*
 * Hands the send-to editor command the document to send, taken from the extended attributes
 * catlet's last selection; setMasterCATlet and cleanup only pass through to the parent header.
 */
package com.lanvebex.vpm.extendedAttributesCommands.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.editor.command.SendToEditorCommandHeader;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.extendedAttributes.catlet.ExtendedAttributesCATlet;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public class SendToFromExtendedAttributesHeader extends SendToEditorCommandHeader{

    private Trace ExtendedAttributesTrace;
    public SendToFromExtendedAttributesHeader()
    {
    	super();
        ExtendedAttributesTrace = Trace.getInstance("ExtendedAttributesTrace"); //$NON-NLS-1$
    }
    public void setMasterCATlet(ICATlet ctl){
        super.setMasterCATlet(ctl);
    }
    public void cleanup()
    {
    	super.cleanup();
    }
    public EnovDataSource[] getSelectedDocuments()
    {
    
        EnovDataSource selected_data[] = new EnovDataSource[0];
        ExtendedAttributesTrace.println("SendToFromExtendedAttributesHeader::getSelectedDocuments"); //$NON-NLS-1$
        // The master catlet is cast to ExtendedAttributesCATlet, so this header has to be set on
        // one of those before the documents are asked for.
        XNode myLastSelection = ((ExtendedAttributesCATlet) getMasterCATlet()).getLastSelection();
        if (myLastSelection != null)
        {
            VpmUtilities.dumpXNode(myLastSelection);
            selected_data = new EnovDataSource[1];
            // With a selection the result holds one data source built from that node and its type;
            // with none it is an empty array, not null.
            selected_data[0] = new EnovDataSource(myLastSelection, null, myLastSelection.Type);
        }
        return selected_data;
    }

}
