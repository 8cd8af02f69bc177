package com.lanvebex.vpm.infra;

import com.lanvebex.vpm.config.services.CfgSOManager;

/**
 * A range based milestone.
 */
public class CfgSOMilestoneRange extends CfgSOMilestone {
  /**
   * Returns the current value of the milestone
   */
  public Object getValue() {
    // The rank in integer attribute "r" is boxed, so labels and toString show it as "{n}".
    return new Integer(CfgSOManager.getIntegerValue(this, "r"));
  }

  /**
   * Sets the value of the milestone
   * @param r
   */
  public void setValue(Integer r) {
    // r must not be null, because unboxing a null throws NullPointerException.
    setValue(r.intValue());
  }

  /**
   * Sets the value of the milestone
   * @param r
   */
  public void setValue(int r) {
    CfgSOManager.setIntegerValue(this, "r", r);
  }
  
  /**
   * Instanciates the range type.
   * @return A CfgSOMilestoneRange
   */
  public static CfgSOMilestoneRange createCfgSOMilestone() {
    // Returns null when the startup cannot be found.
    CfgSOMilestoneRange ms = (CfgSOMilestoneRange) CfgSOMilestone.create(
        "CfgSOMilestoneRange");
    return ms;
  }

}
