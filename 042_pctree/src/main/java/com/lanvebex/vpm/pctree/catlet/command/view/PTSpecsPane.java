package com.lanvebex.vpm.pctree.catlet.command.view;

import com.lanvebex.vpm.config.objects.SpecRetrievalStrategy;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Table of the specifications of a product class (category, specification) against its product
 * types: a check box tells whether a specification is chosen for a product type. The
 * specifications come from a retrieval strategy (authorized ones, type defining ones...) for the
 * product type, or for the product class when no product type is given.
 */
public class PTSpecsPane extends JPanel {

    protected ConfigModel configModel;
    protected Node prcNode;
    protected Node ptNode;
    protected XNode inputNode;
    private PTTableModel tableModel;
    private JTable table = new JTable();

    public PTSpecsPane(ConfigModel configModel, Node prcNode, XNode inputNode, SpecRetrievalStrategy strategy) {
        this(configModel, prcNode, null, inputNode, strategy);
    }

    public PTSpecsPane(ConfigModel configModel, Node prcNode, Node ptNode, XNode inputNode, SpecRetrievalStrategy strategy) {
        this(configModel, prcNode, ptNode, inputNode);
        setSpecRetrievalStrategy(strategy);
    }

    protected PTSpecsPane(ConfigModel configModel, Node prcNode, Node ptNode, XNode inputNode) {
        super(new BorderLayout());
        this.configModel = configModel;
        this.prcNode = prcNode;
        this.ptNode = ptNode;
        this.inputNode = inputNode;
        table.setDefaultEditor(Boolean.class, new SelectionEditor());
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    /**
     * Reads the specifications with the strategy and shows them.
     */
    public void setSpecRetrievalStrategy(SpecRetrievalStrategy strategy) {
        Node root = (ptNode != null) ? ptNode : prcNode;
        setSpecs((inputNode == null) ? strategy.retrieveSpecs(root) : strategy.retrieveSpecs(root, inputNode));
    }

    /**
     * Shows the specifications as the server gives them: the product class (categories and
     * specifications) then its product types, or the product types alone with each specification
     * marked when it is chosen.
     */
    protected void setSpecs(XNode[] specs) {
        if (specs == null) specs = new XNode[0];
        String status = "PRODUCTTYPE";
        for (int i = 0; i < specs.length; i++)
            if ("ENOVIA_VPMProductRootClass".equals(specs[i].Type)) status = "PRODUCTROOTCLASS";
        tableModel = new PTTableModel(specs, status);
        table.setModel(tableModel);
    }

    /**
     * One XNode per product type: its node followed by the specifications chosen for it.
     */
    public XNode[] getChosenSpecList() {
        return tableModel.getSpecSelList();
    }

    /**
     * The problems of the choices (none or several specifications of a category...), or "".
     */
    public String validateSelections() {
        return tableModel.validateSelections();
    }
}
