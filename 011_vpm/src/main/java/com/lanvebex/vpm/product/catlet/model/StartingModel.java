/*
 * Starts the VPM server while the model is built and connects to it when a marker comes back;
 * isConnected stays false otherwise.
 */
package com.lanvebex.vpm.product.catlet.model;

import com.lanvebex.vpm.base.util.VpmModel;

public class StartingModel extends VpmModel {
	/**
	 * Field initializers run right after the superclass constructor, so the marker is already set
	 * when the constructor body checks it.
	 */
	String markerServer = launchVPMServer();

	boolean isConnected;

	public StartingModel(String domainName, String objectToGet) {
		super(domainName, objectToGet);
		if (markerServer != null)
			isConnected = connectServer(markerServer, 100);
	}

	public String getMarkerServer() {
		return markerServer;
	}

	public boolean isConnected() {
		return isConnected;
	}

}
