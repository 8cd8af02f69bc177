package com.lanvebex.vpm.infra;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;

/**
 * Class of the result of a configuration analysis, as returned by the server.<br>
 * Its attributes are read through CfgSOManager.
 */
public class CfgSOAnalysis extends CATSpecObject {
}
