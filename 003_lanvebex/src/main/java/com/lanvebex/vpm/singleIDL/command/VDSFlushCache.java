package com.lanvebex.vpm.singleIDL.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

/**
 * Helper class that runs the "VDSFlushCache" command: the server forgets the objects it keeps
 * for the session, so they are read again from the database.
 */
public class VDSFlushCache {

  private static Trace CommandTrace = Trace.getInstance("SingleIDLCommands");

  /**
   * @return true if the command succeeded
   */
  public static boolean flushCache() {
    CommandTrace.println("VDSFlushCache.flushCache");
    ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDSFlushCache");
    boolean status = command.execute();
    if (!status) {
      CommandTrace.println("VDSFlushCache.flushCache : error at server");
    }
    return status;
  }
}
