/*
 * Passes the server parameter and connector unchanged to the CATCorbaTube constructor and traces
 * the call, adding no other behavior.
 */
package com.lanvebex.vpm.infra;

public class CATVPMTube extends com.lanvebex.vpm.infra.CATCorbaTube   
implements com.lanvebex.vpm.infra.CATITube 
{

  public CATVPMTube(java.lang.String CATServerParam , com.lanvebex.vpm.infra.CATIConnector theCon ) {
    super(CATServerParam , theCon );
    CATCorbaTube.trace.println("CATVPMTube.CATVPMTube( "+CATServerParam+" , CATIConnector theCon , " );
  }
}
