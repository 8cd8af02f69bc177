package com.lanvebex.vpm.singleIDL.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

/**
 * Helper class that runs the "VDSisSaveNeeded" command, which is easier to use
 * than invoking the generic command by name.
 */

public class VDSisSaveNeeded {

  /** our Trace facility */
  private static Trace CommandTrace = Trace.getInstance("SingleIDLCommands");

  /**
   * it check for save (current models) with the default session.
   * @return true, if save needed
   */
  public static boolean isSaveNeeded() {
    return isSaveNeeded(null, null);
  }

  /**
   * it check for save (current models) with the given session.
   * @param ContextProject name of the project selected
   * @param ContextContainer id of the container selected
   * @return true, if save needed
   */
  public static boolean isSaveNeeded(String ContextProject, String ContextContainer) {
    CommandTrace.println("VDSisSave.isSaveNeeded");

    ENOVIAppCommand Command = null;
    // The context is used only when both arguments are non-null; one null argument drops the other
    // too.
    if ((ContextProject != null) && (ContextContainer != null)) {
      Command = ENOVAppCommandFactory.createCommand("VDSisSaveNeeded",
                                                    ContextProject,
                                                    ContextContainer);
    } else {
      Command = ENOVAppCommandFactory.createCommand("VDSisSaveNeeded");
    }

    boolean CommandStatus = Command.execute();
    // False is returned both when no save is needed and when the command fails, so callers cannot
    // tell the two apart.
    boolean isSaveNeeded = false;
    if (!CommandStatus) {
      CommandTrace.println("VDSisSaveNeeded.isSaveNeeded : error at server");
    } else {
      try {
        // The result is read only after a successful execute; if no "result" value is defined, the
        // exception is ignored and false stands.
        isSaveNeeded = ((ENOVIBaseCommand) Command).getBooleanResult("result");
      } catch (ENOVNoSuchDefinitionException _ex) {
      }
    }
    return isSaveNeeded;
  }

}
