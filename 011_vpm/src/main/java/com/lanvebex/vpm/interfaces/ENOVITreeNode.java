package com.lanvebex.vpm.interfaces;

import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * A node of an editor tree holding a PDM object. Its XNode may be "light" (partly read) until the
 * full one is read and set; the node knows whether something may be pasted under it.
 */
public interface ENOVITreeNode {

  public XNode getXNode();

  public void setXNode(XNode xnode);

  public boolean isLightXNode();

  public void setIsLightXNode(boolean light);

  public void computePastability();

  public boolean isPastable();

  /**
   * Forgets what was computed for the node so that it is computed again.
   */
  public void reset();

  /**
   * The lock state of the object as seen by the logged user.
   */
  public String getLockType(LogonEvent logon);

  public String getLongName();

  /**
   * The title of the configuration the node is seen in.
   */
  public String getConfigTitleName();
}
