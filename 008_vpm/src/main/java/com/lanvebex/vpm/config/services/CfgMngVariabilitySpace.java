/*
 * Manages named variability spaces on the server through four commands: create by name, destroy by
 * name, fetch one by name, and fetch all. Each public static method lazily creates a shared
 * command object and passes it the name where there is one. It then runs execute(), reports a
 * VPMServerException in the VPM error dialog, prints any other exception, hides the waiting
 * cursor, and returns what the command stored. Names travel in the "NAME" attribute, and results
 * are read back from the input object io in processResults. The result-carrying commands clear
 * their previous result before or at the start of each run.
 */
package com.lanvebex.vpm.config.services;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrAccess;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.infra.CfgSOVariabilitySpace;
import com.lanvebex.vpm.single_idl.SingleIDLCmdBase;

public class CfgMngVariabilitySpace
{
  /**
   * Trace channel shared by this class and its commands for their debug messages.
   */
  private static Trace  display = Trace.getInstance("CfgSIDLCmd");

  /**
   * Creates a variability space named strVariabilitySpace and returns the object read from the
   * "SOVS" result attribute. It returns null if the run fails, since setArgs clears the stored
   * result. A null name makes processInputs throw IllegalArgumentException before anything is
   * sent.
   */
  public static CfgSOVariabilitySpace createVariabilitySpace(String strVariabilitySpace)
  {
    display.println("CfgMngVariabilitySpace:getVariabilitySpace(strVariabilitySpace)");
    CfgSOVariabilitySpace r_sovs = null;
    if (null == cmdCreateVariabilitySpace)
      cmdCreateVariabilitySpace = new CreateVariabilitySpaceCmd();

    cmdCreateVariabilitySpace.setArgs(strVariabilitySpace);
    try 
    {
      cmdCreateVariabilitySpace.execute();
    }
    catch (VPMServerException e)
    {
      VpmUtilities.displayVPMErrorDialog(e);
    }
    catch (Exception e) 
    {
      e.printStackTrace();    
    }
    CommonSupport.hideWaitingCursor();
    return cmdCreateVariabilitySpace.getResult();
  }

  /**
   * Deletes the named variability space. Nothing is returned, so callers learn of a failure only
   * through the error dialog or the printed trace.
   */
  public static void destroyVariabilitySpace(String strVariabilitySpace)
  {
    display.println("CfgMngVariabilitySpace:getVariabilitySpace(strVariabilitySpace)");
    if (null == cmdDestroyVariabilitySpace)
      cmdDestroyVariabilitySpace = new DestroyVariabilitySpaceCmd();

    cmdDestroyVariabilitySpace.setArgs(strVariabilitySpace);
    try 
    {
      cmdDestroyVariabilitySpace.execute();
    }
    catch (VPMServerException e)
    {
      VpmUtilities.displayVPMErrorDialog(e);
    }
    catch (Exception e) 
    {
      e.printStackTrace();    
    }
    CommonSupport.hideWaitingCursor();
  }
  
  /**
   * Fetches one variability space by name, with the same input and result attributes as creation:
   * "NAME" goes in and "SOVS" comes out. It returns null if the run fails, because setArgs clears
   * the previous result.
   */
  public static CfgSOVariabilitySpace getVariabilitySpace(String strVariabilitySpace)
  {
    display.println("CfgMngVariabilitySpace:getVariabilitySpace(strVariabilitySpace)");
    CfgSOVariabilitySpace r_sovs = null;
    if (null == cmdGetVariabilitySpace)
      cmdGetVariabilitySpace = new GetVariabilitySpaceCmd();

    cmdGetVariabilitySpace.setArgs(strVariabilitySpace);
    try 
    {
      cmdGetVariabilitySpace.execute();
    }
    catch (VPMServerException e)
    {
      VpmUtilities.displayVPMErrorDialog(e);
    }
    catch (Exception e) 
    {
      e.printStackTrace();    
    }
    CommonSupport.hideWaitingCursor();
    return cmdGetVariabilitySpace.getResult();
  }
  
  /**
   * Returns every variability space as an array. The result is null when no space is listed or
   * when the "VSLIST" attribute is absent, so an empty array is never returned from a completed
   * results step.
   */
  public static CfgSOVariabilitySpace[] getAllVariabilitySpace()
  {
    display.println("CfgMngVariabilitySpace:getVariabilitySpace(strVariabilitySpace)");
    CfgSOVariabilitySpace[] r_asovs = null;
    if (null == cmdGetAllVariabilitySpace)
      cmdGetAllVariabilitySpace = new GetAllVariabilitySpaceCmd();
    try 
    {
      cmdGetAllVariabilitySpace.execute();
    }
    catch (VPMServerException e)
    {
      VpmUtilities.displayVPMErrorDialog(e);
    }
    catch (Exception e) 
    {
      e.printStackTrace();    
    }

    CommonSupport.hideWaitingCursor();
    return cmdGetAllVariabilitySpace.getResult();
  }

