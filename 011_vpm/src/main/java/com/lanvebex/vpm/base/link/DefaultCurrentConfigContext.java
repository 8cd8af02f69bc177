/*
 * Plain value holder for VPMCurrentConfigContext2. Each getter returns its field and each setter
 * replaces it, with no checks, copying or notification. The two constructors fill separate groups
 * of fields: one sets the client and server identity, the other sets the product, configurable
 * object and action. Fields a constructor leaves out stay null, 0 or false until their setters
 * run.
 */
package com.lanvebex.vpm.base.link;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.VpmXNodeInterface;

/**
 * A configuration context held by value, for objects sent away from their editor (filters, data
 * sources for other editors). It has no product context model: getCurrentContext and
 * getCurrentConfig return null. The context index is 0 and the session id null until set.
 */
public class DefaultCurrentConfigContext implements VPMCurrentConfigContext2 {

	private String clientID = null;
	private String serverHost = null;
	private VpmXNodeInterface product = null;
	private VpmXNodeInterface configurableObject = null;
	private XNode action = null;
	/**
	 * The array is kept as the same reference the caller passed, so later changes to it show
	 * through getCurrentContextID.
	 */
	private byte[] contextID = null;
	private int contextIndex = 0;
	private String peSessionID = null;
	private String chName = null;
	private boolean copsLoaded = false;

	public DefaultCurrentConfigContext(String clientID, String serverHost) {
		this.clientID = clientID;
		this.serverHost = serverHost;
	}

	/**
	 * clientID and serverHost have no setters, so a context built here keeps them null.
	 */
	public DefaultCurrentConfigContext(VpmXNodeInterface product,
			VpmXNodeInterface configurableObject, XNode action) {
		this.product = product;
		this.configurableObject = configurableObject;
		this.action = action;
	}

	public String getClientID() {
		return clientID;
	}

	public String getServerHost() {
		return serverHost;
	}

	public VpmXNodeInterface getCurrentProduct() {
		return product;
	}

	public void setCurrentProduct(VpmXNodeInterface product) {
		this.product = product;
	}

	public VpmXNodeInterface getConfigurableObject() {
		return configurableObject;
	}

	public void setConfigurableObject(VpmXNodeInterface configurableObject) {
		this.configurableObject = configurableObject;
	}

	public XNode getAction() {
		return action;
	}

	public void setAction(XNode action) {
		this.action = action;
	}

	public Object getCurrentContext() {
		return null;
	}

	public Object getCurrentConfig() {
		return null;
	}

	public byte[] getCurrentContextID() {
		return contextID;
	}

	/**
	 * This setter, like the context index and session ID setters, is not declared by either
	 * interface, so callers need this concrete type to use it.
	 */
	public void setCurrentContextID(byte[] contextID) {
		this.contextID = contextID;
	}

	public int getCurrentContextIndex() {
		return contextIndex;
	}

	public void setCurrentContextIndex(int contextIndex) {
		this.contextIndex = contextIndex;
	}

	public String getCurrentPESessionID() {
		return peSessionID;
	}

	public void setCurrentPESessionID(String peSessionID) {
		this.peSessionID = peSessionID;
	}

	public String getCHName() {
		return chName;
	}

	public void setCHName(String chName) {
		this.chName = chName;
	}

	public boolean getIsCopsLoaded() {
		return copsLoaded;
	}

	public void setIsCopsLoaded(boolean loaded) {
		copsLoaded = loaded;
	}
}
