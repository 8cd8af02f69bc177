package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

import java.util.Vector;

import org.omg.CORBA.Any;
import org.omg.CORBA.TCKind;

/**
 * A query result as rows (one per object found) rather than XNodes. Streamed as: Environment,
 * UsesStrings (1 or 0), the number of rows, then for each row its nodes (count, then UUID and
 * type of each) and its values (count, then each as a string or a binary, as UsesStrings says).
 */
public class QueryResultLT implements ENOVIStreamable {

    public String Environment = "";

    public boolean UsesStrings = false;

    public QueryRow[] Rows = new QueryRow[0];

    /** The row each XNode of getXNode was read from, whose values a result rebuilt from that XNode keeps. */
    private static final java.util.Map<XNode, QueryRow> readFrom = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<XNode, QueryRow>());

    public QueryResultLT() {
    }

    /**
     * The XNodes of the Vector as one result in a Vector: each row holds the UUID and type of
     * the nodes of one XNode and, as strings, the values of their attributes node after node (an
     * XNode of getXNode, whose nodes hold none, keeps the values of its row, as binaries when it
     * was read so).
     */
    public static Vector getQueryResultFromXNode(Vector xnodes) {
        QueryResultLT result = new QueryResultLT();
        result.UsesStrings = true;
        result.Rows = new QueryRow[xnodes.size()];
        for (int i = 0; i < result.Rows.length; i++) {
            XNode xnode = (XNode) xnodes.elementAt(i);
            if (i == 0 && xnode.Environment != null)
                result.Environment = xnode.Environment;
            QueryRow row = new QueryRow();
            Node[] nodes = (xnode.Nodes == null) ? new Node[0] : xnode.Nodes;
            row.UUIDs = new byte[nodes.length][];
            row.Types = new String[nodes.length];
            Vector values = new Vector();
            for (int n = 0; n < nodes.length; n++) {
                row.UUIDs[n] = nodes[n].UUID;
                row.Types[n] = nodes[n].Type;
                for (int a = 0; nodes[n].AttributeList != null && a < nodes[n].AttributeList.length; a++)
                    values.addElement(toText(nodes[n].AttributeList[a].Value));
            }
            row.StringValues = new String[values.size()];
            values.copyInto(row.StringValues);
            QueryRow read = readFrom.get(xnode);
            if (values.isEmpty() && read != null && read.StringValues != null) {
                row.StringValues = read.StringValues;
                row.Values = read.Values;
                if (read.Values.length > 0)
                    result.UsesStrings = false; // the row was read as binaries
            }
            result.Rows[i] = row;
        }
        Vector vector = new Vector(1);
        vector.addElement(result);
        return vector;
    }

    private static String toText(Any value) {
        if (value == null)
            return "";
        TCKind kind = value.type().kind();
        if (kind == TCKind.tk_string)
            return value.extract_string();
        if (kind == TCKind.tk_long)
            return String.valueOf(value.extract_long());
        if (kind == TCKind.tk_short)
            return String.valueOf(value.extract_short());
        if (kind == TCKind.tk_double)
            return String.valueOf(value.extract_double());
        if (kind == TCKind.tk_boolean)
            return String.valueOf(value.extract_boolean());
        return "";
    }

    public int getSize() {
        return Rows.length;
    }

    /**
     * The object of the row as an XNode of its nodes' UUIDs and types, without attributes.
     */
    public XNode getXNode(int row) {
        QueryRow queryRow = Rows[row];
        XNode xnode = new XNode();
        xnode.Name = "";
        xnode.Type = (queryRow.Types.length > 0) ? queryRow.Types[0] : "";
        xnode.Environment = Environment;
        xnode.Nodes = new Node[queryRow.UUIDs.length];
        for (int n = 0; n < xnode.Nodes.length; n++) {
            Node node = new Node();
            node.UUID = queryRow.UUIDs[n];
            node.Ref = new byte[0];
            node.Name = "";
            node.AttributeList = new ProductAttribute[0];
            node.ContextPropertiesList = new ProductAttribute[0];
            node.Type = queryRow.Types[n];
            node.DerivedType = "";
            node.ExpandedStatus = expandedType.NOTEXPANDED;
            xnode.Nodes[n] = node;
        }
        readFrom.put(xnode, queryRow);
        return xnode;
    }

    public XNode[] getListOfXNode() {
        XNode[] xnodes = new XNode[Rows.length];
        for (int i = 0; i < xnodes.length; i++)
            xnodes[i] = getXNode(i);
        return xnodes;
    }

    public void writeObject(CATOutputStream out) {
        if (out == null)
            return;
        out.writeString(Environment);
        out.writeInt(UsesStrings ? 1 : 0);
        out.writeInt(Rows.length);
        for (int i = 0; i < Rows.length; i++) {
            QueryRow row = Rows[i];
            out.writeInt(row.UUIDs.length);
            for (int n = 0; n < row.UUIDs.length; n++) {
                out.writeBinary(row.UUIDs[n]);
                out.writeString(row.Types[n]);
            }
            if (UsesStrings)
                StreamerUtility.writeStrings(row.StringValues, out);
            else {
                out.writeInt(row.Values.length);
                for (int v = 0; v < row.Values.length; v++)
                    out.writeBinary(row.Values[v]);
            }
        }
    }

    public Object readObject(CATInputStream in) {
        if (in == null)
            return null;
        Environment = in.readString();
        UsesStrings = in.readInt() != 0;
        Rows = new QueryRow[in.readInt()];
        for (int i = 0; i < Rows.length; i++) {
            QueryRow row = new QueryRow();
            int nodes = in.readInt();
            row.UUIDs = new byte[nodes][];
            row.Types = new String[nodes];
            for (int n = 0; n < nodes; n++) {
                row.UUIDs[n] = in.readBinary();
                row.Types[n] = in.readString();
            }
            if (UsesStrings)
                row.StringValues = StreamerUtility.readStrings(in);
            else {
                row.Values = new byte[in.readInt()][];
                for (int v = 0; v < row.Values.length; v++)
                    row.Values[v] = in.readBinary();
            }
            Rows[i] = row;
        }
        return this;
    }

    public String getType() {
        return "QueryResultLT";
    }

    public Object getObject() {
        return this;
    }
}
