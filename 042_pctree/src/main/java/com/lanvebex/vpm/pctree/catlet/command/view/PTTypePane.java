package com.lanvebex.vpm.pctree.catlet.command.view;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;

/**
 * The specifications defining the product types of a product class, or the given product type;
 * the search/sort node, when given, narrows the specifications shown.
 */
public class PTTypePane extends PTSpecsPane {

    public PTTypePane(ConfigModel configModel, Node prcNode) {
        this(configModel, prcNode, null, null);
    }

    public PTTypePane(ConfigModel configModel, Node prcNode, Node ptNode) {
        this(configModel, prcNode, ptNode, null);
    }

    public PTTypePane(ConfigModel configModel, Node prcNode, XNode ssXNode) {
        this(configModel, prcNode, null, ssXNode);
    }

    public PTTypePane(ConfigModel configModel, Node prcNode, Node ptNode, XNode ssXNode) {
        super(configModel, prcNode, ptNode, ssXNode);
        Node root = (ptNode != null) ? ptNode : prcNode;
        setSpecs((ssXNode == null) ? configModel.getPTTypeSpecs(root) : configModel.getPTTypeSpecs(root, ssXNode));
    }

    /**
     * One XNode per product type: its node followed by its type defining specifications.
     */
    public XNode[] getTypeSpecList() {
        return getChosenSpecList();
    }
}
