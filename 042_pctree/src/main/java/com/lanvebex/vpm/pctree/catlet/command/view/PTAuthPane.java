package com.lanvebex.vpm.pctree.catlet.command.view;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;

/**
 * The specifications authorized (or denied) for the product types of a product class, or of the
 * given product type; the search/sort node, when given, narrows the specifications shown.
 */
public class PTAuthPane extends PTSpecsPane {

    public PTAuthPane(ConfigModel configModel, Node prcNode) {
        this(configModel, prcNode, null, null);
    }

    public PTAuthPane(ConfigModel configModel, Node prcNode, Node ptNode) {
        this(configModel, prcNode, ptNode, null);
    }

    public PTAuthPane(ConfigModel configModel, Node prcNode, XNode ssXNode) {
        this(configModel, prcNode, null, ssXNode);
    }

    public PTAuthPane(ConfigModel configModel, Node prcNode, Node ptNode, XNode ssXNode) {
        super(configModel, prcNode, ptNode, ssXNode);
        Node root = (ptNode != null) ? ptNode : prcNode;
        setSpecs((ssXNode == null) ? configModel.getPTAuthSpecs(root) : configModel.getPTAuthSpecs(root, ssXNode));
    }

    /**
     * One XNode per product type: its node followed by its authorized specifications.
     */
    public XNode[] getAuthSpecList() {
        return getChosenSpecList();
    }
}
