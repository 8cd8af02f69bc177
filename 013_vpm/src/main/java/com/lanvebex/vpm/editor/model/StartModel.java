/*
 * Launches a VPM server through the inherited model and records its marker and whether the
 * connection succeeded, both set once during construction.
 */
package com.lanvebex.vpm.editor.model;

import com.lanvebex.vpm.base.util.VpmModel;

public class StartModel extends VpmModel
{
	String markerServer;
	boolean isConnected;

	public StartModel(String serverHost, String marker)
    {
        super(serverHost, marker);
        markerServer=this.launchVPMServer();     
        // Without a marker no connection is tried, so isConnected keeps its default false.
        if (markerServer != null)
        	isConnected=connectServer(markerServer, 100);
    }
    public String getMarkerServer()
    {
    	return markerServer;
    }
    public boolean isConnected()
    {
    	return isConnected;
    }
}
