package com.lanvebex.vpm.product.catlet.model.object;

import IE.Iona.OrbixWeb.CORBA.ORB;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

import org.omg.CORBA.Any;

/**
 * Root of a configuration tree. The configured state lives in the node's attribute list as
 * CONFIGURED = "TRUE" or "FALSE".
 */
public class productClass extends VpmCorbaNode
{
	/**
	 * Recall the CO of this productClass
	 */
	private ConfigurableObject CO;

	/**
	 * Recall the PT of this productClass
	 */
	private VpmCorbaNode PT;


	/** 
	 * Define the Tree state of the PC,
	 * True if the children tree has been loaded,
	 * False otherwise.
	 */
	public boolean isChildrenTreePresent = false;
	
	/**
	 * Define the filter state of a productClass Node
	 * True if a filter is present otherwise false
	 */
	private boolean hasFilter;
	
	/**
	 * Define the static constants
	 */
	private static final String attrConfig   = "CONFIGURED";
    private static final String attrValTrue  = "TRUE";
    private static final String attrValFalse = "FALSE";
	
	private static Trace trace = Trace.getInstance("productClass");


/**
 * productClass constructor.
 * 
 * @param node Node
 */
	public productClass(Node node)
	{
		super(node);
		
		// The factories pass null for a root without data.
		if (node != null) {
			// Force Node level to 0
			trace.println("productClass constructor - change level from " + node.Level + " to 0.");
			// This changes the caller's Node object itself, so anyone holding it sees Level 0
			// afterwards.
			node.Level = 0;
			this.setNode(node);
		}
	}
/**
 * Return a clone from this instance.
 */
	public Object clone()
	{
		// setCO on the copy also writes CONFIGURED into the copied node. isChildrenTreePresent
		// starts false on the copy.
		Node upNode = (Node)getNode().clone();
		productClass product = new productClass(upNode);

		if (getCO() != null)
			product.setCO((ConfigurableObject)getCO().clone());
			
		// hasFilter is not cloned
		// PT is not cloned

		return product;
	}


/**
 * Return the product class XNode.
 * 
 * @return xnode
 */
	public XNode getXNode()
	{
		if (this.getNode() != null)
		{
			// Wraps only this node, under its own name and type.
			Node[] currentNodeSeq = new Node[1];
			currentNodeSeq[0] = this.getNode();
			return new XNode(this.getNode().Name, this.getNode().Type, currentNodeSeq);
		}
		else
			return null;
	}

	public ConfigurableObject getCO() {
		return CO;
	}

	public void setCO(ConfigurableObject co) {
		this.CO = co;
		// Keeps CONFIGURED in step with CO: "TRUE" when set, "FALSE" when null. Needs a node to be
		// present.
		if (CO != null)
			setConfigured(true);
		else
			setConfigured(false);
	}

	public VpmCorbaNode getPT() {
		return PT;
	}

	public void setPT(VpmCorbaNode pt) {
		this.PT = pt;
	}
	
	public boolean hasFilter() {
		return hasFilter;
	}
	
	public void hasFilter(boolean hasFilter) {
		this.hasFilter = hasFilter;
	}

	/*
	 * Override the javadoc from superclass
	 * 
	 *  a leaf gets the child inserted first and its children count set to 1
	 */
	public synchronized void add(MutableTreeNode child) {
		if (isLeaf() && this.getNode() != null)
		{
			super.insert(child,0);
			this.getNode().ChildrenCount = 1;
		}
		else
			super.add(child);
		
	}

	/**
	 * Indicate whether or not this node is a leaf.
	 * 
	 * @return <b>false</b>
	 */
	public boolean isLeaf() {
		// Always false, so every product class can be expanded before its children are fetched.
		return false;
	}

	/**
	 * Tell if the tree is expanded yet or not
	 * @return true if the children tree is present
	 */
	public boolean isChildrenTreePresent() {
		return isChildrenTreePresent;
	}
	
