package com.lanvebex.catweb.accessmodel.data;

/**
 * A list value of the portal access model: its element type (PAAttribute.STRING for strings,
 * PAAttribute.PALIST for spec objects) and its values.
 */
public class PAList {

    int i_type;

    Object[] o_values = null;

    public PAList(int type, Object[] values) {
        i_type = type;
        o_values = values;
    }

    public int getType() {
        return i_type;
    }

    public Object[] getValues() {
        return o_values;
    }

    public String toString() {
        StringBuffer buffer = new StringBuffer("[");
        for (int i = 0; o_values != null && i < o_values.length; i++)
            buffer.append(i == 0 ? "" : ",").append(o_values[i]);
        return buffer.append("]").toString();
    }
}
