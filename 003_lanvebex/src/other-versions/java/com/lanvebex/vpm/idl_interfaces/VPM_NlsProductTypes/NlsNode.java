/*
 * Describes one node of a product tree: identifier and reference bytes, display name, attribute
 * and context property lists, type names, depth, child count and expansion state. The constructors
 * only assign fields, and clone builds a copy field by field. clone copies the byte arrays fully
 * and duplicates the strings. It passes the name through NlsString.clone and copies the attribute
 * arrays only at the top level, so their NlsProductAttribute elements are shared.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes;

import com.lanvebex.catweb.base.util.NlsString;

/**
 * A node of a product tree.
 */
public final class NlsNode implements Cloneable {
    /**
     * Identifier of the node
     */
    public byte [] UUID;

    /**
     * Reference of the node
     */
    public byte [] Ref;

    /**
     * Name of the node
     */
    public NlsString Name;

    /**
     * List of attributes
     */
    public NlsProductAttribute[] AttributeList;

    /**
     * List of context properties
     */
    public NlsProductAttribute[] ContextPropertiesList;

    /**
     * Object type
     */
    public String Type;

    /**
     * Derived type
     */
    public String DerivedType;

    /**
     * level in the tree
     */
    public short Level;

    /**
     * node children count
     */
    public int ChildrenCount;

    /**
     * expansion state of the node (EXPANDED, NOTEXPANDED, MODIFIED)
     */
    public expandedType ExpandedStatus;

    public NlsNode() {
    } // NlsNode()

    /**
     * Stores every argument by reference; the arrays and name object passed in remain shared with
     * the caller.
     */
    public NlsNode(byte[] UUID_,  byte [] Ref_, NlsString Name_, NlsProductAttribute[] AttributeList_, NlsProductAttribute[] ContextPropertiesList_, String Type_, String DerivedType_, short Level_, int ChildrenCount_, expandedType ExpandedStatus_) 
    {
         this.UUID = UUID_;
         this.Ref = Ref_;
         this.Name = Name_;
         this.AttributeList= AttributeList_;
         this.ContextPropertiesList= ContextPropertiesList_;
         this.Type = Type_;
         this.DerivedType = DerivedType_;
         this.Level = Level_;
         this.ChildrenCount = ChildrenCount_;
         this.ExpandedStatus = ExpandedStatus_;
    }


    public Object clone() {
        try {
            // super.clone already copies Level and ChildrenCount, so only reference fields need
            // handling below.
            NlsNode other = (NlsNode) super.clone();
            if (this.UUID != null) {
                // Cloning a byte array copies every element, so the copy's identifier does not
                // change when the original's bytes do.
                other.UUID = (byte[]) this.UUID.clone();
            }
            if (this.Ref != null) {
                other.Ref = (byte[]) this.Ref.clone();
            }
            if (this.Name != null) {
                other.Name = (NlsString) this.Name.clone();
            }
            if (this.AttributeList != null) {
                other.AttributeList = (NlsProductAttribute[])
                        this.AttributeList.clone();
            }
            if (this.ContextPropertiesList != null) {
                other.ContextPropertiesList = (NlsProductAttribute[])
                        this.ContextPropertiesList.clone();
            }
            if (this.Type != null) {
                other.Type = new String(this.Type);
            }
            if (this.DerivedType != null) {
                other.DerivedType = new String(this.DerivedType);
            }
            // expandedType.clone returns the same shared constant, so both nodes end up pointing
            // at one state object.
            if (this.ExpandedStatus != null) {
                other.ExpandedStatus = (expandedType) this.ExpandedStatus.clone();
            }
            return other;
        } catch (CloneNotSupportedException e) {
            throw new Error(e.getMessage());
        }
    } // clone()
}
