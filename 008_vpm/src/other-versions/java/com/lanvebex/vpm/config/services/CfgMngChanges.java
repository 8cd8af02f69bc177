package com.lanvebex.vpm.config.services;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.NlsBaseObject;
import com.lanvebex.vpm.idl_interfaces.NlsChange;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.single_idl.SingleIDLCmdBase;

import java.util.Vector;

/**
 * CfgMngChanges services class.
 */

public class CfgMngChanges
{

  /**
   * Internal command used to set changes.
   */
  private static class SetChangesCmd extends SingleIDLCmdBase
  {
    /**
     * Array of changes to set.
     */
    private NlsChange[] m_Changes=null;

    /**
     * Change view uid.
     */
    private byte[] m_UidCV=null;

    /**
     * Constructor.
     * Creates an instance of the command class to set changes.
     */
    SetChangesCmd(NlsChange[] xChanges,byte[] xUidCV)
    {
      m_Changes   =xChanges;
      m_UidCV     =xUidCV;
    }

    /**
     * Return late type of command.
     */
    public String getCommandLateType()
    {
      return "CfgSetChanges";
    }

    public void processInputs(CATISpecObject x) throws IllegalArgumentException,RuntimeException
    {

      // Both inputs are required; a missing one fails before any attribute is added to x.
      if(null!=m_Changes && null!=m_UidCV)
      {
        try
        {
          CATISpecObject list=null;

          // Set list of changes
          list= CfgStreamer.ChangeSeqToSpecObjectList(m_Changes);
          // The changes are stored as a spec object list under "Changes", and the change view uid
          // is stored as raw bytes under "UidCV".
          CfgSOManager.addSOAttribute(x,"Changes",list);

          // Set Uids
          CfgSOManager.addByteArrayAttribute(x,"UidCV",m_UidCV);
        }
        catch(Exception e)
        {
          e.printStackTrace();
          throw new RuntimeException("Unable to add the attribute UidCV on the Inputs command attribute.");
        }
      }
      else
        throw new IllegalArgumentException("The Change arguments are null.");
    }

