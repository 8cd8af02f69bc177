/*
 * Adapts the shared change-status command to the create form. The selected element comes from the
 * model's current created-object list, and the status update is pushed back into the matching
 * created object. getSelectedElements records which object it used, so statusChanged can update
 * that object afterwards.
 */
package com.lanvebex.vpm.base.createForm.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.vpm.base.createForm.model.createFormModel;
import com.lanvebex.vpm.base.createForm.object.DefaultCreatedObject;
import com.lanvebex.vpm.command.ChangeStatusCommand;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public class ChangeStatus extends ChangeStatusCommand
{
    private DefaultCreatedObject _myCreatedObject = null;

    public ChangeStatus() {}

    protected XNode[] getSelectedElements()
    {
        // The master catlet's model must be a createFormModel for this cast.
        DefaultCreatedObject [] lst = ((createFormModel) ((Command) this).getMasterCATlet().getModel()).getCurrentListCreatedObject();
        XNode[] toReturn = null;

        if (lst != null)
        {
            int lstSize = lst.length;
            if (lstSize>0)
            {
                // At most one node is returned; if no entry has change status enabled, the single
                // slot stays null.
                toReturn = new XNode[1];
            }

            for (int i=0; i<lstSize; i++)
            {
    System.out.println("__________ lst["+i+"].isChangeStatusEnabled() = "+lst[i].isChangeStatusEnabled() );
                if (lst[i].isChangeStatusEnabled())
                {
                    if (null == lst[i].getCreatedObject())
                    {
                        System.out.println("__________ null created object");
                    }

                    toReturn[0] = lst[i].getCreatedObject();
                    // Later enabled entries overwrite earlier ones, so the last enabled object is
                    // used; for example, with entries 0 and 2 enabled, entry 2 wins.
                    _myCreatedObject            = lst[i];
                }
            }
        }

        return toReturn;
    }

    protected String[] getTitles() { return new String[] { "createForm" }; }

    protected boolean canChangeStatus(String title) { return true; }

    protected void statusChanged (XNode updatedXNode)
    {
System.out.println("ChangeStatus:statusChanged") ;
        // Skipped when getSelectedElements never found an enabled object.
        if( null != updatedXNode && null != _myCreatedObject )
        {
System.out.println("_myCreatedObject.ChangeStatus(updatedXNode)");
            _myCreatedObject.ChangeStatus(updatedXNode);
        }
    }
}
