/*
 * Retrieves the specifications authorized for a product type: both retrieveSpecs forms hand their
 * nodes straight to the getPTAuthSpecs calls of the model returned by getConfigModel.
 */
package com.lanvebex.vpm.config.objects;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * Retrieves the specifications authorized for a product type.
 */
public class AuthSpecRetrievalStrategy extends ConfigSpecRetrievalStrategy
{
  public XNode [] retrieveSpecs(Node rootNode)
  {
    return getConfigModel().getPTAuthSpecs(rootNode);
  }

  public XNode [] retrieveSpecs(Node rootNode1, XNode rootNode2)
  {
    // No filtering happens here; any restriction to the product specification is left to
    // getPTAuthSpecs.
    return getConfigModel().getPTAuthSpecs(rootNode1, rootNode2);
  }
}
