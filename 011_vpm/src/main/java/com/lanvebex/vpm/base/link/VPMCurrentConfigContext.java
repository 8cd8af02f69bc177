package com.lanvebex.vpm.base.link;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.VpmXNodeInterface;

/**
 * The configuration context an object is seen in: the product, its configurable object, the
 * current action and the product context of the editor that holds them. Editors (product editor,
 * navigators, search) implement it and pass themselves to filters and identity cards.
 */
public interface VPMCurrentConfigContext {

	public String getClientID();

	public String getServerHost();

	public VpmXNodeInterface getCurrentProduct();

	public void setCurrentProduct(VpmXNodeInterface product);

	public VpmXNodeInterface getConfigurableObject();

	public void setConfigurableObject(VpmXNodeInterface configurableObject);

	/**
	 * The current action, null when there is none.
	 */
	public XNode getAction();

	public void setAction(XNode action);

	/**
	 * The product context model of the editor, or null.
	 */
	public Object getCurrentContext();

	public Object getCurrentConfig();

	/**
	 * UUID of the server context, or null.
	 */
	public byte[] getCurrentContextID();

	/**
	 * Name of the active configuration handler, or null.
	 */
	public String getCHName();

	public void setCHName(String chName);

	public boolean getIsCopsLoaded();

	public void setIsCopsLoaded(boolean loaded);
}
