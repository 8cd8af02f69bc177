package com.lanvebex.vpm.infra;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;

/**
 * Class of a modification (or group of modifications) of the configuration, as returned by the server.<br>
 * Its attributes are read through CfgSOManager.
 */
public class CfgSOModification extends CATSpecObject {
}
