/*
 * Cut variant that removes a single PCO link: it reports itself as contextual, titles its dialog
 * from the RemoveLink resource plus the selection, and passes fathers and selections unchanged to
 * myModel.cutLinkPCO.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public class CutLinkPCOCmd extends CutCommand
{
    public boolean isContextuelCut()
    {
        return true;
    }

    public String getTitle()
    {
       String desc = VpmLanguage.VPMInstanceEditorRB.getString("RemoveLink.DialogTitle");
        // Example: a null or empty selection gives an empty title, one item gives the description,
        // a space and the item, and several items give the description followed directly by
        // "MULTI-CUT".
        String str = "";
        if (selection!= null){
            if(selection.length > 1) {
                str = new String(desc + "MULTI-CUT");
            }else if(selection.length == 1){
                str = new String(desc + " " + selection[0].toString());
            }
        }
        return str;
    }

    protected void executeCut(XNode[] xfathers, Object[] xselections, boolean controlledByEV5)
    {
        myModel.cutLinkPCO(xfathers,xselections);
    }
}
