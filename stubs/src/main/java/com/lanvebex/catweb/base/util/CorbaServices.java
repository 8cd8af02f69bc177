/* Stand-in for the portal framework: the client ORB and conversions between Java and IDL (NlsString) strings. */
package com.lanvebex.catweb.base.util;

import java.nio.charset.StandardCharsets;

import org.omg.CORBA.ORB;

public class CorbaServices {

    /** The program's one client ORB: the JacORB ORB behind the OrbixWeb stand-in's shared ORB. */
    public static ORB getORB() {
        return IE.Iona.OrbixWeb.CORBA.ORB.init().orb();
    }

    public static NlsString convertStringToCorbaString(String s) {
        return new NlsString(s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8));
    }

    public static String convertCorbaStringToString(NlsString s) {
        return s == null || s.value == null ? "" : new String(s.value, StandardCharsets.UTF_8);
    }

    public static NlsString[] convertStringArrayToCorbaStringArray(String[] a) {
        if (a == null) return new NlsString[0];
        NlsString[] r = new NlsString[a.length];
        for (int i = 0; i < a.length; i++) r[i] = convertStringToCorbaString(a[i]);
        return r;
    }

    public static String[] convertCorbaStringArrayToStringArray(NlsString[] a) {
        if (a == null) return new String[0];
        String[] r = new String[a.length];
        for (int i = 0; i < a.length; i++) r[i] = convertCorbaStringToString(a[i]);
        return r;
    }
}
