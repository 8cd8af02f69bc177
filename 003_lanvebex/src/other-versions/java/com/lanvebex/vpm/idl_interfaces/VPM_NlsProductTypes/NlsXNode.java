/*
 * Groups product-tree nodes under a name, a type and an environment string. clone creates new
 * strings, passes the name through NlsString.clone and gives the copy its own Nodes array.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes;

import com.lanvebex.catweb.base.util.NlsString;

public final class NlsXNode implements Cloneable {

    public NlsString Name;
    public String Type;
    public String Environment;
    public NlsNode[] Nodes;

    public NlsXNode() {
    } // NlsXNode()

    public NlsXNode(NlsString Name_, String Type_, String Environement_, NlsNode[]Nodes_) 
    {
        this.Name = Name_;
        this.Type = Type_;
        this.Environment = Environement_;
        this.Nodes = Nodes_;
    }

    public Object clone() {
        try {
            NlsXNode other = (NlsXNode) super.clone();
            if (this.Name != null) {
                other.Name = (NlsString) this.Name.clone();
            }
            if (this.Type != null) {
                other.Type = new String(this.Type);
            }
            if (this.Environment != null) {
                other.Environment = new String(this.Environment);
            }
            // Only the array is copied, not the NlsNode elements, so a change made to a node
            // through the copy also shows in the original; clone the nodes individually when they
            // must be independent.
            if (this.Nodes != null) {
                other.Nodes = (NlsNode[])
                        this.Nodes.clone();
            }
            return other;
        } catch (CloneNotSupportedException e) {
            throw new Error(e.getMessage());
        }
    } // clone()
}
