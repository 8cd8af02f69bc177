package com.lanvebex.vpm.editor;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * A view that can replace objects by others when the CAD editor reports that it replaced them:
 * oldObjects[i] becomes newObjects[i].
 */
public interface ENOVIReplaceObject {

    public void replaceObject(XNode[] oldObjects, XNode[] newObjects);
}
