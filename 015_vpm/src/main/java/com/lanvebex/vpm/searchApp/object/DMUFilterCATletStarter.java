package com.lanvebex.vpm.searchApp.object;

import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.Filters.filterTreeNode;
import com.lanvebex.vpm.base.jnavigator.JNavigatorCATlet;

/**
 * This class listen the portal
 */
public class DMUFilterCATletStarter implements PortalURLHandler
{

  private Trace DMUTrace = Trace.getInstance("DMUFilterCATletStarter");

  /**
   * Navigator set up at construction; handlePortalURL does not use it.
   */
  private JNavigatorCATlet dmuStarter = null;

  public DMUFilterCATletStarter()
  {
    dmuStarter = new JNavigatorCATlet();
    
    filterTreeNode [] masterFilters =  dmuStarter.getMasterFilters();
    // Selects the DMU filter among the master filters, wherever it stands; none, nothing.
    for (int i = 0; masterFilters != null && i < masterFilters.length; i++)
      if (masterFilters[i] instanceof DMUFilterRoot) {
        dmuStarter.handleNavigatorSelectedNodeChange(masterFilters[i]);
        break;
      }
  }

  public void handlePortalURL(PortalURL[] thePortalURL)
  {
    DMUTrace.println("DMUFilterCATletStarter::handlePortalURL");
    // Portal URLs are only traced; nothing else is done with them.
    print(thePortalURL);
  }

  /**
   * print the allocated portal URL
   * @param theUrls
   */
  private void print(PortalURL[] theUrls)
  {
    if (theUrls != null)
    {
      DMUTrace.println("- urls.length = " + theUrls.length);
      for(int i = 0; i < theUrls.length; i++)
      {
	DMUTrace.println("- url[" + i + "] = " + theUrls[i].toString());
      }
    } else
    {
      DMUTrace.println("- urls == null");
    } // end if
  } // end print()

} // end class DMUFilterCATletStarter
