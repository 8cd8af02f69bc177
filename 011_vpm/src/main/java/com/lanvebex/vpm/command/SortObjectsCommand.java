/*
 * Command that sorts the master CATlet's objects with its own sort object, announces the sorted
 * objects, then marks itself unselected.
 */
package com.lanvebex.vpm.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.interfaces.SortableInterface;
import com.lanvebex.vpm.util.QSortGeneric;

/**
 * <code>SortObjectsCommand</code> sorts the objects of the master CATlet.
 */
public class SortObjectsCommand extends Command
{
  SortableInterface myCATlet = null;

  public void initialize()
  {
    // Stored here, but start reads the master CATlet again.
    myCATlet = (SortableInterface)getMasterCATlet();
  }

  public void start()
  {
    CommonSupport.showWaitingCursor();

    SortableInterface myView = (SortableInterface)getMasterCATlet();
    QSortGeneric myOrder = myView.getSortObject();
    myOrder.startSort();
    // Sent after startSort returns, with the objects taken from the same sort object.
    myView.fireSortDoneEvent("Object Sorted Sucessfully", myOrder.getSortableObjectsInterface(), null);
    CommonSupport.hideWaitingCursor();

    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
  }

  public void stop()
  {}

  public void cleanup()
  {}

  public void suspend()
  {}

  public void resume()
  {}
}
