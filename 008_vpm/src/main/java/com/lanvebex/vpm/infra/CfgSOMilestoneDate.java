package com.lanvebex.vpm.infra;

import com.lanvebex.vpm.config.services.CfgSOManager;

import java.util.Date;

/**
 * A date based milestone.
 */
public class CfgSOMilestoneDate extends CfgSOMilestone {
  /**
   * Returns the current value of the milestone
   */
  public Object getValue(){
    // The date is held as a CfgSODate in attribute "d" and is unwrapped to a java.util.Date here.
    CfgSODate d = (CfgSODate)CfgSOManager.getSOValue(this,"d");
    return d.getDate();
  }
  
  /**
   * Sets the value of the milestone
   * @param sodate
   */
  public void setValue(CfgSODate sodate){
    CfgSOManager.setSOValue(this,"d",sodate);     
  }
  
  /**
   * Sets the value of the milestone
   * @param date
   */
  public void setValue(Date date){
    // A plain Date is first wrapped in a new CfgSODate, so both setters write the same "d"
    // attribute.
    CfgSODate d = CfgSODate.createSODate(date);
    CfgSOManager.setSOValue(this,"d",d);
  }
  
  /**
   * Instanciates the dateMilestone type.
   * @return A CfgSOMilestoneDate
   */
  public static CfgSOMilestoneDate createCfgSOMilestone() {
    // Returns null when the startup cannot be found.
    CfgSOMilestoneDate ms = (CfgSOMilestoneDate) CfgSOMilestone.create(
        "CfgSOMilestoneDate");
    return ms;
  }
}
