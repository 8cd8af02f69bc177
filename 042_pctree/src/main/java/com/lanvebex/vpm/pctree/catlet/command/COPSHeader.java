package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.command.ProductClassHeader;
import com.lanvebex.vpm.util.VpmCorbaNode;

public class COPSHeader extends ProductClassHeader
{
    /**
     * Read once at class load and shared by every instance.
     */
    private static boolean CARRYOVER_ENABLED;

    static
    {
        // The switch is on when the parameter is present at all, whatever its value.
        CARRYOVER_ENABLED = CommonSupport.getParameter("ENOVIA_R14CarryOverPS")!=null;
    }

    /**
     * Called when the command is attached to MasterCatlet.
     * @param master PCEditorCATlet object to attach
     *
     */
    public void setMasterCATlet(ICATlet master)
    {
        super.setMasterCATlet(master);
        // With the switch off the command is only hidden; its validity is left as it was.
        if (CARRYOVER_ENABLED)
        {
            //The command is visible ONLY if the switch is ON.
            setVisible(true);

            //isValid()=true only if tree node is a configured product root class
            if(super.defaultPC != null)
            {
                // The cast assumes defaultPC is a VpmCorbaNode. Valid only for a configured node
                // whose type is exactly ENOVIA_VPMProductRootClass.
                if((((VpmCorbaNode) super.defaultPC).getNode().Type).equals("ENOVIA_VPMProductRootClass") &&
                   (super.defaultPC.isConfigured()==true) )
                {
                    setValid(true);
                }
                else
                {
                    setValid(false);
                }
            }
            else
            {
                setValid(false);
            }
        }
        else
        {
            //The command is not visible if the switch is OFF
            setVisible(false);
        }
    }

    /**
     * Returns false when no ConfigModel can be reached, so a missing model reads as no carry-over
     * PS.
     */
    public boolean carryOverPSExists(productClass prodClass)
    {
        boolean result = false;
        ConfigModel model = getConfigModel();
        if (model != null)
        {
            result = model.carryOverPSExists(prodClass);
        }
        return result;
    }

    /**
     * Null when the master CATlet is not a PCEditorCATlet.
     */
    protected ConfigModel getConfigModel()
    {
        ConfigModel model = null;
        PCEditorCATlet editor = getPCEditorCATlet();
        if (editor != null)
        {
            model = editor.getConfigModel();
        }
        return model;
    }

    protected PCEditorCATlet getPCEditorCATlet()
    {
        ICATlet c = getMasterCATlet();
        // instanceof is also false for a null master, which gives null here.
        if (c instanceof PCEditorCATlet)
        {
            return (PCEditorCATlet)c;
        }
        return null;
    }

    /**
     * Called when an event occured in MasterCATlet.
     * @param e event received from PCEditorCATlet.
     *
     * @see com.lanvebex.vpm.pctree.catlet.PCEditorCATlet
     *
     */
    public void productClassActionPerformed(VpmNodeEvent e)
    {
        // Only event type 102 can enable the command. The cast assumes the event node is a
        // productClass.
        switch(e.getType())
        {
        case VpmNodeEvent.PRC_SELECTED:
            productClass pc = (productClass) e.getVpmNode();
            if((pc.isConfigured())==true)
            {
                if (CARRYOVER_ENABLED)
                {
                    // A class that already has a carry-over PS cannot get another, so the command
                    // is disabled.
                    if (this.carryOverPSExists(pc))
                    {
                        //We can NOT carry over our existing Product Specifications !
                        setValid(false);
                    }
                    else
                    {
                        setValid(true);
                    }
                }
                else
                {
                    //The command is NOT VISIBLE and the SWITCH is OFF
                    setVisible(false);
                }
            }
            else
            {
                // An unconfigured class disables the command, but it stays visible while the
                // switch is on.
                setValid(false);
                if (CARRYOVER_ENABLED)
                {
                    //The command is VISIBLE and the SWITCH is ON
                    setVisible(true);
                }
            }
            break;
        default:
            setValid(false);
            break;
        }
    }
}
