/*
 * Command that, when started, adds a row to the search filter panel of its master CATlet, shows a
 * status-bar message and then reports itself unselected; its other lifecycle hooks do nothing.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.Search.catlet.SearchFilterCATlet;
import com.lanvebex.vpm.Search.view.SearchFilterPanel;
import com.lanvebex.vpm.Search.view.SearchFilterView;
import com.lanvebex.vpm.base.util.VpmLanguage;

public class AddFilterRowCmd  extends Command{   

   
    public AddFilterRowCmd() {
        super();
    }
    public void setMasterCATlet(ICATlet cat)
    {
        super.setMasterCATlet(cat);
    }    
    public void initialize( ) {
    }
    /**
     * Assumes the master CATlet is a SearchFilterCATlet whose view is a SearchFilterView wrapping
     * a SearchFilterPanel; any other type makes the casts throw ClassCastException.
     */
    public void start( ) 
    {
        ((SearchFilterPanel)((SearchFilterView)getMasterCATlet().getView()).getGUI()).addRow();
        ((SearchFilterCATlet)getMasterCATlet()).displayStatusBarMessage(VpmLanguage.VPMQueryRB.getString("SBFilterRowAdded"));
        // Tells listeners the command is unselected right after the row is added, so nothing is
        // left pending for stop or suspend.
        fireCommandEvent(new com.lanvebex.catweb.base.catlet.command.CommandEvent(this,this,com.lanvebex.catweb.base.catlet.command.CommandEvent.UNSELECTED));
    }
    public void stop( ) {
        }
    public void cleanup( ) {
    
   }
    public void suspend( )
    {
    }
    public void resume( )
    {
    }
}
