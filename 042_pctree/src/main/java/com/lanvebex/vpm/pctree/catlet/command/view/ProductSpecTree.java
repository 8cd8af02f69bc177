package com.lanvebex.vpm.pctree.catlet.command.view;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.awt.ValidationDialog;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNodeHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNodeSeqHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.infrastructure.ENOVMessage;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The specification tree of a product class: its categories and their specifications (check
 * boxes), under a root named after the product. A click on a specification selects or deselects
 * it; in a mutually exclusive category selecting one deselects the others. With the rule based
 * configuration (RBC) enabled, the tree can be validated by the model, which gives back the
 * deduced selections and the categories in conflict, shown in colors.
 */
public class ProductSpecTree extends JPanel {

    private ProductSpecTreeModel model;
    private String rootName;
    private VpmCorbaNode root;
    private DefaultTreeModel treeModel;
    private JTree tree;
    private SpecTreeRenderer renderer = new SpecTreeRenderer();
    private JButton rbcButton;

    public ProductSpecTree(ProductSpecTreeModel model, String rootName) {
        super(new BorderLayout());
        this.model = model;
        this.rootName = rootName;
        root = Category.createTreeFromNodeSeq(model.getSpecTree(), rootName);
        treeModel = new DefaultTreeModel(root);
        tree = new JTree(treeModel);
        tree.setCellRenderer(renderer);
        tree.setShowsRootHandles(true);
        expandAll();
        tree.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                TreePath path = tree.getPathForLocation(e.getX(), e.getY());
                if (path != null && path.getLastPathComponent() instanceof Specification)
                    toggle((Specification) path.getLastPathComponent());
            }
        });
        add(new JScrollPane(tree), BorderLayout.CENTER);

        rbcButton = new JButton(ProductClassLanguage.getWidgetsString("RBCValidate"));
        rbcButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                validateSpecTree();
            }
        });
        JPanel south = new JPanel(new FlowLayout(FlowLayout.LEFT));
        south.add(rbcButton);
        add(south, BorderLayout.SOUTH);
    }

    private void expandAll() {
        for (int i = 0; i < tree.getRowCount(); i++)
            tree.expandRow(i);
    }

    private void toggle(Specification spec) {
        boolean selected = !spec.isSelected();
        if (selected && spec.getParent() instanceof Category && ((Category) spec.getParent()).isExclusive()) {
            Category category = (Category) spec.getParent();
            for (int i = 0; i < category.getChildCount(); i++)
                if (category.getChildAt(i) instanceof Specification)
                    ((Specification) category.getChildAt(i)).setSelected(false);
        }
        spec.setSelected(selected);
        tree.repaint();
    }

    /**
     * Sends the tree to the model for validation and shows the validated tree, then the answer:
     * each attribute of the answer node is a failure message, none means the tree is valid.
     */
    private void validateSpecTree() {
        Node[] nodes = VpmCorbaNode.createNodeArray(root);
        NlsNodeSeqHolder specTree = new NlsNodeSeqHolder(Node.convertToNlsNodeSeq(nodes));
        NlsNodeHolder title = new NlsNodeHolder();
        model.validateSpecTree(specTree, title);
        if (specTree.value != null) {
            root = Category.createTreeFromNodeSeq(Node.convertToNodeSeq(specTree.value), rootName);
            treeModel.setRoot(root);
            expandAll();
        }
        if (title.value != null) {
            Node answer = new Node(title.value);
            if (answer.AttributeList.length > 0) {
                ENOVMessage[] msgs = new ENOVMessage[answer.AttributeList.length];
                for (int i = 0; i < msgs.length; i++)
                    msgs[i] = new ENOVMessage(2, VpmUtilities.convertAnyToString(answer.AttributeList[i].Value).trim(), "", 0);
                new ValidationDialog(CfgNLS.getNLS("ValidationResults"), msgs).displayMessages(CfgNLS.getNLS("Validate_KO"));
            } else
                CommonSupport.sendNonAckMessage(2, CfgNLS.getNLS("Validate_OK"));
        }
    }

    /**
     * Enables the RBC validation and its colors.
     */
    public void setRBCEnabled(boolean enabled) {
        renderer.setRBCColorsEnabled(enabled);
        rbcButton.setVisible(enabled);
        tree.repaint();
    }

    /**
     * The whole tree is read at once, so no node is left to load.
     */
    public boolean ensureValidated() {
        return true;
    }

    /**
     * The root of the tree; its descendants carry the selections.
     */
    public VpmCorbaNode getTreeRoot() {
        return root;
    }
}
