/* Stand-in for the portal framework: default values of bean properties. */
package com.lanvebex.catweb.base.util;

import java.beans.PropertyDescriptor;

public class BeanInitServices {
    /** Name of the descriptor attribute holding the default value. */
    public static final String DEFAULT_VALUE = "defaultValue";

    public static void setDefaultValue(PropertyDescriptor pd, Object value) {
        pd.setValue(DEFAULT_VALUE, value);
    }
}
