/* Stand-in for the portal framework: . */
package com.lanvebex.catweb.cdmaBOM.utils;

import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;

public class cdmaProperties {
    public static boolean getBoolean(String key) {
        DataSettingManager s = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
        return Boolean.parseBoolean(s.get(key));
    }
}
