/*
 * Converts one AttributeIDL record to and from a CATOutputStream or CATInputStream as a fixed
 * sequence of strings and ints. writeObject emits the fields in a set order, and readObject reads
 * them back in the same order into a new AttributeIDL, which becomes the instance's held record.
 * Booleans travel as int 1 or 0, short fields are widened to int, and each array is preceded by
 * its length. The Any value is encoded by AnyStreamerLT at its place in the sequence. The trailing
 * icon-index block exists only when the static flag is set, so writer and reader must agree on
 * that flag.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDLHelper;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

import org.omg.CORBA.Any;

public final class AttributeIDLStreamerLT implements ENOVIStreamable {
    /**
     * Set once when the class loads, from whether the parameter is present (non-null). It decides
     * whether the icon-index block is written and read, so two sides with different flags disagree
     * on the stream layout after the order field.
     */
    private static boolean isAttributeIconsHLEnabled = CommonSupport.getParameter(
            "ENOVIA_Additionalicon") != null;

    /**
     * The record to write, or the one built by the last readObject. It is null until set, and each
     * readObject call clears it first.
     */
    private AttributeIDL strmAttributeIDL = null;

    public AttributeIDLStreamerLT() {
    }

    /**
     * Holds the caller's reference, so the null-string substitutions in writeObject change the
     * caller's record.
     */
    public AttributeIDLStreamerLT(AttributeIDL idl) {
        strmAttributeIDL = idl;
    }

    /**
     * Returns quietly if either the record or the stream is null. The order of writes below is the
     * wire format, and readObject must mirror each step in the same position.
     */
    public void writeObject(CATOutputStream os) {
        if (strmAttributeIDL == null || os == null) {
            return;
        }

        //-----------------
        // 1st subpart of AttributeIDL : strings
        //-----------------	

        // 1. attributename
        os.writeString(strmAttributeIDL.attributename);

        // 2. family
        if (strmAttributeIDL.family == null) {
            // A null family is replaced on the record itself with a fixed string before writing,
            // so the stream never carries a null in this slot.
            strmAttributeIDL.family = new String("gene");
        }
        os.writeString(strmAttributeIDL.family);

        // 3. alias
        if (strmAttributeIDL.alias == null) {
            // The same null substitution applies to alias, with a different fixed string.
            strmAttributeIDL.alias = new String("gene is a looser !");
        }
        os.writeString(strmAttributeIDL.alias);

        //--------------
        // 2nd subpart of AttributeIDL : "The beers"
        //--------------

        // 4. vpmtype
        os.writeInt(strmAttributeIDL.vpmtype);

        // 5. DBLength
        os.writeInt(strmAttributeIDL.DBLength);

        // 6. LetterCase
        os.writeInt(strmAttributeIDL.LetterCase);

        // 7. format
        if (strmAttributeIDL.format == null) {
            // format gets the same null substitution as alias.
            strmAttributeIDL.format = new String("gene is a looser !");
        }
        os.writeString(strmAttributeIDL.format);

        // 8. required
        if (strmAttributeIDL.required)
            os.writeInt(1);
        else
            os.writeInt(0);

        // 9. visible
        if (strmAttributeIDL.visible)
            os.writeInt(1);
        else
            os.writeInt(0);

        // 10. queriable
        if (strmAttributeIDL.queriable)
            os.writeInt(1);
        else
            os.writeInt(0);


        //--------------
        // 3rd subpart of AttributeIDL : "The arrays"
        //--------------	

        // 11. authorizedvalues
        int length1 = strmAttributeIDL.authorizedvalues.length;
        // The length prefix lets readObject size the array, and an empty array writes only 0.
        // authorizedvalues must be non-null because its length is read without a check.
        os.writeInt(length1);
        for (int i = 0; i < length1; i++) {
            os.writeString(strmAttributeIDL.authorizedvalues[i]);
        }

        // 12. helpvalues
        int length2 = strmAttributeIDL.helpvalues.length;
        // helpvalues uses the same length-then-elements layout. For example, {"a","b"} writes 2,
        // then "a", then "b".
        os.writeInt(length2);
        for (int i = 0; i < length2; i++) {
            os.writeString(strmAttributeIDL.helpvalues[i]);
        }

        //--------------
        // 4th subpart of AttributeIDL : "The strings²+beers"
        //--------------

        // 13. objectindex 
        if (strmAttributeIDL.objectindex == null) {
            // objectindex and realtype below get the same fixed-string null substitution as alias.
            strmAttributeIDL.objectindex = new String("gene is a looser !");
        }
        os.writeString(strmAttributeIDL.objectindex);

        // 14. realtype
        if (strmAttributeIDL.realtype == null) {
            strmAttributeIDL.realtype = new String("gene is a looser !");
        }
        os.writeString(strmAttributeIDL.realtype);

        //---------------
        // 5th part of AttributeIDL  : "More beers"
        //---------------

        // 15. updatable
        if (strmAttributeIDL.updatable)
            os.writeInt(1);
        else
            os.writeInt(0);

        // 16. unique
        if (strmAttributeIDL.unique)
            os.writeInt(1);
        else
            os.writeInt(0);

        // 17. enabled
        if (strmAttributeIDL.enabled)
            os.writeInt(1);
        else
            os.writeInt(0);

        // 18. error 
        if (strmAttributeIDL.error)
            os.writeInt(1);
        else
            os.writeInt(0);

        // 19. sensible 
        if (strmAttributeIDL.sensible)
            os.writeInt(1);
        else
            os.writeInt(0);

        //-------------      
        // 6th part of AttributeIDL  : "Any²"
        //-------------

        // 20. value 
        AnyStreamerLT anyStreamer = new AnyStreamerLT(strmAttributeIDL.value);
        // AnyStreamerLT writes the Any's own encoding at this point in the stream. readObject
        // calls its reader at exactly the matching position.
        anyStreamer.writeObject(os);
        anyStreamer = null;

        AnyStreamerLT anyStreamerOfValue = null;

        //------------
        // 8th part of AttributeIDL  : "OVERRIDE SUPPORT"
        //-----------
        // 24. onlyInValues
        if (strmAttributeIDL.onlyInValues)
            os.writeInt(1);
        else
            os.writeInt(0);
        //------------
        // 9th part of AttributeIDL  : "VALUE SORTING"
        //-----------
        // 25. order
        os.writeInt(strmAttributeIDL.order);

        //------------- 
        // 10th part of AttributeIDL  : "Additional Icon support"
        //-------------	

        // 26. nIconIndexes
        if (isAttributeIconsHLEnabled) {
            // Null and empty arrays both encode as count 0. For example, {3,7} writes 2, 3, 7.
            if (strmAttributeIDL.nIconIndexes == null
                    || strmAttributeIDL.nIconIndexes.length == 0) {
                os.writeInt(0);
            } else {
                os.writeInt(strmAttributeIDL.nIconIndexes.length);
                for (int i = 0; i < strmAttributeIDL.nIconIndexes.length; i++) {
                    os.writeInt(strmAttributeIDL.nIconIndexes[i]);
                }
            }
        }

        anyStreamer = null;
    }

    /**
     * Reads the fields in exactly writeObject's order. A stored boolean is true for any nonzero
     * int, not only 1. The method returns the new record, or null when the stream is null.
     */
    @SuppressWarnings("unchecked")
    public Object readObject(CATInputStream is) {
        // Cleared first so that a null stream leaves both the return value and getObject null,
        // instead of a stale record.
        strmAttributeIDL = null;

        if (is != null) {
            // Each call builds a fresh record rather than refilling a previous one.
            strmAttributeIDL = new AttributeIDL();

            AnyStreamerLT anyStreamerOfValue = null;
            // One counter is shared by the three array loops. Each loop resets it to 0.
            int i = 0;

            //-----------------
            // 1st subpart of AttributeIDL : strings
            //-----------------	

            // 1. attributename
            strmAttributeIDL.attributename = is.readString().intern();

            // 2. family
            strmAttributeIDL.family = is.readString().intern();

            // 3. alias
            strmAttributeIDL.alias = is.readString().intern();

            //--------------
            // 2nd subpart of AttributeIDL : "The beers"
            //--------------

            // 4. vpmtype
            strmAttributeIDL.vpmtype = (short) (is.readInt());

            // 5. DBLength
            strmAttributeIDL.DBLength = (short) (is.readInt());

            // 6. LetterCase
            strmAttributeIDL.LetterCase = (short) (is.readInt());

            // 7. format
            strmAttributeIDL.format = is.readString().intern();

            // 8. required
            if (is.readInt() == 0)
                strmAttributeIDL.required = false;
            else
                strmAttributeIDL.required = true;

            // 9. visible
            if (is.readInt() == 0)
                strmAttributeIDL.visible = false;
            else
                strmAttributeIDL.visible = true;

            // 10. queriable
            if (is.readInt() == 0)
                strmAttributeIDL.queriable = false;
            else
                strmAttributeIDL.queriable = true;

            //--------------
            // 3rd subpart of AttributeIDL : "The arrays"
            //--------------	

            // 11. authorizedvalues
            int length1 = is.readInt();
            // The count from the stream sizes the array directly. A negative count would throw
            // NegativeArraySizeException.
            strmAttributeIDL.authorizedvalues = new String[length1];
            for (i = 0; i < length1; i++) {
                // Every string read is interned, so equal names and values across many records
                // share one String instance.
                strmAttributeIDL.authorizedvalues[i] = is.readString().intern();
            }

            // 12. helpvalues
            int length2 = is.readInt();
            // helpvalues follows the same count-then-strings layout as authorizedvalues.
            strmAttributeIDL.helpvalues = new String[length2];
            for (i = 0; i < length2; i++) {
                strmAttributeIDL.helpvalues[i] = is.readString().intern();
            }

            //--------------
            // 4th subpart of AttributeIDL : "The strings²+beers"
            //--------------

            // 13. objectindex
            strmAttributeIDL.objectindex = is.readString().intern();

            // 14. realtype
            strmAttributeIDL.realtype = is.readString().intern();

            //--------------
            // 5th part of AttributeIDL  : "More beers"
            //--------------

            // 15. updatable
            if (is.readInt() == 0)
                strmAttributeIDL.updatable = false;
            else
                strmAttributeIDL.updatable = true;

            // 16. unique
            if (is.readInt() == 0)
                strmAttributeIDL.unique = false;
            else
                strmAttributeIDL.unique = true;

            // 17. enabled
            if (is.readInt() == 0)
                strmAttributeIDL.enabled = false;
            else
                strmAttributeIDL.enabled = true;

            // 18. error
            if (is.readInt() == 0)
                strmAttributeIDL.error = false;
            else
                strmAttributeIDL.error = true;

            // 19. sensible
            if (is.readInt() == 0)
                strmAttributeIDL.sensible = false;
            else
                strmAttributeIDL.sensible = true;

            //---------------      
            // 6th part of AttributeIDL  : "Any²"
            //---------------

            // 20. value
            AnyStreamerLT anyStreamer = new AnyStreamerLT(strmAttributeIDL.value);
            // AnyStreamerLT consumes the Any's encoding from the stream, and the result is cast to
            // Any. The argument comes from the freshly built record, not from anything read.
            strmAttributeIDL.value = ((Any) anyStreamer.readObject(is));
            anyStreamer = null;

            //------------
            // 8th part of AttributeIDL  : "OVERRIDE SUPPORT"
            //-----------
            // 24. onlyInValues
            if (is.readInt() == 0)
                strmAttributeIDL.onlyInValues = false;
            else
                strmAttributeIDL.onlyInValues = true;

            //------------
            // 9th part of AttributeIDL  : "VALUE SORTING"
            //-----------
            // 25. order
            strmAttributeIDL.order = (short) (is.readInt());

            //------------ 
            // 10th part of AttributeIDL  : "Additional Icon support"
            //-------------

            // 26. nIconIndexes
            if (isAttributeIconsHLEnabled) {
                // This count is read only when the flag is on, mirroring the conditional write.
                int length3 = is.readInt();
                // A zero count leaves nIconIndexes as the new record's default rather than
                // creating an empty array.
                if (length3 > 0) {
                    strmAttributeIDL.nIconIndexes = new short[length3];
                    for (i = 0; i < length3; i++) {
                        // Each int is narrowed to short, which keeps its low 16 bits. For example,
                        // 70000 becomes 4464.
                        strmAttributeIDL.nIconIndexes[i] = (short) (is.readInt());
                    }
                }
            }

            // Internal attributes are not streamed: set defaults
            strmAttributeIDL.internalauthorizedvalues = new String[0];
            // writeObject never emits these fields, so they are rebuilt here. The values are empty
            // arrays and the helper's type code.
            strmAttributeIDL.internalhelpvalues = new String[0];
            strmAttributeIDL.type = AttributeIDLHelper.type();
            strmAttributeIDL.values = new Any[0];
            // The default value is the same Any reference as value, not a separate copy.
            strmAttributeIDL.oInternalDefaultValue = strmAttributeIDL.value;
        }

        // The same record is also kept for getObject.
        return (Object) strmAttributeIDL;
    }

    public String getType() {
        // A fixed literal, so renaming the class does not change the returned identifier.
        return ("AttributeIDLStreamerLT");
    }

    public Object getObject() {
        // Returns the held record itself: the one passed to the constructor, or the last one read.
        return (Object) strmAttributeIDL;
    }
}
