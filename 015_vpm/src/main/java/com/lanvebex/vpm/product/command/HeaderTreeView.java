/*
 * Shows its command only in the instance tree view. It listens to the instance view's action
 * events, hides itself for "pdmview" and "typebview", shows itself for "treeview", and passes any
 * other action to the default header handling.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.event.ActionEvent;

/**
 * Simple command header.
 */
public class HeaderTreeView

  extends

  DefaultCommandHeader

{

  protected instanceClassView myView;

  public HeaderTreeView()

  {

  }



  public void setMasterCATlet(ICATlet p_Parent)

  {

  	super.setMasterCATlet(p_Parent);
    // The instance view must already exist when the CATlet is set, since the listener is added
    // right away.
    myView = (instanceClassView) ((
    	VpmApplicationCATlet) getMasterCATlet()).getSubView(
        		instanceClassView.class);
   	myView.addActionListener(this);
  }



  public void cleanup()

  {
	  // Removes the listener added in setMasterCATlet before the ancestor cleanup.
	  myView.removeActionListener(this);

    super.cleanup();

  }



  /**
   * Hidden outside the tree view.
   */

  public void actionPerformed(ActionEvent event)

  {
   if((event.getActionCommand().equals("pdmview"))||
								(event.getActionCommand().equals("typebview")))
 	  {
   	setVisible(false);
  }
	else if((event.getActionCommand()).equals("treeview"))
	{ 
   	setVisible(true);
  }
	else
	{
		super.actionPerformed(event);
      }
}
  }
