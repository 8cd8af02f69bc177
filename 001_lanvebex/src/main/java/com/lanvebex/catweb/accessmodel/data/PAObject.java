package com.lanvebex.catweb.accessmodel.data;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrAccess;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;

/**
 * Writes portal values as attributes of a spec object.
 */
public class PAObject {

    CATISpecObject spec_obj = null;

    public PAObject(CATISpecObject object) {
        spec_obj = object;
    }

    /**
     * Sets the string attribute, defining it first when the object has none of that name.
     */
    public void addStringAttribute(String name, String value) {
        CATISpecAttrAccess access = (CATISpecAttrAccess) spec_obj;
        CATISpecAttrKey key = access.testAttrName(name) ? access.getAttrKey(name)
                            : spec_obj.addAttribute(name, (byte) 18, (byte) 0, (byte) 1, (byte) 16);
        access.setString(key, value, 0);
    }
}