  /**
   * One shared, lazily created instance per command kind; their stored arguments and results carry
   * over between calls until the next setArgs or run.
   */
  private static CreateVariabilitySpaceCmd   cmdCreateVariabilitySpace = null;
  private static DestroyVariabilitySpaceCmd  cmdDestroyVariabilitySpace = null;
  private static GetVariabilitySpaceCmd      cmdGetVariabilitySpace = null;
  private static GetAllVariabilitySpaceCmd   cmdGetAllVariabilitySpace = null;

  // private Commands.
  private static class CreateVariabilitySpaceCmd extends SingleIDLCmdBase
  {
    // ------------------------
    // Public methods
    // ------------------------
    CreateVariabilitySpaceCmd() { super(); m_VSName = null; m_VS = null; }
    /**
     * Clearing m_VS here makes a failed run return null instead of the previously created space.
     */
    public void setArgs(String VSName)
    { 
      m_VSName = VSName;
      m_VS = null;
    }
    public String getCommandLateType()
    { return "CfgCreateVariabilitySpace"; }
    public CfgSOVariabilitySpace getResult() { return m_VS; }

    // -------------------------
    // Command callbacks
    // -------------------------
    @Override
    public void processInputs(CATISpecObject io) throws IllegalArgumentException, RuntimeException
    {
      // Rejects a null name before any attribute is written; an empty string is still sent as it
      // is.
      if (null == m_VSName)
        throw new IllegalArgumentException("Null arguments in CreateVariabilitySpaceCmd."); 

      try 
      {
          CfgSOManager.addStringAttribute(io,"NAME",m_VSName);
      } 
      catch (Exception e)
      {
        e.printStackTrace();
        // Any failure while adding the attribute is printed and rethrown as RuntimeException,
        // which stops the run.
        throw new RuntimeException("Unable to inputs attribute on SetVariabilitySpaceCmd.");
      }
    }
    @Override
    public void processResults(CATISpecObject io, CATISpecObject ro) throws RuntimeException
    {
      try 
      {
        // The created space is read from io's "SOVS" attribute and cast; a failed read or cast is
        // printed and rethrown as RuntimeException.
        m_VS = (CfgSOVariabilitySpace)CfgSOManager.getSOValue(io, "SOVS");
      }
      catch (Exception e) 
      {
          e.printStackTrace();
        throw new RuntimeException("ERROR in CreateVariabilitySpaceCmd on processResults");
      }
    }

    // ------------------------
    // Private members.
    // ------------------------
    private String m_VSName = null;
    private CfgSOVariabilitySpace  m_VS = null;
  } // end of class CreateVariabilitySpaceCmd

  // private Commands.
  private static class DestroyVariabilitySpaceCmd extends SingleIDLCmdBase
  {
    // ------------------------
    // Public methods
    // ------------------------
    DestroyVariabilitySpaceCmd() { super(); m_VSName = null;}
    /**
     * Keeps only the name; this command has no result to clear.
     */
    public void setArgs(String VSName)
    { m_VSName = VSName; }
    public String getCommandLateType()
    { return "CfgDestroyVariabilitySpace"; }

    // -------------------------
    // Command callbacks
    // -------------------------
    @Override
    public void processInputs(CATISpecObject io) throws IllegalArgumentException, RuntimeException
    {
      // Applies the same null check and "NAME" attribute as the create command.
      if (null == m_VSName)
        throw new IllegalArgumentException("Null arguments in CreateVariabilitySpaceCmd."); 

      try 
      {
          CfgSOManager.addStringAttribute(io,"NAME",m_VSName);
      } 
      catch (Exception e)
      {
        e.printStackTrace();
        throw new RuntimeException("Unable to inputs attribute on SetVariabilitySpaceCmd.");
      }
    }
    
    /**
     * Nothing is read back after a destruction.
     */
    @Override
    public void processResults(CATISpecObject io, CATISpecObject ro) throws RuntimeException
    {
    }

