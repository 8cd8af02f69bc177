/*
 * Creates a product specification under the current product class. The no-argument constructor
 * fixes the base's local flag to true. initialize captures the owning class, which createObj
 * passes to ConfigModel.addPS, and createObj then shows a success or failure status message.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;

public class AddCOPSCommand
    extends CreateSpObjCommand {


    private productClass fatherPRC;

    /**
     * Delegates with true, so the default instance is local.
     */
    public AddCOPSCommand() {

        this(true);
    }

    public AddCOPSCommand(boolean isLocal) {

        super(isLocal);
    }

    public void initialize() {

        super.initialize();

        fatherPRC = getPCModel().getCurrentProductClass();

        title = ProductClassLanguage.getWidgetsString("COPSView.AddTitle");
    }

    protected String[] getCreateTypes() {
        String[] strArray;
        strArray = new String[1];
        strArray[0] = "ENOVIA_VPMProductSpecification";
        return strArray;
    }

    /**
     * Customization method name handed to the base creation flow.
     */
    protected String getCustoMethod() {

        return "CATVpmVDACreate";
    }

    protected boolean createObj(XNode createdNode) {


       boolean kStatus = false;

        // If no ConfigModel is available, kStatus stays false and the failure message is shown.
        ConfigModel curModel = getConfigModel();
        if (curModel != null) {
            // Adds the created node under fatherPRC, passing the literal 1 as the third argument.
            kStatus = curModel.addPS(createdNode,
                    fatherPRC, 1);
        }
        if (!kStatus) {
            ((PCEditorCATlet) getMasterCATlet()).displayStatusBarMessage(ProductClassLanguage.getWidgetsString("SBCreatePSF"));
            return false;
            } else {
            ((PCEditorCATlet) getMasterCATlet()).displayStatusBarMessage(ProductClassLanguage.getWidgetsString("SBCreatePSS"));
            return true;
        }
    }
}
