package com.lanvebex.vpm.product.command.tp;

import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;

import java.util.Vector;

/**
 * This class is the implementation of the command that shows all selected
 * technological package in the dedicated interface.
 */
public class ShowTPCommand extends TPCommand {

    /**
     * Perform the command.
     */
    protected void performCommand() {

		// selections is never null here, because TPCommand.buildSelecions has already dereferenced
		// it.
		Vector expandNodeVector = new Vector(selections.length);
       for(int i=0; i<selections.length; i++) {
          // Only CellTreeNode cells are flagged and expanded; other cells are skipped.
          if( !(selections[i] instanceof CellTreeNode) ) continue;
          selections[i].setActionOn(true);
          expandNodeVector.addElement(selections[i]);
       }
       System.out.println("Number of selections is " + expandNodeVector.size());

       boolean result = myModel.expandTechPacks(expandNodeVector);
       System.out.println("Result of ShowTPCommand is " + result);
    }
}