    // ------------------------
    // Private members.
    // ------------------------
    private String m_VSName = null;
  } // end of class DestroyVariabilitySpaceCmd
  
  
    // private Commands.
  private static class GetVariabilitySpaceCmd extends SingleIDLCmdBase
  {
    // ------------------------
    // Public methods
    // ------------------------
    GetVariabilitySpaceCmd() { super(); m_VSName = null; m_VS = null; }
    public void setArgs(String VSName)
    { 
      // Clearing m_VS here makes a failed lookup return null rather than the previous space.
      m_VSName = VSName;
      m_VS = null;
    }
    public String getCommandLateType()
    { return "CfgGetVariabilitySpace"; }
    public CfgSOVariabilitySpace getResult() { return m_VS; }

    // -------------------------
    // Command callbacks
    // -------------------------
    @Override
    public void processInputs(CATISpecObject io) throws IllegalArgumentException, RuntimeException
    {
      if (null == m_VSName)
        throw new IllegalArgumentException("Null arguments in CreateVariabilitySpaceCmd."); 

      try 
      {
          CfgSOManager.addStringAttribute(io,"NAME",m_VSName);
      } 
      catch (Exception e)
      {
        e.printStackTrace();
        throw new RuntimeException("Unable to inputs attribute on SetVariabilitySpaceCmd.");
      }
    }
    @Override
    public void processResults(CATISpecObject io, CATISpecObject ro) throws RuntimeException
    {
      try 
      {
        // Uses the same "SOVS" result attribute as the create command.
        m_VS = (CfgSOVariabilitySpace)CfgSOManager.getSOValue(io, "SOVS");
      }
      catch (Exception e) 
      {
          e.printStackTrace();
        throw new RuntimeException("ERROR in CreateVariabilitySpaceCmd on processResults");
      }
    }

    // ------------------------
    // Private members.
    // ------------------------
    private String m_VSName = null;
    private CfgSOVariabilitySpace  m_VS = null;
  } // end of class GetVariabilitySpaceCmd


  // GetAllVariabilitySpaceCmd ---------------------

  private static class GetAllVariabilitySpaceCmd extends SingleIDLCmdBase
  {
    // ------------------------
    // Public methods
    // ------------------------
    GetAllVariabilitySpaceCmd() { super(); m_VSName = null; m_aVS = null; }
    public String getCommandLateType()
    { return "CfgGetAllVariabilitySpaces"; }
    public CfgSOVariabilitySpace[] getResult() { return m_aVS; }

    // -------------------------
    // Command callbacks
    // -------------------------
    @Override
    public void processInputs(CATISpecObject io) throws IllegalArgumentException, RuntimeException 
    {
      // Clears the previous array at the start of each run, since this command has no setArgs; no
      // input attributes are sent.
      m_aVS = null;
    }

    public void processResults(CATISpecObject io, CATISpecObject ro) throws RuntimeException
    {
      try 
      {
        display.println("GetAllVariabilitySpaceCmd.ProcessResult !");
        CATISpecAttrAccess refIOsao = null;
        // io is cast to CATISpecAttrAccess so that the presence of "VSLIST" can be tested before
        // it is read; a missing attribute leaves m_aVS null.
        refIOsao = (CATISpecAttrAccess)io;
        display.println("GetAllVariabilitySpaceCmd.ProcessResult CAST iOutputs en AttrAccess!");

        if (true == refIOsao.testAttrName("VSLIST"))
        {
          CATISpecObject[] spec_objects = null;
          display.println("GetAllVariabilitySpaceCmd.ProcessResult testAttrName on VSLIST return TRUE !");
          spec_objects = CfgSOManager.getSOListValue(io, "VSLIST");
          // Copies each listed object into a typed array in list order, casting one by one; for
          // example, three listed objects give an array of length three, while a zero-length list
          // gives null.
          if (0 != spec_objects.length)
          {
            m_aVS = new CfgSOVariabilitySpace[spec_objects.length];
            for (int i=0; i<spec_objects.length; i++)
              m_aVS[i] = (CfgSOVariabilitySpace)spec_objects[i];
          }
          else
          {
            display.println("GetAllVariabilitySpaceCmd.ProcessResult output is null !");
            m_aVS =null;
          }
        }
        else
        {
          display.println("GetAllVariabilitySpaceCmd.ProcessResult testAttrName on VSLIST return FALSE !");
          display.println("WE ARE IN DEEP SHEAT NO THERE IS NO VS AT ALL THAT'S ALL !");
        }
      }
      catch (Exception e) 
      {
          e.printStackTrace();
        // Any error, including a failed cast of a listed object, is printed and rethrown as
        // RuntimeException.
        throw new RuntimeException("ERROR in GetVariabilitySpaceCmd on processResults");
      }
    }


    // ------------------------
    // Private members.
    // ------------------------
    private String m_VSName = null;
    private CfgSOVariabilitySpace[] m_aVS = null;
  } // end of class GetAllVariabilitySpaceCmd

  
}
