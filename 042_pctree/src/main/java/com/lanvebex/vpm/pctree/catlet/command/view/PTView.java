/*
 * Builds a panel with an ID text field above a ProductSpecTree. The tree is backed by a
 * PTConfigModelWrapper around the ConfigModel, the product node and the product-type node. When a
 * product-type node is given, its Name fills the ID field and the field is disabled. Otherwise the
 * field stays editable, and callers read it with getPTID and watch edits through document
 * listeners.
 */
package com.lanvebex.vpm.pctree.catlet.command.view;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentListener;

public class PTView extends JPanel {

    private Trace trace = Trace.getInstance("PTView");
    private Node ptNode;
    private Node prcNode;

    private ProductSpecTreeModel specTreeModel;
    
    private JTextField ID_field;
    private ProductSpecTree specTree;

    /**
     * The single node is passed as the product node (prcNode) and null as the product-type node.
     * The ID field therefore starts empty and editable.
     */
    public PTView(ConfigModel configModel, Node ptNode){
    	this(configModel,ptNode, null);
    }
    
    public PTView(ConfigModel configModel,Node prcNode, Node ptNode) {
    	this.ptNode = ptNode;
    	this.prcNode = prcNode;
    	
        // Output goes to System.out rather than trace. Only non-null nodes are dumped.
        if (trace.getActive()){
        	System.out.println("PTView() ---- Product Type input");
        	if(this.ptNode != null)
            VpmUtilities.dumpNode(this.ptNode);
            
            System.out.println("PTView() --- Product input");
            if(prcNode != null)
            VpmUtilities.dumpNode(prcNode);
        }
        // initModels must run first, because initLayout hands specTreeModel to the tree.
        initModels(configModel);
        initLayout();
    }

    private void initModels(ConfigModel configModel) {
    	specTreeModel = new PTConfigModelWrapper(configModel,prcNode, this.ptNode );
    }

    private void initLayout() {
        setLayout( new BorderLayout() );

        add( createTopPanel( ptNode), BorderLayout.NORTH );
	
        // prcNode.Name is read here, so prcNode must be non-null, unlike ptNode.
        specTree = new ProductSpecTree( specTreeModel,prcNode.Name);
        specTree.setRBCEnabled(false);
        add( specTree, BorderLayout.CENTER );
    }

    private JPanel createTopPanel(Node ptNode) {
        JPanel panel = new JPanel(new FlowLayout());
        JLabel label = new JLabel(ProductClassLanguage.getWidgetsString(
                "PTView.ID"));
        label.setIcon(new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/16x16_Priority.gif")));
        panel.add(label);
        ID_field = new JTextField(20);
        panel.add(ID_field);

        JPanel fullPanel = new JPanel();
        fullPanel.setLayout( new BoxLayout( fullPanel, BoxLayout.Y_AXIS ) );
        fullPanel.add( panel );
        fullPanel.add( new JSeparator( SwingConstants.HORIZONTAL ) );

        // An existing product type's name is shown read-only and disabled.
        if (ptNode != null){
            ID_field.setText(ptNode.Name);
            ID_field.setEditable(false);
            ID_field.setEnabled(false);
        }

        return fullPanel;
    }


    public void addDocumentListener(DocumentListener listener) {
        ID_field.getDocument().addDocumentListener(listener);
    }

    public void removeDocumentListener(DocumentListener listener) {
        ID_field.getDocument().removeDocumentListener(listener);
    }

    /**
     * Surrounding spaces are dropped, so " A1 " yields "A1".
     */
    public String getPTID() {
        return ID_field.getText().trim();
    }

    public VpmCorbaNode getTreeRoot() {
        return specTree.getTreeRoot();
    }
}
