package com.lanvebex.vpm.singleIDL.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

/**
 * Helper class that runs the "VDSSave" command, which is easier to use
 * than invoking the generic command by name.
 */

public class VDSSave {

  /** our Trace facility */
  private static Trace CommandTrace = Trace.getInstance("SingleIDLCommands");

  /**
   * it saves all current models with the default session.
   * @return true if the command succeeded
   */
  public static boolean saveSession() {
    return saveSession(null, null);
  }

  /**
   * it saves all current models with a given session.
   * @param ContextProject name of the project selected
   * @param ContextContainer id of the container selected
   * @return true if the command succeeded
   */
  public static boolean saveSession(String ContextProject, String ContextContainer) {
    CommandTrace.println("VDSSave.saveSession");

    ENOVIAppCommand Command = null;
    // The context is passed only when both project and container are given; if either is null,
    // both are dropped and the default session is used.
    if ((ContextProject != null) && (ContextContainer != null)) {
      Command = ENOVAppCommandFactory.createCommand("VDSSave",
                                                    ContextProject,
                                                    ContextContainer);
    } else {
      Command = ENOVAppCommandFactory.createCommand("VDSSave");
    }

    // A server failure is only traced, not thrown; callers learn of it solely through the false
    // return.
    boolean CommandStatus = Command.execute();
    if (!CommandStatus) {
      CommandTrace.println("VDSSave.saveSession : error at server");
    }
    return CommandStatus;
  }

}
