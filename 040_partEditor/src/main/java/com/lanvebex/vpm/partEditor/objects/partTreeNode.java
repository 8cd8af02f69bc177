/*
 * Tree node for the part editor that adds lock state, a current action, a current modification and
 * a CV node to a VpmCorbaNode. Action and modification state is kept only on part version nodes.
 * getPartReference maps a part version node to itself and an assembly relation node to its tree
 * parent, and those accessors forward to it, walking up until a part version node holds the value.
 * Lock state and the CV are stored on each node itself, and the renderer reads them to choose
 * icons and tooltips.
 */
package com.lanvebex.vpm.partEditor.objects;

import com.lanvebex.vpm.idl_interfaces.BaseObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;
import com.lanvebex.vpm.util.VpmCorbaNode;

public class partTreeNode extends VpmCorbaNode {

    private VpmCorbaNode Part;
    private boolean bLock = false;
    private String strLockUserId = "";
    /**
     * True when the lock is held by another user; it only has meaning together with bLock.
     */
    private boolean otherLock = false;
    private XNode currentAction = null;
    private BaseObject currentMod = null;
    private XNode currentModXNode = null;
    /**
     * CV node. When it is set, the renderer shows the configured part icon.
     */
    private XNode CV = null;
    /**************************************************************************
     * VARIABLE CONSTANTE
     **************************************************************************/

    static final public String NULL_NODE_TYPE = "NULL";

    /**
     * Type string that partRenderer compares against to draw the root row.
     */
    static final public String ROOT = "PART_TREE_ROOT";

    /**************************************************************************
     * CONSTRUCTEUR
     **************************************************************************/

    public partTreeNode(Node node) {
        super(node);
    }

    public partTreeNode(XNode xnode) {
        super(xnode);
    }

    /**************************************************************************
     * METHODES
     **************************************************************************/

    public String getType() {
        return super.getNode().Type;
    }

    public String getDerivedType() {
        return super.getNode().DerivedType;
    }

    public VpmCorbaNode getPart() {
        return Part;
    }

    public void setPart(VpmCorbaNode part) {
        Part = part;
    }

    /**
     * Lock state 1 sets a lock not held by others, and 2 sets a lock held by another user. Any
     * other value clears bLock and leaves otherLock as it was. The owner id is copied whatever the
     * state, and a null argument changes nothing.
     */
    public void setLockInfo(CreatedObjectLockState co) {
        boolean locked = false;
        System.out.println("CALL setlockinfo!");
        if (co != null) {
            if (co.getLockState() == 1) {
                System.out.println("MY LOCK!!");
                locked = true;
                otherLock = false;
            } else if (co.getLockState() == 2) {
                System.out.println("OTHERS LOCK!");
                locked = true;
                otherLock = true;
            }
            bLock = locked;
            strLockUserId = co.getLockOwner();
        }

    }

    public boolean isLockedbyother() {
        return otherLock;
    }

    public boolean isLocked() {
        return bLock;
    }

    public String getLockUser() {
        return strLockUserId;
    }

    /**
     * Sets only the locked flag; otherLock and the owner id are left unchanged.
     */
    public void setLock(boolean locked) {
        bLock = locked;
    }
    
    public void setLockUserId(String UserId) {
        strLockUserId = UserId;
    }

    /**
     * Stores the action on this node only if it is a part version. An assembly relation forwards
     * to its parent, which repeats the same check.
     */
    public void setCurrentAction(XNode action) {
        partTreeNode partToEdit = getPartReference();
        if (partToEdit == this)
            currentAction = action;
        else
            partToEdit.setCurrentAction(action);
    }

    public XNode getCurrentAction() {
        partTreeNode partToEdit = getPartReference();
        if (partToEdit == this)
            return currentAction;
        else
            return partToEdit.getCurrentAction();
    }

    /**
     * Besides keeping the BaseObject, wraps it in a one-node XNode built from its uid, name and
     * type, with an empty byte array and empty attribute arrays; getCurrentModXNode returns this
     * wrapper.
     */
    public void setCurrentMod(BaseObject mod) {
        partTreeNode partToEdit = getPartReference();
        if (partToEdit == this) {
            currentMod = mod;
            Node node = new Node(mod.uid, new byte[0], mod.name,
                    new ProductAttribute[0], new ProductAttribute[0], mod.type,
                    "", (short) 0, 0, expandedType.NOTEXPANDED);
            Node[] nodeVector = { node };
            currentModXNode = new XNode("", "", nodeVector);

        } else
            partToEdit.setCurrentMod(mod);
    }

    public BaseObject getCurrentMod() {
        partTreeNode partToEdit = getPartReference();
        if (partToEdit == this)
            return currentMod;
        else
            return partToEdit.getCurrentMod();
    }

    /**
     * Reads this node's own field without forwarding, so it is non-null only on a part version
     * node after setCurrentMod.
     */
    public XNode getCurrentModXNode() {
        return currentModXNode;
    }

    public void setCV(XNode cv) {
        CV = cv;
    }

    public XNode getCV() {
        return CV;
    }

    /**
     * Returns this for a part version, the tree parent cast to partTreeNode for an assembly
     * relation, and null for any other type.
     */
    public partTreeNode getPartReference() {
        if (this.getType().equals("ENOVIA_VPMPartVersion"))
            return this;

        if (this.getType().equals("ENOVIA_VPMAssemblyRelation"))
            return (partTreeNode) (this.getParent());
        return null;
    }

}
