/*
 * Makes the single selected tree cell the model's current instance. start flags that cell's action
 * and passes its XNode to the model, and initialize must run first to fetch the model.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;

public class selectCurrentInstance extends Command{
    private ItemInstanceModel myModel = null;

    public void initialize(){
        // Model.
        myModel = ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel();
    }
    public void stop( ){
    }
    public void cleanup( ){
    }
    public void suspend( ){
    }
    public void resume( ){
    }

    public void start(){
        // get all selected Cell from the tree.
        CellTree[] cellSelected = myModel.getCurrentSelection();
        // With zero or several cells selected nothing changes, but the UNSELECTED command event is
        // fired in every case.
        if((cellSelected.length == 1 ) ){
         cellSelected[0].setActionOn(true);
            myModel.setCurrentInstance(cellSelected[0].getXNode());
        }
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }
}
