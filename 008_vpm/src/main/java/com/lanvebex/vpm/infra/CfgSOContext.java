package com.lanvebex.vpm.infra;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.vpm.config.services.CfgSOManager;

/**
 * Class of a configuration context (product or configuration view) as returned by the server:
 * its identifier, name and information text.
 */
public class CfgSOContext extends CATSpecObject {

  /**
   * Gets the context identifier.
   * @return the uid, null if not set.
   */
  public byte[] getUid(){
    return CfgSOManager.getByteArrayValue(this, "uid");
  }

  /**
   * Gets the context name.
   */
  public String getContextName(){
    return CfgSOManager.getStringValue(this, "name");
  }

  /**
   * Gets the context information text.
   */
  public String getInfo(){
    return CfgSOManager.getStringValue(this, "info");
  }
}
