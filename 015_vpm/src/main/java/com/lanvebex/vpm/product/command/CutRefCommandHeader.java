/*
 * Keeps a cut command's availability and visibility in step with the instance model and the
 * instance view. setMasterCATlet must run first: it registers this header as selection and
 * instance listener on the model, when there is one, and as action listener on the view. cleanup
 * unregisters the same set. Selection events enable the command only for a single cell of type 8
 * or 9 that, together with its father, passes checkLock on the first substatus character. View
 * events and action commands switch validity and visibility.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.event.ActionEvent;

public class CutRefCommandHeader extends DefaultCommandHeader implements InstanceEventListener, InstanceSelectedEventListener
{

    private instanceClassView instanceView;

    /**
     * Starts hidden and disabled, so only later events can enable or show it.
     */
    public  CutRefCommandHeader()
    {
        setValid(false);
        setVisible(false);
    }


	public void setMasterCATlet(ICATlet catlet) 
	{
		super.setMasterCATlet(catlet);
        // With no item instance model, only the view listener is registered, so selection and
        // instance events do not reach this header.
        if (((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel() != null)
        {
            ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
            ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceListener(this);
        }

        // listen View
        instanceView = (instanceClassView)((VpmApplicationCATlet)getMasterCATlet()).getSubView(instanceClassView.class); 
        if (instanceView != null)
        instanceView.addActionListener(this);
    }

	public void cleanup()
	{
        if (((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel() != null)
        {
            ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
            ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceListener(this);
        }
        if (instanceView != null)
        instanceView.removeActionListener(this);

        // Dropping the view reference makes a repeated cleanup skip the view removal.
        instanceView = null;

		super.cleanup();        
    }

    public void actionPerformed(ActionEvent ev)
    {
        // The command is visible only in the pdm view; any other action command goes to the
        // inherited handling.
        if (ev.getActionCommand().equals("pdmview"))
            setVisible(true);
        else if ((ev.getActionCommand().equals("treeview")) || ev.getActionCommand().equals("typebview"))
            setVisible(false);
        else
            super.actionPerformed(ev);
    }

    public void InstanceSelected(InstanceSelectedEvent ev)
    {
        // Tree representation 3 disables the command whatever the selection holds.
        if ((((VpmApplicationCATlet)getMasterCATlet()).getTreeRepresentation()) == 3)
        {
            setValid(false);
            return;
        }
        
        
        CellTree[] currentSelection = ev.getCellsSelected();
        switch(ev.getType())
        {
         case 1:
              // An empty or multiple selection disables the command, as does a single cell that
              // fails the type or lock test.
              if ( (currentSelection != null) && (currentSelection.length == 1))
              {
                // Example: one selected cell of type 8 enables the command when both it and its
                // father pass checkLock(…,0,1); a null father fails, because checkLock returns
                // false for null.
                if ( ((currentSelection[0].getType()==8)||
                      (currentSelection[0].getType()==9))&&
                      (checkLock(currentSelection[0],0,1))&&
                      (checkLock(currentSelection[0].getFather(),0,1)) )
                    setValid(true);
                else
                    setValid(false);
              }
              else
                 setValid(false);
              break;
         // Selection events of type 2 disable the command; other event types leave validity
         // unchanged.
         case 2:
              setValid(false);
           default:
             break;
        } // switch
    }

    public void InstancePerformed(InstanceEvent ev)
    {
        switch(ev.getType())
        {
         // Switching to the tree view enables the command without checking the current selection;
         // event types other than these two leave validity as it is.
         case InstanceEvent.SHOW_TREE_VIEW:
              setValid(true); 
              break;
         case InstanceEvent.SHOW_PDM_VIEW:
              setValid(false);
         default: break;
        }
    }

}
