package com.lanvebex.vpm.infra.method;

/**
 * What a CATPDMMethod is deployed with: the description of its BOMethod.
 */
public class CATPDMMethodDeploymentDescriptor
{
  private String desc = null;

  public String getBOMethodDesc()
  {
    return desc;
  }

  /**
   * Replaces the description.
   */
  public void overloadBOMethodDesc(String desc)
  {
    this.desc = desc;
  }
}