    /**
     * Do not retrieve any result.
     */
    public void processResults(CATISpecObject x,CATISpecObject y)throws RuntimeException
    {
    }

  }


/**
 * Creates a command to set specified changes in a change view.
 * Nothing is done if an argument is null.
 */
public static void setChanges(
   NlsChange[]            xChanges,
   byte[]                 xUidCV)
{
  // With a null argument no command is built and the cursor is never shown, so the call does
  // nothing.
  if(null!=xChanges && null!=xUidCV)
  {
    CommonSupport.showWaitingCursor();

    SingleIDLCmdBase cmd = new SetChangesCmd(
        xChanges,
        xUidCV);

    // Failures are reported to the user or the trace, never rethrown, so the caller cannot tell
    // whether the changes were set.
    try
      {
        cmd.execute();
      }
    catch(VPMServerException e)
    {
      VpmUtilities.displayVPMErrorDialog(e);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }

    // Reached after either catch, so the cursor is restored whenever execute fails with an
    // Exception.
    CommonSupport.hideWaitingCursor();
  }
}


/**
 * Internal command used to read changes from DB (other operation changes).
 */
private static class GetChangesCmd extends SingleIDLCmdBase
{
/**
        * Change view uid.
        */
private byte[]   m_aUidCV             = null;

/**
        * user
        */
private String m_strUserName          = null;

/**
 * Construct side (late types).
 */
private String[] m_astrLateTypes      = null;

/**
        * Array of changes read.
        */
private NlsChange[]  m_aChange        = null;

/**
        * Array of modified objects
        */
private NlsBaseObject[] m_aBaseObject = null;

/**
 * Constructor.
 * Creates an instance of the command class to get changes.
 */
GetChangesCmd(byte[] xUidCV, String xUserName, String[] xLateTypes)
{
        m_aUidCV        = xUidCV;
        m_strUserName   = xUserName;
        m_astrLateTypes = xLateTypes;
        // Both stay null until processResults succeeds, so the getters return null before or after
        // a failed execution.
        m_aChange       = null;
        m_aBaseObject   = null;
}

/**
 * Return late type of command.
 */
public String getCommandLateType()
{
        return("CfgGetOperations");
}

/**
 * Return an array of changes from DB.
 */
public NlsChange[] getChanges()
{
        return(m_aChange);
}

/**
 * Return an array of changed elements.
 */
public NlsBaseObject[] getBaseObject()
{
        return(m_aBaseObject);
}


public void processInputs(CATISpecObject x) throws IllegalArgumentException,RuntimeException
{
        // User name and late types are required here as well as the uid. getChanges checks the
        // same three values first.
        if(null!=m_aUidCV && null!=m_strUserName &&  null != m_astrLateTypes)
        {
                try
                {
                        CfgSOManager.addByteArrayAttribute(x,"UidCV",m_aUidCV);
                        CfgSOManager.addStringAttribute(x,"UserName",m_strUserName);
                        CfgSOManager.addStringListAttribute(x,"LateTypes",m_astrLateTypes);
                }
                catch(Exception e)
                {
                       e.printStackTrace();
                       throw new RuntimeException("Unable to add Inputs attribute on GetChangesCmd.");
                }
        }
        else
                throw new IllegalArgumentException("null argument in GetChangesCmd.");
}

/**
 * Reads the changes and the modified objects from the results.
 */
public void processResults(CATISpecObject x,CATISpecObject y)throws RuntimeException
{
        try
        {
                // Both lists are read from the first argument; the second is ignored.
                CATISpecObject  changeList        = CfgSOManager.getSOValue(x,"Changes");
                CATISpecObject  modifList         = CfgSOManager.getSOValue(x,"Modifications");

                m_aChange     = CfgStreamer.ChangeSeqFromSpecObjectList(changeList);
                m_aBaseObject = CfgStreamer.BaseObjectSeqFromSpecObjectList(modifList);
        }
        catch(Exception e)
        {
                e.printStackTrace();
                throw new RuntimeException("ERROR during processResult on GetChangesCmd.");
        }
}

}




/**
 * Gets the changes of a change view for the given user and late types.
 * Returns a vector holding the changes and two empty arrays, or null on failure.
 */
public static Vector getChanges(
   byte[]              xUidCV,
   String              xUserName,
   String[]            xLateTypes)
{
   // Debug output is printed before validation. Bytes print as signed decimals with no separator,
   // so {1,-2} shows "1-2".
   System.out.print("\ngetOperation\n");
   System.out.print("\nUser Name : "+xUserName);
   System.out.print("\nUid CV    : ");
if(xUidCV != null)
for(int i=0;i<xUidCV.length;i++)
System.out.print(xUidCV[i]);
   System.out.print("\nLateType  : ");
if(xLateTypes != null)
for(int i=0;i<xLateTypes.length;i++)
System.out.print(xLateTypes[i]+", ");

  // Stays null when an input is null or execute throws, which is how callers detect failure.
  Vector        vOutput = null;

  if(null!=xUidCV && null!=xUserName && null!=xLateTypes)
  {
    CommonSupport.showWaitingCursor();
    GetChangesCmd cmd = new GetChangesCmd(
        xUidCV,
        xUserName,
        xLateTypes);

    try
      {
        cmd.execute();
        // The vector always holds three slots: the changes read, then two empty NlsBaseObject
        // arrays in slots 1 and 2.
        vOutput          = new Vector(3);
        vOutput.addElement((Object)cmd.getChanges());
        vOutput.addElement((Object)(new NlsBaseObject[0]));
        vOutput.addElement((Object)(new NlsBaseObject[0]));
      }
    catch(VPMServerException e)
    {
      VpmUtilities.displayVPMErrorDialog(e);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }

    CommonSupport.hideWaitingCursor();
  }
  else
          System.out.print("CfgMngChanges::getChanges \t !!! At least one input is empty !!! ");


  return vOutput;
}



}
