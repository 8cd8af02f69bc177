package com.lanvebex.vpm.product.command.tp;

import java.util.Vector;

/**
 * This class is the implementation of the command that select all
 * all technological package in the dedicated interface.
 */
public class SelectAllTPCommand extends TPCommand {

    /**
     * Perform the command.
     */
    protected void performCommand() {

    int startIndex = 0;
    Vector listToKeep = null;
    boolean bReplaceSelection   = true;
    boolean bFoundTP              = true;
    int loop = 0;

    //Reset the find all result
    myView.clearFindAllResultTable();

    //Unselect the selection
    myView.unselectSelection();

    // Searches the technological packages until no more is found
    while (bFoundTP) {
       // Each search resumes from the index the previous one returned. Matches accumulate in the
       // find-all table that was cleared above.
       startIndex = myView.findIn(listToKeep, "*", startIndex,
                  13, "", "", (short)loop,  true, false, true,
                  ((myView.getTypeView() == 1)||(myView.getTypeView() == 2)));
  
       // -1 means no further match and ends the loop.
       bFoundTP = startIndex != -1;
       startIndex = (startIndex==-1)? 0 : startIndex;
    }
  
    // Everything gathered above is selected at once, replacing the current selection.
    myView.selectFindAllResultTable(bReplaceSelection);
 }
}
