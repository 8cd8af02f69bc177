/*
 * Keeps the Lock command's enabled state in line with the sheet editor's row selection. The header
 * starts valid but disabled. It adds itself as a property change listener on the sheet editor when
 * the master CATlet is set, and removes itself in cleanup, so setMasterCATlet must run before
 * cleanup.
 */
package com.lanvebex.vpm.sheeteditor2.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

/**
 * Header For the Lock Command
 */

public class LockCommandHeader extends CmdHeader implements PropertyChangeListener
{
  private VPMSheetEditorCATlet catlet = null;
  
  public LockCommandHeader()
  {	  
    setValid(true);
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

  /**
   * Enables the command only when the first selected row is a part instance or part version.
   */
  public void propertyChange(PropertyChangeEvent evt) 
  {
    if(evt.getPropertyName().equals("rowSelection"))
    {
      
      XNode nodes[] = catlet.getSheetEditor().getSelectedXNodes();  
    	  
      if(nodes != null && nodes.length > 0) 
      {
        String type = nodes[0].Type;
        // Only the first selected node's type is checked. A mixed selection that starts with a
        // part instance or part version enables the command, and start then works out the common
        // transitions.
        if(type.equals("VPMBOPartInstance") || type.equals("ENOVIA_VPMPartVersion"))
        {
          setEnabled(true);
        }
        else
        {
          setEnabled(false);
        }
      }  
      else
      {
        setEnabled(false);
      }
    }
  }
}
