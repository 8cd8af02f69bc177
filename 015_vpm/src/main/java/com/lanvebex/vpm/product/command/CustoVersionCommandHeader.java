/*
 * Controls whether a command header is enabled and shown, driven by two event sources from the
 * master application. Instance selection events from its item instance model set validity, and
 * action events from its instance class sub-view set visibility. setMasterCATlet must run first,
 * because it registers both listeners, caches the logon event and keeps the sub-view. cleanup
 * undoes the registrations and relies on that sub-view being set.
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
public class CustoVersionCommandHeader extends DefaultCommandHeader implements InstanceSelectedEventListener {
//------------------------------------------------------------------------------

 private instanceClassView instanceView = null;

 public CustoVersionCommandHeader () {
  super ();
  // Starts disabled, so the command cannot run until a selection event marks it valid.
  setValid(false);
 }

//------------------------------------------------------------------------------
 public void setMasterCATlet(ICATlet theCATlet) {
//------------------------------------------------------------------------------

  super.setMasterCATlet(theCATlet);

  ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);

  // Caches the master's logon event in the inherited logon field; these casts assume the master is
  // a VpmApplicationCATlet and throw ClassCastException otherwise.
  logon = ((VpmApplicationCATlet)getMasterCATlet()).getLogonEvent();

  // Looks up the sub-view by its class and keeps it, so cleanup can remove the same listener
  // later.
  instanceView = (instanceClassView)((VpmApplicationCATlet)getMasterCATlet()).getSubView(com.lanvebex.vpm.product.catlet.view.instanceClassView.class);

  instanceView.addActionListener(this);


 }


//------------------------------------------------------------------------------
 public void cleanup() {
//------------------------------------------------------------------------------

  ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
  // Requires instanceView from an earlier setMasterCATlet; it is nulled just below, so the
  // sub-view reference is not held after cleanup.
  instanceView.removeActionListener(this);

  instanceView = null;
  super.cleanup();
 }

//------------------------------------------------------------------------------
 public void InstanceSelected(InstanceSelectedEvent ev) {
//------------------------------------------------------------------------------

  switch (ev.getType()) {
  // Type 1 events carry the new selection and re-evaluate validity; event types other than 1 and 2
  // leave validity unchanged.
  case 1 :

   CellTree[] ctSelected = ev.getCellsSelected();

  // Valid only for a single selected instance of type 3 or 4 that passes the lock check
  if (( ctSelected != null )                                                                &&
       (ctSelected.length == 1)                                                             &&
       ((ctSelected[0].getType() == 3)                                    || 
        (ctSelected[0].getType() == 4)                                   ) &&
       (checkLock (ctSelected[0],0,1) ))

   setValid(true);
  else
   setValid(false);
   
   break;

  // Type 2 events always disable the command, whatever cells they carry.
  case 2 :
   setValid(false);
   break;
  }

 }


//------------------------------------------------------------------------------
 public void actionPerformed (ActionEvent e) {
//------------------------------------------------------------------------------

  if (e.getActionCommand().equals("pdmview"))
  {
  // The pdmview and typebview actions hide the header, and treeview shows it again.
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
    // Any other action command goes to the inherited handler.
    super.actionPerformed (e);
  }

 }


}  // Fin de la classe CustoVersionCommandHeader
