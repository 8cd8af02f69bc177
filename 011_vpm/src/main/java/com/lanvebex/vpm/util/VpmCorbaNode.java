package com.lanvebex.vpm.util;

import com.lanvebex.vpm.base.util.VpmNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;

import java.util.Vector;

import org.omg.CORBA.Any;

/**
 * Tree node whose user object is either a single Node or an XNode; accessors convert between the
 * two views on demand.
 */
public class VpmCorbaNode extends VpmNode implements VpmXNodeInterface {
   

	public VpmCorbaNode( Node _theNode ) {
		super();
		setNode(_theNode);
	};
	/**
	 * Unlike setNode, the expanded state is not read from the XNode here.
	 */
	public VpmCorbaNode( XNode _theXNode ) {
		super();
		setUserObject(_theXNode);
	};
	
	/**
	 * Built from getNode(), so an XNode-backed node comes back as a Node-backed one, and children
	 * are not copied.
	 */
	public Object clone() {
		Node _clonedNode = (Node)getNode().clone();
		return new VpmCorbaNode(_clonedNode);
	};
	/**
	 * Empty string when neither a Node nor an XNode is held.
	 */
	public String toString() {
		if ( getNode() != null ) 
		    return getNode().Name;
		else if (getXNode() != null)
			return getXNode().Name;
		return "";
		};
	
	
    /**
     * Sets the <code>Node</code> for this object.
     */
    public void setNode(Node _newNode) {
		// The user object is stored first so that setExpanded, through getNode(), writes the
		// status into the new node; a null node leaves the expanded flag as it was.
		setUserObject(_newNode);
		if ( _newNode != null ) {
			if ( ( _newNode.ExpandedStatus == expandedType.EXPANDED ) )
				setExpanded(true);
			else
				setExpanded(false);
		};
    };
    /**
     * Returns the <code>Node</code> for this object.
     *
     * @return the <code>Node</code> for this object.
     * @see #setNode
     */
    public Node getNode() {
    	// For an XNode the last entry of Nodes stands for this node; an empty Nodes array throws
    	// ArrayIndexOutOfBoundsException.
    	if ( getUserObject() instanceof Node ) {
			return (Node)getUserObject();
    	}
    	else if ( getUserObject() instanceof XNode ) {
    		XNode mamy = (XNode)getUserObject();
    		return mamy.Nodes[mamy.Nodes.length - 1];
    	}
    	else return null;
    };
	
    /**
     * Returns the <code>XNode</code> for this object.
     *
     * @return the <code>XNode</code> for this object.
     * @see #setNode
     */
    public XNode getXNode() {
    	if ( getUserObject() instanceof XNode ) {
			return (XNode)getUserObject();
    	}
    	else if ( getUserObject() instanceof Node ) {
			// A fresh one-element XNode is built on every call and is not stored, so changes to
			// its own fields are lost; only Nodes[0] is the held Node itself.
			XNode mamynode = new XNode();
			mamynode.Name = getNode().Name;
			mamynode.Type = getNode().Type;
			mamynode.Nodes = new Node[1];
			mamynode.Nodes[0] = getNode();
			return mamynode;
		}
    	else return null;
    };

    /**
     * Sets whether or not this node is expanded, and mirrors the state
     * into the expanded status of the underlying <code>Node</code>.
     *
     * @param newValue true to expand the node, false to collapse it
     */
    public void setExpanded(boolean newValue) {
		// Mirrors the flag into the Node; for an XNode only the last Node of the chain is updated.
		super.setExpanded(newValue);
		Node _node = getNode();
		if ( _node != null ) 
		  _node.ExpandedStatus = ( newValue ? expandedType.EXPANDED : expandedType.NOTEXPANDED );
    };
    /*
	** add children from an XNode array
	*/
	public void addChildrenTree( XNode[] _xnodearray ) {
		for ( int i = 0; i < _xnodearray.length; i++ ) {
			add(new VpmCorbaNode(_xnodearray[i]));
		}
	}
	/*
	** util de creation de Node
	*/
	static public Node createNode(String _name) { return createNode(_name, ""); };
	static public Node createNode(String _name, String _type) { 
		Node _Node = new Node(new byte[0], // ProductId
							  new byte[0], // ParentId
							  _name, // Name
							  new ProductAttribute[0], // Product Attribute(empty)
							  new ProductAttribute[0], // Inst Attribute (empty
							  _type, // Type
							  "", // Location
							  (short)0, // status
							  0, // nodeflags
							  expandedType.NOTEXPANDED); // ExpandedStatus
		return _Node;
	};
	
