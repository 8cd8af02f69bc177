/*
 * Keeps the transfer command's enabled state in step with the sheet editor's row selection.
 * setMasterCATlet registers this header as a property listener on the editor, and cleanup removes
 * it. On each "rowSelection" event the type of the first selected node decides the state: the
 * command is enabled only for ENOVIA_VPMProductSpecification when ENOVIA_R16TransferPS equals
 * TRUE, ignoring case, and disabled in every other case.
 */
package com.lanvebex.vpm.sheeteditor.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

public class TransferCommandHeader extends CmdHeader implements PropertyChangeListener
{
    private VPMSheetEditorCATlet catlet = null;
	
    //Environment variable to enable/disable the transfer of PS
    private static boolean ENOVIAR16_TRANSFERPS = ((CommonSupport.getParameter("ENOVIA_R16TransferPS") != null)
    		&& (CommonSupport.getParameter("ENOVIA_R16TransferPS").equalsIgnoreCase("TRUE")));
	
	public TransferCommandHeader()
	{
	    setValid(true);
		// The command starts disabled and stays so until a matching selection event arrives.
		setEnabled(false);
	}

	public void setMasterCATlet(ICATlet catlet)
	{
		super.setMasterCATlet(catlet);
		this.catlet = (VPMSheetEditorCATlet)catlet;
		((JComponent)this.catlet.getSheetEditor()).addPropertyChangeListener(this);
	}

    public void cleanup()
    {
        super.cleanup();
        ((JComponent)catlet.getSheetEditor()).removePropertyChangeListener(this);
    }

	public void propertyChange(PropertyChangeEvent e)
	{
		if (e.getPropertyName().equals("rowSelection")) {
			// Only the first selected node is checked, so a mixed selection takes its state from
			// whichever row comes first.
			if ((catlet.getSheetEditor().getSelectedXNodes() != null) &&
			     (catlet.getSheetEditor().getSelectedXNodes().length > 0)) {
			    // if the selected object is an Instance, this command is disabled
				if (catlet.getSheetEditor().getSelectedXNodes()[0].Type.equals(
						"VPMBOPartInstance")) {
					setEnabled(false);
				}
				// a product specification can be transferred when the option is enabled
				else if (ENOVIAR16_TRANSFERPS && (catlet.getSheetEditor().getSelectedXNodes()[0].Type.equals(
						"ENOVIA_VPMProductSpecification"))){
					setEnabled(true);
				}
				else {
					setEnabled(false);
				}
			}
			else {
				setEnabled(false);
			}
		}

	}
}
