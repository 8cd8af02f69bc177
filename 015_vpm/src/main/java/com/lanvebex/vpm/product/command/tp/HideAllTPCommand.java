package com.lanvebex.vpm.product.command.tp;

/**
 * This class is the implementation of the command that hides all the
 * technological package  in the dedicated interface.
 */
public class HideAllTPCommand extends TPCommand {

    /**
     * Perform the command.
     */
    protected void performCommand() {

		// Execution, no check done. Just call the view
		myView.dropTechPacks(extendSelections.buildArray());
    }
}
