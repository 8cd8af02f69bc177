package com.lanvebex.vpm.product.command;

/**
 * Adds only the disabled initial state to the inherited loading header.
 */
public class LoadImpactingInstancesCommandHeader extends AbstractARMLoadingCommandHeader {

  /**
   * Creates the command header.
   */
  public LoadImpactingInstancesCommandHeader() {
    /** 
     * The corresponding item in the menu starts disabled.
     */
    setValid(false);
  }
}