	/**
	 * Build a configuration tree from a Node structure
	 * @param nodes node array to spread 
	 */
	public void addConfigTree(Node[] nodes) {

		// Starting root objects
		DefaultMutableTreeNode upNode = this, downNode = null, currentParent = this, rootPT = null;

		Node cxtNode = null;

		// Be sure the tree From the object is empty
		if(getChildCount() > 0) {
			// Clears the children first, so calling this again rebuilds the tree instead of
			// appending duplicates.
			this.removeAllChildren();
		}
		 
		// The first node must be a configurable object or a product type. A handler or
		// specification goes under the latest product type, or under this object when a
		// configurable object came last.
		for(int i = 0; i < nodes.length; i++) {

			cxtNode = nodes[i];

			// Build the node; other types keep the previous node and parent
			if(cxtNode.Type.equals("ENOVIA_CFGABLE_OBJECT")) {
				downNode = new ConfigurableObject(cxtNode);
				// Node must be  attached to the root 
				// root is a newly created object of the tree and can not have a rootPT
				currentParent = upNode;
				rootPT = upNode;
			}
			else  if(cxtNode.Type.equals("ENOVIA_PRODUCTTYPE")) {
				downNode = new ProductType(cxtNode);
				// node must be attached to the root
				currentParent = upNode;
				rootPT = downNode;
			}
			else  if(cxtNode.Type.equals("ENOVIA_CFHANDLER") || cxtNode.Type.equals("ENOVIA_VPMProductSpecification")) {
				downNode = new VpmCorbaNode(cxtNode);
				// set the rootPT for sub compo
				currentParent = rootPT;
			}
			
			// directly add the configurable object in the tree node
			currentParent.add(downNode);
			
		}
	}
	
	
	/**
	 * Build a configuration tree from a Node structure
	 * @param nodes node array to spread 
	 */
		public void addConfigTree2(Node[] nodes) {

			// Starting root objects
			DefaultMutableTreeNode downNode;

			Node cxtNode = null;

			// Be sure the tree From the object is empty
			if(getChildCount() > 0) {
				this.removeAllChildren();
			}
			 
			for(int i = 0; i < nodes.length; i++) {

				cxtNode = nodes[i];

				// Build the node 
				if(cxtNode.Type.equals("ENOVIA_CFGABLE_OBJECT")) {
					setCO(new ConfigurableObject(cxtNode));
					if (!isConfigured())
						setConfigured(true);
				}
				else  if(cxtNode.Type.equals("ENOVIA_PRODUCTTYPE")) {
					downNode = new ProductType(cxtNode);
					this.add(downNode);
				}
				else  if(cxtNode.Type.equals("ENOVIA_CFHANDLER") || cxtNode.Type.equals("ENOVIA_VPMProductSpecification")) {
					downNode = new VpmCorbaNode(cxtNode);
					this.add(downNode);
				}
				
			}
		}
	
	/**
	 * Build a configuration tree from a Node structure
	 * @param nodes node array to spread 
	 */
	public void addConfigTree(XNode[] nodes) {

		// Starting root objects
		DefaultMutableTreeNode downNode;

		XNode cxtNode = null;

		// Be sure the tree From the object is empty
		if(getChildCount() > 0) {
			this.removeAllChildren();
		}
		 
		for(int i = 0; i < nodes.length; i++) {

			cxtNode = nodes[i];

			// Build the node 
			if(cxtNode.Type.equals("ENOVIA_CFGABLE_OBJECT")) {
				setCO(new ConfigurableObject(cxtNode));
			}
			else  if(cxtNode.Type.equals("ENOVIA_PRODUCTTYPE")) {
				downNode = new ProductType(cxtNode);
				this.add(downNode);
			}
			else  if(cxtNode.Type.equals("ENOVIA_CFHANDLER") || cxtNode.Type.equals("ENOVIA_VPMProductSpecification")) {
				downNode = new VpmCorbaNode(cxtNode);
				this.add(downNode);
			}
			
		}
	}

	
	/**
	 * Build a children tree from a XNode structure
	 * @param nodes node array to spread 
	 */
	public void addChildrenTree(XNode[] nodes) {
		
		DefaultMutableTreeNode downChild = null;
		XNode pco;
		
		// Be sure the Children tree From the object is empty
		if(getChildCount() > 0) {
			this.removeAllChildren();
		}
		
		// for each pco
		for(int i = 0; i < nodes.length; i++) {
			// recall the current pco
			pco = nodes[i];
			// build the pc 
			downChild = new productClass(pco.Nodes[0]);
			// add it to the tree
			this.add(downChild);
		}
	} 
	
