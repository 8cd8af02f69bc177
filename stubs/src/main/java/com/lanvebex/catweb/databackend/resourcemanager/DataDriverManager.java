/* Stand-in for the portal framework: . */
package com.lanvebex.catweb.databackend.resourcemanager;

import com.lanvebex.catweb.databackend.dataType.returnValue;
import java.util.Vector;

public class DataDriverManager {
    /** The types of a driver: setting "driver.<name>.types", a comma-separated list; error 1 when none. */
    public returnValue getAllTypeFor(String driver, Object filter) {
        DataSettingManager s = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
        String types = s.get("driver." + driver + ".types");
        if (types == null) return new returnValue(1, "No data driver " + driver, new Vector());
        Vector v = new Vector();
        for (String t : types.split(",")) if (!t.trim().isEmpty()) v.addElement(t.trim());
        return new returnValue(0, "OK", v);
    }
}
