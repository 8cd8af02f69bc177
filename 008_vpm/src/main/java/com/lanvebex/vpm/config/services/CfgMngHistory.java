package com.lanvebex.vpm.config.services;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.vpm.config.config_tree.ConfigTreeModel;

/**
 * Static access point to the configuration history of the objects.
 */
public class CfgMngHistory
{
    /**
     * @param iUid an instance, assembly relation or configured product root class
     * @return its configuration tree (effectivities, history of operations), or null on failure
     */
    public static ConfigTreeModel getConfigTree(byte[] iUid)
    {
        CATISpecObject io = CfgCmd.run("CfgGetConfigTree", new Object[] { "uid", iUid });
        CATISpecObject tree = (null == io) ? null : CfgSOManager.getSOValue(io, "tree");
        return (null == tree) ? null : new ConfigTreeModel(tree);
    }
}
