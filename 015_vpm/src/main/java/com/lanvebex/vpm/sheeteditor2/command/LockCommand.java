/*
 * Changes the lock status of the rows selected in the sheet editor by applying a lock transition
 * to each selected node. start first refuses to run while the sheet has unsaved edits. It then
 * collects the transitions common to all selected nodes and either applies the only one directly
 * or opens a dialog listing them. When OK is pressed, actionPerformed applies the chosen
 * transition. The selected nodes are kept in a field between those two calls; after applying, each
 * node's cached lock status is updated and the sheet is refreshed.
 */
package com.lanvebex.vpm.sheeteditor2.command;

import com.lanvebex.catweb.base.awt.ToolbarContainer;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.BOLockStatusUtility;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.product.command.view.LockGraphView;
import com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet;
import com.lanvebex.vpm.sheeteditor.view.WarningMessage;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ButtonGroup;

/**
 * Command changing the lock status of the selected rows of the VPMSheetEditor
 */

public class LockCommand extends Command implements ActionListener
{	
  
  private ButtonGroup group     = null;
  private LockGraphView myLockView = null; // Main View
  private OKCancelCommandDialog myOKView = null;
  /**
   * Nodes selected when start ran; actionPerformed and refresh reuse them, so they are the rows
   * selected at start, not the rows selected when OK is clicked.
   */
  private XNode[] xnodes = null;
  private VPMSheetEditorCATlet catlet = null;
  private ItemInstanceModel model = null;

  /**
   * Implementation: init
   */

  public void initialize()
  {
    // Setup runs only once; later calls keep the existing catlet and model.
    if(catlet == null)
    {
      catlet = (VPMSheetEditorCATlet) getMasterCATlet();
      // The marker server name comes from a StartingModel built for the same client and host, and
      // is then passed into the ItemInstanceModel.
      StartingModel im = new StartingModel(catlet.getClientID(), catlet.getServerHost());
      String markerServer = im.getMarkerServer();
      model = new ItemInstanceModel(catlet.getClientID(), catlet.getServerHost(), markerServer);
    }                 
  }

  /**
   * Implementation: start
   */

