package com.lanvebex.vpm.singleIDL.command.types;

/**
 * Gets the list of all the environments known to the server (through ENOVTypesManager, which
 * reads the environments and types once).
 */
public class GetListOfEnvironments {

  private String[] names = null;

  /**
   * @return true when the list could be read
   */
  public boolean execute() {
    names = new ENOVTypesManager().getListOfEnvironments();
    return names != null;
  }

  /**
   * The internal names of the environments, once execute succeeded.
   */
  public String[] getEnvironmentsNames() {
    return names;
  }
}
