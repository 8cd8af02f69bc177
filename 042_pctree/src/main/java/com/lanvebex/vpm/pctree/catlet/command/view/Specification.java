/*
 * Wraps a product-structure Node as a specification whose state lives in four "true"/"false"
 * string attributes and one integer link-type attribute, with Java fields mirroring them.
 * initLocalVars copies the node's attributes into the fields whenever a node is attached, either
 * through the Node constructor or through setUserObject. Each setter writes its field first and
 * then updates the matching attribute on the node. When the attribute already exists it is changed
 * in place through getAttribute; otherwise the node's attribute array is grown through
 * appendAttribute. The link-type predicates compare the value read from SPEC_LINK_TYPE against the
 * five special values.
 */
package com.lanvebex.vpm.pctree.catlet.command.view;

import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;
import com.lanvebex.vpm.util.VpmCorbaNode;

import org.omg.CORBA.Any;

/**
 * Class for Specification constraint
 */
public class Specification
        extends VpmCorbaNode {
    // Shared attributes
    private static final String SELECTED_IN_PS = "Selected";
    private static final String SELECTION_DEDUCED = "Deduced";
    private static final String SELECTED_IN_PT = "PTSelected";
    private static final String IS_A_PACKAGE = "Package";
    /**
     * Unlike the other four names, this attribute holds an integer read with extract_long, and
     * this class never writes it back to the node.
     */
    private static final String SPEC_LINK_TYPE = "SPECLNKTYPE";

    // Special values for SPEC_LINK_TYPE
    private static final int REPL_STD = 0;
    private static final int NON_REPL_STD = 1;
    private static final int AVAILABLE = 2;
    private static final int IDENTIFICATION = 3;
    private static final int OPTION = 4;

    // local copies

    private boolean isSelected;
    private boolean isPackage;
    private boolean isDeduced; // isSelected was deduced
    private boolean isPTSelected;
    /**
     * After initLocalVars this is -1 when the node lacks SPEC_LINK_TYPE or its value cannot be
     * extracted as a long, so none of the link-type predicates match.
     */
    private int specLinkType;


    /*
     * Do not make it public: use the factory instead
     */
    protected static Node createSpecification(String specName, String specType) {
        // All four flag attributes share one Any holding "false". The setters assign a new Any to
        // Value rather than changing the shared one. Any exception during conversion makes this
        // return null instead of a node.
        try {
            // Create the basic Node
            Any initValue = VpmUtilities.convertStringToAny("false");
            ProductAttribute[] myAttributes = new ProductAttribute[4];
            myAttributes[0] = new ProductAttribute(SELECTED_IN_PS, initValue);
            myAttributes[1] = new ProductAttribute(IS_A_PACKAGE, initValue);
            myAttributes[2] = new ProductAttribute(SELECTION_DEDUCED, initValue);
            myAttributes[3] = new ProductAttribute(SELECTED_IN_PT, initValue);
            Node myNode =
                    new Node(new byte[0], new byte[0], specName, myAttributes, new ProductAttribute[0],
                            specType, "", (short) 0, 0, expandedType.NOTEXPANDED);

            return myNode;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Builds a fresh node named partName with the fixed specification type string and all four
     * flags set to "false".
     */
    public Specification(String partName) {
        super(createSpecification(partName, "ENOVIA_SPECIFICATION"));
    }

    /**
     * Wraps an existing node and loads the flags and link type from its attributes.
     */
    public Specification(Node myNode) {
        super(myNode);
        initLocalVars();
    }

    protected void initLocalVars() {
        // All local flags and specLinkType are reset here before the node's attributes are read.
        isSelected = false;// Must be initialized : Not Selected system scope
        isPackage = false;
        isDeduced = false;
        isPTSelected = false;
        specLinkType = -1;
        Node myNode = getNode();
        if (myNode == null) return;

        Any myAttrValue;

        // Only the exact, case-sensitive string "true" sets a flag, and any other value clears it.
        // A conversion exception leaves the flag at the false it was reset to above. The same rule
        // holds for the three blocks that follow.
        if ((myAttrValue = getAttributValue(myNode, SELECTION_DEDUCED)) != null) {
            try {
                if (VpmUtilities.convertAnyToString(myAttrValue).equals("true"))
                    isDeduced = true;
                else
                    isDeduced = false;
            } catch (Exception ex) {
            }
        }
        if ((myAttrValue = getAttributValue(myNode, SELECTED_IN_PT)) != null) {
            try {
                if (VpmUtilities.convertAnyToString(myAttrValue).equals("true"))
                    isPTSelected = true;
                else
                    isPTSelected = false;
            } catch (Exception ex) {
            }
        }
        if ((myAttrValue = getAttributValue(myNode, SELECTED_IN_PS)) != null) {
            try {
                if (VpmUtilities.convertAnyToString(myAttrValue).equals("true"))
                    isSelected = true;
                else
                    isSelected = false;
            } catch (Exception ex) {
            }
        }
        if ((myAttrValue = getAttributValue(myNode, IS_A_PACKAGE)) != null) {
            try {
                if (VpmUtilities.convertAnyToString(myAttrValue).equals("true"))
                    isPackage = true;
                else
                    isPackage = false;
            } catch (Exception ex) {
            }
        }
        // A missing attribute, or a value that is not a long, leaves specLinkType at -1.
        if ((myAttrValue = getAttributValue(myNode, SPEC_LINK_TYPE)) != null) {
            try {
                specLinkType = myAttrValue.extract_long();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * The copy wraps the result of the Node's own clone(), and its constructor re-reads every flag
     * from that node instead of copying this instance's fields.
     */
    public Object clone() {
        // This means clone the Node too !
        return new Specification((Node) getNode().clone());
    }

    public String toString() {
        String rep = super.toString();

        if (isPackage)
            rep += " [Package]";

        return rep;
    }

    /**
     * A Node replaces the wrapped node and triggers a full re-read of all fields. A Boolean is
     * treated as a selection value and routed through setSelected. Any other type is ignored.
     */
    public void setUserObject(Object userObject) {
        if (userObject instanceof Node) {
            super.setUserObject(userObject);
            initLocalVars();
        } else if (userObject instanceof Boolean)
            setSelected(((Boolean) userObject).booleanValue());
    }

    /*
 * synchronise selected attribute
 */
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        ProductAttribute selectionAttr = getAttribute(SELECTED_IN_PS);
        // The write is skipped only when the field already matches and the attribute exists. A
        // missing attribute is created even when the value is unchanged, e.g. setSelected(false)
        // on a node without "Selected" appends it as "false".
        if ((isSelected == selected) && (selectionAttr != null))
            return;

        isSelected = selected;
        // Synchronise
        String strValue;
        if (isSelected)
            strValue = "true";
        else
            strValue = "false";
        try {
            Any newValue = VpmUtilities.convertStringToAny(strValue);
            if (selectionAttr != null)
                selectionAttr.Value = newValue;
            else
                appendAttribute(new ProductAttribute(SELECTED_IN_PS, newValue));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Deselecting also clears the deduced flag, so this setter never leaves an unselected
        // specification marked as deduced. Selecting leaves isDeduced as it was.
        if (!isSelected) {
            setDeduced(false); // Not deduced anymore
        }
    }


    // DeducedSelection
    public boolean isDeduced() {
        return isDeduced;
    }

    /**
     * Follows the same skip and write-through rule as setSelected, but changes no other flag.
     */
    public void setDeduced(boolean deduced) {
        ProductAttribute deductionAttr = getAttribute(SELECTION_DEDUCED);
        if ((isDeduced == deduced) && (deductionAttr != null))
            return;

        isDeduced = deduced;
        // Synchronise
        String strValue;
        if (isDeduced)
            strValue = "true";
        else
            strValue = "false";
        try {
            Any newValue = VpmUtilities.convertStringToAny(strValue);
            if (deductionAttr != null)
                deductionAttr.Value = newValue;
            else
                appendAttribute(new ProductAttribute(SELECTION_DEDUCED, newValue));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }



    /*
    * synchronise PTSelected attribute
    */
    public boolean isPTSelected() {
        // Within this class the value only changes in initLocalVars, when a node is attached.
        return isPTSelected;
    }

    protected int getLinkType() {
        return specLinkType;
    }

    /**
     * @return true if this specification is non replicated.<br>
     * Specification are either non replicated or replicated.
     */
    public boolean isNonReplStd() {
        // For example, a SPECLNKTYPE of 1 makes this true, while -1 (attribute absent) makes all
        // five link-type predicates false.
        return (getLinkType() == NON_REPL_STD);
    }

    /**
     * @return true if this specification is replicated.<br>
     * Specification are either non replicated or replicated.
     */
    public boolean isReplStd() {
        return (getLinkType() == REPL_STD);
    }

    /**
     * @return true if this specification is available.
     */
    public boolean isAvailable() {
        return (getLinkType() == AVAILABLE);
    }

    /**
     * @return true if this specification is a place holder for an identification.
     */
    public boolean isIdentification() {
        return (getLinkType() == IDENTIFICATION);
    }

    /**
     * @return true if this specification is an option.
     */
    public boolean isOption() {
        return (getLinkType() == OPTION);
    }

    /*
     * synchronise package attribute
     */
    public boolean isPackage() {
        return isPackage;
    }

    /**
     * Follows the same skip and write-through rule as setSelected. The field also drives the "
     * [Package]" suffix in toString.
     */
    public void setPackage(boolean isPackage) {
        ProductAttribute packageAttr = getAttribute(IS_A_PACKAGE);
        if ((this.isPackage == isPackage) && (packageAttr != null))
            return;

        this.isPackage = isPackage;
        // Synchronise
        String strValue;
        if (this.isPackage)
            strValue = "true";
        else
            strValue = "false";
        try {
            Any newValue = VpmUtilities.convertStringToAny(strValue);
            if (packageAttr != null)
                packageAttr.Value = newValue;
            else
                appendAttribute(new ProductAttribute(IS_A_PACKAGE, newValue));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /*
     * append an attribute to the node's attribute list
     */
    protected void appendAttribute(ProductAttribute attr) {
        Node myNode = getNode();
        // Copies the old array into one a slot longer and puts attr last. No check is made for an
        // existing attribute of the same name, which is why the setters look it up with
        // getAttribute first.
        ProductAttribute[] locAttrList = new ProductAttribute[myNode.AttributeList.length + 1];
        System.arraycopy(myNode.AttributeList, 0, locAttrList, 0, myNode.AttributeList.length);
        locAttrList[locAttrList.length - 1] = attr;
        myNode.AttributeList = locAttrList;
    }

    /*
     * get specified attribute
     */
    protected ProductAttribute getAttribute(String attrName) {
        Node myNode = getNode();
        // Scans linearly by exact name and returns the first match. A null result is what makes
        // the setters append a new attribute.
        for (int i = 0; i < myNode.AttributeList.length; i++) {
            if (myNode.AttributeList[i].Name.equals(attrName)) {
                return myNode.AttributeList[i];
            }
        }
        return null;
    }
}
