package com.lanvebex.vpm.tptree.catlet.object;

import com.lanvebex.vpm.base.util.BOLockStatusUtility;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.VpmCorbaNode;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 *
 * Tree node used to display XNodes.
 * Inherits from VpmCorbaNode
 *
 */
public class TPTreeNode
       extends VpmCorbaNode {


    /**
     * Link and role constants both start at 1. Nothing stops a role value from being passed as a
     * link type.
     */
    public static final int DOCUMENTATION_LINK = 1;
    public static final int REPRESENTATION_LINK = 2;

    public static final int PRIMARY_ROLE = 1;
    public static final int SECONDARY_ROLE =2;

    /** Node associated with this VpmCorbaNode.
     */
    XNode node;

    int typeLink ;

    int roleType ;

    private BOLockStatus docLockStatus;


    /** Parent of this VpmCorbaNode.
     */
    XNode parent;

    XNode origin ;

    /** Dataset that we need for the ViewerInterface
     *
     */
    EnovDataSource docDataSource ;

    /**
     * Stays false until the tree has fetched children from the server. isLeaf relies on it.
     */
    public boolean updatedWithServer = false ;



    /**
    * The constructor initializes the XNode with
    * the node passed as parameter.
    */
    public TPTreeNode( XNode _node, XNode _parent, XNode _origin) {
        super(_node);
        typeLink = DOCUMENTATION_LINK ;
        roleType = PRIMARY_ROLE ;
        // _node must not be null: its Type is read here. The data source is fixed to this node and
        // origin until setDataSource is called.
        docDataSource = new EnovDataSource(_node , _origin , _node.Type );
        node = _node;
        parent = _parent ;
        origin = _origin ;
        // The lock status is captured once at construction and changes only through setLockStatus.
        setLockStatus(BOLockStatusUtility.getLockStatus(_node));
    }

    /**
    * Displays a node with its name
    */
    public String toString() {
        String displayNode = null ;
            // A null node or an empty name is shown as "???".
            if (node != null && !node.Name.equals("")) displayNode = node.Name;
                  else displayNode = "???";
        return displayNode;
    }

    /**
     * @method Returns if the node is a leaf of not
     */
    public boolean isLeaf() {
        // any child node which is not a techpack version is forced to be leaf
        if((getParentXNode() != null) && !(getXNode() .Type.equals("ENOVIA_V514TechPackVersion"))   ) {
          // this is leaf
          return true ;
        }
        // if it is updated with server and if there is no childs
        else if(updatedWithServer && this.getChildCount() <=0) {
          // A node with a parent is always a leaf unless it is a techpack version. Root and
          // techpack nodes look expandable until a server update finds zero children.
          return true ;
        }

        else {
           // not a leaf: it can be expanded
           return false ;
        }
    }

    /**
    * @method Get the parent Doc
    * @return parent node of a node
    */
    public XNode getParentXNode() {
        return parent;
    }

    /**
    * @method Get the docNode of a node
    * @return doc node of a node
    */
    public XNode getXNode() {
        return node;
    }

    public void setXNode(XNode _node ) {
        // The data source and lock status still describe the node given to the constructor.
        node = _node ;
    }


    /**
    * @method getDataSource
    * @return associated docDataSource for the XNode node
    */
    public EnovDataSource getDataSource(){
        return docDataSource ;
    }

    /**
    * @method setDataSource
    * Sets the associated docDataSource
    */
    public void setDataSource(EnovDataSource _docDataSource){
        docDataSource = _docDataSource ;
    }

    /**
    * @method getOrigin
    * @return associated Origin for the XNode node
    */
    public XNode getOrigin(){
        return origin ;
    }

    /**
    * @method setTypeLink
     */
    public void setTypeLink( int _type){
        typeLink = _type ;
    }

    /**
    * @method getTypeLink
    * @return associated Type for the XNode node
    */
    public int getTypeLink(){
        return typeLink ;
    }

    public void setLockStatus(BOLockStatus _doc) {
        docLockStatus = _doc;
    }

    public BOLockStatus getLockStatus() {
        return  docLockStatus;
    }


}
