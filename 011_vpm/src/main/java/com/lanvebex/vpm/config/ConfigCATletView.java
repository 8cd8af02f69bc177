package com.lanvebex.vpm.config;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The GUI of the Config CATlet
 */
public class ConfigCATletView extends JPanel implements ViewInterface,
		ChangeListener {

	/**
	 * Document represented as a JTree
	 */
	JTree myTree;
	
	/**
	 * Tree model
	 */
	XMLModel xmlModel;
	
	/**
	 * Scroll pane
	 */
	JScrollPane myScrollPane;
	
	/**
	 * Container for Rep
	 */
	JTabbedPane myTabbedPane;

	/**
	 * JPanel constructor
	 */
	public ConfigCATletView() {
		// Both display modes add their component at CENTER. Each branch of propertyChange removes
		// the other mode's component first, so only one of them occupies the panel.
		setLayout(new BorderLayout());
	}

	/**
	 * Returns The main GUI
	 */
	public Component getGUI() {
		return this;
	}

	/**
	 * Changed the visible tab
	 */
	public void stateChanged(ChangeEvent e) {
		// Every tab holds a noPanel. Selecting a tab builds its rep on first display, so only the
		// tabs the user opens pay that cost.
		if (myTabbedPane.getSelectedIndex() < 0) return;
		noPanel np = (noPanel) myTabbedPane.getComponentAt(myTabbedPane.getSelectedIndex());
		if ( np != null ) np.showRep();
	}
	
	
	/**
	 * Expand the tree from Node Root
	 * @param root root Node
	 */
	public void expandAll(DefaultMutableTreeNode root) {
		
		// Depth-first: this node is expanded, then every descendant. Expanding a leaf path has no
		// effect in JTree, so leaves need no check. Recursion depth equals tree depth.
		TreePath rootPath = new TreePath(root.getPath());
		myTree.expandPath(rootPath);
		
		for (Enumeration i = root.children(); i.hasMoreElements(); ) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)i.nextElement();
			TreePath nodePath = new TreePath(node.getPath());
			myTree.expandPath(nodePath);
		    expandAll(node);
		  }
		

	}
	
    /**
     * Called when a property is changed on this catlet
     *
     * @param event The property change event
     */
    public void propertyChange( PropertyChangeEvent event )
    {
    	// One Document to display
    	if (event.getPropertyName().equals("ShowXMLDoc")) {

			// The model is created once and reused; each new document rebuilds its nodes in place.
			if (xmlModel == null) {
				xmlModel = new XMLModel(this);
			}

			xmlModel.setDocument((Document) event.getNewValue());
			// Remove the tabbed panes if visible
			if (myTabbedPane != null && myTabbedPane.isVisible()) {
				myTabbedPane.setVisible(false);
				remove(myTabbedPane);
			}

			if (myTree == null) {
				myTree = new JTree(xmlModel);
				// A null selection model makes JTree install an empty one, so rows cannot be
				// selected.
				myTree.setSelectionModel(null);
				// The root is the blank node made by XMLModel, so it stays hidden.
				myTree.setRootVisible(false);
				myScrollPane = new JScrollPane(myTree);
				add(myScrollPane, BorderLayout.CENTER);
			} else {
				// The ShowXMLDocs branch removes the scroll pane without discarding it. It is
				// re-added only in that case, so it is never added twice.
				if (!myScrollPane.isVisible()) {
					add(myScrollPane, BorderLayout.CENTER);
					myScrollPane.setVisible(true);
				}
			}
			// expand first level of tree
			myTree.expandRow(0);
			// Fully expands the rebuilt tree below its hidden root.
			expandAll((DefaultMutableTreeNode) myTree.getModel().getRoot());
    	}
    	
    	// One or more document(s) to display
    	else if (event.getPropertyName().equals("ShowXMLDocs")) {
    		
    		// Remove the tree if visible
			if (myScrollPane != null && myScrollPane.isVisible()) {
				myScrollPane.setVisible(false);
				remove(myScrollPane);
			}
    		
	    	// Tracks whether the tabbed pane is already in this panel, so it is added only once.
	    	boolean shown = true;
    	   	ApplicabilityContainer[] repList;
    	   	int rSize;
     	
    		repList = (ApplicabilityContainer[]) event.getNewValue();
    		
    		// A null array leaves the panel with neither the tree nor the tabs. A non-null array
    		// must hold at least one entry, since repList[0] is read unconditionally.
    		if (repList == null) return;
    		
			if (myTabbedPane == null) {
				myTabbedPane = new JTabbedPane();
				myTabbedPane.addChangeListener(this);
				shown = false;
			} else {
				// The pane is reused, so the previous set's tabs are dropped before the new ones
				// are added.
				myTabbedPane.removeAll();
				if (!myTabbedPane.isVisible()) shown = false;
			}
	
			rSize = repList.length;
			// Load the first rep
			noPanel np = new noPanel(this, repList[0]);
	
			// The first tab is the one selected after adding, so its rep is built now rather than
			// on a tab change.
			np.showRep();
			myTabbedPane.add(repList[0].toString(), np);
	
			// The other reps are loaded when their tab is selected
			for (int i = 1; i < rSize; i++) {
				np = new noPanel(this, repList[i]);
				myTabbedPane.add(repList[i].toString(), np);
			}
	
			// Show the tabbed pane if it was not already visible
			if (!shown) {
				add(myTabbedPane, BorderLayout.CENTER);
				myTabbedPane.setVisible(true);
			}
	
			// Expand nodes
			JTree docTree = myTree;
			for (int i = 0; i < rSize; i++) {
				// Each rep's viewport view must be a JTree. myTree is reassigned on every pass and
				// restored to the single-document tree afterwards.
				myTree = (JTree) repList[i].getRep().getViewport().getView();
				myTree.expandRow(0);
				expandAll((DefaultMutableTreeNode) myTree.getModel().getRoot());
			}
			myTree = docTree;
	
		}
    }
    
    
    /**
     * Class to serve as contents of tabs.  This defers display of the
     * contents until the tab is shown. 
     */
    private static class noPanel extends JPanel {
    	ApplicabilityContainer myRepClass;
    	boolean first;
    	
    	public noPanel(ConfigCATletView view, ApplicabilityContainer cc) {
    		first = true;
    		myRepClass = cc;
    	}
    	
    	// Set the Rep to visible
    	public void showRep() {
    		// first ensures the rep is added only once. revalidate lays the panel out again after
    		// the add.
    		if (first) {
    			first = false;
    			setLayout(new BorderLayout());
    			add(BorderLayout.CENTER, myRepClass.getRep());
    			revalidate();
    		}
    	}
    }

    /**
     * XML tree model.
     */
    private static class XMLModel extends DefaultTreeModel {

        /** The document. */
  		private Document document;

        /** Mapping of tree nodes -> XML nodes. */
        private Hashtable nodeMap;

        /**
         * Constructor.
         */
        public XMLModel(ConfigCATletView view) {
            // The root is an empty node; document content hangs beneath it.
            super(new DefaultMutableTreeNode());
            // Keys are DefaultMutableTreeNode instances, which do not override equals, so lookups
            // match by identity.
            nodeMap = new Hashtable();
        }

        /** Sets the document. */
        public synchronized void setDocument(Document document) {
            this.document = document;
            ((DefaultMutableTreeNode)getRoot()).removeAllChildren();
            // Children and mappings are cleared before rebuilding, so nothing from the previous
            // document remains. The structure event on the root then makes the JTree reload
            // everything. A null document leaves just the empty root.
            nodeMap.clear();
            buildTree();
            fireTreeStructureChanged(this, 
                                     new Object[] { getRoot() },
                                     new int[0], new Object[0]);
        } // setDocument(Document)

        /** Returns the document. */
        public Document getDocument() {
            return document;
        } // getDocument():Document

        /** Returns the XML node associated with the given tree node. */
        public Node getNode(Object treeNode) {
            return (Node)nodeMap.get(treeNode);
        } // getNode(Object):Node

        /** Builds the tree. */
        private void buildTree() {

            if (document == null) {
                return;
            }

            // Only document and element children are shown; comments, processing instructions and
            // doctype nodes at this level are skipped. A document node becomes the parent of the
            // nodes that follow it.
            NodeList children = document.getChildNodes();
            int length = children != null ? children.getLength() : 0;
            MutableTreeNode current = (MutableTreeNode)getRoot();

            for (int i = 0; i < length; i++) {
                Node node = children.item(i);
                switch (node.getNodeType()) {
                    case Node.DOCUMENT_NODE: {
                        current = insertDocumentNode(node, current);
                        break;
                    }
                    case Node.ELEMENT_NODE: {
                        insertElementNode(node, current);
                        break;
                    }
                }
            }

        } // buildTree()

        /** Inserts a simple node into the tree and returns it. */
        private MutableTreeNode insertNode(String str, 
                                           MutableTreeNode current) {
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(str);
            // insertNodeInto appends the node as the last child and fires the insertion event.
            insertNodeInto(node, current, current.getChildCount());
            return node;
        } // insertNode(String,MutableTreeNode):MutableTreeNode

        /** Inserts a document node. */
        private MutableTreeNode insertDocumentNode(Node node, 
                                                   MutableTreeNode current) {
            StringBuffer str = new StringBuffer();
            str.append('<');
            str.append(node.getNodeName());
            str.append('>');
            MutableTreeNode treeNode = insertNode(str.toString(), current);
            nodeMap.put(treeNode, node);
            return treeNode;
        } // insertDocumentNode(Node,MutableTreeNode):MutableTreeNode

        /** Inserts an element node. */
        private MutableTreeNode insertElementNode(Node node, 
                                        MutableTreeNode current) {

            // node name, or the attribute values if there are any
            StringBuffer str = new StringBuffer();
            // The label is the element name only when the element has no attributes. Otherwise it
            // is the attribute values joined with no separator, e.g. a="x" b="12" gives "x12".
            // NamedNodeMap order need not follow the source. With null attributes the label is
            // empty.
            NamedNodeMap attrs = node.getAttributes();
            if (attrs != null) {
                if (attrs.getLength() == 0) {
                    str.append(node.getNodeName());
                }
            }
            int length = attrs != null ? attrs.getLength() : 0;

            for (int i = 0; i < length; i++) {
                Node attr = attrs.item(i);
                str.append(attr.getNodeValue());
            }

            current = insertNode(str.toString(), current);
            nodeMap.put(current, node);

            // children
            NodeList children = node.getChildNodes();
            int len = children != null ? children.getLength() : 0;
            // Only element and text children are shown; comments, CDATA and other node types are
            // dropped.
            for (int i = 0; i < len; i++) {
                Node cnode = children.item(i);
                switch (cnode.getNodeType()) {
                    case Node.ELEMENT_NODE: {
                        insertElementNode(cnode, current);
                        break;
                    }
                    case Node.TEXT_NODE: {
                        insertTextNode(cnode, current);
                        break;
                    }
                }
            }

            return current;

        } // insertElementNode(Node,MutableTreeNode)

        /** Inserts a text node. */
        private MutableTreeNode insertTextNode(Node node, 
                                               MutableTreeNode current) {
            // Whitespace-only text, such as indentation between elements, creates no node and
            // returns null.
            String str = node.getNodeValue().trim();
            if (str.length() > 0) {
                MutableTreeNode leaf = insertNode(str, current);
                nodeMap.put(leaf, node);
                return leaf;
            }
            return null;
        } // insertTextNode(Node,MutableTreeNode)

    } // class XMLModel
}