  public void start()
  {
    // Unsaved changes in the sheet model stop the command before any selection is read: the user
    // is warned and the command deselects itself.
    if(catlet.getSheetModel().isDirty())
    {
      ((ToolbarContainer)catlet).displayStatusBarMessage(VpmLanguage.VPMSheetEditorRB.getString("StatusBar.LockUnlockFailed"));
      new com.lanvebex.vpm.sheeteditor.view.WarningMessage(
      VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.MustResolveChanges"), 
      com.lanvebex.catweb.base.util.CommonSupport.getMainFrame());
      fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
      return;
    }
    
    xnodes = catlet.getSheetEditor().getSelectedXNodes();
    
		// A missing or empty selection ends the command the same way: it is deselected, a failure
		// message goes to the status bar and a warning dialog is shown.
		if(xnodes == null || xnodes.length == 0)
		{
  		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
      ((ToolbarContainer)catlet).displayStatusBarMessage(VpmLanguage.VPMSheetEditorRB.getString("StatusBar.LockUnlockFailed"));
      new com.lanvebex.vpm.sheeteditor.view.WarningMessage(
        VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.MustSelectRow"),
        com.lanvebex.catweb.base.util.CommonSupport.getMainFrame());
  		return;
		}
    String[] types = null;
    
    Vector allTypes = null;
    boolean warningThrown = false;
    //to find all types, run getLockTransitions for all
    for(int i = 0; i < xnodes.length; i++)
    {
      // allTypes ends as the intersection of every node's transitions, e.g. {A, B} and then {B, C}
      // gives {B}. Its order follows the latest node's array, as retainAll keeps src order.
      types = ItemInstanceModel.getLockTransitions(xnodes[i]);
      if (types == null || types.length == 0) {
        //user can not apply a change to one that has no types
        warningThrown = true;
        // One node without transitions fails the whole command, even if the other nodes have some.
        break;
      }
      if(allTypes == null)
        allTypes = convertToVector(types);
      else
        allTypes = retainAll(allTypes, convertToVector(types));
    }
   
    // allTypes is still null when the first node broke the loop; an empty vector means the nodes
    // share no transition.
    if (allTypes == null || allTypes.size() <= 0 || warningThrown) {
        String mess = VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.DifferentTransitions");
        ((ToolbarContainer)catlet).displayStatusBarMessage(VpmLanguage.VPMSheetEditorRB.getString("StatusBar.LockUnlockFailed"));
        new WarningMessage(mess,
                    com.lanvebex.catweb.base.util.CommonSupport.getMainFrame());
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        return;
    }
    
    // With exactly one common transition no dialog is shown. It is applied to each node, and the
    // returned status is stored through BOLockStatusUtility before the sheet refreshes.
    if (allTypes.size() == 1) {
        for(int i = 0; i < xnodes.length; i++){          
            BOLockStatus status = ItemInstanceModel.applyLockTransition(xnodes[i], (String) allTypes.elementAt(0));
            //update our cache with the result
            BOLockStatusUtility.updateLockStatus(xnodes[i], status);
        }
        refresh();
        ((ToolbarContainer)catlet).displayStatusBarMessage(VpmLanguage.VPMSheetEditorRB.getString("StatusBar.LockUnlockSuccessful"));
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        return;
        
    }
    
    
    //Let the user choose one of the common transitions
    myOKView = new OKCancelCommandDialog((Component)getMasterCATlet(), VpmLanguage.VPMProductEditorRB.getString("lock_unlock_actions"));   	 
  	// With two or more common transitions, the dialog lists them. The command stays active until
  	// OK is clicked, which is handled in actionPerformed, or until closing the dialog stops it.
  	myLockView = new LockGraphView(allTypes);
  	myOKView.add("Center",myLockView.getGUI());
    myOKView.linkToComponent((Component)getMasterCATlet());  	    
    myOKView.centerDialog();
  	((Component)myOKView).setSize(new Dimension(380, 180));
  	myOKView.stopCommandOnClose(this);
  	myOKView.OKButton.addActionListener(this);
  	myOKView.show();
    
  	
  }
  
  
  //Keeps the elements of src that are also contained in dest.
  private Vector retainAll( Vector dest, Vector src ){
    // Membership uses Vector.contains and therefore String equals; the result keeps src order and
    // any duplicates in src.
    int size = src.size();  
    Vector results = new Vector( size );    
    for( int i = 0; i < size; i++){
      if( dest.contains(src.elementAt(i)))
        results.addElement(src.elementAt(i));
    }
    return results;
  }
  /**
   * action listener for button click
   */
  public void actionPerformed(ActionEvent ev)
  {
    // check for the myOKView window for user button click
    if ((myOKView != null) && (ev.getSource() == myOKView.OKButton))
    {
    	// Clicking OK with no transition chosen leaves the locks unchanged, but the command is
    	// still deselected below.
    	if(myLockView.getSelectedTransition() != null) 
    	{
    		myOKView.setVisible(false);
        for(int i = 0; i < xnodes.length; i++){          
          BOLockStatus status = ItemInstanceModel.applyLockTransition(xnodes[i], myLockView.getSelectedTransition());
          //update our cache with the result
          BOLockStatusUtility.updateLockStatus(xnodes[i], status);
        }
        refresh();
        ((ToolbarContainer)catlet).displayStatusBarMessage(VpmLanguage.VPMSheetEditorRB.getString("StatusBar.LockUnlockSuccessful"));
      }
    }
    // Reached for every action event this listener receives, so the command ends after the first
    // OK click whether or not a transition was applied.
    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
  }
  /**
   * returns a Vector with the values in the String array passed in
   */
  private Vector convertToVector( String[] input ){
    
    // Null or empty input yields an empty vector, never null.
    if( input == null || input.length == 0 )
      return new Vector();
      
    Vector v = new Vector( input.length );
    
    for( int i = 0; i<input.length; i++){
      v.addElement(input[i]);
    }
    return v;
  
  }
  public void stop()
  {
    // Only the multi-transition branch of start builds a dialog, so on the other paths there is no
    // listener to detach.
    if(myOKView != null)
    {
      myOKView.OKButton.removeActionListener(this);
      myOKView.unlinkToComponent((Component)getMasterCATlet());
    }
  }
  public void cleanup()
  {
    
  }
  public void suspend()
  {
  
  
  }
  public void resume()
  {
    
  }
  
  public void refresh() {
    System.out.println("LCS refeshing after lock");
    // Passes the same nodes the transition was applied to, so the catlet updates exactly those
    // rows.
    catlet.update(xnodes);
  }
  
  
}
