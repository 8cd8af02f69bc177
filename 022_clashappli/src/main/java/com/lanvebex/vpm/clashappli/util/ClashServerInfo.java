package com.lanvebex.vpm.clashappli.util;

/**
 * The clash server that runs an analysis job: its marker, its host and its port.
 */
public class ClashServerInfo {

	private String serverMarkerName;
	private String hostServerName;
	private short orbixPort;

	public ClashServerInfo(String serverMarkerName, String hostServerName, short orbixPort) {
		this.serverMarkerName = serverMarkerName;
		this.hostServerName = hostServerName;
		this.orbixPort = orbixPort;
	}

	public String GetServerMarkerName() {
		return serverMarkerName;
	}

	public String GetHostServerName() {
		return hostServerName;
	}

	public short GetOrbixPort() {
		return orbixPort;
	}
}
