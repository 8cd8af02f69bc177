/*
 * Builds a leaf tree node labelled with the domain and effectivity strings read from a spec
 * object.
 */
package com.lanvebex.vpm.config.config_tree;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.vpm.config.services.CfgSOManager;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Node of an effectivity in one domain, read from its spec object: "domain: effectivity".
 */
public class DomainEffectivityTreeNode extends DefaultMutableTreeNode
{
    public DomainEffectivityTreeNode(CATISpecObject pEffectivity)
    {
        String domain = CfgSOManager.getStringValue(pEffectivity, "domain");
        String effectivity = CfgSOManager.getStringValue(pEffectivity, "effectivity");
        // A null or empty domain drops the prefix, so domain "" with effectivity "A" gives "A"; a
        // null effectivity leaves just "dom: ".
        setUserObject(((null == domain || domain.length() == 0) ? "" : domain + ": ")
                      + ((null == effectivity) ? "" : effectivity));
        setAllowsChildren(false);
    }
}
