package com.lanvebex.vpm.config.objects;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;

/** This Specification managment interface */

public abstract class ConfigSpecRetrievalStrategy
  implements SpecRetrievalStrategy
{

  /*----------------*/
  /*  ATTRIBUTES    */
  /*----------------*/

  private ConfigModel configModel = null;

  /*----------------*/
  /*  CONSTRUCTOR   */
  /*----------------*/

  public ConfigSpecRetrievalStrategy ()
  {
    // Each strategy instance creates and owns one ConfigModel, which subclasses reach only through
    // getConfigModel.
    configModel = new ConfigModel();
  }

  protected ConfigModel getConfigModel()
  {
    return configModel;
  }

  /*----------------*/
  /*  PUBLIC METHODS */
  /*----------------*/
  /**
   * Retrieves specification objects for a given context
   * @param rootNode Node from which Spec objects should be retrieved
   * @return XNode[] array containing Specification objects
   */
  public abstract XNode [] retrieveSpecs(Node rootNode);

  /**
   * Variant of retrieveSpecs that also takes an XNode; each subclass decides how the two roots are
   * used.
   */
  public abstract XNode [] retrieveSpecs(Node rootNode1, XNode rootNode2);

} /* fin de classe  */
