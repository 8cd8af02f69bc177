package com.lanvebex.vpm.config.objects;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * Gives the specifications a product type view shows: each strategy retrieves its own kind of
 * specifications (type defining, authorized...).
 */
public interface SpecRetrievalStrategy
{
  /**
   * @param rootNode node from which the specifications are retrieved
   * @return the specifications
   */
  public XNode [] retrieveSpecs(Node rootNode);

  /**
   * @param rootNode1 node from which the specifications are retrieved
   * @param rootNode2 the product specification the retrieval is restricted to
   * @return the specifications
   */
  public XNode [] retrieveSpecs(Node rootNode1, XNode rootNode2);
}
