/*
 * Contract for a configuration specification: category, spec and alias names with descriptions, a
 * boolean value, and text rendering chosen by one of four format codes.
 */
package com.lanvebex.vpm.config.interfaces;

import com.lanvebex.vpm.xswing.ItfArboable;

public interface CfgItfSpecification extends ItfArboable
{
  static int FORMAT_CAT_PIPE_SPEC = 0;
  static int FORMAT_ALWAYS_ALIAS =1;
  static int FORMAT_ALWAYS_CAT_SPEC=2;
  static int FORMAT_ALIAS_WHEN_AVAILABLE = 3;
  public String getCatName();
  public String getCatDesc();
  public String getSpecName();
  public String getSpecDesc();
  public String getAlias();
  public boolean getBooleanValue();
  public String toString(int  Format);
  public boolean isDefinedByName();
}
