package com.lanvebex.vpm.pctree.catlet.command.view;

import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNodeHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNodeSeqHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;

/**
 * This model class is in charge to provide the specification tree of a product class (the
 * "spec tree view" features) and its rule based validation.
 */
interface ProductSpecTreeModel
{
    /**
     * Get the specification tree: categories and specifications as a flat list, each node's Level
     * giving its depth under the product (1 for the first level).
     */
    Node[] getSpecTree();

    /**
     * Validates the tree given in retSpecTree with the configuration rules; the validated tree
     * (selections deduced, categories in conflict...) comes back in retSpecTree and the title of
     * the validation in retRoot.
     */
    void validateSpecTree(NlsNodeSeqHolder retSpecTree, NlsNodeHolder retRoot);
}
