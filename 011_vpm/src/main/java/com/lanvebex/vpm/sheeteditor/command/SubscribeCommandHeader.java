/*
 * Enables the subscribe command only while the sheet editor has at least one selected node.
 * setMasterCATlet stores the CATlet and registers this header on the editor component, and cleanup
 * unregisters it using that stored CATlet.
 */
package com.lanvebex.vpm.sheeteditor.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

public class SubscribeCommandHeader extends CmdHeader implements PropertyChangeListener{
    private VPMSheetEditorCATlet catlet = null;
    
	public SubscribeCommandHeader()
	{
		setValid(true);
		// Starts disabled until a rowSelection event reports a non-empty selection.
		setEnabled(false);
	}

	public void setMasterCATlet(ICATlet catlet)
    {
		super.setMasterCATlet(catlet);
		this.catlet = (VPMSheetEditorCATlet)catlet;
		((JComponent)((VPMSheetEditorCATlet)catlet).getSheetEditor()).addPropertyChangeListener(this);
    }

	public void cleanup() {
		super.cleanup();
	    ((JComponent)catlet.getSheetEditor()).removePropertyChangeListener(this);
	}

	public void propertyChange( PropertyChangeEvent pce )
	{
	    // Events with any other property name are ignored; a null or zero-length selection array
	    // disables, anything else enables.
	    if( pce.getPropertyName().equals( "rowSelection" ) ) {
	    //selection has changed so enable or not the corresponding command
	      if (catlet.getSheetEditor().getSelectedXNodes()==null ||
	          catlet.getSheetEditor().getSelectedXNodes().length<=0)
			  setEnabled(false);     
	      else
	          setEnabled(true);
	    }
	}
	
}
