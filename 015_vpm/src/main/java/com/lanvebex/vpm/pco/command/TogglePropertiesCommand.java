package com.lanvebex.vpm.pco.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.pco.catlet.PCoCATlet;

/**
 *  TogglePropertiesCommand 
 *  
 */
public class TogglePropertiesCommand extends Command
{

  /**
   *  Overrides the <code>initialize</code> method defined by the <code>Command</code> class
   */

   public void initialize()
   {
   }

  /**
  *  Overrides the <code>start</code> method defined by the <code>Command</code> class
  *  This is responsible for initiating the command.
  */

   public void start()
   {
      // Each run flips visibility from the current state and fires command event 1 at once. The
      // command ends inside start(), so the other lifecycle methods have nothing to do.
      boolean state = ((PCoCATlet) getMasterCATlet()).isPropertiesViewVisible();
      ((PCoCATlet) getMasterCATlet()).setPropertiesCardVisible(!state);
      fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
   }


  /**
  *  Overrides the <code>stop</code> method defined by the <code>Command</code> class.
  *  This is called when the framework wishes to get rid of the command before normal execution.
  */


   public void stop()
   {
   }

  /**
  *  Overrides the <code>suspend</code> method defined by the <code>Command</code> class.
  *  This is called when the framework wishes to get rid of the command temporarily, so that
  *  it can reuse the command instance.
  *  @see resume
  */

   public void suspend()
   {
   }

  /**
  *  Overrides the <code>resume</code> method defined by the <code>Command</code> class.
  *  This is the converse of suspend() and is called when the framework wants to
  *  reactivate a command instance.
  *  @see suspend
  */

   public void resume()
   {
	
   }

  /**
  * Overrides the <code>cleanup</code> method defined by the <code>Command</code> class.
  * This is called to free up the command and should include any clean up code that you want.
  */


   public void cleanup()
   {
   }
}