	/**
	 * Build a productClass from a XNode structure
	 * @param nodes node array to spread 
	 */
	public static productClass createPCTreeFromXNodeSeq(XNode[] nodes) {

		productClass upPCTree;
		DefaultMutableTreeNode downPCTree;
		
		// Root
		upPCTree = new productClass(null);

		if (nodes != null) {
			// We have access to some children objects
			// indicate that the children tree is present
			if(nodes.length > 0) {
				upPCTree.isChildrenTreePresent = true;
			}
			
			for(int i = 0; i < nodes.length; i++) {

				downPCTree = new productClass(nodes[i].Nodes[0]);
				upPCTree.add(downPCTree);
			}
		}
		// return the tree
		return upPCTree;
	}	
	
	/**
	 * Build a productClass from a XNode structure
	 * @param nodes node array to spread 
	 */
	public static VpmCorbaNode createTreeFromXNodeSeq(XNode[] nodes) {
		// Unlike createTreeFromNodeSeq, nodes must not be null here. Only the first Node of each
		// XNode is kept.
		Node array_node[] = new Node[nodes.length];
		 
		for(int i = 0; i < array_node.length; i++) { 		  
			array_node[i] = nodes[i].Nodes[0];
		 }
		 return createTreeFromNodeSeq(array_node);
		
	} 

	 /**
	  * Walk a node array and build the associated treeNode
	  * @param nodes the node array to browse
	  * @return the treeNode where the nodes have been connected together
	  */
	public static VpmCorbaNode createTreeFromNodeSeq(Node[] nodes) {

		productClass upCP;
		DefaultMutableTreeNode downCP;
		Vector vTreeConfig;

		Node currentNode = null;
		int nCurrentIndex = 0;

		// Root
		upCP = new productClass(null);
		
		// A null array gives an empty root with no node.
		if (nodes == null)
			return upCP;

		// current nodes
		vTreeConfig = new Vector(nodes.length);
		// Index L holds the latest node seen at level L. A node of level L is attached under entry
		// L-1 and then becomes entry L. Each entry used as a parent must be a productClass.
		vTreeConfig.addElement(upCP);

		for(int i = 0; i < nodes.length; i++)
		{

			currentNode = nodes[i];

			// Get the index of the Parent belonging the hierarchy root
			nCurrentIndex = currentNode.Level - 1;

			// Build the node 
			if(currentNode.Type.equals("ENOVIA_CFGABLE_OBJECT"))
				downCP = new ConfigurableObject(currentNode);
			else
				downCP = new productClass(currentNode);
			
			((productClass)vTreeConfig.elementAt(nCurrentIndex)).isChildrenTreePresent = true;
			((productClass)vTreeConfig.elementAt(nCurrentIndex)).add(downCP);

			if(nCurrentIndex + 1 >= vTreeConfig.size())
				vTreeConfig.addElement(downCP);
			else
				vTreeConfig.setElementAt(downCP, nCurrentIndex + 1);
		}

		return upCP;
	 }

