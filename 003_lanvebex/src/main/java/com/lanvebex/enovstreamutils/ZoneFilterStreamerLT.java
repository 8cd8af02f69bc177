/*
 * Writes and reads a ZoneFilter whose zone is an NlsNode. The node is laid out field by field as
 * StreamerUtility lays out a Node, except that the name goes out as a binary. The private
 * attribute helpers do for NlsProductAttribute what StreamerUtility's attribute-list methods do.
 * readObject must take the fields in exactly the order writeObject produces them, with kindSelect
 * last.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNode;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.expandedType;
import com.lanvebex.vpm.idl_interfaces.ZoneFilter;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

/**
 * Streams a ZoneFilter: its zone node field by field as StreamerUtility writes a Node (the name
 * as the binary of its NLS string, each attribute as its name and AnyStreamerLT value), then
 * kindSelect.
 */
public final class ZoneFilterStreamerLT implements ENOVIStreamable {

    private ZoneFilter strmZoneFilter = null;

    public ZoneFilterStreamerLT() {
    }

    public ZoneFilterStreamerLT(ZoneFilter value) {
        strmZoneFilter = value;
    }

    public void writeObject(CATOutputStream out) {
        if (strmZoneFilter == null || out == null)
            return;
        // A missing zone goes out as a default NlsNode, so the reader still finds every node field
        // before kindSelect.
        NlsNode zone = (strmZoneFilter.zone == null) ? new NlsNode() : strmZoneFilter.zone;
        out.writeBinary(zone.UUID);
        out.writeBinary(zone.Ref);
        out.writeBinary(zone.Name == null ? null : zone.Name.value);
        writeAttributes(zone.AttributeList, out);
        writeAttributes(zone.ContextPropertiesList, out);
        out.writeString(zone.Type);
        out.writeString(zone.DerivedType);
        out.writeInt(zone.Level);
        out.writeInt(zone.ChildrenCount);
        // A null status is written as NOTEXPANDED, so it reads back as NOTEXPANDED rather than
        // null.
        out.writeInt(zone.ExpandedStatus == null ? expandedType._NOTEXPANDED : zone.ExpandedStatus.value());
        out.writeInt(strmZoneFilter.kindSelect);
    }

    private static void writeAttributes(NlsProductAttribute[] attributes, CATOutputStream out) {
        // A null list goes out as count 0 and reads back as an empty array.
        int nb = (attributes == null) ? 0 : attributes.length;
        out.writeInt(nb);
        for (int i = 0; i < nb; i++) {
            out.writeString(attributes[i].Name);
            new AnyStreamerLT(attributes[i].Value).writeObject(out);
        }
    }

    private static NlsProductAttribute[] readAttributes(CATInputStream in) {
        NlsProductAttribute[] attributes = new NlsProductAttribute[in.readInt()];
        for (int i = 0; i < attributes.length; i++) {
            attributes[i] = new NlsProductAttribute();
            attributes[i].Name = in.readString();
            attributes[i].Value = (org.omg.CORBA.Any) new AnyStreamerLT().readObject(in);
        }
        return attributes;
    }

    public Object readObject(CATInputStream in) {
        strmZoneFilter = null;
        if (in != null) {
            NlsNode zone = new NlsNode();
            zone.UUID = in.readBinary();
            zone.Ref = in.readBinary();
            // The bytes are always wrapped in a new NlsString, so a zone that is read back always
            // has a Name object.
            zone.Name = new NlsString(in.readBinary());
            zone.AttributeList = readAttributes(in);
            zone.ContextPropertiesList = readAttributes(in);
            zone.Type = in.readString();
            zone.DerivedType = in.readString();
            // Level is a short, sent as an int and narrowed back here.
            zone.Level = (short) in.readInt();
            zone.ChildrenCount = in.readInt();
            zone.ExpandedStatus = expandedType.from_int(in.readInt());
            // The ZoneFilter is created only after the whole zone has been read; then kindSelect,
            // the last field, is read into it.
            strmZoneFilter = new ZoneFilter();
            strmZoneFilter.zone = zone;
            strmZoneFilter.kindSelect = in.readInt();
        }
        return strmZoneFilter;
    }

    public String getType() {
        return "ZoneFilterStreamerLT";
    }

    public Object getObject() {
        return strmZoneFilter;
    }
}
