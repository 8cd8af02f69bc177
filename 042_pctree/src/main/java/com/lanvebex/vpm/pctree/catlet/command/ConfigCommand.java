/*
 * Creates a configuration object for the editor's current product class. initialize shows the
 * waiting cursor and captures that class. start builds a one-node XNode of type
 * "ENOVIA_CFGABLE_OBJECT" named after the class and asks the ConfigModel to create it. It then
 * reports success or failure in the status bar, hides the cursor and stops the command.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import IE.Iona.OrbixWeb.CORBA.ORB;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;

import org.omg.CORBA.Any;

public class ConfigCommand extends PCEditorCommand
{
    /**
     * Set in initialize and read by start and createObj, so initialize must come first.
     */
    private productClass fatherPRC;

    public ConfigCommand()
    {
    }

    public void initialize()
    {
        CommonSupport.showWaitingCursor();
        super.initialize();
        fatherPRC  = getPCModel().getCurrentProductClass();

    }

    public void start()
    {
        String type = "ENOVIA_CFGABLE_OBJECT";
        String name = fatherPRC.getXNode().Name;
        Any stringAny = null;
        ORB orb = ORB.init();
        stringAny = orb.create_any();
        stringAny = VpmUtilities.convertStringToAny(name);
        ProductAttribute [] prodAtt = new ProductAttribute[1];
        prodAtt[0] = new ProductAttribute("NAME",stringAny);
        Node node[] = new Node[1];
        // The node has empty byte arrays, only the NAME attribute, no second attribute list, the
        // fixed type, an empty string, zero numbers and the NOTEXPANDED state.
        node[0]= new Node(new byte[0],new byte[0], name, prodAtt, new ProductAttribute [0], type, "", (short) 0, 0, expandedType.NOTEXPANDED);
        XNode createNode = new XNode(name,type,node);
        if(createObj(createNode) == true)
        {
            ((PCEditorCATlet)getMasterCATlet()).updateStatusBar(true, "SBConfig", fatherPRC.toString());

        }
        else
            ((PCEditorCATlet)getMasterCATlet()).updateStatusBar(false, "SBConfig", fatherPRC.toString());
        CommonSupport.hideWaitingCursor();
        stopCmd();
    }

    public void stop() {}

    protected boolean createObj(XNode xNode)
    {
        XNode result = null;
        ConfigModel model = getConfigModel();
        if (model != null)
        {
            result = model.createCO(fatherPRC,xNode);
        }
        if ( result == null )
        {
            return false;
        }
        return true;
    }
}