	 /**
	  * Walk the tree and collect the product root classes
	  * @param vProductClassRoots the vector receiving the product root classes
	  */
	public void getListOfProductRootClasses(Vector vProductClassRoots) {
		Object downPCTree;
		Enumeration eProductRoots;
		// The user object must be a Node. This is a preorder walk, so a root class is collected
		// before the root classes below it. Only productClass children are searched.
		if ((((Node)getUserObject()).Type).equals("ENOVIA_VPMProductRootClass"))
			vProductClassRoots.addElement(this);			
		eProductRoots = this.children();
		while (eProductRoots.hasMoreElements()) 
		{
			downPCTree = eProductRoots.nextElement();
			
			if(downPCTree instanceof productClass) {
				((productClass)downPCTree).getListOfProductRootClasses(vProductClassRoots);
			}
		}
	}

	 /**
	  * Find the productClass corresponding to the given node
	  * @param pcNode the given node
	  * @return the productClass corresponding to the node, or null
	  */
	public productClass findPCInTree(Node pcNode) {
		Object downPCTree;
		Enumeration eProductRoots;
		// Matches by UUID and returns the first match in preorder. This node must hold a Node.
		if (pcNode.UUID.equals(this.getNode().UUID))
			return this;
		else {
			eProductRoots = this.children();
			while (eProductRoots.hasMoreElements()) 
			{
				downPCTree = eProductRoots.nextElement();				
				if(downPCTree instanceof productClass) {
					productClass theWantedTree = ((productClass)downPCTree).findPCInTree(pcNode);
					if (theWantedTree != null)
						return theWantedTree;
				}
			}
			return null;
		}
	}	
			

	 /**
	  * Indicate if this flows contexts are configured
	  * @return true if the context is configured else false
	  */
	public boolean isConfigured() {

		 boolean bConfigured = false;
		 ProductAttribute pAttr = getProdAttrConfigured();
		 if(null == pAttr) {
			return bConfigured;
		 }
		 else {
			 // Only the exact value "TRUE" counts. A missing attribute or any other value reads as
			 // not configured.
			 if(VpmUtilities.convertAnyToString(pAttr.Value).equals(attrValTrue))
				 bConfigured = true;
		 }
		 return bConfigured;
	}

	 /**
	  * Set this flow context to configured
	  * @param bConfigured the configured state to set
	  */
	public void setConfigured(boolean bConfigured) {
		 ProductAttribute pAttr = getProdAttrConfigured();

		 // A missing attribute is first appended with "FALSE", then overwritten below.
		 if(null == pAttr) {
			 pAttr = addProdAttr(attrConfig, attrValFalse);
		 }

		 String sConfigValue;
		 if(bConfigured) {
			 sConfigValue = attrValTrue;
		 }
		 else {
			 sConfigValue =  attrValFalse;
		 }

		ORB orb = ORB.init();
		Any obj = orb.create_any();
		
		pAttr.Value = VpmUtilities.convertStringToAny(sConfigValue);
	}

	private ProductAttribute getProdAttrConfigured() {
		 ProductAttribute prodAttr = null;
		 ProductAttribute prodAttrList[];
		 prodAttrList = getNode().AttributeList;

		// There is no break, so if CONFIGURED appears twice the last one wins. An empty list gives
		// null.
		for(int i = 0; i < prodAttrList.length; i++) {
			if(prodAttrList[i].Name.equals(attrConfig)) {
				 prodAttr = prodAttrList[i];
			}
		}
		return prodAttr;
	}

	private ProductAttribute addProdAttr(String sAttr, String sValue) {
		ProductAttribute pAttr;

		ORB orb = ORB.init();
		Any obj = orb.create_any();
		obj = VpmUtilities.convertStringToAny(sValue);

		pAttr = new ProductAttribute(sAttr, obj);

		ProductAttribute[] pAttrList = getNode().AttributeList;
		// The array is replaced by a copy one element longer, with the new attribute last.
		ProductAttribute[] pAttrNewList = new ProductAttribute[pAttrList.length + 1];

		for(int i=0; i < pAttrList.length; i++) {
			pAttrNewList[i] = pAttrList[i];
		}
		pAttrNewList[pAttrNewList.length - 1] = pAttr;
		getNode().AttributeList = pAttrNewList;
		
		return pAttr;

	}

}
