/*
 * Retrieves the specifications defining a product type: both retrieveSpecs forms hand their nodes
 * straight to the getPTTypeSpecs calls of the model returned by getConfigModel.
 */
package com.lanvebex.vpm.config.objects;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * Retrieves the specifications that define a product type.
 */
public class TypeDefSpecRetrievalStrategy extends ConfigSpecRetrievalStrategy
{
  public XNode [] retrieveSpecs(Node rootNode)
  {
    return getConfigModel().getPTTypeSpecs(rootNode);
  }

  public XNode [] retrieveSpecs(Node rootNode1, XNode rootNode2)
  {
    // No filtering happens here; any restriction to the product specification is left to
    // getPTTypeSpecs.
    return getConfigModel().getPTTypeSpecs(rootNode1, rootNode2);
  }
}
