package com.lanvebex.vpm.product.command.tp;

/**
 * This class is the implementation of the command that select all
 * selected technological package in the dedicated interface.
 */
public class SelectSelectionsTPCommand extends TPCommand {

    /**
     * Perform the command.
     */
    protected void performCommand() {

	  // Execution, No test are done on the selections.
	  myView.selectTechPacks(selections);
    }
}
