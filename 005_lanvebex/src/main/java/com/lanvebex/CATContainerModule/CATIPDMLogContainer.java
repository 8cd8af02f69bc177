package com.lanvebex.CATContainerModule;

import com.lanvebex.vpm.infra.IPDMLogHeader;

/**
 * A container of PDM log entries with its log header.
 */
public interface CATIPDMLogContainer
{
  public IPDMLogHeader getLogHeader();
}
