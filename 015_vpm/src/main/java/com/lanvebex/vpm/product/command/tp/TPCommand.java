package com.lanvebex.vpm.product.command.tp;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.CellTable;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

/**
 * This class is the Master implementation of the command that apply on the technological
 * packages of the dedicated interface.
 */
public abstract class TPCommand extends Command {

  /** the Table of the cells */
  protected CellTable extendSelections = new CellTable(0);

  /** the Cell of the current selection */
  protected CellTree[] selections = null;

  /** the view  */
  protected instanceClassView myView = null;

  /** the model  */
  protected ItemInstanceModel myModel = null;

  /**
   * This method make the work of the command.
   * @see com.lanvebex.catweb.base.catlet.command.Command#start()
   */
  public void start() {
    // Change pointer and come back to property
    CommonSupport.showWaitingCursor();

    // Changing of the view
    myModel = ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel();
    myView  = (instanceClassView)((VpmApplicationCATlet)getMasterCATlet()).getSubView(instanceClassView.class);
    // Subclasses work on this snapshot of the selection, taken once per start.
    selections = ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().getCurrentSelection();

    // The selections are extended with their children
    buildSelecions(selections);
    // Must follow buildSelecions, since subclasses such as HideAllTPCommand read extendSelections.
    // extendSelections is not cleared here, so a second start on the same instance keeps the
    // earlier cells.
    performCommand();

    // Normal pointer
    CommonSupport.hideWaitingCursor();
    fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
  }

  /**
   * Make the true work of the command
   */
  protected abstract void performCommand();

  /**
   * Building the extended selections from the given selections.
   * @param originalSelection the selected cells
   */ 
  private final void buildSelecions(CellTree[] originalSelection) {
    // A null selection array throws NullPointerException.
    for(int i = 0; i < originalSelection.length; i++) {
      buildXNodeChild(originalSelection[i]);
    }
  }
  
  /**
   * Adds the node and its children of accepted types to the extended selections.
   */ 
  private final void buildXNodeChild(CellTree selectedNode) {
    // The current selection is added
    extendSelections.addElement(selectedNode);

    // Child need to be taked into account only if there is something to take
    //	 in account.
    int numCh = selectedNode.getNumberOfChildren(false);
    // A child of type 6, 7, 11 or 13 is skipped along with its whole subtree. Example: S has child
    // A with leaves B (type 13) and C, so S, A and C are added and B is not.
    for(int i = 0; i < numCh; i++) {
      // Child is created from the Node of Selection
      CellTree child = selectedNode.getChildren(i);

      // The type of the target filtered
      if((child.getType() != 6) &&
	  (child.getType() != 7) &&
	  (child.getType() != 11) &&
	  (child.getType() != 13)) {
	// Nodes with children are explored recursively
	if(child.getNumberOfChildren(false)>0 ) { 
	  // The recursive call adds the child itself before its children, so inner nodes are kept as
	  // well as leaves.
	  buildXNodeChild(child);
	}
	else {
	  // the node is added to the selection
	  extendSelections.addElement(child);
	}
      }
    }
  }

  /**
   * All the work happens in start; these hooks intentionally do nothing.
   */
  public void stop(){}
  public void initialize(){}
  public void cleanup(){}
}
