package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.command.UEDialogPanel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.catlet.view.PCEditorUEDialogPanel;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

/**
 * Base for commands that create an object through a UE dialog panel. Subclasses supply the types
 * offered and the creation itself.
 */
public abstract class CreateObjCommand extends PCEditorCommand
                                       implements ViewInterface, PropertyChangeListener
{
    protected PCEditorUEDialogPanel attrView;
    protected productClass newCreatedObject = null;
    protected boolean ODTflag = false;

    protected abstract String[] getCreateTypes();
    /**
     * Returns false on failure, which keeps the dialog open.
     */
    protected abstract boolean createObj(XNode xNode);

   public productClass getNewCreatedObject()
    {
        return newCreatedObject;
    }

    public void cleanup()
    {
        // The listener is removed before the panel is dropped, so a later getGUI builds a fresh
        // panel that has a single listener.
        if(attrView != null)
        {
            ((JComponent)attrView).removePropertyChangeListener(this);
        }
        attrView = null;
        super.cleanup();
    }

    /**
    *@return The custo method passed to the create panel. The subclass can overwrite this method and apply its Custo.
    */
    protected String getCustoMethod() { return null; }

    /**
    *@return The custo type. The subclass can overwrite this method and apply its Custo.
    */

    protected String getCustoType() { return null; }


    /**
     * Return the Component that has to be shown.
     */
    public Component getGUI()
    {
        // The panel is built on first use and reused until cleanup.
        if(attrView == null)
        {
            StartingModel startingModel = new StartingModel(CommonSupport.getClientId(),
                                                            CommonSupport.getServerHost());
            attrView = new PCEditorUEDialogPanel(startingModel.getMarkerServer(), CommonSupport
                                                           .getServerHost());
            ((JComponent)attrView).addPropertyChangeListener(this);
            // The dialog offers the subclass types. The custo method is null unless a subclass
            // overrides it.
            String [] types = getCreateTypes();
            ((UEDialogPanel)attrView).createModePanel(null, types, getCustoMethod());
        }
        return attrView;
    }


    public void propertyChange(PropertyChangeEvent event)
    {
        String eventName = event.getPropertyName();
        if(eventName.equals("getResult"))
        {
            //The event carries the XNode to create; keep the dialog open on failure.
            boolean isOK = createObj((XNode) event.getNewValue());

            if(!isOK)
                attrView.blockClose();
        }
        else if(eventName.equals("closeUEDialog"))
        {
           // Closing the dialog ends the command, whether or not an object was created.
           stopCmd();
        }
    }
}
