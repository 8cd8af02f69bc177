/*
 * Controls whether a cut command header is enabled and shown. Selection events from the master
 * application's item instance model set its validity, and action events from the instance class
 * sub-view set its visibility. setMasterCATlet must come before cleanup, which removes both
 * listeners and needs the stored sub-view.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.event.ActionEvent;

//------------------------------------------------------------------------------
public class CutCommandHeader extends DefaultCommandHeader implements InstanceSelectedEventListener  {
//------------------------------------------------------------------------------

 private instanceClassView myView;

 public CutCommandHeader() {
  super();
  // Disabled until a selection event validates it.
  setValid(false);
 }

 public void setMasterCATlet(ICATlet theCATlet) {
  super.setMasterCATlet(theCATlet);

  ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
   // The cast assumes the master is a VpmApplicationCATlet; the sub-view is kept so cleanup can
   // remove this listener.
   myView = (instanceClassView)((VpmApplicationCATlet)getMasterCATlet()).getSubView(com.lanvebex.vpm.product.catlet.view.instanceClassView.class);
  myView.addActionListener(this);
 }

  public void cleanup() {
  ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);


  myView.removeActionListener(this);

  myView = null;
  super.cleanup();
  }




//------------------------------------------------------------------------------
 public void actionPerformed(ActionEvent e) {
//------------------------------------------------------------------------------

  if (e.getActionCommand().equals("pdmview"))
  {
  // pdmview and typebview hide the header and treeview shows it; any other command goes to the
  // inherited handler.
  setVisible(false);
  }
  else if (e.getActionCommand().equals("typebview"))
  {
    setVisible(false);
  }
  else if (e.getActionCommand().equals("treeview"))
  {
        setVisible(true);
  }
  else
  {
        super.actionPerformed(e);
    }

 }


//------------------------------------------------------------------------------
 public void InstanceSelected(InstanceSelectedEvent ev) {
//------------------------------------------------------------------------------
  switch (ev.getType()) {
  case 1 :

   CellTree[] ctSelected = ev.getCellsSelected();

   // Needs exactly one non-null selected cell; a multiple, empty or null selection disables the
   // command.
   if (( ctSelected != null )                                             &&
       (ctSelected.length == 1 )                                          &&
       (ctSelected[0] != null )         )
                                                     {

         System.out.println("Type selected is ----"+ctSelected[0].getType());
   // Cells of types 1, 2 and 6 are rejected, and any other cell also needs checkLock to pass with
   // 1 and 2 and its father with 0 and 1. For example, a type 3 cell passing both checks enables
   // the command.
   if ( (ctSelected[0].getType() != 2 ) &&
     (ctSelected[0].getType() != 1) &&
     (ctSelected[0].getType() != 6) &&
            (checkLock(ctSelected[0],1,2)) &&
            (checkLock(ctSelected[0].getFather(),0,1) ))

    setValid(true);
   else
    setValid(false);
   }
   else
    setValid(false);
                    
   break;

  // Type 2 events disable the command; event types other than 1 and 2 leave it unchanged.
  case 2 :
   setValid(false);
   break;
  }
 }
}  // Fin de la classe CutCommandHeader