  /*
  ** cree un arbre à partir d'un tableau de "Nodes"
  */
	static public VpmCorbaNode createTreeFromNodeSeq( Node[] _nodesseq, String _rootname ) {
		// Deux representations d'un meme arbre : 
		// - un tableau de Nodes ( deja existant donc )
		// - un arbre VPM d'objets graphiques, que l'on va construire
		// Les "Nodes" disposent de deux champs utiles :
		//        - leur nom ( Name )
		//        - leur generation ( Level )
		// Il est possible "d'extraire" la hierarchie d'arbres grace à la génération des nodes.
		// Le principe est le suivant :
		// 1. On prend le premier objet du tableau et on le met dans un TreeNode
		// 2. On met ce "TreeNode" dans un "Vecteur-generation" à la position correspondant à sa
		// generation
		// 3. On prend l'objet suivant et l'on :
		//     - On cherche l'objet "parent" potentiel par "generation"-1 dans le vecteur
		//     - On cree une VpmCorbaNode à partir de l'objet courant du tableau
		//     - On ajoute le nouvel objet à son "parent" potentiel
		//     - On ajoute l'objet, dans le "vecteur-generation" correspondant à sa generation
		//     - On passe à l'objet suivant dans le tableau, ...
		if ( ( _nodesseq == null ) || ( _nodesseq.length <= 0 ) )
		      return new VpmCorbaNode(createNode(_rootname));
		// Index L holds the latest node of generation L, and index 0 holds the synthetic root, so
		// Level 1 nodes go under the root. Levels 1,2,2,1,2 for A,B,C,D,E give root{A{B,C},D{E}}.
		// Each Level must be at least 1 and at most one more than the largest seen so far, or
		// elementAt throws.
		Vector _myvector = new Vector(_nodesseq.length);
		VpmCorbaNode _rootobject = new VpmCorbaNode(createNode(_rootname));
		_myvector.addElement(_rootobject);
		for ( int i = 0; i < _nodesseq.length; i++ ) {
			VpmCorbaNode _node = new VpmCorbaNode(_nodesseq[i]);
			( (VpmCorbaNode)_myvector.elementAt(_nodesseq[i].Level - 1) ).add(_node);
			if ( _nodesseq[i].Level >= _myvector.size() )
			   _myvector.addElement(_node);
			else
			   _myvector.setElementAt(_node, _nodesseq[i].Level);
		};
    return _rootobject;
	};
	/**
	 * Same as createTreeFromNodeSeq with the root named "Root".
	 */
	static public VpmCorbaNode createTreeFromNodeSe( Node[] _nodesseq ) {
		return createTreeFromNodeSeq(_nodesseq, "Root");
	};
	
  /**
   * Flattens the tree in pre-order, each node before its children; the Level fields of the Nodes
   * are not rewritten here.
   */
  static public Node[] createNodeArray( VpmCorbaNode _root ) {
    Vector _myvector = new Vector(10);
    _root.buildNodeVector(_myvector);
    System.out.println("createNodeArray, taille du vecteur  = " + _myvector.size() + " root=" + _root.toString() );
    // Index 0 is always the root, which createTreeFromNodeSeq builds with a name only.
    _myvector.removeElementAt(0); // le "root" n'a pas d'info
    Node[] _mynodes = new Node[_myvector.size()];
    _myvector.copyInto(_mynodes);
    System.out.println("createNodeArray, nbre d'elements = " + _mynodes.length );
    return _mynodes;
  };
  public void buildNodeVector( Vector _myvector ) {
    // A node holding neither a Node nor an XNode adds null.
    _myvector.addElement(getNode());
    for ( int i = 0; i < getChildCount(); i++ )
      ((VpmCorbaNode)getChildAt(i)).buildNodeVector(_myvector);
  };
	// redefinition de la methode "equals".
	// deux noeuds sont egaux si leur contenu est egal
	public boolean equals( Object _pnode ) {
    // Equal when both hold the same Node, or when UUIDs and displayed names match. A null or
    // non-VpmCorbaNode argument ends in a caught exception and gives false.
    try {
      VpmCorbaNode _node = (VpmCorbaNode)_pnode;
		  if ( getNode() == _node.getNode() )
		  	return true;
		  if ( !UUIDServices.compareOctetSeq(getNode().UUID, _node.getNode().UUID) )
			return false;
		  if ( !toString().equals(_node.toString()) )
			return false;
		  return true;
    }
    catch ( ClassCastException e ) {
      return false;
    }
    catch ( NullPointerException e ) {
      return false;
    }
	};

	/**
	 * Returns the value of the first attribute with that name, or null when none matches.
	 */
	protected Any getAttributValue( Node _node, String _name ) {
		for ( int i = 0; i < _node.AttributeList.length; i++ )
			if ( _node.AttributeList[i].Name.equals(_name) )
				return _node.AttributeList[i].Value;
		return null;
	};


};
