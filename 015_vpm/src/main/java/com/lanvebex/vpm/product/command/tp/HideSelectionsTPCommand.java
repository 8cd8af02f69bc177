package com.lanvebex.vpm.product.command.tp;

/**
 * This class is the implementation of the command that hides all selected
 * technological package in the dedicated interface.
 */
public class HideSelectionsTPCommand extends TPCommand {

    /**
     * Perform the command.
     */
    protected void performCommand() {
		// Uses the raw selection; the child-extended extendSelections is not passed here.
		myView.dropTechPacks(selections);
    }
}
