package com.lanvebex.vpm.config.impl;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class CfgMngUid {
    /**
     * Convert a byte[] into a String.
     * Each byte is written as its decimal value followed by a "$" separator.
     */
    static public String getAsHexaStr( byte[] aUid )
    {
        // Example: {1, -2} gives "1$-2$". An empty array gives an empty string, and a null array
        // throws NullPointerException, which is not caught here.
        StringBuffer theResult = new StringBuffer();

        try
        {
            int i = 0;

            // Runs until the index goes past the end of the array.
            while (true)
                theResult.append(aUid[i++]).append("$");
        } catch (ArrayIndexOutOfBoundsException e)
        {
        }

        return theResult.toString();
    }

    /**
     * Convert a "$" separated String of decimal values to a byte[].
     */
    public static byte[] getAsByteArray( String aUid )
    {
        // The result is always 124 bytes, and unused slots stay 0. A 125th token throws
        // ArrayIndexOutOfBoundsException. byteValue keeps only the low 8 bits, so "200" becomes
        // -56.
        byte[] theResult = new byte[124];
        StringTokenizer st = new StringTokenizer(aUid, "$");
        int i = 0;


        try
        {
            // Runs until the tokenizer has no more elements.
            while (true)
                theResult[i++] = (new Integer((String)st.nextElement()).byteValue());
        } catch (NoSuchElementException e)
        {
        }

        return theResult;
    }
}
