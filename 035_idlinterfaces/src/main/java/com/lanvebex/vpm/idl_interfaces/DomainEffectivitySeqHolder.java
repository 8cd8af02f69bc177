/*
 * Wraps a DomainEffectivity array in a Streamable. _read, _write and _type all pass through
 * DomainEffectivitySeqHelper, so the stream format and TypeCode come from that helper.
 */
package com.lanvebex.vpm.idl_interfaces;

public final class DomainEffectivitySeqHolder implements org.omg.CORBA.portable.Streamable
{
    /**
     * Replaced as a whole by _read, and sent as is by _write. It may be null, for example after
     * the no-argument constructor.
     */
    public DomainEffectivity[] value;

    public DomainEffectivitySeqHolder () { }

    public DomainEffectivitySeqHolder (DomainEffectivity[] initialValue) {
        value = initialValue;
    }

    public void _read (org.omg.CORBA.portable.InputStream in) { 
        value = DomainEffectivitySeqHelper.read(in);
    }

    public void _write (org.omg.CORBA.portable.OutputStream out) {
        DomainEffectivitySeqHelper.write(out, value);
    }

    public org.omg.CORBA.TypeCode _type () {
        return DomainEffectivitySeqHelper.type();
    }
}
