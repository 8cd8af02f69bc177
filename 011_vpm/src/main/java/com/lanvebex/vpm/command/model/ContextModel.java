/*
 * Holds a product context on a VPM server and runs session commands against it. Construction binds
 * to a server, either launched through the parent model or given by the caller, and stores the
 * context ID returned by VDPContextgetContextID. isDatasChanged and commitDB send that ID, while
 * saveSession sends none. Failed commands show an error dialog, and exceptions are printed and
 * turned into false.
 */
package com.lanvebex.vpm.command.model;

import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

public class ContextModel extends VpmModel {

  /**
   * Stays 0 when no server is given, the connection fails or the ID command throws.
   */
  protected int contextObject;
  
  public ContextModel( String catiaDocumentName, String documentType )
  {
    super( catiaDocumentName, documentType );
    // With no server supplied, one is launched through the parent model first; a null result skips
    // binding.
    String server = launchVPMServer();
    doBinding( server ); 
  }
  
  public ContextModel( String catiaDocumentName, String documentType, String server)
  {
    super( catiaDocumentName, documentType );
    doBinding(server); 
  }
  
  private void doBinding( String server )
  {
    if (server == null)
      return;

    // The ID is requested only when the connection succeeds.
    if (connectServer( server, 100 ) )
      {
        try
          {
            ENOVIAppCommand enovCmd   = com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory.createCommand("VDPContextgetContextID");
            if (!enovCmd.execute()) {
              VpmUtilities.displayVPMErrorDialog(enovCmd.getMessages());
            }
            // The result is read even after a failed execution, once the error dialog has been
            // shown.
            contextObject = ((ENOVIBaseCommand) enovCmd).getIntResult("result");
          }
        catch (Exception e)
          {
            System.err.println("Exception : " + e.getMessage());
            e.printStackTrace();
          }
      }
  }
  
  public int getProductContext()
  {
    return contextObject;
  }
  
  public boolean isDatasChanged()
  {
    try
      {
        ENOVIAppCommand enovCmd   = com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory.createCommand("VDSisSaveNeeded");
        ((ENOVIBaseCommand) enovCmd).setParameter("contextID", contextObject);
        if (!enovCmd.execute()) {
          VpmUtilities.displayVPMErrorDialog(enovCmd.getMessages());
        }
        // Returns the server's answer; also returns false when the command throws.
        return ((ENOVIBaseCommand) enovCmd).getBooleanResult("result");
      }
    catch (Exception e)
      {
        System.err.println("Exception : " + e.getMessage());
        e.printStackTrace();
      }
    return false;
  }
  
  public boolean saveSession()
  {
    try
      {
        ENOVIAppCommand enovCmd   = com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory.createCommand("VDPContextSaveSession");
        if (!enovCmd.execute()) {
          VpmUtilities.displayVPMErrorDialog(enovCmd.getMessages());
          return false;
        }
        return true;
      }
    catch (Exception e)
      {
        System.err.println("Exception : " + e.getMessage());
        e.printStackTrace();
      }
    return false;
  }
  
  public boolean commitDB()
  {
    try
      {
        ENOVIAppCommand enovCmd   = com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory.createCommand("VDPContextsaveProductContext");
        ((ENOVIBaseCommand) enovCmd).setParameter("ContextID", contextObject);
        if (!enovCmd.execute()) {
          VpmUtilities.displayVPMErrorDialog(enovCmd.getMessages());
          return false;
        }
        return true;
      }
    catch (Exception e)
      {
        e.printStackTrace();
      }
    return false;
  }
  
  /**
   * Listeners get a "Committed" event with null old and new values, so they must query the model
   * themselves.
   */
  public void firePropertyChange()
  {
    support.firePropertyChange("Committed", null, null);
  }
}
