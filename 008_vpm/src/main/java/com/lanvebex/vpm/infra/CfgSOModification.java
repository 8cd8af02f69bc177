package com.lanvebex.vpm.infra;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.vpm.config.services.CfgSOManager;
import com.lanvebex.vpm.xswing.ComparableString;
import com.lanvebex.vpm.xswing.ItfArboable;
import com.lanvebex.vpm.xswing.ItfComparable;

/**
 * Class of a modification (or group of modifications) of the configuration, as returned by the server.<br>
 * Its attributes are read through CfgSOManager. In the choosers' trees it stands on one level, under its name ("modName").
 */
public class CfgSOModification extends CATSpecObject implements ItfArboable {

  public int getLevelCount() { return 1; }

  public ItfComparable getLevelElement(int iLevel) {
    return new ComparableString(CfgSOManager.getStringValue(this, "modName"));
  }

  public Object getLevelIdentifier(int iLevel) {
    return "MODIFICATION";
  }
}
