/*
 * Command that opens query actions and announces them to listeners. startWithFilters sends a
 * QueryFiltersEvent carrying the filters, and getOpenUserQuery sends a TransferObjectEvent. The
 * command is registered as a publisher with the global hookup from construction until cleanup.
 * start does nothing, so the command deselects only when stopCommand is called.
 */
package com.lanvebex.vpm.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.event.QueryFiltersEvent;
import com.lanvebex.vpm.event.QueryFiltersEventSource;
import com.lanvebex.vpm.event.QueryFiltersListener;
import com.lanvebex.vpm.event.TransferObjectEvent;
import com.lanvebex.vpm.event.TransferObjectListener;
import com.lanvebex.vpm.event.TransferObjectSource;

import java.util.Vector;

import javax.swing.event.EventListenerList;

/**
 * <code>StartQuery</code> starts a query action and passes it the filters and advanced filters entered by the user.
 */
public class StartQuery extends Command implements QueryFiltersEventSource, TransferObjectSource
{
    // A list of EventListener-derived objects that are listeners on this bean
    private EventListenerList listenerList = new EventListenerList();

    public StartQuery()
    {
        // Paired with the removal in cleanup.
        Hookup.getGlobalHookup().addPublisher(this);
    }

    public void initialize()
    {
    }

    public void cleanup()
    {
        Hookup.getGlobalHookup().removePublisher(this);
    }

    public void start()
    {

    }

    public void stop()
    {

    }
    public void suspend()
    {

    }
    public void resume()
    {

    }
    public void stopCommand()
    {
      fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }
    public void startWithFilters(String type_of_filter,Vector start_filters, Vector adv_filters)
    {
        // The string returned for the new QUERY action becomes the event's third argument, so
        // listeners can tell which action the filters belong to.
        String temp = startNewCATlet();
        QueryFiltersEvent myEvent = new QueryFiltersEvent(this,"QueryFiltersEvent",temp);
        // The event is marked as not affected and carries the query object type, the basic filters
        // and the advanced filters unchanged.
        myEvent.is_affected = false;
        myEvent.queryObject = type_of_filter;
        myEvent.filters = start_filters;
        myEvent.adv_filters = adv_filters;
        fireQueryFiltersEvent(myEvent);

    }

    public String startNewCATlet()
    {
        CommonSupport.showWaitingCursor();
        // The waiting cursor is shown only while the action is created.
        String temp = CommonSupport.createActionwithType("QUERY");
        CommonSupport.hideWaitingCursor();
        return temp;
    }


    public void getOpenUserQuery()
    {
        String queryName = startNewCATlet();
        createAndTransferObjectEvent(queryName);
    }


    private void createAndTransferObjectEvent(String queryName)
    {
        TransferObjectEvent myEvent = new TransferObjectEvent(this,"TransferObjectEvent",queryName);
        // Listeners receive this purpose text with the name of the new query action.
        myEvent.Purpose = "Start -> Open Query";
        fireTransferObjectEvent(myEvent);
    }


  public void addTransferObjectListener(TransferObjectListener l) {
    listenerList.add(com.lanvebex.vpm.event.TransferObjectListener.class, l);
  }

  public void removeTransferObjectListener(TransferObjectListener l) {
    listenerList.remove(com.lanvebex.vpm.event.TransferObjectListener.class, l);
  }

  public void fireTransferObjectEvent(TransferObjectEvent ev) {
    // Guaranteed to return a non-null array
    Object[] listeners = listenerList.getListenerList();
    // Process the listeners last to first, notifying those
    // that are interested in this event
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      // Both listener kinds share one list, so the class slot of each pair selects the listeners
      // to notify.
      if (listeners[i] == com.lanvebex.vpm.event.TransferObjectListener.class) {
        ((TransferObjectListener) listeners[i + 1]).transferObjectPerformed(ev);
      }
    }
  }


  public void addQueryFiltersEventListener(QueryFiltersListener listener)
  {
    listenerList.add(com.lanvebex.vpm.event.QueryFiltersListener.class, listener);
  }

  public void removeQueryFiltersEventListener(QueryFiltersListener listener)
  {
    listenerList.remove(com.lanvebex.vpm.event.QueryFiltersListener.class, listener);
  }

  public void fireQueryFiltersEvent(QueryFiltersEvent event)
  {
    // Guaranteed to return a non-null array
    Object[] listeners = listenerList.getListenerList();
    // Process the listeners last to first, notifying those
    // that are interested in this event
    for (int i = listeners.length - 2; i >= 0; i -= 2)
      {
        if (listeners[i] == com.lanvebex.vpm.event.QueryFiltersListener.class)
          {
            ((QueryFiltersListener) listeners[i + 1]).queryFiltersPerformed(event);
          }
      }
  }




}
