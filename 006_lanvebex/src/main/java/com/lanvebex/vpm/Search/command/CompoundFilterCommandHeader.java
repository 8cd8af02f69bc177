package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;

/**
 * Base header that keeps its listeners on one master CATlet at a time through the
 * installListener/uninstallListener hooks.
 */
public class CompoundFilterCommandHeader extends CmdHeader{

  // Trace
  protected Trace cmdTrace = Trace.getInstance("CompoundFilter");

  // Constructor
  public CompoundFilterCommandHeader() {
    cmdTrace.println("CompoundFilterCommandHeader::CompoundFilterCommandHeader", 10);
    setEnabled(true);
  }

  public void setMasterCATlet(ICATlet inTlet) {
    cmdTrace.println("CompoundFilterCommandHeader::setMasterCATlet( ICATlet catlet )", 10);

    // If a tlet is already registered, remove listeners
    if(getMasterCATlet() != null) {
      // The old CATlet's listeners are removed before it is replaced, so listeners never remain on
      // two CATlets.
      uninstallListener();
    }

    // installListener runs only after this call, so the hook sees the new CATlet through
    // getMasterCATlet().
    super.setMasterCATlet(inTlet);

    // Register to the new catlet
    installListener();
  }

  public void cleanup() {
    cmdTrace.println("CompoundFilterCommandHeader::cleanup()", 10);

    // If a tlet is register, remove listeners
    if(getMasterCATlet() != null) {
      // Skipped when no CATlet was set, so uninstallListener always has a non-null master CATlet.
      uninstallListener();
    }

    // Unregister from the tlet
    super.cleanup();
  }


  // Hook for subclasses; only traces here
  protected void installListener() {

    cmdTrace.println("CompoundFilterCommandHeader::installListener", 10);
  }

  // Hook for subclasses; only traces here
  protected void uninstallListener() {

    cmdTrace.println("CompoundFilterCommandHeader::uninstallListener", 10);
  }

}
