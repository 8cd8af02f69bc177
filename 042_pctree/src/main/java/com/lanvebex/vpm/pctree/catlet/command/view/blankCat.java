/*
 * Application object that either hands a given Node to its superclass or supplies a default XNode
 * built through AppliUtilities.
 */
package com.lanvebex.vpm.pctree.catlet.command.view;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.AppliUtilities;

class blankCat extends AbstractAppliObject
{
    public blankCat()
    {
    }
    
    protected blankCat(Node n)
    {
        super(n);
    }

    /**
     * The default XNode wraps a new node created from two fixed strings.
     */
    protected XNode createDefaultXNode()
    {
        return AppliUtilities.createXNode(AppliUtilities.createNode("", "ENOVIA_CATEGORY"));
    }
    

}
