/*
 * Creates a configurable object under the current product class. initialize records that class and
 * formats the title with its name. createObj asks the ConfigModel to create the object and reports
 * the result on the status bar.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;

import java.text.MessageFormat;

public class AddCOCommand extends CreateObjCommand {

    /**
     * Owning class captured in initialize; createObj must not run before it.
     */
    private productClass fatherPRC;

    public void initialize() {
        super.initialize();
        // Getting the PRC owning the variant to be created
        fatherPRC = getPCModel().getCurrentProductClass();
        title = ProductClassLanguage.getWidgetsString("AddCO.Title");
        title = MessageFormat.format(title, new Object[] { fatherPRC.toString() });
    }

    protected String[] getCreateTypes() {
        String[] strArray = { "ENOVIA_CFGABLE_OBJECT" };
        return strArray;
    }

    protected boolean createObj(XNode createdNode) {
        XNode CFGABLEOBJECT = null;

        // With no ConfigModel, CFGABLEOBJECT stays null and the failure path runs.
        ConfigModel curModel = getConfigModel();
        if (curModel != null) {
            CFGABLEOBJECT = curModel.createCO(fatherPRC, createdNode);
        }

        if (null == CFGABLEOBJECT) {
            ((PCEditorCATlet) getMasterCATlet()).updateStatusBar(false, "SBCreateCV", "");
            return false;
            } else {
            ((PCEditorCATlet) getMasterCATlet()).updateStatusBar(true, "SBCreateCV", fatherPRC.getCO().toString());
        }
        return true;
    }
}
