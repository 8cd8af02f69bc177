/*
 * Hands the editor's unset-active command the single selected instance and clears that node's
 * current-instance flag before returning it. initialize must run before getSelectedInstance,
 * because it fetches the model and view that method uses.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.editor.command.SendToEditorUnsetActivCommand;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

public class unselectActivInstance 
    extends SendToEditorUnsetActivCommand
{
    private ItemInstanceModel    myModel = null;
    private instanceClassView    myView = null;


    /**
     * Initialize the command
     */
    public void initialize()
    {
        myModel = ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel();
        myView = (instanceClassView)(((VpmApplicationCATlet)getMasterCATlet()).getSubView(instanceClassView.class));
    }

    /**
     * get the instance selected
     * @return  Current selection
     */
    public XNode getSelectedInstance()
    {
        CellTree[] aCellsSelected = myModel.getCurrentSelection();
        // With zero or several selected nodes nothing is changed and null is returned, but the
        // view is still refreshed.
        if (aCellsSelected.length == 1)
        {
            XNode aRet = aCellsSelected[0].getXNode();
            // The node is read first, then its flag is cleared, and the view is refreshed to show
            // the change.
            aCellsSelected[0].setCurrentInstance(false);
            myView.refreshComponent();
            return aRet;
        }
        else
        {
            myView.refreshComponent();
            return null;
        }
    }

}
