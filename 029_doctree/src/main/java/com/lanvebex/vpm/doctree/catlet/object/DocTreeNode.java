/*
 * Wraps one server XNode as a node of the document tree. It keeps the node's parent and origin
 * XNodes and an EnovDataSource built from the node, the origin and the node's type. toString
 * supplies the label the tree shows, while isLeaf and isWorkPackageDocument classify the node from
 * its type and attributes. Plain fields hold display state that other code sets and the renderer
 * reads: lock status, work package report status and tooltip. setXNode swaps in a new XNode and
 * rebuilds the data source against the same origin.
 */
package com.lanvebex.vpm.doctree.catlet.object;

import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.VpmCorbaNode;

/**
 * Represents a node in the document tree panel.
 * Each node contains the corresponding XNode data.
 *
 */
public class DocTreeNode extends VpmCorbaNode {
// encapsulates the XNode class used by server

    public static final int DOCUMENTATION_LINK = 1;
    public static final int REPRESENTATION_LINK = 2;
    public static final int PRIMARY_ROLE = 1;
    public static final int SECONDARY_ROLE = 2;
    /**
     * The wrapped server node, also passed to the superclass constructor; setXNode replaces it
     * together with the user object and the data source.
     */
    XNode               node;

    int                 typeLink = 1; // documentation = 1 ; represenation = 2
    int                 roleType = 1; // primary = 1 , secondary = 2

    //lock status icon
    private BOLockStatus docLockStatus;
    XNode               parent;

    /**
     * Kept so that a replacement XNode gets a data source built against the same origin.
     */
    XNode               origin;

    EnovDataSource      docDataSource;
    /**
     * Set by callers once children have been fetched; isLeaf treats a childless non-document node
     * as a leaf only after this is true, so an unloaded node still shows as expandable.
     */
    public boolean updatedWithServer = false;

    // work package report icons
    private boolean m_isWorkPackageReport = false;
    private String m_wpStatus = null;

    // tooltip text
    private String m_toolTip = null;

    /**
     * Localized label that the Reports branch node carries as its type; isReportsBranch compares
     * against it.
     */
    public static final String      WORK_PACKAGE_REPORTS            = VpmLanguage.VPMProductEditorRB.getString("wpreport.doc.node");

    /**
     * The data source is built from zeNode.Type, so zeNode must not be null here.
     */
    public DocTreeNode(XNode zeNode, XNode zeParent, XNode zeOrigin) {
        super(zeNode);
        docDataSource  = new EnovDataSource(zeNode, zeOrigin, zeNode.Type);

        node           = zeNode;
        parent         = zeParent;
        origin         = zeOrigin;
    }

    /**
     * returns display string in toString for nodes
     */
    public String toString() {
        // build string to be displayed as user-friendly name
        String  nodeString  = null;
        // Part and product instances take their name from the third sub-node, and other nodes use
        // the second sub-node, or the only one when there is just one. For example, a
        // VPMBOProductInstance with three sub-nodes shows Nodes[2].Name.
        if ((node != null) && (node.Type != null) && (node.Type.equals("VPMBOPartInstance") || node.Type.equals("VPMBOProductInstance"))) {
            nodeString = node.Nodes[2].Name;
        }
        else if ((node != null) && (node.Nodes != null)) {
            if (node.Nodes.length > 1)
                nodeString = node.Nodes[1].Name;
            else
                nodeString = node.Nodes[node.Nodes.length - 1].Name;
        }
        // An empty name becomes a fixed placeholder so the row is not blank; a null name stays
        // null.
        if ((nodeString != null) && nodeString.equals(""))
                nodeString = "myNode";
        return nodeString;
    }

    /**
     * Document revisions and doc files are leaves unless they hold a CATPart or CATProduct. Any
     * other node is a leaf only once the server update has left it with no children.
     */
    public boolean isLeaf() {
        if ((getXNode() != null)
            && (getXNode().Type.equals("ENOVIA_VPMDocumentRevision") || getXNode().Type.equals("ENOVIA_VPMDocFile"))
            && (!isWorkPackageDocument())) {

            return true;

        } else if (updatedWithServer && getChildCount() <= 0){
            return true;
        }

        return false;
    }

    public boolean isWorkPackageDocument() {
        XNode zeXNode = getXNode();
        Object zeAttr = null;

        if (zeXNode == null) {
            return false;
        }

        if (zeXNode.Type.equals("ENOVIA_VPMDocumentRevision")) {
            // The value comes from the attribute list of the second sub-node: revisions read
            // V_extension, while doc files read V_format_type.
            String zeAttrValue = VpmUtilities.getAttributeValue("V_extension", zeXNode.Nodes[1]);
            if ((zeAttrValue != null) && (zeAttrValue.equals("CATPart") || zeAttrValue.equals("CATProduct"))) {
                return true;
            } else {
                return false;
            }
        } else if (zeXNode.Type.equals("ENOVIA_VPMDocFile")) {
            String zeAttrValue = VpmUtilities.getAttributeValue("V_format_type", zeXNode.Nodes[1]);
            if ((zeAttrValue != null) && (zeAttrValue.equals("CATPart") || zeAttrValue.equals("CATProduct"))) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public boolean isWorkPackageReportDocument() {
        return m_isWorkPackageReport;
    }

    public void setWorkPackageReportDocument(boolean o) {
        m_isWorkPackageReport = o ;
    }

    // status is one of ["processing", "uptodate", "notuptodate", "error" ].
    public String getWorkPackageReportStatus() {
        return m_wpStatus;
    }

    // status is one of ["processing", "uptodate", "notuptodate", "error" ].
    public void setWorkPackageReportStatus(String s) {
        m_wpStatus = s ;
    }

    public XNode getParentXNode() { return parent; }

    public XNode getXNode() { return node; }
	public void setXNode(XNode n)
	{
		updateXNodes(n);
	}
	/**
	 * A null node is ignored, leaving the node, data source and user object unchanged.
	 */
	private void updateXNodes(XNode zeNode)
	{
		if (zeNode!=null)
		 {
	         this.node = zeNode;
	         // The data source is rebuilt from the new node's type but keeps the original origin,
	         // and the user object is updated so the tree model sees the new XNode.
	         this.setDataSource( new EnovDataSource(zeNode, getOrigin(), zeNode.Type));
	         this.setUserObject(zeNode);
	    }
	}
	public EnovDataSource getDataSource( ){return docDataSource; }
	public void setDataSource( EnovDataSource zeDataSource){ docDataSource = zeDataSource;
	}
	public XNode getOrigin(){return origin;}


    // determine Reports branch
    public boolean isReportsBranch() {
        // Expects a non-null XNode; the Reports branch is recognized by its type matching the
        // localized label rather than a server type name.
        return getXNode().Type.equals(WORK_PACKAGE_REPORTS);
    }

    public void setTypeLink( int iTypeLink ) { typeLink = iTypeLink; }
    public int getTypeLink( ) { return typeLink; }


   //~~ lock status icon
    public void setLockStatus( BOLockStatus lockStatus) { docLockStatus = lockStatus; }
    public BOLockStatus getLockStatus( ) { return docLockStatus; }


    // tooltip text
    public String getToolTipText() {
        return m_toolTip;
    }

    public void setToolTipText(String s) {
        m_toolTip = s;
    }

}
