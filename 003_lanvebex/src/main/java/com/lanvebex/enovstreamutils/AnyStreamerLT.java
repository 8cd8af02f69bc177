/*
 * Turns a CORBA Any into the ENOVIStreamable wire form and back. writeObject puts the kind number
 * first, then a value laid out by kind. readObject reads the kind, takes the same branch through
 * isSimple and rebuilds an Any from the ORB. Both sides must agree on isSimple and on each kind's
 * layout, since nothing else in the stream marks where a value ends. The Any written or read last
 * stays in strmAny for getObject.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;

/**
 * Streams a CORBA Any as its type kind (TCKind value) followed by its value: strings as strings,
 * integral types, booleans and characters as ints, floating types as doubles, 64-bit integers
 * as two ints. Any other kind (structures, sequences...) goes out as the binary of its CDR
 * encoding. A null Any goes out as the kind tk_null.
 */
public class AnyStreamerLT implements ENOVIStreamable {

    /**
     * Holds the value to write; after readObject, it holds the Any that was rebuilt, or null.
     */
    private Any strmAny = null;

    public AnyStreamerLT() {
    }

    public AnyStreamerLT(Any value) {
        strmAny = value;
    }

    public void writeObject(CATOutputStream out) {
        // A null stream gets nothing, not even the kind.
        if (out == null)
            return;
        if (strmAny == null) {
            out.writeInt(TCKind._tk_null);
            return;
        }
        // The kind is the CORBA TCKind number; a short of -5, for example, goes out as the ints 2
        // and -5.
        int kind = strmAny.type().kind().value();
        out.writeInt(kind);
        if (!isSimple(kind)) {
            // Other kinds are marshalled whole with JacORB's CDR stream. write_any puts the type
            // code before the value, so readObject can rebuild structures and sequences without
            // knowing their shape.
            org.jacorb.orb.CDROutputStream cdr = new org.jacorb.orb.CDROutputStream(ORB.init());
            cdr.write_any(strmAny);
            out.writeBinary(cdr.getBufferCopy());
            return;
        }
        switch (kind) {
        case TCKind._tk_null:
        case TCKind._tk_void:
            break;
        case TCKind._tk_string:
            out.writeString(strmAny.extract_string());
            break;
        case TCKind._tk_wstring:
            out.writeString(strmAny.extract_wstring());
            break;
        case TCKind._tk_short:
            out.writeInt(strmAny.extract_short());
            break;
        case TCKind._tk_ushort:
            out.writeInt(strmAny.extract_ushort());
            break;
        case TCKind._tk_long:
            out.writeInt(strmAny.extract_long());
            break;
        case TCKind._tk_ulong:
            out.writeInt(strmAny.extract_ulong());
            break;
        case TCKind._tk_boolean:
            // Booleans go out as 1 or 0, and readObject takes any non-zero int as true.
            out.writeInt(strmAny.extract_boolean() ? 1 : 0);
            break;
        case TCKind._tk_char:
            out.writeInt(strmAny.extract_char());
            break;
        case TCKind._tk_wchar:
            out.writeInt(strmAny.extract_wchar());
            break;
        case TCKind._tk_octet:
            out.writeInt(strmAny.extract_octet());
            break;
        case TCKind._tk_float:
            // A float is widened to double on write and narrowed back on read, which gives the
            // same float again.
            out.writeDouble(strmAny.extract_float());
            break;
        case TCKind._tk_double:
            out.writeDouble(strmAny.extract_double());
            break;
        case TCKind._tk_longlong:
            // Example: 0x0000000100000002 goes out as the high int 1, then the low int 2.
            long value = strmAny.extract_longlong();
            out.writeInt((int) (value >>> 32));
            out.writeInt((int) value);
            break;
        }
    }

    /**
     * The kinds written as plain values: null, void, the integral, floating, boolean and
     * character types (but unsigned 64-bit), and the strings.
     */
    private static boolean isSimple(int kind) {
        // In CORBA's TCKind numbering, kind <= tk_octet takes null, void, short, long, ushort,
        // ulong, float, double, boolean, char and octet; tk_ulonglong and tk_longdouble are not
        // listed, so they go through CDR.
        return kind <= TCKind._tk_octet || kind == TCKind._tk_string || kind == TCKind._tk_longlong
            || kind == TCKind._tk_wchar || kind == TCKind._tk_wstring;
    }

    public Object readObject(CATInputStream in) {
        strmAny = null;
        if (in == null)
            return null;
        // The kind chooses the branch below, so it must be read before any value.
        int kind = in.readInt();
        ORB orb = ORB.init();
        if (!isSimple(kind)) {
            // The binary block is decoded as one Any, type code included.
            strmAny = new org.jacorb.orb.CDRInputStream(orb, in.readBinary()).read_any();
            return strmAny;
        }
        strmAny = orb.create_any();
        switch (kind) {
        case TCKind._tk_string:
            strmAny.insert_string(in.readString());
            break;
        case TCKind._tk_wstring:
            strmAny.insert_wstring(in.readString());
            break;
        case TCKind._tk_short:
            strmAny.insert_short((short) in.readInt());
            break;
        case TCKind._tk_ushort:
            strmAny.insert_ushort((short) in.readInt());
            break;
        case TCKind._tk_long:
            strmAny.insert_long(in.readInt());
            break;
        case TCKind._tk_ulong:
            strmAny.insert_ulong(in.readInt());
            break;
        case TCKind._tk_boolean:
            strmAny.insert_boolean(in.readInt() != 0);
            break;
        case TCKind._tk_char:
            strmAny.insert_char((char) in.readInt());
            break;
        case TCKind._tk_wchar:
            strmAny.insert_wchar((char) in.readInt());
            break;
        case TCKind._tk_octet:
            strmAny.insert_octet((byte) in.readInt());
            break;
        case TCKind._tk_float:
            strmAny.insert_float((float) in.readDouble());
            break;
        case TCKind._tk_double:
            strmAny.insert_double(in.readDouble());
            break;
        case TCKind._tk_longlong:
            // Both halves are masked to unsigned before joining, so a negative low int such as -1
            // does not sign-extend over the high half; ints 1 and 2 give back 0x0000000100000002.
            long high = in.readInt() & 0xffffffffL;
            strmAny.insert_longlong((high << 32) | (in.readInt() & 0xffffffffL));
            break;
        default:
            // Among simple kinds, only null and void reach here. The Any gets that primitive type
            // code and no value, so a null Any that was written reads back as an Any of kind
            // tk_null, not as null.
            strmAny.type(orb.get_primitive_tc(TCKind.from_int(kind)));
        }
        return strmAny;
    }

    public String getType() {
        return "AnyStreamerLT";
    }

    public Object getObject() {
        return strmAny;
    }
}
