/*
 * Synchronizes selected instances with their references. start expands each selected cell into its
 * tree path and asks the model for the state of every node on it. Cells whose state is neither 2
 * nor 5 are collected and marked with that state. If any collected state is 0, the user chooses
 * Yes, No or Cancel to set whether the reference is used. The model then changes the collected
 * states, and the view is refreshed from the product context. A waiting cursor is shown for the
 * whole run, and every path ends by firing UNSELECTED.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JOptionPane;

// SynchronizeObjectsCommand is a command to
// synchronize an instance/a version/a representation with its reference.
public class SynchronizeObjectsCommand extends DefaultCommand{

  public SynchronizeObjectsCommand(){
  }

  public void cleanup(){
    super.cleanup();
  }

  public void start(){
    boolean mustsync = false;
    boolean usereference = false;
    boolean forcesync = false;

    Vector instancesTochange = null;
    CommonSupport.showWaitingCursor();
    CellTree[] icSelection = myModel.getCurrentSelection();
    if((icSelection != null) && (icSelection.length >0)){
      for(int cpt = 0; cpt < icSelection.length; cpt ++){
        CellTree[] path = icSelection[cpt].getPath();
        if(path != null){
          XNode[] icSelectedXNode = new XNode[path.length];
          for(int i=0;i<path.length;i++){
            icSelectedXNode[i] = path[i].getXNode();
          }            
          // The states array lines up with the path, with one entry per XNode at the same index.
          int[] tabstates = myModel.InstancesStates(icSelectedXNode);
          for (int i=0;i<icSelectedXNode.length;i++){                
            // states 2 and 5 need no synchronization
            if ((tabstates[i] != 2)&&(tabstates[i] != 5)){
              if (instancesTochange==null)
                instancesTochange = new Vector(1);
              path[i].setUpdateStatus(tabstates[i]);
              instancesTochange.addElement(path[i]);
              mustsync = true;
              if (tabstates[i] == 0)
                forcesync = true;
            }
          }
        }
      }
      
      if (mustsync){
        if (forcesync){
          int result = CATJOptionPane.showConfirmDialog((Component)getMasterCATlet(),
            VpmLanguage.VPMProductEditorRB.getString("VersionSynchronizationQuestion"),
            VpmLanguage.VPMInstanceEditorRB.getString("command_synchronize"),
            JOptionPane.YES_NO_CANCEL_OPTION);
          
          // Yes uses the reference and No does not; Cancel or closing the dialog restores the
          // cursor and ends the command without changing anything.
          if (result == JOptionPane.YES_OPTION)
            usereference = true;
          else if (result == JOptionPane.NO_OPTION)
            usereference = false;
          else{
            CommonSupport.hideWaitingCursor();
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
            return;
          }
        }

        myModel.ChangeInstancesStates(instancesTochange, usereference);
        try{
          // Server errors appear in an error dialog, while other exceptions only print a stack
          // trace; either way the command still ends normally.
          XNode[] expand = ((VpmApplicationCATlet)getMasterCATlet()).getProductContextModel().refreshInstances(myView.getTreeXNode(),false,false);
          myView.refreshView(expand);
        } catch (VPMServerException e){
          VpmUtilities.displayVPMErrorDialog(e);
        } catch (Exception ex){
          ex.printStackTrace();
        }
      }
    } 
    // Reached when there was nothing to synchronize or after synchronizing; UNSELECTED is fired
    // before the cursor is restored.
    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    CommonSupport.hideWaitingCursor();
  }
}
