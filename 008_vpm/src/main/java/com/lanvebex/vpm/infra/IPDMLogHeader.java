package com.lanvebex.vpm.infra;

/**
 * The header of a PDM log: the environment the logged objects belong to.
 */
public interface IPDMLogHeader
{
  public String getEnvironment();

  public void setEnvironment(String ipNewValue);
}
