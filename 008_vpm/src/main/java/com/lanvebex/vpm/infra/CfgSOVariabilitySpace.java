package com.lanvebex.vpm.infra;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;

/**
 * Class of a variability space of the configuration, as returned by the server.<br>
 * Its attributes are read through CfgSOManager.
 */
public class CfgSOVariabilitySpace extends CATSpecObject {
}
