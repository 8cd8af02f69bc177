/*
 * Turns XNodes, Nodes, product attributes, dates and string arrays into a flat run of ints,
 * strings and binaries on a CATOutputStream, and rebuilds them from a CATInputStream. Each write
 * method has a read counterpart that must take the same fields in the same order. Nothing in the
 * stream marks where a field ends, so a field added or moved on one side shifts every later read.
 * XNodeStreamerLT hands its work to this class, and attribute values go through AnyStreamerLT.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;

/**
 * Field by field streaming of the product types shared by the streamers. Arrays go out as a
 * count followed by their elements, UUIDs as binaries, and null strings or arrays as empty
 * ones, so the reader never gets null back.
 */
public final class StreamerUtility {

    /**
     * Not instantiable; every member is static.
     */
    private StreamerUtility() {
    }

    /**
     * Name, Type, Environment, then the nodes.
     */
    public static void writeXNode(XNode xnode, CATOutputStream out) {
        xnode = (xnode == null) ? new XNode() : xnode; // a null XNode goes out as an empty one
        out.writeString(xnode.Name);
        out.writeString(xnode.Type);
        out.writeString(xnode.Environment);
        // readXNode sizes Nodes only from this count; for example, an XNode with 2 nodes writes 2,
        // then two full Node records.
        int nb = (xnode.Nodes == null) ? 0 : xnode.Nodes.length;
        out.writeInt(nb);
        for (int i = 0; i < nb; i++)
            writeNode(xnode.Nodes[i], out);
    }

    /**
     * Reads the fields in the order writeXNode writes them; a negative count makes the array
     * allocation throw NegativeArraySizeException.
     */
    public static XNode readXNode(CATInputStream in) {
        XNode xnode = new XNode();
        xnode.Name = in.readString();
        xnode.Type = in.readString();
        xnode.Environment = in.readString();
        xnode.Nodes = new Node[in.readInt()];
        for (int i = 0; i < xnode.Nodes.length; i++)
            xnode.Nodes[i] = readNode(in);
        return xnode;
    }

    /**
     * UUID, Ref, Name, AttributeList, ContextPropertiesList, Type, DerivedType, Level,
     * ChildrenCount, ExpandedStatus (a null status goes out as NOTEXPANDED).
     */
    public static void writeNode(Node node, CATOutputStream out) {
        // Expects a non-null node; its fields go out in the order readNode reads them back.
        out.writeBinary(node.UUID);
        out.writeBinary(node.Ref);
        out.writeString(node.Name);
        writeProductAttributes(node.AttributeList, out);
        writeProductAttributes(node.ContextPropertiesList, out);
        out.writeString(node.Type);
        out.writeString(node.DerivedType);
        // Level is a short, widened to an int here and narrowed back by the cast in readNode, so a
        // level of 3 comes back as 3.
        out.writeInt(node.Level);
        out.writeInt(node.ChildrenCount);
        // Because null is written as NOTEXPANDED, readNode returns NOTEXPANDED, not null, for such
        // a node.
        out.writeInt((node.ExpandedStatus == null) ? expandedType._NOTEXPANDED : node.ExpandedStatus.value());
    }

    public static Node readNode(CATInputStream in) {
        Node node = new Node();
        node.UUID = in.readBinary();
        node.Ref = in.readBinary();
        node.Name = in.readString();
        node.AttributeList = readProductAttributes(in);
        node.ContextPropertiesList = readProductAttributes(in);
        node.Type = in.readString();
        node.DerivedType = in.readString();
        node.Level = (short) in.readInt();
        node.ChildrenCount = in.readInt();
        node.ExpandedStatus = expandedType.from_int(in.readInt());
        return node;
    }

    /**
     * writeNode uses this for both attribute lists. A null list goes out as count 0 and reads back
     * as an empty array, not null.
     */
    private static void writeProductAttributes(ProductAttribute[] attributes, CATOutputStream out) {
        int nb = (attributes == null) ? 0 : attributes.length;
        out.writeInt(nb);
        for (int i = 0; i < nb; i++)
            writeProductAttribute(attributes[i], out);
    }

    private static ProductAttribute[] readProductAttributes(CATInputStream in) {
        ProductAttribute[] attributes = new ProductAttribute[in.readInt()];
        for (int i = 0; i < attributes.length; i++)
            attributes[i] = readProductAttribute(in);
        return attributes;
    }

    /**
     * Name, then the value as AnyStreamerLT writes it.
     */
    public static void writeProductAttribute(ProductAttribute attribute, CATOutputStream out) {
        out.writeString(attribute.Name);
        // The value's bytes are whatever AnyStreamerLT writes, so readProductAttribute must hand
        // the stream to AnyStreamerLT at this same point.
        new AnyStreamerLT(attribute.Value).writeObject(out);
    }

    public static ProductAttribute readProductAttribute(CATInputStream in) {
        ProductAttribute attribute = new ProductAttribute();
        attribute.Name = in.readString();
        // AnyStreamerLT returns an Object, cast here to the CORBA Any that the attribute holds.
        attribute.Value = (org.omg.CORBA.Any) new AnyStreamerLT().readObject(in);
        return attribute;
    }

    /**
     * year, month, day, hour, min, sec; a null date goes out as all zeros.
     */
    static void writeDateCorba(DateCorba date, CATOutputStream out) {
        // Writing a default date keeps the six ints in the stream, so readDateCorba can always
        // read them.
        if (date == null)
            date = new DateCorba();
        out.writeInt(date.year);
        out.writeInt(date.month);
        out.writeInt(date.day);
        out.writeInt(date.hour);
        out.writeInt(date.min);
        out.writeInt(date.sec);
    }

    static DateCorba readDateCorba(CATInputStream in) {
        // Java evaluates arguments left to right, so the six ints are read in the order
        // writeDateCorba wrote them.
        return new DateCorba(in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt());
    }

    /**
     * A null array goes out as count 0, so readStrings returns an empty array, never null.
     */
    static void writeStrings(String[] values, CATOutputStream out) {
        int nb = (values == null) ? 0 : values.length;
        out.writeInt(nb);
        for (int i = 0; i < nb; i++)
            out.writeString(values[i]);
    }

    static String[] readStrings(CATInputStream in) {
        String[] values = new String[in.readInt()];
        for (int i = 0; i < values.length; i++)
            values[i] = in.readString();
        return values;
    }
}
