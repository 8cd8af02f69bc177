/*
 * Asks the server to expand effectivities for a set of related items, identified by raw uuids,
 * through one of two expandEffectivity overloads. Each overload checks its arguments, builds an
 * ExpandEffectivityCmd carrying either a modification uid or domain effectivities, and executes it
 * while the waiting cursor is shown. The command's processInputs writes the uuid list and the
 * optional input that was supplied onto the input spec object. No results are read back, so
 * success is judged from the return code alone.
 */
package com.lanvebex.vpm.config.services;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.NlsDomainEffectivity;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.infra.CfgSOUuidList;
import com.lanvebex.vpm.single_idl.SingleIDLCmdBase;

public class CfgMngEffectivities
{

/**
 * Trace for internal use.
 */
private static Trace cfgTraces = Trace.getInstance("CfgMngEffectivities");

/**
 * Internal command used to expand effectivities.
 */
private static class ExpandEffectivityCmd extends SingleIDLCmdBase
{
  /**
   * input group modifications
   */
  private byte[] m_aUidMod = null;
  /**
   * input domain effectivities
   */
  private NlsDomainEffectivity[][]  m_aaDoEff = null;
  /**
   * uuids of the related items
   */
  private byte[][]  m_aaIIs = null;


  /**
   * Constructor.
   * Creates an instance of the command class to expand effectivities.
   */
  ExpandEffectivityCmd(
      byte[]                    xUidMod,
      byte[][]                  xaaIIs,
      NlsDomainEffectivity[][]  xaaDoEff)
{
  m_aUidMod = xUidMod;
  m_aaDoEff = xaaDoEff;
  m_aaIIs = xaaIIs;

}

/**
 * Return late type of command.
 */
public String getCommandLateType()
{
  return("CfgExpandEffectivity");
}


public void processInputs(CATISpecObject x) throws IllegalArgumentException, RuntimeException
{

  // Related items are mandatory, plus at least one of the modification uid and the domain
  // effectivities; otherwise an IllegalArgumentException is thrown.
  if(null!=m_aaIIs &&  (null!=m_aaDoEff ||  null!=m_aUidMod))
  {
    // Any failure while adding attributes is printed and rethrown as a RuntimeException.
    try
    {
      // IIs
      CfgSOManager.addSOAttribute(x,"lstUuid",setSOlstUuid(m_aaIIs));
      // uid of the modification
      if(null != m_aUidMod)
      CfgSOManager.addByteArrayAttribute(x,"UidMod",m_aUidMod);
      // updated effectivities
      if(null != m_aaDoEff)
      {
        CATISpecObject list=null;
        list = CfgStreamer.DomainEffectivitySeqSeqToSpecObjectList(m_aaDoEff);
        CfgSOManager.addSOAttribute(x,"DEs_lst",list);
      }
    }
    catch(Exception e)
    {
      e.printStackTrace();
      throw new RuntimeException("Unable to inputs attribute on ExpandEffectivityCmd.");
    }
  }
  else
    throw new IllegalArgumentException("Null arguments in ExpandEffectivityCmd.");
}

/**
 * Nothing is read from the result object, so callers see only the return code.
 */
public void processResults(CATISpecObject x,CATISpecObject y)throws RuntimeException
{

}

/**
* Build the list of Uuid
*/
    private CATISpecObject setSOlstUuid( byte[][] xaaIIs)
     {
          CATISpecObject lstUUID=null;
          if (xaaIIs==null)
          {
            cfgTraces.println(" %%% setSOlstUuid argument null. %%%");
            return lstUUID;
          }

          /// Creation of the SO
          lstUUID = CfgSOUuidList.createCfgSOUuidList();
          /// size of the array
          
          int very_big_size = xaaIIs.length;

          cfgTraces.println(" %%% Nombre de Uuid"+very_big_size);

          // An empty uuid array returns null instead of the freshly created empty list.
          if(very_big_size == 0 )
           {
             return null;
           }

          // Each uuid is appended in array order, with one trace line per element.
          for(int  x = 0; x < very_big_size  ; x++)
          {
                cfgTraces.println(" %%% setSOlstUuid element "+x+" %%%");
                ((CfgSOUuidList) lstUUID).append(xaaIIs[x]);
          }
          cfgTraces.println("*{@ GroupModSeqToSpecObjectList *{@ Exit @}*");
          return lstUUID;

     }

};

public static boolean expandEffectivity( byte[] xUidMod, byte[][]  xaaIIs)
{
   boolean bResult =false;

   // Both arguments must be non-null; otherwise the server is not called and false is returned.
   if(null!=xaaIIs && null!= xUidMod )
   {
     CommonSupport.showWaitingCursor();
     SingleIDLCmdBase cmd= new ExpandEffectivityCmd(
                              xUidMod,
                              xaaIIs,
                              null );

     try
     {
          cmd.execute();
          // Success means the command ran and returned code 0. A server exception shows an error
          // dialog and any other exception is printed, and both leave the result false.
          bResult = (cmd.getReturnCode()==0);
     }
     catch(VPMServerException e)
     {
       VpmUtilities.displayVPMErrorDialog(e);
     }
     catch(Exception e)
     {
       e.printStackTrace();
     }
     // Reached after either catch, so the cursor is restored even when the command fails with an
     // Exception.
     CommonSupport.hideWaitingCursor();
   }
   return bResult;
}

public static boolean expandEffectivity( NlsDomainEffectivity[][]  xaaDoEff, byte[][]  xaaIIs)
{
   boolean bResult =false;

   // Same flow as the overload above, but the domain effectivities are sent and the modification
   // uid is left null.
   if(null!=xaaIIs && null!=xaaDoEff)
   {
     CommonSupport.showWaitingCursor();
     SingleIDLCmdBase cmd= new ExpandEffectivityCmd(
                              null,
                              xaaIIs,
                              xaaDoEff);

     try
     {
          cmd.execute();
          bResult = (cmd.getReturnCode()==0);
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
   return bResult;
}

}
