/*
 * Looks up the current environment by running the VDO_GetCurrentEnvironment server command and
 * reading its "currentenvironment" string result.
 */
package com.lanvebex.vpm.singleIDL.command.types;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

/**
 * Class qui permet de connaitre l'environnement courant.
 */
public class GetCurrentEnvironment {
  private static Trace CommandTrace = Trace.getInstance("SingleIDLCommands");
  
  public static String getCurrentEnvironment() {
    CommandTrace.println("GetCurrentEnvironment.getCurrentEnvironment");
    // A new command is created and run on each call, so the environment is not cached between
    // calls.
    ENOVIAppCommand c1 = (ENOVAppCommandFactory.createCommand("VDO_GetCurrentEnvironment"));
    // A failed execute and a missing result both return null, so callers must check for null
    // before using the name.
    if (!c1.execute()) {
      CommandTrace.println("VDO_GetCurrentEnvironment : error at server");
      return null;
    }
    else {
      try {
        return ((ENOVIBaseCommand)c1).getStringResult("currentenvironment");
      } catch (ENOVNoSuchDefinitionException e) {
        e.printStackTrace();
        return null;
      }
    }
  }
}
