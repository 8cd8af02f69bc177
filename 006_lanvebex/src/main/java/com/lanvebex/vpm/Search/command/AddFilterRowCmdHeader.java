/*
 * Header that keeps the add-row command's enabled state in step with the filter view. Once given
 * its master CATlet, it registers on that view as an action listener. Two action-command strings
 * switch it on or off, and every other event goes to the base header; cleanup deregisters it.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.Search.view.SearchFilterView;

import java.awt.event.ActionEvent;

public class AddFilterRowCmdHeader  extends CmdHeader{   
 
    
    public AddFilterRowCmdHeader() 
    {
        super();
        // The header starts enabled until the view sends the disable command.
        setEnabled(true);
    }
    public void setMasterCATlet(ICATlet cat)
    {
        // The super call must come first, because getMasterCATlet is read on the next line to
        // reach the view.
        super.setMasterCATlet(cat);
        ((SearchFilterView)getMasterCATlet().getView()).addActionListener(this);
    }     
    public void cleanup() 
    {
        ((SearchFilterView)getMasterCATlet().getView()).removeActionListener(this);
        super.cleanup();
  }
    public void actionPerformed( ActionEvent event ) {

        // Matching is exact and case-sensitive; a null action command would make equals throw.
        if (event.getActionCommand().equals("Enable-AddRow-Command"))
        {
            setEnabled(true);
        }
        else if (event.getActionCommand().equals("Disable-AddRow-Command"))
        {
            setEnabled(false);
        }
        else
        {
            // Any other command goes to CmdHeader's own handling.
            super.actionPerformed(event);
        }
        
    }	


}
